package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;

import java.util.EventObject;

/**
 * An event that is fired when an ActivitySetStep State change within a RuntimeActivitySet
 */
public class RuntimeStepEvent extends EventObject
{            
    private RuntimeActivitySetStep runtimeStep = null;
    /**
     * Step state is passed through unchanged as the raw int given by the caller.
     */
    private int state = 0;

    /**
     * Constructs a prototypical Event.
     *@param source The object on which the Event initially occurred.
     *@exception IllegalArgumentException if source is null.
     */
    public RuntimeStepEvent(RuntimeActivitySet source, RuntimeActivitySetStep rStep, int state)
    {
        super(source);
        runtimeStep = rStep;
        this.state = state;
    }

    public RuntimeActivitySetStep getRuntimeStep()
    {
        return runtimeStep;
    }

    public int getState()
    {
        return this.state;
    }

    public String toString()
    {
        return getClass().getName() + "[source=" + source +
            ",step=" + runtimeStep + "]"; 
    }
}
