/*
 * Robolectric shadows replace the static create methods of Play's AppUpdateManagerFactory and
 * ReviewManagerFactory. The app's factory calls then return whatever a test stored in the two
 * static fields. A test must set the fields before the activity starts and must list these shadows
 * and the Play packages in its Config; a field left unset makes create return null.
 */
package com.bralavan.sackesmemakinesi.ui.main;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Hands a test's Play fakes to the app's own code through Play's factories.
 */
public final class PlayFactoryShadows {
    /**
     * These fields are static, so a value set by one test stays until another test overwrites it.
     */
    public static AppUpdateManager appUpdateManager;
    public static ReviewManager reviewManager;

    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * The Context argument is ignored; every caller gets the same stored instance.
         */
        @Implementation
        protected static AppUpdateManager create(Context context) {
            return appUpdateManager;
        }
    }

    @Implements(ReviewManagerFactory.class)
    public static class ShadowReviewManagerFactory {
        @Implementation
        protected static ReviewManager create(Context context) {
            return reviewManager;
        }
    }
}
