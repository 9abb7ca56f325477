/*
 * Checks MainActivity's in-app update and review flows with Play Core's FakeAppUpdateManager and
 * FakeReviewManager, handed to the app through PlayFactoryShadows. In the successful case, the
 * update confirmation leads through the download to a snackbar whose action starts the install. In
 * the failing case, the update check is only logged and no snackbar appears.
 */
package com.bralavan.sackesmemakinesi.ui.main

import android.app.Activity
import android.util.Log
import android.widget.TextView
import com.bralavan.sackesmemakinesi.R
import com.bralavan.sackesmemakinesi.idle
import com.bralavan.sackesmemakinesi.startMain
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.model.InstallErrorCode
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [PlayFactoryShadows.ShadowAppUpdateManagerFactory::class, PlayFactoryShadows.ShadowReviewManagerFactory::class],
    instrumentedPackages = ["com.google.android.play.core.appupdate", "com.google.android.play.core.review"]
)
class UpdateAndReviewTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by the review manager's launchReviewFlow override, so the test can tell the flow was
     * started.
     */
    private var reviewLaunched = false

    @Before
    fun handInTheFakes() {
        // Runs before each test, so every test begins with an update available and a fresh review
        // manager; a test may replace either before calling startMain.
        PlayFactoryShadows.appUpdateManager = FakeAppUpdateManager(app).apply { setUpdateAvailable(10144) }
        PlayFactoryShadows.reviewManager = object : FakeReviewManager(app) {
            override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> {
                reviewLaunched = true
                return super.launchReviewFlow(activity, reviewInfo)
            }
        }
    }

    @Test
    fun anAcceptedUpdateOffersItsInstallAndTheReviewFlowIsLaunched() {
        val fake = PlayFactoryShadows.appUpdateManager as FakeAppUpdateManager
        val activity = startMain().get()
        // Both flows start during startMain: the review flow is launched and the update's
        // confirmation dialog is up.
        assertTrue(reviewLaunched)
        assertTrue(fake.isConfirmationDialogVisible)

        // These calls step the update manager through acceptance, download start and completion;
        // idle then lets the activity react to the finished download.
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.downloadCompletes()
        idle()
        val message = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // A finished download shows a snackbar with need_stop_message, and its action starts the
        // install, seen as the install splash screen.
        assertEquals(activity.getString(R.string.need_stop_message), message.text)

        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(fake.isInstallSplashScreenVisible)
    }

    @Test
    fun aFailedCheckIsLoggedAndShowsNothing() {
        // Replacing the manager before startMain makes the activity's update check fail with
        // InstallException.
        PlayFactoryShadows.appUpdateManager = object : FakeAppUpdateManager(app) {
            override fun getAppUpdateInfo(): Task<AppUpdateInfo> =
                Tasks.forException(InstallException(InstallErrorCode.ERROR_API_NOT_AVAILABLE))
        }
        val activity = startMain().get()
        // The failure is logged at ERROR level under MainActivity.TAG with the exception name in
        // the message, and no snackbar is created.
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).any { it.type == Log.ERROR && "InstallException" in it.msg })
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text))
    }
}
