package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;

import java.io.Serializable;

/**
 * Represents configuration information to assign an FSM. An FSM can be assigned to an object  directly, 
 * using a relationship, or assigned to an operation.
 * <br>
 * <br>For information about notifications, see 
 * <code>AbstractFSMEventDetails</code>.        
 *
 */
 
public class FSMConfigurationItem extends Dependent implements ILinkObject,Serializable
{
    /**
     * Typed handle on the same object passed to the superclass, so fields can be reached without
     * casting.
     */
    private DFSMConfigurationItem data;
    
    /**
     * Stays null when built from a Server only; markChanged checks for that.
     */
    private FSMConfiguration parent = null;
    /**
     * Cached model, filled lazily by getFlexibleStateModel and replaced by setFlexibleStateModel.
     */
    private FlexibleStateModel fsm = null;

    /** Creates an <code>FSMConfigurationItem</code> with 
      * the specified parent.    
      * @param parent The parent of the FSMConfigurationItem: a configuration category.
      */
    protected FSMConfigurationItem (Categorical parent)
    {
        this(new DFSMConfigurationItem (), parent);
        // The cast throws ClassCastException if the parent is not an FSMConfiguration.
        this.parent = (FSMConfiguration) parent;
        // Marked new only in the constructors that build fresh inner data; the ones taking
        // existing data leave the state alone.
        markNew();
    }

    /** Creates an <code>FSMConfigurationItem</code> with 
      * the default parent.    
      * @param server The server of the item.
      */
    protected FSMConfigurationItem(Server server)
    {
        this(new DFSMConfigurationItem(), server);
        markNew();
    }

    /** Creates an <code>FSMConfigurationItem</code> with the 
      * specified data and parent.    
      * @param dfsmci The inner data object for the object.
      * @param parent The parent of the item.
      */
    protected FSMConfigurationItem(DFSMConfigurationItem dfsmci, Categorical parent)
    {
        super(dfsmci, parent);
        this.data = dfsmci;
        this.parent = (FSMConfiguration) parent;
    }

    /** Creates an <code>FSMConfigurationItem</code> with 
      * the specified data and default parent.    
      * @param dfsmci The inner data object for the item.
      * @param server The server of the item.
      */
    protected FSMConfigurationItem(DFSMConfigurationItem dfsmci, Server server)
    {
        super(dfsmci, server);
        this.data = dfsmci;
    }

