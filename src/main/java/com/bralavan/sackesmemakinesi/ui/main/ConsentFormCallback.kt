/*
 * Reacts to update-manager events: a finished download asks the activity to show its snackbar, a
 * failure is logged under the activity's tag, and start and cancel do nothing.
 */
package com.bralavan.sackesmemakinesi.ui.main

import timber.log.Timber
import update.UpdateListener

/**
 * Listener passed to the update manager of [MainActivity].
 */
internal class ConsentFormCallback(private val activity: MainActivity) : UpdateListener() {

    override fun onUpdateStarted() {
    }

    override fun onUpdateDownloaded() {
        activity.showSnackbar()
    }

    override fun onUpdateFailed(e: Exception) {
        Timber.tag(MainActivity.TAG)
            .e(e)
    }

    override fun onUpdateCanceled() {
    }
}
