/*
 * Wraps a DFSMConfiguration, a categorical object that owns a list of configuration items held in
 * an inner list support. Adding or removing an item goes through that list support and marks the
 * list, the data object and this object changed. getInnerData writes the current items and the
 * changed flag back into the data object. Save, refresh and delete are delegated to the server's
 * FSM configuration manager. setInnerData rebuilds the items from fresh data and fires a refresh,
 * and update and delete privileges are stored as keys on the data object, with -1 meaning none.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

public class FSMConfiguration extends Categorical implements ILinkObject,
		IUpdateDeleteAccessControlled {

	/**
	 * The same object passed to super, kept here with its concrete type so the item fields can be
	 * read and written without casts.
	 */
	private DFSMConfiguration dConfiguration;

	private FSMConfigItemListSupport configItemListSupport;

	protected FSMConfiguration(Server server) {
		this(new DFSMConfiguration(), server);
		// Only the constructor without data marks the object new; the data constructor does not.
		markNew();
	}

	protected FSMConfiguration(DFSMConfiguration data, Server server) {

		super(data, server);
		this.dConfiguration = data;
		initialize();
	}

	private void initialize() {

		// The first call creates the list support; later calls from setInnerData refresh the
		// existing instance with the new items.
		if (configItemListSupport == null) {
			configItemListSupport = new FSMConfigItemListSupport(this,
					dConfiguration.getFSMConfigurationItems());
		} else {
			configItemListSupport.refresh(dConfiguration
					.getFSMConfigurationItems());
		}
	}

	public boolean isNameEditable() {

		return false;
	}

	public String getClassType() {
		return "FSMConfiguration";
	}

	protected synchronized Object getInnerData() {

		// this is who updates the Categorical
		super.getInnerData();

		// Items are converted back to data by toInnerData on each item, and the changed flag is
		// copied so the data object reflects item edits made since the last load.
		dConfiguration
				.setFSMConfigurationItems((DFSMConfigurationItem[]) configItemListSupport
						.getInnerData());
		dConfiguration
				.setFSMConfigurationItemsChanged(configItemListSupport
						.isChanged());

		return dConfiguration;
	}

	protected synchronized void setInnerData(DFSMConfiguration innerData) {

		super.setInnerData(innerData);
		this.dConfiguration = (DFSMConfiguration) innerData;
		// Null data is stored as given, without rebuilding the items or firing a refresh.
		if (dConfiguration != null) {
			initialize();
			fireRefreshed();
		}
	}

	protected synchronized void delete_(Time time, String comment,
			AccessPrivilege accessPrivilege) throws MESException {

		getServerImpl().getFSMConfigurationManager().delete(this, time,
				comment, accessPrivilege);
	}

	protected synchronized void refresh_() throws MESException {

		getServerImpl().getFSMConfigurationManager().refresh(this);
	}

	protected synchronized void save_(Time time, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		// The historical check runs before the manager save, and fireSaved runs only when save
		// returns normally; a MESException skips it.
		disallowTransactionIfHistorical();
		getServerImpl().getFSMConfigurationManager().save(this, time, comment,
				accessPrivilege);
		fireSaved();
	}

	/**
	 * Currently always reports that the item does not exist.
	 * 
	 * @param fSMRelationshipName
	 * @param fSMRelationshipType
	 * @param fsmKey
	 * 
	 * @return always false
	 */
	private boolean isItemExisting(String fSMRelationshipName,
			short fSMRelationshipType, long fsmKey) {
		boolean exits = false;
		return exits;
	}

	/**
	 * Add an empty Configuration Item to its list and return the new added
	 * configuration object.
	 * 
	 * @return the new added item.
	 */
	public synchronized FSMConfigurationItem addConfigurationItem() {

		// The new item is created with null data and owned by this configuration; it is appended
		// and the configuration is flagged changed, so a later save carries it.
		FSMConfigurationItem fsmConfigItem = ManagerSupport
				.createFSMConfigurationItem(null, this);

		configItemListSupport.addObject(fsmConfigItem);
		configurationItemModified();

		return fsmConfigItem;
	}

	public synchronized boolean removeConfigurationItem(
			FSMConfigurationItem toBeRemovedItem) {

		// The changed flags are set even when removeObject reports that the item was not in the
		// list.
		boolean retVal = configItemListSupport.removeObject(toBeRemovedItem);
		configurationItemModified();

		return retVal;
	}

	/**
	 * Public, so item edits made elsewhere can flag this configuration; it sets the list flag and
	 * the data flag before markChanged.
	 */
	public synchronized void configurationItemModified() {

		configItemListSupport.setChanged(true);
		dConfiguration.setFSMConfigurationItemsChanged(true);
		markChanged();
	}

	public synchronized Vector getConfigurationItems() {

		return (Vector) configItemListSupport.getAllObjects();
	}

	public synchronized short getObjectType() {

		return dConfiguration.getObjectType();
	}

	class FSMConfigItemListSupport extends DependentListSupport {

		/**
		 * Constructor.
		 */
		FSMConfigItemListSupport(AbstractClient owner,
				DFSMConfigurationItem[] objects) {

			super(owner, objects);
		}

		/**
		 * A non-null Class which is not an interface indicating the type of the
		 * dependent data.
		 */
		protected Class getInnerType() {

			return DFSMConfigurationItem.class;
		}

		/**
		 * Returns the inner data of the given configuration item.
		 */
		protected Object toInnerData(Object target) {
			return (((FSMConfigurationItem) target).getInnerData());
		}

		/**
		 * Wraps the given inner data in a new configuration item.
		 */
		protected Object fromInnerData(Object data) {
			// Each data element becomes a new item owned by this configuration.
			return new FSMConfigurationItem((DFSMConfigurationItem) data,
					(Categorical) owner);
		}
	}

	public Response save() {
		// Passes null time, comment and privilege to the inherited save.
		return save(null, null, null);
	}

	public void getLinkedObject(List result) {
		appendLinks(result, getConfigurationItems());
	}

	public synchronized boolean equals(Object obj) {

		boolean result = false;

		if (obj instanceof FSMConfiguration) {

			// An unsaved object, with a key of 0 or less, equals only itself; saved objects
			// compare by key, so two wrappers of the same stored configuration are equal.
			if (this.getKey() <= 0) {
				result = (this == (FSMConfiguration) obj);
			} else {
				result = (this.getKey() == ((FSMConfiguration) obj).getKey());
			}
		}
		return result;
	}

	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) this.getInnerData())
				.getUpdatePrivilegeKey();
		// A null privilege is stored as key -1, and the old and new keys are passed to the change
		// event.
		long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) this.getInnerData())
				.setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey,
				privilegeKey);

	}

	public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) this.getInnerData())
				.getDeletePrivilegeKey();
		long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) this.getInnerData())
				.setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey",
				oldDeletePrivlegeKey, privilegeKey);

	}

	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// The stored update privilege key is resolved through the access privilege manager; a
			// MESException is logged and null is returned.
			privilege = (AccessPrivilege) getServerImpl()
				.getAccessPrivilegeManager()
				.getObject(
						((IUDAccessControlled) this.getInnerData())
								.getUpdatePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	}

	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// Same as getUpdatePrivilege, but it uses the delete privilege key.
			privilege = (AccessPrivilege) getServerImpl()
				.getAccessPrivilegeManager()
				.getObject(
						((IUDAccessControlled) this.getInnerData())
								.getDeletePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}

}
