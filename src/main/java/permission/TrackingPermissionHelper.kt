/*
 * Shows a non-cancellable allow/deny dialog unless a choice is already stored, and stores the
 * tapped answer as the data-collection setting.
 */
package permission

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.bralavan.sackesmemakinesi.R
import preferences.AppPreferences

/**
 * Asks once whether the app may collect usage data (analytics and crash reports). The answer is
 * the stored data-collection choice, which HairClipperApp applies from the next start.
 */
object TrackingPermissionHelper {
    fun request(activity: Activity) {
        val preferences = AppPreferences(activity)
        // Only the key's presence is checked, so any stored answer, true or false, keeps the
        // dialog from appearing again.
        if (preferences.isDataCollectionChosen()) return

        AlertDialog.Builder(activity)
            .setTitle(R.string.tracking_title)
            .setMessage(R.string.tracking_message)
            .setCancelable(false)
            .setPositiveButton(R.string.tracking_allow) { _, _ -> preferences.setDataCollectionEnabled(true) }
            .setNegativeButton(R.string.tracking_deny) { _, _ -> preferences.setDataCollectionEnabled(false) }
            .show()
    }
}
