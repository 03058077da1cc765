package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndex;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Client representation of an object state array definition with its items and indexes.
 */
public class STADefinition extends Keyed implements IAuditInfo, KeyedStatusListener, Serializable {

	/**
	 * A strongly typed owner reference.
	 */
	private FlexibleStateModel owner;

	// instance fields
	private DSTADefinition dSTADefinition;// inner data object
	/**
	 * Transient supports are rebuilt from the inner data by initialize() after construction and
	 * deserialization.
	 */
	private transient STADefinitionItemSupport itemSupport;// support for the definition items
	private transient STADefinitionIndexSupport indexSupport;// support for the definition indexes

	/**
	 * Strongly typed default constructor.
	 */
	protected STADefinition(FlexibleStateModel owner) {
		this(owner, new DSTADefinition());
		// Only this constructor marks the object new; wrapping existing data does not.
		markNew();
	}

	/**
	 * Wrap a named constructor param.
	 * @param data the inner definition data object
	 */
	protected STADefinition(FlexibleStateModel owner, DSTADefinition data) {
		// owner is dereferenced here before the null check below, so a null owner fails in this
		// call.
		super(data, owner.getServerImpl());
		this.owner = owner;
		dSTADefinition = data;
		initialize(data);

		// listen for the owner's status events
		if (owner != null) {
			owner.addKeyedStatusListener(this);
		}
	}

	/**
	 * Read the wrapped DSTADefinition instance during deserialization and reinitialize.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();

		// initialize instance fields
		initialize(dSTADefinition);
	}

	/**
	 * Sync the inner data before writing the wrapped DSTADefinition instance.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {

		// sync inner data
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * @return the class type name of this object.
	 */
	public String getClassType() {
		return "STADefinition";
	}

	/**
	 * @return the inner server data object, synced with the items and indexes
	 */
	protected Object getInnerData() {
		super.getInnerData();
		// Items and indexes are pushed back into the inner object together with their changed
		// flags, so the server sees both the arrays and whether they were edited.
		dSTADefinition.setSTADefinitionItems((DSTADefinitionItem[]) itemSupport.getInnerData());
		dSTADefinition.setSTADefinitionItemsChanged(itemSupport.isChanged());
		dSTADefinition.setSTADefinitionIndexes((DSTADefinitionIndex[]) indexSupport.getInnerData());
		dSTADefinition.setSTADefinitionIndexesChanged(indexSupport.isChanged());
		return dSTADefinition;
	}

	/**
	 * Replace the current internal DSTADefinition with another.
	 * @param innerData the new inner data object
	 */
	protected synchronized void setInnerData(DSTADefinition innerData) {
		super.setInnerData(innerData);

		// The old item support is cleaned up before the inner object is replaced; initialize()
		// then builds fresh item and index supports from the new data.
		if (dSTADefinition != null) {
			itemSupport.cleanup();
			itemSupport = null;
		}

		dSTADefinition = innerData;

		if (dSTADefinition != null) {
			initialize(dSTADefinition);
			// Listeners are told only when a non-null inner object was installed.
			fireRefreshed();
		}
	}

	protected synchronized void markChanged() {
		super.markChanged();
		// Any change here also marks the owning model changed and fires client event 11000 with
		// this definition.
		owner.markChanged();
		owner.fireClientObjectEvent(11000, this);
	}

	/**
	 * Initialize the transient instance fields.
	 *
	 * @param innerData the inner data object providing items and indexes
	 */
	private void initialize(DSTADefinition innerData) {
		itemSupport = new STADefinitionItemSupport(this,innerData.getSTADefinitionItems());
		indexSupport = new STADefinitionIndexSupport(this,innerData.getSTADefinitionIndexes());
	}

	/* (non-Javadoc)
	 * @see IAuditInfo#getAuditTime()
	 */
	public final synchronized Time getAuditTime() {
		return (dSTADefinition.getAuditInfo() != null) ? toTime(dSTADefinition.getAuditInfo().getAuditTime()) : null;
	}

	/* (non-Javadoc)
	 * @see IAuditInfo#getAuditTrxId()
	 */
	public final synchronized String getAuditTrxId() {
		return (dSTADefinition.getAuditInfo() != null) ? dSTADefinition.getAuditInfo().getAuditTrxId() : null;
	}

