package com.bralavan.sackesmemakinesi.utils.player.helper;

/**
 * Events that drive {@link PlaybackStateMachine} transitions.
 * Mirrors Android's MediaPlayer callbacks and control calls.
 */
public abstract class PlayerEvent {

    /**
     * The private constructor limits events to the nested classes. The state machine tells them
     * apart with instanceof.
     */
    private PlayerEvent() {
    }

    /**
     * Dispatched from the player's prepared callback.
     */
    public static final class PreparedEvent extends PlayerEvent {

        public static final PreparedEvent INSTANCE = new PreparedEvent();

        private PreparedEvent() {
        }
    }

    /**
     * Dispatched to attempt beginning preparation of the {@link MediaPlayer}.
     */
    public static final class PrepareEvent extends PlayerEvent {

        public static final PrepareEvent INSTANCE = new PrepareEvent();

        private PrepareEvent() {
        }
    }

    /**
     * Dispatched to attempt starting playback.
     */
    public static final class StartEvent extends PlayerEvent {

        public static final StartEvent INSTANCE = new StartEvent();

        private StartEvent() {
        }
    }

    /**
     * Dispatched to stop playback.
     */
    public static final class StopEvent extends PlayerEvent {

        public static final StopEvent INSTANCE = new StopEvent();

        private StopEvent() {
        }
    }

    /**
     * Dispatched to pause playback.
     */
    public static final class PauseEvent extends PlayerEvent {

        public static final PauseEvent INSTANCE = new PauseEvent();

        private PauseEvent() {
        }
    }

    /**
     * Dispatched when an asynchronous error occurs during playback.
     */
    public static final class OnErrorEvent extends PlayerEvent {

        /**
         * Accepted from every state except Released, including Error itself.
         */
        public static final OnErrorEvent INSTANCE = new OnErrorEvent();

        private OnErrorEvent() {
        }
    }

    /**
     * Dispatched upon playback completion.
     *
     * @property looping indicates whether the media is set to loop.
     */
    public static final class OnCompleteEvent extends PlayerEvent {

        /**
         * Unlike the other events, this one is created for each completion and has no shared
         * INSTANCE.
         */
        private final boolean looping;

        public OnCompleteEvent(boolean looping) {
            this.looping = looping;
        }

        public boolean isLooping() {
            return looping;
        }

        /**
         * Equality depends only on looping, so two completions with the same flag compare equal.
         * hashCode matches this by mapping true to 1 and false to 0.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OnCompleteEvent)) {
                return false;
            }
            OnCompleteEvent other = (OnCompleteEvent) o;
            return looping == other.looping;
        }

        @Override
        public int hashCode() {
            return looping ? 1 : 0;
        }

        @Override
        public String toString() {
            return "OnComplete(looping=" + looping + ")";
        }
    }

    /**
     * Dispatched to provide a data source to the {@link MediaPlayer}.
     */
    public static final class SetDataSourceEvent extends PlayerEvent {

        public static final SetDataSourceEvent INSTANCE = new SetDataSourceEvent();

        private SetDataSourceEvent() {
        }
    }

    /**
     * Dispatched to release native resources held by the {@link MediaPlayer}.
     */
    public static final class ReleaseEvent extends PlayerEvent {

        /**
         * Accepted once. After that, every event, including another release, is ignored.
         */
        public static final ReleaseEvent INSTANCE = new ReleaseEvent();

        private ReleaseEvent() {
        }
    }
}
