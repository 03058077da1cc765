/*
 * Wraps a checklist definition data object (DChecklistDefinition) as an editable client object:
 * heading and count setters write into the data object and fire property-change events. Items are
 * held in a nested ordered list helper, and access control state (checked-out user, access level,
 * version) in an AccessControlSupport built from the same data object. getInnerData gathers the
 * items, their changed flag and the access info back into the data object, which serialization and
 * the manager calls then carry. Check-in, check-out, access level, save, delete, refresh and
 * cross-reference go through the server's checklist manager; local access state and events change
 * only after the manager call returns without throwing. The item helper keeps items sorted by item
 * order and renumbers them from 0 after each add, remove or move.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class ChecklistDefinition extends AbstractChecklist
		implements IAccessControl, IChildren, ILinkObject, IUpdateDeleteAccessControlled {
	public static final int MAX_CHECKBOXHEADING = 2;
	public static final int MAX_DATAITEMHEADING = 5;
	
	private DChecklistDefinition dChecklistDefinition;
		/**
		 * Transient; readObject rebuilds it through initialize after default deserialization.
		 */
		private transient ChecklistItemSupport itemSupport;
	/**
	 * Transient and recreated on every initialize call, unlike itemSupport, which is refreshed in
	 * place.
	 */
	private transient AccessControlSupport accessCtrlSupport;

	protected ChecklistDefinition(Server server) {
		this(new DChecklistDefinition(), server);
		markNew();
	}

	protected ChecklistDefinition(DChecklistDefinition dChecklist, Server server) {
		super(dChecklist, server);
		dChecklistDefinition = dChecklist;
		initialize(dChecklistDefinition);
	}

	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		// Restores both transient helpers before registering this copy in the default server's
		// checklist cache.
		aInputStream.defaultReadObject();
		initialize(dChecklistDefinition);
		ServerImpl.getDefaultServer().getChecklistManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		// Syncs items and access info into the data object first, since both helpers are transient
		// and not written.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public String getClassType() {
		return "Checklist";
	}

	protected synchronized Object getInnerData() {
		// The base data is gathered first, then the items, the helper's changed flag and the
		// access control info are copied into the data object.
		super.getInnerData();

		dChecklistDefinition
				.setChecklistItems((DChecklistDefinitionItem[]) itemSupport
						.getInnerData());
		dChecklistDefinition.setChecklistItemsChanged(itemSupport.isChanged());
		dChecklistDefinition
				.setAccessControlInfo(accessCtrlSupport.getInnerData());
		return dChecklistDefinition;
	}

	protected synchronized void setInnerData(DChecklistDefinition innerData) {
		super.setInnerData(innerData);
		// The old access helper is dropped before the swap; with non-null data initialize builds a
		// new one, and with null data it stays cleared and no refresh event fires.
		if (dChecklistDefinition != null) {
			accessCtrlSupport = null;
		}
		this.dChecklistDefinition = innerData;
		if (dChecklistDefinition != null) {
			initialize(dChecklistDefinition);
			fireRefreshed();
		}
	}

	private void initialize(DChecklistDefinition innerData) {
		// The item helper is reused, and its refresh re-sorts by item order; the access helper is
		// always rebuilt from the data object's access control info.
		if (itemSupport == null)
			itemSupport = new ChecklistItemSupport(this, innerData
					.getChecklistItems());
		else
			itemSupport.refresh(innerData.getChecklistItems());
		accessCtrlSupport = new AccessControlSupport(this, innerData
				.getAccessControlInfo());
	}

	public synchronized List getChildren() {
		// The result holds exactly one element, the whole item list.
		List result = new Vector();
		result.add(getChecklistItems());
		return result;
	}

	public void getLinkedObject(List result) {
		appendLinks(result, getChecklistItems());
	}

	public synchronized ChecklistDefinitionItem addChecklistItem() {
		ChecklistDefinitionItem object = new ChecklistDefinitionItem(this);
		// The helper renumbers every item after adding, so the new item gets an order equal to its
		// index at the end of the list.
		itemSupport.addObject(object);
		return object;
	}

	public synchronized boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof ChecklistDefinition) {
			// Unsaved definitions (key 0 or less) equal only themselves; saved ones compare by
			// key, so separately loaded copies with the same key are equal.
			if (getKey() <= 0)
				result = this == (ChecklistDefinition) obj;
			else
				result = getKey() == ((ChecklistDefinition) obj).getKey();
		}
		return result;
	}

	public void checkIn(boolean bRefresh) throws Exception {
		checkIn(bRefresh, null);
	}

	public synchronized void checkIn(boolean bRefresh,
			AccessPrivilege accessPrivilege) throws Exception {
		// If the manager throws, the checked-out user and listeners are left untouched; on success
		// the user key is cleared to 0 and access-changed code 2 is fired.
		getServerImpl().getChecklistManager().checkIn(this, bRefresh,
				accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0L);
		fireAccessChanged(2, bRefresh);
	}

	public void checkOut(boolean bRefresh) throws Exception {
		checkOut(bRefresh, null);
	}

	public synchronized void checkOut(boolean bRefresh,
			AccessPrivilege accessPrivilege) throws Exception {
		// On success the logged-in user's key is recorded as the checked-out user and
		// access-changed code 4 is fired.
		getServerImpl().getChecklistManager().checkOut(this, bRefresh,
				accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl()
				.getLoggedUser().getKey());
		fireAccessChanged(4, bRefresh);
	}

	public synchronized short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	public synchronized User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	public int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	public synchronized boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	public void setAccessLevel(short value) throws Exception {
		setAccessLevel(value, null);
	}

	public synchronized void setAccessLevel(short value,
			AccessPrivilege accessPrivilege) throws Exception {
		// The level is stored locally and passed to fireAccessChanged only after the manager
		// accepts the change.
		getServerImpl().getChecklistManager().changeAccessLevel(this,
				value, accessPrivilege);
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
	}

	public synchronized void setVersion(int value) {
		int oldValue = getVersion();
		// Old and new values are both read through getVersion, so the event reports what the
		// access helper actually holds.
		accessCtrlSupport.setVersion(value);
		firePropertyChange("version", oldValue, getVersion());
	}

	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}

	public synchronized void undoCheckOut(AccessPrivilege accessPrivilege)
			throws Exception {
		// Clears the checked-out user key to 0 and fires access-changed code 8, with no refresh
		// flag.
		getServerImpl().getChecklistManager().undoCheckOut(this,
				accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0L);
		fireAccessChanged(8);
	}

	public Response xref() {
		Response r = new Response();
		// An MESException is turned into the exception's own Response instead of propagating; on
		// success a new Response carries the results.
		try {
			XRefResults results = (XRefResults) xref_();
			r.setResult(results);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	protected synchronized XRefResults xref_() throws MESException {
		return getServerImpl().getChecklistManager().xref(
				this);
	}

	public Response delete(Time trxTime, String comment) {
		return delete(trxTime, comment, null);
	}

	public Response delete(Time trxTime, String comment,
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		// Same pattern as xref: an MESException becomes its Response, and success returns a new
		// empty Response.
		try {
			Delete(trxTime, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public void Delete(Time trxTime, String comment) throws MESException {
		Delete(trxTime, comment, null);
	}

	public void DeleteWithCUDSupport(Time trxTime, String comment)
			throws MESException {
		// Same as Delete, but with the privilege returned by getDeletePrivilegeWithCUDSupport.
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	public synchronized void Delete(Time trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		// fireDeleted runs only if the manager delete returns without throwing.
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}

	protected synchronized void delete_(Time time, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getChecklistManager().delete(this, time,
				comment, accessPrivilege);
	}

	protected synchronized void refresh_() throws MESException {
		getServerImpl().getChecklistManager().refresh(this);
	}

	protected synchronized void save_(Time time, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		disallowTransactionIfHistorical();
		getServerImpl().getChecklistManager().save(this, time, comment,
				accessPrivilege);
	}

	public synchronized int getCheckboxCount() {
		return dChecklistDefinition.getCheckboxCount();
	}

	public synchronized String[] getCheckboxHeadings() {
		String result[] = dChecklistDefinition.getCheckboxHeadings();
		// With no stored headings, returns an array of nulls sized to the checkbox count; for
		// example, count 2 gives two null entries.
		return result != null ? result : new String[getCheckboxCount()];
	}

	public synchronized List getChecklistItems() {
		return itemSupport.getAllObjects();
	}

	public synchronized String getCommentHeading() {
		return dChecklistDefinition.getCommentHeading();
	}

	public synchronized int getDataItemCount() {
		return dChecklistDefinition.getDataItemCount();
	}

	public synchronized String[] getDataItemHeadings() {
		String result[] = dChecklistDefinition.getDataItemHeadings();
		return result != null ? result : new String[getDataItemCount()];
	}

	public synchronized String getDescriptionHeading() {
		return dChecklistDefinition.getDescriptionHeading();
	}

	public synchronized String getItemHeading() {
		return dChecklistDefinition.getItemHeading();
	}

	public synchronized void removeChecklistItem(ChecklistDefinitionItem object) {
		// The helper renumbers the remaining items, so their orders close the gap.
		itemSupport.removeObject(object);
	}

	public synchronized void setCheckboxCount(int count) {
		int oldValue = getCheckboxCount();
		dChecklistDefinition.setCheckboxCount(count);
		// The count event fires before the headings are resized; stored headings are resized only
		// when their length differs from the new count, keeping the leading entries.
		firePropertyChange("checkboxCount", oldValue, getCheckboxCount());
		String oldValues[] = dChecklistDefinition.getCheckboxHeadings();
		if (oldValues != null && oldValues.length != count) {
			String newValues[] = new String[getCheckboxCount()];
			// For example, headings a, b, c with count 2 become a, b, and with count 4 become a,
			// b, c, null; a null headings array is left null.
			for (int i = 0; i < newValues.length && i < oldValues.length; i++)
				newValues[i] = oldValues[i];

			setCheckboxHeadings(newValues);
		}
	}

	public synchronized void setCheckboxHeadings(String values[]) {
		// Read through the getter, so a null stored array is reported as a null-filled array sized
		// to the count.
		String oldValue[] = getCheckboxHeadings();
		dChecklistDefinition.setCheckboxHeadings(values);
		firePropertyChange("checkboxHeadings", oldValue,
				getCheckboxHeadings());
	}

	public synchronized void setCommentHeading(String value) {
		String oldValue = getCommentHeading();
		dChecklistDefinition.setCommentHeading(value);
		firePropertyChange("commentHeading", oldValue, getCommentHeading());
	}

	public synchronized void setDataItemCount(int count) {
		int oldValue = getDataItemCount();
		// Same resize rule as checkbox headings; for example, three data headings with count 5
		// keep all three and add two null entries.
		dChecklistDefinition.setDataItemCount(count);
		firePropertyChange("dataItemCount", oldValue, getDataItemCount());
		String oldValues[] = dChecklistDefinition.getDataItemHeadings();
		if (oldValues != null && oldValues.length != count) {
			String newValues[] = new String[getDataItemCount()];
			for (int i = 0; i < newValues.length && i < oldValues.length; i++)
				newValues[i] = oldValues[i];

			setDataItemHeadings(newValues);
		}
	}

	public synchronized void setDataItemHeadings(String values[]) {
		String oldValue[] = getDataItemHeadings();
		dChecklistDefinition.setDataItemHeadings(values);
		firePropertyChange("dataItemHeadings", oldValue,
				getDataItemHeadings());
	}

	public synchronized void setDescriptionHeading(String value) {
		String oldValue = getDescriptionHeading();
		dChecklistDefinition.setDescriptionHeading(value);
		firePropertyChange("descriptionHeading", oldValue,
				getDescriptionHeading());
	}

	public synchronized void setItemHeading(String value) {
		String oldValue = getItemHeading();
		dChecklistDefinition.setItemHeading(value);
		firePropertyChange("itemHeading", oldValue, getItemHeading());
	}

	/**
	 * Definitions add nothing to the target and do not call the base setup.
	 */
	protected void setupDCInstance(DCInstance target) {
	}

	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
		// Reading the key through getInnerData also re-syncs items and access info into the data
		// object.
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData())
				.getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long privilegeKey = privilege != null ? privilege.getKey() : -1;

		((IUDAccessControlled) getInnerData())
				.setUpdatePrivilegeKey(privilegeKey);

		fireAccessPrivilegeChanged("updatePrivilegeKey",
				oldUpdatePrivlegeKey, privilegeKey);
	}

	/**
	 * Sets the delete privilege for this object.
	 */
	public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
		// Same rules as the update privilege: null becomes -1, and the event carries the old and
		// new keys.
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData())
				.getDeletePrivilegeKey();
		long privilegeKey = privilege != null ? privilege.getKey() : -1;

		((IUDAccessControlled) getInnerData())
				.setDeletePrivilegeKey(privilegeKey);

		fireAccessPrivilegeChanged("deletePrivilegeKey",
				oldDeletePrivlegeKey, privilegeKey);
	}

	/**
	 * Returns the privilege required to update this object
	 * 
	 */
	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// An MESException from the lookup is logged, and null is returned instead of throwing.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
					.getObject(
							((IUDAccessControlled) getInnerData())
									.getUpdatePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	}

	/**
	 * Returns the privilege required to delete this object
	 * 
	 */
	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// Failures are logged and yield null, as in getUpdatePrivilege.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
					.getObject(
							((IUDAccessControlled) getInnerData())
									.getDeletePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}

	/**
	 * Keeps definition items sorted by itemOrder and renumbers them so each item's order equals
	 * its list index.
	 */
	class ChecklistItemSupport extends DependentListSupport {
		/**
		 * Raised while setOrder renumbers, so the itemOrder events those setItemOrder calls raise
		 * are not handled as moves, which would shift items again.
		 */
		boolean ignoreItemOrder = false;
		ChecklistItemSupport(ChecklistDefinition owner,
				DChecklistDefinitionItem objects[]) {
			super(owner, objects);
			// Sorts once the base constructor has built the item list, so loaded items follow
			// their stored order.
			sort();
		}
		protected void refresh(Object objects[]) {
			super.refresh(objects);
			sort();
		}
		private void sort() {
			// Sorting happens only when the base holds a List; the comparator sorts ascending by
			// order, so orders 3, 1, 2 become 1, 2, 3.
			if (this.objects instanceof List) {
				Collections.sort((List) this.objects, new Comparator() {
					public int compare(Object o1, Object o2) {
						return ((ChecklistDefinitionItem) o1).getItemOrder()
								- ((ChecklistDefinitionItem) o2).getItemOrder();
					}
				});
			}

		}
		public void propertyChange(PropertyChangeEvent e) {
			super.propertyChange(e);
			if ("itemOrder".equals(e.getPropertyName()) && !ignoreItemOrder) {
				ChecklistDefinitionItem item = (ChecklistDefinitionItem) e
						.getSource();
				int oldValue = ((Number) e.getOldValue()).intValue();
				int newValue = ((Number) e.getNewValue()).intValue();
				// Out-of-range orders are ignored. For example, in a five-item list, a change from
				// 1 to 3 removes index 1, reinserts it at index 3, then renumbers all items 0 to
				// 4; this depends on each order equaling its index.
				if (oldValue >= 0 && oldValue < objects.size() && newValue >= 0
						&& newValue < objects.size()) {
					objects.add(newValue, objects.remove(oldValue));
					setOrder();
				}
			}
		}
		protected Class getInnerType() {
			return DChecklistDefinitionItem.class;
		}
		protected Object toInnerData(Object target) {
			return ((ChecklistDefinitionItem) target).getInnerData();
		}
		protected Object fromInnerData(Object data) {
			return new ChecklistDefinitionItem((DChecklistDefinitionItem) data, (ChecklistDefinition) owner);
		}
		protected boolean addObject(Object object) {
			boolean rc = super.addObject(object);
			// Renumbers after adding, so orders stay equal to list positions.
			setOrder();
			return rc;
		}
		protected boolean removeObject(Object object) {
			boolean rc = super.removeObject(object);
			setOrder();
			return rc;
		}
		private void setOrder() {
			if (objects == null)
				return;
			// Suppresses move handling while each item's order is set to its index.
			ignoreItemOrder = true;
			for (int i = 0; i < objects.size(); i++) {
				((ChecklistDefinitionItem) objects.get(i)).setItemOrder(i);
			}
			ignoreItemOrder = false;
		}
	}
}
