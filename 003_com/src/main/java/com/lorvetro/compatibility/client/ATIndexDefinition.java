/*
 * Wraps a DATIndexDefinition data object as an index definition owned by an ATDefinition, and
 * exposes its name, description, unique flag and an ordered list of indexed columns. Column
 * entries are held as ATIndexColumnInfo wrappers in an inner list support. That support is rebuilt
 * from the data object's column array on construction, deserialization and setInnerData, and
 * getInnerData writes it back into that array. Setters update the data object and then fire a
 * property change. The support also listens to each column entry and passes its events on as
 * property changes of the owner.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATIndexColumnInfo;
import com.lorvetro.shopflow.common.dataobjects.DATIndexDefinition;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ATIndexDefinition extends Dependent {
	/**
	 * Caps the number of columns addColumnInfo accepts and bounds the index range that
	 * getATIndexColumnInfo checks.
	 */
	public static final short MAX_COL_INFO = 5;
	/**
	 * Upper length limit enforced by isValidName.
	 */
	public static final short MAX_NAME_LENGTH = 26;

	/**
	 * Converts between raw DATIndexColumnInfo entries and ATIndexColumnInfo wrappers, and
	 * registers itself as a listener on every wrapper it holds.
	 */
	class ATIndexColumnInfoSupport extends AbstractClientListSupport implements ClientObjectListener {
		ATIndexColumnInfoSupport(ATIndexDefinition owner, DATIndexColumnInfo[] objects) {
			super(owner, objects);

			// The list filled by the superclass can be null, and then there is nothing to listen
			// to.
			if (this.objects != null) {
				for (ListIterator e = this.objects.listIterator(); e.hasNext();)
					((ATIndexColumnInfo) e.next()).addClientObjectListener(this);
			}
		}

		/**
		 * Detaches from every held entry before the superclass cleanup; setInnerData calls this
		 * before discarding the support.
		 */
		protected void cleanup() {
			if (objects != null) {
				for (ListIterator e = objects.listIterator(); e.hasNext();)
					((ATIndexColumnInfo) e.next()).removeClientObjectListener(this);
			}

			super.cleanup();
		}

		protected Object fromInnerData(Object data) {
			return new ATIndexColumnInfo((DATIndexColumnInfo) data, (ATIndexDefinition) owner);
		}

		protected Class getInnerType() {
			return DATIndexColumnInfo.class;
		}

		protected Object toInnerData(Object target) {
			return ((ATIndexColumnInfo) target).getInnerData();
		}

		/**
		 * Null and already-contained objects return false and change nothing. On insert it marks
		 * the owner changed, fires event 11000 with the object, flags the list changed and starts
		 * listening. The position must lie within 0..size, or the list throws.
		 */
		public boolean addObject(int position, Object object) {
			if (object != null) {
				if (objects == null)
					objects = new Vector();

				if (!objects.contains(object)) {
					objects.add(position, object);
					owner.markChanged();
					owner.fireClientObjectEvent(11000, object);
					setChanged(true);
					((ATIndexColumnInfo) object).addClientObjectListener(this);
					return true;
				}
			}

			return false;
		}

		public void dispatch(ClientObjectEvent e) {
			setChanged(true);
			// The property name joins the simple class names of the event's parent and child with
			// a dot.
			String propertyName = com.lorvetro.core.utility.Utility.stripClassName(e.getParent().getClass().getName()) + "."
					+ com.lorvetro.core.utility.Utility.stripClassName(e.getChild().getClass().getName());

			switch (e.getID()) {
				// 11000 (fired by addObject) reports the child as the new value; 11001 reports it
				// as the old value; any other ID passes the event's text as the new value.
				case 11000 :
					owner.firePropertyChange(propertyName, null, e.getChild());
					break;
				case 11001 :
					owner.firePropertyChange(propertyName, e.getChild(), null);
					break;
				default :
					owner.firePropertyChange(propertyName, null, e.toString());
					break;
			}
		}

		protected boolean removeObject(Object object) {
			boolean rc = super.removeObject(object);
			// The listener is detached only when the superclass actually removed the object.
			if (rc) ((ATIndexColumnInfo) object).removeClientObjectListener(this);
			return rc;
		}

		/**
		 * Linear search by name that returns the first match, or null when the name or the list is
		 * null.
		 */
		protected final Object getObject(String name) {
			if ((objects != null) && (name != null)) {
				for (int i = 0; i < objects.size(); i++) {
					ATIndexColumnInfo temp = ((ATIndexColumnInfo) objects.get(i));

					if (name.equals(temp.getName()))
						return temp;
				}
			}

			return null;
		}
	}

	/**
	 * Not serialized; readObject rebuilds it from datIndexDefinition.
	 */
	private transient ATIndexColumnInfoSupport columnInfoSupport;
	private DATIndexDefinition datIndexDefinition;

	protected ATIndexDefinition(ATDefinition parent) {
		this(new DATIndexDefinition(), parent);
		// A blank data object is created and the definition is flagged as new.
		markNew();
	}

	protected ATIndexDefinition(DATIndexDefinition datIndexDefinition, ATDefinition parent) {
		super(datIndexDefinition, parent);

		this.datIndexDefinition = datIndexDefinition;

		// Must follow the field assignment, because initialize reads the column array from the
		// data object.
		initialize(datIndexDefinition);
	}

	private void readObject(java.io.ObjectInputStream aInputStream) throws java.lang.ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
		initialize(datIndexDefinition);
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		// Syncs the column wrappers into datIndexDefinition first, so the default serialization
		// writes the current column array.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Throws IllegalStateException when five columns are already set (numColumns 5 >= 5) or when
	 * the column is already present; otherwise it appends a new entry at the end of the list.
	 */
	public ATIndexColumnInfo addColumnInfo(ATColumnDefinition colDef) {
		int numColumns = getNumIndexedColumns();
		if (numColumns >= MAX_COL_INFO)
			throw new IllegalStateException("The maximum number of columns in an index: " + numColumns + " have already been set.");
		if (contains(colDef))
			throw new IllegalStateException("Column " + colDef.getName() + " have already been set in the index.");

		ATIndexColumnInfo colInfo = new ATIndexColumnInfo(this);
		colInfo.setColumn(colDef);
		columnInfoSupport.addObject(colInfo);

		return colInfo;
	}

	public ATIndexColumnInfo addColumnInfo(String columnName) {
		// Resolves the column by name through the parent ATDefinition.
		ATColumnDefinition colDef = ((ATDefinition) getParent()).getATColumnDefinition(columnName);
		return addColumnInfo(colDef);
	}

	public boolean contains(ATColumnDefinition colDef) {
		return (getIndexForATColumnDefinition(colDef) == -1) ? false : true;
	}

	public ATIndexColumnInfo getATIndexColumnInfo(int index) {
		// The check is against MAX_COL_INFO, not the current count: with two columns, index 3
		// passes here but fails in the list's own bounds check.
		if (index < 0 || index >= MAX_COL_INFO)
			throw new IllegalArgumentException("Only Columns 0 to " + (MAX_COL_INFO -1) + " participate in the index.");
		List list = columnInfoSupport.getAllObjects();
		return (ATIndexColumnInfo) list.get(index);
	}

	/**
	 * The returned Vector holds the ATIndexColumnInfo entries, not ATColumnDefinition objects.
	 */
	public Vector getATColumnDefinitions() {
		List rList = columnInfoSupport.getAllObjects();
		return com.lorvetro.core.utility.Utility.toVector(rList);
	}

	public String getClassType() {
		return "ATDefinition";
	}

	public short getConstraintType() {
		return datIndexDefinition.getConstraintType();
	}

	public final String getDescription() {
		return datIndexDefinition.getDescription();
	}

	public int getIndexForATColumnDefinition(ATColumnDefinition colDef) {
		List list = columnInfoSupport.getAllObjects();
		int i = 0;
		for (i = 0; i < list.size(); i++) {
			ATIndexColumnInfo colInfo = (ATIndexColumnInfo) list.get(i);
			// Compares by reference the raw column held in each entry with the inner data of
			// colDef; returns the first matching position.
			if (((DATIndexColumnInfo) colInfo.getInnerData()).getColumn() == colDef.getInnerData())
				return i;
		}
		return -1;

	}

	protected Object getInnerData() {
		// Lets the superclass sync first, then stores the wrappers' raw entries as the data
		// object's column array.
		super.getInnerData();

		datIndexDefinition.setColumnInfo((DATIndexColumnInfo[]) columnInfoSupport.getInnerData());

		return datIndexDefinition;
	}

	public final Time getLastModifiedTime() {
		return toTime(datIndexDefinition.getLastModifiedTime());
	}

	public int getNumIndexedColumns() {
		return columnInfoSupport.getAllObjects().size();
	}

	private void initialize(DATIndexDefinition innerData) {
		columnInfoSupport = new ATIndexColumnInfoSupport(this, innerData.getColumnInfo());
	}

	public boolean isUnique() {
		// Constraint type 1 means unique; setUnique writes 1 or 0.
		return datIndexDefinition.getConstraintType() == 1 ? true : false;
	}

	private boolean isValidName(String value) {
		// A name must be 1 to 26 characters long, contain no space and not start with a digit:
		// "IX_ORDER" passes, while "1IX" and "my ix" fail.
		if (value == null || value.length() == 0 || value.length() > MAX_NAME_LENGTH) return false;
		if (value.indexOf(' ') != -1) return false;
		if (Character.isDigit(value.charAt(0))) return false;
		return true;
	}

	public void removeATIndexColumnInfo(int index) {
		int numColumns = getNumIndexedColumns();
		// Only the upper bound is checked here; a negative index is rejected by
		// getATIndexColumnInfo.
		if (index >= numColumns)
			throw new IllegalStateException("Invalid column index: " + index + ".  Total columns is: " + numColumns);
		columnInfoSupport.removeObject(getATIndexColumnInfo(index));
	}

	public boolean moveUpATIndexColumnInfo(int index) {
		boolean moved = false;
		// Index 0 cannot move up and returns false. For index 2, the entry is removed and
		// reinserted at 1; the reinsertion fires the add event before the "ColumnInfo" change
		// event.
		if (index > 0) {
			List list = columnInfoSupport.getAllObjects();
			ATIndexColumnInfo colInfo = (ATIndexColumnInfo) list.get(index);
			columnInfoSupport.removeObject(colInfo);
			columnInfoSupport.addObject((index - 1), colInfo);
			firePropertyChange("ColumnInfo", index, (index - 1));
			moved = true;
		}
		return moved;
	}

	public boolean moveDownATIndexColumnInfo(int index) {
		boolean moved = false;
		List list = columnInfoSupport.getAllObjects();
		// The last position cannot move down: with 3 entries, index 1 moves to 2, but index 2
		// returns false.
		if (index < list.size() - 1) {
			ATIndexColumnInfo colInfo = (ATIndexColumnInfo) list.get(index);
			columnInfoSupport.removeObject(colInfo);
			columnInfoSupport.addObject((index + 1), colInfo);
			firePropertyChange("ColumnInfo", index, (index + 1));
			moved = true;
		}
		return moved;
	}

	public final void setDescription(String value) {
		String oldValue = getDescription();
		datIndexDefinition.setDescription(value);
		firePropertyChange("description", oldValue, value);
	}

	protected void setInnerData(DATIndexDefinition innerData) {
		super.setInnerData(innerData);

		// The old support is cleaned up only when a data object was set; a null innerData leaves
		// the support null.
		if (datIndexDefinition != null) {
			columnInfoSupport.cleanup();
			columnInfoSupport = null;
		}

		datIndexDefinition = innerData;

		if (datIndexDefinition != null) initialize(datIndexDefinition);
	}

	public void setName(String value) {
		if (!isValidName(value)) throw new IllegalArgumentException("setName(" + (value != null ? value : "null") + ")");
		String oldValue = datIndexDefinition.getName();
		datIndexDefinition.setName(value);
		firePropertyChange("name", oldValue, value);
	}

	public void setUnique(boolean unique) {
		short oldValue = datIndexDefinition.getConstraintType();
		short value = unique ? (short) 1 : (short) 0;
		datIndexDefinition.setConstraintType(value);
		firePropertyChange("unique", oldValue, value);
	}

	/**
	 * This method finds a column definition for the given name.
	 * 
	 * @param name The name of the column.
	 * @return ATColumnDefinition The corresponding column definition.
	 */
	public ATColumnDefinition getATColumnDefinition(String name) {
		return ((ATDefinition) getParent()).getATColumnDefinition(name);
	}
}