    private void readObject(java.io.ObjectInputStream aInputStream)
        throws ClassNotFoundException, java.io.IOException {
        //Always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject(java.io.ObjectOutputStream aOutputStream)
        throws java.io.IOException {
        // Make sure that all changes are propagated to inner data
        getInnerData(); 
        // Perform the default serialization
        aOutputStream.defaultWriteObject();
    }

    //Overrides the setInnerData() so that it set the innerdata() to the specified value.
    protected void setInnerData(DFSMConfigurationItem data) {
        // Swapping both references under the root lock keeps readers from seeing the superclass
        // and this class holding different data.
        synchronized (this.getRootLockObject()) {
            super.setInnerData(data);
            this.data = data;

            if (data != null) {
                // Listeners are refreshed only when real data arrives; clearing to null stays
                // silent.
                fireRefreshed();
            }
        } //synchronized
    }
   
    //Overrides the getInnerData() so that it returns the inner data.
	protected Object getInnerData (){
		synchronized (this.getRootLockObject())
		{
		  // Called first so binding edits are folded into the data before it is returned.
		  super.getInnerData(); //return any changes made by Binding objects
  		return data;
		}
	}

	/** Overrides the markChanged() method so that the parent FSM configuration 
      * is marked as changed as well. 
      * Unless the modification flag on the inner data is 0 or 3, it is set to modified (2).  
      */
	protected void markChanged ()
	{ 
		// A changed item dirties its parent configuration too, so saving the parent picks up item
		// edits.
		super.markChanged();
		
		//Dirty the parent (FSM configuration) object
		if (parent!=null)
    		parent.markChanged();
        
        //Modify the modification flag of the inner data
        if ( (data.getModificationFlag() != 0) && 
             (data.getModificationFlag() != 3) )            
			data.setModificationFlag((short)2);
		
	}    
    
    /*GETTERS*/

    /** Retrieves the class type of this object. 
      * @return The class type for this object. 
      *          "FSMConfigurationItem", for example.  
      */
    public String getClassType()
    {
      // Gives the class name without its package, and a subclass reports its own name.
      return com.lorvetro.core.utility.Utility.stripClassName(this.getClass().getName());
    }
    
    /**
      * Retrieves the name of the FSM configuration item.
      * @return The name of the FSM configuration item.
      */ 
    
    public String getName()
    {
        return data.getName ();
    }

    /** 
     * Retrieves the name of the FSM relationship. 
     * This is used only with the FSM_IF_FSM_RELTYPE.
     * @return The name of the FSM relationship.
     */
    public String getFSMRelationshipName()
    {
        synchronized (this.getRootLockObject())
        {
            return data.getFSMRelationshipName ();
        }
    }  

    /** 
     * Sets the name of the FSM relationship based on a relationship type. 
     * Use this method in conjunction with the FSM_IF_FSM_RELTYPE fsm relationship type. 
     * @param relationshipName The name of the FSM relationship.
     */
    public void setFSMRelationshipName( String relationshipName )
    {
        synchronized( this.getRootLockObject() )
        {
            // Old and new values are read through the getter under the same lock, so the event
            // reflects exactly this change.
            String oldValue = this.getFSMRelationshipName(); 
            data.setFSMRelationshipName( relationshipName );
            firePropertyChange("FSMRelationshipName", oldValue, this.getFSMRelationshipName());
        }
    }

    /**
     * Retrieves the type of relationship from which to bind to the FSM instance. Values range from 
     * FSM_IF_TO_ROUTER, FSM_IF_TO_OPERATION, and so on. For a complete list, 
     * <code>IFSMConfigItemConstants</code>.
     * @return The type of relationship used to bind to the FSM configuration item.
     */
    public short getFSMRelationshipType()
    {
        synchronized( this.getRootLockObject() )
        {
            return data.getFSMRelationshipType();
        }
    } 

    /**
     * Sets the type of relationship from which to bind to the FSM instance. Values range from 
     * FSM_IF_TO_ROUTER, FSM_IF_TO_OPERATION, and so on.
     * @param relationType  fsm relationship type. 
     */
    public void setFSMRelationshipType ( short relationType )
    {
      synchronized ( this.getRootLockObject() )
      {
        // The read, the write and the event all happen under one lock, so no other writer can
        // interleave.
        short oldValue = this.getFSMRelationshipType();  
        data.setFSMRelationshipType( relationType ); 
        firePropertyChange( "FSMRelationshipType", oldValue, this.getFSMRelationshipType() );
      }
    } 

    /** 
     * Retrieves the <code>FlexibleStateModel</code> to bind to this mode configuration item. 
     * @return The FSM to assign to the mode.
     */
    public FlexibleStateModel getFlexibleStateModel()
    {
        synchronized (this.getRootLockObject()) 
        {
            // A lookup failure is logged and null is returned; the next call tries again because
            // the cache is still empty.
            if(fsm == null)
            {
                try
                {
                    fsm = (FlexibleStateModel)getServerImpl().getFlexibleStateModelManager().getObject(getFSMKey());
                }
                catch(MESException e)
                {
                    EventLog.logException(e,this, "getFlexibleStateModel()");
                }
            }
            return fsm;
        }
    } 
    
    /** 
     * Sets the <code>FlexibleStateModel</code> to bind to this mode configuration item. 
     * @param fsm The FSM to assign to the mode.
     */

    public void setFlexibleStateModel(FlexibleStateModel fsm)
    {
        synchronized (this.getRootLockObject()) 
        {
            // Throws NullPointerException on a null model, and the key is changed before the cache
            // is updated.
            setFSMKey(fsm.getKey());
            this.fsm = fsm;    
        }
    }
    
    /** 
     * Retrieves the MES assigned key of the Flexible State Model. 
     * The MES assigned key is an independent unique key maintained by the MES system. 
     * It is a number unique among all objects of the same class or subclass.
     * @return The MES assigned key of the fsm.
     */
    public long getFSMKey() 
    {
        return data.getFSMKey();
    }

    /** 
     * Sets the MES assigned key of the Flexible State Model. 
     * The MES assigned key is an independent unique key maintained by the MES system. 
     * It is a number unique among all objects of the same class or subclass.
     * @param fsmKey
     */ 
    public void setFSMKey(long fsmKey) 
    {
        // Unlike the other setters this runs without the root lock.
        long oldValue = getFSMKey();
        data.setFSMKey( fsmKey );
        firePropertyChange( "FSMKey", oldValue, this.getFSMKey() );
    }
    
    /**
     * Exposes the bound model as this item's link; the lookup may load it on demand.
     */
    public void getLinkedObject(java.util.List linkList)
    {
        appendLinks(linkList, this.getFlexibleStateModel());
    }
}
