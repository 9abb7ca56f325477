/*
 * Starts the Mobile Ads SDK for one activity and hands the outcome to a single callback, whether
 * initialization completes or throws right away.
 */
package ads

import android.app.Activity
import com.google.android.gms.ads.MobileAds

/**
 * Initializes the Mobile Ads SDK.
 */
class AdsInitializer(private val activity: Activity) {

    /**
     * [callback] gets null once the SDK is initialized, or the exception that initialization threw.
     */
    fun initialize(callback: (Exception?) -> Unit) {
        try {
            MobileAds.initialize(activity) { callback(null) }
        } catch (e: Exception) {
            callback(e)
        }
    }
}