	/**
	 * Generate a unique item name of the form "Item_n".
	 */
	private String generateName() {

		// find the first unused generated name
		int n = 1;
		// Takes the lowest free number: with Item_1 and Item_3 present, the new name is Item_2.
		while (getSTADefinitionItem("Item_" + n) != null) {
			n++;
		}

		return "Item_" + n;
	}

	/**
	 * @return true if a definition item is contained in one or more indecies
	 * @param colDef definition item to check
	 */
	public synchronized boolean isSTADefinitionItemIndexed(STADefinitionItem colDef) {
		boolean isIndexed = false;
		List indexs = getSTADefinitionIndexs();
		for (int i =0; i < indexs.size(); i++ ) {
			STADefinitionIndex index = (STADefinitionIndex) indexs.get(i);
			if (index.contains(colDef)) {
				isIndexed = true; // it is contained
				break;
			}
		}
		return isIndexed;
	}
	

	/**
	 * @return a newly defined and added instance to the collection.
	 */
	public synchronized STADefinitionItem addSTADefinitionItem(short dataType, short subType) {
		// Decided before the item is added, because the check looks at whether the item collection
		// is still empty.
		if(validateSTADefinitionNeedMarkNew(dSTADefinition)){
			markNew();
		}
		STADefinitionItem item = new STADefinitionItem(this);
		item.setName(generateName());
		item.setDataType(dataType);
		// data type 8 is an object item, which carries an object type
		if(dataType == 8){
			item.setObjectType(subType);
		}
		itemSupport.addObject(item);
		return item;
	}

	/**
	 * @return a newly defined and added object instance to the collection.
	 */
	public synchronized STADefinitionItem addSTADefinitionItemObject(short objectType, long objectDefinitionKey)  {
		if(validateSTADefinitionNeedMarkNew(dSTADefinition)){
			markNew();
		}
		STADefinitionItem staColDef = new STADefinitionItem(this);
		staColDef.setName(generateName());
		// Object items always use data type 8.
		staColDef.setDataType((short) 8);
		staColDef.setObjectType(objectType);
		staColDef.setObjectDefinitionKey(objectDefinitionKey);
		itemSupport.addObject(staColDef);
		return staColDef;
	}

	/**
	 * Remove a column definition from the collection.
	 */
	public synchronized void removeSTADefinitionItem(STADefinitionItem item) {
		// must also clean up any indexes to remove this item if it has been added to them
		removeSTADefinitionItemFromIndexes(item);
		
		itemSupport.removeObject(item);
		// Items never saved are just dropped from the collection; saved ones are also marked
		// deleted.
		if (!item.isNew()) {
			item.markDeleted();
		}
	}
	/**
	 * removes a definition item from all of its indexes if it has been included in any.  This is used for unsaved definitions as well as saved definitions
	 * it cleans up any indexInfo instances that included the definition item
	 * 
	 * @param colDef definition item to remove from indexes
	 */
	public synchronized  void removeSTADefinitionItemFromIndexes(STADefinitionItem colDef) {
		
		List items = getSTADefinitionIndexs();
		for (int i =0; i < items.size(); i++ ) {
			STADefinitionIndex index = (STADefinitionIndex) items.get(i);
			// -1 means the item is not part of this index.
			int idx = index.getIndexForSTADefinitionItem(colDef);
			if (idx != -1) {
				index.removeSTADefinitionItemIndexInfo(idx);
			}
		}
	}

	/**
	 * Remove an index definition from the collection.
	 */
	public synchronized void removeSTADefinitionIndex(STADefinitionIndex delItem) {
		indexSupport.removeObject(delItem);
	}
	/**
	 * Remove ALL index definition from the collection.
	 */
	public  synchronized void removeSTADefinitionIndexs() {
		List items = getSTADefinitionIndexs();
		// Each removal goes through indexSupport while this list is being walked; whether it
		// shrinks depends on what getAllObjects() returns.
		for (int i = 0; i < items.size(); i++)
		{
			removeSTADefinitionIndex((STADefinitionIndex)items.get(i));
		}
	}

	/**
	 * @return an item definition with the specified name, else null.
	 */
	public STADefinitionItem getSTADefinitionItem(String itemName) {
		return (STADefinitionItem) itemSupport.getObject(itemName);
	}

	/**
	 * @return true if the flexible state model manager reports data for this definition.
	 */
	public  synchronized boolean hasData() throws Exception {
		return getServerImpl().getFlexibleStateModelManager().hasData(this);
	}

	/**
	 * @return the name of the object state instance table for this definition.
	 */
	public synchronized String getSTAInstanceTableName() {
		return dSTADefinition.getSTAInstanceTableName();
	}

