package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform's consent form, which no registry serves: only its
 * dismissal listener.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
