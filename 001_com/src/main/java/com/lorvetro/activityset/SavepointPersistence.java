/*
 * Narrows StepPersistence so that only save-point steps reach the superclass's persistence calls.
 * A SavepointStorage kept on each runtime set under PROP_NAME_STEP_CACHE decides, per transition,
 * whether the superclass executes it. startActivitySet seeds that storage with the initial step
 * before starting, and restore rebuilds it from the currently active steps. prepareTransition and
 * setStepState pass through to the superclass only for save-point steps.
 */
package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *  Defines persistence of an ActivitySet with steps that have save points defined.
 */
public class SavepointPersistence extends StepPersistence
{
    private static String PROP_NAME_STEP_CACHE = "<<stepStorage>>";

    public SavepointPersistence()
    {
    }
    
    public void executeTransition(RuntimeActivitySet rSet, ActivitySetTransition trans, 
        java.util.List inSteps, java.util.List outSteps, AccessPrivilege accessPrivilege)
    {
        SavepointStorage storage = getStorage(rSet);
        // The superclass runs the transition only when processSavepoint returns true; otherwise
        // nothing is executed for this transition.
        if(storage.processSavepoint(inSteps, outSteps))
        {
            super.executeTransition(rSet, trans, inSteps, outSteps, accessPrivilege);    
        }
    }

    private SavepointStorage getStorage(RuntimeActivitySet rSet)
    {
        // The storage is created lazily on first use and stored on the set, so later calls for the
        // same runtime set reuse it.
        SavepointStorage storage = (SavepointStorage) rSet.getProperty(PROP_NAME_STEP_CACHE);
        if(storage == null)
        {
            storage = new SavepointStorage();
            rSet.setProperty(PROP_NAME_STEP_CACHE, storage);
        }
        return storage;
    }
    
    public int getPersistenceType()
    {
        return 4;
    }
    
    /**
     * Only prepares the transition when all steps are save points.
     */
    public void prepareTransition(RuntimeActivitySet rSet, ActivitySetTransition trans, 
        List steps, AccessPrivilege accessPrivilege)
    {
        Iterator iter = steps.iterator();
        while(iter.hasNext())
        {
            RuntimeActivitySetStep rStep = (RuntimeActivitySetStep) iter.next();
            // One non-save-point step stops preparation; an empty list passes straight to the
            // superclass.
            if(rStep.getActivitySetStep().isSavePoint() == false)
            {
                return;
            }
        }
        super.prepareTransition(rSet, trans, steps, accessPrivilege);
    }

    public void setStepState(RuntimeActivitySet rSet, final RuntimeActivitySetStep rStep,
         int state, AccessPrivilege accessPrivilege)
    {
        if(rStep.getActivitySetStep().isSavePoint())
        {
            super.setStepState(rSet, rStep, state, accessPrivilege);
        }
    }
    
    public void startActivitySet(RuntimeActivitySet rSet, RuntimeActivitySetStep initialStep,
        AccessPrivilege accessPrivilege)
    {
        SavepointStorage storage = getStorage(rSet);
        List activeList = new java.util.LinkedList();
        activeList.add(initialStep);
        // The initial step is recorded as entering with no incoming steps before the superclass
        // starts the set.
        storage.processSavepoint(new LinkedList(), activeList);
        super.startActivitySet(rSet, initialStep, accessPrivilege);
    }

    public void restore(RuntimeActivitySet rSet)
    {
        // A fresh storage replaces any cached one instead of going through getStorage, then one
        // branch is created for each active step.
        SavepointStorage storage = new SavepointStorage();
        rSet.setProperty(PROP_NAME_STEP_CACHE, storage);
        Iterator iter = rSet.getActiveSteps().iterator();
        while(iter.hasNext())
        {
            storage.createBranch((RuntimeActivitySetStep) iter.next());
        }
    }
    
}
