package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

/**
 * Client side FSM configuration holding a list of FSM configuration items.
 * 
 */
public class FSMConfiguration extends Categorical implements ILinkObject, IUpdateDeleteAccessControlled {

	private DFSMConfiguration dConfiguration;
	/**
	 * Wraps the item array from dConfiguration; kept in step with it by initialize.
	 */
	private FSMConfigItemListSupport configItemListSupport;


	protected FSMConfiguration(Server owner) {
		this(new DFSMConfiguration(), owner);
		this.markNew();
	}

	protected FSMConfiguration(DFSMConfiguration data, Server owner) {
		super(data, owner);
		dConfiguration = data;
		initialize();
	}

	/**
	 * Reuses the existing list support on refresh so holders of it keep a valid reference.
	 */
	private void initialize() {
		if (configItemListSupport == null) {
			configItemListSupport = new FSMConfigItemListSupport(this, dConfiguration.getFSMConfigurationItems());
		} else {
			configItemListSupport.refresh(dConfiguration.getFSMConfigurationItems());
		}
	}

    /**
     * Referenced from the bean info as the isEditable test for the name property, so names are
     * never editable in tools.
     */
    public boolean isNameEditable() {
        return false;
    }

	@Override
	public String getClassType() {
		return "FSMConfiguration";
	}

	@Override
	protected synchronized Object getInnerData() {
		super.getInnerData();
		// Writes the current items and the changed flag back into the data object before it is
		// sent.
		dConfiguration.setFSMConfigurationItems((DFSMConfigurationItem[])configItemListSupport.getInnerData());
		dConfiguration.setFSMConfigurationItemsChanged(configItemListSupport.isChanged());
		return dConfiguration;
	}


	protected synchronized void setInnerData(DFSMConfiguration data) {
		super.setInnerData(data);

		// Empty branch; nothing is released before the data is swapped.
		if (dConfiguration != null) {
		}

		dConfiguration = data;

		if (dConfiguration != null) {
			initialize();
			fireRefreshed();
		}
	}

	protected synchronized void delete_(Time trxTime, String trxComment, AccessPrivilege p) throws MESException {
		this.getServerImpl().getFSMConfigurationManager().delete(this, trxTime, trxComment, p);
	}

	@Override
	protected synchronized void refresh_() throws MESException {
		this.getServerImpl().getFSMConfigurationManager().refresh(this);
	}

	@Override
	protected synchronized void save_(Time trxTime, String trxComment, AccessPrivilege p) throws MESException {
		// Saving a historical configuration is refused before contacting the manager.
		disallowTransactionIfHistorical();
		this.getServerImpl().getFSMConfigurationManager().save(this, trxTime, trxComment, p);

		// Listeners hear of the save only after the manager call succeeds.
		fireSaved();
	}

    /**
     * Always returns false regardless of its arguments.
     */
    private boolean isItemExisting(String fSMRelationshipName, short fSMRelationshipType, long fsmKey) {
        boolean exits = false;

        
        return exits;
    }

	/**
	 * The new item is added to the list and the whole configuration flagged as changed.
	 */
	public synchronized FSMConfigurationItem addConfigurationItem() {
		FSMConfigurationItem fsmConfigItem = ManagerSupport.createFSMConfigurationItem(null,this);
		configItemListSupport.addObject(fsmConfigItem);
		configurationItemModified();
		return fsmConfigItem;
	}
	public synchronized boolean removeConfigurationItem(FSMConfigurationItem toBeRemovedItem) {
		// Marked changed even when the item was not in the list and nothing was removed.
		boolean retVal = configItemListSupport.removeObject(toBeRemovedItem);
		configurationItemModified();
		return retVal;
	}

	/**
	 * Sets the changed flag on both the list support and the data object so the save sends the
	 * item list.
	 */
	public synchronized void configurationItemModified() {
 		configItemListSupport.setChanged(true);
		dConfiguration.setFSMConfigurationItemsChanged(true);
		markChanged();
	}

	public synchronized Vector getConfigurationItems() {
		// Cast assumes the list support returns a Vector.
		return (Vector)configItemListSupport.getAllObjects();
	}



