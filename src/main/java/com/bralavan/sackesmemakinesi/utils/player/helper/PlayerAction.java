package com.bralavan.sackesmemakinesi.utils.player.helper;

/**
 * Side‑effect actions that can be executed without changing {@link PlayerState}.
 */
public abstract class PlayerAction {

    /**
     * The private constructor limits subclasses to the nested singletons. dispatchAction compares
     * against these by equality.
     */
    private PlayerAction() {
    }

    /**
     * No operation action.
     */
    public static final class NoOpAction extends PlayerAction {

        public static final NoOpAction INSTANCE = new NoOpAction();

        private NoOpAction() {
        }
    }

    /**
     * Sets looping on the player.
     */
    public static final class SetLoopingAction extends PlayerAction {

        public static final SetLoopingAction INSTANCE = new SetLoopingAction();

        private SetLoopingAction() {
        }
    }

    /**
     * Action for resuming playback.
     */
    public static final class ResumeAction extends PlayerAction {

        public static final ResumeAction INSTANCE = new ResumeAction();

        private ResumeAction() {
        }
    }
}
