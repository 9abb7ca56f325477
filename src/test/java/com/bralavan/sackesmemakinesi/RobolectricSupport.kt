/*
 * Shared Robolectric helpers for the app's tests. startMain is the usual entry point. It clears
 * the static view model factory, registers media, builds MainActivity through its full lifecycle
 * and then drains the main looper, so tests begin with a settled screen.
 */
package com.bralavan.sackesmemakinesi

import android.os.Looper
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.bralavan.sackesmemakinesi.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Runs the tasks already due on the main looper, so posted work and callbacks settle before
 * assertions.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Makes every raw sound known to Robolectric's MediaPlayer. */
fun registerMedia() = ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }

/**
 * Starts MainActivity as Android would. Lifecycle keeps its AndroidViewModelFactory, with the
 * Application it was first made for, in a static field, which outlives Robolectric's per-test
 * Application: it is dropped so that the view model gets this test's Application.
 */
fun startMain(): ActivityController<MainActivity> {
    // The static sInstance is cleared by reflection; if the field were absent this would throw
    // NoSuchFieldException and every caller would fail.
    AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    registerMedia()
    // Idling after setup lets work posted during the start run before the controller is returned.
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
}
