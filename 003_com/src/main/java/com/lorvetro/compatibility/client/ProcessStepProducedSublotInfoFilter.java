package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class can be used to build and execute queries for Produced Sublot Info objects from manufacturing process executions.
 */
public class ProcessStepProducedSublotInfoFilter extends Filter implements Serializable {

    // --- CONSTRUCTOR ---

    public ProcessStepProducedSublotInfoFilter(Server aServer) {
        // Type 190 matches the object type that ProcessStepProducedSublotInfo stamps on its data.
        super((short) 190, aServer);
    }

    // --- SERIALIZATION ---

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }

    // --- GENERAL METHODS ---

    /**
     * Sets search criteria for a BatchKey
     * 
     * @param batchKey long
     * @return ProcessStepProducedSublotInfoFilter
     */
    public ProcessStepProducedSublotInfoFilter forBatchKeyEqualsTo(long batchKey) {
        // Field 5 is the batch key; operator 1 is equality on a key value.
        this.addSearchBy((short) 5, (short) 1, batchKey);
        return this;
    }

    /**
     * Sets search criteria for a BatchFilter
     * 
     * @param batchFilter com.lorvetro.compatibility.client.BatchFilter
     * @return ProcessStepProducedSublotInfoFilter
     */
    public ProcessStepProducedSublotInfoFilter forBatchInFilter(BatchFilter batchFilter) {
        // The form with two codes and a filter nests batchFilter as a sub-query on field 5.
        this.addSearchBy((short) 5, (short) 2, (short) 2, batchFilter);
        return this;
    }

    /**
     * Sets search criteria for a ProcessOrderItemKey
     * 
     * @param processOrderItemKey long
     * @return ProcessStepProducedSublotInfoFilter
     */
    public ProcessStepProducedSublotInfoFilter forProcessOrderItemKeyEqualTo(long processOrderItemKey) {
        this.addSearchBy((short) 8, (short) 1, processOrderItemKey);
        return this;
    }

    /**
     * Sets search criteria for a ProcessOrderItemFilter
     * 
     * @param processOrderItemFilter com.lorvetro.compatibility.client.ProcessOrderItemFilter
     * @return ProcessStepProducedSublotInfoFilter
     */
    public ProcessStepProducedSublotInfoFilter forProcessOrderItemInFilter(ProcessOrderItemFilter processOrderItemFilter) {
        this.addSearchBy((short) 8, (short) 2, (short) 2, processOrderItemFilter);
        return this;
    }

    /**
     * Sets search criteria for a ProcessStepControlRecipeKey
     * 
     * @param processStepControlRecipeKey long
     * @return ProcessStepProducedSublotInfoFilter
     */
    public ProcessStepProducedSublotInfoFilter forProcessStepControlRecipeKeyEqualTo(long processStepControlRecipeKey) {
        this.addSearchBy((short) 9, (short) 1, processStepControlRecipeKey);
        return this;
    }

    /**
     * Sets search criteria for a ProcessStepControlRecipeFilter
     * 
     * @param processStepControlRecipeFilter com.lorvetro.compatibility.client.ProcessStepControlRecipeFilter
     * @return ProcessStepProducedSublotInfoFilter
     */
    public ProcessStepProducedSublotInfoFilter forProcessStepControlRecipeInFilter(ProcessStepControlRecipeFilter processStepControlRecipeFilter) {
        this.addSearchBy((short) 9, (short) 2, (short) 2, processStepControlRecipeFilter);
        return this;
    }

    /**
     * Sets search criteria for a sublot key
     * 
     * @param sublotKey long
     * @return ProcessStepProducedSublotInfoFilter
     */
    public ProcessStepProducedSublotInfoFilter forSublotKeyEqualsTo(long sublotKey) {
        // The sublot key is held by the produced sublot child records, so the search is wrapped in
        // a ProducedSublotFilter and nested under field 2, not placed on this filter directly.
        ProducedSublotFilter filter = new ProducedSublotFilter(getServer());
        filter.forSublotKeyEqualsTo(sublotKey);
        // need to add nested filter levels since properties of a ProducedSublot are flattened.
        this.addSearchBy((short) 2, (short) 2, (short) 5, filter);
        return this;
    }

    /**
     * Sets search criteria for a SublotFilter
     * 
     * @param sublotFilter com.lorvetro.compatibility.client.SublotFilter
     * @return ProcessStepProducedSublotInfoFilter
     */
    public ProcessStepProducedSublotInfoFilter forSublotInFilter(SublotFilter sublotFilter) {
        ProducedSublotFilter filter = new ProducedSublotFilter(getServer());
        filter.forSublotInFilter(sublotFilter);
        // need to add a level since properties of ProducedSublot are being rolled up.
        this.addSearchBy((short) 2, (short) 2, (short) 5, filter);
        return this;
    }

    /**
     * Shortcut to allow searching on a part key rather than having to go through PartFilter, BatchFilter chain.
     * 
     * @param partKey long
     * @return ProcessStepProducedSublotInfoFilter
     */
    public ProcessStepProducedSublotInfoFilter forPartKeyEqualsTo(long partKey) {
        BatchFilter filter = new BatchFilter(getServer());
        // Field 9 of BatchFilter is used for the part key, so this matches produced info whose
        // batch belongs to the part.
        filter.addSearchBy((short) 9, (short) 1, partKey);
        return forBatchInFilter(filter);
    }

    /**
     * Shortcut to allow searching on a part filter rather than having to go through BatchFilter.
     * 
     * @param partFilter com.lorvetro.compatibility.client.PartFilter
     * @return ProcessStepProducedSublotInfoFilter
     */
    public ProcessStepProducedSublotInfoFilter forPartInFilter(PartFilter partFilter) {
        BatchFilter filter = new BatchFilter(getServer());
        filter.addSearchBy((short) 9, (short) 2, (short) 2, partFilter);
        return forBatchInFilter(filter);
    }

}
