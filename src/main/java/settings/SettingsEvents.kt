/*
 * Three event methods feed one private record method, which writes each event name and its value
 * as a single info line under one tag.
 */
package settings

import android.app.Activity
import timber.log.Timber

/**
 * Records what happens on the preferences screen, as named events with their values in the app's log.
 */
class SettingsEvents {
    /**
     * Logs the activity's simple class name, not the activity itself.
     */
    fun onScreenCreated(activity: Activity) = record("settings_screen_created", activity.javaClass.simpleName)

    fun onSoundClicked(sound: String) = record("settings_sound_clicked", sound)

    fun onVibrationClicked(enabled: Boolean) = record("settings_vibration_clicked", enabled)

    private fun record(event: String, value: Any) {
        Timber.tag(TAG).i("%s: %s", event, value)
    }

    private companion object {
        const val TAG = "SettingsEvents"
    }
}
