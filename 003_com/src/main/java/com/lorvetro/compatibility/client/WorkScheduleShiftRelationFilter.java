/*
 * Holds criteria on the links between work schedules and shifts and is used as a nested criterion
 * inside WorkScheduleFilter. Both search methods constrain attribute code 4, either to one shift
 * key or to the keys selected by a nested ShiftFilter.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IWorkScheduleShiftRelationFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This is the Filter class used to collect the WorkScheduleShiftRelationFilter search criteria.
 */

public class WorkScheduleShiftRelationFilter extends Filter
implements IWorkScheduleShiftRelationFilterAttributes, Serializable {

    public WorkScheduleShiftRelationFilter(Server server) {
        super((short) 203, server);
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

    /**
     * Returns true, so this filter is marked for use only as a nested criterion.
     */
    protected boolean isSubFilterOnly() {
        return true;
    }    
   
    public WorkScheduleShiftRelationFilter forShiftKeyEqualTo(long shiftKey) {
        addSearchBy((short) 4, (short) 1, shiftKey);
        return this;
    }
   
    
    /**
     * Matches relations whose shift key is among those selected by the given ShiftFilter.
     */
    public WorkScheduleShiftRelationFilter forShiftKeyIn(ShiftFilter shiftFilter) {
        addSearchBy((short) 4, (short) 2, (short) 2, shiftFilter);
        return this;
   }    
    
}
