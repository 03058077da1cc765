package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DFSMRelationshipSelection;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds an object reference together with a list of FSM relationship names; the list is the
 * working copy and is written back into the inner data on serialization.
 */
public class FSMRelationshipSelection implements Serializable
{
    private DFSMRelationshipSelection innerdata = null;
    private Vector<String> relationshipNames = null;
    /**
     * Transient, so readObject rebinds it to the default server.
     */
    private transient ServerImpl server;

    /**
     * Create an FSM relationship selection.
     * @param server The <code>Server</code> used for all 
     * transactions within the MES system.
     */
    protected FSMRelationshipSelection(Server server)
    {
        this(new DFSMRelationshipSelection(), server);
    }
    
    /** Create an FSM relationship selection, using innerdata
      * @param server The <code>Server</code> used for all 
      * transactions within the MES system.
      * @param dFSMRelationshipSelection The inner data object for the relationship selection.
      */
    protected FSMRelationshipSelection(DFSMRelationshipSelection dFSMRelationshipSelection, Server server)
    {
        innerdata = dFSMRelationshipSelection;
        this.server = (ServerImpl)server;
        initialize();
    }
    
    private void readObject (java.io.ObjectInputStream aInputStream)
        throws ClassNotFoundException, java.io.IOException
    { // always perform the default de-serialization first
        aInputStream.defaultReadObject();
        // The server connection is not serialized, so the default server is used after reading.
        this.server = ServerImpl.getDefaultServer();
    }    
    
    private void writeObject (java.io.ObjectOutputStream aOutputStream) 
        throws java.io.IOException
    {     
        getInnerData(); //Make sure that all changes are propagated to inner data
        // perform the default serialization 
        aOutputStream.defaultWriteObject();
    }    
     
    //Copies the relationship names into the inner data and returns it
    protected Object getInnerData ()
    {
        // An empty list is not copied in, so after every name is gone the inner data still holds
        // the last names it was given.
        if (relationshipNames != null && !relationshipNames.isEmpty ())
        {
            String[] stringArray =
                (String[]) DataConverter.listToArray(relationshipNames, String.class);
            innerdata.setRelationshipNames (stringArray);
        }    
        return (Object) innerdata;
    }
    
     protected void initialize()
     {
        relationshipNames = new Vector<String>();
        // Rebuilds the working list from the inner data and accepts a null array as empty.
        String[] relNames = innerdata.getRelationshipNames();
        if (relNames != null)
        {
          for (String relName : relNames)
          {
            relationshipNames.add(relName);
          }
        }
     }   
     
    //Replaces the inner data and reloads the relationship names from it
    protected void setInnerData (DFSMRelationshipSelection innerdata)
    {
        if (this.innerdata != null)
        {
            relationshipNames.clear ();
            // After a null innerdata the list stays null, and later add or get calls will throw.
            relationshipNames = null;
        }    
        this.innerdata = innerdata;
     
        if (this.innerdata != null)
        {
          initialize();
        }
    }
    /**
     * Get the object to get relationships from.
     */
    public Keyed getObject()
    {
        try
        {
            // Returns null when the manager lookup throws, after logging the exception.
            return server.getObjectManager(innerdata.getObjectType()).getObject(innerdata.getObjectKey());
        }
        catch(MESException e)
        {
            EventLog.logException(e, this, "getObject");
            return null;
        }
    }
    /**
     * Get the FSM relationship names.
     */
    public Vector<String> getRelationshipNames()
    {
        // Returns a copy so callers cannot change the internal list.
        return new Vector<String>( relationshipNames );
    }
    /**
     * Add a relationship name by which to filter.
     */
    public void addRelationshipName(String relationshipName)
    {
        // check for null and empty string
        if (relationshipName != null && relationshipName.trim().length() > 0)
        {
            // Names are trimmed; blanks and nulls are ignored, but duplicates are kept.
            relationshipNames.add(relationshipName.trim());
        }
    }
    
    /**
     * Sets the object for this selection; only stateful objects are accepted.
     *
     * @param ref The new object
     */
    public void setObject(Keyed ref)
    {
        // Non-stateful or null references are ignored silently and the previous object is left in
        // place.
        if (ref != null && ref instanceof IStatefulObject)
        {
            innerdata.setObjectKey(ref.getKey());
            innerdata.setObjectType(
                    DataTypeMapper.getObjectTypeByClassName(ref.getClassType()));
        }
    }
}
