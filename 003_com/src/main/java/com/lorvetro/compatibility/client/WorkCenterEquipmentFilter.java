/*
 * Holds constraints that link work centers and equipment, for use only inside another filter, as
 * isSubFilterOnly reports. Its chainable methods constrain attributes 2 and 3 either by an exact
 * key or by nesting a WorkCenterFilter or an EquipmentFilter. Attribute 4 is constrained by an
 * exact int value. Each method adds one search-by entry and returns this, so calls can be chained
 * and combined on one instance.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IWorkCenterEquipmentFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WorkCenterEquipmentFilter extends Filter 
    implements IWorkCenterEquipmentFilterAttributes, Serializable
{
    // ========================================================================
    // Constructor
    // ========================================================================

    public WorkCenterEquipmentFilter(Server server)
    {
        super((short) 181, server);
    }
    
    // ========================================================================
    // Serialization methods
    // ========================================================================

    private void readObject(ObjectInputStream aInputStream) 
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // Ensure sub-filter state is reflected in inner data
        getInnerData();      
        
        // Write non-static and non-transient fields
        aOutputStream.defaultWriteObject();
    }    
    
    // ========================================================================
    // Overridden from class Filter
    // ========================================================================
    
    protected boolean isSubFilterOnly()
    {
        return true;
    }
    
    // ========================================================================
    // Filter-For methods
    // ========================================================================
    
    public WorkCenterEquipmentFilter forWorkCenterKeyEqualTo(long value)
    {
        // Key equality uses operator 1; attribute 2 is also the one forParentWorkCentersIn
        // constrains through a nested filter.
        addSearchBy((short) 2, (short) 1, value);
        return this;
    }

    public WorkCenterEquipmentFilter forEquipmentKeyEqualTo(long value)
    {
        // Attribute 3 is also the one forChildEquipmentsIn constrains through a nested
        // EquipmentFilter.
        addSearchBy((short) 3, (short) 1, value);
        return this;
    }
    
    public WorkCenterEquipmentFilter forSiteNumberEqualTo(int value)
    {
        addSearchBy((short) 4, (short) 1, value);
        return this;
    }

    public WorkCenterEquipmentFilter forChildEquipmentsIn(
        EquipmentFilter equipmentFilter)
    {
        // Passes the whole EquipmentFilter as the value of a four-argument search-by on attribute
        // 3, with codes 2 and 2, rather than a single key.
        addSearchBy((short) 3, (short) 2, (short) 2, equipmentFilter);
        return this;
    }
    
    public WorkCenterEquipmentFilter forParentWorkCentersIn(
        WorkCenterFilter workCenterFilter)
    {
        // Same shape as forChildEquipmentsIn, on attribute 2 with a WorkCenterFilter as the nested
        // value.
        addSearchBy((short) 2, (short) 2, (short) 2, workCenterFilter);
        return this;
    }
}
