package com.lorvetro.activity.editor;

import com.lorvetro.activity.IActivityConfiguration;
import com.lorvetro.activity.ItemDescriptor;

import java.awt.Frame;
import java.beans.PropertyEditor;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * <P>
 * Presents data from an ItemPane in a tabular fashion.
 */
public class ItemPaneTableModel extends ItemTableModel {

    // /////////////////////////////////////////////////////////////////////////////
    // CONSTANTS
    // /////////////////////////////////////////////////////////////////////////////
    /** The column containing the string name of the description. */
    public final static int COL_NAME = 0;
    /** The column containing the value for the property. */
    public final static int COL_VALUE = COL_NAME + 1;
    /** Comparator used to sort items. */
    private static ItemDescriptorComparator comparator = new ItemDescriptorComparator();
    /** The number of columns required for the model. */
    private static final int NUM_COLUMNS = COL_VALUE + 1;
    /** No stored state representing the need to sort the table. */
    public static final int SORT_DEF = 0;
    /** Indicates the names of the items are sorted. */
    public static final int SORT_NAME = SORT_DEF + 1;
    /** Indicates that the items are sorted by type. */
    public static final int SORT_TYPE = SORT_NAME + 1;

    // /////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    // /////////////////////////////////////////////////////////////////////////////
    /** The configuration that implement the activity that we're checking out. */
    private IActivityConfiguration activity;
    /** The itemPane displaying the data for which this is the model. */
    private ItemPane itemPane;
    /** The ItemPaneOwner implemented by the object using this model. */
    private IItemPaneOwner itemPaneOwner = null;

    // /////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    // /////////////////////////////////////////////////////////////////////////////
    public ItemPaneTableModel() {}

    /**
     * Initialises the model to display the properties of the given activity.
     * @param activity the activity whose properties are to be displayed.
     * @param itemType the cell property (INPUT, OUTPUT or PROPERTY).
     */
    public ItemPaneTableModel(IActivityConfiguration activity, int itemType) {
        // Goes through the no-argument constructor so any later setup there also applies to this
        // one.
        this();
        // Loads and sorts the descriptors immediately; no listeners can be attached yet at this
        // point.
        setActivity(activity, itemType);
    }

    // /////////////////////////////////////////////////////////////////////////////
    // HELPER METHODS
    // /////////////////////////////////////////////////////////////////////////////
    /**
     * Provides the item descriptor for the specified row.
     * @param row the row in the table.
     * @return the field description.
     */
    protected ItemDescriptor getItemDescriptor(int row) {
        // The row must be in the range 0 to getRowCount()-1 and descriptors must already be set,
        // otherwise this throws.
        return descriptors[row];
    }

    /**
     * Provides the item descriptor for the specified item.
     * @param rowIndex the row in the table.
     * @param columnIndex the column.
     * @return the field description.
     */
    protected ItemDescriptor getItemDescriptor(int rowIndex, int columnIndex) {
        // The column is ignored; every cell in a row maps to the same descriptor.
        return descriptors[rowIndex];
    }

    // //////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    // /////////////////////////////////////////////////////////////////////////////
    /** Returns the number of columns allocated for this table model. */
    public int getColumnCount() {
        // Two columns: the property name and its value.
        return NUM_COLUMNS;
    }

    /**
     *Returns the object that wants to know if the value of an ItemPanel
     * property is changed.
     * @return the object that wants to know about property changes.
     */
    public IItemPaneOwner getItemPaneOwner() {
        return itemPaneOwner;
    }

    /**
     * Retrieves the activity for the specified row and column.
     * @param rowIndex this parameter is not presently used.
     * @param columnIndex this parameter is not presently used.
     * @return the activity.
     */
    protected IActivityConfiguration getActivity(int rowIndex, int columnIndex) {
        // Both arguments are ignored; every cell belongs to the single current activity.
        return activity;
    }

    /**
     * Retrieves a property editor for the given row. If the property editor has a
     * custom component then this will be placed in a row in the table.
     * @param row the row for which the editor will be retrieved.
     * @return the property editor.
     */
    protected PropertyEditor getPropertyEditor(int row) {
        // The lookup goes by descriptor, so a row index must refer to the current, already sorted
        // array.
        return getPropertyEditor(getItemDescriptor(row));
    }

    /**
     * Returns the number of rows the table will have based on the number of
     * properties that need to be displayed for a property editor.
     * @return the number of rows.
     */
    public int getRowCount() {
        // Zero rows until an activity has been loaded.
        return (descriptors != null ? descriptors.length : 0);
    }

