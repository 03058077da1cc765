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
    implements IAccessControl,IBoundObject,IDataCollection, ILinkObject,INamedUDA, IWorkInstruction, IUpdateDeleteAccessControlled, Serializable{

	/**
	 * Delegate holding the persisted state; the transient support objects below are rebuilt from
	 * it, so it is the only field written on serialization.
	 */
	private DResourceCondition dResourceCondition;
	/**
	 * Fixed number of indexed UDA slots; used both to map an index to a UDA key and as the count
	 * reported by getUDACount.
	 */
	protected static final int TOTAL_UDA_COLUMN = 5;

	/** declared transient because they are not part of serial output **/
			transient private AccessControlSupport accessCtrlSupport;
			transient private UDAInstance udaSupport;
			transient private FormSupport formSupport;
			transient private ImageSupport imageSupport;
			transient private DCSDefinitionListSupport dcsSupport;
			transient private WorkInstructionListSupport wiSupport;

/**
 * Creates a new, unsaved ResourceCondition.
 */
protected ResourceCondition(Server server) {
    // The new data object starts empty; markNew flags this instance as not yet saved on the
    // server.
    this(new DResourceCondition(), server);
	markNew();
}
/**
 * Creates a ResourceCondition backed by the given data object.
 * @param dResourceCondition the data object to use as the delegate
 */
protected ResourceCondition(DResourceCondition dResourceCondition, Server server) {
	super(dResourceCondition, server);
	this.dResourceCondition = dResourceCondition;
	// Support objects must exist before any getter runs, since nearly every accessor dereferences
	// them without a null check.
	initialize(dResourceCondition);
}
/**
	Method to properly initialize the object after being deserialized
	@param aInputStream ObjectInputStream
	@throws ClassNotFoundException if class was not found
	@throws IOException if error in input stream
*/
private void readObject(ObjectInputStream aInputStream)
								throws ClassNotFoundException, IOException {
	aInputStream.defaultReadObject();
	// Transient support fields come back null after defaultReadObject, so they are rebuilt here
	// before the object is cached or used.
	initialize(dResourceCondition);
	//server can be at different place so just use the default it should be fine
	ServerImpl.getDefaultServer().getResourceConditionManager().addObjectToCache(this);
}
/**
	Writes the object after updating its data object from local data.
	@param aOutputStream ObjectOutputStream
	@exception IOException if error in output stream
*/
private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	//updates its own data object
	getInnerData();
	// getInnerData runs first so the delegate carries the current support state; writing before it
	// would serialize stale keys and attributes.
	aOutputStream.defaultWriteObject();
}
/**
 * Returns the class type name of this object.
 * @return java.lang.String
 */
public String getClassType() {
	return "ResourceCondition";
}
/**
 * Updates the data object based on local data.
 * @return the DResourceCondition data object
 */
protected synchronized Object getInnerData() {
	// Parent state is copied into the delegate first, then each support object pushes its current
	// value, including the changed flags for DCS and work instruction keys.
	super.getInnerData();
	dResourceCondition.setAccessControlInfo(accessCtrlSupport.getInnerData());
	dResourceCondition.setUserDefinedAttributes(udaSupport.getInnerData());
	dResourceCondition.setInitialFormKey(formSupport.getInnerData());
	dResourceCondition.setImageKey(imageSupport.getInnerData());
	dResourceCondition.setDcsKeys(dcsSupport.getInnerData());
	dResourceCondition.setDcsKeysChanged(dcsSupport.isChanged());
	dResourceCondition.setWorkInstructionKeys(wiSupport.getInnerData());
	dResourceCondition.setWorkInstructionKeysChanged(wiSupport.isChanged());
	return dResourceCondition;
}
/**
 * Method to set the inner data of the object. Releases the old data and
 * initializes the new data appropriately.
 * @param innerData DResourceCondition
 */
protected synchronized void setInnerData(DResourceCondition innerData) {
	super.setInnerData(innerData);

	// Old support objects are released only when a previous delegate existed; on the first call
	// they are still null and cleanup would fail.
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

	// A null innerData leaves the support fields null, so later accessors that use them will throw
	// until a non-null delegate is set.
	dResourceCondition = innerData;

	if (dResourceCondition != null) {
		initialize(dResourceCondition);
		// Listeners are notified only after the support objects reflect the new data.
		fireRefreshed();
	}
}
/**
 * Helper method to build the support objects from the specified
 * data object. Centralized here to better manage changes the data object's internal
 * structure could incur.
 * @param innerData DResourceCondition
 */
