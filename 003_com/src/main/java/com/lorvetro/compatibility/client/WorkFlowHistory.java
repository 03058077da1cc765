/*
 * Wraps a workflow history record. The workflow name is looked up through the referenced workflow
 * rather than stored on the record, and any lookup failure is logged and turned into null.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WorkFlowHistory extends ResourceObjectHistory implements IBoundObject, Serializable {

    protected WorkFlowHistory(DResourceObjectHistory dresourceObjectHistory, Server server) {
        super(dresourceObjectHistory, server);
    }

    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
        // Always perform the default de-serialization first.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        // Make sure the inner data is loaded before serializing.
        getInnerData();

        // Perform the default serialization for all non-transient, non-static
        // fields
        aOutputStream.defaultWriteObject();
    }

    @Override
    public String getName() {
        // Returns null both when no workflow is found and when the lookup throws, because
        // getWorkFlow catches the exception.
        WorkFlow o = getWorkFlow();
        return o != null ? o.getName() : null;
    }

    public String getWorkFlowName() {
        return getName();
    }

    public WorkFlow getWorkFlow() {
        try {
            // Any exception from the key lookup is logged with this object as its source and
            // yields null, so callers must handle a null workflow.
            return _getWorkFlow(getResourceKey());
        } catch (Exception x) {
            EventLog.logException(x, this, "getWorkFlow()");
            return null;
        }
    }

    @Override
    protected void setupDCInstance(DCInstance target) {
        // After the parent setup, the resource's route, step and condition names are copied onto
        // the target, and the condition name is stored as the operation name.
        super.setupDCInstance(target);
        target.setRouteName(getResourceRouteName());
        target.setRouteStepName(getResourceStepName());
        target.setOperationName(getResourceConditionName());
    }
}
