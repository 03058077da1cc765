package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IEquipmentClassEquipmentFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over equipment class/equipment links. It is used only as a sub-filter of the equipment class filter.
 */
public class EquipmentClassEquipmentFilter extends Filter implements IEquipmentClassEquipmentFilterAttributes, Serializable
{
    public EquipmentClassEquipmentFilter(Server server)
    {
        // Each filter class passes its own number to Filter; this one differs from those of the
        // other filters here.
        super((short) 85, server);
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        // Nothing needs rebuilding after the default read.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // The inner data is refreshed before the default write.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    protected boolean isSubFilterOnly()
    {
        return true;
    }

    public EquipmentClassEquipmentFilter forEquipmentEqualTo(long value)
    {
        // Returns this, so further conditions can be chained onto the same filter.
        addSearchBy(EQUIPMENT_KEY, (short) 1, value);
        return this;
    }
}
