/*
 * Wraps a DInventoryBatchOperation data object for client code, exposing its quantities, times,
 * status and keys and resolving those keys into related objects through the managers of a
 * ServerImpl. Quantity getters convert raw values with ManagerSupport.createMeasuredValue, while
 * steps, sublots, batches, parts and named paths are fetched from the server's managers. Most
 * lookups catch any exception, log it to EventLog and return null, so a null result can mean
 * either "not set" or "lookup failed". getConsumption and getProduction build on getProcessStep,
 * which caches the step it loads. Only the data object is serialized; readObject re-binds the
 * server to the default server and the step cache starts empty again.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchOperation;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class InventoryBatchOperation extends AbstractClient 
                implements IBoundBase, Serializable 
{
    /**
     * The single non-transient field of this class, so default serialization carries it and
     * nothing else from here; every getter reads from it, and the constructor also hands it to the
     * superclass.
     */
    private DInventoryBatchOperation dOperation = null;
    /**
     * Cache filled by getProcessStep on its first successful lookup; being transient, it is null
     * again after deserialization and is fetched on demand.
     */
    private transient ProcessStep processStep = null;
    /**
     * Transient live server handle; readObject restores it from ServerImpl.getDefaultServer()
     * because it is not written to the stream.
     */
    private transient ServerImpl server = null;


    public InventoryBatchOperation(DInventoryBatchOperation dIBOperation, Server server) 
    {
        super(dIBOperation, server);
        this.dOperation = dIBOperation;
        // The cast requires the passed Server to be a ServerImpl; any other implementation throws
        // ClassCastException here.
        this.server = (ServerImpl)server;
    }


    @Override
    public boolean equals(Object other)
    {
        // instanceof is false for null and for other classes, so those give false without touching
        // dOperation; otherwise only the keys are compared, e.g. two wrappers built from separate
        // data objects that both report key 42 are equal.
        if (other instanceof InventoryBatchOperation)
        {
            InventoryBatchOperation otherOperation = (InventoryBatchOperation)other;
            if (otherOperation.dOperation.getKey() == this.dOperation.getKey())
                return true;
        }
        
        return false;
    }
    
    
    /**
     * Returns the actual amount of the inventory batch consumed in the operation.
     */
    public MeasuredValue getActualSourceQuantity()
    {
        try {
            // Any exception from the conversion is logged and turns into a null result; the other
            // quantity getters follow the same pattern.
            return ManagerSupport.createMeasuredValue(this.dOperation.getActualSourceQuantity(), server);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getActualSourceQuantity()");
        }
        return null;
    }
    
    
    /**
     * Returns the actual amount of inventory produced by the operation.
     */
    public MeasuredValue getActualTargetQuantity()
    {
        try {
            return ManagerSupport.createMeasuredValue(this.dOperation.getActualTargetQuantity(), server);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getActualTargetQuantity()");
        }
        return null;
    }
    
    
    /**
     * Returns the actual transform quantity of the operation.
     */
    public synchronized MeasuredValue getActualTransformQuantity()
    {
        try {
            return ManagerSupport.createMeasuredValue(this.dOperation.getActualTransformQuantity(), server);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getActualTransformQuantity()");
        }
        return null;
    }


    public String getClassType() 
    {
        return "InventoryBatchOperation";       // NON-NLS
    }

    
    /**
     * Returns the time the operation completed.
     */
    public synchronized Time getCompleteTime()
    {
        return toTime(this.dOperation.getCompleteTime());
    }
    

    /**
     * Returns the ProcessStepConsumedSublotInfo which represents this InventoryBatch Operation from 
     * the consumption perspective.
     */
    public ProcessStepConsumedSublotInfo getConsumption()
    {
        try {
            // If getProcessStep returns null, calling getConsumption on it throws
            // NullPointerException, which the catch logs, so the method returns null; otherwise
            // the first entry whose key equals the operation's order step input key is returned.
            Vector<ProcessStepConsumedSublotInfo> consumption = getProcessStep().getConsumption();
            for (int i=0; i<consumption.size(); i++)
            {
                ProcessStepConsumedSublotInfo pscsi = consumption.get(i);
                if (pscsi.getKey() == this.dOperation.getOrderStepInputKey())
                    return pscsi;
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getConsumption()");
        }
        
        return null;            
    }
    
    
    private ISublotContainer getContainer(long containerKey, short containerType)
    {
        try {
            // A type or key of zero or less means no container; e.g. containerKey 0 returns null
            // without asking any manager. The type also selects which object manager is queried.
            if (containerType <= 0 || containerKey <= 0L)
                return null;
            
            Object o = server.getObjectManager(containerType).getObject(containerKey);
            // If the stored object is not an ISublotContainer, the ClassCastException is caught
            // below, logged, and null is returned.
            return (ISublotContainer)o;          
        }
        catch (Exception e) {
            EventLog.logException(e, this, "getContainer()");
        }
        return null;
    }


    /**
     * Returns the contributorId for the container from which inventory will be consumed.
     */
    public synchronized String getContributorId()
    {
        return this.dOperation.getSourceContributorId();
    }
    

    /**
     * Returns the goal amount of the inventory batch to consume in the operation.
     */
    public MeasuredValue getGoalQuantity()
    {
        try {
            return ManagerSupport.createMeasuredValue(this.dOperation.getGoalQuantity(), server);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getGoalQuantity()");
        }
        return null;
    }
    
    
    /**
     * Returns the goal amount of inventory to produce in the operation.
     */
    public synchronized MeasuredValue getGoalTransformQuantity()
    {
        try {
            return ManagerSupport.createMeasuredValue(this.dOperation.getGoalTransformQuantity(), server);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getGoalTransformQuantity()");
        }
        return null;
    }
    
    
    protected Object getInnerData()
    {
        return this.dOperation;
    }
    
    
    public long getKey()
    {
        return this.dOperation.getKey();
    }


    public String getName() 
    {
        return null;
    }

    
    /**
     * Returns the source NamedPath of this operation, or null if none is set.
     */
    public synchronized NamedPath getNamedPath() throws MESException
    {
        // A key of zero or less means no named path is set; an MESException from the manager is
        // not caught and reaches the caller.
        if (this.dOperation.getNamedPathKey() > 0)
            return (NamedPath)server.getNamedPathManager().getObject(this.dOperation.getNamedPathKey());
        return null;
    }


    /**
     * Returns the type of this InventoryBatchOperation.
     */
    public synchronized short getOperationType()
    {
        return this.dOperation.getOperationType();
    }
    
    
    /**
     * Returns the ProcessStep to which this InventoryBatchOperation belongs
     */
    public ProcessStep getProcessStep()
    {
        try {
            // Once a step is cached, later calls return it without contacting the server; with an
            // order step key of zero or less, or after a failed lookup, null is returned and the
            // check runs again on the next call.
            if (this.processStep == null && this.dOperation.getOrderStepKey() > 0)
                this.processStep = (ProcessStep)server.getProcessStepManager().getObject(
                                                            this.dOperation.getOrderStepKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getOrderStepInput()");
        }
        
        return this.processStep;
    }

    
    /**
     * Returns the Sublot that was produced by this operation.
     */
    public Sublot getProducedSublot() 
    {
        // Stays null if the manager throws; the exception is only logged.
        Sublot sublot = null;
        try {
            sublot = getServerImpl().getSublotManager().getSublot(this.dOperation.getProducedSublotKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getProducedSublot()");
        }
        
        return sublot;
    }


    /**
     * Returns the ProcessStepProducedSublotInfo which represents this InventoryBatch Operation from
     * the production perspective.
     */
    public ProcessStepProducedSublotInfo getProduction()
    {
        try {
            // Mirrors getConsumption, but matches the order step output key against the step's
            // production entries.
            Vector<ProcessStepProducedSublotInfo> production = getProcessStep().getProduction();
            for (int i=0; i<production.size(); i++)
            {
                ProcessStepProducedSublotInfo pspsi = production.get(i);
                if (pspsi.getKey() == this.dOperation.getOrderStepOutputKey())
                    return pspsi;
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getProduction()");
        }
        
        return null;            
    }
    
    
    public Batch getSourceBatch() 
    {
        Batch batch = null;
        try {
            // Only a source batch type of 105 leads to a Batch lookup, while
            // getSourceInventoryBatch acts only on 233, so for one operation at most one of the
            // two returns non-null; any other type gives null from both.
            if (this.dOperation.getSourceBatchType() == 105)
                batch = getServerImpl().getBatchManager().getBatch(this.dOperation.getSourceBatchKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getSourceBatch()");
        }
        
        return batch;
    }
    
    
    public short getSourceBatchType() {
        return this.dOperation.getSourceBatchType();
    }


    public String getSourceBatchTypeString() {
        return DataTypeMapper.getClassNameByType(this.dOperation.getSourceBatchType());
    }


    public InventoryBatch getSourceInventoryBatch() 
    {
        InventoryBatch batch = null;
        try {
            if (this.dOperation.getSourceBatchType() == 233)
                batch = server.getInventoryBatchManager().getInventoryBatch(this.dOperation.getSourceBatchKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getSourceInventoryBatch()");
        }
        return batch;
    }


    /**
     * Returns the Part from which this inventory will be consumed.
     */
    public synchronized Part getSourcePart() throws MESException
    {
        // A part key of zero or less returns null; an MESException from the part manager
        // propagates to the caller.
        long partKey = this.dOperation.getSourcePartKey();
        
        if (partKey > 0)
            return (Part)server.getPartManager().getObject(partKey);
        return null;
    }

    
    /**
     * Returns the Sublot used as the input for this operation.
     */
    public Sublot getSourceSublot() 
    {
        Sublot sublot = null;
        try {
            sublot = server.getSublotManager().getSublot(this.dOperation.getSourceSublotKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getSourceSublot()");
        }
        
        return sublot;
    }
    
    
    /**
     * Returns the time the operation was started.
     */
    public synchronized Time getStartTime()
    {
        return toTime(this.dOperation.getStartTime());
    }
    
    
    /**
     * Returns the current status of this operation
     */
    public String getStatus()
    {
        return this.dOperation.getStatus();
    }
    
    
    public Batch getTargetBatch() 
    {
        Batch batch = null;
        try {
            // Same split as the source side: type 105 selects a Batch here, type 233 selects an
            // InventoryBatch in getTargetInventoryBatch.
            if (this.dOperation.getTargetBatchType() == 105)
                batch = getServerImpl().getBatchManager().getBatch(this.dOperation.getTargetBatchKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getTargetBatch()");
        }
        
        return batch;
    }
    
    
    public short getTargetBatchType() {
        return this.dOperation.getTargetBatchType();
    }
    
    
    public synchronized String getTargetBatchTypeString() {
        return DataTypeMapper.getClassNameByType(this.dOperation.getTargetBatchType());
    }


    public InventoryBatch getTargetInventoryBatch() 
    {
        InventoryBatch batch = null;
        try {
            if (this.dOperation.getTargetBatchType() == 233)
                batch = getServerImpl().getInventoryBatchManager().getInventoryBatch(this.dOperation.getTargetBatchKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getTargetInventoryBatch()");
        }
        return batch;
    }

    
    /**
     * Returns the Sublot that contains the inventory produced by this operation.
     */
    public synchronized Sublot getTargetSublot()
    {
        Sublot sublot = null;
        try {
            sublot = server.getSublotManager().getSublot(this.dOperation.getTargetSublotKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getTargetSublot()");
        }
        
        return sublot;
    }
    
    
    /**
     * Returns the Sublot to which the withdrawn inventory was moved. 
     */
    public Sublot getWithdrawalSublot()
    {
        Sublot sublot = null;
        try {
            sublot = getServerImpl().getSublotManager().getSublot(this.dOperation.getWithdrawalSublotKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getWithdrawalSublot()");
        }
        
        return sublot;
    }
    
    
    @Override
    public boolean isAudit() {
        // Constant false, so these wrappers always report themselves as neither audit nor
        // historical records.
        return false;
    }
    
    
    @Override
    public boolean isHistorical() {
        return false;
    }
    
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException 
    {
        aInputStream.defaultReadObject();
        // The transient server is null after defaultReadObject, so it is re-bound here; without
        // this every manager lookup would hit a null server. processStep stays null and reloads
        // lazily.
        server = ServerImpl.getDefaultServer();
    }


    private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
    {
        // Writes only non-transient fields, so dOperation is stored while the server handle and
        // the cached step are not.
        aOutputStream.defaultWriteObject();
    }
}
