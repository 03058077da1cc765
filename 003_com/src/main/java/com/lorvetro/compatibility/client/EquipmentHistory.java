/*
 * Wraps a DResourceObjectHistory record for a piece of equipment. The equipment is looked up by
 * the record's resource key, both name getters read through that lookup, and setupDCInstance fills
 * route, step and operation names from the resource fields.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class EquipmentHistory extends ResourceObjectHistory implements IBoundObject, Serializable
{


    protected EquipmentHistory(DResourceObjectHistory dresourceObjectHistory, Server server)
    {
        super(dresourceObjectHistory, server);
    }

    private void readObject(ObjectInputStream aInputStream)  throws ClassNotFoundException, IOException
    {
        // always perform default read of object

        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // make sure the inner data is loaded before it is serialized

        getInnerData();
        //tell the Java serialization compliant object to effect the serialization of this object
        aOutputStream.defaultWriteObject();
    }

    public String getName()
    {
        // Use the associated Equipment's name
        Equipment equipment = getEquipment();
        // Returns null when the lookup fails or finds nothing.
        return (equipment != null) ? equipment.getName() : null;
    }


    public String getEquipmentName()
    {
        return getName();
    }

    public Equipment getEquipment()
    {
        try
        {
            return _getEquipment(getResourceKey());
        }
        catch (Exception x) 
        { 
            // Lookup errors are logged and returned as null rather than thrown, so callers must
            // handle a missing equipment.
            EventLog.logException(x,this,"getEquipment()");
            return null; 
        } 
    }


    protected void setupDCInstance(DCInstance target)
    {
        DCInstance setupTarget = target;
        super.setupDCInstance(setupTarget);

        // The superclass setup runs first, and these three names are then set on the same target.
        setupTarget.setRouteName(getResourceRouteName());
        setupTarget.setRouteStepName(getResourceStepName());
        setupTarget.setOperationName(getResourceConditionName());
    }

}
