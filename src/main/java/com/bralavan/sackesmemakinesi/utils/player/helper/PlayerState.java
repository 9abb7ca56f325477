package com.bralavan.sackesmemakinesi.utils.player.helper;

/**
 * Canonical player states used by {@link PlaybackStateMachine}.
 * Mirrors Android's MediaPlayer lifecycle and allows safe transition gating.
 */
public abstract class PlayerState {

    /**
     * States are singletons compared with instanceof or equality. The private constructor keeps
     * the set fixed to these nested classes.
     */
    private PlayerState() {
    }

    /**
     * Released state; terminal until the instance is recreated.
     */
    public static final class ReleasedState extends PlayerState {

        /**
         * The machine accepts no event from here, so the wrapper cannot be reused after release.
         */
        public static final ReleasedState INSTANCE = new ReleasedState();

        private ReleasedState() {
        }
    }

    /**
     * Error state emitted when an asynchronous error is reported by the player.
     */
    public static final class ErrorState extends PlayerState {

        /**
         * Only ReleaseEvent and OnErrorEvent are accepted from this state, and dispatchAction
         * refuses actions here.
         */
        public static final ErrorState INSTANCE = new ErrorState();

        private ErrorState() {
        }
    }

    /**
     * Completed state after playback ends without looping.
     */
    public static final class CompletedState extends PlayerState {

        /**
         * Reached only from Started, when a completion arrives with looping off.
         */
        public static final CompletedState INSTANCE = new CompletedState();

        private CompletedState() {
        }
    }

    /**
     * Stopped state.
     */
    public static final class StoppedState extends PlayerState {

        public static final StoppedState INSTANCE = new StoppedState();

        private StoppedState() {
        }
    }

    /**
     * Paused state; can be resumed via a start event.
     */
    public static final class PausedState extends PlayerState {

        public static final PausedState INSTANCE = new PausedState();

        private PausedState() {
        }
    }

    /**
     * Started (playing) state.
     */
    public static final class StartedState extends PlayerState {

        public static final StartedState INSTANCE = new StartedState();

        private StartedState() {
        }
    }

    /**
     * Prepared state; ready to start.
     */
    public static final class PreparedState extends PlayerState {

        public static final PreparedState INSTANCE = new PreparedState();

        private PreparedState() {
        }
    }

    /**
     * Preparing state; left when the prepared event arrives.
     */
    public static final class PreparingState extends PlayerState {

        /**
         * Entered when a prepare is requested from Initialized.
         */
        public static final PreparingState INSTANCE = new PreparingState();

        private PreparingState() {
        }
    }

    /**
     * Initialized state after a data source has been set.
     */
    public static final class InitializedState extends PlayerState {

        public static final InitializedState INSTANCE = new InitializedState();

        private InitializedState() {
        }
    }

    /**
     * Initial idle state after construction.
     */
    public static final class IdleState extends PlayerState {

        /**
         * Left only by setting a data source, by an error or by a release.
         */
        public static final IdleState INSTANCE = new IdleState();

        private IdleState() {
        }
    }
}
