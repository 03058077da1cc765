package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndex;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndexColumn;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Client wrapper for one index of an STA definition; the column list lives in a transient support
 * object and is copied back into the inner data before it is read or serialized.
 */
public class STADefinitionIndex extends Keyed implements Serializable {
	public static final short MAX_COLUMN = 10;

	public static final short MAX_COL_INFO = 5;

	/**
	 * An index name can be at most 26 characters, cannot contain
	 * spaces and cannot start with a digit.
	 */
	public static final short MAX_NAME_LENGTH = 26;

	private DSTADefinitionIndex dSTADefinitionIndex;
	private STADefinition parent;
	/**
	 * Transient, so it is rebuilt from the inner data's column info in readObject; the inner data
	 * is serialized, this list is not.
	 */
	private transient STADefinitionIndexColumnSupport indexColumnSupport;
protected STADefinitionIndex(STADefinition parent) {
	// A brand-new inner object, so the index starts unsaved and is marked new after construction.
	this(parent, new DSTADefinitionIndex());
	markNew();
}
protected STADefinitionIndex( STADefinition parent, DSTADefinitionIndex dSTADefinitionIndex) {
	// A null parent leaves the server null.
	super(dSTADefinitionIndex, (parent!=null?parent.getServer():null));

	this.parent = parent;
	this.dSTADefinitionIndex = dSTADefinitionIndex;
	initialize(dSTADefinitionIndex);
}
/**
 * Restores the index and rebuilds the transient column list.
 * @param inputStream java.io.ObjectInputStream
 */
private void readObject(ObjectInputStream inputStream) throws ClassNotFoundException, IOException
{
	inputStream.defaultReadObject();
	// Rebuilds the transient column list, which default deserialization leaves null.
	initialize(dSTADefinitionIndex);
}
/**
 * Syncs the column list into the inner data before writing.
 * @param outputStream java.io.ObjectOutputStream
 */
private void writeObject(ObjectOutputStream outputStream) throws IOException
{
	// Called first so the inner data carries the current column list when it is written.
	getInnerData();
	outputStream.defaultWriteObject();
}
public String getClassType() {
	return "STADefinitionIndex";
}
/**
 * @return java.lang.String
 */
public final String getDescription() {
	return dSTADefinitionIndex.getDescription();
}
protected Object getInnerData() {
	super.getInnerData();
	// The support list is the live copy of the columns; the inner array is refreshed from it on
	// every call.
	dSTADefinitionIndex.setColumnInfo((DSTADefinitionIndexColumn[])indexColumnSupport.getInnerData());
	return dSTADefinitionIndex;
}
protected void setInnerData(DSTADefinitionIndex innerData) {
	// The new inner data is passed to the base class.
	super.setInnerData(innerData);
	this.dSTADefinitionIndex = innerData;

	// By this point dSTADefinitionIndex already holds innerData, so the old column list is cleaned
	// up only when the new data is non-null.
	if (dSTADefinitionIndex!=null) {
		indexColumnSupport.cleanup();
		indexColumnSupport = null;
	}
	dSTADefinitionIndex = innerData;
    
	// A null innerData leaves the index with no column support, and no refresh event is fired.
	if (dSTADefinitionIndex!=null) {
		initialize(dSTADefinitionIndex);
		fireRefreshed();
	}
}
/**
 * @param value java.lang.String
 */
public final void setDescription(String value) {
	String oldValue = getDescription();
	dSTADefinitionIndex.setDescription(value);
	firePropertyChange("description", oldValue, value);
}
/**
 * @param value java.lang.String
 */
public void setName(String value) {
    if (!isValidName(value)) {
        throw new java.lang.IllegalArgumentException("setName(" + ((value!=null)?value:"null") + ")");
    }

    String oldValue = dSTADefinitionIndex.getName();
	dSTADefinitionIndex.setName(value);
	firePropertyChange("name", oldValue, value);
}
/**
 * Checks the index name rules described at MAX_NAME_LENGTH.
 */
private boolean isValidName(String value) {
    // Accepts 1 to 26 characters; null and empty names are rejected.
    if ((value == null) || (value.length() == 0) || (value.length() > MAX_NAME_LENGTH)) {
        return false;
    }
    if (value.indexOf(' ') != -1) {
        return false;
    }
    if (Character.isDigit(value.charAt(0))) {
        return false;
    }
    return true;
}
/**
 * @param innerData com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndex
 */
private void initialize(DSTADefinitionIndex innerData) {
	// Builds the internal list of child index columns from the server model.
	indexColumnSupport = new STADefinitionIndexColumnSupport(this, innerData.getColumnInfo());
}
protected void markChanged() {
	super.markChanged();
	// A change to an index also marks the owning definition as changed.
	if(parent != null)
		parent.markChanged();
}
public STADefinition getParent() {
	return this.parent;
}
protected void setParent(STADefinition parent) {
	this.parent = parent;
}
public String toString() {
	return getName();
}
public STADefinitionIndexColumn addColumnInfo(STADefinitionItem colDef) {
	int numColumns = getNumIndexedColumns();
	// At most MAX_COL_INFO (5) columns; with 5 present, a sixth add throws before anything is
	// created.
	if(numColumns >= STADefinitionIndex.MAX_COL_INFO)
		throw new IllegalStateException("The maximum number of columns in an index: "+numColumns+" have already been set.");
	else if(contains(colDef))
		throw new IllegalStateException("Column "+colDef.getName()+" have already been set in the index.");

	STADefinitionIndexColumn colInfo = new STADefinitionIndexColumn(this);
	colInfo.setColumn(colDef);
	indexColumnSupport.addObject(colInfo);
	return colInfo;
}
/**
 * @param columnName java.lang.String
 */
public STADefinitionIndexColumn addColumnInfo(String columnName) {
	STADefinitionItem colDef = getParent().getSTADefinitionItem(columnName);
	return addColumnInfo(colDef);
}
/**
 * @param position int
 * @param columnName java.lang.String
 */
public STADefinitionIndexColumn addColumnInfo(int position, String columnName)
{
	// This overload skips both the column-count check and the duplicate check; it is used when a
	// renamed column is re-inserted at its old position.
	STADefinitionItem colDef = getParent().getSTADefinitionItem(columnName);

	STADefinitionIndexColumn colInfo = new STADefinitionIndexColumn(this);
	colInfo.setColumn(colDef);
	// The support list ignores an object it already holds and returns false, but the new column
	// object is still returned.
	indexColumnSupport.addObject(position, colInfo);
	return colInfo;

}
public boolean contains(STADefinitionItem colDef)
{
	if (getIndexForSTADefinitionItem(colDef) != -1)
	{
		return (true);
	}
	return (false);
}
/**
 * Returns the position of the given column in this index, or -1.
 */
public int getIndexForSTADefinitionItem(STADefinitionItem colDef)
{
	List list = indexColumnSupport.getAllObjects();
	for(int i=0; i<list.size(); ++i)
	{
		STADefinitionIndexColumn colInfo = (STADefinitionIndexColumn)list.get(i);
		// Compares the column names stored in the inner data, ignoring case, so "Lot" and "LOT"
		// count as the same column.
		if(((DSTADefinitionIndexColumn)colInfo.getInnerData()).getColumn().getName().equalsIgnoreCase(((DSTADefinitionItem)colDef.getInnerData()).getName()))
		{
			return(i);
		}
	}
	return(-1);
}
/**
 * @param name java.lang.String
 */
public STADefinitionItem getSTADefinitionItem(String name) {
	return getParent().getSTADefinitionItem(name);
}
public Vector getSTADefinitionItems() {
	List rList = indexColumnSupport.getAllObjects();
	return com.lorvetro.core.utility.Utility.toVector(rList);
}
public int getNumIndexedColumns()
{
	return(indexColumnSupport.getAllObjects().size());
}
/**
 * @param index int
 */
public STADefinitionIndexColumn getSTADefinitionItemIndexInfo(int index)
{
	// Rejects anything outside 0 to 4; an index below the column count is still checked only by
	// the list itself.
	if(index < 0 || index >= MAX_COL_INFO)
		throw new java.lang.IllegalArgumentException("Only Columns "+0+" to "+ (MAX_COL_INFO - 1) +" participate in the index.");

	List list = indexColumnSupport.getAllObjects();
	return ((STADefinitionIndexColumn)list.get(index));
}
/**
 * @param index int
 */
public void removeSTADefinitionItemIndexInfo(int index)
{
	int numColumns = getNumIndexedColumns();
	// Negative indexes pass this check and are then rejected by getSTADefinitionItemIndexInfo.
	if(index >= numColumns)
		throw new IllegalStateException("Invalid column index: "+index+".  Total columns is: "+numColumns);

	indexColumnSupport.removeObject(getSTADefinitionItemIndexInfo(index));
}
/**
 * @param index int
 */
public boolean moveUpSTADefinitionItemIndexInfo(int index)
{
	boolean moved = false;

	// Row 0 cannot move up; any index that cannot move throws instead of returning false.
	if((index) > 0 && (index) < indexColumnSupport.getAllObjects().size() && index < MAX_COL_INFO)
	{
		List list = indexColumnSupport.getAllObjects();
		STADefinitionIndexColumn colInfo = (STADefinitionIndexColumn)list.get(index);
		indexColumnSupport.removeObject(colInfo);
		indexColumnSupport.addObject(index-1,colInfo);

		// The event's old and new values are positions, e.g. 3 to 2.
		firePropertyChange("ColumnInfo",index,index-1);

		moved = true;
	}
	else
		throw new IllegalArgumentException("Invalid index number : " + index);

	return moved;
}
/**
 * @param index int
 */
public boolean moveDownSTADefinitionItemIndexInfo(int index)
{
	boolean moved = false;

	List list = indexColumnSupport.getAllObjects();

	// The last column cannot move down; with 3 columns, only indexes 0 and 1 are accepted.
	if((index) >= 0 && (index) < list.size()-1 && index < (MAX_COL_INFO - 1))
	{
		STADefinitionIndexColumn colInfo = (STADefinitionIndexColumn)list.get(index);
		indexColumnSupport.removeObject(colInfo);
		indexColumnSupport.addObject(index+1,colInfo);

		firePropertyChange("ColumnInfo",index,index+1);

		moved = true;
	}
	else
		throw new IllegalArgumentException("Invalid index number : " + index);

	return moved;
}
/**
 * Keeps the index columns of this index and forwards their events.
 */
class STADefinitionIndexColumnSupport extends AbstractClientListSupport implements ClientObjectListener {

/**
 * Registers as listener on every column loaded from the inner data so their changes reach the
 * owner.
 */
STADefinitionIndexColumnSupport(STADefinitionIndex owner, DSTADefinitionIndexColumn[] objects)
{
	super(owner, objects);

	//Listen to all the index columns.
	if (this.objects != null)
	{
		for (ListIterator e = this.objects.listIterator(); e.hasNext();)
		{
			((STADefinitionIndexColumn)e.next()).addClientObjectListener(this);
		}
	}
}
protected void cleanup() {

	if(objects != null)
	{
		// Detaches from every column so the discarded support no longer gets their events.
		for (ListIterator e = objects.listIterator(); e.hasNext();)
		{
			((STADefinitionIndexColumn)e.next()).removeClientObjectListener(this);
		}
	}

	super.cleanup();
}
/**
 * @return java.lang.Object
 * @param data java.lang.Object
 */
protected Object fromInnerData(Object data)
{
	return new STADefinitionIndexColumn((DSTADefinitionIndexColumn)data,(STADefinitionIndex)owner);
}
/**
 * @return java.lang.Class
 */
protected Class getInnerType() {
	return DSTADefinitionIndexColumn.class;
}
/**
 * @return java.lang.Object
 * @param target java.lang.Object
 */
protected Object toInnerData(Object target)
{
	return ((STADefinitionIndexColumn)target).getInnerData();
}
/**
 * Inserts the object at the given position if it is not already in the list.
 */
public boolean addObject(int position, Object object)
{
	if (object != null)
	{
		if (objects == null)
		{
			objects = new Vector();
		}

		// Keeps each column at most once; adding an object already in the list changes nothing.
		if (!objects.contains(object))
		{
			objects.add(position,object);

			owner.markChanged();
			// Event 11000 is the add event that dispatch also maps to a property change with a
			// null old value.
			owner.fireClientObjectEvent(11000, object);
			setChanged(true);

			((STADefinitionIndexColumn)object).addClientObjectListener(this);
			return true;
		}
	}

	return false;
}
/**
 * When an underlying index column fires an event, we need to tell our parent that we've been
 * changed.  The parent can then handle firing the appropriate event to its listeners.
 * @param e com.lorvetro.client.event.ClientObjectEvent
 */
public void dispatch(ClientObjectEvent e) {
	setChanged(true);

	// The property name is built from the short class names of the event's parent and child,
	// joined by a dot.
	String propertyName = com.lorvetro.core.utility.Utility.stripClassName(e.getParent().getClass().getName()) + "." + com.lorvetro.core.utility.Utility.stripClassName(e.getChild().getClass().getName());
	
	switch (e.getID()) {
		// 11000 is reported as an added child and 11001 as a removed child; any other ID is passed
		// on as the event's text.
		case 11000:
			owner.firePropertyChange(propertyName, null, e.getChild());
			break;
		case 11001:
			owner.firePropertyChange(propertyName, e.getChild(), null);
			break;
		default:
			owner.firePropertyChange(propertyName, null, e.toString());
	}
}
/**
 * Remove the client object listener to the removed object to stop listening for updates.
 */
protected boolean removeObject(Object object) {

	// The listener is detached only if the object was actually in the list.
	boolean rc = super.removeObject(object);
	if(rc){
		((STADefinitionIndexColumn)object).removeClientObjectListener(this);
	}

	return rc;
}
/**
 * Returns the index column with the given name, or null.
 */
protected final Object getObject(String name) {
	if ((objects == null) || (name == null)) {
		return null;
	}

	STADefinitionIndexColumn temp;
	for (int i=0; i < objects.size(); i++) {
		temp = (STADefinitionIndexColumn)objects.get(i);
		// Matching here is case-sensitive, unlike getIndexForSTADefinitionItem.
		if (name.equals(temp.getName())) {
			return temp;
		}
	}

	return null;
}
}
}