	/**
	 * @return the mapped collection of item definition compatibility objects.
	 */
	public synchronized List getSTADefinitionItems() {
		return itemSupport.getAllObjects();
	}

	/**
	 * @return a list of item names.
	 */
	public  synchronized List getSTADefinitionItemNames() {
		List items = getSTADefinitionItems();
		ArrayList names = new ArrayList(items.size());
		for (int i = 0; i < items.size(); i++) {
			STADefinitionItem item = (STADefinitionItem) items.get(i);
			names.add(item.getName());
		}
		return names;
	}

	/**
	 * @return the owner of this definition.
	 */
	protected synchronized FlexibleStateModel getOwner() {
		return owner;
	}

	/**
	 * @return an index definition with the specified name, else null.
	 */
	public synchronized STADefinitionIndex getSTADefinitionIndex(String indexName) {
		return (STADefinitionIndex) indexSupport.getObject(indexName);
	}

	/**
	 * @return a list of index names.
	 */
	public synchronized List getSTADefinitionIndexNames() {
		List items = getSTADefinitionIndexs();
		ArrayList names = new ArrayList(items.size());
		for (int i = 0; i < items.size(); i++) {
			STADefinitionIndex item = (STADefinitionIndex) items.get(i);
			names.add(item.getName());
		}
		return names;
	}

	/**
	 * @return the mapped collection of index definition compatibility objects.
	 */
	public synchronized List getSTADefinitionIndexs() {
		return indexSupport.getAllObjects();
	}

	/**
	 * @return a newly defined and added instance to the collection.
	 */
	public synchronized STADefinitionIndex addSTADefinitionIndex()  {
		STADefinitionIndex defn = new STADefinitionIndex(this);
		defn.setDescription(generateIndexDescription());
		indexSupport.addObject(defn);
		return defn;
	}
	
	/**
	 * Generate a unique index description of the form "Index_n".
	 */
	private String generateIndexDescription() {

		// find the first unused generated description
		int n = 1;
		// Same gap-filling rule as generateName(): the lowest unused Index_n is chosen.
		while (getSTADefinitionIndexDescription("Index_" + n) != null) {
			n++;
		}

		return "Index_" + n;
	}
	
	/**
	 * @return the description if an index already uses it, else null.
	 */
	private String getSTADefinitionIndexDescription(String description) {
		List indexes =  indexSupport.getAllObjects();
		ArrayList descriptions = new ArrayList(indexes.size());
		if (indexes != null & indexes.size() > 0) {
			
			for (int i = 0; i < indexes.size(); i++) {
				STADefinitionIndex index = (STADefinitionIndex) indexes.get(i);
				descriptions.add(index.getDescription());
			}
		}	
		// Returns the given text, not the stored one, when any index already has that description.
		if (descriptions.contains(description)) {
			return description;
		}
		return null;
	}


