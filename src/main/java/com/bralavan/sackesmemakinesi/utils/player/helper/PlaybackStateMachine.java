/*
 * Gates player calls with one PlayerState field that starts Idle and moves only through
 * transition. transition picks a new state from the current state and the event under the instance
 * lock, then runs the success callback while still holding that lock. ReleaseEvent and
 * OnErrorEvent are checked first, so every state except Released accepts them. Each other event is
 * accepted only where its state branch lists it. dispatchAction runs a callback without changing
 * the state, and only when the player is not Released, Idle or in Error.
 */
package com.bralavan.sackesmemakinesi.utils.player.helper;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class PlaybackStateMachine {

    private final String tag = PlaybackStateMachine.class.getSimpleName();

    /**
     * After the constructor, this is assigned only inside synchronized blocks. volatile lets
     * getState read it without the lock, though a reader may see it just before a pending
     * transition.
     */
    private volatile PlayerState state;

    /**
     * Creates a new state machine in the {@link PlayerState.IdleState#INSTANCE} state.
     */
    public PlaybackStateMachine() {
        this.state = PlayerState.IdleState.INSTANCE;
    }

    /**
     * afterAction must not be null and runs while holding the lock, so any thread waiting on this
     * machine waits for it to finish.
     */
    public void dispatchAction(PlayerAction playerAction, Function0<?> afterAction) {
        Intrinsics.checkNotNullParameter(playerAction, "action");
        Intrinsics.checkNotNullParameter(afterAction, "afterAction");
        synchronized (this) {
            // An action of any kind other than these three throws instead of being checked against
            // the state.
            if (!Intrinsics.areEqual(playerAction, PlayerAction.SetLoopingAction.INSTANCE)
                    && !Intrinsics.areEqual(playerAction, PlayerAction.NoOpAction.INSTANCE)
                    && !Intrinsics.areEqual(playerAction, PlayerAction.ResumeAction.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            // Actions run only while the player is neither released, idle nor in error
            boolean actionValid = !isReleased() &&
                    !Intrinsics.areEqual(state, PlayerState.IdleState.INSTANCE) &&
                    !Intrinsics.areEqual(state, PlayerState.ErrorState.INSTANCE);
            Timber.tag(tag).d("action: " + actionValid + "; state:" + state.getClass().getSimpleName());
            if (actionValid) afterAction.invoke();
        }
    }

    /**
     * Returns the current state snapshot.
     */
    public PlayerState getState() {
        // The value can change as soon as it is returned. A caller that reads it and then calls
        // transition takes the lock twice, so another thread may act in between.
        return state;
    }

    /**
     * Attempts a transition from the current state; runs {@code onSuccess} when the transition is accepted.
     *
     * @return true if the transition was accepted; false otherwise.
     */
    public boolean transition(PlayerEvent event, Function0<?> onSuccess) {
        // event must not be null, but onSuccess may be.
        Intrinsics.checkNotNullParameter(event, "event");
        synchronized (this) {
            final PlayerState previousState = state;
            boolean hasChanged = false;
            Timber.tag(tag).d("transitionRequest -> event:" + event.getClass().getSimpleName() + ", currentState:" + previousState.getClass().getSimpleName());
            // This runs before the per-state branches. For example, ErrorState plus ReleaseEvent
            // gives Released, and ErrorState plus OnErrorEvent is accepted again and stays Error.
            if (event instanceof PlayerEvent.ReleaseEvent) {
                hasChanged = !isReleased();
                if (hasChanged) state = PlayerState.ReleasedState.INSTANCE;
            } else if (event instanceof PlayerEvent.OnErrorEvent) {
                hasChanged = !isReleased();
                if (hasChanged) state = PlayerState.ErrorState.INSTANCE;
            } else if ((previousState instanceof PlayerState.IdleState)) {
                if (event instanceof PlayerEvent.SetDataSourceEvent) {
                    // idle -> initialized
                    hasChanged = true;
                    state = PlayerState.InitializedState.INSTANCE;
                }
            } else if (previousState instanceof PlayerState.ReleasedState) {
                // Released rejects every event, including a second ReleaseEvent handled above.
                hasChanged = false; // ignored after released
            } else if ((previousState instanceof PlayerState.InitializedState)) {
                if (event instanceof PlayerEvent.PrepareEvent) {
                    // initialized -> preparing; onPrepare
                    hasChanged = true;
                    // Preparing can be left only by PreparedEvent, release or error.
                    state = PlayerState.PreparingState.INSTANCE;
                }
            } else if ((previousState instanceof PlayerState.PreparingState)) {
                if (event instanceof PlayerEvent.PreparedEvent) {
                    // preparing -> prepared; onPrepared
                    hasChanged = true;
                    state = PlayerState.PreparedState.INSTANCE;
                }
            } else if ((previousState instanceof PlayerState.PreparedState)) {
                if (event instanceof PlayerEvent.StopEvent) {
                    // prepared -> stopped
                    hasChanged = true;
                    state = PlayerState.StoppedState.INSTANCE;
                } else if (event instanceof PlayerEvent.StartEvent) {
                    // prepared -> started
                    hasChanged = true;
                    state = PlayerState.StartedState.INSTANCE;
                }
            } else if (previousState instanceof PlayerState.StartedState) {
                if (event instanceof PlayerEvent.StopEvent) {
                    // started -> stopped
                    hasChanged = true;
                    state = PlayerState.StoppedState.INSTANCE;
                } else if (event instanceof PlayerEvent.StartEvent) {
                    // started -> started
                    hasChanged = true;
                    state = PlayerState.StartedState.INSTANCE;
                } else if (event instanceof PlayerEvent.OnCompleteEvent) {
                    hasChanged = true;
                    // Both outcomes count as accepted, so onSuccess runs even when looping keeps
                    // the state Started.
                    if (((PlayerEvent.OnCompleteEvent) event).isLooping()) {
                        // started -> started, if isLooping is true.
                        state = PlayerState.StartedState.INSTANCE;
                    } else {
                        // started -> complete, if isLooping is false.
                        state = PlayerState.CompletedState.INSTANCE;
                    }
                } else if (event instanceof PlayerEvent.PauseEvent) {
                    // started -> paused
                    hasChanged = true;
                    state = PlayerState.PausedState.INSTANCE;
                }
            } else if (previousState instanceof PlayerState.StoppedState) {
                // Here PrepareEvent skips Preparing and goes straight to Prepared.
                if (event instanceof PlayerEvent.PrepareEvent) {
                    // stopped -> prepared
                    hasChanged = true;
                    state = PlayerState.PreparedState.INSTANCE;
                } else if (event instanceof PlayerEvent.StopEvent) {
                    // stopped -> stopped
                    hasChanged = true;
                    state = PlayerState.StoppedState.INSTANCE;
                }
            } else if (previousState instanceof PlayerState.PausedState) {
                if (event instanceof PlayerEvent.PauseEvent) {
                    // paused -> paused
                    hasChanged = true;
                    state = PlayerState.PausedState.INSTANCE;
                } else if (event instanceof PlayerEvent.StartEvent) {
                    // paused -> started
                    hasChanged = true;
                    state = PlayerState.StartedState.INSTANCE;
                } else if (event instanceof PlayerEvent.StopEvent) {
                    // paused -> stopped
                    hasChanged = true;
                    state = PlayerState.StoppedState.INSTANCE;
                }
            } else if (previousState instanceof PlayerState.CompletedState) {
                if (event instanceof PlayerEvent.StartEvent) {
                    // completed -> start
                    hasChanged = true;
                    state = PlayerState.StartedState.INSTANCE;
                } else if (event instanceof PlayerEvent.StopEvent) {
                    // completed -> stopped
                    hasChanged = true;
                    state = PlayerState.StoppedState.INSTANCE;
                }
            }

            // The new state is set before onSuccess runs. A transition made inside onSuccess sees
            // it: Preparing to Prepared, then a nested StartEvent, ends Started. If onSuccess
            // throws, the state stays changed and no success is logged.
            if (hasChanged) {
                if (onSuccess != null) onSuccess.invoke();
                Timber.tag(tag).d("transitionSuccess <- toState:" + state.getClass().getSimpleName());
            } else {
                Timber.tag(tag).d("transitionFailed <-");
            }
            // false also covers an event that the current state has no branch for, such as
            // PauseEvent from Prepared.
            return hasChanged;
        }

    }

    /**
     * Callers hold the lock when they read this, except the constructor path, which never reaches
     * it.
     */
    private boolean isReleased() {
        return (state instanceof PlayerState.ReleasedState);
    }

}
