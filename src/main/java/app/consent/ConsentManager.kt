/*
 * Refreshes the consent information and then, only after that succeeds, shows the consent form if
 * one is required. onDone runs on each of the three paths: form finished or not needed, form
 * error, and update error. Callers therefore always go on with startup whatever the consent
 * outcome.
 */
package app.consent

import android.app.Activity
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import timber.log.Timber

/**
 * Updates the consent information and shows the consent form where it is required.
 */
class ConsentManager(private val activity: Activity) {

    /**
     * [onDone] runs once the form is dismissed or not needed, and also after an error, which is logged.
     */
    fun requestConsent(onDone: () -> Unit) {
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                // The form comes only after the update succeeds, because whether a form is
                // required is read from the updated information.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
                    if (error != null) Timber.tag(TAG).w("Consent form failed: %s", error.message)
                    onDone()
                }
            },
            { error ->
                Timber.tag(TAG).w("Consent information update failed: %s", error.message)
                onDone()
            }
        )
    }

    private companion object {
        const val TAG = "ConsentManager"
    }
}
