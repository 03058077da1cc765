/*
 * Manages one index of an STADefinition: its name, its description and an ordered list of columns,
 * each a STADefinitionIndexColumn that refers to one of the parent's STADefinitionItems. The
 * column list lives in a transient STADefinitionIndexColumnSupport built from the data object's
 * column info. getInnerData copies that list back into the data object, so writeObject calls it
 * before serializing and readObject rebuilds the support afterwards. Adding a column marks this
 * index and its parent changed, and events from the columns are passed on as property changes on
 * this index.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndex;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndexColumn;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class STADefinitionIndex extends com.lorvetro.compatibility.client.Keyed implements java.io.Serializable
{
   //Public Constants
   public static final short MAX_COLUMN = 10;   
   /**
    * The column limit used by addColumnInfo(STADefinitionItem) and by the bounds checks in the
    * fetch and move methods.
    */
   public static final short MAX_COL_INFO = 5;
   /**
    * The longest name isValidName accepts: a 26-character name passes and a 27-character name is
    * rejected.
    */
   public static final short MAX_NAME_LENGTH = 26;
   
   //Member Variables
   private DSTADefinitionIndex dSTADefinitionIndex; 
   private STADefinition parent;  
   /**
    * Transient, so it must be rebuilt by initialize after construction, after readObject and in
    * setInnerData. It holds the current columns until getInnerData writes them back.
    */
   private transient STADefinitionIndexColumnSupport indexColumnSupport;

/**
 * Constructor
 */
protected STADefinitionIndex(STADefinition parent)
{
	this(parent, new DSTADefinitionIndex());
	// Only this constructor marks the index new, because its data object has just been created
	// rather than taken from stored data.
	markNew();
}
/**
 * Constructor.
 */
protected STADefinitionIndex(STADefinition parent, DSTADefinitionIndex definitionIndex)
{
	// The server comes from the parent, or is null when the index has no parent.
	super(definitionIndex, (parent != null ? parent.getServer() : null));
	this.parent = parent;
	dSTADefinitionIndex = definitionIndex;

	// Runs after the field is set, so the column support wraps this data object's column info.
	initialize(definitionIndex);
}



/**
 * readObject
 */
private void readObject(java.io.ObjectInputStream aInputStream) 
		throws ClassNotFoundException, java.io.IOException
{
	aInputStream.defaultReadObject();
	// The transient column support comes back null after deserialization, so it is rebuilt from
	// the restored data object.
	initialize(dSTADefinitionIndex);
}

/**
 * writeObject
 */
private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
{
	// Copies the live column list into dSTADefinitionIndex so that default serialization writes
	// the current columns.
	getInnerData();
	aOutputStream.defaultWriteObject();
}
public String getClassType()
{
	return "STADefinitionIndex";
}

public final String getDescription( )
{
	return dSTADefinitionIndex.getDescription();
}

protected Object getInnerData()
{
	super.getInnerData();
	// Replaces the data object's column info with the support's current columns, so the returned
	// object reflects every add, remove and move.
	dSTADefinitionIndex.setColumnInfo(
		 (DSTADefinitionIndexColumn[]) indexColumnSupport.getInnerData());
			
	return dSTADefinitionIndex;
}
protected void setInnerData(DSTADefinitionIndex data)
{
	super.setInnerData(data);
	
	if (data != null) 
	{
		// The old support stops listening to its columns before it is dropped. This happens only
		// when new data is supplied.
		indexColumnSupport.cleanup();
		indexColumnSupport = null;
	}

	dSTADefinitionIndex = data;
	
	if (dSTADefinitionIndex != null) 
	{
		initialize(dSTADefinitionIndex);
		// Listeners are told only after the new support exists, so they see the new columns.
		fireRefreshed();
	}
}
public final void setDescription( String description )
{
	String old = getDescription();
	dSTADefinitionIndex.setDescription(description);
	firePropertyChange("description", old, description);
}

