package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;
import com.lorvetro.core.eventlog.EventLog;

import java.util.List;

/**
 * persistence handler which persists every change on RuntimeActivitySet. and RuntimeActivitySetSteps.
 *
 * setting properties on the runtime activity set does not save it!
 */
public class StepPersistence extends SetPersistence
{
    /**
     * starts an activity set
     */
    public void startActivitySet(RuntimeActivitySet rSet, RuntimeActivitySetStep initialStep, AccessPrivilege accessPrivilege)
    {
        try
        {
            // Each method below logs failures and swallows them, so persistence errors never reach
            // the runtime.
            rSet.getServerImpl().getRuntimeActivitySetManager().persistRuntimeActivitySetStarted(rSet, initialStep, null, "", accessPrivilege);
        }
        catch (Exception e)
        {
            EventLog.logException(e, SetPersistence.class, "startActivitySet()");
        }
    }

    /**
     * prepare a transition to persist
     * @param rSet context of the transitions
     * @param trans transition to save
     * @param steps deactivated steps
     * @param accessPrivilege user
     */
    public void prepareTransition(RuntimeActivitySet rSet, ActivitySetTransition trans, final List steps,
        AccessPrivilege accessPrivilege)
    {
        try
        {
            // Only the deactivated steps are passed on; the steps a transition will activate are
            // not persisted here.
            rSet.getServerImpl().getRuntimeActivitySetManager().persistTransitionPrepared(rSet, trans, steps, null, "", accessPrivilege);
        }
        catch (Exception e)
        {
            EventLog.logException(e, SetPersistence.class, "prepareTransition()");
        }
    }

    /**
     * save a transition to some steps
     * @param rSet context of the transitions
     * @param trans transition to save
     * @param inSteps deactivated steps
     * @param outSteps activated steps
     * @param accessPrivilege user
     */
    public void executeTransition (final RuntimeActivitySet rSet, final ActivitySetTransition trans, final List inSteps,
        final List outSteps, final AccessPrivilege accessPrivilege)
    {
        try
        {
            // SavepointPersistence may already have replaced inSteps with the cached steps.
            rSet.getServerImpl().getRuntimeActivitySetManager().persistTransitionExecuted(rSet, trans, inSteps, outSteps, null, "", accessPrivilege);
        }
        catch (Exception e)
        {
            EventLog.logException(e, SetPersistence.class, "executeTransition()");
        }
    }

    /**
     * gets deactivated steps of the specified runtime set
     * @param rSet runtime set
     * @return deactivated steps
     */
    public List getDeactivatedStepKeys (final RuntimeActivitySet rSet)
    {
        try
        {
            return rSet.getServerImpl().getRuntimeActivitySetManager().getDeactivatedStepKeysByRuntimeActivitySetKey(rSet.getKey());
        }
        catch (Exception e)
        {
            EventLog.logException(e, SetPersistence.class, "getDeactivatedStepKeys()");
            // Null here means the lookup failed, unlike an empty list, which means no steps.
            return null;
        }
    }

    /**
     * gets activated steps of the specified runtime set
     * @param rSet runtime set
     * @return activated steps
     */
    public List getActivatedStepKeys(RuntimeActivitySet rSet)
    {
        try
        {
            return rSet.getServerImpl().getRuntimeActivitySetManager().getActivatedStepKeysByRuntimeActivitySetKey(rSet.getKey());
        }
        catch (Exception e)
        {
            EventLog.logException(e, SetPersistence.class, "getActivatedStepKeys()");
            return null;
        }
    }

    /**
     * loads a single runtime set step from persistence
     * @param rSet runtime set
     * @param key key of the step
     * @return step object
     */
    public RuntimeActivitySetStep loadRuntimeStepByKey(RuntimeActivitySet rSet, final long key)
    {
        try
        {
            return rSet.getServerImpl().getRuntimeActivitySetManager().getRuntimeActivitySetStep(rSet, key);
        }
        catch (Exception e)
        {
            EventLog.logException(e, SetPersistence.class, "loadRuntimeStepByKey()");
            // Null means the load failed; the key may still exist in storage.
            return null;
        }
    }

    /**
     * persists a changed step state.
     * @param rSet runtime set
     * @param rStep runtime activityset step
     * @param state new state of the runtime step
     * @param accessPrivilege user which initiated the state change
     */
    public void setStepState(RuntimeActivitySet rSet, RuntimeActivitySetStep rStep, final int state,
        final AccessPrivilege accessPrivilege)
    {
        try
        {
            // The set is not passed along; only the step is persisted.
            rSet.getServerImpl().getRuntimeActivitySetManager().persistStepStateChanged(rStep, state, null, "", accessPrivilege);
        }
        catch (Exception e)
        {
            EventLog.logException(e, SetPersistence.class, "setStepState()");
        }
    }

    /**
     * {@inheritDoc}
     */
    public int getPersistenceType()
    {
        // Overrides SetPersistence's 2 with this handler's own type number.
        return 3;
    }
}
