package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DFilterParameter;

import java.io.Serializable;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

/** 
 * This class is associated with the Filtering objects. 
 * The <code>FilterParameter</code> is used to identify <code>UFDefined</code> fields on types that 
 * you want to search on.
 *
 * @see Filter 
 * 
 */
public class FilterParameter implements Serializable
{
    private DFilterParameter dFilterParameter;
    /**
     * Transient, so listeners are not serialized and are null after deserialization until one is
     * added.
     */
    transient EventListenerList listeners;

    /**
     * Create an empty FilterParameter.  This is only for use in internal plumbing.
     */
    protected FilterParameter ()
    {
        this (new DFilterParameter ());
    }


    /**
     * Create a FilterParameter with an innerData object.  This is only for use in internal plumbing.
     * @param data The object that will contain the inner data for this FilterParameter.
     */
    protected FilterParameter (DFilterParameter data)
    {
        dFilterParameter = data;
    }


    /**
     * This method allows for customization of the custom de-serialization process
     */
    private void readObject (java.io.ObjectInputStream aInputStream)
        throws ClassNotFoundException, java.io.IOException
    {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }


    /**
     * Write to the java.io.ObjectOutput stream.
     * @param aOutputStream java.io.ObjectOutput stream
     * @exception java.io.IOException Standard IO problem of writing to the stream.
     */
    private void writeObject (java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
    {
        // Returns the field itself with no side effect; called for symmetry with the other
        // classes.
        getInnerData();
        //perform the default serialization
        aOutputStream.defaultWriteObject();
    }


    /**
     * Change the internal data with an existing data object for this item
     * @param data Internal data for this item
     */
    protected void setInnerData (DFilterParameter data)
    {
        dFilterParameter = data;
    }


    /**
     * Retrieve the inner data of this item
     * @return Internal data for this object.
     */
    protected DFilterParameter getInnerData ()
    {
        return dFilterParameter;
    }


    /**
     * This is how the client uniquely identifies which attribute is searched on
     * @return String The name of the field being searched on
     */
    public String getName ()
    {
        return dFilterParameter.getName ();
    }


    /**
     * This is the user's default value for the field being searched.
     * @return String The String representation of the default value
     */
    public String getDefaultValue ()
    {
        return dFilterParameter.getDefaultValue ();
    }


    /**
     * This is the value set by the user of this field
     * @return String The String representation of value
     */
    public String getValue ()
    {
        return dFilterParameter.getValue ();
    }


    /**
     * This is how the client uniquely identifies which attribute is searched on
     * @param multiByteString The name of the field being searched on
     */
    public void setName (String multiByteString)
    {
        String oldValue = getName();
        dFilterParameter.setName (multiByteString);
        firePropertyChange("name", oldValue, getName());
    }


    /**
     * This is the user's default value for the field being searched.
     * @param multiByteString The String representation of the default value
     */
    public void setDefaultValue (String multiByteString)
    {
        String oldValue = getDefaultValue();
        dFilterParameter.setDefaultValue (multiByteString);
        firePropertyChange("defaultValue", oldValue, getDefaultValue());
    }


    /**
     * This is the value set by the user of this field
     * @param multiByteString The String representation of value
     */
    public void setValue (String multiByteString)
    {
        // A value change never reaches the listeners, unlike name and default value.
        dFilterParameter.setValue (multiByteString);
        //No property change event is fired for the value.
    }


    /**
     * Convenience method to use clean null check for object comparison.
     */
    private boolean equals(Object first, Object second)
    {
      // Null-safe equality: two nulls count as equal, so setting null over null fires nothing.
      return (first == null) ? (second == null) : first.equals(second);
    }


    /*
     * This method saves the bother of putting the if not already the same in all the setters
     */
      
    private void firePropertyChange(String propertyName, String oldValue, String newValue)
    {
        //if old value is the same as new, why fire event?
        if (!equals(oldValue, newValue))
        {
            // Fires only on a real change; setting "a" over "a" stays silent.
            firePropertyChangeEvent(propertyName, oldValue, newValue);
        }    
    }


    /* Notifies the registered property change listeners, most recently 
     * added first.
     */     
     
    private void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue)
    {
        if (listeners == null) //There is no listener, so nothing to do
          return;
    
      EventListener[] localListeners = listeners.getListeners(java.beans.PropertyChangeListener.class);
      if (localListeners.length > 0)
      {
        java.beans.PropertyChangeEvent event = 
          new java.beans.PropertyChangeEvent(this, propertyName, oldValue, newValue);

        // Iterates backward, so the most recently added listener is notified first.
        for (int i = localListeners.length - 1; i >= 0; i--) 
        {
          ((java.beans.PropertyChangeListener)localListeners[i]).propertyChange(event);
        }
      }    
    }


    private final void addEventListener(Class type, EventListener listener)
    {
        if (listener == null) {
            // Nulls are rejected on removal too, even though they could never have been added.
            throw new IllegalArgumentException ("null parameter not allowed");
        }
        if (listeners == null) {
            listeners = new EventListenerList ();
        }
        listeners.add (type, listener);
    }


    private final void removeEventListener (Class type, EventListener listener)
    {
        if (listener == null) {
            throw new IllegalArgumentException ("null parameter not allowed");
        }
        if (listeners == null) {
            return;
        }
        else {
            listeners.remove (type, listener);
        }   
    }


    /**
     * Add a Property Change event listener.
     *
     * @param listener the java.beans.PropertyChangeListener event listener to be added
     */

    protected final void addPropertyChangeListener(java.beans.PropertyChangeListener listener)
    {
        addEventListener(java.beans.PropertyChangeListener.class, listener);
    } 


    /**
     * Remove a Property Change event listener.
     *
     * @param listener the java.beans.PropertyChangeListener event listener to be removed
     */

    protected final void removePropertyChangeListener(java.beans.PropertyChangeListener listener)
    {
        removeEventListener(java.beans.PropertyChangeListener.class, listener);
    }
    
    public String toString()
    {
    	// Returns null when no name has been set.
    	return getName();
    }
}
