package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATIndexColumnInfo;
import com.lorvetro.shopflow.common.dataobjects.DATIndexDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Abstraction for AssociativeIndex meta data.  This object synchronizes and
 *  maintains meta data related to an AssociativeTable.  The index knows and
 *  keeps track of its constraints and the columns the index encapsulates.
 *
 */
public class UTIndexDefinition extends Dependent {
    /**
     * At most 5 columns can take part in an index; getATIndexColumnInfo accepts positions 0 to 4.
     */
    public static final short MAX_COL_INFO = 5;
    public static final short MAX_NAME_LENGTH = 26;
    private transient ATIndexColumnInfoSupport columnInfoSupport;
    private DATIndexDefinition datIndexDefinition;

    /**
     * Constructor for an index.
     *
     * @param parent AssociativeTable that manages this index.
     */
    protected UTIndexDefinition(UTDefinition parent) {
        // markNew is called only for an index built here, not for one wrapping existing inner
        // data.
        this(new DATIndexDefinition(), parent);
        markNew();
    }

    protected UTIndexDefinition(DATIndexDefinition datIndexDefinition,
                                UTDefinition parent) {
        super(datIndexDefinition, parent);
        this.datIndexDefinition = datIndexDefinition;
        initialize(datIndexDefinition);
    }

