package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.RuntimeActivitySetStep;

import java.util.ArrayList;
import java.util.List;

/**
 * class representing a branch from a Savepoint to another.
 *  
 */
public class SavepointBranch
{
    private RuntimeActivitySetStep masterStep;
    private List steps;
    /**
     * creates a branch starting at the master step
     * @param masterStep The step which created this branch
     */
    public SavepointBranch (final RuntimeActivitySetStep masterStep)
    {
        // The master step is always the first element, so containsStep(masterStep) is true from
        // construction on.
        this.masterStep = masterStep;
        steps = new ArrayList();
        steps.add (masterStep); 
    }

    /**
     * @return The master step
     */
    public RuntimeActivitySetStep getMasterStep ()
    {
        return masterStep;
    }
    
    /**
     * @param newSteps Steps to add to the branch 
     */
    public void addSteps (final List newSteps)
    {
        // Duplicates are not filtered here; SavepointStorage collects the steps into a set when
        // the branch is closed.
        steps.addAll (newSteps);
    }
    
    /**
     * @param rStep Step to look for
     * @return True if the branch contains the step.
     */
    public boolean containsStep (final RuntimeActivitySetStep rStep)
    {
        return steps.contains (rStep);
    }
    
    /**
     * @return List of Steps
     */
    public List getSteps ()
    {
        // Returns the live list, not a copy.
        return steps;
    }

}