public void setName(String name) 
{
   // An invalid name throws IllegalArgumentException whose message holds the name, or "null".
   // Nothing changes and no event fires.
   if(!isValidName(name)) 
   {
		String errMsg = "";
		if(name == null) 
		{
			errMsg += "null";
		}
		else
		{
			errMsg += name;
		}
		IllegalArgumentException ex = new IllegalArgumentException(
			 "setName(" + errMsg + ")");
		throw ex;
   }
   String old = dSTADefinitionIndex.getName();
   dSTADefinitionIndex.setName(name);
   firePropertyChange("name", old, name);
}

   /**
    * For example, "ORDER_KEY" passes, while "", "ORDER KEY", "2ND_KEY" and any name longer than 26
    * characters fail.
    */
   private boolean isValidName(String name) 
   {
	  // Check if the name conforms to the rules provided.
	  // 1. It shld not be null nor length zero.
	  // 2. Must not exceed length MAX_NAME_LENGTH.
	  // 3. Must not have white space.
	  // 4. Must not start with a number.

		//	Rule # 1 and 2.
		if (name == null || name.length() == 0
		 || name.length() > MAX_NAME_LENGTH)
			 return (false);

		//	Rule # 3.
		if (name.indexOf(' ') != -1)
			return (false);

		//	Rule # 4.
		if (Character.isDigit(name.charAt(0)))
			return (false);

		return (true);  
   }
private void initialize(DSTADefinitionIndex data)
{
	// The new support registers itself as a listener on each column it wraps.
	indexColumnSupport = new STADefinitionIndexColumnSupport(this, data.getColumnInfo());
}

protected void markChanged()
{
	super.markChanged();
	// Passes the change up so the enclosing STADefinition is also seen as modified.
	if (parent != null) parent.markChanged();
}
	public STADefinition getParent()
	{
		return parent;
	}

