/*
 * Holds one child's position on an owner's graph. It keeps a data record with the child's key,
 * type code and x,y coordinates, plus a lazily resolved reference to the child itself. That
 * reference is transient, so after deserialization it is found again through the owner's
 * _getObject, using the stored type and key. Location changes clamp the coordinates and raise a
 * property change on the owner.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DGraphInfo;

import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class GraphInfo implements Serializable {
    IConnectable owner;
    DGraphInfo data;
    transient Keyed  object;
    
    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        
        getInnerData(); // Refresh inner data before serializing
        
        aOutputStream.defaultWriteObject();
    }
    
    GraphInfo(IConnectable owner, DGraphInfo data) {
        super();
        this.owner = owner;
        this.data = data;
    }
    
    GraphInfo(IConnectable owner, Keyed target, Point value) {
        // Starts from an empty record. The key and type code come from the target and the
        // coordinates from the point, and each step is skipped when its input is null.
        this(owner, new DGraphInfo());
        
        this.object = target;
        
        if (target != null) {
            data.setObjectKey(target.getKey());
            // getType compares classes exactly, so any class outside its list, a subclass
            // included, makes it throw IllegalArgumentException.
            data.setObjectType(getType(target.getClass()));
        }
        
        if (value != null) {
            data.setX(value.x);
            data.setY(value.y);
        }
    }
    
    protected DGraphInfo getInnerData() {
        return this.data;
    }
    
    protected void setInnerData(DGraphInfo innerData) {
        data = innerData;
    }
    
    protected Point getLocation() {
        // Returns a new Point on each call, so changing the result does not move the stored
        // location.
        return new Point(data.getX(), data.getY());
    }
    
    protected Keyed getObject() {
        if (object == null) {
            try {
                // A failed lookup is logged and leaves object null, so the next call tries again.
                object = ((Keyed)owner)._getObject(data.getObjectType(), data.getObjectKey());
            } catch (Exception x) {
                EventLog.logException(x, this, "getObject(" + Utility.getEnum(IObjectTypes.class, data.getObjectType()) + ", " + data.getObjectKey() + ")");
            }
        }
        
        return object;
    }
    
    // Maps a supported class to its object type code
    private short getType(Class value) {
        if (value == Port.class) {
            return 214;
        } else if (value == ProductionLine.class) {
            return 23;
        } else if (value == WorkCenter.class) {
            return 51;
        } else if (value == Equipment.class) {
            return 12;
        } else if (value == Site.class) {
            return 170;
        } else if (value == Area.class) {
            return 171;
        } else if (value == StorageZone.class) {
            return 211;
        } else if (value == StorageUnit.class) {
            return 208;
        } else if (value == Carrier.class) {
            return 5;
        } else {
            throw new IllegalArgumentException(value.getName() + "not supported");
        }
    }
    
    protected void setLocation(Point value) {
        Point oldValue = getLocation();
        // Null or non-positive coordinates become zero; for example, (-5, 12) is stored as (0,
        // 12).
        data.setX(value!=null && value.x>0 ? value.x : 0);
        data.setY(value!=null && value.y>0 ? value.y : 0);
        ((Keyed)owner).firePropertyChange(getObject() + ".location", oldValue, getLocation());
    }
}
