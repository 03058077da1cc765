/*
 * Keeps one application's data object and the helper objects built from it: access control,
 * user-defined attributes, application items, configuration properties and application log items.
 * initialize builds the helpers from the parts of the DApplication, and runs at construction,
 * after deserialization and when setInnerData swaps in new data. getInnerData works the other way
 * and copies every helper's state back into the DApplication, so it runs before serialization.
 * Save, delete, refresh, check-in/out and access-level changes go to the server's application
 * manager first and fire their events only if that call returns normally. Log items are reached
 * directly or through nested application items; the tree walks set a full path on each and collect
 * them for lookup by path.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The DApplication is handed to the superclass and kept here, so both work on the same object; the
 * helper fields are transient and hold the live, editable state between getInnerData calls.
 */
public class Application extends Categorical implements ILinkObject, IAccessControl, IUpdateDeleteAccessControlled, INamedUDA, IApplicationLogItemSupport {
	/**
	 * The only field of this class that default serialization writes; everything else it needs is
	 * rebuilt from this object after reading.
	 */
	private DApplication dApplication;
	/**
	 * Transient helpers are null after deserialization until initialize runs again.
	 */
	private transient ApplicationItemListSupport classItemListSupport;
	private transient ConfigurationPropertyListSupport propertyListSupport;	
	private transient AccessControlSupport accessCtrlSupport;
	private transient UDAInstance udaSupport;

	/**
	 * Separator between the major, minor and patch parts of the published version, as in "1.2.3".
	 */
	private static final String  VERSION_DELIM    = ".";
	
	/**
	 * Starts from an empty DApplication and flags the object as new, so that the first save is
	 * treated as an insert.
	 */
	protected Application(Server server) {
		this(new DApplication(), server);
		markNew();
	}

	/**
	 * The field must be assigned before initialize, because every helper is built from a part of
	 * dApplication.
	 */
	protected Application(DApplication dApplication, Server server) {
		super(dApplication, server);
		this.dApplication = dApplication;
		initialize();
	}

	@SuppressWarnings("deprecation")
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
	
		// Restores dApplication and the superclass state; the transient helpers are still null at
		// this point.
		aInputStream.defaultReadObject();
		
		// Helpers are rebuilt before the object is cached, so the cached instance is usable at
		// once.
		initialize();
		// Registers the deserialized copy with the default server's application manager cache, so
		// later lookups by that manager can return it.
		ServerImpl.getDefaultServer().getApplicationManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	
		// Flushes all helper state into dApplication first; without this, edits held only in the
		// helpers would not be written to the stream.
		getInnerData();
		