protected void setParent(STADefinition newSTADef)
{
	parent = newSTADef;
}
public String toString()
{
    return getName();
}

	/**
	 * Add the specified STADefinitionItem column to
	 * this Index.
	 */
	public STADefinitionIndexColumn addColumnInfo(
		 STADefinitionItem colDef)
	{
		// The count is checked before the duplicate test. With 5 columns already set, any further
		// add throws IllegalStateException.
		int numColumns = getNumIndexedColumns(); 

		if (numColumns >= MAX_COL_INFO)
		{
			throw new IllegalStateException(
				 "The maximum number of columns in an index: " + numColumns
				 + " have already been set.");
		}
		
		// Duplicates are matched by item name ignoring case, so "Qty" clashes with "QTY".
		if (contains(colDef))
		{
			throw new IllegalStateException(
				 "Column " + colDef.getName() + " have already been set in the index.");
		}

		STADefinitionIndexColumn colInfo =
			 new STADefinitionIndexColumn(this);
		colInfo.setColumn(colDef);
		indexColumnSupport.addObject(colInfo);
		return colInfo;
	}

	public STADefinitionIndexColumn addColumnInfo(String columnName)
	{
		STADefinitionItem colDef = getParent().getSTADefinitionItem(columnName);

		return addColumnInfo(colDef);
	}

	/**
	 * Unlike the other overloads, this one does no count or duplicate check. It inserts at the
	 * given position, shifting later columns right. STADefinitionItem uses it to put a renamed
	 * column back in its old slot.
	 */
	public STADefinitionIndexColumn addColumnInfo(int position, String columnName)
	{
		STADefinitionItem colDef = getParent().getSTADefinitionItem(columnName);

		 STADefinitionIndexColumn colInfo =
			 new STADefinitionIndexColumn(this);
		 colInfo.setColumn(colDef);
		 indexColumnSupport.addObject(position, colInfo);
		 return colInfo;
	}

	/**
	 * Check if an STADefinitionItem is already present in
	 * this Index.
	 */
	public boolean contains(STADefinitionItem colDef)
	{
		return getIndexForSTADefinitionItem(colDef) != -1;
	}

	/**
	 * Retrieve the position in the index of a particular column,
	 * matched by name; -1 if it does not participate.
	 */
	public int getIndexForSTADefinitionItem(STADefinitionItem colDef)
	{
		// A linear scan, so the returned value is the column's position in the index order.
		List lst = indexColumnSupport.getAllObjects();

		for (int i = 0; i < lst.size(); i++)
		{
			STADefinitionIndexColumn colInfo = (STADefinitionIndexColumn)lst.get(i);
			// Compares the stored column's item name with colDef's data name, ignoring case.
			if (((DSTADefinitionIndexColumn)colInfo.getInnerData())
					.getColumn().getName().equalsIgnoreCase(((DSTADefinitionItem)colDef.getInnerData()).getName()))
				return i;
		}

		return -1;
	}

	/**
	 * Get the STADefinitionItem for a particular column.
	 */
	public STADefinitionItem getSTADefinitionItem(String columnName)
	{
		return getParent().getSTADefinitionItem(columnName);
	}


   public Vector getSTADefinitionItems() 
   {
	  List rList = indexColumnSupport.getAllObjects();
	  return com.lorvetro.core.utility.Utility.toVector(rList);
   }


	/**
	 * Get the number of participating columns in this index.
	 */
	public int getNumIndexedColumns()
	{
		return indexColumnSupport.getAllObjects().size();
	}
	public STADefinitionIndexColumn getSTADefinitionItemIndexInfo(int index)
	{
		// The bound is MAX_COL_INFO, not the list size. With 3 columns, index 4 passes this check
		// and List.get then throws IndexOutOfBoundsException.
		if (index < 0 || index >= MAX_COL_INFO)
			throw new IllegalArgumentException(
				 "Only Columns 0 to " + (MAX_COL_INFO -1)  + " participate in the index.");

		List lst = indexColumnSupport.getAllObjects();
		STADefinitionIndexColumn column = 
			(STADefinitionIndexColumn)lst.get(index);
		return column;
	}
	public void removeSTADefinitionItemIndexInfo(int index)
	{
		int numColumns = getNumIndexedColumns();

		// Only the upper bound is checked here. A negative index reaches
		// getSTADefinitionItemIndexInfo, which throws IllegalArgumentException.
		if (index >= numColumns)
		{
			throw new IllegalStateException(
				 "Invalid column index: " + index + ".  Total columns is: "
				 + numColumns);
		}

		indexColumnSupport.removeObject(getSTADefinitionItemIndexInfo(index));
	}

	 /**
	  * Move the specified Column up in the index.
	  */
	 public boolean moveUpSTADefinitionItemIndexInfo(int index)
	 {
		 boolean moved = false;


		 // Check if it is a valid index.
		 if (index > 0 && 
			 index < indexColumnSupport.getAllObjects().size()
			 && index < MAX_COL_INFO) 
		 {
			List list = indexColumnSupport.getAllObjects();
			STADefinitionIndexColumn colInfo = (STADefinitionIndexColumn)list.get(index);

			// Removing and then reinserting one slot earlier swaps the column with its
			// predecessor. For example, index 2 goes to 1, and the change fires as ColumnInfo with
			// values 2 and 1.
			indexColumnSupport.removeObject(colInfo);
			indexColumnSupport.addObject(index-1, colInfo);
	
			firePropertyChange("ColumnInfo", index, (index -1));

			moved = true;
		 }
		 else 
		 {
			throw new IllegalArgumentException("Invalid index number : " + index);
		 }
	
		 return moved;
	 }

	 /**
	  * Move the specified Column down in the index.
	  */
	 public boolean moveDownSTADefinitionItemIndexInfo(int index)
	 {
		 boolean moved = false;
		 List list = indexColumnSupport.getAllObjects();

		 // Check if it is a valid index.
		 if (index >= 0 && 
			 index < (list.size() - 1)
			 && index < (MAX_COL_INFO -1)) 
		 {
			STADefinitionIndexColumn colInfo = (STADefinitionIndexColumn)list.get(index);

			indexColumnSupport.removeObject(colInfo);
			// The column is reinserted one slot later, and the change fires as ColumnInfo with
			// values index and index+1.
			indexColumnSupport.addObject(index + 1, colInfo);

			firePropertyChange("ColumnInfo", index, (index + 1));

			moved = true;
		 }
		 else
		 {
			throw new IllegalArgumentException("Invalid index number : " + index);
		 }
 
		 return moved;
	 }

