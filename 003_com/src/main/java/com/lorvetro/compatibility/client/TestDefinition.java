package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.ITestCollectionLevels;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * This class represents the client-side proxy object that references the
 * persistent object <Code>DTestDefinition</Code>.
 */
@SuppressWarnings( { "deprecation" })
public class TestDefinition extends Categorical implements IAccessControl, ILinkObject, INamedUDA,
        ITestCollectionLevels, IWorkInstruction, IUpdateDeleteAccessControlled, Serializable {
	/** Constant indicating total number of User Defined Access (UDA) columns tracked. */
	public static final int TOTAL_UDA_COLUMN = 10;
	/** Constant indicating total number of User Defined Time (UDT) columns tracked. */
	public static final int TOTAL_UDT_COLUMN = 3;

	/** The object that is encapsulated by this client-side proxy. */
	private DTestDefinition dTestDefinition;

    // Support helpers are transient and are always rebuilt from dTestDefinition by initialize,
    // both in the constructor and after deserialization, so they never travel over the wire.
    private transient AccessControlSupport accessCtrlSupport;
    private transient UDAInstance udaSupport;
    private transient ListSupport testResultCodeListSupport;
    private transient ListSupport defectCodeListSupport;
    private transient ListSupport repairCodeListSupport;
    private transient WorkInstructionListSupport wiSupport;

	/**
	 * Constructor for TestDefinition.
	 */
	protected TestDefinition(Server server) {
		// A fresh persistent object is wrapped and then flagged new, so the first save creates a
		// row instead of updating one.
		this(new DTestDefinition(), server);
		markNew();
	}

	/**
	 * Constructor for TestDefinition. Keeps a reference to the persistent
	 * object.
	 * 
	 * @param dTestDefinition
	 */
	protected TestDefinition(DTestDefinition dTestDefinition, Server server) {
		super(dTestDefinition, server);
		this.dTestDefinition = dTestDefinition;
		// The helpers must exist before any accessor runs, because nearly every getter and setter
		// dereferences them without a null check.
		initialize(dTestDefinition);
    }

    // Restores the transient helpers from the deserialized persistent object and registers this
    // proxy in the default server's test definition cache.
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // Must follow defaultReadObject, because dTestDefinition is only populated once the
        // default fields have been read.
        initialize(dTestDefinition);
        ServerImpl.getDefaultServer().getTestDefinitionManager().addObjectToCache(this);
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Pushes pending helper state into dTestDefinition first, because the helpers are
        // transient and their edits would otherwise be lost on serialization.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Returns the class type of Test Definition.
     * 
     * @return                          String with value "TestDefinition".
     */
    public String getClassType() {
        return "TestDefinition";
    }

    /**
     * This method is used to fill the contents of the object with the data so
     * that it may be saved to the persistent datastore.
     *
     * <p>WARNING! Be certain to always call this method before sending a
     * workflow object to the server.
     */
    protected synchronized Object getInnerData() {
		// Copies every helper's current state into the persistent object so the server sees edits
		// made through the proxy; callers must invoke this before sending the object.
		super.getInnerData();
		dTestDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dTestDefinition.setUserDefinedAttributes(udaSupport.getInnerData());
		dTestDefinition.setTestResultCodeListKey(testResultCodeListSupport.getInnerData());
		dTestDefinition.setDefectCodeListKey(defectCodeListSupport.getInnerData());
		dTestDefinition.setRepairCodeListKey(repairCodeListSupport.getInnerData());
		dTestDefinition.setWorkInstructionKeys(wiSupport.getInnerData());
		// The changed flag is sent along with the keys so the receiver can tell an edited work
		// instruction list from an untouched one.
		dTestDefinition.setWorkInstructionKeysChanged(wiSupport.isChanged());
        return dTestDefinition;
    }

	/**
	 * Replaces the encapsulated persistent object and rebuilds the support
	 * helpers from it.
	 */
    protected synchronized void setInnerData(DTestDefinition innerData) {
		super.setInnerData(innerData);
		// Old helpers are cleaned up and dropped only when a previous object existed; on first use
		// there is nothing to detach.
		if (dTestDefinition != null) {
            // detach me for the GC
            udaSupport.cleanup();
            wiSupport.cleanup();
            accessCtrlSupport = null;
            udaSupport = null;
            defectCodeListSupport = null;
            repairCodeListSupport = null;
            wiSupport = null;
		}
		dTestDefinition = innerData;
		// A null replacement leaves the helpers null and fires no refresh, so accessors will fail
		// until non-null data is set again.
		if (dTestDefinition != null) {
			initialize(dTestDefinition);
            // Listeners are notified only after the helpers have been rebuilt, so they read the
            // new state.
            fireRefreshed();
		}
    }

    private void initialize(DTestDefinition innerData) {
        accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        testResultCodeListSupport = new ListSupport(this, innerData.getTestResultCodeListKey());
        defectCodeListSupport = new ListSupport(this, innerData.getDefectCodeListKey());
        repairCodeListSupport = new ListSupport(this, innerData.getRepairCodeListKey());
        wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
    }

	/**
	 * Invoke delete() which will remove the object from the
	 * database.
	 * 
	 * @param trxTime
	 *            The transaction time.
	 * @param comment
	 *            The transaction comment.
	 */
	public Response delete(Time trxTime, String comment) {
		return delete(trxTime, comment, null);
    }

    /**
     * Invoke delete() which will remove the object from the
     * database.
     *
     * @param trxTime               The transaction time.
     * @param comment               The transaction comment.
     * @param accessPrivilege       the access privilege
     */
    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Server failures are folded into the returned Response instead of being thrown.
            Delete(trxTime, comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

	/**
	 * Invoke delete() which will remove the object from the
	 * database.
	 * 
	 * @param time
	 *            the time
	 * @param comment
	 *            the comment
	 * @exception MESException
	 *                If an exception occurs on the server.
	 */
    public void Delete(Time time, String comment) throws MESException {
        Delete(time, comment, null);
    }

    /**
     * Invoke CUD support delete() which will remove the object from the
     * database.
     *
     * @param time                  the time
     * @param comment               the comment
     * @exception MESException
     *                              If an exception occurs on the server.
     */
    public void DeleteWithCUDSupport(Time time, String comment) throws MESException {
        Delete(time, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * Invoke delete() which will remove the object from the
     * database.
     *
     * @param time                  the time
     * @param comment               the comment
     * @param accessPrivilege       the access privilege
     * @exception MESException
     *                              If an exception occurs on the server.
     */
    @SuppressWarnings( { "unchecked" })
    public synchronized void Delete(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        delete_(time, comment, accessPrivilege);
        // Listeners are told of the deletion only after the server call succeeds; a thrown
        // MESException skips the event.
        fireDeleted();
    }

    /**
     * Invoke delete() which will remove the object from the database.
     *
     * @param time                  the time
     * @param comment               the comment
     * @param accessPrivilege       the access privilege
     * @exception MESException
     *                              If an exception occurs on the server.
     */
    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getTestDefinitionManager().delete(this, time, comment, accessPrivilege);
    }

    @Override
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getTestDefinitionManager().refresh(this);
    }

	/**
	 * Saves this object into the database.
	 * 
	 */
	public Response save() {
		return save(null, null, null);
	}

	/**
	 * Saves this object into the database.
	 * 
	 * @param time
	 *            the time
	 * @param comment
	 *            the comment
	 * 
	 * @exception MESException
	 */
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Saving is refused for historical objects before any server call is made.
		disallowTransactionIfHistorical();
        getServerImpl().getTestDefinitionManager().save(this, time, comment, accessPrivilege);
    }

	/**
	 * Resolves cross references for this TestDefinition.
	 * 
	 * @return Response where 'result' contains the XRefResults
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

	/**
	 * Resolves cross references for this TestDefinition.
	 * 
	 * @return XRefResults which describe the unsaved related objects.
	 * @exception MESException
	 *                If an exception occurs on the server.
	 */
    protected synchronized XRefResults xref_() throws MESException {
        return getServerImpl().getTestDefinitionManager().xref(this);
    }

    synchronized UDAInstance getUDA() {
		return udaSupport;
    }

    /**
     * <code>getUDA</code> is used to return the value of the UDA with the specified key.
     * 
     * @param key                   <code>String</code> to index into the User Defined Attribute 
     *                              HashTable to find corresponding does for particular UDA.
     */
    public synchronized Object getUDA(String key) throws MESException {
        return udaSupport.getUDA(key);
    }
    
    /**
     * <code>setUDA</code> is used to set the value of the UDA with the specified key. If an
     * invalid key is specified, an exception will be thrown. 
     * 
     * @param value                 <code>Object</code> containing value for UDA.
     * @param key                   <code>String</code> to index into the User Defined Attribute 
     *                              HashTable to find corresponding does for particular UDA.
     */
    public synchronized void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);
    }
    
	/**
	 * Returns the UDA string at the given index.
	 */
	public synchronized String getUDA(int index) {
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }

	/**
	 * Sets the UDA string at the given index.
	 */
    public synchronized void setUDA(String value, int index) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
    }

    /**
     * Returns the UDT value at the given index.
     */
    public synchronized Time getUDT(int index) {
        return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
    }

    /**
     * Sets the UDT value at the given index.
     */
	public synchronized void setUDT(Time value, int index) {
        udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), value);
	}

	/**
	 * Returns the number of UDA columns.
	 */
	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	/**
	 * Returns the number of UDT columns.
	 */
	public int getUDTCount() {
		return TOTAL_UDT_COLUMN;
	}

	/**
	 * Removes a referenced work instruction or code list from this test
	 * definition.
	 * 
	 * @param object
	 *            the object
	 */
	public synchronized void removeObject(Keyed object) {
        if (object instanceof WorkInstruction) {
            wiSupport.removeObject(object);
        } else if (object instanceof DsList) {
            // The code list fields are checked in a fixed order, and only the first match is
            // cleared, even when the same list fills several roles.
            if (object.equals(getDefectCodeList())) {
                setDefectCodeList(null);
            } else if (object.equals(getRepairCodeList())) {
                setRepairCodeList(null);
            } else if (object.equals(getTestResultCodeList())) {
                setTestResultCodeList(null);
            }
        }
	}

	/**
     * Add WorkInstruction to the TestDefinition.
     * 
     * @param object
     *            the WorkInstruction
     */
    public synchronized void addWorkInstruction(WorkInstruction object) {
        wiSupport.addObject(object);
	}

	/**
	 * Remove an object from the Work Instructions for this TestDefinition.
	 * 
	 * @param object
	 *            the WorkInstruction
	 */
    public synchronized void removeWorkInstruction(WorkInstruction object) {
        wiSupport.removeObject(object);
    }

    /**
     * Sets the WorkInstructions for this TestDefinition.
     * 
     * @param objects
     *            the WorkInstructions
     */
    public synchronized final void setWorkInstructions(List objects) {
        wiSupport.setObjects(objects);
	}

    public void getLinkedObject(List result) {
        appendLinks(result, getWorkInstructions());
		appendLinks(result, getTestResultCodeList());
        appendLinks(result, getDefectCodeList());
        appendLinks(result, getRepairCodeList());
    }

	/**
	 * Returns true if the inner data points to the same object; false
	 * otherwise.
	 * 
	 * @param obj
	 *            java.lang.Object
	 */
	public synchronized boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof TestDefinition) {
			// A negative key means the object has not been persisted yet.
			if (getTestDefinitionKey() < 0) {
				// the keys haven't been set
				result = this == (TestDefinition)obj;
			} else {
                result = getKey() == ((TestDefinition)obj).getTestDefinitionKey();
			}
		}
		return result;
	}

	/**
	 * @see IAccessControl#checkIn(boolean)
	 */
	public synchronized void checkIn(boolean bRefresh) throws Exception {
	    checkIn(bRefresh, null);
	}

    /**
     * @see IAccessControl#checkIn(boolean,AccessPrivilege)
     */
    public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getTestDefinitionManager().checkIn(this, bRefresh, accessPrivilege);
        // Zero marks the object as not checked out once the server has accepted the check-in.
        accessCtrlSupport.setCheckedOutUserKey(0L);
		fireAccessChanged(2, bRefresh);
	}

	/**
	 * @see IAccessControl#checkOut(boolean)
	 */
	public void checkOut(boolean bRefresh) throws Exception {
		checkOut(bRefresh, null);
	}

    /**
     * @see IAccessControl#checkOut(boolean,AccessPrivilege)
     */
    public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getTestDefinitionManager().checkOut(this, bRefresh, accessPrivilege);
        // The logged-in user is recorded as the holder only after the server grants the checkout.
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, bRefresh);
	}

	/**
	 * @see IAccessControl#getAccessLevel()
	 */
	public synchronized short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	/**
	 * @see IAccessControl#getCheckedOutBy()
	 */
	public synchronized User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	/**
	 * @see IAccessControl#getVersion()
	 */
	public synchronized int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	/**
	 * @see IAccessControl#isCheckedOut()
	 */
	public synchronized boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
	}

	/**
	 * @see IAccessControl#setAccessLevel(short)
	 */
	public void setAccessLevel(short value) throws Exception {
		setAccessLevel(value, null);
	}

    /**
     * @see IAccessControl#setAccessLevel(short, AccessPrivilege)
     */
    public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception {
		// The local access level changes only if the server call does not throw.
		getServerImpl().getTestDefinitionManager().changeAccessLevel(this, value, accessPrivilege);
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
	}

	/**
	 * @see IAccessControl#setVersion(int)
	 */
	public synchronized void setVersion(int value) {
        int oldValue = getVersion();
		accessCtrlSupport.setVersion(value);
		firePropertyChange("version", oldValue, getVersion());
	}

	/**
	 * @see IAccessControl#undoCheckOut()
	 */
	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}

    /**
     * @see IAccessControl#undoCheckOut(AccessPrivilege)
     */
    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getTestDefinitionManager().undoCheckOut(this, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0L);
		fireAccessChanged(8);
	}

	/**
	 * The TestDefinition key is used to identify a particular TestDefinition.
	 * 
	 * @return long
	 */
	public long getTestDefinitionKey() {
		return dTestDefinition.getKey();
	}

	/**
	 * The WorkInstList key is used to identify a particular List of work
	 * instructions.
	 * 
	 * @return long workInstructionListKey
	 */
	public synchronized long getInstListKey() {
		return dTestDefinition.getWorkInstructionListKey();
	}

	/**
	 * The list key for the different test result codes.
	 * 
	 * @return long testResultCodeListKey
	 */
	public synchronized long getTestResultCodeListKey() {
		return dTestDefinition.getTestResultCodeListKey();
	}

	/**
	 * The list for the different test result codes.
	 * 
	 * @return List testResultCodeList
	 */
	public synchronized DsList getTestResultCodeList() {
        return (DsList) testResultCodeListSupport.getObject();
	}

	/**
	 * The defect code list key.
	 * 
	 * @return long defectCodeListKey
	 */
	public synchronized long getDefectCodeListKey() {
		return dTestDefinition.getDefectCodeListKey();
	}

	/**
	 * The defect code list.
	 * 
	 * @return List defectCodeList
	 */
	public synchronized DsList getDefectCodeList() {
        return (DsList) defectCodeListSupport.getObject();
	}

	/**
	 * The repair code list key.
	 * 
	 * @return long repairCodeListKey
	 */
	public synchronized long getRepairCodeListKey() {
		return dTestDefinition.getRepairCodeListKey();
	}

	/**
	 * The repair code list.
	 * 
	 * @return List repairCodeList
	 */
	public synchronized DsList getRepairCodeList() {
        return (DsList) repairCodeListSupport.getObject();
	}

	/**
	 * The level of the test.
	 * 
	 * @return int
	 */
	public int getLevel() {
		return dTestDefinition.getCollectionLevel();
    }

    /**
     * The name of the TestDefinition.
     * 
     * @return String
     */
    @Override
    public String getName() {
        return dTestDefinition.getName();
    }

	/**
     * A list of WorkInstruction PKs for this TestDefinition.
	 * 
	 * @return Vector
	 */
    @SuppressWarnings( { "unchecked" })
    public synchronized Vector getWorkInstructions() {
        return (Vector)wiSupport.getAllObjects();
	}

	/**
	 * A Vector of work instruction keys for this test definition.
	 * 
	 * @return Vector
	 */
	public synchronized Vector getWorkInstSets() {
        long[] instKeys = wiSupport.getInnerData();
		return Converter.longArrayToLongVector(instKeys);
	}

	/**
	 * Set the defect code for the test definition.
	 */
	public synchronized void setDefectCodeList(DsList list) {
        defectCodeListSupport.setObject(list);
		// A null list is stored as key -1, which marks the reference as unset.
		if (list == null) {
			setDefectCodeListKey(-1);
		} else {
			setDefectCodeListKey(list.getKey());
		}
	}

	/**
	 * Set the defect code list key for the test definition.
	 */
	protected synchronized void setDefectCodeListKey(long key) {
		long oldValue = getDefectCodeListKey();
		dTestDefinition.setDefectCodeListKey(key);
		firePropertyChange("defectCodeListKey", oldValue, getDefectCodeListKey());
	}

	/**
	 * Set the level for the test definition.
	 */
	public synchronized void setLevel(int level) {
		int oldValue = getLevel();
        dTestDefinition.setCollectionLevel(level);
		firePropertyChange("level", oldValue, getLevel());
	}

    /**
     * Set the test definition name.
     */
    public void setName(String testDefinitionName) {
        String oldValue = getName();
        dTestDefinition.setName(testDefinitionName);
        firePropertyChange("name", oldValue, getName());
    }

	/**
	 * Set the repairCode list for the test definition.
	 */
	public synchronized void setRepairCodeList(DsList list) {
        repairCodeListSupport.setObject(list);
		if (list == null) {
			setRepairCodeListKey(-1);
		} else {
			setRepairCodeListKey(list.getKey());
		}
	}

	/**
     * Set the repair code list key for the test definition.
	 */
	protected synchronized void setRepairCodeListKey(long key) {
		long oldValue = getRepairCodeListKey();
		dTestDefinition.setRepairCodeListKey(key);
		firePropertyChange("repairCodeListKey", oldValue, getRepairCodeListKey());
	}

	/**
     * Sets the TestResultCodeList to be associated with this TestDefinition.
     *
     * @param list                      The new TestResultCodeList for this
     *                                  TestDefinition.
	 */
	public synchronized void setTestResultCodeList(DsList list) {
        testResultCodeListSupport.setObject(list);
		if (list == null) {
			setTestResultCodeListKey(-1);
		} else {
			setTestResultCodeListKey(list.getKey());
		}
	}

	/**
	 * Set the testResultCodeList key for the test definition.
	 */
	protected synchronized void setTestResultCodeListKey(long key) {
		long oldValue = getTestResultCodeListKey();
		dTestDefinition.setTestResultCodeListKey(key);
		firePropertyChange("testResultCodeListKey", oldValue, getTestResultCodeListKey());
	}

    /**
     * Sets the update access privilege.
     *
     * @param privilege                 the access privilege
     */
    @SuppressWarnings( { "unchecked" })
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1, the same unset marker the code list keys use.
        long privilegeKey = privilege == null? -1L : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    /**
     * Sets the delete access privilege.
     *
     * @param privilege                 the access privilege
     */
    @SuppressWarnings( { "unchecked" })
    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = privilege == null? -1L : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    /**
     * Returns the update access privilege.
     *
     * @return AccessPrivilege          the access privilege
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            // Lookup failures are logged and reported as null instead of being thrown.
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    /**
     * Returns the delete access privilege.
     *
     * @return AccessPrivilege          the access privilege
     */
    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

    // Resolves a single DsList reference by key for this owner.
    class ListSupport extends ReferenceObjectSupport {

        ListSupport(AbstractClient owner, long key) {
            super(DsList.class, owner, key);
        }
    }

}
