package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/*
*	<b>User defined attribute definition in the system.</b>
*
*	<p>
*	
*/
public class UDADefinition
	extends		Keyed
	implements	IAuditInfo,
				ILinkObject,
				Serializable
{
	/** The columns of the UDA data. */
	private Vector	m_columns = new Vector();		// Vector<DBColumn>

	/** The internal data class. */
	private DUDADefinition		data;
	/**
	 * Transient because it is rebuilt from data's item array by initialize(), both on construction
	 * and after deserialization.
	 */
	private transient UDADefinitionItemSupport	itemSupport;
	//--------------------------------------------------------------------------

	/**
	*	Default constructor.
	*	@param	server
	*			- the server
	*/
	protected UDADefinition(Server server) {
		this(new DUDADefinition(), server);
		// Flags the object as not yet committed, so refresh() skips it until it has been saved.
		markNew();
	}
	/**
	*	Creates an object wrapping existing data.
	*	@param	data
    *			- contains the  attributes of this object.
	*	@param	server
	*			- the server.
	*/
	protected UDADefinition(DUDADefinition data, Server server) {
		super(data, server);
		this.data = data;
		// Must follow the field assignment, since initialize() reads the items of the data just
		// stored.
		initialize(data);
	}
	/**
	*	Provides special deserialization of this class.
	*	@param	aInputStream
	*			- serialized data stream.
	*	@throws	ClassNotFoundException
	*			- if the class to create is not found.
	*	@throws	IOException
	*			- if the stream could not be read
	*/
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		//---use default deserialization mechanism
		aInputStream.defaultReadObject();
		
		//---restore local fields
		initialize(data);
	}
	/**
	 * getInnerData() copies the live item objects back into data first; without it the stream
	 * would carry stale items.
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException
	{
		//---before serialization, sync up the inner data
		getInnerData();
		
		//---Use the default mechanism
		aOutputStream.defaultWriteObject();
	}
	/**
	*  Gets the class type name.
	*  @return The class type name.
	*/    
	public String getClassType() { return("NamedUDADefinition"); }	
	/**
	*	Gets the latest inner data ('data') container of this object.
	*	<p>
	*	Note: the inner item objects are written to this container.
	*	@return
	*			- the object data container
	*/
	protected synchronized Object getInnerData() {
		super.getInnerData();
		// Item edits live only in itemSupport until this call writes them back as an array into
		// data.
		data.setItems((DUDADefinitionItem[])itemSupport.getInnerData());
		return data;
	}
	/**
	*	Sets the specified data container to be the inner data container of this object.
	*	@param	innerData
	*			- inner data container to set, may be <code>null</code>.
	*/
	protected synchronized void setInnerData(DUDADefinition innerData) {
		super.setInnerData(innerData);
		
		// Drops the old item support before the data is swapped so its objects are not left tied
		// to the previous container.
		if (this.data != null) {
			itemSupport.cleanup();
			itemSupport = null;
		}
		this.data = innerData;
		
		// With a null container the object keeps no item support, so item methods would fail until
		// new data is set.
		if (this.data != null) {
			initialize(innerData);
			
			fireRefreshed();
		}
	}
	/**
	*	Subclass-specific initialization method.
	*	@param	innerData
	*			- inner data container.
	*/
	private void initialize(DUDADefinition innerData) {
		itemSupport = new UDADefinitionItemSupport(this, innerData.getItems());
	}
	/**
	*	Refreshes the content of this <i>existing</i> object with the
	*	latest object information stored in the database.
	*	<p>
	*	Does nothing for uncommitted objects.
	*	@throws	MESException
	*			- if the operation fails.
	*/
	public final synchronized void refresh()
		throws MESException
	{
		// New objects have nothing in the database to reload, and historical ones are fixed
		// snapshots.
		if (!isNew() && !isHistorical()) {
			refresh_();
			fireRefreshed();
		}
	}
	protected synchronized void refresh_()
		throws MESException
	{
		getServerImpl().getUDAManager().refresh(this);
	}
	public final Response save(Time trxTime, String comment) {
		return save(trxTime, comment, null);
	}
	public final Response save(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
		// An empty Response means success; a failure is reported through the exception's response
		// instead of being thrown.
		Response r = new Response();
		try {
			Save(trxTime, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}
	public final void Save(Time trxTime, String comment)
		throws MESException
	{
		Save(trxTime, comment, null);
	}
	public final void SaveWithCUDSupport(Time trxTime, String comment)
		throws MESException
	{
		Save(trxTime, comment, getCreateOrUpdatePrivilegeWithCUDSupport());
	}
	public final synchronized void Save(Time trxTime, String comment, AccessPrivilege accessPrivilege)
		throws MESException
	{
		// Audit and historical objects are read-only, so saving them does nothing, with no error.
		if (!isAudit() && !isHistorical()) {
			save_(trxTime, comment, accessPrivilege);
			// Clears the changed flag only after save_ returns; a thrown exception leaves the
			// object marked as changed.
			markUnchanged();
			fireSaved();
		}
	}
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege)
		throws MESException
	{
		disallowTransactionIfHistorical();
		getServerImpl().getUDAManager().save(this, time, comment, accessPrivilege);
	}
	public final synchronized Time getAuditTime() {
		return (data.getAuditInfo() != null) ? toTime(data.getAuditInfo().getAuditTime()) : null;
	}
	public final synchronized String getAuditTrxId() {
		return (data.getAuditInfo() != null) ? data.getAuditInfo().getAuditTrxId() : null;
	}
	public void getLinkedObject(List result) {
		ListIterator e = getItems().listIterator();
		while (e.hasNext()) {
			UDADefinitionItem item = (UDADefinitionItem)e.next();
			// Only types 8, 10 and 13 can point at other objects; all other item types add no
			// links.
			if (item.getType() == 8) {
				// object type 144 links nothing, 64 and 168 link their definition
				switch(item.getObjectType()) {
					case 144: {
						break;
					}
					case 64:
					case 168: {
						appendLinks(result, item.getDefinition());
						break;
					}
					default : {
						appendLinks(result, item.getDefaultValue());
						break;
					}
				}
			} else if (item.getType() == 10) {
				// Type 10 items link whatever their default value refers to.
				appendLinks(result, item.getDefaultValue());
			} else if (item.getType() == 13) {
				// unit of measure items hold a UoMConversion default value
				Object defaultValue = item.getDefaultValue();
				// Items with no default value add no links.
				if (defaultValue != null) {
					((UoMConversion)defaultValue).getLinkedObject(result);
				}
			}
		}
	}
	/**
	 * Picks the lowest free number, so with Item_1 and Item_3 present the result is Item_2.
	 */
	private String generateName() {
		int n = 1;
		while (getItem("Item_"+n) != null)	++n;
		return "Item_"+n;
	}
	public synchronized UDADefinitionItem addItem(short type, short subType) {
		final UDADefinitionItem item = new UDADefinitionItem(this);
		item.setName(generateName());
		item.setType(type);
		// only object items have a subtype
		if (type == 8) {
			item.setObjectType(subType);
		}
		
		itemSupport.addObject(item);
		return item;
	}
	public synchronized void removeItem(UDADefinitionItem item) {
		itemSupport.removeObject(item);
	}
	public boolean canSetName() {
		return false;
	}
	public String getDBValue(int index) {
		return null;
	}

	class UDADefinitionItemSupport extends AbstractClientListSupport {

		UDADefinitionItemSupport(Keyed owner, DUDADefinitionItem[] objects) {
			super(owner, objects);
		}
		
		protected Class getInnerType() {
			return DUDADefinitionItem.class;
		}
		
		protected Object toInnerData(Object target) {
			return ((UDADefinitionItem)target).getInnerData();
		}
		
		protected Object fromInnerData(Object data) {
			return new UDADefinitionItem((UDADefinition)owner, (DUDADefinitionItem)data);
		}
	}

	//--------------------------------------------------------------------------
    
    public synchronized UDADefinitionItem getItem(String itemName) {
		return (UDADefinitionItem)itemSupport.getObject(itemName);
    }
    public synchronized List getItems() {
		return itemSupport.getAllObjects();
    }
    /**
    *   Get the items with non-special names.
    */
    public synchronized List getNamedItems() {
		// Names starting with "#" are left out, such as the keys built by getUDTKeyFromIndex and
		// getUDAKeyFromIndex.
		List result = new Vector();
		ListIterator   e = getItems().listIterator();
		while (e.hasNext()) {
		    UDADefinitionItem item = (UDADefinitionItem)e.next();
		    String name = item.getName();
		    if (!name.startsWith("#"))
			result.add(item);
		}
		return (result);
    }
	//--------------------------------------------------------------------------
	/** Retrieves the string form of the value at the given column index.
	*/
	public synchronized String getString(int index) {
		Object value = getValue(index);
		return (value != null) ? value.toString() : null;
	}
	
	
    /*
	*	Gets the value of the specified UDA index in this object.
    *   @param      index
    *               - the index.
    *
    *   @return     The column value
	*/
	public synchronized Object getValue(int index) {
		// Out-of-range indexes give null instead of throwing.
		if (isValidIndex(index)) {
			DBColumn udaColumn = (DBColumn)(m_columns.elementAt(index));
			return (udaColumn.getValue());
		}
		
		return (null);
	}
	
	/**
	*     Determines whether an index is a valid index for this object.
	*/
	public synchronized boolean isValidIndex(int index) {
		return (0 <= index && index < m_columns.size());
	}
	
	/**
	*	Sets the value on the specified UDA index in this object.
	*   @param      value
	*               - the new value.
	*   @param      index
	*               - the index.
	*/
	public synchronized void setValue(Object value, int index) {
	
		// An out-of-range index is ignored without any error.
		if ( isValidIndex(index)) {
			// Update the column
			DBColumn column = (DBColumn)(m_columns.elementAt(index));
			column.setValue(value);
		}
        
	}
		
    /**
    * Determine whether this UDA definition has data.
	* @return      - true if it has data, otherwise false.
	*/
    	public synchronized boolean hasData() throws Exception {
            return getServerImpl().getUDAManager().hasData(this);
        }
        
	/**
	 * Index 2 with 5 columns gives "#udt2"; valid indexes run from 0 to totalUDTCols-1.
	 */
	public static String getUDTKeyFromIndex(int totalUDTCols, int index) {
		if ((index >= 0) && (index < totalUDTCols)) {
			return ("#udt" + index);
		}
		
		// With zero columns every index fails, and the message shows the range as 0--1.
		throw new IllegalArgumentException("The UDT index is not valid.  Valid range is: 0-" + (totalUDTCols-1));
	}
	
	/**
	 * Index 0 with 3 columns gives "#uda0"; valid indexes run from 0 to totalUDACols-1.
	 */
	public static String getUDAKeyFromIndex(int totalUDACols, int index) {
		if ((index >= 0) && (index < totalUDACols)) {
			return ("#uda" + index);
		}
		
		throw new IllegalArgumentException("The UDA index is not valid.  Valid range is: 0-" + (totalUDACols-1));
	}
    
}
