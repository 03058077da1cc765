/*
 * Wraps one DTransition record of a finite state model as an editable client object, attached
 * either to a parent Categorical or to a server. The same DTransition is handed to the Dependent
 * superclass and also kept in a field. Every method that reads or writes it, except toString, runs
 * under the root lock object. The message ID, together with the parent's message pack, drives
 * getLocalizedName, which falls back to the plain name whenever the lookup fails or yields
 * nothing.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DTransition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
  * Represents a transition in a Finite State Model
  *
  */
public class Transition extends Dependent implements Serializable
{
    /**
     * Points at the same object given to the superclass; setInnerData replaces both together.
     */
    private DTransition dTransition;
    
    protected Transition(Categorical parent)
    {
        this(new DTransition(), parent);
        // Only constructors that create a fresh DTransition mark the object new; those that wrap
        // existing data leave that state alone.
        markNew();
    }
    
    protected Transition(Server server)
    {
        this(new DTransition(), server);
        markNew();
    }
    
    protected Transition(DTransition dTransition, Categorical parent)
    {
        super(dTransition, parent);
        this.dTransition = dTransition;
    }
    
    protected Transition(DTransition dTransition, Server server)
    {
        super(dTransition, server);
        this.dTransition = dTransition;
    }
    
    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws java.io.IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    protected void setInnerData(DTransition dTransition)
    {
        synchronized (getRootLockObject())
        {
            super.setInnerData(dTransition);
            this.dTransition = dTransition;
            
            // A null replacement clears both references but fires no refresh event.
            if (dTransition != null)
                fireRefreshed();
        }
    }
    
    @Override
    protected Object getInnerData()
    {
        synchronized (getRootLockObject())
        {
            // The superclass result is discarded and this class's own reference is returned, so
            // the two must stay in step through setInnerData.
            super.getInnerData();
            return this.dTransition;
        }
    }
    
    @Override
    public java.lang.String getClassType()
    {
        return "Transition";
    }
    
    public String getMessageId()
    {
        synchronized (getRootLockObject())
        {
            return dTransition.getNameMessageId();
        }
    }
    
    public void setMessageId(String messageId)
    {
        synchronized (getRootLockObject())
        {
            // Reading the old value first lets the property-change event carry both the before and
            // after values; markChanged runs even when the ID does not change.
            String oldValue = getMessageId();
            dTransition.setNameMessageId(messageId);
            firePropertyChange("messageId", oldValue, getMessageId());
            markChanged();
        }
    }
    
    /**
      * Retrieve key of message pack
      * @return Key of the message pack.
      */
    public long getMessagePackKey()
    {
        synchronized (getRootLockObject())
        {
            // Requires the parent to be a FlexibleStateModel; any other parent type throws
            // ClassCastException.
            return ((FlexibleStateModel) getParent()).getMessagePackKey();
        }
    }
    
    /**
      * Retrieve message pack name
      * @return Message pack name
      */
    public String getMessagePack()
    {
        synchronized (getRootLockObject())
        {
            return ((FlexibleStateModel) getParent()).getMessagePackName();
        }
    }

    public boolean isNameEditable()
    {
        return true;
    }
    
    public boolean isEditable()
    {
        return false;
    }
    
    @Override
    public String toString()
    {
        return dTransition.getName();
    }
    
    public boolean equals(Transition otherTransition)
    {
        boolean retValue;
        
        synchronized (getRootLockObject())
        {
            // Names compare case-insensitively, so "Start" equals "START"; because this overloads
            // equals(Object), it is chosen only when the argument's static type is Transition.
            retValue = getName().equalsIgnoreCase(otherTransition.getName());
        }
        
        return retValue;
    }
    
    /**
      * Return the localized name of a transition
      * @return Localized name. If no message pack found, will return the transition name
      */
    public String getLocalizedName()
    {
        synchronized (getRootLockObject())
        {
            String localizedName = null;
            
            try
            {
                // Any exception thrown anywhere in this lookup chain lands in the catch and yields
                // the plain name.
                DsMessages msgPack =
                    (DsMessages) getParent().getServerImpl().getMessagesManager().getObject(getMessagePackKey());
                localizedName = msgPack.getValue(getMessageId());
            }
            catch (Exception any)
            {
                localizedName = getName();
            }
            
            if (localizedName == null)
            {
                // A null value from the message pack also falls back to the name.
                localizedName = getName();
            }
            
            return localizedName;
        }
    }
}
