/*
 * Wraps a resource history record for a work center: the work center is resolved on demand from
 * the record's resource key, and its name and the record's route, step and condition names are
 * exposed. As with the filter, writeObject calls getInnerData before the default write.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WorkCenterHistory extends ResourceObjectHistory implements IBoundObject, Serializable {

    protected WorkCenterHistory(DResourceObjectHistory dresourceObjectHistory, Server server) {
        super(dresourceObjectHistory, server);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Returns null whenever the work center cannot be resolved; getWorkCenterName simply delegates
     * here.
     */
    public String getName() {
        WorkCenter o = getWorkCenter();
        return o != null ? o.getName() : null;
    }

    public String getWorkCenterName() {
        return getName();
    }

    /**
     * Any exception while resolving is logged and turned into null, so callers see null rather
     * than an exception.
     */
    public WorkCenter getWorkCenter() {
        try {
            return _getWorkCenter(getResourceKey());
        } catch (Exception x) {
            EventLog.logException(x, this, "getWorkCenter()");
            return null;
        }
    }

    /**
     * After the base setup, the history's route and step names are copied into the target, and its
     * condition name goes into the operation name.
     */
    protected void setupDCInstance(DCInstance target) {
        super.setupDCInstance(target);
        target.setRouteName(getResourceRouteName());
        target.setRouteStepName(getResourceStepName());
        target.setOperationName(getResourceConditionName());
    }

}