	public synchronized short getObjectType() {
		return dConfiguration.getObjectType();
	}



	/**
	 * Support for FSMConfigurationItem list. This manages the list representing the
	 * FSM Configuration Items.
	 */
	class FSMConfigItemListSupport extends DependentListSupport {
		FSMConfigItemListSupport(AbstractClient owner, DFSMConfigurationItem[] objects) {
			super(owner, objects);
		}

		@Override
		protected Class getInnerType() {
			return DFSMConfigurationItem.class;
		}

		@Override
		protected Object toInnerData(Object target) {
			return ((FSMConfigurationItem) target).getInnerData();
		}

		@Override
		protected Object fromInnerData(Object data) {
			// Rebuilt items take this configuration as their parent.
			return new FSMConfigurationItem((DFSMConfigurationItem) data, (Categorical) owner);
		}

	}

	public Response save() {
		// Saves with no time, comment or privilege.
		return save(null, null, null);
	}

	@Override
	public void getLinkedObject(List result) {
		appendLinks(result, this.getConfigurationItems());
	}

	/**
	 * Check if this is equal to 'obj'. If the FSMConfiguration has not been saved,
	 * return true if obj is the same as this, otherwise return true only if the
	 * KEY of the FSMConfiguration matches exactly.
	 *
	 * @param obj the object to compare to.
	 *
	 * @return true if obj is equal to this, false otherwise.
	 */
	@Override
	public synchronized boolean equals(Object obj) {
		boolean result = false;

		if (obj instanceof FSMConfiguration) {

			// Unsaved configurations equal only themselves; saved ones compare by key.
			if (this.getKey() <= 0) {
				result = this == (FSMConfiguration) obj;
			} else {
				result = (this.getKey() == ((FSMConfiguration) obj).getKey());
			}
		}

		return result;
	}
	
	    /**
     * Replace the UpdatePrivilege with the specified value.
     * @param privilege the new update privilege, or null for none
     */
    @Override
    public synchronized void setUpdatePrivilege(
        AccessPrivilege privilege) {
        long oldUpdatePrivlegeKey = 
            ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        // Null privilege is stored as key -1, meaning no privilege covers this object.
        long privilegeKey =
            privilege == null ? -1 : privilege.getKey() ;
        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged(
            "updatePrivilegeKey",
            oldUpdatePrivlegeKey,
            privilegeKey);
    }
    
    /**
     * Replace the DeletePrivilege with the specified value.
     * @param privilege the new delete privilege, or null for none
     */
    @Override
    public synchronized void setDeletePrivilege(
        AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = 
            ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        long privilegeKey =
            privilege == null ? -1 : privilege.getKey() ;
        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged(
            "deletePrivilegeKey",
            oldDeletePrivlegeKey,
            privilegeKey);
    }
		
    /**
     * Get the update privilege for this object. If key is -1, then this 
     * implies that the FSMConfiguration is not covered by an privilege. In this case null 
     * is returned.
     *     
     * @return AccessPrivilege the update privilege of this object.
     */
    @Override
    public synchronized AccessPrivilege getUpdatePrivilege() {

    	AccessPrivilege privilege = null;
        
        // Lookup failures are logged and reported as null, like having no privilege.
        try {
			privilege = (AccessPrivilege) 
				getServerImpl().getAccessPrivilegeManager().getObject(
						((IUDAccessControlled) getInnerData())
						.getUpdatePrivilegeKey());
	    } catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
	    }        
        return privilege;
    }
    
    /**
     * get the delete privilege for this object. If key is -1, then this 
     * implies that the FSMConfiguration is not covered by an privilege. In this case null 
     * is returned.
     *     
     * @return AccessPrivilege the delete privilege of this object.
     */
    @Override
    public synchronized AccessPrivilege getDeletePrivilege() {

    	AccessPrivilege privilege = null;
        
        try {
			privilege = (AccessPrivilege) 
				getServerImpl().getAccessPrivilegeManager().getObject(
						((IUDAccessControlled) getInnerData())
						.getDeletePrivilegeKey());
	    } catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
	    }        
        return privilege;
    }

}
