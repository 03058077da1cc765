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

/**
 * Client-side wrapper for an application table definition. Column, index and dependent-table lists
 * live in support objects and are written back into the DATDefinition only by getInnerData.
 */
public class ATDefinition extends Categorical implements IAccessControl, IChildren, ILinkObject, IUpdateDeleteAccessControlled {
	private transient AccessControlSupport accessCtrlSupport;

	/**
	 * Maps each DATColumnDefinition to an ATColumnDefinition owned by this table, and back.
	 */
	class ATColumnDefinitionSupport extends DependentListSupport {
		ATColumnDefinitionSupport(ATDefinition owner, DATColumnDefinition objects[]) {
			super(owner, objects);
		}

		protected Class getInnerType() {
			return DATColumnDefinition.class;
		}

		protected Object fromInnerData(Object data) {
			return new ATColumnDefinition((DATColumnDefinition) data, (ATDefinition) owner);
		}

		protected Object toInnerData(Object obj) {
			return ((ATColumnDefinition) obj).getInnerData();
		}
	}

	private transient ATColumnDefinitionSupport columnSupport;

	private DATDefinition datDefinition;

	/**
	 * Maps each DATIndexDefinition to an ATIndexDefinition owned by this table, and back.
	 */
	class ATIndexDefinitionSupport extends DependentListSupport {
		ATIndexDefinitionSupport(ATDefinition owner, DATIndexDefinition objects[]) {
			super(owner, objects);
		}

		protected Class getInnerType() {
			return DATIndexDefinition.class;
		}

		protected Object fromInnerData(Object data) {
			return new ATIndexDefinition((DATIndexDefinition) data, (ATDefinition) owner);
		}

		protected Object toInnerData(Object data) {
			return ((ATIndexDefinition) data).getInnerData();
		}
	}

	private transient ATIndexDefinitionSupport indexSupport;

	private transient DependentListSupportForKeyedObject dependentATDefinitionSupport;

	private ATDefinition parent;

	protected ATDefinition(DATDefinition innerData, Server server) {
		super(innerData, server);
		datDefinition = innerData;
		initialize(innerData);
	}

	/**
	 * A brand new, unsaved definition; markNew makes isNew true, which allows renaming and the
	 * product column prefix.
	 */
	protected ATDefinition(Server server) {
		this(new DATDefinition(), server);

		// set new flag
		markNew();
	}

	/**
	 * Used for dependents: shares the parent's server and keeps a direct parent reference, so
	 * getParentATDefinition needs no lookup.
	 */
	protected ATDefinition(DATDefinition innerData, ATDefinition parent) {
		this(innerData, parent.getServer());
		this.parent = parent;
	}

	/**
	 * The support objects are transient, so they are rebuilt from the deserialized datDefinition
	 * before the object is registered in the definition cache of the default server.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		initialize(datDefinition);
		// access to cache Manager in readObject() method
		ServerImpl.getDefaultServer().getATDefinitionManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// don't move, force all lists to serialize if needed
		getInnerData();
		out.defaultWriteObject();
	}

	/**
	 * Returns a list of two lists: the indexes first, then the columns.
	 */
	public synchronized List getChildren() {
		List children = new Vector(), curChildren;
		curChildren = getATIndexDefinitions();
		children.add(curChildren);
		curChildren = getATColumnDefinitions();
		children.add(curChildren);
		return children;
	}

	/**
	 * Gets the list of ObjRef's corresponding to the objects this object links
	 * to.
	 */
	public void getLinkedObject(List linkedObjects) {
		appendLinks(linkedObjects, getATIndexDefinitions());
		appendLinks(linkedObjects, getATColumnDefinitions());
	}

	public void checkIn(boolean force) throws Exception {
		checkIn(force, null);
	}

