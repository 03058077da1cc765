package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * The LabelDesign class encapsulates a database-level label object and the
 * operations that can be performed on it.
 */
public class LabelDesign extends Categorical implements IBoundObject, INamedUDA, IAccessControl, IUpdateDeleteAccessControlled,
        ILinkObject, IStatefulObject, Serializable {
    /**
     * Number of string UDA columns; getUDA(int) and setUDA(String, int) map an index to a key
     * within this count, and getUDACount reports it.
     */
    public static final int TOTAL_UDA_COLUMN = 5;
    /**
     * Number of time UDT columns; getUDT and setUDT map an index to a key within this count, and
     * getUDTCount reports it.
     */
    public static final int	TOTAL_UDT_COLUMN = 3;

    private DLabelDesign dlabelDesign;
    /**
     * Transient because readObject rebuilds it from the serialized DLabelDesign through
     * initialize; writeObject first copies its state back into that data object.
     */
    private transient AccessControlSupport accessCtrlSupport;
    private transient UDAInstance udaSupport;

    private java.util.Locale locale = null;

    /**
     * A new, unsaved design starts from an empty DLabelDesign and is marked new so that a later
     * save treats it as an insert.
     */
    protected LabelDesign(Server server) {
        this(new DLabelDesign(), server);
        markNew();
    }

    protected LabelDesign(DLabelDesign data, Server server) {
        super(data, server);

        dlabelDesign = data;
        initialize(dlabelDesign);
    }

    /** Serialization methods **/

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        // The transient helpers are null after default deserialization, so initialize must run
        // before this object is handed to the cache.
        in.defaultReadObject();

        initialize(dlabelDesign);

        // The deserialized instance is registered with the default server's label design manager
        // cache, not with the server it was serialized from.
        ServerImpl.getDefaultServer().getLabelDesignManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Pushes access-control, UDA and locale state into dlabelDesign, so the serialized data
        // object carries the current values rather than those from the last load.
        getInnerData();
        out.defaultWriteObject();
    }

    /**
     * Applies a transition to this LabelDesign.
     *
     * @param transitionName
     *            String: the name of the transition to be applied.
     */
    public Response applyTransition(Time trxTime, String statusModelName, String transitionName,
            String comment, AccessPrivilege accessPrivilege) {
        // A null STAInstance is passed through, so this is the same as the full overload without
        // status attributes.
        return applyTransition(trxTime, statusModelName, transitionName, null, comment, accessPrivilege);
    }

    public synchronized Response applyTransition(Time trxTime, String statusModelName, String transitionName,
            STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        return super.applyTransition(trxTime, statusModelName, transitionName, staInstance, comment, accessPrivilege);
    }

    /**
     * Call-through that changes the current state of this object to a new one.
     *
     * @param stateName
     *            String: the name of the state to apply
     * @param comment
     *            String the comment to be attached to this action
     */
    public Response changeState(Time trxTime, String statusModelName, String stateName,
            String comment, AccessPrivilege accessPrivilege) {
        return changeState(trxTime, statusModelName, stateName, null, comment, accessPrivilege);
    }

    public synchronized Response changeState(Time trxTime, String statusModelName, String stateName,
            STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        return super.changeState(trxTime, statusModelName, stateName, staInstance, comment, accessPrivilege);
    }

    /**
     * Change the transition status model (FSM) bound to this object with the
     * specified name.
     *
     * @param newFSM
     *            FlexibleStateModel: The new FSM instance to be bound.
     * @param comment
     *            String: the comment to be attached to this action
     */
    public synchronized Response changeFSM(Time trxTime, String statusModelName, FlexibleStateModel newFSM, String comment,
            AccessPrivilege accessPrivilege) {
        return super.changeFSM(trxTime, statusModelName, newFSM, comment, accessPrivilege);
    }

    /**
     * Get all of this objects current statuses.
     *
     * @return Vector: all current statuses
     */
    public synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    /**
     * Get the current status for the given status model.
     *
     * @param statusModelName
     *            String: The status model name to find the status for
     * @return ObjectState: the current status
     */
    public synchronized ObjectState getCurrentState(String statusModelName) {
        return super.getCurrentState(statusModelName);
    }

    /**
     * Get the current status name for the given status model.
     *
     * @param statusModelName
     *            String: The status model name to find the status for
     * @return String: the current status name
     */
    public synchronized String getCurrentStateName(String statusModelName) {
        return super.getCurrentStateName(statusModelName);
    }

    /**
     * Get the current status display name for the given status model.
     *
     * @param statusModelName
     *            String: The status model name to find the status for
     * @return String: the display name of the current status
     */
    public synchronized String getCurrentLocalizedStateName(String statusModelName) {
        return super.getCurrentLocalizedStateName(statusModelName);
    }

    /**
     * Add an object to the list of listeners who is listening to transition
     * events.
     *
     * @param listener
     *            ITransitionEventListener: the listener to be added.
     */
    public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }

    /**
     * Remove an object to the list of listeners who is listening to transition
     * events.
     *
     * @param listener
     *            ITransitionEventListener: the listener to be removed.
     */
    public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }

    /**
     * Tests whether the preconditions for all registered transition event
     * listeners on a specific transition have been met.
     *
     * @param statusModelName
     *            String: which transition stsatus to check
     * @param transitionName
     *            String: which transition to check
     * @return the Response of the test.
     */
    public Response testPreTransitionEventListeners(String statusModelName, String transitionName) {
        // Unlike most call-throughs here this one is not synchronized, so the listener test may
        // run while another thread holds the lock.
        return super.testPreTransitionEventListeners(statusModelName, transitionName, null);
    }

    public Response testPreTransitionEventListeners(String statusModelName, String transitionName, STAInstance staInstance) {
        return super.testPreTransitionEventListeners(statusModelName, transitionName, staInstance);
    }

    /**
     * Indicates whether this object's current state has the given semantic
     * property.
     *
     * @return true if the given sematic property is defined on the current
     *         state, false otherwise
     */
    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String stateModelName, SemanticProperty property) {
        return super.isSemanticPropertyDefinedForCurrentState(stateModelName, property);
    }

    /**
     * Get the FSM instance with name.
     *
     * @param statusModelName
     *            String: The status model name
     * @return FlexibleStateModel instance
     */
    public synchronized FlexibleStateModel getFlexibleStateModel(String statusModelName) {
        return super.getFlexibleStateModel(statusModelName);
    }

    public String getClassType() {
        return "LabelDesign";
    }

    /** Get the saved information about the object. */
    protected synchronized Object getInnerData() {
        // save the parent-class inner data
        super.getInnerData();

        // The helpers keep their own working copies, so they must be written back before the data
        // object is saved or serialized.
        dlabelDesign.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dlabelDesign.setUserDefinedAttributes(udaSupport.getInnerData());

        // A null locale means the Java locale was never read or set, so the stored locale key is
        // left as it is. A failed lookup is ignored and also leaves the old key.
        if (locale != null) {
            try {
                Locale rwLocale = _getLocale(locale);
                dlabelDesign.setLocaleKey(rwLocale.getKey());
            } catch (MESException dsExc) {
            }
        }
        return dlabelDesign;
    }

    /** Reset the saved information. */
    protected synchronized void setInnerData(DLabelDesign data) {
        // reset the parent-class inner data
        super.setInnerData(data);

        // Only tears down helpers when earlier data exists; the UDA helper is cleaned up before
        // being dropped so that nothing stays bound to the old data.
        if (dlabelDesign != null) {
            udaSupport.cleanup();
            udaSupport = null;
            accessCtrlSupport = null;
        }

        dlabelDesign = data;
        locale = null;

        // Passing null leaves the object without helpers, so any UDA or access-control call
        // afterwards would fail until data is set again.
        if (dlabelDesign != null) {
            initialize(data);
            fireRefreshed();
        }
    }

    private void initialize(DLabelDesign data) {
        // Reads UDAs from the field instead of the parameter, so callers must assign dlabelDesign
        // before calling this. The constructor, readObject and setInnerData all do so.
        udaSupport = new UDAInstance(this, dlabelDesign.getUserDefinedAttributes());
        accessCtrlSupport = new AccessControlSupport(this, data.getAccessControlInfo());
    }

    /** Access methods for UDA. */
    synchronized UDAInstance getUDA() {
        return udaSupport;
    }

    /**
     * Get the value for a UDA instance with the given key.
     *
     * @param key
     *            the key to the UDA instance
     * @return the value for this UDA instance, null if the UDA does not have a
     *         value with the given key.
     */
    public synchronized Object getUDA(String key) throws MESException {
        return udaSupport.getUDA(key);
    }

    /**
     * Set the value for a UDA instance with the given key.
     *
     * @param value
     *            the value for this UDA instance
     * @param key
     *            the key to the UDA instance
     */
    public synchronized void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);
    }

    /**
     * @return the value of UDA column index
     */
    public synchronized String getUDA(int index) {
        // The index is turned into a UDA key bounded by TOTAL_UDA_COLUMN (five columns); the
        // result comes back as a string value.
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }

    /**
     * @return the total UDA columns supported
     */
    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }

    /**
     * @return the value of UDT column index
     */
    public synchronized Time getUDT(int index) {
        // The index is turned into a UDT key bounded by TOTAL_UDT_COLUMN (three columns).
        return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
    }

    /**
     * @return the total UDT columns supported
     */
    public int getUDTCount() {
        return TOTAL_UDT_COLUMN;
    }

    /** Set the value of UDA column. */
    public synchronized void setUDA(String value, int index) {
        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
    }

    /** Set the value of UDT column. */
    public synchronized void setUDT(Time value, int index) {
        udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), value);
    }

    // equals and toString methods ----------------------------------------

    /**
     * Used to test if this object is equal to another object. The mesKey value
     * is used on persistent objects to determine equality.
     *
     * @param obj
     *            the object to compare this object to
     * @return a boolean value indicating if the objects are equal
     */
    public synchronized boolean equals(Object obj) {
        boolean result;

        if (obj instanceof LabelDesign) {
            // Unsaved objects (key zero or less) have no database identity yet, so they compare
            // only by reference; saved ones compare by key. hashCode is not overridden here.
            if (getKey() <= 0) {
                result = (this == (LabelDesign) obj);
            } else {
                result = getKey() == ((LabelDesign) obj).getKey();
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns the string representation of this object.
     *
     * @return a String representing the object
     */
    public String toString() {
        return AbstractClient.Utility.format(getLabelDesignName(), getLabelDesignRevision());
    }

    /** Refreshes this label design from the server. **/
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getLabelDesignManager().refresh(this);
    }

    /** Saves this label design. **/
    public Response save() {
        return save(null, null);
    }

    /**
     * Saves this label design through the label design manager.
     *
     * @param comment
     *            the comment describing this save operation.
     * @param accessPrivilege
     *            the current access privilege.
     * @exception MESException
     *                If the save fails.
     */
    protected synchronized void save_(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // Historical (as-of) views cannot be saved; this check throws before the manager is
        // called.
        disallowTransactionIfHistorical();
        getServerImpl().getLabelDesignManager().save(this, trxTime, comment, accessPrivilege);
    }

    /**
     * Returns all objects (Categorical) which are associated with this
     * Categorical.
     *
     * @return a Response holding the XRefResults of associated objects.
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
     * Returns all objects (Categorical) which are associated with this
     * Categorical.
     *
     * @return the XRefResults of associated objects.
     * @exception MESException
     *                If the lookup fails.
     */
    protected synchronized XRefResults xref_() throws MESException {
        return getServerImpl().getLabelDesignManager().xref(this);
    }

    /**
     * Deletes this label design.
     */
    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // The method with the capital letter also fires the deleted event; errors are turned
            // into a Response instead of being thrown.
            Delete(trxTime, comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        delete_(trxTime, comment, accessPrivilege);
        // Fired only after the manager delete returns without throwing, so listeners never see a
        // deletion that failed.
        fireDeleted();
    }

    protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getLabelDesignManager().delete(this, trxTime, comment, accessPrivilege);
    }

    /** Getter methods for access control **/

    public synchronized int getVersion() {
        return accessCtrlSupport.getVersion();
    }

    /** Attribute methods */
    public synchronized String getPrinter() {
        return dlabelDesign.getPrinter();
    }

    public synchronized int getWidth() {
        return dlabelDesign.getWidth();
    }

    public synchronized int getHeight() {
        return dlabelDesign.getHeight();
    }

    public synchronized int getXresolution() {
        return dlabelDesign.getXresolution();
    }

    public synchronized int getYresolution() {
        return dlabelDesign.getYresolution();
    }

    public synchronized boolean getPersistData() {
        return dlabelDesign.isPersistData();
    }

    public synchronized boolean getLogPreview() {
        return dlabelDesign.isLogPreview();
    }

    public synchronized boolean getLogPrint() {
        return dlabelDesign.isLogPrint();
    }

    public synchronized boolean getShowPreview() {
        return dlabelDesign.isShowPreview();
    }

    public synchronized boolean getMarkReprinted() {
        return dlabelDesign.isMarkReprinted();
    }

    /** Bound Object methods. */

    /** @return the LabelDesignName concatenated with LabelDesignRevision.
     **/
    public String getName() {

        return AbstractClient.Utility.concat(getLabelDesignName(), getLabelDesignRevision());
    }

    public String getLabelDesignName() {
        return dlabelDesign.getLabelDesignName();
    }

    public String getLabelDesignRevision() {
        return dlabelDesign.getLabelDesignRevision();
    }

    public synchronized byte[] retrieveLabelDesign() {
        return getLabelDesign();
    }

    /** @return the BLOB field from the inner data. **/
    private byte[] getLabelDesign() {
        return dlabelDesign.getBlobData();
    }

    /**
     * Setter methods.
     **/
    public synchronized void setLabelDesignName(String newName) {
        String oldLabelDesignName = getLabelDesignName();
        // Both old values are captured before the change because "name" is derived from name and
        // revision and must be reported as its own property change.
        String oldName = getName();

        dlabelDesign.setLabelDesignName(newName);
        firePropertyChange("labelDesignName", oldLabelDesignName, getLabelDesignName());
        firePropertyChange("name", oldName, getName());
    }

    public synchronized void setLabelDesignRevision(String value) {
        String oldName = getName();
        String oldValue = dlabelDesign.getLabelDesignRevision();
        dlabelDesign.setLabelDesignRevision(value);
        firePropertyChange("revision", oldValue, value);
        firePropertyChange("name", oldName, getName());
    }

    public synchronized void setPrinter(String newPrinter) {
        String oldValue = getPrinter();

        dlabelDesign.setPrinter(newPrinter);
        firePropertyChange("printer", oldValue, getPrinter());
    }

    public synchronized void setWidth(int newWidth) {
        int oldValue = getWidth();

        dlabelDesign.setWidth(newWidth);
        firePropertyChange("width", oldValue, getWidth());
    }

    public synchronized void setHeight(int newHeight) {
        int oldValue = getHeight();
        dlabelDesign.setHeight(newHeight);
        firePropertyChange("height", oldValue, getHeight());
    }

    public synchronized void setXresolution(int newValue) {
        int oldValue = getXresolution();
        dlabelDesign.setXresolution(newValue);
        firePropertyChange("xresolution", oldValue, getXresolution());
    }

    public synchronized void setYresolution(int newValue) {
        int oldValue = getYresolution();
        dlabelDesign.setYresolution(newValue);
        firePropertyChange("yresolution", oldValue, getYresolution());
    }

    public synchronized void setPersistData(boolean newValue) {
        boolean oldValue = dlabelDesign.isPersistData();
        dlabelDesign.setPersistData(newValue);
        firePropertyChange("isPersistData", oldValue, newValue);
    }

    public synchronized void setLogPreview(boolean newValue) {
        boolean oldValue = dlabelDesign.isLogPreview();
        dlabelDesign.setLogPreview(newValue);
        firePropertyChange("isLogPreview", oldValue, newValue);
    }

    public synchronized void setLogPrint(boolean newValue) {
        boolean oldValue = dlabelDesign.isLogPrint();
        dlabelDesign.setLogPrint(newValue);
        firePropertyChange("isLogPrint", oldValue, newValue);
    }

    public synchronized void setShowPreview(boolean newValue) {
        boolean oldValue = dlabelDesign.isShowPreview();
        dlabelDesign.setShowPreview(newValue);
        firePropertyChange("isShowPreview", oldValue, newValue);
    }

    public synchronized void setMarkReprinted(boolean newValue) {
        boolean oldValue = dlabelDesign.isMarkReprinted();
        dlabelDesign.setMarkReprinted(newValue);
        firePropertyChange("isMarkReprinted", oldValue, newValue);
    }

    /**
     * Special setter for updating the BLOB field. The update is refused when
     * the label design is locked.
     *
     * @return false if the label design is locked, true otherwise.
     */
    public synchronized boolean updateLabelDesign(byte[] labelDesign) {
        // Once locked the BLOB is frozen; other attributes can still be changed through their
        // setters.
        if (dlabelDesign.isLocked()) {
            return false;
        }
        setLabelDesign(labelDesign);
        return true;
    }

    private void setLabelDesign(byte[] newLabelDesign) {
        byte[] oldValue = getLabelDesign();

        dlabelDesign.setBlobData(newLabelDesign);
        firePropertyChange("labeldesign", oldValue, getLabelDesign());
    }

    /** Fire label design changed event. */
    protected synchronized void fireLabelDesignChanged() {
        // Placeholder old and new values that differ, so the change event always fires even when
        // the content is the same.
        firePropertyChange("labeldesign", "old", "new");
    }

    /**
     * Lock a labeldesign. Once locked, its BLOB can no longer be updated.
     */
    public synchronized void lock() {
        // Locking is idempotent; no event is fired when the design is already locked.
        if (isLocked()) {
            return;
        }

        dlabelDesign.setLocked(true);
        firePropertyChange("locked", Boolean.FALSE, Boolean.TRUE);
    }

    /**
     * @return true if this label design is locked.
     */
    public synchronized boolean isLocked() {
        return dlabelDesign.isLocked();
    }

    /* ----- IUpdateDeleteAccessControlled implementation ------*/

    public synchronized void setUpdatePrivilege(AccessPrivilege accessPrivilege) {
        long oldUpdatePrivlegeKey = ((IUDAccessControlled) this.getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = accessPrivilege == null ? -1 : accessPrivilege.getKey();

        ((IUDAccessControlled) this.getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege accessPrivilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled) this.getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = accessPrivilege == null ? -1 : accessPrivilege.getKey();

        ((IUDAccessControlled) this.getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;

        try {
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                    ((IUDAccessControlled) this.getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;

        try {
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                    ((IUDAccessControlled) this.getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

    /* ----- IAccessControll interface methods ------ */

    public void checkIn(boolean bRefresh) throws Exception {
        checkIn(bRefresh, null);
    }

    public void checkOut(boolean bRefresh) throws Exception {
        checkOut(bRefresh, null);
    }

    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }

    public void setAccessLevel(short Level) throws Exception {
        setAccessLevel(Level, null);
    }

    public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getLabelDesignManager().checkIn(this, bRefresh, accessPrivilege);
        // Zero clears the checked-out user once the server check-in has succeeded. If the manager
        // throws, the local state is not changed.
        accessCtrlSupport.setCheckedOutUserKey(0);
        // 2: check-in access change
        fireAccessChanged(2, bRefresh);
    }

    public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getLabelDesignManager().checkOut(this, bRefresh, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        // 4: check-out access change
        fireAccessChanged(4, bRefresh);
    }

    public synchronized User getCheckedOutBy() {
        return accessCtrlSupport.getCheckedOutUser();
    }

    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getLabelDesignManager().undoCheckOut(this, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        // 8: undo check-out access change
        fireAccessChanged(8);
    }

    public synchronized boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
    }

    public synchronized void setVersion(int i) {
        accessCtrlSupport.setVersion(i);
    }

    public synchronized short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
    }

    public synchronized void setAccessLevel(short level, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getLabelDesignManager().changeAccessLevel(this, level, accessPrivilege);
        accessCtrlSupport.setAccessLevel(level);
        // The new access level itself is passed as the event code here.
        fireAccessChanged(level);

    }

    /**
     * Returns the local equivalent for the java local associated with this
     * Label Design.
     */
    public synchronized java.util.Locale getLocale() {
        // The Java locale is built lazily from the stored locale key and then cached. Any failure
        // is ignored and null is returned, so the next call tries again.
        if (locale == null) {
            try {
                Locale rwLocale = _getLocale(dlabelDesign.getLocaleKey());
                String language = rwLocale.getLocaleLanguageCode();
                String country = rwLocale.getLocaleCountryCode();
                String variant = rwLocale.getLocaleVariant();
                // java.util.Locale does not accept null parts, so a missing country or variant
                // becomes an empty string.
                locale = new java.util.Locale(language, (country == null) ? "" : country, (variant == null) ? "" : variant);
            } catch (Exception dsExc) {
            }
        }
        return locale;
    }

    /** Set the Java Local for this Label Design. */
    public synchronized void setLocale(java.util.Locale value) throws MESException {
        java.util.Locale old = locale;

        if (value != null) {
            // The lookup runs before any field is assigned, so if it throws the locale and its key
            // stay unchanged.
            Locale rwLocale = _getLocale(value);
            locale = value;
            dlabelDesign.setLocaleKey(rwLocale.getKey());
        } else {
            locale = null;
            // -1 marks that no locale is set in the stored data.
            dlabelDesign.setLocaleKey(-1);
        }
        firePropertyChange("locale", old, locale);
    }

    /** Set the Mes Locale for this Label Design. */
    public synchronized void setLocale(Locale rwLocale) {
        java.util.Locale old = locale;

        if (rwLocale != null) {
            String language = rwLocale.getLocaleLanguageCode();
            String country = rwLocale.getLocaleCountryCode();
            String variant = rwLocale.getLocaleVariant();
            // This local variable hides the field; the field is assigned explicitly on the next
            // line.
            java.util.Locale locale = new java.util.Locale(language, (country == null) ? "" : country, (variant == null) ? ""
                    : variant);
            this.locale = locale;
            dlabelDesign.setLocaleKey(rwLocale.getKey());
        } else {
            locale = null;
            dlabelDesign.setLocaleKey(-1);
        }
        firePropertyChange("locale", old, locale);
    }

    /*
     * Add state and locale related objects to the list of objects which
     * will become the children when in the browser.
     */
    public void getLinkedObject(List result) {

        // State children are always added; locale children are added only when a locale resolves,
        // and a failed lookup is logged rather than thrown.
        appendLinks(result, getCurrentStates());

        java.util.Locale javaLocale = getLocale();
        if (javaLocale == null) {
            return;
        }
        try {
            Locale dsLocale = _getLocale(javaLocale);
            appendLinks(result, dsLocale);
        } catch (MESException e) {
            EventLog.logException(e, this, "getLinkedObjects()");
        }
    }

    /**
     * Locks this label design; unlocking is not allowed.
     *
     * @param alwaysTrue
     *            must always be true
     * @throws Exception If the given boolean value is false.
     */
    public void setLocked(boolean alwaysTrue) throws Exception {
        // Only locking can be done through the bean property; passing false always throws, so an
        // unlock is never applied.
        if (!alwaysTrue) {
            throw new Exception("Sorry, it is not allowed to unlock a Label Design.");
        }
        lock();
    }

    /**
     * Returns the locked state to satisfy property descriptor design. Use
     * isLocked() method to get actual locked boolean value.
     *
     * @return true if the current label design is locked, false oherwise.
     */
    public boolean getLocked() {
        return isLocked();
    }

    /**
     * Referenced by name as the "isEditable" hook of the locked property descriptor, which keeps
     * that property read-only in the editor.
     */
    public boolean returnFalse() {
        return false;
    }
}
