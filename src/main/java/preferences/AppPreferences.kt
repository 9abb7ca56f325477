/*
 * Typed getters and setters over the default shared preferences, where each read falls back to a
 * fixed default when its key is absent. Writes use apply, so they go to disk in the background
 * while reads in this process see them at once.
 */
package preferences

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * The app's stored settings, on the default shared preferences under the keys and with the
 * defaults of res/xml/preferences.xml and res/xml/privacy_preferences.xml.
 */
class AppPreferences(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getSelectedSound(): String =
        preferences.getString(KEY_SELECTED_SOUND, null) ?: DEFAULT_SOUND

    fun isVibrationEnabled(): Boolean = preferences.getBoolean(KEY_VIBRATION_ENABLED, true)

    /**
     * Defaults to false, so collection stays off until the user says yes.
     */
    fun isDataCollectionEnabled(): Boolean = preferences.getBoolean(KEY_DATA_COLLECTION_ENABLED, false)

    /**
     * True once the user has made the data-collection choice, here or on the privacy screen.
     */
    fun isDataCollectionChosen(): Boolean = preferences.contains(KEY_DATA_COLLECTION_ENABLED)

    fun setDataCollectionEnabled(enabled: Boolean) =
        preferences.edit().putBoolean(KEY_DATA_COLLECTION_ENABLED, enabled).apply()

    fun isLegacyFlagSet(): Boolean = preferences.getBoolean(KEY_LEGACY_FLAG, false)

    fun setLegacyFlag(value: Boolean) = preferences.edit().putBoolean(KEY_LEGACY_FLAG, value).apply()

    companion object {
        const val KEY_SELECTED_SOUND = "preference_selected_sound"
        const val KEY_VIBRATION_ENABLED = "preference_vibration_enabled"
        const val KEY_DATA_COLLECTION_ENABLED = "preference_data_collection_enabled"
        const val KEY_LEGACY_FLAG = "legacy_flag"
        const val DEFAULT_SOUND = "clipper_classic"
    }
}