private void initialize(DResourceCondition innerData) {
	// Each support object wraps one slice of the delegate; replacing the delegate without calling
	// this leaves them pointing at the old data.
	accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
	udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	formSupport = new FormSupport(this, innerData.getInitialFormKey());
	imageSupport = new ImageSupport(this, innerData.getImageKey());
	dcsSupport = new DCSDefinitionListSupport(this, innerData.getDcsKeys());
	wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
}
/**
 * Method to remove the ResourceCondition from the Server using the current user credentials.
 * @return Response
 * @param trxTime Time - the effective time of the transaction
 *  null signifies right now.
 * @param comment java.lang.String - attached to the transaction
 */
public Response delete(Time trxTime, String comment) {
	return delete(trxTime, comment, null);
}
/**
 * Method to remove the ResourceCondition from the Server using the current user credentials.
 * @param trxTime Time - the effective time of the transaction
 *  null signifies right now.
 * @param comment java.lang.String - attached to the transaction
 * @param accessPrivilege AccessPrivilege - access privilege
 *  - null if user default
 * @return Response
 */
public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
	// An empty Response means success; on failure it is replaced by the one carried in the
	// MESException.
	Response r = new Response();
	try {
		Delete(trxTime, comment, accessPrivilege);
	} catch (MESException e) {
		r = e.getResponse();
	}
	return r;
}
/**
 * Method to remove the ResourceCondition from the Server.
 * @param trxTime Time - the effective time of the transaction
 *  null signifies right now.
 * @param comment java.lang.String - attached to the transaction
 */
public void Delete(Time trxTime, String comment) throws MESException {
	Delete(trxTime, comment, null);
}
/**
 * Method to remove the ResourceCondition from the Server with Create/Update/Delete Privilege rights check
 * @param trxTime Time - the effective time of the transaction
 *  null signifies right now.
 * @param comment java.lang.String - attached to the transaction
 * @throws MESException
 */
public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
	// Uses this object's own delete privilege instead of the user default.
	Delete(trxTime, comment, this.getDeletePrivilegeWithCUDSupport());
}
/**
 * Method to remove the ResourceCondition from the Server.
 * @param trxTime Time - the effective time of the transaction
 *  null signifies right now.
 * @param comment java.lang.String - attached to the transaction
 * @param accessPrivilege AccessPrivilege - access privilege
 *  - null if user default
 */
public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
	delete_(trxTime, comment, accessPrivilege);
    // Runs only if the server delete did not throw, so listeners never hear of a delete that
    // failed.
    fireDeleted();
}
/**
 * @param time Time - the effective time of the transaction
 *  null signifies right now.
 * @param comment java.lang.String - attached to the transaction
 * @param accessPrivilege AccessPrivilege
 *  the privilege assigned to the transaction
 * @throws MESException
 */
protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
	getServerImpl().getResourceConditionManager().delete(this, time, comment, accessPrivilege);
}
/**
 * @throws MESException
 */
protected synchronized void refresh_() throws MESException {
	getServerImpl().getResourceConditionManager().refresh(this);
}

protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
	getServerImpl().getResourceConditionManager().save(this, time, comment, accessPrivilege);
}
/**
 * Method to retrieve the list of objects that reference this ResourceCondition.
 * @return Response holding the XRefResults
 */
public Response xref() {
	// Same pattern as delete: errors are returned in the Response rather than thrown.
	Response r = new Response();
	try {
		XRefResults results = xref_();
		r.setResult(results);
	} catch (MESException e) {
		r = e.getResponse();
	}
	return r;
}
/**
 * Method to retrieve the list of objects that reference this ResourceCondition.
 * @return XRefResults
 * @throws MESException
 */
protected synchronized XRefResults xref_() throws MESException {
	return getServerImpl().getResourceConditionManager().xref(this);
}


protected synchronized UDAInstance getUDA() {
	return udaSupport;
}
/**
 * Method to get the value of the named attribute.
 * @param key java.lang.String - the name of the attribute.
 * @return java.lang.Object
 */
public synchronized Object getUDA(String key) throws MESException {
	return udaSupport.getUDA(key);
}
/**
 * Method to set the value of the named attribute.
 * @param value java.lang.Object - the new value of the attribute.
 * @param key java.lang.String - the name of the attribute.
 */
public synchronized void setUDA(Object value, String key) throws MESException {
	udaSupport.setUDA(value, key);
}

/**
 * <p>
 * Gets the value for the specified user defined attribute
 * @param index	The 0 based index value of the attribute
 * @return The value of the attribute
 */
