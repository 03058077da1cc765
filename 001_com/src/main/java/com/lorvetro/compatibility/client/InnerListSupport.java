package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Vector;

/**
 * Base class for convenience methods for the 'off-line' collections.
 *
 */
abstract class InnerListSupport implements Serializable, KeyedStatusListener {

    /** List of all objects. */
    protected List objects;

    /** Owner of the objects in this container. */
    protected AbstractClient owner;

    /**
     * Boolean flag indicating whether the list has changed
     * since the owner was last saved.
     */
    protected boolean changed = false;

    /**
     * Constructor.
     * @param owner the Java facade object that owns this object container
     * @param objects the array of opaque objects.
     */
    protected InnerListSupport(AbstractClient owner, Object[] objects) {
        // The owner is set before setInnerData because subclasses' fromInnerData may need it.
        this.owner = owner;
        setInnerData(objects);
        // Registering as a listener lets a save of the owner clear the changed flag.
        if (owner instanceof Keyed) {
            ((Keyed)owner).addKeyedStatusListener(this);
        }
    }
    /**
     * Used by Java Serialization
     * @param ois - ObjectInputStream
     * @exception java.lang.ClassNotFoundException
     * @exception java.io.IOException
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        // Listener registration is not restored here; a deserialized list only tracks saves if it
        // is registered again.
        ois.defaultReadObject();
    }
    /**
     * Used by Java Serialization to fault-in inner data.
     * @param oos - ObjectOutputStream
     * @exception java.io.IOException
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Called before writing so inner data is faulted in; the returned array itself is
        // discarded.
        getInnerData();
        oos.defaultWriteObject();
    }
    /**
     * Cleanup the listener
     */
    protected void cleanup() {
        if (owner instanceof Keyed) {
            ((Keyed)owner).removeKeyedStatusListener(this);
        }
    }
    /**
     * Keyed object saved callback method; clears the changed flag.
     * @param kse a <code>KeyedStatusEvent</code> value
     */
    public void objectSaved(KeyedStatusEvent kse) {
        // A save of the owner makes the current contents the saved state.
        this.setChanged(false);
    }
    /**
     * Keyed object refreshed callback method.
     *
     * noop
     * @param kse a <code>KeyedStatusEvent</code> value
     */
    public final void objectRefreshed(KeyedStatusEvent kse) {
        
    }
    /**
     * Keyed object deleted callback method.
     *
     * noop
     * @param kse a <code>KeyedStatusEvent</code> value
     */
    public final void objectDeleted(KeyedStatusEvent kse) {
        
    } 

    /**
     * Indicates whether the current state
     * of this list has changed.
     * @return a <code>boolean</code> value
     */
    protected boolean isChanged() {
        return changed;
    }
    /**
     * Sets the changed flag to the specified value.
     *
     */
    protected void setChanged(boolean newValue) {
        if (changed != newValue) {
            changed = newValue;
        }
    }

    /**
     * Determines whether the specified object is in this list.
     * @return <code>true</code> if this list contains the specified object; <code>false</code> otherwise
     */
    protected boolean contains(Object object) {
        return objects != null ? objects.contains(object) : false;
    }

    /** 
     * Retrieves a object, given its String. 
     * @param objectName the String.
     * @return The object object 
     */
    protected Object getObject(String objectName) {
        if (objects != null) {
            for (int i = 0; i < objects.size(); i++) {
                Object temp = objects.get(i);
                // Matches on toString, so a null element would throw here, and with duplicate
                // names the first match wins.
                if (temp.toString().equals(objectName)) {
                    return temp;
                }
            }
            return null;
        }
        else {
            return null;
        }
    }

    /**
     * Returns a copy of the list of all the objects in this list.
     * @return a new list containing the objects of this list
     */
    protected List getAllObjects() {
        // Assumes the list is a Vector, which addObject and setInnerData always create; any other
        // List type would fail the cast.
        List result = objects != null ? (List)((Vector)objects).clone() : new Vector();
        return result;
    }

    /**
     * Add a object to this list. If the object is not already in the list
     * then add it.
     * @param object a object object
     * @return boolean - false if the objects is already in the list. Otherwise true
     */
    protected boolean addObject(Object object) {
        if (object != null) {
            // Make sure the list exists!
            if (objects == null) {
                objects = new java.util.Vector();
            }
            if (!contains(object)) {
                objects.add(object);
                // Marks the owner dirty and fires event 11000 for an add; removeObject uses 11001.
                // Duplicates and null are rejected without either side effect.
                owner.markChanged();
                // object added to array
                owner.fireClientObjectEvent(11000, object);
                setChanged(true);
                return true;
            }
        }
        return false;
    }
    /**
     * Removes the input object from the list.
     * @param object A object
     * @return a <code>boolean</code> value - true if the object was removed <code>false</code> otherwise
     */
    protected boolean removeObject(Object object) {
        if (contains(object)) {
            objects.remove(object);
            owner.markChanged();
            // object removed from array
            owner.fireClientObjectEvent(11001, object);
            setChanged(true);
            return true;
        }
        return false;
    }
    /**
     * Converts the object to its so-called "inner data" form.
     * @param someObject - the object cast as a <code>Object</code>
     * @return Object The output will be cast into a <code>Object</code>.
     */
    protected abstract Object toInnerData(Object someObject);
    /**
     * Converts the object from its so-called "inner data" form to its "outer data" form.
     * @param someObject A object object
     * @return Object - the type of object as cast as a <code>Object</code>
     */
    protected abstract Object fromInnerData(Object someObject);

    /**
     * Returns the object type contained in this list.
     * @return a <code>Class</code> value
     */
    protected abstract Class getInnerType();

    /**
     * Converts the given objects to an array of their inner data.
     */
    protected Object[] getInnerData(List objs) {
        // An array of the concrete inner type is built rather than Object[], so callers may cast
        // it to that type; a null list gives an empty array.
        Object[] out = (Object[])Array.newInstance(getInnerType(), objs != null ? objs.size() : 0);
        for (int i = 0; i < out.length; i++) {
            out[i] = toInnerData(objs.get(i));
        }
        return out;
    }


    /**
     * @return an array of opaque keys
     */
    protected Object[] getInnerData() {
        return getInnerData(objects);
    }

    /**
     * Set an array of opaque keys into the list.
     * @param someData an array of opaque keys
     */
    protected void setInnerData(Object[] someData) {
        // Null input leaves the current list unchanged, while an empty array replaces it with an
        // empty list; null elements are dropped.
        if (someData == null) {
            return;
        }
        objects = new Vector(someData.length);
        for (int i = 0; i < someData.length; i++) {
            if (someData[i] != null)
                objects.add(fromInnerData(someData[i]));
        }
    }
}
