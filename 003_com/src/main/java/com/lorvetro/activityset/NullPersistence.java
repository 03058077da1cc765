/*
 * Provides a Persistence implementation that stores nothing: each lifecycle and state callback has
 * an empty body, lookups return null, saveRuntimeSet returns 0 and getPersistenceType reports 1,
 * so calls made through the Persistence interface have no side effects.
 */
package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;

import java.util.List;

public class NullPersistence implements Persistence {

    @Override
    public void executeTransition(RuntimeActivitySet rSet, ActivitySetTransition trans, List inSteps, List outSteps, AccessPrivilege accessPrivilege) {
        // do nothing
    }

    @Override
    public RuntimeActivitySetStep loadRuntimeStepByKey(RuntimeActivitySet rSet, long key) {
        // No step is ever stored, so every key misses and the caller receives null.
        return null;
    }

    @Override
    public void prepareTransition(RuntimeActivitySet rSet, ActivitySetTransition trans, List steps, AccessPrivilege accessPrivilege) {
        // do nothing
    }

    @Override
    public void startActivitySet(RuntimeActivitySet rSet, RuntimeActivitySetStep initialStep, AccessPrivilege accessPrivilege) {
        // do nothing
    }

    @Override
    public void setStepState(RuntimeActivitySet rSet, RuntimeActivitySetStep rStep, int state, AccessPrivilege accessPrivilege) {
        // do nothing

    }

    @Override
    public long saveRuntimeSet(RuntimeActivitySet runtimeActivitySet, AccessPrivilege priv) {
        return 0;
    }

    @Override
    public List getDeactivatedStepKeys(RuntimeActivitySet rSet) {
        // Returns null rather than an empty list, so callers must check for null before iterating;
        // getActivatedStepKeys below behaves the same way.
        return null;
    }

    @Override
    public List getActivatedStepKeys(RuntimeActivitySet rSet) {
        return null;
    }

    @Override
    public int getPersistenceType() {
        return 1;
    }

    @Override
    public void restore(RuntimeActivitySet rtSet) {
    }

}
