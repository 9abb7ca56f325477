package logging

import timber.log.Timber

/**
 * The app's Timber tree: writes to Android's log, tagged with the calling class.
 */
class LogTree : Timber.DebugTree()