public synchronized String getUDA(int index) {
	// Index is 0 based and is turned into a key using the slot count TOTAL_UDA_COLUMN.
	return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
}
/**
 * <p>
 * Sets the value for the specified user defined attribute
 * @param value	The value that needs to be set
 * @param index	The 0 based index value of the attribute
 */
public synchronized void setUDA(String value, int index) {
	udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
}

public int getUDACount() {
	return TOTAL_UDA_COLUMN;
}

protected synchronized void removeObject(Keyed object) {
    // Detaches a referenced object from whichever reference slot or list holds it; other types are
    // ignored.
    if(object instanceof DeAnzaForm) {
        this.setForm(null);
    }
    else if (object instanceof DataCollectionSet) {
        dcsSupport.removeObject(object);
    }
    else if (object instanceof WorkInstruction) {
        wiSupport.removeObject(object);
    }
}

public synchronized void addDataCollection(DataCollectionSet object) {
	dcsSupport.addObject(object);
}
public synchronized void removeDataCollection(DataCollectionSet object) {
	dcsSupport.removeObject(object);
}
public synchronized Vector getDataCollections() {
	// Cast assumes the support returns a Vector; returned list comes straight from the support
	// object.
	return (Vector)dcsSupport.getAllObjects();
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
public final synchronized void setWorkInstructions(List objects) {
	wiSupport.setObjects(objects);
}

/**
 * Appends form, image, work instructions and data collections in that order to the caller's list.
 */
public void getLinkedObject( List result ) {
    appendLinks(result, getForm());
    appendLinks(result, getImage());
    appendLinks(result, getWorkInstructions());
    appendLinks(result, getDataCollections());
}

public synchronized boolean equals(Object obj) {
	boolean result = false;

	if (obj instanceof ResourceCondition) {
		// Unsaved objects (key 0 or below) are equal only to themselves; saved ones compare by
		// key. hashCode is not overridden here, so hashed collections depend on the superclass.
		if (this.getKey() <= 0) {
			result = this == (ResourceCondition)obj;
		} else {
			result = this.getKey() == ((ResourceCondition)obj).getKey();
		}
	}
	return result;
}





	/**
	 * Checks the object in to the MES Server.
	 * <p>The rules of checking an object in are :
	 * <ul>
	 *	<li> Due to the unpredictable nature when checking out the object's dependent objects (may arrive in different order than requested, within different checkout transactions, etc). We have to leave the user with the choice of checking in the object's dependent objects</li>
	 *	<li> The version will be incremented and saved with the object</li>
	 *	<li> Once an object or dependent object is checked out, its dependent object shall be blocked from being changed(not just checked out, but also add/delete its associations with the other objects. </li>
	 * 	<li> Once and object's leaf object is changed, its checkedOutUser should be cleared and the object's AccessLevel set appropriately </li>
	 * </ul>
	 */
	public void checkIn(boolean bRefresh) throws Exception {
		checkIn(bRefresh, null);
	}
	/**
	 * Checks the object in to the MES Server.
	 * <p>The rules of checking an object in are :
	 * <ul>
	 *	<li> Due to the unpredictable nature when checking out the object's dependent objects (may arrive in different order than requested, within different checkout transactions, etc). We have to leave the user with the choice of checking in the object's dependent objects</li>
	 *	<li> The version will be incremented and saved with the object</li>
	 *	<li> Once an object or dependent object is checked out, its dependent object shall be blocked from being changed(not just checked out, but also add/delete its associations with the other objects. </li>
	 * 	<li> Once and object's leaf object is changed, its checkedOutUser should be cleared and the object's AccessLevel set appropriately </li>
	 * </ul>
	 */
	public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
		// The accessPrivilege parameter is passed on to the server call.
		getServerImpl().getResourceConditionManager().checkIn(this, bRefresh, accessPrivilege);
		// Key 0 clears the local checked-out user once the server check-in succeeds.
		accessCtrlSupport.setCheckedOutUserKey(0L);
		// Change code 2 marks a check-in; checkOut uses 4 and undoCheckOut uses 8.
		fireAccessChanged(2, bRefresh);
	}
	/**
	 * Checks the object out to the current user.
	 * <p>The rules of checking an object out are :
	 * <ul>
	 *  <li> The object must be in Public/Standard mode </li>
	 *  <li> There should be no version increments and no transaction activity is expected since due to its nature, checking out an object is a system transparent activity</li>
	 *	<li> The entire object & it's dependent objects are checked out as one transaction.</li>
	 *	<li> Once an object or dependent object is checked out, its dependent objects shall be blocked from being changed(not just checked out, but also add/delete its associations with the other objects. </li>
	 * 	<li> Once and object's leaf object is changed, its checkedOutUser should be cleared and the object's AccessLevel set appropriately </li>
	 * </ul>
	 */
	public void checkOut(boolean bRefresh) throws Exception {
		checkOut(bRefresh, null);
	}
	/**
	 * Checks the object out to the current user.
	 * <p>The rules of checking an object out are :
	 * <ul>
	 *  <li> The object must be in Public/Standard mode </li>
	 *  <li> There should be no version increments and no transaction activity is expected since due to its nature, checking out an object is a system transparent activity</li>
	 *	<li> The entire object & it's dependent objects are checked out as one transaction.</li>
	 *	<li> Once an object or dependent object is checked out, its dependent objects shall be blocked from being changed(not just checked out, but also add/delete its associations with the other objects. </li>
	 * 	<li> Once and object's leaf object is changed, its checkedOutUser should be cleared and the object's AccessLevel set appropriately </li>
	 * </ul>
	 */
	public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
		// As with checkIn, the privilege argument is forwarded.
		getServerImpl().getResourceConditionManager().checkOut(this, bRefresh, accessPrivilege);
		// Locally records the logged-in user as holder only after the server accepted the
		// checkout.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, bRefresh);
	}

	/**
	 * @return short the access level
	 */
	public synchronized short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	/**
	 * @return User the user who has this object checked out or null if not checked out
	 */
	public synchronized User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	/**
	 * @return int the version of the object
	 */
	public synchronized int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	/**
	 * @return true if the object is checked out
	 */
	public synchronized boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	/**
	 * Moves an object to another access level.
	 * <p>The rules of moving an object access level are :
	 * <ul>
	 *  <li> The object must be in Public/Standard mode for all changes </li>
	 *  <li> When moving down to a lower access level, you will be allowed to do so only if all the dependent objects are all in lower AL or lower/equal (so, no object in a higher AL is depending on the moved object</li>
	 *  <li> When moving up to a higher access level, you will be allowed to do so only if all the leaf objects are in the same access level or higher AL (so, you can only move up if you are depending on leafs higher in the food chain</li>
	 * 	<li> If either rule is violated, A response is returned along with the list of objects the user needs to move first before this one. It's up to the user to go examine/change the states of these objects and try again </li>
	 * </ul>
	 */

	public void setAccessLevel(short newAccessLevel) throws Exception {
		setAccessLevel(newAccessLevel, null);

	}
	/**
	 * Moves an object to another access level.
	 * <p>The rules of moving an object access level are :
	 * <ul>
	 *  <li> The object must be in Public/Standard mode for all changes </li>
	 *  <li> When moving down to a lower access level, you will be allowed to do so only if all the dependent objects are all in lower AL or lower/equal (so, no object in a higher AL is depending on the moved object</li>
	 *  <li> When moving up to a higher access level, you will be allowed to do so only if all the leaf objects are in the same access level or higher AL (so, you can only move up if you are depending on leafs higher in the food chain</li>
	 * 	<li> If either rule is violated, A response is returned along with the list of objects the user needs to move first before this one. It's up to the user to go examine/change the states of these objects and try again </li>
	 * </ul>
	 * @param accessPrivilege The privilege assigned to the transaction, null means the user's default privilege.
	 */
	public synchronized void setAccessLevel(short newAccessLevel, AccessPrivilege accessPrivilege) throws Exception {
		// Local access level changes only if the server call returns without throwing.
		getServerImpl().getResourceConditionManager().changeAccessLevel(this, newAccessLevel, accessPrivilege);
		accessCtrlSupport.setAccessLevel(newAccessLevel);
		fireAccessChanged(newAccessLevel);
	}


	/**
	 * Sets the version of the object.
	 */

	public synchronized void setVersion(int newVersion) {
		accessCtrlSupport.setVersion(newVersion);
	}



	/**
	 * Undo the checkout state of the object. Server throws an exception if not checked out.<br>
	 * <p>The rules of undo check out are :
	 * <ul>
	 *  <li> This will undo the check-out state of the object. The access level and version number will not change.</li>
	 *  <li> The object will be left from the back-up from the object it was checked out.</li>
	 * </ul>
	 * @throws exceptions; The way Server exceptions can be captured is to use the try-catch block on
	 * the MES Exception and call its getResponse() method.
	 */
	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}
	/**
	 * Undo the checkout state of the object. Server throws an exception if not checked out.<br>
	 * <p>The rules of undo check out are :
	 * <ul>
	 *  <li> This will undo the check-out state of the object. The access level and version number will not change.</li>
	 *  <li> The object will be left from the back-up from the object it was checked out.</li>
	 * </ul>
	 * @throws exceptions; The way Server exceptions can be captured is to use the try-catch block on
	 * the MES Exception and call its getResponse() method.
	 * @param accessPrivilege The privilege assigned to the transaction, null means the user's default privilege.
	 */
	public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getResourceConditionManager().undoCheckOut(this, accessPrivilege);
		// Clears the holder locally; access level and version stay as they were.
		accessCtrlSupport.setCheckedOutUserKey(0L);
		fireAccessChanged(8);
	}






