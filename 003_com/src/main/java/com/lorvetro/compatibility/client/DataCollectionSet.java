/*
 * Client-side wrapper around a DDCSDefinition value object. Its definition items, access-control
 * info and work-instruction keys live in three transient support objects, which initialize
 * rebuilds on construction, on deserialization and whenever a new value object is set.
 * getInnerData copies the supports' state back into the value object before it is serialized or
 * read for privilege keys. Deletion, xref, check-in and check-out, and access-level changes are
 * passed to the server's DCS manager, and local access state is updated only after that call
 * returns. Per-item queries look up a DataCollectionItem by name and throw
 * IllegalArgumentException when no item has that name.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class DataCollectionSet extends Categorical implements IAccessControl, IChildren, ILinkObject,
		IWorkInstruction, IUpdateDeleteAccessControlled, Serializable {

	/**
	 * The value object backing this set. It is the only field declared here that default
	 * serialization writes, so the supports must be synced into it first (see writeObject).
	 */
	private DDCSDefinition ddcsDefinition;
	/**
	 * The three supports are transient, so they are null after defaultReadObject until readObject
	 * calls initialize.
	 */
	private transient AccessControlSupport accessCtrlSupport;
	private transient WorkInstructionListSupport wiSupport;
	private transient DCSDefinitionItemSupport itemSupport;

	/**
	 * Builds a set with an empty value object and calls markNew only after the other constructor
	 * has run initialize; canSetName relies on isNew.
	 */
	protected DataCollectionSet(Server server) {
		this(new DDCSDefinition(), server);
		markNew();
	}

	protected DataCollectionSet(DDCSDefinition ddcsDefinition, Server server) {
		super(ddcsDefinition, server);
		this.ddcsDefinition = ddcsDefinition;
		// Runs after the field is assigned and after super, because the supports are built from
		// this value object's items, access info and keys.
		initialize(ddcsDefinition);
	}

	// rebuilds the transient supports and registers the object in the cache
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject(); // read VO
		// Rebuilds the transient supports; itemSupport is null here, so a fresh one is created
		// rather than refreshed.
		initialize(ddcsDefinition);
		// Each deserialized instance is added to the default server's DCS manager cache, not to
		// the cache of the server it came from.
		ServerImpl.getDefaultServer().getDcsManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Without this call, item, access and work-instruction changes held only in the transient
		// supports would be lost when written.
		getInnerData(); // get all data from the component, populate VO
		// and its children data
		aOutputStream.defaultWriteObject(); // write VO
	}

	@Override
	public String getClassType() {
		return "DataCollectionSet";
	}

	@Override
	protected Object getInnerData() {
		super.getInnerData();
		// The changed flags travel with the data, so the manager can tell whether the item list
		// and work-instruction keys were modified.
		ddcsDefinition.setDefinitionItems((DDCSDefinitionItem[]) itemSupport.getInnerData());
		ddcsDefinition.setDefinitionItemsChanged(itemSupport.isChanged());
		ddcsDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());
		ddcsDefinition.setWorkInstructionKeys(wiSupport.getInnerData());
		ddcsDefinition.setWorkInstructionKeysChanged(wiSupport.isChanged());
		// Returns the same instance that is held in the field, now filled from the supports.
		return ddcsDefinition;
	}

	protected void setInnerData(DDCSDefinition innerData) {
		super.setInnerData(innerData);
		// When a previous value object exists, the old work-instruction support is cleaned up and
		// the access and work-instruction supports are dropped; itemSupport is kept so initialize
		// can refresh it in place.
		if (ddcsDefinition != null) {
			wiSupport.cleanup();
			accessCtrlSupport = null;
			wiSupport = null;
		}
		ddcsDefinition = innerData;
		// A null value object leaves the access and work-instruction supports unset and fires no
		// refresh.
		if (ddcsDefinition != null) {
			initialize(ddcsDefinition);
			fireRefreshed();
		}
	}

	private void initialize(DDCSDefinition innerData) {
		// The item support object is reused across setInnerData calls and refreshed with the new
		// items, while the other two supports are always recreated.
		if (itemSupport == null)
			itemSupport = new DCSDefinitionItemSupport(this, innerData.getDefinitionItems());
		else
			itemSupport.refresh(innerData.getDefinitionItems());
		accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
		wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
	}

	public synchronized Response delete(Time trxTime, String comment) {
		return delete(trxTime, comment, null);
	}

	/**
	 * Converts a thrown MESException into its Response; on success the caller gets a new, empty
	 * Response.
	 */
	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			Delete(trxTime, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public synchronized void Delete(Time trxTime, String comment) throws MESException {
		Delete(trxTime, comment, null);
	}

	/**
	 * Deletes this DataCollectionSet using the delete privilege resolved with CUD support.
	 * 
	 * @param trxTime
	 * @param comment
	 * @throws MESException
	 */
	public synchronized void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
		// Same as Delete, but the privilege comes from getDeletePrivilegeWithCUDSupport instead of
		// being supplied by the caller.
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		delete_(trxTime, comment, accessPrivilege);
		// Listeners are told of deletion only if the manager's delete returned without throwing.
		fireDeleted();
	}

	protected void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getDcsManager().delete(this, time, comment, accessPrivilege);
	}

	protected void refresh_() throws MESException {
		getServerImpl().getDcsManager().refresh(this);
	}

	@Override
	protected void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getDcsManager().save(this, time, comment, accessPrivilege);
	}

	public synchronized Response xref() {
		Response r = new Response();
		try {
			// Results are returned inside the Response rather than directly, so failures and
			// results share one return type.
			XRefResults results = xref_();
			r.setResult(results);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	protected XRefResults xref_() throws MESException {
		return getServerImpl().getDcsManager().xref(this);
	}

	public synchronized boolean hasData() throws Exception {
		return getServerImpl().getDcsManager().hasData(this);
	}

	/**
	 * Finds the smallest n from 1 upward whose name "Item_n" is unused. With Item_1 and Item_2
	 * present it returns Item_3; with only Item_2 present it returns Item_1, so gaps are filled
	 * first.
	 */
	private String generateName() {
		int n = 1;
		while (getDataCollectionItem("Item_" + n) != null)
			n++;
		return "Item_" + n;
	}

	public synchronized DataCollectionItem addDataCollectionItem() {
		DataCollectionItem dcsItem = new DataCollectionItem(this);
		// The name is generated before the item is added, so the new item's own name never
		// collides with itself.
		dcsItem.setName(generateName());
		itemSupport.addObject(dcsItem);
		return dcsItem;
	}

	protected synchronized void addDataCollectionItem(DataCollectionItem dcsItem) {
		itemSupport.addObject(dcsItem);
	}

	public synchronized void removeDataCollectionItem(DataCollectionItem delItem) {
		itemSupport.removeObject(delItem);
	}

	public synchronized void addWorkInstruction(WorkInstruction wi) {
		wiSupport.addObject(wi);
	}

	public synchronized void removeWorkInstruction(WorkInstruction delWorkInstruction) {
		wiSupport.removeObject(delWorkInstruction);
	}

	public final synchronized void setWorkInstructions(java.util.List objects) {
		wiSupport.setObjects(objects);
	}

	/**
	 * Unsaved sets (key 0 or negative) are equal only to themselves. Saved sets compare by key, so
	 * two separately loaded instances with key 42 are equal.
	 */
	public synchronized boolean equals(Object obj) {
		if (obj instanceof DataCollectionSet) {
			if (getKey() <= 0)
				return this == (DataCollectionSet) obj;
			else
				return this.getKey() == ((DataCollectionSet) obj).getKey();
		} else
			return false;
	}

	public synchronized java.util.List getChildren() {
		// The list holds one element, the whole item Vector, not the individual items.
		java.util.List result = new java.util.Vector();
		result.add(getDataCollectionItems());
		return result;
	}

	public void getLinkedObject(java.util.List result) {
		// Work-instruction links are appended before item links.
		appendLinks(result, getWorkInstructions());
		appendLinks(result, getDataCollectionItems());
	}

	public void checkIn(boolean bRefresh) throws Exception {
		checkIn(bRefresh, null);
	}

	public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getDcsManager().checkIn(this, bRefresh, null);
		// The local checked-out user key is cleared only after the manager's check-in succeeds.
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, bRefresh);
	}

	public void checkOut(boolean bRefresh) throws Exception {
		checkOut(bRefresh, null);
	}

	public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getDcsManager().checkOut(this, bRefresh, null);
		// Records the logged-in user's key locally once the manager's check-out has succeeded.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, bRefresh);
	}

	public synchronized short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	public synchronized User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	public synchronized int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	public synchronized boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	public void setAccessLevel(short value) throws Exception {
		setAccessLevel(value, null);
	}

	public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception {
		// The manager is called first; if it throws, the local access level stays unchanged and no
		// event fires.
		getServerImpl().getDcsManager().changeAccessLevel(this, value, null);
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
	}

	public synchronized void setVersion(int value) {
		accessCtrlSupport.setVersion(value);
	}

	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}

	public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getDcsManager().undoCheckOut(this, null);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}

	public synchronized String getAuthor() {
		return ddcsDefinition.getAuthor();
	}

	public synchronized DataCollectionItem getDataCollectionItem(String itemName) {
		return (DataCollectionItem) itemSupport.getObject(itemName);
	}

	public synchronized Vector getDataCollectionItems() {
		return (Vector) itemSupport.getAllObjects();
	}

	/**
	 * Shared by the per-name getters below, so each of them throws IllegalArgumentException for an
	 * unknown name instead of returning a default.
	 */
	private DataCollectionItem getDCItem(String itemName) throws IllegalArgumentException {
		DataCollectionItem item = getDataCollectionItem(itemName);
		if (item == null)
			throw new IllegalArgumentException("No item with name: " + itemName);
		else
			return item;
	}

	/**
	 * Collects item names in the item Vector's order, into a result sized to the item count.
	 */
	public synchronized Vector getItemNames() {
		Vector items = getDataCollectionItems();
		Vector result = new Vector(items.size());
		ListIterator e = items.listIterator();
		while (e.hasNext())
			result.addElement(((DataCollectionItem) e.next()).getName());
		return result;
	}

	public synchronized double getLowerBoundary(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getLowerBoundary();
	}

	public synchronized double getLowerControl(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getLowerControl();
	}

	public synchronized double getLowerSpec(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getLowerSpec();
	}

	public synchronized boolean getMandatory(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getMandatory();
	}

	public synchronized String getPrompt(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getPrompt();
	}

	public synchronized boolean getStatic() {
		return ddcsDefinition.isStaticData();
	}

	public synchronized double getTarget(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getTarget();
	}

	public synchronized int getTextLength(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getTextLength();
	}

	public synchronized String getTextMask(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getTextMask();
	}

	public synchronized String getType(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getType();
	}

	public synchronized double getUpperBoundary(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getUpperBoundary();
	}

	public synchronized double getUpperControl(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getUpperControl();
	}

	public synchronized double getUpperSpec(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getUpperSpec();
	}

	public synchronized Vector getWorkInstructions(String parmName) throws IllegalArgumentException {
		DataCollectionItem item = getDCItem(parmName);
		return item.getWorkInstructions();
	}

	public synchronized Vector getWorkInstructions() {
		return (Vector) wiSupport.getAllObjects();
	}

	/**
	 * Rejects "DCS" in any letter case and any name containing a space; null passes this check.
	 * For example, "dcs" and "My DCS" fail, while "DCS1" passes.
	 */
	private boolean isValidName(String value) {
		if ("DCS".equalsIgnoreCase(value))
			return false;
		if (value != null && value.indexOf(' ') != -1)
			return false;
		return true;
	}

	public synchronized void setAuthor(String value) {
		String oldValue = getAuthor();
		ddcsDefinition.setAuthor(value);
		this.firePropertyChange("author", oldValue, getAuthor());
	}

	public synchronized boolean canSetName() {
		return isNew();
	}

	public synchronized void setName(String value) {
		// The new-object check comes before the name check, so renaming a saved set always throws
		// IllegalStateException, even for an invalid name.
		if (!canSetName())
			throw new IllegalStateException("setName(" + (value != null ? value : "null") + ")");
		if (!isValidName(value))
			throw new IllegalArgumentException("setName(" + (value != null ? value : "null") + ")");
		String oldValue = getName();
		ddcsDefinition.setName(value);
		// The event's new value is read back from the value object rather than taken from the
		// argument.
		this.firePropertyChange("name", oldValue, getName());
	}

	public synchronized void setStatic(boolean value) {
		boolean oldValue = getStatic();
		ddcsDefinition.setStaticData(value);
		this.firePropertyChange("static", oldValue, getStatic());
	}

	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
		// getInnerData also syncs all the supports into the value object as a side effect of
		// reading the key.
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long privilegeKey = (privilege == null) ? -1L : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		this.fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = (privilege == null) ? -1L : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
		this.fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// The key is resolved through the access privilege manager. A MESException is logged
			// and null is returned, so callers cannot tell a failed lookup from no privilege.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
					.getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	}

	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try {
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
					.getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}

	/**
	 * Maps between DataCollectionItem wrappers and DDCSDefinitionItem value objects. getInnerType
	 * names the element type that getInnerData casts the support's array to.
	 */
	class DCSDefinitionItemSupport extends DependentListSupport {

		DCSDefinitionItemSupport(DataCollectionSet owner, DDCSDefinitionItem[] objects) {
			super(owner, objects);
		}

		protected Class getInnerType() {
			return DDCSDefinitionItem.class;
		}

		protected Object toInnerData(Object target) {
			return ((DataCollectionItem) target).getInnerData();
		}

		protected Object fromInnerData(Object data) {
			// Each value object is wrapped in a new DataCollectionItem owned by this set, so
			// refreshing the items produces new wrapper instances.
			return new DataCollectionItem((DDCSDefinitionItem) data, (DataCollectionSet) owner);
		}

	} // class DCSDefinitionItemSupport

} // class DataCollectionSet
