package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.RuntimeActivitySetStep;

/**
 * This interface must be implemented by internal activities or
 * activity-sets to get the <code>RuntimeActivitySetStep</code> their
 * container is executed with.
 */
public interface IParentRuntimeStep
{
    /**
     * @return The <code>RuntimeActivitySetStep</code> this
     * activity is executed with.
     */	
    public RuntimeActivitySetStep getParentRuntimeStep();
    
    /**
    * Set the <code>RuntimeActivitySetStep</code> this activity is
    * running as.
    *
    * @param step The <code>RuntimeActivitySetStep</code> this activity is
    * running as.
    */
    public void setParentRuntimeStep(RuntimeActivitySetStep step);
}