/**
 * Holds the index's column list and listens to every column, turning column events into property
 * changes on the owning index.
 */
class STADefinitionIndexColumnSupport extends AbstractClientListSupport implements ClientObjectListener {

/**
 * clientObjectSupport constructor comment.
 * @param owner com.lorvetro.compatibility.client.AbstractClient
 * @param objects java.lang.Object[]
 */
STADefinitionIndexColumnSupport(STADefinitionIndex owner, DSTADefinitionIndexColumn[] objects) {
	super(owner, objects);

	// Registers on each column already held, so events from those columns reach dispatch.
	if(this.objects != null) 
	{
		for (ListIterator e = this.objects.listIterator(); e.hasNext(); ) 
		{
			((STADefinitionIndexColumn)e.next()).addClientObjectListener(this);
		}
	}
}
protected void cleanup() 
{
    if(objects != null) 
    {
        for (ListIterator e = objects.listIterator(); e.hasNext(); ) 
        {
            ((STADefinitionIndexColumn)e.next()).removeClientObjectListener(this);
        }
    }

    super.cleanup();
}
protected Object fromInnerData(Object innerData) 
{
	return new STADefinitionIndexColumn((DSTADefinitionIndexColumn)innerData, (STADefinitionIndex)owner);
}
protected Class getInnerType() 
{
	return DSTADefinitionIndexColumn.class;
}
protected Object toInnerData(Object object) 
{
	return ((STADefinitionIndexColumn)object).getInnerData();
}

public boolean addObject(int index, Object object) 
{
	boolean rc = false;
    if (object != null) 
    {
    	if(objects == null) 
        {
    		objects = new Vector();
    	}

    	// An object equal to one already in the list is ignored and the method returns false, with
    	// no event.
    	if(!objects.contains(object)) 
        {
    		// Vector.add requires 0 <= index <= size, or it throws ArrayIndexOutOfBoundsException.
    		objects.add(index, object);
    		owner.markChanged();
    		// 11000: object added event
    		owner.fireClientObjectEvent(11000, object);
    		setChanged(true);
    		((STADefinitionIndexColumn)object).addClientObjectListener(this);
    		rc = true;
    	}
    }
    
    return rc;
}
public void dispatch(ClientObjectEvent e) 
{
	setChanged(true);
	// The property name joins the stripped class names of the event's parent and child with a dot.
	String propertyName = com.lorvetro.core.utility.Utility.stripClassName(e.getParent().getClass().getName()) + "." + com.lorvetro.core.utility.Utility.stripClassName(e.getChild().getClass().getName());

	switch(e.getID()) 
	{
	// For 11000 the child is sent as the new value, for 11001 as the old value, and for any other
	// ID the event's string form is sent as the new value.
	case 11000:
	{
		owner.firePropertyChange(propertyName, null, e.getChild());
		break;
	}
	case 11001:
	{
		owner.firePropertyChange(propertyName, e.getChild(), null);
		break;
	}
	default :
		owner.firePropertyChange(propertyName, null, e.toString());
	}
}


protected boolean removeObject(Object object) 
{
	// The listener is removed only if the superclass actually removed the object.
	boolean rc = super.removeObject(object);

	if (rc)
		((STADefinitionIndexColumn)object).removeClientObjectListener(this);

	return rc;
}
protected final Object getObject(String name) {
	Object rc = null;
	if(objects != null && name != null) 
	{
		for(int i = 0; i < objects.size(); i++) {
			STADefinitionIndexColumn temp = (STADefinitionIndexColumn)objects.get(i);
			// Matches the column name exactly, with case, unlike getIndexForSTADefinitionItem,
			// which ignores case.
			if(name.equals(temp.getName()) ) {
				rc = temp;
				break;
			}
		}
	}
	return rc;
}
}
}