    // The transient column info support is rebuilt after de-serialization
    private void readObject(ObjectInputStream aInputStream)
                     throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        initialize(datIndexDefinition);
    }

    private void writeObject(ObjectOutputStream aOutputStream)
                      throws IOException {
        // Makes sure the column infos are in sync with the index definition.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Adds a ATIndexColumnInfo to the index.
     *
     * @return  The added ATIndexColumnInfo instance
     */
    public UTIndexColumnInfo addColumnInfo(UTColumnDefinition colDef) {
        UTIndexColumnInfo colInfo;
        // The limit is checked before the duplicate test, so adding to a full index fails on the
        // count even for a column already present.
        int numColumns = getNumIndexedColumns();

        if (numColumns >= MAX_COL_INFO) {
            throw new IllegalStateException("The maximum number of " +
                                            "columns in an index: " +
                                            numColumns + " have already " +
                                            "been set.");
        }

        if (contains(colDef)) {
            throw new IllegalStateException("Column " +
                                            colDef.getName() +
                                            " have already been set in the " +
                                            "index.");
        }

        colInfo = new UTIndexColumnInfo(this);
        colInfo.setColumn(colDef);
        columnInfoSupport.addObject(colInfo);
        return colInfo;
    }

    /**
     * Adds a ATIndexColumnInfo to the index.
     *
     * @param columnName name of column to add
     *
     * @return  The added ATIndexColumnInfo instance
     */
    public UTIndexColumnInfo addColumnInfo(String columnName) {
        // The name is resolved through the parent table; a null result would fail in contains.
        UTColumnDefinition colDef = ((UTDefinition) getParent()).getUTColumnDefinition(columnName);

        return addColumnInfo(colDef);
    }

    /**
     * Checks whether the passed in ATColumnDefinition is part of the index or not
     *
     * @param colDef ATColumnDefinition to check
     *
     * @return true if the ATColumnDefinition is part of the index else false
     */
    public boolean contains(UTColumnDefinition colDef) {
        if (getIndexForATColumnDefinition(colDef) != -1) {
            return true;
        }
        return false;
    }

    /**
 * Returns a ATIndexColumnInfo  at indexth position.  This is the column
 * at the indexth position that partecipates in the index.
 *
 * @param index  The index of column to be retrieved
 *
 * @return ATIndexColumnInfo   A UTColumnDefinition object
 *
 * @exception   IllegalArgumentException    Thrown where index < 0
 *  and index > 4
 */
    public UTIndexColumnInfo getATIndexColumnInfo(int index) {
        // The bound is the maximum size, not the current count, so a position between the count
        // and 4 passes this check and fails in list.get.
        if ((index < 0) || (index >= MAX_COL_INFO)) {
            throw new IllegalArgumentException("Only Columns 0 to " +
                                               ((MAX_COL_INFO) - 1) +
                                               " participate in the index.");
        }

        List list = columnInfoSupport.getAllObjects();

        return (UTIndexColumnInfo) list.get(index);
    }

    /**
     * Gets the associated columns in this index.
     *
     * @returns the associated columns in this index.
     */
    public Vector getATColumnDefinitions() {
        List objects = columnInfoSupport.getAllObjects();

        return Utility.toVector(objects);
    }

    /**
     * Gets Class type
     */
    @Override
    public String getClassType() {
        return "ATDefinition";
    }

    /**
     * Gets the constraint type for this index.
     *
     * @return constraint type
     */
    public short getConstraintType() {
        return datIndexDefinition.getConstraintType();
    }

    public final String getDescription() {
        return datIndexDefinition.getDescription();
    }

    /**
     * Given a assoiciative table column definition object , this method retrieves
     * the positional index of the associative table column
     *
     * @param colDef AttributeDescriptor whose index is to be retrieved
     */
    public int getIndexForATColumnDefinition(UTColumnDefinition colDef) {
        List list = columnInfoSupport.getAllObjects();

        for (int i = 0; i < list.size(); i++) {
            UTIndexColumnInfo colInfo = (UTIndexColumnInfo) list.get(i);

            // Matching is by identity of the inner column object, not by name or equals.
            if (((DATIndexColumnInfo) colInfo.getInnerData()).getColumn() == colDef.
                 getInnerData()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets access to the associated object that holds the data.
     *
     * @returns the underlying object associated with this instance.
     */
    @Override
    protected Object getInnerData() {
        // The column info array is written back into the inner definition on every call, so
        // serialization and saving see the current columns and their order.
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
        // Wrapping the inner array builds one UTIndexColumnInfo per entry and registers this
        // support as a listener on each.
        columnInfoSupport = new ATIndexColumnInfoSupport(this,
                                                          innerData.getColumnInfo());
    }

    /**
     * Checks whether the index indicates a unique constraint.
     *
     * @return  true if the index indicates a unique constraint, else false.
     */
    public boolean isUnique() {
        // constraint type 1 is unique
        if (datIndexDefinition.getConstraintType() ==
            1) {
            return true;
        }
        return false;
    }

    private boolean isValidName(String value) {
        // A valid name has 1 to 26 characters, no space and no leading digit; for example "1IDX"
        // and "MY IDX" fail.
        if ((value == null) || (value.length() == 0) ||
            (value.length() > MAX_NAME_LENGTH)) {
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
     * Removes a ATIndexColumnInfo from the index.
     *
     * @param index param  Position of ATIndexColumnInfo to be removed.
     */
    public void removeATIndexColumnInfo(int index) {
        int numColumns = getNumIndexedColumns();

        // Only the upper bound is checked here; a negative index fails in getATIndexColumnInfo.
        if (index >= numColumns) {
            throw new IllegalStateException("Invalid column index: " + index +
                                            ".  Total columns is: " +
                                            numColumns);
        }
        columnInfoSupport.removeObject(getATIndexColumnInfo(index));
    }

    /**
     * Moves the column info specified at index up in the column order
     * @param index the index(postion) of the ATIndexColumnInfo to move
     * @return boolean if successful returns true else false
     */
    public boolean moveUpATIndexColumnInfo(int index) {
        boolean moved = false;

        // The first column cannot move up; an index past the end fails in list.get.
        if (index > 0) {
            List list = columnInfoSupport.getAllObjects();
            UTIndexColumnInfo colInfo = (UTIndexColumnInfo) list.get(index);

            columnInfoSupport.removeObject(colInfo);
            columnInfoSupport.addObject((index - 1), colInfo);
            // I'll make the old value be the index from which the object
            // come and the new value the new index once put at new place
            firePropertyChange("ColumnInfo", index, index - 1);
            moved = true;
        }
        return moved;
    }

    /**
     * Moves the column info specified at index down in the column order
     * @param index the index(postion) of the ATIndexColumnInfo to move
     * @return boolean if successful returns true else false
     */
    public boolean moveDownATIndexColumnInfo(int index) {
        boolean moved = false;
        List list = columnInfoSupport.getAllObjects();

        // The last column cannot move down; for 3 columns only 0 and 1 can move.
        if (index < (list.size() - 1)) {
            UTIndexColumnInfo colInfo = (UTIndexColumnInfo) list.get(index);

            columnInfoSupport.removeObject(colInfo);
            columnInfoSupport.addObject((index + 1), colInfo);
            // I'll make the old value be the index from which the object
            // come and the new value the new index once put at new place
            firePropertyChange("ColumnInfo", index, index + 1);
            moved = true;
        }
        return moved;
    }

    /**
     * Sets index description
     *
     * @param value String
     */
    public final void setDescription(String value) {
        String oldValue = getDescription();

        datIndexDefinition.setDescription(value);
        firePropertyChange("description", oldValue, value);
    }

    protected void setInnerData(DATIndexDefinition innerData) {
        super.setInnerData(innerData);
        // Listeners on the old column infos are removed before the support is replaced, so the old
        // objects no longer report to this index.
        if (datIndexDefinition != null) {
            columnInfoSupport.cleanup();
            columnInfoSupport = null;
        }
        datIndexDefinition = innerData;
        if (datIndexDefinition != null) {
            initialize(datIndexDefinition);
        }
    }

    /**
     * Sets index name.
     *
     * @param value param String
     */
    @Override
    public void setName(String value) {
        if (!isValidName(value)) {
            throw new IllegalArgumentException("setName(" +
                                ((value != null) ? value : "null") +
                                ")");
        }
        String oldValue = datIndexDefinition.getName();

        datIndexDefinition.setName(value);
        firePropertyChange("name", oldValue, value);
    }

    /**
     * Indicates that the index constraint is unique.
     */
    public void setUnique(boolean unique) {
        short oldValue = datIndexDefinition.getConstraintType();
        short value = ((unique) ? (short) 1
                                    : (short) 0);
        datIndexDefinition.setConstraintType(value);
        firePropertyChange("unique", oldValue, value);
    }

    class ATIndexColumnInfoSupport extends AbstractClientListSupport implements ClientObjectListener {
        ATIndexColumnInfoSupport(UTIndexDefinition owner,
                                 DATIndexColumnInfo[] objects) {
            super(owner, objects);
            // objects is filled by the superclass from the inner array, so listeners are attached
            // only after super runs.
            if (this.objects != null) {
                ListIterator iter = this.objects.listIterator();

                while (iter.hasNext()) {
                    ((UTIndexColumnInfo) iter.next()).addClientObjectListener(this);
                }
            }
        }

        @Override
        protected void cleanup() {
            if (objects != null) {
                ListIterator iter = objects.listIterator();

                while (iter.hasNext()) {
                    ((UTIndexColumnInfo) iter.next()).removeClientObjectListener(this);
                }
            }
            super.cleanup();
        }

        @Override
        protected Object fromInnerData(Object data) {
            return new UTIndexColumnInfo((DATIndexColumnInfo) data,
                                               (UTIndexDefinition) owner);
        }

        @Override
        protected Class getInnerType() {
            return DATIndexColumnInfo.class;
        }

        @Override
        protected Object toInnerData(Object target) {
            return ((UTIndexColumnInfo) target).getInnerData();
        }

        public boolean addObject(int position,
                                 Object object) {
            if (object != null) {
                // The list is built on the first add when it started empty.
                if (objects == null) {
                    objects = new Vector();
                }
                // A column info already in the list is not added twice and the call returns false.
                if (!objects.contains(object)) {
                    objects.add(position, object);
                    owner.markChanged();
                    // 11000: object added event
                    owner.fireClientObjectEvent(11000,
                                                object);
                    setChanged(true);
                    ((UTIndexColumnInfo) object).addClientObjectListener(this);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void dispatch(ClientObjectEvent e) {
            // Any event from a column info marks the list changed, whatever its type.
            setChanged(true);

            String propertyName = Utility.stripClassName(e.getParent().
                                                         getClass().getName()) +
                                  "." +
                                  Utility.stripClassName(e.getChild().getClass().
                                                         getName());

            switch (e.getID()) {
            case 11000: // object added
                owner.firePropertyChange(propertyName, null, e.getChild());
                break;
            case 11001: // object removed
                owner.firePropertyChange(propertyName, e.getChild(), null);
                break;
            default:
                owner.firePropertyChange(propertyName, null, e.toString());
            }
        }

        @Override
        protected boolean removeObject(Object object) {
            boolean removed = super.removeObject(object);

            // The listener is removed only when the object was actually in the list.
            if (removed) {
                ((UTIndexColumnInfo) object).removeClientObjectListener(this);
            }
            return removed;
        }

        @Override
        protected final Object getObject(String name) {
            if ((objects == null) || name == null) {
                return null;
            } else {
                for (int i = 0; i < objects.size(); i++) {
                    UTIndexColumnInfo temp = (UTIndexColumnInfo) objects.get(i);

                    // Matching is by column name; a column info with no column set would throw in
                    // getName.
                    if (name.equals(temp.getName())) {
                        return temp;
                    }
                }
                return null;
            }
        }
    }

    /**
     * Gets the ATColumnDefinition for the column name
     *
     * @param name name of the column
     * @return ATColumnDefinition
     */
    public UTColumnDefinition getATColumnDefinition(String name) {
        return ((UTDefinition) getParent()).getUTColumnDefinition(name);
    }
}
