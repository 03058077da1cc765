/*
 * Wraps a DResourceCondition data object and layers six transient helpers over it: access control,
 * UDAs, form, image, data-collection list and work-instruction list. initialize builds the helpers
 * from the data object, getInnerData copies their state back into it, and setInnerData tears them
 * down and rebuilds them for a new data object. Saving, refresh, delete, xref, check-in/out and
 * access-level changes all go through the server's resource condition manager; the local access
 * state changes and an event fires only after that call returns. Public Response-returning
 * variants wrap the throwing ones and turn an MESException into its own Response.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ResourceCondition
	extends Categorical
	implements
		IAccessControl,
		IBoundObject,
		IDataCollection,
		ILinkObject,
		INamedUDA,
		IWorkInstruction,
		IUpdateDeleteAccessControlled,
		Serializable
{

	/**
	 * Number of indexed UDA columns: getUDA(int) and setUDA(String, int) pass it to UDADefinition
	 * to turn an index into a key, and getUDACount reports it.
	 */
	protected static final int TOTAL_UDA_COLUMN = 5;

	/**
	 * The only state of this class that default serialization writes, since every helper below is
	 * transient; the helpers must therefore be rebuilt from it after deserialization.
	 */
	private DResourceCondition dResourceCondition;

	transient private AccessControlSupport	accessCtrlSupport;	/* IAccessControl */
	transient private UDAInstance		   udaSupport;		  /* INamedUDA */
	transient private FormSupport		   formSupport;		  /* IBoundObject */
	transient private ImageSupport		   imageSupport;		  /* IBoundObject */
	transient private DCSDefinitionListSupport dcsSupport;		  /* IDataCollection */
	transient private WorkInstructionListSupport wiSupport;		  /* IWorkInstruction */

	/**
	 * Creates an unsaved object over an empty data object and marks it new.
	 */
	protected ResourceCondition(Server server) {
		this(new DResourceCondition(), server);
		markNew();
	}

	/**
	 * The superclass and this class share the same data object, and initialize builds the helpers
	 * from it.
	 */
	protected ResourceCondition(DResourceCondition dResourceCondition, Server server) {
		super(dResourceCondition, server);

		this.dResourceCondition = dResourceCondition;
		initialize(dResourceCondition);

	}

	/**
	 * After defaultReadObject the transient helpers are null, so initialize rebuilds them from the
	 * restored data object. Only then is the object added to the default server's resource
	 * condition cache.
	 */
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException {

		aInputStream.defaultReadObject();
		initialize(dResourceCondition);
		ServerImpl.getDefaultServer().getResourceConditionManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException {

		// synchronize the data object
		getInnerData();

		// defaultWriteObject writes only dResourceCondition, so the getInnerData call above is
		// what pushes helper state (access info, UDAs, form, image, DCS and work-instruction keys)
		// into it; without it the stream would carry stale values.
		aOutputStream.defaultWriteObject();
	}

	public String getClassType() {
		return "ResourceCondition";
	}

	/**
	 * Calls the superclass first so inherited fields are synced, then flushes each helper into the
	 * data object and returns it. The DCS and work-instruction changed flags travel with their key
	 * lists.
	 */
	protected synchronized Object getInnerData() {
		super.getInnerData();

		dResourceCondition.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dResourceCondition.setUserDefinedAttributes(udaSupport.getInnerData());
		dResourceCondition.setInitialFormKey(formSupport.getInnerData());

		dResourceCondition.setImageKey(imageSupport.getInnerData());

		dResourceCondition.setDcsKeys(dcsSupport.getInnerData());

		dResourceCondition.setDcsKeysChanged(dcsSupport.isChanged());

		dResourceCondition.setWorkInstructionKeys(wiSupport.getInnerData());

		// the changed flag for the WI list
		dResourceCondition.setWorkInstructionKeysChanged(wiSupport.isChanged());

		return dResourceCondition;
	}

	/**
	 * Helpers are cleaned up and dropped only when an old data object exists. If innerData is
	 * null, all helpers stay null and no refresh fires, so the helper-backed methods must not be
	 * used until a non-null data object is set.
	 */
	protected synchronized void setInnerData(DResourceCondition innerData) {
		super.setInnerData(innerData);

		// clear all the support objects
		if (dResourceCondition != null) {
			udaSupport.cleanup();
			dcsSupport.cleanup();
			wiSupport.cleanup();

			accessCtrlSupport = null;
			udaSupport = null;
			formSupport = null;
			imageSupport = null;
			dcsSupport = null;
			wiSupport = null;
		}

		// reset the data object
		dResourceCondition = innerData;

		// initialize the object
		if (dResourceCondition != null) {
			initialize(dResourceCondition);

			fireRefreshed();
		}
	}

	/**
	 * Each helper is created with this object as owner, plus the matching key or structure read
	 * from the given data object.
	 */
	private void initialize(DResourceCondition innerData) {
		// initialize the access control support
		accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());

		// initialize the uda support
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());

		// bound object initialization
		formSupport = new FormSupport(this, innerData.getInitialFormKey());
		imageSupport = new ImageSupport(this, innerData.getImageKey());

		// DCS initialization
		dcsSupport = new DCSDefinitionListSupport(this, innerData.getDcsKeys());
		wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
	}

	/**
	 * Passes a null privilege, which delete forwards unchanged to the manager.
	 */
	public Response delete(Time trxTime, String comment) {
		return delete(trxTime, comment, null);
	}

	/**
	 * An untouched new Response means success; on MESException the exception's own Response is
	 * returned instead.
	 */
	public Response delete(Time trxTime, String comment,
	    AccessPrivilege accessPrivilege) {
		Response r = new Response();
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

	/**
	 * Deletes this object from persistent storage. This method is identical to Delete(Time, String)
	 * except that the delete privilege is resolved with CUD support.
	 * 
	 * @param trxTime
	 *                  time when the delete occurred.
	 * @param comment
	 *                  optional comment describing the delete.
	 * @throws MESException
	 */
	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
		// use the delete privilege resolved with CUD support
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	/**
	 * fireDeleted runs only if the manager delete returns without throwing.
	 */
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {

		// Delete the object
		delete_(trxTime, comment, accessPrivilege);

		// fire delete event
		fireDeleted();
	}

	protected synchronized void delete_(Time time, String comment,
	    AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getResourceConditionManager().delete(this, time, comment, accessPrivilege);
	}

	protected synchronized void refresh_()
	    throws MESException {
		getServerImpl().getResourceConditionManager().refresh(this);
	}

	protected synchronized void save_(Time time, String comment,
	    AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getResourceConditionManager().save(this, time, comment, accessPrivilege);
	}

	/**
	 * Same pattern as delete: results go into a fresh Response, or the exception's Response is
	 * returned.
	 */
	public Response xref() {
		Response r = new Response();
		try {

			XRefResults results = xref_();
			r.setResult(results);

		} catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	protected synchronized XRefResults xref_()
	    throws MESException {
		return getServerImpl().getResourceConditionManager().xref(this);
	}

	protected synchronized UDAInstance getUDA() {
		return udaSupport;
	}

	public synchronized Object getUDA(String key)
	    throws MESException {
		return udaSupport.getUDA(key);
	}

	public synchronized void setUDA(Object value, String key)
	    throws MESException {
		udaSupport.setUDA(value, key);
	}

	/**
	 * The index is mapped to a key with a column count of 5 (TOTAL_UDA_COLUMN), and the value is
	 * read as a string.
	 */
	public synchronized String getUDA(int index) {
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}

	public synchronized void setUDA(String value, int index) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
	}

	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	/**
	 * Clears the form reference for a form and hands data-collection sets and work instructions to
	 * their list helpers. Any other type, images included, is ignored.
	 */
	protected synchronized void removeObject(Keyed object) {
		if (object instanceof DeAnzaForm) {
			setForm(null);
		} else if (object instanceof DataCollectionSet) {
			dcsSupport.removeObject(object);
		} else if (object instanceof WorkInstruction) {
			wiSupport.removeObject(object);
		}
	}

	public synchronized void addDataCollection(DataCollectionSet object) {
		dcsSupport.addObject(object);
	}

	public synchronized void removeDataCollection(DataCollectionSet object) {
		dcsSupport.removeObject(object);
	}

	/**
	 * The cast relies on the helper's getAllObjects returning a Vector.
	 */
	public synchronized Vector getDataCollections() {
		return (Vector) dcsSupport.getAllObjects();
	}

	protected synchronized void setDataCollections(List objects) {
		dcsSupport.setObjects(objects);
	}

	public synchronized void addWorkInstruction(WorkInstruction object) {
		wiSupport.addObject(object);
	}

	public synchronized void removeWorkInstruction(WorkInstruction object) {
		wiSupport.removeObject(object);

	}

	/**
	 * The work instruction pool is managed within this method. After this method is called, the pool
	 * will exactly contain all the work instruction passed in.
	 * 
	 * @param objects
	 */
	public final synchronized void setWorkInstructions(List objects) {
		wiSupport.setObjects(objects);
	}

	/**
	 * Appends, in order, the form, the image, the work instructions and the data collections to
	 * result through appendLinks.
	 */
	public void getLinkedObject(List result) {

		appendLinks(result, getForm());
		appendLinks(result, getImage());
		appendLinks(result, getWorkInstructions());
		appendLinks(result, getDataCollections());
	}

	/**
	 * An unsaved object (key 0 or negative) equals only itself. Saved objects compare by key, so
	 * two separately loaded instances with key 42 are equal.
	 */
	public synchronized boolean equals(Object obj) {
		boolean result = false;

		if (obj instanceof ResourceCondition) {
			if (getKey() <= 0) {
				result = this == (ResourceCondition) obj;
			} else {
				result = getKey() == ((ResourceCondition) obj).getKey();
			}
		}
		return result;
	}

	public void checkIn(boolean bRefresh) throws Exception {
		checkIn(bRefresh, null);
	}

	/**
	 * The manager check-in runs first; only if it succeeds is the local checked-out user key reset
	 * to 0 and an access event with code 2 fired.
	 */
	public synchronized void checkIn(boolean bRefresh,
	    AccessPrivilege accessPrivilege) throws Exception {
		// The accessPrivilege argument is passed on to the manager.
		getServerImpl().getResourceConditionManager().checkIn(this, bRefresh, accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, bRefresh);
	}

	public void checkOut(boolean bRefresh) throws Exception {
		checkOut(bRefresh, null);
	}

	/**
	 * After the manager checkout succeeds, the logged-in user's key is recorded as the checked-out
	 * owner and an access event with code 4 fires.
	 */
	public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getResourceConditionManager().checkOut(this, bRefresh, accessPrivilege);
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

	/**
	 * The local access level is updated only if the manager change does not throw; listeners then
	 * receive the new level.
	 */
	public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getResourceConditionManager().changeAccessLevel(this, value, accessPrivilege);
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
	}

	public synchronized void setVersion(int value) {
		accessCtrlSupport.setVersion(value);
	}

	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}

	/**
	 * Like checkIn, it clears the checked-out user key to 0 after the manager call, but fires the
	 * access event with code 8.
	 */
	public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getResourceConditionManager().undoCheckOut(this, accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}

	public synchronized boolean getAllowProcessing() {
		return dResourceCondition.isAllowProcessing();

	}

	/**
	 * Returns the same data-collection list as getDataCollections.
	 */
	public synchronized Vector getCollections() {
		return (Vector) dcsSupport.getAllObjects();

	}

	public synchronized boolean getFailure() {
		return dResourceCondition.isFailure();

	}

	public synchronized DeAnzaForm getForm() {
		return (DeAnzaForm) formSupport.getObject();

	}

	public synchronized DsImage getImage() {
		return (DsImage) imageSupport.getObject();
	}

	public synchronized boolean getRepair() {
		return dResourceCondition.isRepair();

	}

	public synchronized Vector getWorkInstructions() {
		return (Vector) wiSupport.getAllObjects();
	}

	/**
	 * The old value is read before the change so listeners receive the old and new pair;
	 * setFailure and setRepair follow the same pattern.
	 */
	public synchronized void setAllowProcessing(boolean value) {
		boolean oldValue = getAllowProcessing();
		dResourceCondition.setAllowProcessing(value);
		firePropertyChange("allowProcessing", oldValue, getAllowProcessing());
	}

	public synchronized void setFailure(boolean value) {
		boolean oldValue = getFailure();
		dResourceCondition.setFailure(value);
		firePropertyChange("failure", oldValue, getFailure());
	}

	public synchronized void setForm(DeAnzaForm form) {
		formSupport.setObject(form);
	}

	/**
	 * Rejects an image whose icon is taller or wider than 32 pixels. For example, 32x32 passes,
	 * while 33x16 throws IllegalArgumentException. A null image, or one with no holder or icon,
	 * passes the check.
	 */
	protected void canSetImage(DsImage object)
	    throws Exception {
		ImageIcon img = null;

		if (object != null && object.getImageHolder() != null) {
			img = object.getImageHolder().getImageIcon();
		}

		if (img != null && (img.getIconHeight() > 32 || img.getIconWidth() > 32)) {
			throw new IllegalArgumentException("Image '" + object.toString() + "' too big.");
		}
	}

	/**
	 * The size check runs before the helper is touched, so a rejected image leaves the current one
	 * in place.
	 */
	public synchronized void setImage(DsImage value)
	    throws Exception {

		canSetImage(value);

		imageSupport.setObject(value);
	}

	public synchronized void setRepair(boolean value) {
		boolean oldValue = getRepair();
		dResourceCondition.setRepair(value);
		firePropertyChange("repair", oldValue, getRepair());
	}

	/**
	 * A null privilege is stored as key -1. Each getInnerData call here also flushes every helper
	 * into the data object.
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		long privilegeKey = privilege == null ? -1 : privilege.getKey();

		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);

	}

	public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = privilege == null ? -1 : privilege.getKey();

		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);

	}

	/**
	 * Resolves the stored update privilege key through the access privilege manager. On
	 * MESException the error is logged and null is returned, so callers cannot tell a failed
	 * lookup from one that returned null.
	 */
	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;

		try {
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
			    ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());

		} catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}

		return privilege;
	}

	/**
	 * Same lookup as getUpdatePrivilege, using the delete privilege key; a failure is logged and
	 * gives null.
	 */
	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;

		try {
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
			    ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}

		return privilege;
	}

	/**
	 * Support class for the referenced image
	 */
	class ImageSupport
	    extends ReferenceObjectSupport {

		/**
		 * Binds the helper to the DsImage class, with this owner and the stored image key.
		 */
		ImageSupport(AbstractClient owner, long key) {
			super(DsImage.class, owner, key);
		}
	}

}
