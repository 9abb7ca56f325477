package com.bralavan.sackesmemakinesi.utils.player.helper;

import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

/**
 * Wrapper around {@link MediaPlayer} whose calls are gated by a small state machine.
 * **Usage**
 * - Register as a lifecycle observer to pause/release on lifecycle changes.
 * - Use {@link #setDataSource(FileDescriptor, long, long)} then
 * {@link #prepare()} to initialize.
 * - Control playback via {@link #start(Function0)} and {@link #stop(Function0)}; completion is emitted by the player.
 * - Free resources with {@link #release()}.
 */
public final class MediaPlayerWrapper
        implements DefaultLifecycleObserver, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * Holds the constructor's autoReleaseOnDestroy flag. When false, lifecycle callbacks only
     * update lifecycleStopped.
     */
    private final boolean useLifecycleObserver;
    private final boolean playAfterPrepared;
    private final String tag = MediaPlayerWrapper.class.getSimpleName();

    private final MediaPlayer mediaPlayer;
    private final PlaybackStateMachine stateMachine;
    private final List<MediaPlayer.OnPreparedListener> preparedListeners;
    private final List<MediaPlayer.OnErrorListener> errorListeners;
    private final List<MediaPlayer.OnCompletionListener> completionListeners;
    /**
     * Set by onPause, onStop and onDestroy, and cleared only by onStart. While it is true,
     * onPrepared does not auto-start playback.
     */
    private boolean lifecycleStopped;

    /**
     * Create a wrapper around a new {@link MediaPlayer}.
     *
     * @param autoReleaseOnDestroy when true, pauses on lifecycle pause/stop and calls {@link #release()} on lifecycle destroy.
     * @param autoStartOnPrepared  when true, starts playback once prepared unless the lifecycle is stopped.
     */
    public MediaPlayerWrapper(boolean autoReleaseOnDestroy, boolean autoStartOnPrepared) {
        useLifecycleObserver = autoReleaseOnDestroy;
        playAfterPrepared = autoStartOnPrepared;
        mediaPlayer = new MediaPlayer();
        stateMachine = new PlaybackStateMachine();
        // The wrapper takes all three player callbacks itself, so each one passes through the
        // state machine before any listener sees it.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);

        preparedListeners = new ArrayList<>();
        errorListeners = new ArrayList<>();
        completionListeners = new ArrayList<>();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        Timber.tag(tag).d("onDestroy -> useLifecycleObserver:" + useLifecycleObserver);
        // Release goes through the state machine, so this does nothing if release was already
        // called.
        lifecycleStopped = true;
        if (useLifecycleObserver) release();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        Timber.tag(tag).d("onPause -> useLifecycleObserver:" + useLifecycleObserver);
        lifecycleStopped = true;
        // Pause is accepted only from Started or Paused. In any other state this call has no
        // effect.
        if (useLifecycleObserver) pause();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        Timber.tag(tag).d("onStart -> useLifecycleObserver:" + useLifecycleObserver);
        lifecycleStopped = false;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        Timber.tag(tag).d("onStop -> useLifecycleObserver:" + useLifecycleObserver);
        lifecycleStopped = true;
        if (useLifecycleObserver) pause();
    }

    /**
     * Current state of the state machine.
     */
    public PlayerState getState() {
        return stateMachine.getState();
    }

    /**
     * Pause playback if allowed by state machine.
     * No-op if release has already occurred.
     */
    public void pause() {
        // Accepted only from Started or Paused. Otherwise MediaPlayer.pause() is not called.
        stateMachine.transition(PlayerEvent.PauseEvent.INSTANCE, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mediaPlayer.pause();
                Timber.tag(tag).d("pause <- success");
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Prepares the player synchronously if allowed by state machine.
     */
    public void prepare() {
        // Accepted from Initialized, which becomes Preparing until the prepared callback, or from
        // Stopped, which becomes Prepared. The state changes before prepare() runs, so if
        // prepare() throws, it is already changed.
        stateMachine.transition(PlayerEvent.PrepareEvent.INSTANCE, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    mediaPlayer.prepare();
                    Timber.tag(tag).d("prepare <- success");
                } catch (Throwable throwable) {
                    // rethrowUnchecked never returns, and this throw only satisfies the compiler.
                    // An IOException or other checked exception from prepare() reaches the caller
                    // unchanged.
                    throw rethrowUnchecked(throwable);
                }
                return Unit.INSTANCE;
            }

            // Rethrows checked exceptions unchanged without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // The cast is unchecked and erased, so the original throwable is thrown as it is.
                throw (T) thrown;
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Read before the transition. A looping completion keeps the machine in Started; otherwise
        // it moves to Completed. The event is accepted only from Started.
        final boolean looping = mediaPlayer.isLooping();
        Timber.tag(tag).d("onCompletion <- callback, isLooping:" + looping);
        stateMachine.transition(new PlayerEvent.OnCompleteEvent(looping), null);
        // Listeners run whether or not the transition was accepted.
        for (MediaPlayer.OnCompletionListener completionListener : completionListeners) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Timber.tag(tag).d("onError <- callback");
        stateMachine.transition(PlayerEvent.OnErrorEvent.INSTANCE, null);
        for (MediaPlayer.OnErrorListener errorListener : errorListeners) {
            errorListener.onError(mp, what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // After prepare from Stopped the machine is already Prepared, so the listeners and
        // auto-start run directly. Otherwise a PreparedEvent is accepted only from a
        // PreparingState, and if it is rejected nothing else here runs.
        if (!Intrinsics.areEqual(stateMachine.getState(), PlayerState.PreparedState.INSTANCE)) {
            stateMachine.transition(PlayerEvent.PreparedEvent.INSTANCE, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Timber.tag(tag).d("onPrepared callback <- transition success, playAfterPrepared:" +
                            playAfterPrepared + ", lifecycleStopped:" + lifecycleStopped);
                    for (MediaPlayer.OnPreparedListener preparedListener : preparedListeners) {
                        preparedListener.onPrepared(mp);
                    }
                    // start re-enters the state machine's monitor from inside its own transition.
                    // Java monitors are reentrant, so this does not block.
                    if (playAfterPrepared && !lifecycleStopped) start(null);
                    return Unit.INSTANCE;
                }
            });
        } else {
            for (MediaPlayer.OnPreparedListener preparedListener : preparedListeners) {
                preparedListener.onPrepared(mp);
            }
            if (playAfterPrepared && !lifecycleStopped) start(null);
        }
    }

    /**
     * Release the underlying {@link MediaPlayer} and free resources.
     * Safe to call once; further transitions are ignored after release.
     */
    public void release() {
        // Only the first release is accepted, and later calls skip MediaPlayer.release().
        stateMachine.transition(PlayerEvent.ReleaseEvent.INSTANCE, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mediaPlayer.release();
                Timber.tag(tag).d("release <- success");
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * @param fd     Opened {@link java.io.FileDescriptor} (must be opened by caller).
     * @param offset Byte offset into the {@link java.io.FileDescriptor}-backed source to start reading data from.
     * @param length Number of bytes to use from the {@link java.io.FileDescriptor} starting at
     *               {@code offset}.
     */
    public void setDataSource(final FileDescriptor fd, final long offset, final long length) {
        // Checked before the transition, so a null fd throws even in a state that would reject the
        // event.
        Intrinsics.checkNotNullParameter(fd, "fd");
        // Accepted only from Idle, and no transition leads back to Idle. A second data source is
        // therefore ignored without error.
        stateMachine.transition(PlayerEvent.SetDataSourceEvent.INSTANCE, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    mediaPlayer.setDataSource(fd, offset, length);
                    Timber.tag(tag).d("setDataSource <- success, [fd:" + fd + ",offset:" + offset + ",length:" + length + "]");
                } catch (Throwable throwable) {
                    throw rethrowUnchecked(throwable);
                }
                return Unit.INSTANCE;
            }

            // Rethrows checked exceptions unchanged without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    public void setLooping(final boolean looping) {
        // Runs in any state except Idle, Error and Released. The machine does not track the
        // looping value.
        stateMachine.dispatchAction(PlayerAction.SetLoopingAction.INSTANCE, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mediaPlayer.setLooping(looping);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Start playback if allowed by state machine.
     *
     * @param afterStart optional follow-up to run after {@link MediaPlayer#start()} is invoked.
     */
    public void start(final Function0 afterStart) {
        // Accepted from Prepared, Started, Paused and Completed. afterStart runs after start()
        // returns, while the machine's lock is still held.
        stateMachine.transition(PlayerEvent.StartEvent.INSTANCE, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mediaPlayer.start();
                if (afterStart != null) afterStart.invoke();
                Timber.tag(tag).d("start <- success");
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Stop playback if allowed by state machine.
     *
     * @param afterStop optional follow-up to run after {@link MediaPlayer#stop()} is invoked.
     */
    public void stop(final Function0 afterStop) {
        // Accepted from Prepared, Started, Stopped, Paused and Completed. After a stop, prepare
        // must succeed before start is accepted again.
        stateMachine.transition(PlayerEvent.StopEvent.INSTANCE, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mediaPlayer.stop();
                if (afterStop != null) afterStop.invoke();
                Timber.tag(tag).d("stop <- success");
                return Unit.INSTANCE;
            }
        });
    }
}
