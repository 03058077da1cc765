/*
 * Wraps an inventory batch operation data object and turns the keys it stores into live objects
 * through the server's managers. Most getters either pass a field straight through from the data
 * object or look up a related object (sublot, batch, inventory batch, process step, container) by
 * key. On any exception they log it to EventLog and return null; getNamedPath and getSourcePart
 * instead let MESException propagate. The process step is cached after the first successful
 * lookup, and getConsumption and getProduction search its lists. Only the data object is
 * serialized; the server is reattached after reading.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchOperation;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class InventoryBatchOperation extends AbstractClient
        implements IBoundBase, Serializable {

    /**
     * Holds every key and field this wrapper exposes, and is the only state written on
     * serialization. Equality is decided by its key.
     */
    private DInventoryBatchOperation dOperation = null;
    /**
     * Lazily filled by getProcessStep. Being transient, it is null after deserialization and is
     * looked up again on demand.
     */
    private transient ProcessStep processStep = null;
    /**
     * Transient, so readObject must restore it before any lookup method runs.
     */
    transient private ServerImpl server = null;

    public InventoryBatchOperation(DInventoryBatchOperation dIBOperation,
                                   Server server) {
        super(dIBOperation, server);
        this.dOperation = dIBOperation;
        // The cast throws ClassCastException when the Server passed in is not a ServerImpl.
        this.server = (ServerImpl) server;
    }

    @Override
    public boolean equals(Object other) {
        // Two wrappers are equal when their data objects carry the same primitive key, e.g. keys
        // 42 and 42, even if the data objects are different instances. Objects of any other class
        // are never equal.
        if (other instanceof InventoryBatchOperation) {
            InventoryBatchOperation otherOperation =
                    (InventoryBatchOperation) other;
            if (otherOperation.dOperation.getKey() == this.dOperation.getKey()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the stored actual source quantity with ManagerSupport against this server. Any
     * failure is logged and yields null rather than an exception.
     */
    public MeasuredValue getActualSourceQuantity() {
        try {
            return ManagerSupport.createMeasuredValue(dOperation.
                    getActualSourceQuantity(), server);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getActualSourceQuantity()");
        }
        return null;
    }

    public MeasuredValue getActualTargetQuantity() {
        try {
            return ManagerSupport.createMeasuredValue(dOperation.
                    getActualTargetQuantity(), server);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getActualTargetQuantity()");
        }
        return null;
    }

    /**
     * Same conversion as the source and target variants, but synchronized on this wrapper.
     */
    public synchronized MeasuredValue getActualTransformQuantity() {
        try {
            return ManagerSupport.createMeasuredValue(dOperation.
                    getActualTransformQuantity(), server);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getActualTransformQuantity()");
        }
        return null;
    }

    @Override
    public String getClassType() {
        return "InventoryBatchOperation";
    }

    public synchronized Time getCompleteTime() {
        return toTime(dOperation.getCompleteTime());
    }

    /**
     * Scans the process step's consumption list in order and returns the first entry whose key
     * equals the stored step input key. It returns null when nothing matches, or on any exception,
     * including when getProcessStep yields null.
     */
    public ProcessStepConsumedSublotInfo getConsumption() {
        try {
            Vector<ProcessStepConsumedSublotInfo> consumption =
                    getProcessStep().getConsumption();
            ProcessStepConsumedSublotInfo pscsi;
            for (int i = 0; i < consumption.size(); i++) {
                pscsi = consumption.get(i);
                if (pscsi.getKey() == dOperation.getOrderStepInputKey()) {
                    return pscsi;
                }
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getConsumption()");
        }
        return null;
    }

    private ISublotContainer getContainer(long containerKey, short containerType) {
        try {
            // A non-positive key or type short-circuits to null without asking any manager.
            if (containerType <= 0 || containerKey <= 0) {
                return null;
            } else {
                // The container type chooses which object manager is queried. A result that is not
                // an ISublotContainer fails the cast, which is logged, and null is returned.
                Object o = server.getObjectManager(containerType).getObject(containerKey);
                return (ISublotContainer) o;
            }
        }
        catch (Exception e) {
            EventLog.logException(e, this, "getContainer()");
            return null;
        }
    }

    public synchronized String getContributorId() {
        return dOperation.getSourceContributorId();
    }

    public MeasuredValue getGoalQuantity() {
        try {
            return ManagerSupport.createMeasuredValue(
                    dOperation.getGoalQuantity(), server);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getGoalQuantity()");
        }
        return null;
    }

    public synchronized MeasuredValue getGoalTransformQuantity() {
        try {
            return ManagerSupport.createMeasuredValue(
                    dOperation.getGoalTransformQuantity(), server);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getGoalTransformQuantity()");
        }
        return null;
    }

    @Override
    protected Object getInnerData() {
        return dOperation;
    }

    public long getKey() {
        return dOperation.getKey();
    }

    @Override
    public String getName() {
        // Always null; this operation exposes no name.
        return null;
    }

    public synchronized NamedPath getNamedPath() throws MESException {
        // Only a positive key triggers a lookup; key 0 returns null. MESException from the manager
        // reaches the caller.
        if (dOperation.getNamedPathKey() > 0) {
            return (NamedPath) server.getNamedPathManager().getObject(dOperation.
                    getNamedPathKey());
        }
        return null;
    }

    public synchronized short getOperationType() {
        return dOperation.getOperationType();
    }

    public ProcessStep getProcessStep() {
        try {
            // Lookup happens only while nothing is cached and the step key is positive. If the
            // manager returns null, the field stays null and the next call tries again. Key 0
            // returns null every time without a query.
            if (processStep == null &&
                dOperation.getOrderStepKey() > 0) {
                processStep = (ProcessStep) server.getProcessStepManager().
                              getObject(dOperation.getOrderStepKey());
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getOrderStepInput()");
        }
        return processStep;
    }

    public Sublot getProducedSublot() {
        Sublot sublot = null;
        try {
            // The stored key is passed through unchecked, so the result is whatever the sublot
            // manager returns for it.
            sublot = (Sublot) getServerImpl().getSublotManager().getSublot(
                dOperation.getProducedSublotKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getProducedSublot()");
        }
        return sublot;
    }

    /**
     * Mirrors getConsumption, matching entries of the production list against the stored step
     * output key instead.
     */
    public ProcessStepProducedSublotInfo getProduction() {
        try {
            Vector <ProcessStepProducedSublotInfo> production =
                getProcessStep().getProduction();
            ProcessStepProducedSublotInfo pspsi;
            for (int i = 0; i < production.size(); i++) {
                pspsi = production.get(i);
                if (pspsi.getKey() == dOperation.getOrderStepOutputKey()) {
                    return pspsi;
                }
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getProduction()");
        }
        return null;
    }

    public Batch getSourceBatch() {
        Batch batch = null;
        try {
            // The sublot manager is only consulted for type code 105; any other code returns null
            // with no lookup.
            if (dOperation.getSourceBatchType() == 105) {
                batch = (Batch) (getServerImpl().getBatchManager().getBatch(
                    dOperation.getSourceBatchKey()));
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getSourceBatch()");
        }
        return batch;
    }

    public short getSourceBatchType() {
        return dOperation.getSourceBatchType();
    }

    public String getSourceBatchTypeString() {
        // Translates the numeric type code into a class name through DataTypeMapper.
        return DataTypeMapper.getClassNameByType(
                                    dOperation.getSourceBatchType());
    }

    public InventoryBatch getSourceInventoryBatch() {
        InventoryBatch batch = null;
        try {
            // Only type code 233 is resolved through the inventory batch manager, so at most one
            // of getSourceBatch and this method returns an object for a given code.
            if (dOperation.getSourceBatchType() == 233) {
                batch = (InventoryBatch) (server.getInventoryBatchManager().getInventoryBatch(
                        dOperation.getSourceBatchKey()));
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getSourceInventoryBatch()");
        }
        return batch;
    }

    public synchronized Part getSourcePart() throws MESException {
        long partKey = dOperation.getSourcePartKey();
        // Non-positive part keys give null. Manager exceptions propagate as MESException instead
        // of being logged.
        if (partKey > 0) {
            return (Part) server.getPartManager().getObject(partKey);
        }
        return null;
    }

    public Sublot getSourceSublot() {
        Sublot sublot = null;
        try {
            sublot = (Sublot) (server.getSublotManager().getSublot(dOperation.getSourceSublotKey()));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getSourceSublot()");
        }
        return sublot;
    }

    public synchronized Time getStartTime() {
        return toTime(dOperation.getStartTime());
    }

    public String getStatus() {
        return dOperation.getStatus();
    }

    public Batch getTargetBatch() {
        Batch batch = null;
        try {
            // Same type-code gate as getSourceBatch, applied to the target type and key.
            if (dOperation.getTargetBatchType() == 105) {
                batch = (Batch) (getServerImpl().getBatchManager().getBatch(dOperation.getTargetBatchKey()));
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getTargetBatch()");
        }
        return batch;
    }

    public short getTargetBatchType() {
        return dOperation.getTargetBatchType();
    }

    public synchronized String getTargetBatchTypeString() {
        return DataTypeMapper.getClassNameByType(dOperation.getTargetBatchType());
    }

    public InventoryBatch getTargetInventoryBatch() {
        InventoryBatch batch = null;
        try {
            // Target counterpart of getSourceInventoryBatch, resolved only for type code 233.
            if (dOperation.getTargetBatchType() == 233) {
                batch = (InventoryBatch) (getServerImpl().
                                     getInventoryBatchManager().
                                     getInventoryBatch(dOperation.getTargetBatchKey()));
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getTargetInventoryBatch()");
        }
        return batch;
    }

    public synchronized Sublot getTargetSublot() {
        Sublot sublot = null;
        try {
            // Unlike most other sublot getters it is synchronized, and it looks up the target
            // sublot key through the server field.
            sublot = (Sublot) (server.getSublotManager().getSublot(dOperation.getTargetSublotKey()));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getTargetSublot()");
        }
        return sublot;
    }

    public Sublot getWithdrawalSublot() {
        Sublot sublot = null;
        try {
            sublot = (Sublot) (getServerImpl().getSublotManager().getSublot(dOperation.
                    getWithdrawalSublotKey()));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getWithdrawalSublot()");
        }
        return sublot;
    }

    @Override
    public boolean isAudit() {
        return false;
    }

    @Override
    public boolean isHistorical() {
        return false;
    }

    private void readObject(java.io.
                            ObjectInputStream aInputStream) throws ClassNotFoundException,
            IOException {
       //handle serialization
       aInputStream.defaultReadObject();
       // After default reading restores dOperation, the transient server is reattached to the
       // default server so lookups work again. processStep remains null until getProcessStep
       // reloads it.
       server = ServerImpl.getDefaultServer();
     }

     /**
      * Default writing skips the transient server and cached process step, so only dOperation and
      * inherited serializable state are written.
      */
     private void writeObject(java.io.ObjectOutputStream aOutputStream) throws
             IOException {
       //handle serialization
       aOutputStream.defaultWriteObject();
     }
}
