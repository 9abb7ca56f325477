/*
 * Four callbacks a subclass must implement: started, downloaded, failed with its cause, and
 * canceled.
 */
package update

/**
 * Told by [UpdateManager] how a flexible in-app update goes.
 */
abstract class UpdateListener {
    abstract fun onUpdateStarted()

    abstract fun onUpdateDownloaded()

    abstract fun onUpdateFailed(e: Exception)

    abstract fun onUpdateCanceled()
}
