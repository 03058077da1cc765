package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.Saveable;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.utility.IFormCategorical;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A LegacyObject to hold Event Sheet information.
 */
public class EventSheetHolder
    extends Categorical
    implements
        IAccessControl,
        IFormCategorical,
        IUpdateDeleteAccessControlled,
        Serializable {
    
    /**
     * Backing data object; every getter and setter reads or writes it directly, so it must be
     * non-null after construction.
     */
    private DForm dForm;
    /**
     * Transient, so readObject must rebuild it from dForm after default deserialization or every
     * access-control call would fail.
     */
    private transient AccessControlSupport accessCtrlSupport;
    private Saveable saveable;
    
    /**
     * New, unsaved holder: starts from an empty DForm and is marked new so the first save creates
     * it.
     */
    protected EventSheetHolder(Server owner) {
        this(new DForm(), owner);
        this.markNew();
    }

    protected EventSheetHolder(DForm data, Server owner) {
        super(data, owner);
        dForm = data;

        // type must be EVENT SHEET
        data.setType(3);
        initialize(dForm);
    }
    
    private void readObject(ObjectInputStream s)
        throws ClassNotFoundException,
            IOException {
        // Restores non-transient fields first; initialize needs dForm before it can rebuild the
        // transient access-control support.
        s.defaultReadObject();
        this.initialize(dForm);
        // Each deserialized copy is registered with the default server's event sheet cache, not
        // with the owner it was written from.
        ServerImpl.getDefaultServer().getEventSheetManager()
            .addObjectToCache(this);
    }
    
    private void writeObject(ObjectOutputStream s)
        throws IOException {
        // Copies the live access-control state into dForm so the serialized form carries it.
        this.getInnerData(); // Ensure inner data current before serializing.
        s.defaultWriteObject();
    }
    
    @Override
    public String getClassType() {
        return "EventSheetHolder";
    }
    
    /**
     * Pushes the current access-control info into dForm before returning it, so callers always see
     * up-to-date access data.
     */
    @Override
    protected Object getInnerData() {
        super.getInnerData();
        dForm.setAccessControlInfo(accessCtrlSupport.getInnerData());
        return dForm;
    }
    
    protected void setInnerData(DForm data) {
        super.setInnerData(data);

        // Drops the support object tied to the previous form before switching data.
        if (dForm != null) {
            accessCtrlSupport = null;
        }

        dForm = data;

        // A null form leaves accessCtrlSupport null, so access-control calls would throw until new
        // data is set.
        if (dForm != null) {
            initialize(data);
            fireRefreshed();
        }

    }
    
    private void initialize(DForm data) {
        accessCtrlSupport = new AccessControlSupport(this,
            data.getAccessControlInfo());        
    }
    
    /**
     * Delete this object from the Facility.
     * @param trxTime the transaction time
     * @param trxComment the transaction comment
     */
    public Response delete(Time trxTime, String trxComment) {
        return delete(trxTime, trxComment, null);
    }
    
    /**
     * Delete this object in the Facility
     * 
     * @param trxTime the transaction time
     * @param trxComment the transaction comment
     * @param privilege the access privilege required to delete this object
     */
    public Response delete(Time trxTime, String trxComment,
        AccessPrivilege privilege) {
        Response r = new Response();

        try {
            this.Delete(trxTime, trxComment, privilege);
        } catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }
    
    /**
     * delete this object in the facility.
     * 
     * @param trxTime the transaction time
     * @param trxComment the transaction comment
     */
    public void Delete(Time trxTime, String trxComment)
        throws MESException {
        Delete(trxTime, trxComment, null);
    }
    
    /**
     * Delete this object in the Facility.
     * 
     * @param trxTime the Shopflow transaction time for the delete
     * @param trxComment the transaction comment
     * @throws MESException on error
     */
    public void DeleteWithCUDSupport(Time trxTime, String trxComment)
        throws MESException {
        this.Delete(trxTime, trxComment, getDeletePrivilegeWithCUDSupport());
    }
    
    /**
     * Delete this object in the facility
     * 
     * @param trxTime the transaction time
     * @param trxComment the transaction comment
     * @param privilege the access privilege for this transaction
     */
    public void Delete(Time trxTime, String trxComment,
        AccessPrivilege privilege) throws MESException {
        // Listeners are told of the delete only after the manager succeeds; an exception skips
        // fireDeleted.
        delete_(trxTime, trxComment, privilege);
        fireDeleted();
    }
    

    /**
     * delete this object in the facility.
     * 
     * @param trxTime the transaction time
     * @param trxComment the transaction coment
     * @param privilege the access privilege required from this transaction
     * @throws MESException on error
     */
    protected void delete_(Time trxTime, String trxComment,
        AccessPrivilege privilege) throws MESException {
        this.getServerImpl().getEventSheetManager().delete(this, trxTime,
            trxComment, privilege);
    }
    
    @Override
    protected void refresh_() throws MESException {
        this.getServerImpl().getEventSheetManager().refresh(this);
    }

    @Override
    protected void save_(Time trxTime, String trxComment,
        AccessPrivilege privilege) throws MESException {

        // An attached Saveable is serialized into the blob on every save, overwriting any blob set
        // directly.
        if (this.saveable != null) {
            setEventSheet(saveable.toByteArray());
        }

        this.getServerImpl().getEventSheetManager().save(this, trxTime,
            trxComment, privilege);
    }
    
    /**
     * find all the objects that uses this object.
     * 
     * @return a Response object with XRefResults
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

    protected XRefResults xref_() throws MESException {
        return this.getServerImpl().getEventSheetManager().xref(this);
    }
    
    /**
     * check if 2 objects point to the same actual object or not. If the object
     * has not been saved, return true if obj is the same as this, else true only
     * if the KEY of the object matches
     * 
     * @return the result
     */
    @Override
    public boolean equals(Object obj) {
        // Unsaved objects (key 0 or less) equal only themselves; saved ones compare by key.
        // hashCode is not overridden here, so hash-based collections rely on the inherited one.
        boolean result = false;

        if (obj instanceof EventSheetHolder) {

            if (this.getKey() <= 0) {
                result = this == (EventSheetHolder) obj;
            } else {
                result = (this.getKey() == ((EventSheetHolder) obj).getKey());
            }
        }

        return result;
    }
    
    /**
     * used to check in the object
     * 
     * @throws Exception on error
     */
    @Override
    public void checkIn(boolean bRefresh) throws Exception {
        checkIn(bRefresh, null);
    }

    /**
     * used to check in the object
     * 
     * @throws Exception on error
     */
    @Override
    public void checkIn(boolean bRefresh, AccessPrivilege p) throws Exception {
        getServerImpl().getEventSheetManager().checkIn(this, bRefresh, p);

        // Local state is updated only after the server call returns without exception; 0 marks no
        // checked-out user.
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, bRefresh);
    }

    /**
     * used to check out the object
     * 
     * @throws Exception on error
     */
    @Override
    public void checkOut(boolean bRefresh) throws Exception {
        checkOut(bRefresh, null);
    }

    /**
     * used to check out the object
     * 
     * @throws Exception on error
     */
    @Override
    public void checkOut(boolean bRefresh, AccessPrivilege p) throws Exception {
        getServerImpl().getEventSheetManager().checkOut(this, bRefresh, p);

        // Records the current logged-in user as the holder of the check-out.
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, bRefresh);
    }
    
    /**
     * Returns the access level of the object.  The expected return values are
     * defined in AccessControlSupport.java
     * 
     * @return the access level of this object
     */
    @Override
    public short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
    }

    /**
     * returns the user that checked out this object, if a user has done so.
     */
    @Override
    public User getCheckedOutBy() {
        return accessCtrlSupport.getCheckedOutUser();
    }

    /**
     * get the version of this object. The expected version number is defined in
     * AccessControlSupport.java
     * 
     * @return the version number of this object
     */
    @Override
    public int getVersion() {
        return accessCtrlSupport.getVersion();
    }

    @Override
    public boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
    }

    /**
     * Set the access level
     * 
     * @param level the access level permitted for this object
     * @throws Exception on error
     */
    @Override
    public void setAccessLevel(short level) throws Exception {
        setAccessLevel(level, null);
    }

    /**
     * Set the access level
     * 
     * @param level the access level permitted for this object
     * @throws Exception on error
     */
    @Override
    public void setAccessLevel(short level, AccessPrivilege p) 
        throws Exception {
        getServerImpl().getEventSheetManager().changeAccessLevel(this, level, p);

        // Local level changes only after the server accepted the change, and listeners get the new
        // level.
        accessCtrlSupport.setAccessLevel(level);
        fireAccessChanged(level);
    }

    /**
     * set the version of this object DO NOT USE THIS FUNCTION, this is to set
     * the 'local version' of this object.
     * 
     * @param version the version of this object.
     */
    @Override
    public void setVersion(int version) {
        accessCtrlSupport.setVersion(version);
    }

    /**
     * undo the check out of this object, if it was checked out. Note that you
     * do not have to be the user that checked out an object in order to undo
     * its check out.
     * 
     * @throws Exception on error
     */
    @Override
    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }

    /**
     * undo the check out of this object, if it was checked out. Note that you
     * do not have to be the user that checked out an object in order to undo
     * its check out.
     * 
     * @throws Exception on error
     */
    @Override
    public void undoCheckOut(AccessPrivilege p) throws Exception {
        getServerImpl().getEventSheetManager().undoCheckOut(this, p);

        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(8);
    }
    
    protected void fireScriptChanged() {
        // Fixed placeholder old and new values always differ, so the change event always fires.
        firePropertyChange("script", "old", "new");
    }

    protected void firePropertyChanged() {
        firePropertyChange("property", "old", "new");
    }
    
    protected void setSaveable(Saveable saveable) {
        this.saveable = saveable;
    }

    public Saveable getSaveable() {
        return saveable;
    }
    
    protected String getAuthor() {
        return dForm.getAuthor();
    }

    public byte [] getEventSheet() {
        return dForm.getBlobData();
    }
    
    @Override
    public String getName() {
        return dForm.getName();
    }
    
    protected void setAuthor(String author) {
        String oldValue = this.getAuthor();
        dForm.setAuthor(author);
        firePropertyChange("author", oldValue, this.getAuthor());
    }
    
    public void setEventSheet(byte [] eventSheet) {
        byte [] oldValue = this.getEventSheet();
        dForm.setBlobData(eventSheet);
        firePropertyChange("eventSheet", oldValue, this.getEventSheet());
    }

    @Override
    public void setName(String name) {
        // Names containing a slash are rejected before reaching the superclass; a null name throws
        // NullPointerException here.
        if (name.indexOf("/") >= 0) {
            throw new IllegalArgumentException("Invalid name");
        }
        super.setName(name);
    }

    /**
     * Replace the UpdatePrivilege with the specified value.
     * @param privilege the new update privilege, or null for none
     */
    @Override
    public void setUpdatePrivilege(
        AccessPrivilege privilege) {
        // getInnerData is called for its refreshed form; both calls return the same dForm.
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
    public void setDeletePrivilege(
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
     * implies that the EventSheetHolder is not covered by an privilege. In this case null 
     * is returned.
     *     
     * @return AccessPrivilege the update privilege of this object.
     */
    @Override
    public AccessPrivilege getUpdatePrivilege() {

    	AccessPrivilege privilege = null;
        
        // Lookup failures are logged and reported as null, the same result as no privilege.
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
     * implies that the EventSheetHolder is not covered by an privilege. In this case null 
     * is returned.
     *     
     * @return AccessPrivilege the delete privilege of this object.
     */
    @Override
    public AccessPrivilege getDeletePrivilege() {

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
