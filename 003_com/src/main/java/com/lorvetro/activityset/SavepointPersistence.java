package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * persistence handler for savepoints.
 * steps are persisted only if all require states are SavePoint steps.
 * all other steps are cached.
 */
public class SavepointPersistence extends StepPersistence
{

    /*
     * some properties used to control this persistence handler
     */
    /**
     * name of property which stores the step cache object.
     */
    private static String PROP_NAME_STEP_CACHE = "<<stepStorage>>";

    /**
     * save a transition to some steps
     * @param rSet context of the transitions
     * @param trans transition to save
     * @param inSteps deactivated steps
     * @param outSteps activated steps
     * @param accessPrivilege user
     */
    public void executeTransition (final RuntimeActivitySet rSet, final ActivitySetTransition trans, final List inSteps, final List outSteps,
        final AccessPrivilege accessPrivilege)
    {
		// The storage lives as a property on the set, so each runtime set keeps its own cache.
		SavepointStorage storage = getStorage (rSet);
		// Only transitions that enter savepoint steps reach the database; every other transition
		// is only recorded in the cache.
		if (storage.processSavepoint (inSteps, outSteps))
		{
		    super.executeTransition(rSet, trans, inSteps, outSteps, accessPrivilege);
		}
    }

    private SavepointStorage getStorage(final RuntimeActivitySet rSet)
    {
        // Created lazily the first time a set uses this handler.
        SavepointStorage storage = (SavepointStorage) rSet.getProperty (PROP_NAME_STEP_CACHE);
        if (storage == null)
        {
            storage = new SavepointStorage();
            rSet.setProperty (PROP_NAME_STEP_CACHE, storage);
        }
        return storage;
    }

    /**
     * {@inheritDoc}
     */
    public int getPersistenceType()
    {
        return 4;
    }

    /**
     * {@inheritDoc}
     */
    public void prepareTransition(RuntimeActivitySet rSet, ActivitySetTransition trans, final List steps,
        AccessPrivilege accessPrivilege)
    {
        // Preparation is persisted only when every step is a savepoint; a single non-savepoint
        // step skips it entirely.
        Iterator iter = steps.iterator();
        while (iter.hasNext())
        {
            RuntimeActivitySetStep rStep = (RuntimeActivitySetStep) iter.next();
            if (! rStep.getActivitySetStep().isSavePoint())
            {
                return;
            }
        }
        super.prepareTransition(rSet, trans, steps, accessPrivilege);
    }

    /**
     * {@inheritDoc}
     */
    public void setStepState(RuntimeActivitySet rSet, RuntimeActivitySetStep rStep, final int state,
        final AccessPrivilege accessPrivilege)
    {
        // State changes of non-savepoint steps are not persisted and are lost on restore.
        if (rStep.getActivitySetStep().isSavePoint())
        {
            super.setStepState(rSet, rStep, state, accessPrivilege);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void startActivitySet(RuntimeActivitySet rSet, RuntimeActivitySetStep initialStep, AccessPrivilege accessPrivilege)
    {
		SavepointStorage storage = getStorage (rSet);
		// The initial step opens the first branch as if a transition had activated it, with
		// nothing deactivated.
		List activeList = new LinkedList ();
		activeList.add (initialStep);
		storage.processSavepoint (new LinkedList(), activeList);
		// The set itself is always persisted at start, whether or not the initial step is a
		// savepoint.
		super.startActivitySet(rSet, initialStep, accessPrivilege);
    }
    
    /**
     * {@inheritDoc}
     */
    public void restore(RuntimeActivitySet rSet)
    {
        // create new branches - cache is always empty, when RuntimeSet is reconstructed
		SavepointStorage storage = new SavepointStorage();
		// This replaces any existing cache; steps cached before the restore are not recovered.
		rSet.setProperty (PROP_NAME_STEP_CACHE, storage);

		// Each active step starts a fresh branch, so later transitions out of it can find a branch
		// to extend.
		Iterator iter = rSet.getActiveSteps ().iterator();
		while (iter.hasNext())
		{
		    RuntimeActivitySetStep rStep = (RuntimeActivitySetStep) iter.next();
		    storage.createBranch (rStep);
		}
    }
    
    
}
