package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;
import com.lorvetro.core.eventlog.EventLog;

/**
 * persistence handler which persists every change on RuntimeActivitySet. and RuntimeActivitySetSteps.
 *
 * setting properties on the runtime activity set does not save it!
 *
 */
public class SetPersistence extends NullPersistence
{
    /**
     * {@inheritDoc}
     */
    public void startActivitySet(RuntimeActivitySet rSet, RuntimeActivitySetStep initialStep, AccessPrivilege accessPrivilege)
    {
        try
        {
            // Any failure is logged and not rethrown, so a start that was not saved goes unnoticed
            // by the caller.
            rSet.getServerImpl().getRuntimeActivitySetManager().save(rSet, null, "", accessPrivilege);
        }
        catch (Exception e)
        {
            EventLog.logException(e, StepPersistence.class, "startActivitySet()");
        }
    }

    /**
     * save a runtimeset
     * @param runtimeActivitySet runtime set to save
     * @return primary key of the runtime set
     */
    public long saveRuntimeSet(RuntimeActivitySet runtimeActivitySet, AccessPrivilege accessPrivilege)
    {
        try
        {
            return runtimeActivitySet.getServerImpl().getRuntimeActivitySetManager().saveRuntimeActivitySet(runtimeActivitySet, null, "", accessPrivilege);
        }
        catch (Exception e)
        {
            EventLog.logException(e, StepPersistence.class, "saveRuntimeSet()");
            // Zero is returned when saving fails, so callers cannot tell a failed save from a real
            // key.
            return 0;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public int getPersistenceType()
    {
        // The persistence type number for this handler. SavepointPersistence uses 4 and
        // StepPersistence uses 3.
        return 2;
    }
}
