/*
 * Client-side wrapper around a DATDefinition data object, which an ATDefinition manager on the
 * server loads, saves, checks in and out, and deletes. Columns, indexes and dependent definitions
 * are held in three list-support helpers that wrap the inner arrays as UT objects. getInnerData
 * writes those lists back into the DATDefinition, and initialize rebuilds them from it after
 * construction, deserialization or setInnerData. The inner type code marks a definition as
 * dependent (1), parent (2) or stand-alone (3). Only non-dependents can take new dependents,
 * create rows or filters, or set the cascading settings, which they push down to every dependent.
 * Most server operations come in pairs: one throws MESException, the other returns it as a
 * Response.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATIndexDefinition;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;
import com.lorvetro.shopflow.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class UTDefinition extends Categorical implements IAccessControl, IChildren, ILinkObject, IUpdateDeleteAccessControlled {

    /**
     * Rebuilt by initialize on every call, unlike the list supports, which are refreshed in place.
     * Transient, so after deserialization it is restored by readObject rather than by the stream.
     */
    private transient AccessControlSupport accessCtrlSupport;
    /**
     * Live list of column wrappers; it is transient, so its contents reach the stream or the
     * server only after getInnerData copies them into datDefinition.
     */
    private transient UTColumnDefinitionSupport columnSupport;
    /**
     * Serialized state that every getter reads and every setter writes; the transient supports are
     * rebuilt from it.
     */
    private DATDefinition datDefinition;
    private transient UTIndexDefinitionSupport indexSupport;
    /**
     * Holds dependent definitions; it is only written back to datDefinition while the type is 2.
     */
    private transient DependentListSupportForKeyedObject dependentATDefinitionSupport;
    /**
     * Set directly by the parent constructor, or looked up lazily by getParentUTDefinition from
     * the stored parent key.
     */
    private UTDefinition parent;

    /**
     * Converts between DATColumnDefinition entries and UTColumnDefinition wrappers owned by this
     * definition.
     */
    class UTColumnDefinitionSupport extends DependentListSupport {
        UTColumnDefinitionSupport(UTDefinition owner, DATColumnDefinition[] objects) {
            super(owner, objects);
        }

        @Override
        protected Object fromInnerData(Object data) {
            // Each inner entry is wrapped with the owning definition, so new wrappers always point
            // back to this object.
            return new UTColumnDefinition((DATColumnDefinition) data, (UTDefinition) owner);
        }

        @Override
        protected Class getInnerType() {
            return DATColumnDefinition.class;
        }

        @Override
        protected Object toInnerData(Object target) {
            // Unwraps through the column's own getInnerData, so the array handed back holds that
            // column's current values.
            return ((UTColumnDefinition) target).getInnerData();
        }
    }

    /**
     * Same conversion as the column support, but for DATIndexDefinition entries and
     * UTIndexDefinition wrappers.
     */
    class UTIndexDefinitionSupport extends DependentListSupport {
        UTIndexDefinitionSupport(UTDefinition owner, DATIndexDefinition[] objects) {
            super(owner, objects);
        }

        @Override
        protected Object fromInnerData(Object data) {
            return new UTIndexDefinition((DATIndexDefinition) data, (UTDefinition) owner);
        }

        @Override
        protected Class getInnerType() {
            return DATIndexDefinition.class;
        }

        @Override
        protected Object toInnerData(Object target) {
            return ((UTIndexDefinition) target).getInnerData();
        }
    }

    /**
     * Wraps existing inner data; initialize must run after the field is assigned because it reads
     * the arrays from that data.
     */
    protected UTDefinition(DATDefinition datDefinition, Server server) {
        super(datDefinition, server);
        this.datDefinition = datDefinition;

        initialize(datDefinition);
    }

    /**
     * Starts from an empty DATDefinition and marks it new. canSetName relies on that flag to let
     * the name be set before the definition exists on the server.
     */
    protected UTDefinition(Server server) {
        this(new DATDefinition(), server);
        markNew();
    }

    /**
     * Server comes from the parent; the parent reference is assigned after delegation, so
     * initialize runs before it is set.
     */
    protected UTDefinition(DATDefinition datDefinition, UTDefinition parent) {
        this(datDefinition, parent.getServer());
        this.parent = parent;
    }

    /**
     * defaultReadObject restores only datDefinition and parent. The transient supports are null at
     * that point, so initialize builds them from the restored arrays.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // reattach the inner data to this object (form DATDefinition to Definition without going to the server) 
        initialize(datDefinition);
        // add this objects refenece back to the manager object cache so they are not duplicated when getting from server 
        ServerImpl.getDefaultServer().getATDefinitionManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // update the inner data with changes made to ui lists
        getInnerData();
        // getInnerData has just copied the transient lists into datDefinition, so the default
        // write carries the columns, indexes and dependents.
        aOutputStream.defaultWriteObject();
    }

    /**
     * Returns a two-element list: the index list first, then the column list. Dependent
     * definitions are not included.
     */
    @Override
    public synchronized List getChildren() {
        List result = new Vector();
        // only "own" objects
        result.add(getUTIndexDefinitions());
        result.add(getUTColumnDefinitions());
        return result;
    }

    /**
     * Appends links for indexes first, then columns, in the same order as getChildren.
     */
    @Override
    public void getLinkedObject(List result) {
        appendLinks(result, getUTIndexDefinitions());
        appendLinks(result, getUTColumnDefinitions());
    }

    @Override
    public void checkIn(boolean bRefresh) throws Exception {
        this.checkIn(bRefresh, null);
    }

    /**
     * The server call comes first; the local checked-out key is cleared and the event fired only
     * if that call does not throw.
     */
    @Override
    public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getATDefinitionManager().checkIn(this, bRefresh, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0L);
        fireAccessChanged(2, bRefresh);
    }

    @Override
    public void checkOut(boolean bRefresh) throws Exception {
        this.checkOut(bRefresh, null);
    }

    /**
     * On success, records the logged-in user's key locally, so isCheckedOut and getCheckedOutBy
     * reflect the new owner without a refresh.
     */
    @Override
    public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getATDefinitionManager().checkOut(this, bRefresh, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, bRefresh);
    }

    /**
     * Name comes from generateATRowName: a fresh GUID string when auto-naming is on, otherwise
     * "NOTSET".
     */
    public synchronized Response createUTRow() {
        String atRowName = generateATRowName();

        return createUTRow(atRowName);
    }

    public synchronized UTRow createUTRow_() throws MESException {
        String atRowName = generateATRowName();

        return createUTRow_(atRowName);
    }

    /**
     * Response form of createUTRow_; a MESException is turned into its Response instead of
     * propagating.
     */
    public synchronized Response createUTRow(String atRowName) {
        Response r = new Response();

        // A null name, or one that is empty after trim (for example "   "), is replaced by a
        // generated name.
        if (atRowName == null || atRowName.trim().length() == 0)
            atRowName = generateATRowName();

        try {
            UTRow atRow = createUTRow_(atRowName);
            r.setResult(atRow);
        } catch (MESException de) {
            r = de.getResponse();
        }

        return r;
    }

    /**
     * Called by the client when a new UTRow should be created.
     */
    public synchronized UTRow createUTRow_(String atRowName) throws MESException {
        // Dependent definitions cannot create rows; error code "8200" is raised before the server
        // is contacted.
        if (isDependent()) {
            throw ErrorHandling.createMESException(this, "8200", null);
        }
        UTRow newATRow = getServerImpl().getATManager(this).createATRow(atRowName);
        return newATRow;
    }

    /**
     * Not synchronized itself; it relies on the synchronized createUTRow_ and returns any
     * MESException as its Response.
     */
    public Response createUTRowFilter() {
        Response r = new Response();
        try {
            UTRowFilter filter = createUTRowFilter_();
            r.setResult(filter);
        } catch (MESException de) {
            r = de.getResponse();
        }

        return r;
    }

    public synchronized UTRowFilter createUTRowFilter_() throws MESException {
        // Same dependent guard as row creation, with error code "8203"; the filter is built
        // locally from the server and this definition's name.
        if (isDependent()) {
            throw ErrorHandling.createMESException(this, "8203", null);
        }
        UTRowFilter filter = new UTRowFilter(getServer(), getName());
        return filter;
    }

    @Override
    public synchronized short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
    }

    @Override
    public synchronized User getCheckedOutBy() {
        return accessCtrlSupport.getCheckedOutUser();
    }

    @Override
    public synchronized int getVersion() {
        return accessCtrlSupport.getVersion();
    }

    /**
     * Returns the Auto Generated Name parameter.
     */
    public synchronized boolean isAutoNameCreation() {
        return datDefinition.isAutoNameCreation();
    }

    /**
     * Returns the Support State Proxy parameter.
     */
    public synchronized boolean isSupportStateProxy() {
        return datDefinition.isSupportStateProxy();
    }

    @Override
    public synchronized boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
    }

    @Override
    public void setAccessLevel(short value) throws Exception {
        this.setAccessLevel(value, null);
    }

    @Override
    public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getATDefinitionManager().changeAccessLevel(this, value, accessPrivilege);
        accessCtrlSupport.setAccessLevel(value);
        fireAccessChanged(value);
    }

    @Override
    public synchronized void setVersion(int value) {
        accessCtrlSupport.setVersion(value);
    }

    /**
     * Like the other cascading setters, this one applies the value through setSupportStateProxy_,
     * so dependents receive it too.
     */
    public synchronized void setSupportStateProxy(boolean value) {
        // Dependents ignore the call silently. Their value comes only through the cascade from
        // their parent.
        if (isDependent()) {
            return;
        }
        setSupportStateProxy_(value);
    }

    /**
     * Has no dependent check, so the recursion reaches type-1 dependents. Each level sets its own
     * value, recurses, then fires its own change event.
     */
    private void setSupportStateProxy_(boolean value) {
        boolean oldValue = isSupportStateProxy();
        datDefinition.setSupportStateProxy(value);

        // Iterates a copy built by getDependentUTDefinitions, so changes to the dependent list
        // during the loop do not affect it.
        Vector dependents = getDependentUTDefinitions();
        for (int i = 0; i < dependents.size(); i++) {
            UTDefinition dependent = (UTDefinition) dependents.get(i);
            dependent.setSupportStateProxy_(value);
        }
        firePropertyChange("supportStateProxy", oldValue, isSupportStateProxy());
    }

    /**
     * Set the Automatic Name Creation parameter.
     */
    public synchronized void setAutoNameCreation(boolean value) {
        if (isDependent()) {
            return;
        }
        setAutoNameCreation_(value);
    }

    /**
     * Same cascade pattern as setSupportStateProxy_: set locally, recurse into each dependent,
     * then fire "autoNameCreation" with old and new values.
     */
    private void setAutoNameCreation_(boolean value) {
        boolean oldValue = isAutoNameCreation();
        datDefinition.setAutoNameCreation(value);

        Vector dependents = getDependentUTDefinitions();
        for (int i = 0; i < dependents.size(); i++) {
            UTDefinition dependent = (UTDefinition) dependents.get(i);
            dependent.setAutoNameCreation_(value);
        }
        firePropertyChange("autoNameCreation", oldValue, isAutoNameCreation());
    }

    @Override
    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }

    @Override
    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getATDefinitionManager().undoCheckOut(this, accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0L);
        fireAccessChanged(8);
    }

    /**
     * Returns true if the name field for this object can be set.
     */
    public synchronized boolean canSetName() {
        // Returns false only when the definition is not new and the server reports rows. If the
        // server check fails, the name stays settable unless the returned Response's result is
        // Boolean true.
        Object value = hasData().getResult();
        if (!isNew() && value instanceof Boolean && ((Boolean) value).booleanValue())
            return false;
        else
            return true;
    }

    /**
     * Returns true if the AutoNameCreation field can be set.
     */
    public synchronized boolean canSetAutoNameCreation() {
        return !isDependent();
    }

    public synchronized boolean canSetSupportStateProxy() {
        return !isDependent();
    }

    /**
     * Generates a name for a child Index.
     */
    private String generateIndexName() {
        // Picks the lowest free number. With Index_1 and Index_3 present it returns Index_2; with
        // none present it returns Index_1.
        int n = 1;
        while (getUTIndexDefinition("Index_" + n) != null)
            n++;
        return "Index_" + n;
    }

    /**
     * Returns Data Management Type parameter validator.
     *
     */
    public boolean canSetDataManagementType() {
        return !isDependent();
    }

    /**
     * Generates a name for a child Column.
     */
    private String generateName() {
        // Lowest unused "Column_n" among current columns. If only Column_2 exists, the result is
        // Column_1.
        int n = 1;
        while (getUTColumnDefinition("Column_" + n) != null)
            n++;
        return "Column_" + n;
    }

    /**
     * Generates a name for a new dependent.
     */
    private String generateDependentName() {
        // Same lowest-free scan over dependent names; note there is no underscore, as in
        // "DependentATDefinition1".
        int n = 1;
        while (getDependentUTDefinition("DependentATDefinition" + n) != null)
            n++;
        return "DependentATDefinition" + n;
    }

    /**
     * If the "Automatic Name Creation" flag equals true, a GUID will be
     * generated that overrides the name of the at row. Otherwise, will return
     * "NOTSET".
     */
    private String generateATRowName() {
        // Stays "NOTSET" if auto-naming is off or the GUID creation throws; the exception is only
        // logged.
        String atRowName = "NOTSET";
        try {
            if (this.isAutoNameCreation()) {
                atRowName = (new GUID()).toString();
            }
        } catch (Exception e) {
            EventLog.logException(e, AbstractClient.Utility.class, "Error on creating a GUID");
        }
        return atRowName;
    }

    /**
     * Creates and adds a new child Column, returning the added Column.
     *
     * @param dataType
     */
    public synchronized UTColumnDefinition addUTColumnDefinitionData(short dataType) {
        // Every new column gets a generated name and empty default value and description before it
        // joins the list. The caller's data type becomes the column type.
        UTColumnDefinition atColDef = new UTColumnDefinition(this);
        atColDef.setName(generateName());
        atColDef.setDefaultValue("");
        atColDef.setDescription("");

        atColDef.setColumnType(dataType);

        columnSupport.addObject(atColDef);
        return atColDef;
    }

    public synchronized UTColumnDefinition addUTColumnDefinitionAppTable(long refATDefintionKey) {
        // Kept if the referenced definition cannot be loaded or its type cannot be mapped, because
        // any exception below is swallowed.
        short objectType = 64; // Fail over

        try {
            // Loads the referenced definition by key so its type can be converted into the
            // column's object type.
            UTDefinition def = (UTDefinition) getServerImpl().getATDefinitionManager().getObject(refATDefintionKey);
            objectType = ATRowTypeHelper.getATRowObjectType(def.getType());
        } catch (Exception e) {
        }
        
        UTColumnDefinition atColDef = new UTColumnDefinition(this);
        atColDef.setName(generateName());
        atColDef.setDefaultValue("");
        atColDef.setDescription("");
        // All reference-style columns use this same column type; the referenced key and object
        // type distinguish them.
        atColDef.setColumnType((short) 8); 
        atColDef.setObjectType(objectType);
        atColDef.setReferencedKey(refATDefintionKey);
        columnSupport.addObject(atColDef);
        return atColDef;
    }

    /**
     * Rejects a target whose isDetails is true, meaning any of its columns references a row type.
     * Nothing is added in that case.
     */
    public synchronized UTColumnDefinition addUTColumnDefinitionAppTable(UTDefinition refAppTable) {
        //Can't be a details table.
        if (!refAppTable.isDetails()) {
            UTColumnDefinition atColDef = new UTColumnDefinition(this);
            atColDef.setName(generateName());
            atColDef.setDefaultValue("");
            atColDef.setDescription("");

            atColDef.setColumnType((short) 8); 
            atColDef.setObjectType(ATRowTypeHelper.getATRowObjectType(refAppTable.getType()));
            atColDef.setReferencedKey(refAppTable.getKey());
            columnSupport.addObject(atColDef);
            return atColDef;
        } else {        
            throw new IllegalArgumentException("Cannot reference details table. The Application Table " + refAppTable.getName() + " already refers other Application Tables.");
        }
    }

    /**
     * Caller supplies both the object type and the referenced key; neither is checked here.
     */
    public synchronized UTColumnDefinition addUTColumnDefinitionObject(short objectType, long refATDefintionKey) {
        UTColumnDefinition atColDef = new UTColumnDefinition(this);
        atColDef.setName(generateName());
        atColDef.setDefaultValue("");
        atColDef.setDescription("");

        atColDef.setColumnType((short) 8);
        atColDef.setObjectType(objectType);
        atColDef.setReferencedKey(refATDefintionKey);
        columnSupport.addObject(atColDef);
        return atColDef;
    }

    /**
     * removes the target UTColumnDefinition
     *
     * @param delItem
     */
    public synchronized void removeUTColumnDefinition(UTColumnDefinition delItem) {
        // Indexes drop the column first, so no index still holds it after it leaves the column
        // list.
        removeUTColumnDefinitionFromIndexes(delItem);
        columnSupport.removeObject(delItem);
    }

    /**
     *
     * Removes the parameter column from any Indexes that may contain it.
     */
    public synchronized void removeUTColumnDefinitionFromIndexes(UTColumnDefinition colDef) {
        // Each index is asked for the column's position; -1 means absent, otherwise only that
        // single position is removed.
        int idx;
        UTIndexDefinition item;
        List items = getUTIndexDefinitions(); // returns all items

        for (int i = 0; i < items.size(); i++) {
            item = (UTIndexDefinition) items.get(i);
            idx = item.getIndexForATColumnDefinition(colDef);
            if (idx != -1)
                item.removeATIndexColumnInfo(idx);
        }
    }

    /**
     * Creates and adds a new child Index, returning the added Index.
     */
    public synchronized UTIndexDefinition addUTIndexDefinition() {
        // New index is empty, named by generateIndexName, and added to the index list.
        UTIndexDefinition defn = new UTIndexDefinition(this);
        defn.setName(generateIndexName());
        indexSupport.addObject(defn);
        return defn;
    }

    /**
     * Creates, names and adds a new dependent APPLTable. Only a definition
     * that is not itself dependent can have dependent APPLTables.
     */
    public synchronized UTDefinition addDependentUTDefinition() {
        // Dependents are limited to one level: a type-1 definition cannot own dependents.
        if (isDependent()) {
            throw new IllegalArgumentException("Cannot add a dependent to a dependent UTDefinition.");
        }

        // create and name the new dependent
        UTDefinition object = new UTDefinition(new DATDefinition(), this);
        String name = generateDependentName();
        object.setName(name);

        // set the dependent information
        object.datDefinition.setParentKey(getKey());
        object.datDefinition.setType((short) 1);
        object.datDefinition.setDataManagementType(getDataManagementType());
        object.datDefinition.setAutoNameCreation(isAutoNameCreation());

        // modify parent information
        datDefinition.setType((short) 2);

        dependentATDefinitionSupport.addObject(object);
        return object;
    }

    /**
     * Only removes the entry from the list; the type switch back to stand-alone happens later in
     * getInnerData.
     */
    public synchronized void removeDependentUTDefinition(UTDefinition dependent) {
        dependentATDefinitionSupport.removeObject(dependent);
    }

    public synchronized void removeUTIndexDefinition(UTIndexDefinition delItem) {
        indexSupport.removeObject(delItem);
    }

    /**
     * Removes all of the index definitions of this definition.
     */
    public synchronized void removeUTIndexDefinitions() {
        UTIndexDefinition item;
        List items = getUTIndexDefinitions(); // returns all items

        for (int i = 0; i < items.size(); i++) {
            item = (UTIndexDefinition) items.get(i);
            removeUTIndexDefinition(item);
        }
    }

    /**
     * returns the IATColumnDefinition with the given name. returns null if the
     * definition was not found.
     *
     * @param itemName
     */
    public synchronized UTColumnDefinition getUTColumnDefinition(String itemName) {
        // Returns null when no column has that name.
        return (UTColumnDefinition) columnSupport.getObject(itemName);
    }

    /**
     * Returns a list of IATColumnDefinition names.
     */
    public List getUTColumnDefinitionNames() {
        UTColumnDefinition item;
        List items = getUTColumnDefinitions(); // returns all items
        ArrayList names = new ArrayList(items.size());

        for (int i = 0; i < items.size(); i++) {
            item = (UTColumnDefinition) items.get(i);
            names.add(item.getName());
        }
        return names;
    }

    /**
     * Returns a list of UTColumnDefinition objects.
     */
    public synchronized List getUTColumnDefinitions() {
        // Returns whatever list the column support holds; callers such as isDetails and
        // setProductColumnPrefix read it for emptiness and type checks.
        return columnSupport.getAllObjects();
    }

    /**
     * @param itemName
     */
    public synchronized UTIndexDefinition getUTIndexDefinition(String itemName) {
        // Name lookup in the index support; null when not found.
        return (UTIndexDefinition) indexSupport.getObject(itemName);
    }

    public List getUTIndexDefinitionNames() {
        UTIndexDefinition item;
        List items = getUTIndexDefinitions(); // returns all items
        ArrayList names = new ArrayList(items.size());

        for (int i = 0; i < items.size(); i++) {
            item = (UTIndexDefinition) items.get(i);
            names.add(item.getName());
        }
        return names;
    }

    /**
     * Same list the removal and lookup helpers loop over.
     */
    public synchronized List getUTIndexDefinitions() {
        return indexSupport.getAllObjects();
    }

    /**
     * gets the APPLTable row with the given name. Returns null if the row is
     * not found.
     *
     * @param atRowName
     */
    public UTRow getUTRowByName(String atRowName) {
        return getUTRowByName(atRowName, false);
    }

    /**
     * Get a UTRow by APPLTable name. If getDetails is true, will initialise
     * Details and return a FULL UTRow object.
     *
     * @param atRowName
     * @param getDetails
     * @return UTRow - the requested APPLTable row
     */
    public UTRow getUTRowByName(String atRowName, boolean getDetails) {
        // A MESException is swallowed, so a failed lookup returns null just like a missing row.
        UTRow atRow = null;

        try {
            atRow = getServerImpl().getATManager(this).getATRow(atRowName, getDetails);
        } catch (MESException e) {
        }

        return atRow;
    }

    /**
     * gets a vector of APPLTable rows, filtered by the parameter.
     *
     * @return java.util.Vector
     * @param atRowFilter
     */
    public synchronized Vector getUTRowsByFilter(UTRowFilter atRowFilter, boolean getDetails) {
        // On failure returns an empty Vector, so callers cannot tell an error from a filter with
        // no matches.
        Vector atRows;
        try {
            atRows = getServerImpl().getATManager(this).getATRows(atRowFilter, getDetails);
        } catch (MESException e) {
            atRows = new Vector();
        }
        return atRows;
    }

    public synchronized int getUtVersion() {
        return datDefinition.getAtVersion();
    }

    /**
     * Returns the definition author.
     */
    public synchronized String getAuthor() {
        return datDefinition.getAuthor();
    }

    /**
     * returns the dependent definition with the given name or null if not
     * found.
     *
     * @param atDefinitionName
     */
    public UTDefinition getDependentUTDefinition(String atDefinitionName) {
        // Linear scan over a copy of the dependents; returns the first whose name equals the
        // argument.
        Vector dependents = getDependentUTDefinitions();
        for (int i = 0; i < dependents.size(); i++) {
            UTDefinition dependent = (UTDefinition) dependents.get(i);
            if (dependent.getName().equals(atDefinitionName)) {
                return dependent;
            }
        }
        return null;
    }

    /**
     * A fresh Vector each call, so callers can iterate while the underlying list changes.
     */
    public synchronized Vector getDependentUTDefinitions() {
        return new Vector(dependentATDefinitionSupport.getAllObjects());
    }

    public synchronized UTDefinition getParentUTDefinition() {
        // Lookup happens only while parent is unset and the parent key is positive. A failed
        // lookup is logged and leaves parent null, so the next call tries again.
        if (parent == null && datDefinition.getParentKey() > 0) {
            try {
                parent = (UTDefinition) getServerImpl().getATDefinitionManager().getObject(datDefinition.getParentKey());
            } catch (MESException e) {
                EventLog.logException(e, AbstractClient.Utility.class, "Error on getParentATDefinition");
            }
        }
        return parent;
    }

    /**
     * Returns the class type for this object
     */
    @Override
    public String getClassType() {
        // Constant class type string, independent of the object's type code.
        return "ATDefinition";
    }

    /**
     * Returns the growth type.
     */
    public synchronized short getGrowthType() {
        return datDefinition.getGrowthType();
    }

    public synchronized short getDataManagementType() {
        return datDefinition.getDataManagementType();
    }

    /**
     * Returns the inner data for this object, calling
     * <CODE>super.getInnerData()</CODE> and then filling in the values for
     * this object.
     */
    @Override
    protected synchronized Object getInnerData() {
        // super.getInnerData runs first so inherited fields are filled in before this class adds
        // its own lists.
        super.getInnerData();

        // Each list's changed flag travels with its array, so the receiver can tell whether the
        // list was edited.
        datDefinition.setAtColumnDefinitions((DATColumnDefinition[]) columnSupport.getInnerData());
        datDefinition.setAtColumnDefinitionsChanged(columnSupport.isChanged());

        // Access-control state is written back every time; unlike the lists, it has no changed
        // flag.
        datDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());

        datDefinition.setAtIndexDefinitions((DATIndexDefinition[]) indexSupport.getInnerData());
        datDefinition.setAtIndexDefinitionsChanged(indexSupport.isChanged());

        // Dependents are written only for parents; for types 1 and 3 the dependent array in
        // datDefinition is left as it was.
        if (datDefinition.getType() == 2) {
            datDefinition.setDependentATDefinitions((DATDefinition[]) dependentATDefinitionSupport.getInnerData());
            datDefinition.setDependentATDefinitionsChanged(dependentATDefinitionSupport.isChanged());
            // A parent with no dependents left, for example after removeDependentUTDefinition
            // emptied the list, is downgraded to stand-alone here.
            if (datDefinition.getDependentATDefinitions() == null || datDefinition.getDependentATDefinitions().length == 0) {
                datDefinition.setType((short) 3);
            }
        }

        return datDefinition;
    }

    /**
     * Return the type for this APPLTable. Possible values are Dependent(1),
     * Parent(2), StandAlone(3).
     */
    protected synchronized short getType() {
        // Raw type code read by isDependent, isParent, isStandAlone and getInnerData.
        return datDefinition.getType();
    }

    public int getLevel() {
        // Constant -1 for every definition.
        return -1;
    }

    /**
     * Returns the LoggingLevel for this APPLTable definition.
     */
    public synchronized short getLoggingLevel() {
        return datDefinition.getLoggingLevel();
    }

    /**
     * returns the name for this object.
     */
    @Override
    public String getName() {
        // Not synchronized and reads the inner data directly; equals compares the same field.
        return datDefinition.getName();
    }

    /**
     * Returns true if the APPLTable contains one or more rows.
     */
    public synchronized Response hasData() {
        // Returns Boolean result on success, or the exception's Response on failure; canSetName
        // depends on this shape.
        Response r = new Response();
        try {
            boolean hasData = getServerImpl().getATDefinitionManager().hasData(this);
            r.setResult(new Boolean(hasData));
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Throwing variant of hasData for callers that want the MESException.
     */
    public synchronized boolean _hasData() throws MESException {
        return getServerImpl().getATDefinitionManager().hasData(this);
    }

    private void initialize(DATDefinition innerData) {
        // The first call builds each support from the inner arrays; later calls refresh the
        // existing ones, so lists keep their identity.
        if (columnSupport == null) {
            columnSupport = new UTColumnDefinitionSupport(this, innerData.getAtColumnDefinitions());
        } else {
            columnSupport.refresh(innerData.getAtColumnDefinitions());
        }

        if (indexSupport == null) {
            indexSupport = new UTIndexDefinitionSupport(this, innerData.getAtIndexDefinitions());
        } else {
            indexSupport.refresh(innerData.getAtIndexDefinitions());
        }

        // Always replaced, never refreshed, so access state always comes from the newest inner
        // data.
        accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());

        if (dependentATDefinitionSupport == null) {
            dependentATDefinitionSupport = new DependentATDefinitionSupport(this, innerData.getDependentATDefinitions());
        } else {
            dependentATDefinitionSupport.refresh(innerData.getDependentATDefinitions());
        }
    }

    public boolean isUTColumnDefinitionIndexed(UTColumnDefinition colDef) {
        // Stops at the first index containing the column; false when there are no indexes.
        boolean isIndexed = false;
        UTIndexDefinition item;
        List items = getUTIndexDefinitions(); // returns all items

        for (int i = 0; i < items.size(); i++) {
            item = (UTIndexDefinition) items.get(i);
            if (item.contains(colDef)) {
                isIndexed = true;
                break;
            }
        }
        return isIndexed;
    }

    /**
     * Returns Parent - Dependent status.
     */
    public synchronized boolean isDependent() {
        // Type 1 is the only dependent code; parents (2) and stand-alone (3) both return false.
        if (datDefinition.getType() == 1) {
            return true;
        }
        return false;
    }

    public boolean isDetails() {
        // True as soon as one column references a type that the helper treats as a row object
        // type; such definitions are refused as reference targets.
        boolean isDetails = false;
        List items = getUTColumnDefinitions();
        for (int i = 0; i < items.size(); i++) {
            UTColumnDefinition item = (UTColumnDefinition) items.get(i);
            if (ATRowTypeHelper.isAnyATRowObjectType(item.getReferencedType())) {
                isDetails = true;
                break;
            }
        }
        return isDetails;
    }

    public synchronized boolean isExportable() {
        // Data management type 2 means exportable here. Codes 0 and 1 map to isPurgeable and
        // isStatic below.
        if (datDefinition.getDataManagementType() == 2) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if this definition is master of some other definition's
     * column.
     */
    public synchronized boolean isMaster() throws MESException {

        // A new definition has no key on the server, so it is reported as not master without a
        // query.
        boolean isMaster = false;

        // Counts column definitions whose referenced key equals this key; any count above 0 makes
        // it master.
        if (!isNew()) {
            UTColumnDefinitionFilter filter = new UTColumnDefinitionFilter(getServer());
            filter.forATColumnDefinitionRefKeyEqualTo(getKey());
            long count = getServerImpl().getATDefinitionManager().getCount(filter);
            if (count > 0) {
                isMaster = true;
            }
        }
        return isMaster;
    }

    /**
     * Returns if this APPLTable is a parent APPLTable for another APPLTable.
     */
    public synchronized boolean isParent() {
        if (datDefinition.getType() == 2) {
            return true;
        }
        return false;
    }

    /**
     * Returns StandAlone - Dependent status.
     */
    public synchronized boolean isStandAlone() {
        if (datDefinition.getType() == 3) {
            return true;
        }
        return false;
    }

    /**
     * Returns the master status wrapped in a Response.
     */
    public synchronized Response checkIsMaster() throws MESException {
        // Same logic as isMaster, but a MESException becomes the returned Response.
        Response r = new Response();
        try {
            boolean isMaster = false;

            if (!isNew()) {
                UTColumnDefinitionFilter filter = new UTColumnDefinitionFilter(getServer());
                filter.forATColumnDefinitionRefKeyEqualTo(getKey());
                long count = getServerImpl().getATDefinitionManager().getCount(filter);
                if (count > 0) {
                    isMaster = true;
                }
            }
            r.setResult(new Boolean(isMaster));
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    public synchronized boolean isPurgeable() {
        // Code 0 is the only purgeable value.
        if (datDefinition.getDataManagementType() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if this definition is static type.
     */
    public synchronized boolean isStatic() {
        // Reads the data management type, not the flag that setStatic writes.
        if (datDefinition.getDataManagementType() == 1) {
            return true;
        }
        return false;
    }

    /**
     * validate that the name is valid
     *
     * @param value
     */
    private boolean isValidName(String value) {
        // invalid names are UD and UA
        if ("UD".equalsIgnoreCase(value) || "UA".equalsIgnoreCase(value)) {
            // Reserved names match regardless of case, so "ud" and "Ua" are rejected too.
            return false;
        }

        // can't have any blank spaces
        if (value != null && value.indexOf(' ') != -1) {
            // Any space fails, as in "My Table". A null value passes both checks and is accepted.
            return false;
        }

        return true;
    }

    /**
     * delete this object using the delete privilege with CUD support
     */
    public synchronized void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
        // Fires the deleted event only after the server delete returns without throwing.
        this.delete_(trxTime, comment, this.getDeletePrivilegeWithCUDSupport());
        fireDeleted();
    }

    /**
     * delete this object at the given time, adding comment
     */
    public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        // Response form of Delete with a privilege; a MESException is returned rather than thrown,
        // and no event fires then.
        Response r = new Response();
        try {
            this.Delete(trxTime, comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Convenience overload with a null access privilege.
     */
    public Response delete(Time trxTime, String comment) {
        return this.delete(trxTime, comment, null);
    }

    /**
     * Delete(Time time, String comment, AccessPrivilege accessPrivilege) with a
     * null access privilege
     */
    public synchronized void Delete(Time trxTime, String comment) throws MESException {
        // Throwing delete with no privilege; listeners hear of it only on success.
        this.delete_(trxTime, comment, null);
        fireDeleted();
    }

    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        this.delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    /**
     * delete this object on the server
     */
    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // Every delete variant ends here; it is the only server call they make.
        getServerImpl().getATDefinitionManager().delete(this, time, comment, accessPrivilege);
    }

    /**
     * refresh this object from the server
     */
    @Override
    protected synchronized void refresh_() throws MESException {
        // Delegates to the manager; any change to inner data arrives through that path, not
        // through code here.
        getServerImpl().getATDefinitionManager().refresh(this);
    }

    /**
     * save this object on the server
     */
    @Override
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // Called with this object; the manager can read the synchronized lists through
        // getInnerData.
        getServerImpl().getATDefinitionManager().save(this, time, comment, accessPrivilege);
    }

    public synchronized void setUtVersion(int utVersion) {
        // Old and new values are both read through the getter, so listeners see what datDefinition
        // actually stores.
        int oldValue = getUtVersion();
        datDefinition.setAtVersion(utVersion);
        firePropertyChange("utVersion", oldValue, getUtVersion());
    }

    /**
     * Sets the growth type of the APPLTable.
     */
    public synchronized void setGrowthType(short growthType) {
        // Same set-and-notify pattern, with no dependent check and no cascade.
        short oldValue = getGrowthType();
        datDefinition.setGrowthType(growthType);
        firePropertyChange("growthType", oldValue, getGrowthType());
    }

    public synchronized void setDataManagementType(short dataManagementType) {
        // Dependents ignore this; the value reaches them through the parent's cascade.
        if (isDependent()) {
            return;
        }
        setDataManagementType_(dataManagementType);
    }

    private void setDataManagementType_(short dataManagementType) {
        // Any exception in the cascade is logged, not rethrown. Dependents already updated keep
        // the new value.
        try {
            short oldValue = datDefinition.getDataManagementType();
            datDefinition.setDataManagementType(dataManagementType);

            Vector dependents = getDependentUTDefinitions();
            for (int i = 0; i < dependents.size(); i++) {
                UTDefinition dependent = (UTDefinition) dependents.get(i);
                dependent.setDataManagementType_(dataManagementType);
            }
            // Fires under the property name "setDataManagementType", passing the argument itself
            // as the new value.
            firePropertyChange("setDataManagementType", oldValue, dataManagementType);
        } catch (Exception e) {
            EventLog.logException(e, AbstractClient.Utility.class, "Error on setDataManagementType");
        }
    }

    /**
     * Assigns the inner data to this object, calling
     * <CODE>super.setInnerData</CODE>, assigning the corresponding member
     * variable then calling <CODE>initialize(DATDefinition)</CODE> with the
     * input parameter.
     */
    protected synchronized void setInnerData(DATDefinition innerData) {
        // Inherited state is replaced first, then this class's field and its supports.
        super.setInnerData(innerData);

        // Drops the old access support when replacing existing data; initialize below creates a
        // new one.
        if (datDefinition != null) {
            accessCtrlSupport = null;
        }
        datDefinition = innerData;

        // A null argument leaves the field null and skips initialize, so the existing list
        // supports keep their current contents.
        if (datDefinition != null) {
            initialize(datDefinition);
        }
    }

    /**
     * Sets the definition logging level.
     */
    public synchronized void setLoggingLevel(short loggingLevel) {
        // Set and notify, without validation or cascade.
        short oldValue = getLoggingLevel();
        datDefinition.setLoggingLevel(loggingLevel);
        firePropertyChange("loggingLevel", oldValue, getLoggingLevel());
    }

    /**
     * set the name for this object
     *
     * @param value
     */
    @Override
    public synchronized void setName(String value) {
        // The state check comes before the name check, so on a definition with rows even a valid
        // name gives IllegalStateException.
        if (!canSetName())
            throw new java.lang.IllegalStateException("setName(" + (value != null ? value : "null") + ")");
        if (!isValidName(value))
            throw new java.lang.IllegalArgumentException("setName(" + (value != null ? value : "null") + ")");

        String oldValue = getName();
        datDefinition.setName(value);
        firePropertyChange("name", oldValue, getName());
    }

    /**
     * Sets the product column prefix for this APPLTable definition.
     */
    public synchronized void setProductColumnPrefix(String prefix) {
        // Ignored unless the definition is new and has no columns; no error is raised when
        // ignored.
        List list = getUTColumnDefinitions();
        if (isNew() && list.isEmpty())
            datDefinition.setProductColumnPrefix(prefix);
    }

    /**
     * Returns the product column prefix for this APPLTable definition.
     */
    public String getProductColumnPrefix() {
        return datDefinition.getProductColumnPrefix();
    }

    /**
     * Returns the product column prefix validator.
     */
    public synchronized boolean canSetProductColumnPrefix() {
        // Requires the system property "java.at.prefix" to equal "true" ignoring case, and an
        // empty column list; it does not check isNew.
        String prefix = System.getProperty("java.at.prefix");
        // the prefix can only be set when auto-prefix is turned on and the
        // definition has no columns yet
        if ((prefix != null) && prefix.equalsIgnoreCase("true") && getUTColumnDefinitions().isEmpty())
            return true;
        return false;
    }

    /**
     * Set the static parameter.
     */
    public synchronized void setStatic(boolean value) {
        // Writes the static-data flag, then reads it back through isStatic, which reads data
        // management type 1.
        boolean oldValue = isStatic();
        datDefinition.setStaticData(value);
        firePropertyChange("static", oldValue, isStatic());
    }

    /**
     * Response form of xref_; a MESException is returned as its Response.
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
     * Asks the manager for cross-reference results for this definition.
     */
    protected synchronized XRefResults xref_() throws MESException {
        return getServerImpl().getATDefinitionManager().xref(this);
    }

    /**
     * Two definitions are equal when both names match, with null equal to null, and their keys are
     * equal.
     */
    @Override
    public synchronized boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof UTDefinition))
            return false;
        final UTDefinition other = (UTDefinition) obj;
        // Null-safe name comparison: two null names are equal, one null name is not.
        if (datDefinition.getName() == null) {
            if (other.datDefinition.getName() != null)
                return false;
        } else if (!datDefinition.getName().equals(other.datDefinition.getName()))
            return false;
        // Keys are compared as primitives, so the keys of both inner data objects must match
        // exactly.
        if (datDefinition.getKey() != other.datDefinition.getKey())
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses only the key, so objects that equals treats as equal always share a hash.
        final int PRIME = 31;
        int result = 1;
        // Folds the 64-bit key into 32 bits by XOR of its halves. Key 5 gives 31*1+5 = 36; key
        // 2^32+1 gives halves 1 xor 1 = 0, so the result is 31.
        result = PRIME * result + (int) (datDefinition.getKey() ^ (datDefinition.getKey() >>> 32));
        return result;
    }

    @Override
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        // check the initial value
        long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1. Each getInnerData call here also writes all lists
        // back into datDefinition.
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);

        // The event carries the old and new keys rather than the privilege objects.
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    @Override
    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        // check the initial value
        long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);

        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    @Override
    public synchronized AccessPrivilege getUpdatePrivilege() {

        AccessPrivilege privilege = null;
        try {
            // Looks up the privilege by its stored key. A failed lookup is logged and gives null,
            // as does an unset privilege if the manager returns nothing for it.
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }

        return privilege;
    }

    @Override
    public synchronized AccessPrivilege getDeletePrivilege() {

        AccessPrivilege privilege = null;
        try {
            // Mirrors getUpdatePrivilege for the delete privilege key.
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }

        return privilege;
    }

    /**
     * Keyed list support for dependent definitions, converting between DATDefinition entries and
     * UTDefinition objects.
     */
    class DependentATDefinitionSupport extends DependentListSupportForKeyedObject {
        DependentATDefinitionSupport(AbstractClient owner, DATDefinition[] objects) {
            super(owner, objects);
        }

        @Override
        protected Class getInnerType() {
            return DATDefinition.class;
        }

        @Override
        protected Object toInnerData(Object target) {
            // Calls the dependent's own getInnerData, so its columns, indexes and access state are
            // written back before it is embedded in the parent.
            return ((UTDefinition) target).getInnerData();
        }

        @Override
        protected Object fromInnerData(Object data) {
            // Builds dependents through the parent constructor, so each one shares this server and
            // refers back to this owner without a server lookup.
            return new UTDefinition((DATDefinition) data, (UTDefinition) owner);
        }
    }
}