	/**
	 * The server call runs first; the local user key is cleared and the event fired only if it did
	 * not throw. 2 = checked in.
	 */
	public synchronized void checkIn(boolean force, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getATDefinitionManager().checkIn(this, force, accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		// 2 = checked in
		fireAccessChanged(2, force);
	}

	public void checkOut(boolean force) throws Exception {
		checkOut(force, null);
	}

	/**
	 * The logged user becomes the checked-out owner only after the server accepted the check out.
	 * 4 = checked out.
	 */
	public synchronized void checkOut(boolean force, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getATDefinitionManager().checkOut(this, force, accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		// 4 = checked out
		fireAccessChanged(4, force);
	}

	/**
	 * Creates a new instance of an Application Table row
	 */
	public synchronized Response createATRow() {
		String atRowName = generateATRowName();
		return createATRow(atRowName);
	}

	public synchronized ATRow createATRow_() throws MESException {
		String atRowName = generateATRowName();
		return this.createATRow_(atRowName);
	}

	/**
	 * Creates a new instance of an Application Table row
	 * 
	 * @param atRowName
	 *            This parameter has meaning only if Automatic Name Creation is
	 *            false
	 */
	public synchronized Response createATRow(String atRowName) {
		Response r = new Response();
		// If we are asked for an empty name we try to generate a
		// default name
		if ((atRowName == null) || (atRowName.trim().length() == 0)) {
			atRowName = generateATRowName();
		}

		try {
			ATRow atRow = createATRow_(atRowName);
			r.setResult(atRow);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}

	/**
	 * Creates a new instance of an Application Table row
	 * 
	 * @param atRowName
	 *            This parameter has meaning only if Automatic Name Creation is
	 *            false
	 */
	public synchronized ATRow createATRow_(String atRowName) throws MESException {
		// dependent tables cannot create rows
		if (this.isDependent()) {
			throw ErrorHandling.createMESException(this, "8200", null);
		}

		// CreateATRow with the name
		return getServerImpl().getATManager(this).createATRow(atRowName);
	}

	public Response createATRowFilter() {
		Response r = new Response();
		try {
			ATRowFilter filter = this.createATRowFilter_();
			r.setResult(filter);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}

	/**
	 * Dependent tables cannot be filtered and fail with message code 8203; the filter is built
	 * from this table's name.
	 */
	public synchronized ATRowFilter createATRowFilter_() throws MESException {
		// no filter for dependent tables
		if (this.isDependent())
			throw ErrorHandling.createMESException(this, "8203", null);
		return new ATRowFilter(getServer(), getName());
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

	public synchronized boolean isAutoNameCreation() {
		return datDefinition.isAutoNameCreation();
	}
	
	public synchronized boolean isSupportStateProxy() {
	    return datDefinition.isSupportStateProxy();
	}

	public synchronized boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	public void setAccessLevel(short accessLevel) throws Exception {
		setAccessLevel(accessLevel, null);
	}

	/**
	 * The local access level is changed only after the server call returns without an exception.
	 */
	public synchronized void setAccessLevel(short accessLevel, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getATDefinitionManager().changeAccessLevel(this, accessLevel, accessPrivilege);
		// always changed if no exceptions - update client
		accessCtrlSupport.setAccessLevel(accessLevel);
		fireAccessChanged(accessLevel);
	}

	public synchronized void setVersion(int version) {
		accessCtrlSupport.setVersion(version);
	}

	/**
	 * Ignored on dependent tables; the value is passed on to the dependents.
	 */
	public synchronized void setSupportStateProxy(boolean value) {
		if (isDependent()) {
			return;
		}
		setSupportStateProxy_(value);
	}

	/**
	 * Sets the flag on this table and, recursively, on each dependent, then fires one change event
	 * for this table.
	 */
	private void setSupportStateProxy_(boolean value) {
		boolean oldValue = isSupportStateProxy();
		datDefinition.setSupportStateProxy(value);

		Vector dependents = getDependentATDefinitions();
		for (int i = 0; i < dependents.size(); i++) {
			ATDefinition dependent = (ATDefinition) dependents.get(i);
			dependent.setSupportStateProxy_(value);
		}

		// changed if no exceptions - update client
		firePropertyChange("supportStateProxy", oldValue, isSupportStateProxy());
	}
	
	/**
	 * Dependents take this setting from their parent, so a direct call on a dependent is ignored.
	 */
	public synchronized void setAutoNameCreation(boolean value) {
	    if (isDependent()) {
            return;
        }

		setAutoNameCreation_(value);
	}

	/**
	 * Applies the value to this table and then recursively to every dependent, keeping dependents
	 * in step with their parent; dependents themselves reject direct changes.
	 */
	private void setAutoNameCreation_(boolean value) {
		boolean oldValue = isAutoNameCreation();
		datDefinition.setAutoNameCreation(value);

		Vector dependents = getDependentATDefinitions();
		for (int i = 0; i < dependents.size(); i++) {
			ATDefinition dependent = (ATDefinition) dependents.get(i);
			dependent.setAutoNameCreation_(value);
		}

		// changed if no exceptions - update client
		firePropertyChange("autoNameCreation", oldValue, isAutoNameCreation());
	}

	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}

	/**
	 * The server call runs first; the local owner is cleared only on success. 8 = check out
	 * undone.
	 */
	public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getATDefinitionManager().undoCheckOut(this, accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		// 8 = check out undone
		fireAccessChanged(8);
	}

	/**
	 * checks if the name can be changed; name cannot be changed who there's data
	 * 
	 * @return true if the name can be changed, else otherwise
	 */
	public synchronized boolean canSetName() {
		Object resp = hasData().getResult();
		return (isNew() || (!(resp instanceof Boolean)) || !((Boolean) resp).booleanValue());
	}

	public synchronized boolean canSetAutoNameCreation() {
		return (!isDependent());
	}

	public synchronized boolean canSetSupportStateProxy() {
	    return (!isDependent());
	}
	
	/**
	 * Generates an unique name for Indexes managed by this ATDefinition The
	 * generate name is created with the following pattern Index_1 ...
	 * 
	 * @return The name generated
	 */
	private String generateIndexName() {
		String name;
		int n;
		for (n = 1; getATIndexDefinition("Index_" + n) != null; n++)
			;
		name = "Index_" + n;
		return name;
	}

	public boolean canSetDataManagementType() {
		return !isDependent();
	}

	/**
	 * Generates an unique name for Attributes managed by this ATDefinition The
	 * generate name is created with the following pattern Column_1 ...
	 * 
	 * @return The name generated
	 */
	private String generateName() {
		String name;
		int n;
		for (n = 1; getATColumnDefinition("Column_" + n) != null; n++)
			;
		name = "Column_" + n;
		return name;
	}

	/**
	 * Generates a unique name for the name of the new dependent table.
	 * 
	 * @return The name generated to be assigned to the new table.
	 */
	private String generateDependentName() {
		int n;
		for (n = 1; getDependentATDefinition("DependentATDefinition" + n) != null; n++)
			;
		return "DependentATDefinition" + n;
	}

	/**
	 * Generates a unique name for the name of the new ATRow.
	 * 
	 * @return The name generated to be assigned to the new row.
	 */
	private String generateATRowName() {
		String atRowName = "NOTSET";
		try {
			// If we selected Automatic Name Creation bu the user
			if (this.isAutoNameCreation()) {
				GUID gui = new GUID();
				atRowName = gui.toString();
			}
		} catch (Exception e) {
			EventLog.logException(e, Utility.class, "Error on creating a GUID");
		}
		return atRowName;
	}

	public synchronized ATColumnDefinition addATColumnDefinitionData(short dataType) {
		ATColumnDefinition atColDef = new ATColumnDefinition(this);
		atColDef.setName(generateName());
		atColDef.setDefaultValue("");
		atColDef.setDescription("");
		atColDef.setColumnType(dataType);

		columnSupport.addObject(atColDef);
		return atColDef;
	}

	/**
	 * The object type starts as 64 and is kept if the referenced table cannot be loaded or its
	 * type cannot be mapped; the column still references the given key.
	 */
	public synchronized ATColumnDefinition addATColumnDefinitionAppTable(long refATDefintionKey) {
		short objectType = 64;
		try {
			ATDefinition def = (ATDefinition) getServerImpl().getATDefinitionManager().getObject(refATDefintionKey);
			objectType = ATRowTypeHelper.getATRowObjectType(def.getType());
		} catch (Exception e) {
			// No-op. In case of exception, the default object type is kept
			;
		}

		ATColumnDefinition atColDef = new ATColumnDefinition(this);
		atColDef.setName(generateName());
		atColDef.setDefaultValue("");
		atColDef.setDescription("");
		// 8 = object column
		atColDef.setColumnType((short) 8);

		atColDef.setObjectType(objectType);

		atColDef.setReferencedKey(refATDefintionKey);

		columnSupport.addObject(atColDef);
		return atColDef;
	}

	/**
	 * A details table (one with a column referencing another table) cannot itself be referenced,
	 * so references stay one level deep.
	 */
	public synchronized ATColumnDefinition addATColumnDefinitionAppTable(ATDefinition refAppTable) {
		if (refAppTable.isDetails()) {
			throw new IllegalArgumentException("Cannot reference details table. The Application Table "
					+ refAppTable.getName() + " already refers other Application Tables.");
		}

		ATColumnDefinition atColDef = new ATColumnDefinition(this);
		atColDef.setName(generateName());
		atColDef.setDefaultValue("");
		atColDef.setDescription("");
		// 8 = object column.
		atColDef.setColumnType((short) 8);

		atColDef.setObjectType(ATRowTypeHelper.getATRowObjectType(refAppTable.getType()));
		atColDef.setReferencedKey(refAppTable.getKey());

		columnSupport.addObject(atColDef);
		return atColDef;
	}

	public synchronized ATColumnDefinition addATColumnDefinitionObject(short objectType, long refATDefintionKey) {
		ATColumnDefinition atColDef = new ATColumnDefinition(this);
		atColDef.setName(generateName());
		atColDef.setDefaultValue("");
		atColDef.setDescription("");
		// 8 = object column; the object type and key are taken as given, with no lookup.
		atColDef.setColumnType((short) 8);

		atColDef.setObjectType(objectType);
		atColDef.setReferencedKey(refATDefintionKey);

		columnSupport.addObject(atColDef);
		return atColDef;
	}

	/**
	 * The column is first removed from every index so no index keeps a reference to a column that
	 * no longer exists.
	 */
	public synchronized void removeATColumnDefinition(ATColumnDefinition delItem) {
		removeATColumnDefinitionFromIndexes(delItem);
		columnSupport.removeObject(delItem);
	}

	public synchronized void removeATColumnDefinitionFromIndexes(ATColumnDefinition colDef) {
		List items = getATIndexDefinitions();
		for (int i = 0; i < items.size(); i++) {
			ATIndexDefinition item = (ATIndexDefinition) items.get(i);

			// -1 means the index does not use this column.
			int idx = item.getIndexForATColumnDefinition(colDef);
			if (idx != -1) {
				item.removeATIndexColumnInfo(idx);
			}
		}
	}

	/**
	 * add a new Index
	 */
	public synchronized ATIndexDefinition addATIndexDefinition() {
		ATIndexDefinition defn = new ATIndexDefinition(this);
		defn.setName(generateIndexName());
		indexSupport.addObject(defn);
		return defn;
	}

	/**
	 * Add a new dependent ATDefinition to this ATDefinition.
	 * 
	 * @return The new ATDefinition object created.
	 */
	public synchronized ATDefinition addDependentATDefinition() {
		if (isDependent()) {
			throw new IllegalArgumentException("Cannot add a dependent to a dependent ATDefinition.");
		}

		ATDefinition object = new ATDefinition(new DATDefinition(), this);
		String name = generateDependentName();
		// setName on the new child checks canSetName; the child was not marked new, so that check
		// asks the server whether the child has data.
		object.setName(name);

		object.datDefinition.setParentKey(getKey());
		// 1 = dependent
		object.datDefinition.setType((short) 1);
		object.datDefinition.setDataManagementType(getDataManagementType());
		object.datDefinition.setAutoNameCreation(isAutoNameCreation());

		// 2 = parent
		datDefinition.setType((short) 2);

		// The child is only added to the list here; it reaches the server when this table's inner
		// data is flushed and saved.
		dependentATDefinitionSupport.addObject(object);
		return object;
	}

	/**
	 * Removes a ATDefinition from the dependencies list of this local ATDefinition.
	 * 
	 * @param dependent
	 *            ATDefinition to remove.
	 */
	public synchronized void removeDependentATDefinition(ATDefinition dependent) {
		dependentATDefinitionSupport.removeObject(dependent);
	}

	public synchronized void removeATIndexDefinition(ATIndexDefinition delItem) {
		indexSupport.removeObject(delItem);
	}

	/**
	 * Iterates the list returned by the support while removing from the support; whether every
	 * index is removed depends on that list being a separate copy.
	 */
	public synchronized void removeATIndexDefinitions() {
		List items = getATIndexDefinitions();
		for (int i = 0; i < items.size(); i++) {
			removeATIndexDefinition((ATIndexDefinition) items.get(i));
		}
	}

	public synchronized ATColumnDefinition getATColumnDefinition(String itemName) {
		return (ATColumnDefinition) columnSupport.getObject(itemName);
	}

	/**
	 * The names come in the same order as getATColumnDefinitions.
	 */
	public List getATColumnDefinitionNames() {
		List items = getATColumnDefinitions();
		ArrayList names = new ArrayList(items.size());
		for (int i = 0; i < items.size(); i++) {
			ATColumnDefinition item = (ATColumnDefinition) items.get(i);
			names.add(item.getName());
		}
		return names;
	}

	public synchronized List getATColumnDefinitions() {
		return columnSupport.getAllObjects();
	}

	public synchronized ATIndexDefinition getATIndexDefinition(String itemName) {
		return (ATIndexDefinition) indexSupport.getObject(itemName);
	}

	public List getATIndexDefinitionNames() {
		List items = getATIndexDefinitions();
		ArrayList names = new ArrayList(items.size());
		for (int i = 0; i < items.size(); i++) {
			ATIndexDefinition item = (ATIndexDefinition) items.get(i);
			names.add(item.getName());
		}
		return names;
	}

	public synchronized List getATIndexDefinitions() {
		return indexSupport.getAllObjects();
	}

	/**
	 * Gets an ATRow given a name, without details
	 */
	public ATRow getATRowByName(String atRowName) {
		return getATRowByName(atRowName, false);
	}

	/**
	 * Gets an ATRow given a name
	 */
	public ATRow getATRowByName(String atRowName, boolean getDetails) {
		ATRow atRow = null;

		try {
			atRow = getServerImpl().getATManager(this).getATRow(atRowName, getDetails);
		} catch (MESException e) {
			// Do Nothing if error
			;
		}
		return atRow;
	}

	/**
	 * Gets a list of ATRows from a given ATRowFilter
	 */
	public synchronized Vector getATRowsByFilter(ATRowFilter atRowFilter, boolean getDetails) {
		Vector atRows;
		try {
			atRows = getServerImpl().getATManager(this).getATRows(atRowFilter, getDetails);
		} catch (MESException e) {
			// Do Nothing if error
			atRows = new Vector();
		}
		return atRows;
	}

	public synchronized int getAtVersion() {
		return datDefinition.getAtVersion();
	}

	public synchronized String getAuthor() {
		return datDefinition.getAuthor();
	}

	public ATDefinition getDependentATDefinition(String atDefinitionName) {
		Vector dependents = getDependentATDefinitions();
		for (int i = 0; i < dependents.size(); i++) {
			ATDefinition dependent = (ATDefinition) dependents.get(i);
			if (dependent.getName().equals(atDefinitionName)) {
				return dependent;
			}
		}
		return null;
	}

	/**
	 * Returns a new Vector, so callers may iterate while dependents are added or removed.
	 */
	public synchronized Vector getDependentATDefinitions() {
		return new Vector(dependentATDefinitionSupport.getAllObjects());
	}

	/**
	 * Loads the parent lazily by key when it was not given at construction. A key of 0 or less
	 * means no parent; a failed lookup is logged and null is returned, and the lookup is retried
	 * on the next call.
	 */
	public synchronized ATDefinition getParentATDefinition() {
		if (parent == null && datDefinition.getParentKey() > 0L) {
			try {
				parent = (ATDefinition) getServerImpl().getATDefinitionManager().getObject(datDefinition.getParentKey());
			} catch (MESException e) {
				EventLog.logException(e, Utility.class, "Error on getParentATDefinition");
			}
		}
		return parent;
	}

	public String getClassType() {
		return "ATDefinition";
	}

	public synchronized short getGrowthType() {
		return datDefinition.getGrowthType();
	}

	public synchronized short getDataManagementType() {
		return datDefinition.getDataManagementType();
	}

	/**
	 * Flushes the support lists back into the DATDefinition before returning it, so callers
	 * (saving, serialization, privilege setters) see the current columns, indexes, access info and
	 * dependents. Type codes: 1 dependent, 2 parent, 3 stand-alone.
	 */
	protected synchronized Object getInnerData() {
		super.getInnerData();
		// set newly created inner Objects (via support objects)
		// back into inner data object

		// columnSupport.
		datDefinition.setAtColumnDefinitions((DATColumnDefinition[]) columnSupport.getInnerData());
		datDefinition.setAtColumnDefinitionsChanged(columnSupport.isChanged());

		datDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());

		// indexSupport
		datDefinition.setAtIndexDefinitions((DATIndexDefinition[]) indexSupport.getInnerData());
		datDefinition.setAtIndexDefinitionsChanged(indexSupport.isChanged());

		// Dependent ATDefinitions (2 = parent)
		if (datDefinition.getType() == 2) {
			datDefinition.setDependentATDefinitions((DATDefinition[]) dependentATDefinitionSupport.getInnerData());
			datDefinition.setDependentATDefinitionsChanged(dependentATDefinitionSupport.isChanged());

			// a parent without dependents becomes stand-alone (3)
			if (datDefinition.getDependentATDefinitions() == null
					|| datDefinition.getDependentATDefinitions().length == 0) {
				// A parent whose dependent array is null or empty after the flush is turned into a
				// stand-alone (3) here, so merely reading the inner data can change the type.
				datDefinition.setType((short) 3);
			}
		}

		return datDefinition;
	}

	protected synchronized short getType() {
		return datDefinition.getType();
	}

	public int getLevel() {
		return -1;
	}

	public synchronized short getLoggingLevel() {
		return datDefinition.getLoggingLevel();
	}

	public String getName() {
		return datDefinition.getName();
	}

	public synchronized Response hasData() {
		Response r = new Response();
		try {
			boolean hasData = getServerImpl().getATDefinitionManager().hasData(this);
			r.setResult(new Boolean(hasData));
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public synchronized boolean _hasData() throws MESException {
		return getServerImpl().getATDefinitionManager().hasData(this);
	}

	/**
	 * Reuses existing column, index and dependent supports by refreshing them, so listeners and
	 * references to them survive a reload; the access control support is always rebuilt from the
	 * new data.
	 */
	private void initialize(DATDefinition dat) {
		// ColumnDefinitionSupport
		if (columnSupport == null) {
			columnSupport = new ATColumnDefinitionSupport(this, dat.getAtColumnDefinitions());
		} else {
			columnSupport.refresh(dat.getAtColumnDefinitions());
		}

		// IndexDefinitionSupport
		if (indexSupport == null) {
			indexSupport = new ATIndexDefinitionSupport(this, dat.getAtIndexDefinitions());
		} else {
			indexSupport.refresh(dat.getAtIndexDefinitions());
		}

		accessCtrlSupport = new AccessControlSupport(this, dat.getAccessControlInfo());

		// Dependent ATDefinitions
		if (dependentATDefinitionSupport == null) {
			dependentATDefinitionSupport = new DependentATDefinitionSupport(this, dat.getDependentATDefinitions());
		} else {
			dependentATDefinitionSupport.refresh(dat.getDependentATDefinitions());
		}
	}

	public boolean isATColumnDefinitionIndexed(ATColumnDefinition colDef) {
		boolean isIndexed = false;
		List items = getATIndexDefinitions();
		for (int i = 0; i < items.size(); i++) {
			ATIndexDefinition item = (ATIndexDefinition) items.get(i);
			if (item.contains(colDef)) {
				isIndexed = true;
				break;
			}
		}
		return isIndexed;
	}

	public synchronized boolean isDependent() {
		return datDefinition.getType() == 1;
	}

	/**
	 * Checks if this Application Table refers other Application Table.
	 * 
	 * @return true if it is a details table, false otherwise.
	 */
	public boolean isDetails() {
		boolean isDetails = false;

		List items = getATColumnDefinitions();
		for (int i = 0; i < items.size(); i++) {
			ATColumnDefinition item = (ATColumnDefinition) items.get(i);
			// If there is any application object type, we consider
			// that this is a details table
			if (ATRowTypeHelper.isAnyATRowObjectType(item.getReferencedType())) {
				isDetails = true;
				break;
			}
		}

		return isDetails;
	}

	/**
	 * Data management type codes: 0 purgeable, 1 static, 2 exportable.
	 */
	public synchronized boolean isExportable() {
		return datDefinition.getDataManagementType() == 2;
	}

	/**
	 * An unsaved table is never a master. A saved one is a master when at least one column
	 * definition anywhere references its key.
	 */
	public synchronized boolean isMaster() throws MESException {
		boolean isMaster = false;

		// If this ATDefinition was not saved into the database yet
		// it is not yet a master (it didn't have any ColumnDefinition
		// referencing it yet
		if (!this.isNew()) {
			// Prepare a ATColumnDefinition filter to look for
			// any ATColumnDefinition that references
			// this ATDefinition
			ATColumnDefinitionFilter filter = new ATColumnDefinitionFilter(getServer());
			filter.forATColumnDefinitionRefKeyEqualTo(getKey());
			// By getting the count of the Column
			// Definitions that reference this AT will
			// indicate if this is a master or not.
			long count = getServerImpl().getATDefinitionManager().getCount(filter);
			if (count > 0L) {
				isMaster = true;
			}
		}

		return isMaster;
	}

	public synchronized boolean isParent() {
		return datDefinition.getType() == 2;
	}

	public synchronized boolean isStandAlone() {
		return datDefinition.getType() == 3;
	}

	/**
	 * Same test as isMaster, but the result or the error is returned inside a Response instead of
	 * thrown.
	 */
	public synchronized Response checkIsMaster() throws MESException { 
		Response r = new Response();
		try{
		boolean isMaster = false;
		
		// If this ATDefinition was not saved into the database yet
		// it is not yet a master (it didn't have any ColumnDefinition
		// referencing it yet
		if (!this.isNew()) {
			// Prepare a ATColumnDefinition filter to look for
			// any ATColumnDefinition that references
			// this ATDefinition
			ATColumnDefinitionFilter filter = new ATColumnDefinitionFilter(getServer());
			filter.forATColumnDefinitionRefKeyEqualTo(this.getKey());
			// By getting the count of the Column
			// Definitions that reference this AT will
			// indicate if this is a master or not.
			long count = getServerImpl().getATDefinitionManager().getCount(filter);
			if (count > 0L) {
				isMaster = true;
			}
		}
		r.setResult(new Boolean(isMaster));
	}catch(MESException e) {
		r = e.getResponse();
	}
	return r;
	}

	public synchronized boolean isPurgeable() {
		return datDefinition.getDataManagementType() == 0;
	}

	public synchronized boolean isStatic() {
		return datDefinition.getDataManagementType() == 1;
	}

	/**
	 * checks if the name is valid
	 * 
	 * @return true iff the name is valid
	 */
	private boolean isValidName(String name) {

		// must not be AT or AA
		if ("AT".equalsIgnoreCase(name) || "AA".equalsIgnoreCase(name)) {
			return false;
		}

		// must not contain blank spaces
		if (name != null && name.indexOf(' ') != -1) {
			return false;
		}

		return true;
	}

	/**
	 * Deletes with the privilege given by the CUD support, then fires the deleted event.
	 */
	public synchronized void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
		this.delete_(trxTime, comment, this.getDeletePrivilegeWithCUDSupport());
		fireDeleted();
	}

	/**
	 * Errors are returned in the Response; listeners are notified only when the delete succeeds.
	 */
	public synchronized Response delete(Time time, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			Delete(time, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public Response delete(Time time, String comment) {
		return delete(time, comment, null);
	}

	public synchronized void Delete(Time time, String comment) throws MESException {
		this.delete_(time, comment, null);
		fireDeleted();
	}

	public synchronized void Delete(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		this.delete_(time, comment, accessPrivilege);
		fireDeleted();
	}

	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getATDefinitionManager().delete(this, time, comment, accessPrivilege);
	}

	protected synchronized void refresh_() throws MESException {
		getServerImpl().getATDefinitionManager().refresh(this);
	}

	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getATDefinitionManager().save(this, time, comment, accessPrivilege);
	}

	public synchronized void setAtVersion(int version) {
		int oldValue = getAtVersion();
		datDefinition.setAtVersion(version);
		firePropertyChange("atVersion", oldValue, getAtVersion());
	}

	public synchronized void setGrowthType(short type) {
		short oldValue = getGrowthType();
		datDefinition.setGrowthType(type);
		firePropertyChange("growthType", oldValue, getGrowthType());
	}

	/**
	 * Ignored on dependents; on a parent the type is pushed down to every dependent. Any exception
	 * is logged and swallowed, so the caller is not told about a partial update.
	 */
	public synchronized void setDataManagementType(short dmType) {
		if (isDependent()) {
			return;
		}

		setDataManagementType_(dmType);
	}

	private void setDataManagementType_(short dmType) {
		try {
			short oldValue = datDefinition.getDataManagementType();
			datDefinition.setDataManagementType(dmType);

			Vector dependents = getDependentATDefinitions();
			for (int i = 0; i < dependents.size(); i++) {
				ATDefinition dependent = (ATDefinition) dependents.get(i);
				dependent.setDataManagementType_(dmType);
			}

			// changed if no exceptions - update client
			firePropertyChange("setDataManagementType", oldValue, dmType);
		} catch (Exception e) {
			EventLog.logException(e, Utility.class, "Error on setDataManagementType");
		}
	}

	/**
	 * Clearing accessCtrlSupport when data is replaced makes initialize build it from the new
	 * definition. A null definition leaves the supports untouched.
	 */
	protected synchronized void setInnerData(DATDefinition definition) {
		super.setInnerData(definition);

		if (datDefinition != null) {
			// force the access control support to be rebuilt
			accessCtrlSupport = null;
		}

		datDefinition = definition;
		if (datDefinition != null) {
			initialize(datDefinition);
		}
	}

	public synchronized void setLoggingLevel(short level) {
		short oldValue = getLoggingLevel();
		datDefinition.setLoggingLevel(level);
		firePropertyChange("loggingLevel", oldValue, getLoggingLevel());
	}

	/**
	 * Checked first for existing data (IllegalStateException), then for a valid name
	 * (IllegalArgumentException); the property change fires only when both pass.
	 */
	public synchronized void setName(String name) {
		if (!canSetName()) {
			throw new IllegalStateException("setName(" + (name != null ? name : "null") + ")");
		}

		if (!isValidName(name)) {
			throw new IllegalArgumentException("setName(" + (name != null ? name : "null") + ")");
		}

		String oldValue = getName();
		datDefinition.setName(name);
		firePropertyChange("name", oldValue, getName());
	}

	/**
	 * Silently ignored unless the table is new and has no columns yet.
	 */
	public synchronized void setProductColumnPrefix(String prefix) {
		// only settable on a new table without columns
		List list = getATColumnDefinitions();
		if (isNew() && list.isEmpty()) {
			datDefinition.setProductColumnPrefix(prefix);
		}
	}

	public String getProductColumnPrefix() {
		return datDefinition.getProductColumnPrefix();
	}

	/**
	 * True only when the system property java.at.prefix is "true" (any case) and the table has no
	 * columns.
	 */
	public synchronized boolean canSetProductColumnPrefix() {
		String prefix = System.getProperty("java.at.prefix");
		if (prefix != null && prefix.equalsIgnoreCase("true")) {
			if (getATColumnDefinitions().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public synchronized void setStatic(boolean isStatic) {
		boolean oldValue = isStatic();
		datDefinition.setStaticData(isStatic);
		firePropertyChange("static", oldValue, isStatic());
	}

	/**
	 * Returns the result of getting the XRef data for this ATDefinition.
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
	 * Returns an XRef of this ATDefinition object.
	 * 
	 * @return This ATDefinition's XRefResults.
	 * @throws MESException
	 *             In case of any error. If so, no XRef getting has been done.
	 */
	protected synchronized XRefResults xref_() throws MESException {
		return getServerImpl().getATDefinitionManager().xref(this);
	}

	/**
	 * Compares the specified object with this object for equality. Two
	 * ATDefinitions are equal if their names and keys are equal.
	 * 
	 * @param obj
	 * @return
	 */
	public synchronized boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ATDefinition)) {
			return false;
		}
		final ATDefinition other = (ATDefinition) obj;
		if (datDefinition.getName() == null) {
			if (other.datDefinition.getName() != null) {
				return false;
			}
		} else if (!datDefinition.getName().equals(other.datDefinition.getName())) {
			return false;
		}
		if (datDefinition.getKey() != other.datDefinition.getKey()) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		final long key = datDefinition.getKey();
		final int prime = 31;
		int result = 1;
		// Standard folding of the long key into an int, e.g. key 5 gives 31 + 5 = 36.
		result = prime * result + (int) (key ^ (key >>> 32));
		return result;
	}

	/**
	 * A null privilege is stored as key -1.
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege accessPrivilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		long newUpdatePrivlegeKey = accessPrivilege == null ? -1L : accessPrivilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newUpdatePrivlegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, newUpdatePrivlegeKey);
	}

	public synchronized void setDeletePrivilege(AccessPrivilege accessPrivilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long newDeletePrivlegeKey = accessPrivilege == null ? -1L : accessPrivilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newDeletePrivlegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, newDeletePrivlegeKey);
	}

	/**
	 * A lookup failure is logged and null is returned.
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
	 * Maps dependent DATDefinitions to child ATDefinitions whose parent is this table.
	 */
	class DependentATDefinitionSupport extends DependentListSupportForKeyedObject {
		DependentATDefinitionSupport(AbstractClient owner, DATDefinition outerData[]) {
			super(owner, outerData);
		}

		protected Class getInnerType() {
			return DATDefinition.class;
		}

		protected Object toInnerData(Object obj) {
			return ((ATDefinition) obj).getInnerData();
		}

		protected Object fromInnerData(Object data) {
			return new ATDefinition((DATDefinition) data, (ATDefinition) owner);
		}
	}

}
