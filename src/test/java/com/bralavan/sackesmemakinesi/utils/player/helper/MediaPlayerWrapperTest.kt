/*
 * Calls MediaPlayerWrapper's lifecycle callbacks by hand with a bare LifecycleOwner. It checks
 * that autoRelease makes onPause and onStop pause the player and makes onDestroy release it. It
 * also checks that autoStart starts a prepared player unless onStop was seen first. Each wrapper
 * is loaded with the clipper_classic raw sound, which registerMedia makes playable under
 * Robolectric.
 */
package com.bralavan.sackesmemakinesi.utils.player.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bralavan.sackesmemakinesi.R
import com.bralavan.sackesmemakinesi.idle
import com.bralavan.sackesmemakinesi.registerMedia
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaPlayerWrapperTest {
    /**
     * The owner is only passed as an argument; its registry is never moved, so the wrapper's
     * callbacks run only when the tests call them.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this)
    }

    private fun wrapper(autoRelease: Boolean, autoStart: Boolean) = MediaPlayerWrapper(autoRelease, autoStart).apply {
        registerMedia()
        // The descriptor gives the sound's offset and length inside the packaged resource, and use
        // closes it once setDataSource has returned.
        RuntimeEnvironment.getApplication().resources.openRawResourceFd(R.raw.clipper_classic)
            .use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
    }

    @Test
    fun withAutoReleaseTheLifecyclePausesThenReleases() {
        val player = wrapper(autoRelease = true, autoStart = false)
        player.prepare()
        // Idle runs the work queued by prepare before start is called.
        idle()
        player.start(null)
        player.onPause(owner)
        assertEquals(PlayerState.PausedState.INSTANCE, player.state)
        // Restarting before onStop shows that onStop pauses as well, not only onPause.
        player.start(null)
        player.onStop(owner)
        assertEquals(PlayerState.PausedState.INSTANCE, player.state)
        player.onDestroy(owner)
        assertEquals(PlayerState.ReleasedState.INSTANCE, player.state)
    }

    @Test
    fun withoutAutoReleaseTheLifecycleLeavesPlaybackAlone() {
        val player = wrapper(autoRelease = false, autoStart = false)
        player.prepare()
        idle()
        player.start(null)
        player.onPause(owner)
        // Without autoRelease neither callback changes anything, so the player stays started.
        player.onDestroy(owner)
        assertEquals(PlayerState.StartedState.INSTANCE, player.state)
    }

    @Test
    fun preparedPlayerStartsByItselfUnlessTheLifecycleStopped() {
        val player = wrapper(autoRelease = false, autoStart = true)
        player.prepare()
        // onPrepared is called directly with a null player, and the wrapper must start on its own.
        player.onPrepared(null)
        assertEquals(PlayerState.StartedState.INSTANCE, player.state)

        val stopped = wrapper(autoRelease = false, autoStart = true)
        // onStop before prepare is remembered, so the later onPrepared leaves the player prepared
        // instead of starting it.
        stopped.onStop(owner)
        stopped.prepare()
        stopped.onPrepared(null)
        assertEquals(PlayerState.PreparedState.INSTANCE, stopped.state)
    }
}