	/**
	 * Decides whether the definition has to be marked as new before an item is added:
	 * not if items are currently collected or a stored item has a modification flag other than 3,
	 * yes if the stored item array is empty, otherwise not only when the definition's modification flag is 2.
	 * @return true if the STADefinition should be marked as NEW, otherwise false
	 */
	private boolean validateSTADefinitionNeedMarkNew(DSTADefinition sta){
		
		boolean markAsNew = false;
		
		// any currently collected item means the definition is not new
		if(itemSupport.getAllObjects().size() > 0){
			return false;
		}
		
		// every stored item must carry modification flag 3
		DSTADefinitionItem[] items = sta.getSTADefinitionItems();
		if(items != null){
			if(items.length > 0){
				for(int i =0; i < items.length; i++){
					// A single stored item with a flag other than 3 means the definition is not
					// new.
					if(items[i].getModificationFlag() != 3 ){
						return false;
					}
				}
			}else{
				// there are no items in the database
				return markAsNew = true;
			}
		}
		
		// check for collected item objects and the definition's modification flag
		if(itemSupport.getAllObjects().size() <= 0 && dSTADefinition.getModificationFlag() == 2){
			markAsNew = false;
		}else{
			// then should be new
			markAsNew = true;
		}
		
		return markAsNew;
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.client.event.KeyedStatusListener.objectDeleted(KeyedStatusEvent)
	 */
	public final synchronized void objectDeleted(KeyedStatusEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.client.event.KeyedStatusListener.objectRefreshed(KeyedStatusEvent)
	 */
	public final synchronized void objectRefreshed(KeyedStatusEvent event) {
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.client.event.KeyedStatusListener.objectSaved(KeyedStatusEvent)
	 */
	public final synchronized void objectSaved(KeyedStatusEvent event) {
		// After a save, this object and both collections reset their change state.
		markUnchanged();
		itemSupport.objectSaved(event);
		indexSupport.objectSaved(event);
	}

	/**
	 * A specialization of DependentListSupportForKeyedObject to associate DSTADefinitionItem.
	 */
	class STADefinitionItemSupport extends DependentListSupportForKeyedObject {

		/**
		 * Creates the support for the given owner and objects.
		 */
		STADefinitionItemSupport(Keyed owner,
				DSTADefinitionItem[] objects) {
			super(owner, objects);
		}

		protected Class getInnerType() {
			return DSTADefinitionItem.class;
		}

		protected Object toInnerData(Object target) {
			return ((STADefinitionItem) target).getInnerData();
		}

		protected Object fromInnerData(Object data) {
			// Wrappers built from stored data receive the enclosing definition as owner.
			return new STADefinitionItem((STADefinition) owner, (DSTADefinitionItem) data);
		}
	}
	/**
	 * A specialization of DependentListSupportForKeyedObject to associate DSTADefinitionIndex.
	 */
	class STADefinitionIndexSupport extends DependentListSupportForKeyedObject {

		/**
		 * Creates the support for the given owner and objects.
		 */
		STADefinitionIndexSupport(Keyed owner,
				DSTADefinitionIndex[] objects) {
			super(owner, objects);
		}

		protected Class getInnerType() {
			return DSTADefinitionIndex.class;
		}

		protected Object toInnerData(Object target) {
			return ((STADefinitionIndex) target).getInnerData();
		}

		protected Object fromInnerData(Object data) {
			return new STADefinitionIndex((STADefinition) owner, (DSTADefinitionIndex) data);
		}
	}

	/**
	 * Creates a new instance of this definition.
	 * @return a response holding the new STAInstance, or the response of the failure.
	 */
	public Response createSTAInstance() {

		// default response wrapper
		Response r = new Response();
		try {
			STAInstance instance = createSTAInstance_();
			r.setResult(instance);
		}
		catch (MESException de) {// wrap the exception back to the client
			// Failures are returned in the response instead of being thrown, so callers must check
			// it.
			r = de.getResponse();
		}

		return r;
	}

	/**
	 * Creates a new instance of this definition through the object state history manager.
	 * @return STAInstance the new instance of this definition.
	 * @exception MESException if the instance cannot be created
	 */
	public STAInstance createSTAInstance_() throws MESException {

		STAInstance instance = getServerImpl().getObjectStateHistoryManager().createSTAInstance(this);

		return instance;
	}

	/**
	 * Creates a new instance filter for the owner.
	 * @return a response holding the new STAInstanceFilter, or the response of the failure.
	 */
	public Response createSTAInstanceFilter() {

		// default response wrapper
		Response r = new Response();
		try {
			STAInstanceFilter filter  = createSTAInstanceFilter_();
			r.setResult(filter);
		}
		catch (MESException de) {// wrap the exception back to the client
			r = de.getResponse();
		}

		return r;
	}

	/**
	 * @return a new STAInstanceFilter for the owner.
	 */
	public STAInstanceFilter createSTAInstanceFilter_() throws MESException {
		// The filter is built for the owning model, not for this definition.
		STAInstanceFilter filter  = new STAInstanceFilter(owner);
		return filter;
	}

	/**
	 * Gets the instances matching the filter and binds them to this definition.
	 * @param filter the criteria to apply against the object state history records.
	 * @return the matching STAInstances, or an empty Vector on failure.
	 */
	public Vector getSTAInstancesByFilter(STAInstanceFilter filter) {
		Vector staInstances = null;
		try{

			List list = getServerImpl().getObjectStateHistoryManager().getObjects(filter); 
			// Each returned instance is then bound to this definition before being returned.
			staInstances = com.lorvetro.core.utility.Utility.toVector(list);
			for (int i = 0; i < staInstances.size(); i++) {
				((STAInstance)staInstances.get(i)).setSTADefinition(this);
			}

		}catch (MESException de) {
			// A failed lookup yields an empty Vector, so callers cannot tell an error from no
			// matches.
			staInstances = new Vector();
		}
		return staInstances;
	}

}