public synchronized boolean getAllowProcessing() {
	return dResourceCondition.isAllowProcessing();
}
public synchronized Vector getCollections() {
	return (Vector)dcsSupport.getAllObjects();
}
public synchronized boolean getFailure() {
	return dResourceCondition.isFailure();
}



public synchronized DeAnzaForm getForm() {
	return (DeAnzaForm)formSupport.getObject();
}



public synchronized DsImage getImage() {
	return (DsImage)imageSupport.getObject();
}
public synchronized boolean getRepair() {
	return dResourceCondition.isRepair();
}
public synchronized Vector getWorkInstructions() {
	return (Vector)wiSupport.getAllObjects();
}
public synchronized void setAllowProcessing(boolean value) {
	// Old value is read before the change so the event carries the true before and after values;
	// equal values fire no event under standard PropertyChangeSupport rules.
	boolean oldValue = getAllowProcessing();
	dResourceCondition.setAllowProcessing(value);
	firePropertyChange("allowProcessing", oldValue, getAllowProcessing());
}
public synchronized void setFailure(boolean value) {
	boolean oldValue = getFailure();
	dResourceCondition.setFailure(value);
	firePropertyChange("failure", oldValue, getFailure());
}



public synchronized void setForm( DeAnzaForm form ) {
	formSupport.setObject( form );
}