    /** Returns the name of the property (ItemDescriptor) for column 0. */
    public Object getValueAt(int row, int col) {
        // If the column is the property name then return the property name.
        if (col == COL_NAME) return getItemDescriptor(row, col).getDisplayName();
        // Otherwise return the value associated with the cell.
        return super.getValueAt(row, col);
    }

    /**
     * Determines if the table cell specified at row, col is editable or not (i.e.
     * able to be changed).
     * @param row the row of the cell in the table.
     * @param col the column of the cell in the table.
     * @return true if the cell contents can be changed.
     */
    public boolean isCellEditable(int row, int col) {
        // We can edit only the value and only if the property is editable.
        if (col == COL_VALUE && super.isCellEditable(row, col)) return true;
        // Name cells are never editable; value cells are editable only when the base class also
        // allows it.
        return false;
    }

    /**
     * Sets the item pane that uses this model as its source of data.
     * @param itemPane the itemPane displaying the data for which this class is the
     *            model.
     */
    protected void setItemPane(ItemPane itemPane) {
        // Used for row-change callbacks and to find the Frame that parents error dialogs.
        this.itemPane = itemPane;
    }

    /**
     * Sets the object that wants to know if the value of an ItemPanel property is
     * changed.
     * @param itemPaneOwner the object that wants to know about property changes.
     */
    public void setItemPaneOwner(IItemPaneOwner itemPaneOwner) {
        // ItemPane also stores the owner itself and forwards it here, so the two stay the same.
        this.itemPaneOwner = itemPaneOwner;
    }

    /**
     * Sets the activity whose properties will be displayed.
     * @param activity the activity whose properties will be displayed.
     * @param itemType the cell property (INPUT, OUTPUT or PROPERTY).
     */
    public void setActivity(IActivityConfiguration activity, int itemType) {
        // Remember the activity.
        this.activity = activity;
        // For null only the reference is cleared; the descriptors and row count stay as they were
        // and no event is fired.
        if (activity != null) {
            // Init the descriptors for the new activity.
            init(activity, itemType);
            // Sort the descriptor array.
            sortTable(SORT_NAME);
        }
    }

    /**
     * Sets the data in the underlying model.
     * @param value the value for the model at the specified cell.
     * @param row the row coordinate for the cell.
     * @param column the column coordinate for the cell.
     */
    public void setValueAt(Object value, int row, int column) {
        // If the column is not the value column then return.
        if (column != COL_VALUE) return;
        // If the descriptor has not been initialised or the row is out of range then return.
        if (descriptors == null || row >= descriptors.length) return;
        // The value before setting.
        Object oldValue = null;
        // The name of the property.
        String name = null;
        // If the owner is set then get the current value before setting the new
        // one.
        if (itemPaneOwner != null) {
            // Get the current value.
            oldValue = getValueAt(row, COL_VALUE);
            // Get the name of the property being edited.
            Object nObj = getValueAt(row, COL_NAME);
            // The name and old value are read before setItem so the owner is told about the value
            // it replaced.
            name = (nObj != null) ? nObj.toString() : "unknown";
        }
        // If the item was set then notify the interested parties.
        if (setItem(activity, getItemDescriptor(row, column), value)) {
            // If the owner is set then tell it that the item has changed.
            if (itemPaneOwner != null) itemPaneOwner.itemSet(activity, name, oldValue, value);
            // Tell the owner that the data in the specified row
            // has changed.
            if (itemPane != null) itemPane.rowDataChanged(row);
        }
        // Otherwise report the cell that could not be set.
        else System.out.println("Row: " + row + " Column: " + column + "\n");
        // When setItem fails, the owner and the pane are not notified, so no change event is sent.
        return;
    }

    /**
     * Brings up a error dialog with the given message contained therein.
     * @param message the message to appear in the error dialog.
     */
    protected void showError(String message) {
        // The error dialog is parented to the Frame that contains the pane, or has no parent if
        // there is no pane or no such Frame.
        showError((itemPane != null) ? SwingUtilities.getAncestorOfClass(Frame.class, itemPane) : null, message);
    }

    /** Sorts the table. */
    public void sortTable(int sort) {
        // If no sort is requested or there are no rows then return and do nothing.
        if (sort == SORT_DEF || descriptors == null) return;
        // If the sort is by name then use the name comparator.
        if (sort == SORT_NAME) Arrays.sort(descriptors, comparator);
        else Arrays.sort(descriptors, comparator);
        // Tell the table we have a new order.
        fireTableDataChanged();
    }

}
