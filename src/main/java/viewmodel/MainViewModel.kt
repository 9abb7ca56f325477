/*
 * Keeps the main screen's playing flag in a state flow and sends one-off events through a buffered
 * channel. Starting builds a new player for the stored sound and starts vibration if it is on.
 * Stopping releases the player and cancels vibration. Back, pause and clearing all stop through
 * the same path, so the player never outlives the view model.
 */
package viewmodel

import android.app.Application
import android.os.Vibrator
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import com.bralavan.sackesmemakinesi.utils.player.helper.MediaPlayerWrapper
import event.MainEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import preferences.AppPreferences

data class MainState(val isPlaying: Boolean)

/**
 * The main screen's playback: the selected clipper sound looping through [MediaPlayerWrapper],
 * with vibration while it plays when vibration is on.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val preferences = AppPreferences(application)
    private val vibrator = ContextCompat.getSystemService(application, Vibrator::class.java)
    private val mutableState = MutableStateFlow(MainState(isPlaying = false))
    /**
     * BUFFERED lets trySend succeed with no collector until the buffer fills, so events sent while
     * the screen is stopped wait for the next collection.
     */
    private val eventChannel = Channel<MainEvent>(Channel.BUFFERED)
    private var interstitialLoaded = false

    val state: StateFlow<MainState> = mutableState.asStateFlow()

    /** Each event is delivered once. */
    val events: Flow<MainEvent> = eventChannel.receiveAsFlow()

    val controls = Controls()

    var player: MediaPlayerWrapper? = null
        private set

    inner class Controls {
        fun togglePlaying() {
            if (!state.value.isPlaying) {
                play()
                return
            }
            stop()
            // Only the toggle can request an ad; back, pause and clearing stop without one.
            if (interstitialLoaded) eventChannel.trySend(MainEvent.ShowInterstitialAd)
        }

        fun onSettingsClicked() {
            eventChannel.trySend(MainEvent.OpenPreferences)
        }

        /** Whether an interstitial may be shown when playback is stopped with the clipper. */
        fun setInterstitialLoaded(loaded: Boolean) {
            interstitialLoaded = loaded
        }
    }

    /** Stops playback and returns true while playing; else false, so back leaves as usual. */
    fun handleBackPressed(): Boolean {
        if (!state.value.isPlaying) return false
        stop()
        return true
    }

    fun pause() = stop()

    override fun onCleared() = stop()

    private fun play() {
        val context = getApplication<Application>()
        // getIdentifier returns 0 when no raw resource has the stored name, so the setting must
        // name a file in res/raw.
        val sound = context.resources.getIdentifier(preferences.getSelectedSound(), "raw", context.packageName)
        // Playback starts by itself once the player reports that it is prepared.
        player = MediaPlayerWrapper(false, true).apply {
            // use closes the descriptor once the data source is set.
            context.resources.openRawResourceFd(sound).use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            setLooping(true)
            prepare()
        }
        @Suppress("DEPRECATION")
        if (preferences.isVibrationEnabled()) vibrator?.vibrate(VIBRATION_PATTERN, 0)
        mutableState.value = MainState(isPlaying = true)
    }

    private fun stop() {
        player?.run {
            stop(null)
            release()
        }
        // Cleared so that a later stop does not stop or release the same player again.
        player = null
        vibrator?.cancel()
        mutableState.value = MainState(isPlaying = false)
    }

    private companion object {
        /** Off and on times in ms, repeated from the start while the clipper plays. */
        val VIBRATION_PATTERN = longArrayOf(0, 400, 100)
    }
}
