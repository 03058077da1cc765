package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;

import java.util.EventObject;

/**
 * event sent to listeners on state changes of RuntimeActivitySetSteps
 */
public class RuntimeStepEvent extends EventObject
{
    /**
     * runtime step on which the state changed.
     */
    private RuntimeActivitySetStep runtimeStep;

    /**
     * new state of the runtime step.
     */
    private int state;

    /**
     * constructs a new runtime step event object.
     * @param source source of the event
     * @param rStep runtime step
     * @param state step state of the runtime step
     */
    public RuntimeStepEvent(final RuntimeActivitySet source,
                            final RuntimeActivitySetStep rStep, final int state)
    {
        // The set is the event source; the step and state are kept alongside it.
        super(source);
        runtimeStep = rStep;
        // The state is captured when the event is built and does not follow later changes to the
        // step.
        this.state = state;
    }

    /**
     * returns the step which issues the event.
     * @return step which issues the event
     */
    public RuntimeActivitySetStep getRuntimeStep()
    {
        return runtimeStep;
    }

    /**
     * returns the state of the step which issued the event.
     * @return state of the step
     */
    public int getState()
    {
        return state;
    }

    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        // The state is not included in this string.
        return getClass().getName() + "[source=" + source + ",step=" + runtimeStep + "]";
    }

}