		aOutputStream.defaultWriteObject();
	}

	private transient ApplicationLogItemListSupport applicationLogItemListSupport;

	/**
	 * Builds each helper from its matching part of dApplication. The previous helpers are replaced
	 * without cleanup here, so setInnerData cleans them up before it calls this method.
	 */
	private void initialize() {
	
		accessCtrlSupport = new AccessControlSupport(this, dApplication.getAccessControlInfo());
		udaSupport = new UDAInstance(this, dApplication.getUserDefinedAttributes());
		classItemListSupport = new ApplicationItemListSupport(this, dApplication.getDApplicationItems());
		propertyListSupport = new ConfigurationPropertyListSupport(this, dApplication.getDConfigurationProperties());
		
		applicationLogItemListSupport = new ApplicationLogItemListSupport(this, dApplication.getDApplicationLogItems());

	}

	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
	
		// If the manager's delete throws MESException, fireDeleted is skipped and listeners are
		// not told.
		delete_(trxTime, comment, accessPrivilege);
			fireDeleted();
	}

	private void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
	
		getServerImpl().getApplicationManager().delete(this, time, comment, accessPrivilege);
	}

	protected synchronized void refresh_() throws MESException {
	
		getServerImpl().getApplicationManager().refresh(this);
	}

	/**
	 * The name check on log items runs before the manager save, and objectSaved is called with a
	 * status event only after the save returns without an exception.
	 */
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
	
		//check for duplicate application log items before saving a DApplication
		applicationLogItemListSupport.checkAllNamesAreUnique();
		getServerImpl().getApplicationManager().save(this, time, comment, accessPrivilege);
		KeyedStatusEvent e = new KeyedStatusEvent(this, 1);
		applicationLogItemListSupport.objectSaved(e);
	}
	/**
	 *	Convenience method. Wraps the save methods in a response.
	 */
	public Response save(){
	
		// Passes null for both arguments to the two-argument save overload.
		return save(null,null);
	}
	/**
	 *	Convenience method. Wraps the delete methods in a response.
	 */
	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege ) {
	
		// A fresh Response is returned on success; on MESException the exception's own Response
		// replaces it, so callers read the outcome instead of catching.
		Response r = new Response();
		
		try {
			Delete(trxTime, comment, accessPrivilege);
		} catch( MESException e ) {
			r = e.getResponse();
		}
		
		return r;
	}
	/**
	* This method return the string representation of the class
	*/
	public String getClassType() {
	
		return "Application";
	}
	/**
	* This method updates and return the inner data of Application
	*/
	synchronized protected Object getInnerData() {
	
		// The superclass state is copied first, then each helper writes its part into
		// dApplication.
		super.getInnerData();
		
		dApplication.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dApplication.setUserDefinedAttributes(udaSupport.getInnerData());
		dApplication.setDApplicationItems((DApplicationItem[]) classItemListSupport.getInnerData());

		Vector classItems = getApplicationItems();
		
		// Each application item also flushes its own inner data, so nested item state is current
		// before the save.
		for (int i = 0; i < classItems.size(); i++) {
		
			ApplicationItem classItem = (ApplicationItem) classItems.elementAt(i);
			
			classItem.getInnerData();
		}
		
		dApplication.setDConfigurationProperties((DConfigurationProperty[]) propertyListSupport.getInnerData());
		dApplication.setDApplicationLogItems((DApplicationLogItem[]) applicationLogItemListSupport.getInnerData());
		
		// The flag starts from the three lists alone; the walk over log items below can only set
		// it to true, never back to false. Example: no list changed, but a grandchild log item is
		// new, so the flag is false after setItemsChanged and then turns true during the
		// recursion.
		boolean changed = false;
		
		if (classItemListSupport.isChanged() ||
			propertyListSupport.isChanged() ||
			applicationLogItemListSupport.isChanged()) {
		
			changed = true;
		}
		
		dApplication.setItemsChanged(changed);
		
		Vector applicationLogItems = getApplicationLogItems();

		if (applicationLogItems != null) {
		
			for (int i = 0; i < applicationLogItems.size(); i++) {
			
				ApplicationLogItem instanceItem = (ApplicationLogItem)applicationLogItems.get(i);
				
				//Recursive function
				getALIInnerData(instanceItem);
			}
		}
		
		return dApplication;
	}
	
	//Recursively updates the inner data of the item and all its child items, marking the application as changed if any item is new or changed
	private void getALIInnerData(ApplicationLogItem instanceItem) {

		instanceItem.getInnerData();
		
		if(instanceItem.isNew() || instanceItem.isChanged()){
			dApplication.setItemsChanged(true);
		}

		Vector applicationLogItems = instanceItem.getApplicationLogItems();

		if(applicationLogItems!=null){

			fetchChildrensInnerData(applicationLogItems);
			
		}

	}
	/**
	 * Visits the children in index order and recurses through getALIInnerData.
	 */
	private void fetchChildrensInnerData(Vector applicationLogItems){

		for (int i = 0; i < applicationLogItems.size(); i++) {
			
			ApplicationLogItem instanceItem = (ApplicationLogItem)applicationLogItems.get(i);
			
			getALIInnerData(instanceItem);
		}
	
	}
	
	/**
	 * Replaces the data object, for example after a refresh. The old helpers are cleaned up and
	 * set to null first, except access control, which is only dropped.
	 */
	synchronized protected void setInnerData(DApplication newInnerData) {
	
		super.setInnerData(newInnerData);
		
		// Tests the old data object, so cleanup only happens when helpers were built from it.
		if (dApplication != null) {	
			accessCtrlSupport = null;
			
			udaSupport.cleanup();
			udaSupport = null;
			
			classItemListSupport.cleanup();
			classItemListSupport = null;
			
			applicationLogItemListSupport.cleanup();
			applicationLogItemListSupport=null;
			
			
			propertyListSupport.cleanup();
			propertyListSupport=null;
		}
		
		dApplication = newInnerData;
		
		// With null new data the helpers stay null and no refresh event fires; they are rebuilt
		// only when non-null data arrives.
		if (dApplication != null) {
			initialize();
		
			fireRefreshed();
		}
	}
	/**
	* This method returns the number of application items in this application
	* @return	Number of application items
	*/
	public int getItemCount() {
	
		// Counts only the application items held directly by this application, not nested ones.
		return getApplicationItems().size();
	}
	/**
	* This method returns the collection of ApplicationItem objects associated with this application
	* @return	Collection containing the ApplicationItems
	*/
	synchronized public Vector getApplicationItems() {
	
		return classItemListSupport.getApplicationItems();
	}
	/**
	* This method returns the application item with the given key
	* @return	The matching ApplicationItem, or null if there is none
	*/
	synchronized public ApplicationItem getApplicationItem(long applicationItemKey) {
	
		// Linear search over the direct items; the first item with a matching key wins, and null
		// is returned for an empty list or no match.
		Vector applicationItems = 	classItemListSupport.getApplicationItems();

		if (applicationItems == null || applicationItems.isEmpty()) {
			return null;
		}
		
		int count = applicationItems.size();
		for (int i = 0; i < count; i++) {

			ApplicationItem applicationItem = (ApplicationItem) applicationItems.get(i);

			if (applicationItem != null && applicationItem.getKey() == applicationItemKey) {
				return applicationItem;	
			}
		}
		return null;
	}
	
	/**
	 * Collects the ApplicationLogItems owned directly by the given application, and all their
	 * descendants, into allItems, setting the full path of each.
	 * Input param: Application application -> The application whos DirectChildren(of type:ApplicationLogItem) are to be fetched
	 */
	synchronized private void getDirectChildApplicationLogItems(Application application, Vector allItems) {
		
		// The application name is the root of every full path built in this walk.
		String parentPath = application.getName();

		Vector childApplicationLogItems = application.getApplicationLogItems();
		
		if (childApplicationLogItems != null && !childApplicationLogItems.isEmpty()) {

			// The whole child list is appended before any recursion, so each parent's children
			// come before its grandchildren. Example: children A and B, where A has A1 and B has
			// B1, are collected as A, B, A1, B1.
			allItems.addAll(childApplicationLogItems);

			Iterator childApplicationLogItemsIter = childApplicationLogItems.iterator();

			while (childApplicationLogItemsIter.hasNext()) {

				Object obj = childApplicationLogItemsIter.next();

				if (obj != null && obj instanceof ApplicationLogItem) {

					ApplicationLogItem childApplicationLogItem = (ApplicationLogItem)obj;
					
					// A direct child's path is the application name, the delimiter and the child's
					// name.
					String childPath = parentPath+ApplicationLogItem.DELIMITER+childApplicationLogItem.getName();
					
					childApplicationLogItem.setFullPath(childPath);
					
					getChildApplicationLogItems(childApplicationLogItem, allItems);
				}
			}
		}
	}
	
	/**
	 * Recursively collects the child ApplicationLogItems of the given ApplicationLogItem into allItems,
	 * setting the full path of each.
	 * Input param: ApplicationLogItem applicationLogItem -> The Application Log Item from which to fetch its children APPLICATION LOG ITEMS
	 */
	synchronized private void getChildApplicationLogItems(ApplicationLogItem applicationLogItem, Vector allItems) {
		
		// Descends through log items that own further log items, one level per call.
		Vector childApplicationLogItems = applicationLogItem.getApplicationLogItems();
		
		if (childApplicationLogItems != null && !childApplicationLogItems.isEmpty()) {

			allItems.addAll(childApplicationLogItems);

			Iterator childApplicationLogItemsIter = childApplicationLogItems.iterator();

			while (childApplicationLogItemsIter.hasNext()) {

				Object obj = childApplicationLogItemsIter.next();

				if (obj != null && obj instanceof ApplicationLogItem) {

					ApplicationLogItem childApplicationLogItem = (ApplicationLogItem)obj;
					
					// Uses the parent's full path when one was set earlier in the walk; a parent
					// without a path falls back to its bare name, so that level's path starts at
					// the parent instead of the application.
					String parentPath = applicationLogItem.getFullPath()!=null?applicationLogItem.getFullPath():applicationLogItem.getName();
					
					String childPath = parentPath+ApplicationLogItem.DELIMITER+childApplicationLogItem.getName();
					
					childApplicationLogItem.setFullPath(childPath);
					
					getChildApplicationLogItems(childApplicationLogItem, allItems);
				}
			}
		}
	}

	/**
	 * Collects the ApplicationLogItems owned indirectly by the given application, i.e. through its
	 * ApplicationItems, into allItems, setting the full path of each item visited.
	 */
	synchronized private void getIndirectChildApplicationLogItemsForApplication(Application application, Vector allItems) {
		
		// Application items themselves are not added to allItems; only the log items found under
		// them are collected.
		String parentPath = application.getName();
		
		Vector childApplicationItems = application.getApplicationItems();

		if (childApplicationItems != null && !childApplicationItems.isEmpty()) {

			Iterator childApplicationLogItemsIter = childApplicationItems.iterator();

			while (childApplicationLogItemsIter.hasNext()) {

				Object obj = childApplicationLogItemsIter.next();

				if (obj != null && obj instanceof ApplicationItem) {

					ApplicationItem childApplicationItem = (ApplicationItem)obj;
					
					String applicationItemName = childApplicationItem.getName();
					
					// An application item with no name, or only blanks, is named by its object
					// type name in the path.
					if(applicationItemName==null || applicationItemName.trim().isEmpty() || applicationItemName.equals("") ) applicationItemName = childApplicationItem.getObjectTypeName();
					
					String childPath = parentPath+ApplicationLogItem.DELIMITER+applicationItemName;

					// The item's full path has to be set before the recursive call, because that
					// call builds every child path from it.
					childApplicationItem.setFullPath(childPath);
					
					getChildApplicationLogItemsForApplicationItem(childApplicationItem, allItems);
				}
			}
		}
	}
	
	
	/**
	 * Recursively collects ALL application log items owned by the given ApplicationItem and its child
	 * ApplicationItems.
	 * The fullPath is set to the walked object hierarchy path.
	 */
	synchronized private void getChildApplicationLogItemsForApplicationItem(ApplicationItem applicationItem, Vector allItems) {

		// Handles two kinds of children: first this item's log items, with paths under the item's
		// full path, then its child application items, which get their own paths and are walked
		// the same way.
		Vector childApplicationLogItems = applicationItem.getApplicationLogItems();

		if (childApplicationLogItems != null && !childApplicationLogItems.isEmpty()) {

			allItems.addAll(childApplicationLogItems);

			Iterator childApplicationLogItemsIter = childApplicationLogItems.iterator();

			while (childApplicationLogItemsIter.hasNext()) {

				Object obj = childApplicationLogItemsIter.next();

				if (obj != null && obj instanceof ApplicationLogItem) {

					ApplicationLogItem childApplicationLogItem = (ApplicationLogItem)obj;

					// Relies on the caller having set this item's full path; an item without one
					// would give paths that start with "null".
					String applicationItemPath = applicationItem.getFullPath(); 

					String childPath = applicationItemPath+ApplicationLogItem.DELIMITER+childApplicationLogItem.getName();

					childApplicationLogItem.setFullPath(childPath);

					getChildApplicationLogItems(childApplicationLogItem, allItems);
				}
			}
		}

		Vector childApplicationItems = applicationItem.getApplicationItems();
		
		// The parent path is read once, and every child application item's path is built from it.
		String parentPath = applicationItem.getFullPath();

		if (childApplicationItems != null && !childApplicationItems.isEmpty()) {

			Iterator childApplicatioItemsIter = childApplicationItems.iterator();

			while (childApplicatioItemsIter.hasNext()) {

				Object obj = childApplicatioItemsIter.next();

				if (obj != null && obj instanceof ApplicationItem) {

					ApplicationItem childApplicationItem = (ApplicationItem)obj;
					
					String applicationItemName = childApplicationItem.getName();
					
					if(applicationItemName==null || applicationItemName.trim().isEmpty() || applicationItemName.equals("") ) applicationItemName = childApplicationItem.getObjectTypeName();
					
					String childPath = parentPath+ApplicationLogItem.DELIMITER+applicationItemName;
					
					childApplicationItem.setFullPath(childPath);
					
					getChildApplicationLogItemsForApplicationItem(childApplicationItem, allItems);
				}
			}
		}	
	}
	
	/**
	 * Get all ApplicationLogItems:
	 * will return direct and indirect ApplicationLogItems under our Application
	 */
	synchronized public Vector getAllApplicationLogItems(){
		// Builds a fresh vector on each call, direct log items first and indirect ones after. As a
		// side effect every visited item's full path is set again.
		Vector applicationLogItemsVector = new Vector();
		
		getDirectChildApplicationLogItems(this, applicationLogItemsVector);
		getIndirectChildApplicationLogItemsForApplication(this, applicationLogItemsVector);
		
		return applicationLogItemsVector;
	}

	synchronized public Vector getOwnedConfigurationProperties() {
		
		// Only properties held by the application itself; properties of its application items are
		// not included.
		return propertyListSupport.getConfigurationProperties();
	}
	/**
	* This method returns the configuration properties associated with a class
	* @return	Array of Configuration properties
	*/
	synchronized public ConfigurationProperty[]	getConfigurationProperties() {
	
		// Returns null rather than an empty array when the application has no properties, so
		// callers must check for null.
		ConfigurationProperty[] properties = null;

		if (propertyListSupport.getConfigurationProperties().size() > 0) { 		
			properties = (ConfigurationProperty[]) AbstractClient.Utility.toArray(ConfigurationProperty.class, propertyListSupport.getConfigurationProperties());
		}
		return properties;
	}
	
	public synchronized String getVersionMajor() {
		// The three version parts are stored as separate strings and are unrelated to the int
		// version kept by access control.
		return dApplication.getMajorVersion();
	}
	
	public synchronized void setVersionMajor(String version) {
		
		String oldValue = getVersionMajor();
		dApplication.setMajorVersion(version);
		
		firePropertyChange("versionMajor", oldValue, version);
		
		return;
	}
	
	public synchronized String getVersionMinor() {
		return dApplication.getMinorVersion();
	}
	
	public synchronized void setVersionMinor(String version) {
		
		String oldValue = getVersionMinor();
		dApplication.setMinorVersion(version);
		
		firePropertyChange("versionMinor", oldValue, version);
		
		return;
	}
	
	public synchronized String getVersionPatch() {
		return dApplication.getPatchVersion();
	}
	
	public synchronized void setVersionPatch(String version) {
		
		String oldValue = getVersionPatch();
		dApplication.setPatchVersion(version);
		
		firePropertyChange("versionPatch", oldValue, version);
		
		return;
	}
	
	public synchronized String getOriginator() {
		return dApplication.getOriginator();
	}
	
	public synchronized void setOriginator(String originator) {
		
		String oldValue = getOriginator();
		dApplication.setOriginator(originator);
		
		firePropertyChange("originator", oldValue, originator);
		
		return;
	}

	public synchronized String getCopyright() {
		return dApplication.getCopyright();
	}
	
	public synchronized void setCopyright(String copyright) {
		
		String oldValue = getCopyright();	
		dApplication.setCopyright(copyright);
		
		firePropertyChange("copyright", oldValue, copyright);
		
		return;
	}
	
	/**
	 * A null or empty part counts as "", and the parts are joined only if at least one is
	 * non-empty. Example: major "2", minor null and patch "5" give "2..5"; all three empty give
	 * "".
	 */
	public synchronized String getPublishedVersion() {
		
		String publishedVersion = "";
		
		boolean concat = false;
		
		String major = getVersionMajor();
		
		if (major != null && major.length() > 0) {
			
			concat = true;
			
		}
		else {
			major = "";
		}
		
		String minor = getVersionMinor();
		
		if (minor != null && minor.length() > 0) {
			
			concat = true;			
		}
		else {
			minor = "";
		}
		
		String patch = getVersionPatch();
		
		if (patch != null && patch.length() > 0) {
			
			concat = true;	
		}
		else {
			patch = "";
		}
		
		if (concat) {
			publishedVersion = major + VERSION_DELIM + minor + VERSION_DELIM + patch;
		}
		
		return publishedVersion;
	}
	
	public synchronized void setPublishedVersion(String version) {
		
		// Null or empty input leaves all three parts unchanged.
		if (version == null || version.length() == 0) {
			return;
		}
		
		int first = version.indexOf(VERSION_DELIM);
		
		int second = version.lastIndexOf(VERSION_DELIM);
		
		// Also covers a string with no delimiter, where both indexes are -1; "1.2" gives equal
		// indexes and is ignored as well.
		if (first == second) {
			//fewer than two delimiters
			return;
		}	
		
		// Each setter fires its own property change, so a single call can raise up to three
		// events.
		setVersionMajor(version.substring(0, first));
		
		setVersionMinor(version.substring(first + 1, second));
		
		setVersionPatch(version.substring(second + 1));
		
		return;
	}
	
	/**
	* This method returns the configuration properties associated with an object type
	* @return	Array of Configuration properties
	*/
	synchronized public ConfigurationProperty[]	getConfigurationProperties(short objectType) {
	
		// Uses the first direct application item with the given object type; null is returned if
		// there is none, or if that item has no properties.
		ConfigurationProperty[] properties = null;

		Vector classItems = getApplicationItems();
		ApplicationItem classItem = null;
		
		for (int i = 0; i < classItems.size(); i++) {
			
			ApplicationItem itemTemp = (ApplicationItem) classItems.get(i);
			
			if (itemTemp.getObjectType() == objectType) {
			
				classItem = itemTemp;
				break;
			}
		}
		
		if (classItem != null && classItem.getConfigurationProperties() != null) {		
			properties = classItem.getConfigurationProperties();
		}
		return properties;
	}
	/**
	* This method returns the configuration property with the given name
	* belonging to an object type
	* @return	Configuration property
	*/
	synchronized public ConfigurationProperty getConfigurationProperty(short objectType, String propertyName) {
	
		ConfigurationProperty property = null;
		
		// A null name returns null before any search.
		if (propertyName == null) {
			return property;
		}
		
		ConfigurationProperty[] properties = getConfigurationProperties(objectType);
		
		if (properties != null) {
		
			for (int i = 0; i < properties.length; i++) {
			
				// Names are compared exactly and case-sensitively, and the first match wins.
				if (properties[i].getName().equals(propertyName)) {
				
					property = properties[i];
					break;
				}
			}
		}
		return property;
	}
	
	/**
	* This method returns the configuration property with the given name
	* @return	Configuration property
	*/
	synchronized public ConfigurationProperty getConfigurationProperty(String propertyName) {
	
		// Searches only the application's own properties; a null array from
		// getConfigurationProperties gives null.
		ConfigurationProperty property = null;
		
		ConfigurationProperty[] properties = getConfigurationProperties();
		
		if (properties != null) {
		
			for (int i = 0; i < properties.length; i++) {
			
				if (properties[i].getName().equals(propertyName)) {
				
					property = properties[i];
					break;
				}
			}
		}
		return property;
	}
	
	/**
	 * A Form is resolved to its categorical object, a Keyed object is used as is, and anything
	 * else, or null, gives null.
	 */
	private Keyed getKeyedObject(Object configuredObject) {
		
		Keyed keyedObject = null;
		
		if (configuredObject != null) {
			
			if (configuredObject instanceof Form) {
				
				keyedObject = (Keyed) ((Form) configuredObject).getFormCategorical();
			}
			else if (configuredObject instanceof Keyed) { 
				
				keyedObject = (Keyed) configuredObject;
			}
		}
		
		return keyedObject;
	}
	
	/**
	 * Maps the object's runtime class to an object type, finds the first application item of that
	 * type, and lets that item resolve the properties for the specific object.
	 */
	synchronized public ConfigurationProperty[] getConfigurationProperties(Object configuredObject) {

		ConfigurationProperty[] properties = null;

		Keyed keyedObject = getKeyedObject(configuredObject);
		
		if (keyedObject == null) {
			return properties;
		}
		
		Vector classItems = getApplicationItems();
		ApplicationItem classItem = null;
		short objectType = ClassUtility.toObjectType(keyedObject.getClass());
		
		for (int i = 0; i < classItems.size(); i++) {
			ApplicationItem classItemTmp = (ApplicationItem) classItems.get(i);
			if (classItemTmp.getObjectType() == objectType) {
				classItem = classItemTmp;
				break;
			}
		}
		
		if (classItem == null) {
			return properties;
		}
		
		properties = classItem.getConfigurationProperties(keyedObject);

		return properties;
	}
	
	/**
	 * Same lookup as the array version, but stops early when the name is null and lets the
	 * matching item pick the single named property.
	 */
	synchronized public ConfigurationProperty getConfigurationProperty(Object configuredObject, String propertyName) {

		ConfigurationProperty property = null;
		
		Keyed keyedObject = getKeyedObject(configuredObject);
		
		if (keyedObject == null || propertyName == null) {
			return property;
		}
		
		Vector classItems = getApplicationItems();
		ApplicationItem classItem = null;
		short objectType = ClassUtility.toObjectType(keyedObject.getClass());
		
		for (int i = 0; i < classItems.size(); i++) {
			ApplicationItem classItemTemp = (ApplicationItem) classItems.get(i);
			if (classItemTemp.getObjectType() == objectType) {
				classItem = classItemTemp;
				break;
			}
		}
		if (classItem == null) {
			return property;
		}
		
		property = classItem.getConfigurationProperty(keyedObject, propertyName);

		return property;
	}
	
	/**
	 * The null check and the map check run outside the lock; the map check returns null when the
	 * object's type appears among the values of ApplicationItem.runTimeClassToObjectMap.
	 */
	public ApplicationItem addObject(Keyed Keyed) {
		
		if (Keyed == null) {
			return null;
		}
		
		if (ApplicationItem.runTimeClassToObjectMap.containsValue(ClassUtility.toObjectType(Keyed))) {
			return null;
		}
		
		synchronized (this) {
		
		
			// Keys below 1 mark unsaved objects, which are rejected with an exception rather than
			// null.
			if (Keyed.getKey() < 1) {
		
				String msg ="Object '"+(Keyed).getName()+"' must be saved to the database before adding it to the application.";
			
				throw new IllegalArgumentException(msg);
			}
			
			// The object type comes from the object's inner data object, not from its client
			// class.
			short objectType = DataTypeMapper.getObjectTypeByDObject((DKeyed) Keyed.getInnerData());
			
			//93 is the object type of an application; an application cannot be added to itself
			if (objectType == 93 && Keyed.getKey() == getKey()) {
				String msg ="Application "+(Keyed).getName()+" cannot be added to itself.";
			
				throw new IllegalArgumentException(msg);
			}
		
				// The object is added under the application item for its type, and that item
				// becomes the new entry's owner.
				ApplicationItem classItem = addClass(objectType);
		
				ApplicationItem instanceItem = classItem.addObject(Keyed);
				instanceItem.setOwner(classItem);
		
				return instanceItem;
		}
		
	}

	/**
	 * An object type whose class name from DataTypeMapper is empty is logged as an error, and null
	 * is returned instead of an item.
	 */
	synchronized public ApplicationItem addClass(short objectType) {
	
		//Reject object types without a known class name
		if (DataTypeMapper.getClassNameByType(objectType).equals("")) {
			
			EventLog.writeError("Can not add the invalid ObjectType "+objectType);

			return null;
		}

		ApplicationItem classItem = classItemListSupport.addClass(objectType);
		
		// Owner is set on the returned item, so every item added this way points back to this
		// application.
		classItem.setOwner(this);
		
		return classItem;
	}
	
	synchronized public ConfigurationProperty addConfigurationProperty(String propertyName) {	
			
		// The property is created with this application as its owner.
		ConfigurationProperty property = propertyListSupport.addConfigurationProperty(propertyName, this);
		
		return property;
	}
	
	synchronized public void removeConfigurationProperty(ConfigurationProperty property) {
		
		propertyListSupport.removeObject(property);
		
		return;
	}
	
	/**
	 * The item's owned configuration properties are removed through the item before the item
	 * itself leaves the list.
	 */
	synchronized public void removeApplicationItem(ApplicationItem classItem) {
	
		Vector properties = classItem.getOwnedConfigurationProperties();
		
		for (int i = 0; i < properties.size(); i++) {
		
			 classItem.removeConfigurationProperty((ConfigurationProperty) properties.get(i));
		}
			
		classItemListSupport.removeObject(classItem);
	}

	synchronized public void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
	
		// The manager call comes first; if it throws, the checked-out user key and the event are
		// left unchanged.
		getServerImpl().getApplicationManager().checkIn(this, bRefresh, accessPrivilege);
			accessCtrlSupport.setCheckedOutUserKey(0);
			
			//2: checked in
			fireAccessChanged(2, bRefresh);
	}
	
	/**
	 * Same as the two-argument form with a null access privilege; the checkOut, undoCheckOut and
	 * setAccessLevel overloads below follow the same pattern.
	 */
	public void checkIn(boolean bRefresh) throws Exception {
		checkIn(bRefresh,null);
	}
	
	synchronized public void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
	
		getServerImpl().getApplicationManager().checkOut(this, bRefresh, accessPrivilege);
			// Records the logged-in user's key as the holder of the checkout; check-in and undo
			// reset it to 0.
			accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
			
			//4: checked out
			fireAccessChanged(4, bRefresh);
	}
	
	public void checkOut(boolean bRefresh) throws Exception {
		checkOut(bRefresh,null);
	}
	
	synchronized public void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
	
		getServerImpl().getApplicationManager().undoCheckOut(this, accessPrivilege);
			accessCtrlSupport.setCheckedOutUserKey(0);
			
			//8: check out undone
			fireAccessChanged(8);
	}
	
	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}
	
	synchronized public User getCheckedOutBy() {
	
		return accessCtrlSupport.getCheckedOutUser();
	}
		
	synchronized public boolean isCheckedOut() {
	
		return accessCtrlSupport.isCheckedOut();
	}
	
	synchronized public short getAccessLevel() {
	
		return accessCtrlSupport.getAccessLevel();
	}

	synchronized public void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception {
	
		// The server change comes first, then the local access level, then an event carrying the
		// new level.
		getServerImpl().getApplicationManager().changeAccessLevel(this,value, accessPrivilege);
			accessCtrlSupport.setAccessLevel(value);
			
			fireAccessChanged(value);
	}
	
	public void setAccessLevel(short value) throws Exception {
		setAccessLevel(value, null);
	}
	
	/**
	 * Version number held by access control, separate from the published version strings.
	 */
	synchronized public int getVersion() {
	
		return accessCtrlSupport.getVersion();
	}
	
	synchronized public void setVersion(int value) {
	
		accessCtrlSupport.setVersion(value);
	}
	
	/**
	 * Package-visible access to the attribute helper itself, for other classes in this package.
	 */
	synchronized UDAInstance getUDA() {
	
		return udaSupport;
	}
	
	synchronized public Object getUDA(String key) throws MESException {
	
		return udaSupport.getUDA(key);
	}
	
	synchronized public void setUDA(Object value, String key) throws MESException {
	
		udaSupport.setUDA(value, key);
	}
	

	/**
	 * Returns the merged property table of the first direct application item with the given type,
	 * or null if no item has that type.
	 */
	synchronized public Hashtable getClassProperties(short objectType) {
	
		Vector classItems = getApplicationItems();
		Hashtable classProperties = null;
		
		for (int i=0; i<classItems.size(); i++) {
		
			ApplicationItem item = (ApplicationItem)classItems.get(i);
			
			if (objectType == item.getObjectType()) {
			
				classProperties = item.getMergedConfigurationProperties();
				break;
			}
		}
		return classProperties;
	}

	/**
	 * Appends linked objects from three sources: application items, configuration properties,
	 * which may be a null array, and direct log items.
	 */
	public void getLinkedObject(List result) {
	
		appendLinks(result, getApplicationItems());
		appendLinks(result, getConfigurationProperties());
		appendLinks(result, getApplicationLogItems());
		
	}

	synchronized public boolean equals(Object obj) {

		boolean result = false;

		if (obj instanceof Application) {
			// A key of 0 or less marks an application that has not been saved.
			if (getKey() <= 0) {
				// new Application, equal only if using the same reference
				result = (this == (Application) obj);
			} else {
				// saved Application, equal if the key is equal.
				result = (getKey() == ((Application) obj).getKey());
			}
		}

		return result;
	}

	synchronized public void setUpdatePrivilege(AccessPrivilege privilege) {
		// Calls this class's getInnerData, which also flushes every helper into dApplication
		// before the key is read.
		long oldUpdatePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1; the event carries the old and the new key.
		long privilegeKey = (privilege==null)?-1:privilege.getKey();
		((IUDAccessControlled)this.getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		this.fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	synchronized public void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = (privilege==null)?-1:privilege.getKey();
		((IUDAccessControlled)this.getInnerData()).setDeletePrivilegeKey(privilegeKey);
		this.fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	synchronized public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege=null;
		try{
			// Looks the privilege up by the stored key; a MESException is logged and null is
			// returned.
			privilege = (AccessPrivilege)this.getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey());
		}catch(MESException e){
			EventLog.logException(e,this,"getUpdatePrivilege()");
		}
		return privilege;
	}

	synchronized public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege=null;
		try{
			privilege = (AccessPrivilege)this.getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey());
		}catch(MESException e){
			EventLog.logException(e,this,"getDeletePrivilege()");
		}
		return privilege;
	
	}

	@Override
	synchronized public ApplicationLogItem addApplicationLogItem(String propertyName) {
		
		// The name is checked before the item is created, so the check can stop a duplicate before
		// it is added.
		applicationLogItemListSupport.checkUnique(propertyName);
			
		ApplicationLogItem property = applicationLogItemListSupport.addApplicationLogItem(propertyName, this);
		
		return property;
	}
	
	@Override
	public void checkUnique(String name){
		// Tolerates null helpers, as left by setInnerData with null data.
		if(applicationLogItemListSupport != null)
			applicationLogItemListSupport.checkUnique(name);
	}
	
	protected Object fromInnerData(Object data) {
		
		// Wraps a log item data object with this application as its owner.
		ApplicationLogItem property = new ApplicationLogItem(this, (DApplicationLogItem)data);
		
		return property;
	}
	
	@Override
	synchronized public void removeApplicationLogItem(ApplicationLogItem property) {
		
		applicationLogItemListSupport.removeObject(property);
		
		return;
	}
	
	protected void setItemsChanged(boolean itemsChanged) {
		
		// Writes straight to dApplication; the next getInnerData recomputes this flag and
		// overwrites it.
		dApplication.setItemsChanged(itemsChanged);
		
		return;
	}
	
	public void setApplicationLogItemsChanged(boolean changed){
		
		// Sets the list's changed state, which getInnerData reads when it computes the
		// items-changed flag.
		applicationLogItemListSupport.setChanged(changed);
		
	}
	
	@Override
	synchronized public Vector getApplicationLogItems() {
		return applicationLogItemListSupport.getApplicationLogItems();
	}

	/**
	 * Returns the UNIQUE keys of the application log items that are enabled(isLogEnabled) under our Application <br>
	 */
	synchronized public Vector getAllEnabledApplicationLogItems(){
		// Holds keys, not items, and is never null; an application without log items gives an
		// empty vector.
		Vector enabledApplicationLogItems = new Vector();
		
		Vector allApplicationLogItems = getAllApplicationLogItems();

		if (allApplicationLogItems != null && !allApplicationLogItems.isEmpty()){
			Iterator childApplicationLogItemsIter = allApplicationLogItems.iterator();

			while (childApplicationLogItemsIter.hasNext()) {

				Object obj = childApplicationLogItemsIter.next();

				if (obj != null && obj instanceof ApplicationLogItem) {

					ApplicationLogItem appLogItem = (ApplicationLogItem)obj;

					if(appLogItem.isLogEnabled()){
						long key = appLogItem.getKey(); 
						// Vector.contains compares the boxed Long values by equals, so an item
						// reached both directly and through an application item is listed once.
						if(!enabledApplicationLogItems.contains(key)) {
							enabledApplicationLogItems.add(appLogItem.getKey());
						}
					}

				}
			}
			return enabledApplicationLogItems;
		}
		
		return enabledApplicationLogItems;
	}
	
	
	
	
	/**
	 * Returns the ApplicationLogItem whose full path matches the given [fullPathIncudlingApplicationName] parameter.
	 * 
	 * ApplicationLogItem name cannot be null.
	 * 
	 * @param fullPathIncudlingApplicationName
	 * @return the matching ApplicationLogItem, or null if there is none
	 */
	synchronized public ApplicationLogItem getApplicationLogItem(String fullPathIncudlingApplicationName) {

		ApplicationLogItem applicationLogItem = null;
		
		// A null or blank path throws instead of returning null.
		if(fullPathIncudlingApplicationName == null || fullPathIncudlingApplicationName.trim().isEmpty()){

			String msg = "ApplicationLogItem name cannot be null.";

			throw new IllegalArgumentException(msg);
		}
		
		Vector applicationLogItemsVector = new Vector();

		//Fetch the application log items owned directly by our Application, and their descendants
		getDirectChildApplicationLogItems(this, applicationLogItemsVector);

		//Check to see is we already have an application log item match from these fetched items)
		applicationLogItem = checkForApplicationLogItemWithMatchingFullPath(fullPathIncudlingApplicationName, applicationLogItemsVector);

		if(applicationLogItem == null){
		//If we don't have a match by now, then lets clear the current return vector
			applicationLogItemsVector.clear();

			//Get all INDIRECT Application log items (ApplicationLogItems owned by ApplicationItems.)
			getIndirectChildApplicationLogItemsForApplication(this, applicationLogItemsVector);

			applicationLogItem = checkForApplicationLogItemWithMatchingFullPath(fullPathIncudlingApplicationName, applicationLogItemsVector);
		}
		return applicationLogItem;
	}
	
	/**
	 * Returns the first item whose trimmed full path equals the trimmed search string; items with
	 * a null or empty path are skipped, and null is returned when nothing matches.
	 */
	private ApplicationLogItem checkForApplicationLogItemWithMatchingFullPath(String fullPathIncudlingApplicationName, Vector applicationLogItemsVector){
		ApplicationLogItem applicationLogItem = null;

		//Check if any of the given Application Log Items match our search string (param: fullPathIncudlingApplicationName)
		for (int i = 0; i < applicationLogItemsVector.size(); i++) {

			Object obj = applicationLogItemsVector.get(i);

			if (obj != null && obj instanceof ApplicationLogItem) {

				ApplicationLogItem childApplicationLogItem = (ApplicationLogItem)obj;
				if( childApplicationLogItem !=null){
					String childFullPath =  childApplicationLogItem.getFullPath();
					if(childFullPath!=null && !childFullPath.isEmpty() && childFullPath.trim().equals(fullPathIncudlingApplicationName.trim())){
						applicationLogItem = childApplicationLogItem; 
						return applicationLogItem;
					}
				}
			}
		}
		return applicationLogItem;

	}
	
}
