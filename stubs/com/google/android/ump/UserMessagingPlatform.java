package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the User Messaging Platform's entry point, which no registry serves: forms show
 * nothing and complete at once, with the error that a test sets.
 */
public final class UserMessagingPlatform {
    /**
     * Set by a test to make every form fail with it; null lets forms complete.
     */
    public static FormError formError;

    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // The listener runs at once and consentGiven is left as it is, while the SDK shows a form
        // when consent is needed and records the user's choice.
        listener.onConsentFormDismissed(formError);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(formError);
    }
}
