package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.RuntimeActivitySet;

import java.util.EventObject;

/**
 * base class for events sent to listeners of transition events by the RuntimeActivitySet
 */
public class TransitionEvent extends EventObject
{
    /**
     * transition which issues the event
     */
    private ActivitySetTransition transition;

    /**
     * evaluation result performed by the context
     */
    private Object evaluationResult;

    /**
     * success of the event
     */
    private boolean success;

    /**
     * constructs a new transition event.
     * @param source source of the event (the context)
     * @param trans transition which issues the event
     * @param evalResult evaluation result of the transition
     * @param success success code
     */
    public TransitionEvent(final RuntimeActivitySet source, final ActivitySetTransition trans, final Object evalResult, final boolean success)
    {
        // Source is the set that evaluated the transition.
        super(source);
        transition = trans;
        // May be null; no check is made.
        evaluationResult = evalResult;
        this.success = success;
    }

    /**
     * returns the evaluation result of the transition
     * @return evaluation result
     */
    public Object getEvaluationResult()
    {
        return evaluationResult;
    }

    /**
     * returns the transition which issues the event
     * @return transition
     */
    public ActivitySetTransition getTransition()
    {
        return transition;
    }

    /**
     * if the event was successfull
     * @return true if everything succeded.
     */
    public boolean isSuccess()
    {
        return success;
    }

    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        // Shows the evaluation result and the success flag, so the event can be identified from a
        // log line.
        return getClass().getName() + "[source=" + source + ",transition=" + transition + ",evalResult=" + evaluationResult +
            ",success=" + success + "]";
    }

}
