/*
 * Declares the storage contract for a running activity set: starting it with its initial step,
 * preparing and executing a transition with its incoming and outgoing steps, recording a step's
 * state, listing activated and deactivated step keys, loading a step by key, saving the set for a
 * long key, and restoring it. startActivitySet, both transition calls, setStepState and
 * saveRuntimeSet take an AccessPrivilege.
 */
package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;
import com.lorvetro.shopflow.common.constants.IActivitySetPersistenceType;

import java.util.List;

public interface Persistence extends IActivitySetPersistenceType {

    void startActivitySet(RuntimeActivitySet rSet, RuntimeActivitySetStep initialStep, AccessPrivilege privilege);

    void prepareTransition(RuntimeActivitySet rSet, ActivitySetTransition trans, List inSteps, AccessPrivilege privilege);

    void executeTransition(RuntimeActivitySet rSet, ActivitySetTransition trans, List inSteps, List outSteps, AccessPrivilege privilege);

    void setStepState(RuntimeActivitySet rSet, RuntimeActivitySetStep step, int stepState, AccessPrivilege privilege);

    List getDeactivatedStepKeys(RuntimeActivitySet rSet);

    List getActivatedStepKeys(RuntimeActivitySet rSet);

    RuntimeActivitySetStep loadRuntimeStepByKey(RuntimeActivitySet rSet, long key);

    long saveRuntimeSet(RuntimeActivitySet runtimeActivitySet, AccessPrivilege priv);

    int getPersistenceType();

    void restore(RuntimeActivitySet rSet);
}
