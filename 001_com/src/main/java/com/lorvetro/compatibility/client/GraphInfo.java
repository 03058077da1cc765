/*
 * Records where one keyed object is placed in an owner's graph. The DGraphInfo keeps the object's
 * type code, key and x/y position, and the object itself is resolved lazily through the owner.
 * Location changes are reported as property changes on the owner, so getObject and setLocation
 * need the owner to be a Keyed.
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

    // ------------------------------------------------------------------
    // Data Members
    // ------------------------------------------------------------------

    IConnectable owner;
    /**
     * Holds the serialized state of the entry. The transient object field is not written, so after
     * deserialization getObject looks the object up again from the stored type and key.
     */
    DGraphInfo data;
    transient Keyed object;

    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------

    GraphInfo(IConnectable owner, DGraphInfo data) {
        this.owner = owner;
        this.data = data;
    } // GraphInfo(IConnectable owner, DGraphInfo data)

    GraphInfo(IConnectable owner, Keyed target, Point value) {
        // Builds fresh data for a target. A null target leaves type and key unset, and a null
        // point leaves the coordinates unset. Coordinates are stored as given here, without the
        // clamping that setLocation applies.
        this(owner, new DGraphInfo());
        this.object = target;
        if (target != null) {
            data.setObjectKey(target.getKey());
            data.setObjectType(getType(target.getClass()));
        }
        if (value != null) {
            data.setX(value.x);
            data.setY(value.y);
        }
    } // GraphInfo(IConnectable owner, Keyed target, Point value)

    // ------------------------------------------------------------------
    // Object Serialization Support
    // ------------------------------------------------------------------

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException,
                                                                   IOException {
        aInputStream.defaultReadObject();
    } // private void readObject(ObjectInputStream aInputStream)
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    } // private void writeObject(ObjectOutputStream aOutputStream)

    // ------------------------------------------------------------------
    // Property Accessors
    // ------------------------------------------------------------------

    protected DGraphInfo getInnerData() {
        return data;
    } // protected DGraphInfo getInnerData()

    protected void setInnerData(DGraphInfo innerData) {
        data = innerData;
    } // protected void setInnerData(DGraphInfo innerData)

    protected Point getLocation() {
        return new Point(data.getX(), data.getY());
    } // protected Point getLocation()

    protected Keyed getObject() {
        // A successful lookup is cached in the transient field and reused. A failed lookup is
        // logged and returns null, so the next call tries again.
        if (object == null) {
            try {
                object = ((Keyed)owner)._getObject(data.getObjectType(), data.getObjectKey());
            } catch (Exception x) {
                EventLog.logException(x, this, "getObject(" + 
                                      Utility.getEnum(IObjectTypes.class, data.getObjectType()) + ", " + 
                                      data.getObjectKey() + ")");
            }
        }
        return object;
    } // protected Keyed getObject()

    // Return the objectType of the instance
    private short getType(Class value) {
        // Only the exact classes listed match. A subclass of one of them, or any other class,
        // throws IllegalArgumentException, which propagates out of the constructor.
        if (value == Port.class)
            return (214);
        if (value == ProductionLine.class)
            return (23);
        if (value == WorkCenter.class)
            return (51);
        if (value == Equipment.class)
            return (12);

        if (value == Site.class)
            return (170);
        if (value == Area.class)
            return (171);
        if (value == StorageZone.class)
            return (211);
        if (value == StorageUnit.class)
            return (208);
        if (value == Carrier.class)
            return (5);

        throw new IllegalArgumentException(value.getName() + "not supported");
    } // private short getType(Class value)

    protected void setLocation(Point value) {
        // The old location is captured before the write so the owner's event can report both the
        // old and new values. The property name uses getObject()'s string form, which may trigger
        // the lazy lookup.
        Point oldValue = getLocation();
        // Negative coordinates and a null point are clamped to 0: (-5, 12) is stored as (0, 12),
        // and null as (0, 0).
        data.setX((value != null && value.x > 0) ? value.x : 0);
        data.setY((value != null && value.y > 0) ? value.y : 0);
        ((Keyed)owner).firePropertyChange(getObject() + ".location", oldValue, getLocation());
    } // protected void setLocation(Point value)

} // class GraphInfo
