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
 * This class provides list support.  Subclasses can interact
 * with the list directly via the list objects and the inner data
 * objects via the getInnerData and setInnerData methods.  In
 * doing the latter, subclasses should be aware of a number of 
 * protected methods,and access them when defining getter and setters.
 *
 * <br>This superclass has the following functionality:
 * <ul>
 * <li>It provides a simple List method, <tt>contains</tt>.
 * This method is useful in case the inner data objects serve as keys to other
 * MES objects requiring the MES objects to be accessed indirectly.
 * <li>The setInnerData method which controls the content of the list is not exposed
 * publicly so that list modification can be controlled in subclasses.
 * </ul>
 */
abstract class InnerListSupport implements Serializable, KeyedStatusListener
{
    /**
     * Always a Vector once assigned; getAllObjects casts to Vector and would fail with any other
     * List.
     */
    protected List objects;
    protected AbstractClient owner;
    protected boolean changed = false;

    /**
     * setInnerData runs before the listener is registered, so subclass toInnerData/fromInnerData
     * must work before the subclass constructor body has run.
     */
    protected InnerListSupport(AbstractClient client, Object[] dataObjects)
    {
        owner = client;
        setInnerData(dataObjects);
        // Registering makes objectSaved clear the changed flag when the owner is saved; cleanup
        // must be called to unregister.
        if (client instanceof Keyed)
        {
            ((Keyed) client).addKeyedStatusListener(this);
        }
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    	{
    	    // always perform the default de-serialization first
    		aInputStream.defaultReadObject();
    }

    /**
     * Calls getInnerData so subclass conversion runs before the default write; its result is
     * discarded here.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    	{
    		// first do whatever needs to be done to update myInnerData
    		getInnerData();
    		// then send the object to the stream
    		aOutputStream.defaultWriteObject();
    }

    protected void cleanup()
    {
        if (owner instanceof Keyed)
        {
            ((Keyed) owner).removeKeyedStatusListener(this);
        }
    }


    /**
     * Not final, unlike the refresh and delete handlers, so subclasses may extend save handling.
     */
    public void objectSaved(KeyedStatusEvent ksEvent)
    {
        // set changed to false after saving
        setChanged(false);
    }

    public final void objectRefreshed(KeyedStatusEvent ksEvent)
    {
        // no-op
    }

    public final void objectDeleted(KeyedStatusEvent ksEvent)
    {
        // no-op
    }

    /**
     * Answers true if an object has been added or removed.
     * @return boolean - true if list has been changed.
     */
    protected boolean isChanged()
    {
        return changed;
    }


    protected void setChanged(boolean aChange)
    {
        if (changed != aChange)
        {
            changed = aChange;
        }
    }

    /**
     * Answers if the receiver contains the specified object.  This is useful if the inner data types
     * serve as keys for other MES objects requiring those MES objects to be accessed in the list indirectly.
     * @param anObject  - Object to check for its presence in the receiver.
     * @return <tt>true</tt> if the receiver contains the specified object,
     *		   <tt>false</tt> otherwise.
     */
    protected boolean contains(Object anObject)
    {
        return objects != null ? objects.contains(anObject) : false;
    }

    /**
     * get the object from list by the given name
     */
    protected Object getObject(String name) {
        // Matches on toString() of each entry; the first match wins, and a null entry would throw.
        Object ret = null;
        if (null != objects) {
            for (int i = 0; i < objects.size(); i++) {
                Object obj = objects.get(i);
                if (obj.toString().equals(name)) {
                    ret = obj;
                    break;
                }
            }
        }
        return ret;
    }


    /**
     * Answers a copy of the object list. Because it is a copy, the list cannot be changed meaningfully,
     * but it can be used to access entries by type independent of the underlying inner data.
     * @return List - a copy of the list of objects.
     */
    protected List getAllObjects()
    {
        // Shallow clone: the list is new but its entries are shared with this object.
        return objects != null ? (Vector) ((Vector) objects).clone() : new Vector();
    }

    /**
     * Allows subclasses to add items directly to the list.  The subclass may do what it wants with the list before calling
     * this method.
     * @param anObject
     * @return boolean - true upon success, false is otherwise
     */
    protected boolean addObject(Object anObject)
    {
        if (anObject != null)
        {
            // The list is created lazily when setInnerData never ran or was given null.
            if (objects == null)
            {
                objects = new Vector();
            }

            // Duplicates are rejected, so nothing is added and no event fires a second time.
            if (!contains(anObject))
            {
                objects.add(anObject);
                // 11000 is raised only after the item is in the list, so listeners see the new
                // state.
                owner.markChanged();
                // link added event
                owner.fireClientObjectEvent(11000, anObject);
                setChanged(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Allows subclasses to remove items directly from the list.  The subclass may do what it wants with the list before calling
     * this method.
     * @param anObject
     * @return boolean - true upon success, false is otherwise
     */
    protected boolean removeObject(Object anObject)
    {
        // Removing an absent item returns false and fires no 11001 event.
        if (contains(anObject))
        {
            objects.remove(anObject);
            owner.markChanged();
            // link deleted event
            owner.fireClientObjectEvent(11001, anObject);
            setChanged(true);
            return true;
        }
        return false;
    }

    protected abstract Object toInnerData(Object anObject);

    protected abstract Object fromInnerData(Object anObject);
    protected abstract Class getInnerType();

    protected Object[] getInnerData(List theObjects)
    {
        // The array has the subclass's inner type, not Object, so callers may cast to that array
        // type; a null list gives a zero-length array.
        Object[] rval = (Object[]) Array.newInstance(getInnerType(), theObjects != null ? theObjects.size() : 0);
        for (int i = 0; i < rval.length; i++)
        {
            rval[i] = toInnerData(theObjects.get(i));
        }
        return rval;
    }

    // Converts the objects vector to inner data objects.  Subclasses should have an accessor to invoke this.
    protected Object[] getInnerData()
    {
        return getInnerData(objects);
    }

    // Converts the inner data objects to a list of links to MES items.
    // Subclasses should have an accessor to invoke this.
    protected void setInnerData(Object[] innerData)
    {
        // A null array leaves the current list untouched, while an empty array replaces it with an
        // empty list.
        if (innerData == null)
            return;

        objects = new Vector(innerData.length);
        for (int i = 0; i < innerData.length; i++)
        {
            // Null entries are dropped, so the list can be shorter than the array: 3 elements with
            // one null give 2 objects.
            if (innerData[i] != null)
            {
                objects.add(fromInnerData(innerData[i]));
            }
        }
    }


}
