/*
 * Builds search criteria for inventory batch operation queries on top of Filter. Each for...
 * method records one condition by calling addSearchBy with an attribute code, a comparison code
 * and a value, then returns this so calls can be chained; e.g. new
 * InventoryBatchOperationFilter(server).forStatusEqualTo(s).forStartTimeLessThan(t) records two
 * conditions on the same instance. orderByStartTime records a sort through addOrderBy instead. The
 * constructor passes a fixed type code to Filter.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IInventoryBatchOperationFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class InventoryBatchOperationFilter extends Filter implements IInventoryBatchOperationFilterAttributes, Serializable 
{
    /**
     * Type code 236 and the server go unchanged to Filter; every instance uses the same code.
     */
    public InventoryBatchOperationFilter(Server server) {
        super((short) 236, server);
    }
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException 
    {
        // Only default deserialization runs here; no server handle is looked up again.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
    {
        // getInnerData runs before the default write and its return value is discarded, so only
        // any effect it has on inherited state can change what gets written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    
    /**
     * All four actual source quantity methods use attribute code 4 and differ only in the
     * comparison code: 4 for GreaterThan, 6 for GreaterThanOrEqualTo, 5 for LessThan, 7 for
     * LessThanOrEqualTo. Every quantity group below repeats this pairing.
     */
    public InventoryBatchOperationFilter forActualSourceQuantityGreaterThan(MeasuredValue mv) 
    {
        addSearchBy((short) 4, (short) 4, mv);
        return this; 
    }
    
    public InventoryBatchOperationFilter forActualSourceQuantityGreaterThanOrEqualTo(MeasuredValue mv) 
    {
        addSearchBy((short) 4, (short) 6, mv);
        return this; 
    }
    
    
    public InventoryBatchOperationFilter forActualSourceQuantityLessThan(MeasuredValue mv) 
    {
        addSearchBy((short) 4, (short) 5, mv);
        return this; 
    }
    
    public InventoryBatchOperationFilter forActualSourceQuantityLessThanOrEqualTo(MeasuredValue mv) 
    {
        addSearchBy((short) 4, (short) 7, mv);
        return this; 
    }
    
    
    /**
     * Actual target quantity uses attribute code 5 with the same four comparison codes.
     */
    public InventoryBatchOperationFilter forActualTargetQuantityGreaterThan(MeasuredValue mv) 
    {
        addSearchBy((short) 5, (short) 4, mv);
        return this; 
    }
    
    public InventoryBatchOperationFilter forActualTargetQuantityGreaterThanOrEqualTo(MeasuredValue mv) 
    {
        addSearchBy((short) 5, (short) 6, mv);
        return this; 
    }
    
    
    public InventoryBatchOperationFilter forActualTargetQuantityLessThan(MeasuredValue mv) 
    {
        addSearchBy((short) 5, (short) 5, mv);
        return this; 
    }
    
    public InventoryBatchOperationFilter forActualTargetQuantityLessThanOrEqualTo(MeasuredValue mv) 
    {
        addSearchBy((short) 5, (short) 7, mv);
        return this; 
    }    
    
    
    /**
     * Actual transform quantity uses attribute code 6, again with comparison codes 4, 6, 5 and 7.
     */
    public InventoryBatchOperationFilter forActualTransformQuantityGreaterThan(MeasuredValue mv) 
    {
        addSearchBy((short) 6, (short) 4, mv);
        return this; 
    }
    
    public InventoryBatchOperationFilter forActualTransformQuantityGreaterThanOrEqualTo(MeasuredValue mv) 
    {
        addSearchBy((short) 6, (short) 6, mv);
        return this; 
    }
    
    public InventoryBatchOperationFilter forActualTransformQuantityLessThan(MeasuredValue mv) 
    {
        addSearchBy((short) 6, (short) 5, mv);
        return this; 
    }
    
    public InventoryBatchOperationFilter forActualTransformQuantityLessThanOrEqualTo(MeasuredValue mv) 
    {
        addSearchBy((short) 6, (short) 7, mv);
        return this; 
    }
    
    
    /**
     * Complete time uses attribute code 7. Codes 6 and 5 appear in the plain time methods, while
     * 15 and 14 appear only in the TimeOfDay variants.
     */
    public InventoryBatchOperationFilter forCompleteTimeGreaterThanOrEqualTo(Time time) 
    {
        addSearchBy((short) 7, (short) 6, time);
        return this; 
    }
    
    public InventoryBatchOperationFilter forCompleteTimeOfDayGreaterThanOrEqualTo(Time time) 
    {
        addSearchBy((short) 7, (short) 15, time);
        return this; 
    }
    
    
    public InventoryBatchOperationFilter forCompleteTimeLessThan(Time time) 
    {
        addSearchBy((short) 7, (short) 5, time);
        return this; 
    }
    
    public InventoryBatchOperationFilter forCompleteTimeOfDayLessThan(Time time) 
    {
        addSearchBy((short) 7, (short) 14, time);
        return this; 
    }
    
    
    /**
     * Goal quantity uses attribute code 8 with the shared quantity comparison codes.
     */
    public InventoryBatchOperationFilter forGoalQuantityGreaterThan(MeasuredValue mv) 
    {
        addSearchBy((short) 8, (short) 4, mv);
        return this; 
    }
    
    public InventoryBatchOperationFilter forGoalQuantityGreaterThanOrEqualTo(MeasuredValue mv) 
    {
        addSearchBy((short) 8, (short) 6, mv);
        return this; 
    }

    
    public InventoryBatchOperationFilter forGoalQuantityLessThan(MeasuredValue mv) 
    {
        addSearchBy((short) 8, (short) 5, mv);
        return this; 
    }
    
    public InventoryBatchOperationFilter forGoalQuantityLessThanOrEqualTo(MeasuredValue mv) 
    {
        addSearchBy((short) 8, (short) 7, mv);
        return this; 
    }
    
    
    /**
     * Goal transform quantity uses attribute code 9; its LessThanOrEqualTo method sits after
     * forKeyEqualTo but follows the same pattern.
     */
    public InventoryBatchOperationFilter forGoalTransformQuantityGreaterThan(MeasuredValue mv) 
    {
        addSearchBy((short) 9, (short) 4, mv);
        return this; 
    }
    
    public InventoryBatchOperationFilter forGoalTransformQuantityGreaterThanOrEqualTo(MeasuredValue mv) 
    {
        addSearchBy((short) 9, (short) 6, mv);
        return this; 
    }

    
    public InventoryBatchOperationFilter forGoalTransformQuantityLessThan(MeasuredValue mv) 
    {
        addSearchBy((short) 9, (short) 5, mv);
        return this; 
    }
    

    /**
     * Key matching uses attribute code 2 with comparison code 1, the code passed by every EqualTo
     * method in this file.
     */
    public InventoryBatchOperationFilter forKeyEqualTo(long value) {
        addSearchBy((short) 2, (short) 1, value);
        return this;
    }


    public InventoryBatchOperationFilter forGoalTransformQuantityLessThanOrEqualTo(MeasuredValue mv) 
    {
        addSearchBy((short) 9, (short) 7, mv);
        return this; 
    }
    
    
    public InventoryBatchOperationFilter forNamedPathKeyEqualTo(long value) {
        addSearchBy((short) 10, (short) 1, value);
        return this;
    }

    
    /**
     * The operation type takes a short, as do the batch type, container type and source type
     * filters; key filters take a long.
     */
    public InventoryBatchOperationFilter forOperationTypeEqualTo(short value) {
        addSearchBy((short) 11, (short) 1, value);
        return this;
    }

    
    public InventoryBatchOperationFilter forOrderStepInputKeyEqualTo(long value) {
        addSearchBy((short) 12, (short) 1, value);
        return this;
    }

    
    public InventoryBatchOperationFilter forOrderStepKeyEqualTo(long value) {
        addSearchBy((short) 13, (short) 1, value);
        return this;
    }

    
    public InventoryBatchOperationFilter forOrderStepOutputKeyEqualTo(long value) {
        addSearchBy((short) 14, (short) 1, value);
        return this;
    }


    public InventoryBatchOperationFilter forProducedSublotKeyEqualTo(long value) {
        addSearchBy((short) 15, (short) 1, value);
        return this;
    }
    
    
    public InventoryBatchOperationFilter forSourceBatchKeyEqualTo(long value) {
        addSearchBy((short) 16, (short) 1, value);
        return this;
    }
    
    
    public InventoryBatchOperationFilter forSourceBatchTypeEqualTo(short value) {
        addSearchBy((short) 17, (short) 1, value);
        return this;
    }
    
    
    public InventoryBatchOperationFilter forSourceContainerKeyEqualTo(long value) {
        addSearchBy((short) 18, (short) 1, value);
        return this;
    }
    
    
    public InventoryBatchOperationFilter forSourceContainerTypeEqualTo(short value) {
        addSearchBy((short) 19, (short) 1, value);
        return this;
    }
    
    
    /**
     * Source contributor id is attribute code 20 with three matching styles: comparison code 10
     * for Containing, 1 for EqualTo and 8 for StartingWith. Status, at attribute code 24, uses the
     * same three codes.
     */
    public InventoryBatchOperationFilter forSourceContributorIdContaining(String value) {
        addSearchBy((short) 20, (short) 10, value);
        return this;
    }

    
    public InventoryBatchOperationFilter forSourceContributorIdEqualTo(String value) {
        addSearchBy((short) 20, (short) 1, value);
        return this;
    }    

    
    public InventoryBatchOperationFilter forSourceContributorIdStartingWith(String value) {
        addSearchBy((short) 20, (short) 8, value);
        return this;
    }

    
    public InventoryBatchOperationFilter forSourcePartKeyEqualTo(long value) {
        addSearchBy((short) 21, (short) 1, value);
        return this;
    }    

    
    public InventoryBatchOperationFilter forSourceSublotKeyEqualTo(long value) {
        addSearchBy((short) 21, (short) 1, value);
        return this;
    }    

    
    public InventoryBatchOperationFilter forSourceTypeEqualTo(short value) {
        addSearchBy((short) 22, (short) 1, value);
        return this;
    }
    
    
    /**
     * Site number uses attribute code 3 and takes an int value.
     */
    public InventoryBatchOperationFilter forSiteNumberEqualTo(int value) {
        addSearchBy((short) 3, (short) 1, value);
        return this;
    }

    
    /**
     * Start time uses attribute code 23 with the same four time comparison codes as complete time:
     * 6, 15, 5 and 14.
     */
    public InventoryBatchOperationFilter forStartTimeGreaterThanOrEqualTo(Time time) 
    {
        addSearchBy((short) 23, (short) 6, time);
        return this; 
    }
    
    public InventoryBatchOperationFilter forStartTimeOfDayGreaterThanOrEqualTo(Time time) 
    {
        addSearchBy((short) 23, (short) 15, time);
        return this; 
    }
    
    public InventoryBatchOperationFilter forStartTimeLessThan(Time time) 
    {
        addSearchBy((short) 23, (short) 5, time);
        return this; 
    }    
    
    public InventoryBatchOperationFilter forStartTimeOfDayLessThan(Time time) 
    {
        addSearchBy((short) 23, (short) 14, time);
        return this; 
    }
    
    
    /**
     * Status filters take a String; the value is passed on as given.
     */
    public InventoryBatchOperationFilter forStatusContaining(String value) {
        addSearchBy((short) 24, (short) 10, value);
        return this;
    }

    
    public InventoryBatchOperationFilter forStatusEqualTo(String value) {
        addSearchBy((short) 24, (short) 1, value);
        return this;
    }
    
    
    public InventoryBatchOperationFilter forStatusStartingWith(String value) {
        addSearchBy((short) 24, (short) 8, value);
        return this;
    }
    
    
    /**
     * Target batch key and type use attribute codes 25 and 26, separate from the source batch
     * codes 16 and 17.
     */
    public InventoryBatchOperationFilter forTargetBatchKeyEqualTo(long value) {
        addSearchBy((short) 25, (short) 1, value);
        return this;
    }
    
    
    public InventoryBatchOperationFilter forTargetBatchTypeEqualTo(short value) {
        addSearchBy((short) 26, (short) 1, value);
        return this;
    }
    
    
    /**
     * Target container key and type use attribute codes 27 and 28, separate from the source
     * container codes 18 and 19.
     */
    public InventoryBatchOperationFilter forTargetContainerKeyEqualTo(long value) {
        addSearchBy((short) 27, (short) 1, value);
        return this;
    }
    
    
    public InventoryBatchOperationFilter forTargetContainerTypeEqualTo(short value) {
        addSearchBy((short) 28, (short) 1, value);
        return this;
    }
    
    
    public InventoryBatchOperationFilter forTargetSublotKeyEqualTo(long value) {
        addSearchBy((short) 29, (short) 1, value);
        return this;
    }    


    /**
     * Withdrawal sublot key uses attribute code 31 with comparison code 1.
     */
    public InventoryBatchOperationFilter forWithdrawalSublotKeyEqualTo(long value) {
        addSearchBy((short) 31, (short) 1, value);
        return this;
    }
    
    
    /**
     * Sorts on attribute code 23, the code the start time filters use; passing true sends
     * direction code 1 and false sends 2.
     */
    public InventoryBatchOperationFilter orderByStartTime(boolean ascending)
    {
        addOrderBy((short) 23, ascending ? (short) 1 : (short) 2);
        return this;
    }
}
