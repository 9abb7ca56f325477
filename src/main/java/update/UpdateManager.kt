/*
 * Wraps Play's AppUpdateManager for a flexible update. The install-state listener is registered
 * only when a flow starts, and it turns download states into UpdateListener calls; it is
 * unregistered when the activity is destroyed. The caller sets the listener before checking,
 * forwards onActivityResult, calls resumeUpdate on resume, and calls completeUpdate once the
 * download is reported, which installs the update and restarts the app.
 */
package update

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Runs Google Play's flexible in-app update for [activity] and tells the listener how it goes.
 */
class UpdateManager(private val activity: AppCompatActivity) {
    private val appUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * Null until setListener is called; until then all reports are dropped.
     */
    private var listener: UpdateListener? = null

    private val installStateListener = InstallStateUpdatedListener { state ->
        when (state.installStatus()) {
            InstallStatus.DOWNLOADING -> listener?.onUpdateStarted()
            InstallStatus.DOWNLOADED -> listener?.onUpdateDownloaded()
            // The install error code is wrapped in an InstallException so that every failure
            // reaches the listener as one exception type.
            InstallStatus.FAILED -> listener?.onUpdateFailed(InstallException(state.installErrorCode()))
            InstallStatus.CANCELED -> listener?.onUpdateCanceled()
        }
    }

    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                appUpdateManager.unregisterListener(installStateListener)
            }
        })
    }

    fun setListener(listener: UpdateListener) {
        this.listener = listener
    }

    /**
     * Starts the flexible flow when Play offers an update; a failed request is reported as failed.
     */
    fun checkForUpdate() {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    // Registered before the flow starts so that the first DOWNLOADING state is not
                    // missed.
                    appUpdateManager.registerListener(installStateListener)
                    startUpdateFlow(info, AppUpdateType.FLEXIBLE)
                }
            }
            .addOnFailureListener { listener?.onUpdateFailed(it) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, such as the user declining, counts as canceled.
        // RESULT_OK reports nothing here, because progress then comes from the install-state
        // listener.
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_OK) listener?.onUpdateCanceled()
    }

    /**
     * On resume: reports an update that waits to install again, and resumes an update of [type]
     * that is still in progress.
     */
    fun resumeUpdate(type: Int) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                listener?.onUpdateDownloaded()
            } else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdateFlow(info, type)
            }
        }
    }

    fun completeUpdate() {
        appUpdateManager.completeUpdate()
    }

    private fun startUpdateFlow(info: AppUpdateInfo, type: Int) {
        appUpdateManager.startUpdateFlowForResult(info, type, activity, REQUEST_CODE)
    }

    private companion object {
        const val REQUEST_CODE = 1043
    }
}
