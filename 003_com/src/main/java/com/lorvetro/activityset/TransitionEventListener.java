package com.lorvetro.activityset;

import java.util.EventListener;

/**
 * interface for listeners of transition events from a RuntimeActivitySet.
 */
public interface TransitionEventListener extends EventListener
{
    /**
     * sent before a transition is prepared
     * @param event transition event
     */
    void onBeginPreparation(TransitionEvent event);

    /**
     * sent after a transition is prepared
     * @param event transition event
     */
    void onEndPreparation(TransitionEvent event);

    /**
     * sent right before guard evaluation of a transition
     * @param event transition event
     */
    void onBeginEvaluation(TransitionEvent event);

    /**
     * sent after guard evaluation of a transition
     * @param event transition event
     */
    void onEndEvaluation(TransitionEvent event);

    /**
     * sent before a transition executes
     * @param event transition event
     */
    void onBeginExecute(TransitionEvent event);

    /**
     * sent after a transition executes
     * @param event transition event
     */
    void onEndExecute(TransitionEvent event);

    /**
     * sent before a transition activates some steps.
     * @param event transition event
     */
    void onActivate(TransitionEvent event);

    /**
     * sent before a transition deactivates some steps.
     * @param event transition event
     */
    void onDeactivate(TransitionEvent event);

}
