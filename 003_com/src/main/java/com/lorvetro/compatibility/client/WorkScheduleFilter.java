/*
 * Collects WorkSchedule search criteria through chainable methods that each add one term with
 * addSearchBy and return this. The name conditions all use attribute code 3 and differ only in the
 * operator code. Shift conditions do not test the schedule directly: they attach a
 * WorkScheduleShiftRelationFilter as a nested criterion. For a shift name, a ShiftFilter is nested
 * in turn inside that relation filter. Serialization uses the default field handling.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IWorkScheduleFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This is the Filter class used to collect the WorkSchedule search criteria.
 */

public class WorkScheduleFilter extends Filter
implements IWorkScheduleFilterAttributes, Serializable {

    public WorkScheduleFilter(Server server) {
        // The server is kept by Filter and reused through getServer when nested filters are built.
        super((short) 199, server);
    }

    /**
     * This is a serialization method.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    /**
     * This is a serialization method.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        aOutputStream.defaultWriteObject();
    }

    public WorkScheduleFilter forNameEqualTo(String value) {
        addSearchBy((short) 3, (short) 1, value);
        return this;
    }
 
    public WorkScheduleFilter forNameStartingWith(String value) {
        addSearchBy((short) 3, (short) 8, value);
        return this;
    }
    
    public WorkScheduleFilter forNameContaining(String value) {
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }
    
    public WorkScheduleFilter forShiftEqualTo(com.lorvetro.compatibility.client.Shift shift) {
    	// A null shift adds no condition and returns the filter unchanged.
    	if (shift != null) {
    		return forShiftKeyEqualTo(shift.getKey());
        }       
    	return this;
    }
    
    
    public WorkScheduleFilter forShiftKeyEqualTo(long shiftKey) {
        // Built on the same server so the nested criterion runs against the same source.
        WorkScheduleShiftRelationFilter wsrFilter = new WorkScheduleShiftRelationFilter(getServer());
        wsrFilter.forShiftKeyEqualTo(shiftKey);
        addSearchBy((short) 2, (short) 2, (short) 3, wsrFilter);
        return this;
    }
    
    public WorkScheduleFilter forShiftNameEqualTo(String value) {
        // Two levels of nesting: shifts with this name, then relations whose shift key is among
        // them, then schedules that have such a relation.
        ShiftFilter shiftFilter = new ShiftFilter(getServer());
        shiftFilter.forNameEqualTo(value);
        WorkScheduleShiftRelationFilter wsrFilter = new WorkScheduleShiftRelationFilter(getServer());
        wsrFilter.forShiftKeyIn(shiftFilter);
        addSearchBy((short) 2, (short) 2, (short) 3, wsrFilter);
        return this;
    }
    
    
}
