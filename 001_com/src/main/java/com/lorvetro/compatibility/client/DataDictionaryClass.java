/*
 * Wraps a DDataDictionaryClass data object as a client entity that describes a Java bean class by
 * its bean name and namespace, with a list of data-dictionary elements, user-defined attributes
 * and access-control state. Persistence and server-side actions (save, delete, refresh,
 * cross-reference, check-in/out, access level) are passed to the server's data-dictionary class
 * manager with this object. Three transient helper objects are built from the data object by
 * initialize, which runs from the constructor, readObject and setInnerData. getInnerData copies
 * their state back into the data object before it is returned or serialized. Static helpers turn
 * class names into Class objects and look up or create instances through the manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.MessagesManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryElement;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DataDictionaryClass extends Categorical implements INamedUDA, IAccessControl, IUpdateDeleteAccessControlled, IBoundObject, ILinkObject, Serializable {
    /**
     * Only non-transient field of this class, so it is what default serialization writes; the
     * three helpers below are rebuilt from it after reading.
     */
    private DDataDictionaryClass dDataDictionaryClass ;
    private transient DataDictionaryElementSupport dataDictionaryElementSupport ;
    private transient UDAInstance udaSupport ;
    private transient AccessControlSupport accessCtrlSupport ;
    
    /**
     * Instantiate a new entity with an inner data object.
     */
    protected DataDictionaryClass(Server server) {
        this(new DDataDictionaryClass(), server);
        // Runs after the data-object constructor has built the helpers, flagging the object as
        // unsaved.
        markNew();
    }

    /**
     * Create a new entity client from a original inner data object and a Server.
     *
     * @param dDataDictionaryClass the inner data object.
     * @param server the Server
     */
    protected DataDictionaryClass(DDataDictionaryClass dDataDictionaryClass, Server server) {
        super(dDataDictionaryClass, server);
        this.dDataDictionaryClass = dDataDictionaryClass;
        // The field must already be assigned here, because initialize reads the element array from
        // the field rather than from its parameter.
        initialize(dDataDictionaryClass);
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {
        // After default reading the transient helpers are null, so initialize creates all three
        // fresh, including a new element helper.
        aInputStream.defaultReadObject();
        initialize(dDataDictionaryClass);
        // Every deserialized instance is added to the default server's data-dictionary class
        // cache.
        ServerImpl.getDefaultServer().getDataDictionaryClassManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException {
        // Called for its side effect: it pushes helper state into the data object so the default
        // write includes current access control, UDAs and elements.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    public String getClassType() {
        return "DataDictionaryClass";
    }
    /**
     * Syncs the superclass state first, then overwrites the data object's access-control info,
     * UDAs, element array and elements-changed flag from the helpers, and returns the same data
     * object, not a copy.
     */
    protected synchronized Object getInnerData() {
        super.getInnerData();
        dDataDictionaryClass.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dDataDictionaryClass.setUserDefinedAttributes(udaSupport.getInnerData());
        dDataDictionaryClass.setDataDictionaryElements((DDataDictionaryElement[])dataDictionaryElementSupport.getInnerData());
        dDataDictionaryClass.setElementsChanged(dataDictionaryElementSupport.isChanged());
        return dDataDictionaryClass;
    }
    /**
     * Reset the inner data object to the passed in new one.
     */
    protected synchronized void setInnerData(DDataDictionaryClass innerData) {
        super.setInnerData(innerData);
        // Old helpers are discarded only when a previous data object existed; the element helper
        // is kept and refreshed by initialize instead.
        if (this.dDataDictionaryClass != null) {
            //Cleanup
            udaSupport.cleanup();
            udaSupport = null;
            accessCtrlSupport = null;
        }
        this.dDataDictionaryClass = innerData;
        // With a null argument no helpers are rebuilt and no refresh event fires.
        if (this.dDataDictionaryClass != null) {
            initialize(this.dDataDictionaryClass);
            fireRefreshed();
        }
    }
    private void initialize(DDataDictionaryClass innerData) {
        accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        // The element helper is created once and afterwards only refreshed with the new array,
        // while the access-control and UDA helpers are replaced on every call.
        if (dataDictionaryElementSupport == null) {
            dataDictionaryElementSupport = new DataDictionaryElementSupport(this, dDataDictionaryClass.getDataDictionaryElements());
        } else {
            dataDictionaryElementSupport.refresh(dDataDictionaryClass.getDataDictionaryElements());
        }
    }
    /**
     * Turns a thrown MESException into its Response, so callers check the returned Response
     * instead of catching.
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
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getDataDictionaryClassManager().refresh(this);
    }
    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getDataDictionaryClassManager().delete(this, time, comment, accessPrivilege);
    }
    /**
     * fireDeleted is reached only if the server delete did not throw.
     */
    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getDataDictionaryClassManager().save(this, time, comment, accessPrivilege);
    }
    /**
     * Passes null for both arguments of the two-argument save.
     */
    public Response save() {
        return save(null, null);
    }
    /**
     * Same pattern as delete: results go into the Response on success, and the exception's
     * Response is returned on failure.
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
    protected synchronized XRefResults xref_() throws MESException {
        return getServerImpl().getDataDictionaryClassManager().xref(this);
    }
    /**
     * Compare the two DataDictionaryClass objects.
     * If the other object is a newly created one, i.e. it hasn't a valid key,
     * then compare the two object's references directly. If it does have
     * a defined key, then compare keys.
     *
     * @param obj The other object to compare to.
     * @return true if the two objects are equal. False otherwise.
     */
    public synchronized boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof DataDictionaryClass) {
            //If it's a newly created object which hasn't been saved, compare by instance reference, otherwise by key.
            if (this.getKey() <= 0)
                result = this == (DataDictionaryClass)obj;
            else
                result = this.getKey() == ((DataDictionaryClass)obj).getKey();
        }
        return result;
    }
    public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivileg) throws Exception {
        //change access level in database.
        getServerImpl().getDataDictionaryClassManager().changeAccessLevel(this, value, accessPrivileg);
        //change access level for client side.
        accessCtrlSupport.setAccessLevel(value);
        //fire event.
        fireAccessChanged(value);
    }
    public void setAccessLevel(short value) throws Exception {
        setAccessLevel(value, (AccessPrivilege)null);
    }
    public synchronized short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
    }
    public synchronized boolean canCheckInOut() {
        // Revisioning level 2 or higher enables check-in/out; e.g. level 1 gives false.
        boolean canCheckInOut = (getDBInfo().getObjectRevisioningLevel() >= 2);
        return canCheckInOut;
    }
    public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getDataDictionaryClassManager().checkIn(this, bRefresh, accessPrivilege);
        // Key 0 clears the checked-out user locally after the server check-in succeeds.
        accessCtrlSupport.setCheckedOutUserKey(0);
        // 2: checked in
        fireAccessChanged(2, bRefresh);
    }
    public void checkIn(boolean bRefresh) throws Exception {
        checkIn(bRefresh, (AccessPrivilege)null);
    }
    public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        // The passed privilege is handed to the server check-out.
        getServerImpl().getDataDictionaryClassManager().checkOut(this, bRefresh, accessPrivilege);
        // Records the logged-in user's key as the holder once the server check-out succeeds.
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        // 4: checked out
        fireAccessChanged(4, bRefresh);
    }
    public void checkOut(boolean bRefresh) throws Exception {
        checkOut(bRefresh, (AccessPrivilege)null);
    }
    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getDataDictionaryClassManager().undoCheckOut(this, accessPrivilege);
        // Like checkIn, the local holder is cleared only after the server call returns normally.
        accessCtrlSupport.setCheckedOutUserKey(0);
        // 8: check-out undone
        fireAccessChanged(8);
    }
    public void undoCheckOut() throws Exception {
        undoCheckOut((AccessPrivilege)null);
    }
    public synchronized boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
    }
    public synchronized User getCheckedOutBy() {
        return accessCtrlSupport.getCheckedOutUser();
    }
    public synchronized void setVersion(int value) {
        accessCtrlSupport.setVersion(value);
    }
    public synchronized int getVersion() {
        return accessCtrlSupport.getVersion();
    }
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        // getInnerData also pushes the helpers' state into the data object before the key is read.
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1; the event carries the old and new keys.
        long privilegeKey = (privilege == null)? -1L: privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }
    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        // Same rule as the update privilege: null becomes -1.
        long privilegeKey = (privilege == null)? -1L: privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            // The stored key is resolved through the access-privilege manager; a lookup failure is
            // logged and null is returned.
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }
    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }
    protected synchronized void firePropertyChanged() {
        // Fires a generic change with fixed placeholder values, so listeners cannot rely on the
        // old and new values.
        firePropertyChange("property", "old", "new");
    }
    public String toString() {
        // E.g. bean name "Pump" and namespace "plant" give "Pump [plant]".
        return getBeanName() + " [" + getNameSpace() + "]";
    }
    public synchronized String getBeanName() {
        return dDataDictionaryClass.getBeanName();
    }
    public synchronized void setName(String newName) {
        try {
            // The new name must load as a class; otherwise an IllegalArgumentException is thrown
            // before any state changes.
            findClassId(newName);
        } catch (ClassNotFoundException x) {
            EventLog.logException(x, this, "setName(" + newName + ")");
            throw new IllegalArgumentException("Class " + newName + " not found");
        }
        super.setName(newName);
        // Bean name is the part after the last dot, e.g. "a.b.Pump" becomes "Pump".
        String beanName = getShortClassName(newName);
        String oldValue = getBeanName();
        dDataDictionaryClass.setBeanName(beanName);
        firePropertyChange("beanName", oldValue, getBeanName());
    }
    public synchronized String getNameSpace() {
        return dDataDictionaryClass.getNameSpace();
    }
    /**
     * Private, so the namespace is only set through createDataDictionaryClass below.
     */
    private void setNameSpace(String newNameSpace) {
        String oldValue = getNameSpace();
        dDataDictionaryClass.setNameSpace(newNameSpace);
        firePropertyChange("nameSpace", oldValue, getNameSpace());
    }

    public synchronized String getCategoryId() {
        return dDataDictionaryClass.getCategoryId();
    }

    public synchronized void setCategoryId(String categoryId) {
        String oldValue = getCategoryId();
        dDataDictionaryClass.setCategoryId(categoryId);
        firePropertyChange("categoryId", oldValue, getCategoryId());
    }

    /**
     * The default object is not resolved; this always returns null.
     */
    public synchronized Object getDefaultObject() {
        dDataDictionaryClass.getDefaultObjectKey();
        return null;
    }
    public synchronized void setDefaultObject(Keyed defaultObject) {
        // Only the key is stored, so the object passed in must be non-null.
        dDataDictionaryClass.setDefaultObjectKey(defaultObject.getKey());
    }
    public synchronized DsMessages getMessagePack() {
        long msgPackKey = dDataDictionaryClass.getMessagePackKey();
        // A key of zero or less means no message pack; lookup failures print a stack trace and
        // also yield null.
        if (0 < msgPackKey) {
            MessagesManager mm = getServerImpl().getMessagesManager();
            try {
                return (DsMessages)mm.getObject(msgPackKey);
            } catch (MESException e) {
                e.printStackTrace();
                return null;
            }
        }
        else {
            return null;
        }
    }
    public synchronized void setMessagePack(DsMessages messagePack) {
        // Old and new values are both fetched through the manager by key, so the event carries
        // resolved objects, not keys.
        DsMessages oldValue = getMessagePack();
        dDataDictionaryClass.setMessagePackKey(messagePack.getKey());
        firePropertyChange("messagePack", oldValue, getMessagePack());
    }
    public synchronized boolean getEditable() {
        return dDataDictionaryClass.isEditable();
    }
    public synchronized void setEditable(boolean value) {
        boolean oldValue = dDataDictionaryClass.isEditable();
        dDataDictionaryClass.setEditable(value);
        firePropertyChange("editable", oldValue, value);
    }
    public synchronized String getCustomizerClassName() {
        return dDataDictionaryClass.getCustomizerClassName();
    }
    public synchronized void setCustomizerClassName(String customizerClassName) {
        String oldValue = getCustomizerClassName();
        dDataDictionaryClass.setCustomizerClassName(customizerClassName);
        firePropertyChange("customizerClassName", oldValue, getCustomizerClassName());
    }
    /**
     * Counts only elements not flagged deleted, building a fresh sorted list on each call.
     */
    public int getCount() {
        return getDataDictionaryElements().size();
    }
    public synchronized DataDictionaryElement getDataDictionaryElement(int idx) {
        Vector ddElems = getDataDictionaryElements();
        // The index is into the sorted list of non-deleted elements, so indices shift after adds
        // and removals.
        return (DataDictionaryElement)ddElems.get(idx);
    }
    public synchronized DataDictionaryElement getDataDictionaryElement(String propertyName) {
        return (DataDictionaryElement)getDataDictionaryElementsSet().get(propertyName);
    }
    public synchronized Vector getDataDictionaryElements() {
        return dataDictionaryElementSupport.getDataDictionaryElements();
    }
    public synchronized HashMap getDataDictionaryElementsSet() {
        return dataDictionaryElementSupport.getDataDictionaryElementsSet();
    }
    public synchronized DataDictionaryElement addDataDictionaryElement(String name) {
        DataDictionaryElement ddElem = createDataDictionaryElement();
        ddElem.setName(name);
        // The returned element can differ from the one created here: the helper adds a copy, or
        // returns an existing element that already has this name.
        return addDataDictionaryElement(ddElem);
    }
    public synchronized DataDictionaryElement addDataDictionaryElement(DataDictionaryElement ddElem) {
        return dataDictionaryElementSupport.addObject(ddElem);
    }
    public synchronized void removeDataDictionaryElement(int idx) {
        // The index is resolved through the sorted non-deleted list before the element is flagged
        // deleted.
        dataDictionaryElementSupport.removeObject(getDataDictionaryElement(idx));
    }
    public synchronized void removeDataDictionaryElement(DataDictionaryElement ddElem) {
        dataDictionaryElementSupport.removeObject(ddElem);
    }
    /**
     * Test if there's any data currently loaded.
     *
     * @return true if some required data is available now.
     */
    public boolean hasData() {
        // True only when at least one non-deleted element exists.
        if (getCount() > 0) return true;
        else return false;
    }
    protected synchronized UDAInstance getUDA() {
        return udaSupport;
    }
    public synchronized Object getUDA(String key) throws MESException {
        return udaSupport.getUDA(key);
    }
    public synchronized void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);
    }
    public static String getCompleteClassName(Class beanClass) {
        return beanClass.getName();
    }
    public static String getShortClassName(Class beanClass) {
        String completeName = getCompleteClassName(beanClass);
        return getShortClassName(completeName);
    }
    public static String getShortClassName(String completeClassName) {
        // With no dot, lastIndexOf gives -1 and the whole string is returned.
        return completeClassName.substring(completeClassName.lastIndexOf('.') + 1);
    }
    public static Class findClassId(String beanName) throws ClassNotFoundException {
        Class cl = null;
        // Uses this class's loader and falls back to Class.forName when the loader is null, as for
        // the bootstrap loader.
        ClassLoader loader = DataDictionaryClass.class.getClassLoader();
        if (loader == null) {
            cl = Class.forName(beanName);
        } else {
            cl = loader.loadClass(beanName);
        }
        return cl;
    }
    public static Class getClassId(String beanName) {
        Class cl = null;
        try {
            // A failed load is logged and null is returned instead of throwing.
            cl = findClassId(beanName);
        } catch (ClassNotFoundException ex) {
            EventLog.logException(ex, DataDictionaryClass.class, "getClassId(" + beanName + ")");
        }
        return cl;
    }
    public static DataDictionaryClass createDataDictionaryClass(ServerImpl serverImpl, String beanClassName, String nameSpace) {
        Class beanClass = getClassId(beanClassName);
        // A class name that cannot be loaded yields null and nothing is created.
        if (beanClass != null)
            return createDataDictionaryClass(serverImpl, beanClass, nameSpace);
        else
            return null;
    }

    public static DataDictionaryClass createDataDictionaryClass(ServerImpl serverImpl, Class beanClass, String nameSpace) {
        String beanClassName = getCompleteClassName(beanClass);
        // The manager is given the fully qualified class name; the namespace is set on the result
        // afterwards.
        DataDictionaryClass newDDC = serverImpl.getDataDictionaryClassManager().createDataDictionaryClass(beanClassName);
        newDDC.setNameSpace(nameSpace);
        return newDDC;
    }

    public synchronized DataDictionaryElement createDataDictionaryElement() {
        return new DataDictionaryElement(this);
    }

    public static DataDictionaryClass getDataDictionaryClass(ServerImpl serverImpl, String beanClassName, String nameSpace) throws MESException {
        Class beanClass = getClassId(beanClassName);
        // Returns null, without a server call, when the class name cannot be loaded.
        if (beanClass != null)
            return getDataDictionaryClass(serverImpl, beanClass, nameSpace);
        else
            return null;
    }

    public static DataDictionaryClass getDataDictionaryClass(ServerImpl serverImpl, Class beanClass, String nameSpace) throws MESException {
        String beanClassName = getCompleteClassName(beanClass);
        return serverImpl.getDataDictionaryClassManager().getObject(beanClassName, nameSpace);
    }

    public static DataDictionaryClass getDataDictionaryClass(ServerImpl serverImpl, long key) throws MESException {
        return (DataDictionaryClass)serverImpl.getDataDictionaryClassManager().getObject(key);
    }

    public static java.util.List getFilteredDataDictionaryClasses(ServerImpl serverImpl, Object filter) throws MESException {
        // A String names a stored filter, and a NamedFilter is unwrapped, so a name, a NamedFilter
        // or a Filter all reach the manager as a Filter.
        if (filter instanceof String)
            filter = serverImpl.getNamedFilterManager().getObject((String)filter);
        if (filter instanceof NamedFilter)
            filter = ((NamedFilter)filter).getFilter();
        return serverImpl.getDataDictionaryClassManager().getObjects((Filter)filter);
    }

    /**
     * Clear all data dictionary classes from the data dictionary class cache of the site cache.
     */
    public static void clearCache(ServerImpl serverImpl) {
        serverImpl.getSiteCache().getDataDictionaryClassCache().clear();
    }

    public void getLinkedObject(java.util.List result) {
        // The message pack and the current elements are appended before the class lookup, so they
        // stay in the list even if the lookup fails.
        appendLinks(result, getMessagePack());
        appendLinks(result, getDataDictionaryElements());
        try {
            Class type = DataDictionaryClass.findClassId(this.getName());
            // A UDA definition is linked only when the named bean class implements INamedUDA and
            // the definition has at least one named item.
            if (INamedUDA.class.isAssignableFrom(type)) {
                com.lorvetro.compatibility.client.UDADefinition udadef = (com.lorvetro.compatibility.client.UDADefinition)this.getServerImpl()
                    .getUDAManager().getObject(ClassUtility.toObjectType(type));
                if (udadef != null) {
                    if (! udadef.getNamedItems().isEmpty())
                        appendLinks(result, udadef);
                }
            }
        }
        catch (Exception x) {
            // Any failure while loading the class or fetching its UDA definition is logged and not
            // rethrown.
            com.lorvetro.core.eventlog.EventLog.logException(x, this, "getLinkedObject("+this.getName()+")");
        }
    }

}
