/*
 * Walks PlaybackStateMachine through its transitions. transition reports whether an event is
 * allowed in the current state, runs the side-effect lambda only in that case, and then moves to
 * the next state. The first test follows one path from idle through preparing, starting, pausing,
 * completing and stopping, checking refusals along the way. The second test checks that errors and
 * release are accepted from any state, that actions dispatch only in some states, and that release
 * is final.
 */
package com.bralavan.sackesmemakinesi.utils.player.helper

import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerEvent.OnCompleteEvent
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerEvent.OnErrorEvent
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerEvent.PauseEvent
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerEvent.PrepareEvent
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerEvent.PreparedEvent
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerEvent.ReleaseEvent
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerEvent.SetDataSourceEvent
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerEvent.StartEvent
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerEvent.StopEvent
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerState.CompletedState
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerState.ErrorState
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerState.IdleState
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerState.InitializedState
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerState.PausedState
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerState.PreparedState
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerState.PreparingState
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerState.ReleasedState
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerState.StartedState
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerState.StoppedState
import org.junit.Assert.assertEquals
import org.junit.Test

class PlaybackStateMachineTest {
    /**
     * JUnit creates a new test instance per method, so each test gets a fresh machine starting in
     * IdleState.
     */
    private val machine = PlaybackStateMachine()

    /** The event is accepted (and its side effect run) or refused, leaving [state]. */
    private fun check(event: PlayerEvent, accepted: Boolean, state: PlayerState) {
        var ran = false
        // The message is built before the transition, so a failure names the event and the state
        // it was refused or accepted in.
        assertEquals("$event in ${machine.state}", accepted, machine.transition(event) { ran = true })
        // The side effect must run exactly when the event is accepted and never on a refusal.
        assertEquals(accepted, ran)
        assertEquals(state, machine.state)
    }

    @Test
    fun eachStateAcceptsOnlyItsOwnEvents() {
        check(StartEvent.INSTANCE, false, IdleState.INSTANCE)
        check(PrepareEvent.INSTANCE, false, IdleState.INSTANCE)
        check(SetDataSourceEvent.INSTANCE, true, InitializedState.INSTANCE)
        check(SetDataSourceEvent.INSTANCE, false, InitializedState.INSTANCE)
        check(StartEvent.INSTANCE, false, InitializedState.INSTANCE)
        check(PrepareEvent.INSTANCE, true, PreparingState.INSTANCE)
        check(StartEvent.INSTANCE, false, PreparingState.INSTANCE)
        check(PreparedEvent.INSTANCE, true, PreparedState.INSTANCE)
        check(PauseEvent.INSTANCE, false, PreparedState.INSTANCE)
        check(StartEvent.INSTANCE, true, StartedState.INSTANCE)
        // OnCompleteEvent with true is accepted yet keeps the player started; with false, further
        // down, it moves to CompletedState.
        check(OnCompleteEvent(true), true, StartedState.INSTANCE)
        check(PauseEvent.INSTANCE, true, PausedState.INSTANCE)
        check(PrepareEvent.INSTANCE, false, PausedState.INSTANCE)
        check(StartEvent.INSTANCE, true, StartedState.INSTANCE)
        check(OnCompleteEvent(false), true, CompletedState.INSTANCE)
        check(PauseEvent.INSTANCE, false, CompletedState.INSTANCE)
        // Stopping is accepted from CompletedState, and from StoppedState a prepare goes straight
        // to PreparedState rather than PreparingState.
        check(StopEvent.INSTANCE, true, StoppedState.INSTANCE)
        check(StartEvent.INSTANCE, false, StoppedState.INSTANCE)
        check(PrepareEvent.INSTANCE, true, PreparedState.INSTANCE)
    }

    @Test
    fun errorAndReleaseComeFromAnyStateAndNothingFollowsRelease() {
        var actions = 0
        // SetLoopingAction is dropped in IdleState and runs after SetDataSourceEvent, so the
        // counter ends at 1.
        machine.dispatchAction(PlayerAction.SetLoopingAction.INSTANCE) { actions++ }
        check(SetDataSourceEvent.INSTANCE, true, InitializedState.INSTANCE)
        machine.dispatchAction(PlayerAction.SetLoopingAction.INSTANCE) { actions++ }
        assertEquals(1, actions)

        check(OnErrorEvent.INSTANCE, true, ErrorState.INSTANCE)
        // A second error is accepted and stays in ErrorState, but nothing else is: PrepareEvent is
        // refused and actions are dropped.
        check(OnErrorEvent.INSTANCE, true, ErrorState.INSTANCE)
        check(PrepareEvent.INSTANCE, false, ErrorState.INSTANCE)
        machine.dispatchAction(PlayerAction.SetLoopingAction.INSTANCE) { actions++ }
        assertEquals(1, actions)

        check(ReleaseEvent.INSTANCE, true, ReleasedState.INSTANCE)
        // Once released, every event is refused, including another release and an error.
        check(ReleaseEvent.INSTANCE, false, ReleasedState.INSTANCE)
        check(OnErrorEvent.INSTANCE, false, ReleasedState.INSTANCE)
        check(SetDataSourceEvent.INSTANCE, false, ReleasedState.INSTANCE)
    }
}