protected void canSetImage( DsImage object ) throws Exception {
	// A null image or one with no holder gives a null icon and is accepted.
	ImageIcon img = (object!=null && object.getImageHolder()!=null) ? object.getImageHolder().getImageIcon() : null;
	//Make sure image is not too big.
	if(img!=null) {
		// Icons larger than 32 pixels in either dimension are rejected.
		if(img.getIconHeight()>32 ||
			img.getIconWidth()>32) {
			throw new IllegalArgumentException("Image '" + object.toString() + "' too big.");
		}
	}
}

public synchronized void setImage( DsImage value ) throws Exception {
    // Size check runs first so an oversized image never reaches the support object.
    canSetImage(value);
	imageSupport.setObject( value );
}
public synchronized void setRepair(boolean value) {
	boolean oldValue = getRepair();
	dResourceCondition.setRepair(value);
	firePropertyChange("repair", oldValue, getRepair());
}

    /**
     * Method to set Update AccessPrivilege Object. Update AccessPrivilege Object controls Update privilege
     * for this object
     * @param privilege
     */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        // getInnerData refreshes the whole delegate from local state before the key is read.
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey();
        // Null privilege is stored as key -1.
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled)this.getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        this.fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    /**
     * Method to set Delete AccessPrivilege Object. Delete AccessPrivilege Object controls Delete privilege
     * for this object
     * @param privilege
     */
    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled)this.getInnerData()).setDeletePrivilegeKey(privilegeKey);
        this.fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    /**
     * Method to get Update AccessPrivilege Object. Update AccessPrivilege Object controls Update privilege
     * for this object.  This may return null if no AccessPrivilege object is set for the update privilege
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            // Lookup failures are logged and return null, so callers cannot tell a failure from an
            // unset privilege.
            privilege = (AccessPrivilege)getServerImpl().
                            getAccessPrivilegeManager().
                            getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    /**
     * Method to get Delete AccessPrivilege Object. Delete AccessPrivilege Object controls Delete privilege
     * for this object
     */
    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
        privilege = (AccessPrivilege)getServerImpl().
                        getAccessPrivilegeManager().
                        getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }



/**
 * Reference holder for the single image slot, typed to DsImage.
 */
class ImageSupport extends ReferenceObjectSupport {
	ImageSupport(AbstractClient owner, long key) {
		super(DsImage.class, owner, key);
	}
}

}
