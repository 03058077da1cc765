/*
 * Presents one bean's properties as two-column name/value rows over the descriptor array kept by
 * PropertyTableModel. setObject stores the bean, works out whether it belongs to an activity,
 * loads the descriptors for its class and sorts them with the shared comparator, and filterTable
 * then narrows them by view. Edits arrive through setValueAt, which writes through setProperty and
 * then tells the owner and the linked PropertyPane.
 */
package com.lorvetro.shopflow.property;

import com.lorvetro.activity.IActivity;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.shopflow.property.util.DescriptorComparator;

import java.awt.Frame;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.Arrays;

import javax.swing.SwingUtilities;

public class PropertyPaneTableModel
    extends PropertyTableModel {
    
    public static final int COL_NAME     =	0;
    public static final int COL_VALUE    =	1;
    
    // types of sorting which can be applied.
    public static final int SORT_DEF     =	0;
    public static final int SORT_NAME    =	1;
    public static final int SORT_TYPE    =	2;

    public static final int VIEW_ALL     =	0;
    public static final int VIEW_STANDARD =	1;
    public static final int VIEW_EXTRA   =	2;

    private static DescriptorComparator comparator =
                    new DescriptorComparator();

    /** The number of columns for the model */
    private static final int NUM_COLUMNS   =	    2;
    
    private Object bean;
    private boolean inActivity;
    private IPropertyPaneOwner propertyPaneOwner = null;
    private PropertyPane propPane;

    public PropertyPaneTableModel() {
        super();
    }

    public PropertyPaneTableModel(Object bean) {
        this();
        setObject(bean);
    }
    
    /**
     * VIEW_ALL and VIEW_EXTRA pass identical flags; only VIEW_STANDARD sets the third flag to
     * true. Any other value skips filtering but still re-sorts. The inActivity flag passed on is
     * the one set by the last setObject call.
     */
    public void filterTable(int view) {
    	// Filter the PropertyDescriptor's List for the given bean.
    	// The filter method is implemented in the super class. 
    	switch(view) {
    		case VIEW_ALL:
    	    	filter(true, true, false, inActivity);
    	    	break;
    		case VIEW_STANDARD:
    	    	filter(true, true, true, inActivity);
    	    	break;
    		case VIEW_EXTRA:
    	    	filter(true, true, false, inActivity);
    	    	break;
    	}	
    	if(descriptors != null)
    		sortTable(SORT_NAME);
    	
    }

    public int getColumnCount() {
        return NUM_COLUMNS;
    }

    protected Object getObject(int rowIndex, int columnIndex) {
        return this.bean;
    }

    /**
     * There is no bounds check, so a row outside the array, or a null array, throws.
     */
    public PropertyDescriptor getPropertyDescriptor(int row) {
        return this.descriptors[row];
    }
    
    protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {
        return this.descriptors[rowIndex];
    }

    public PropertyEditor getPropertyEditor(int row) {
        // Return a PropertyEditor instance for the given row item.
        // First obtain the PropertyDescriptor at a given row.
        return getPropertyEditor(getPropertyDescriptor(row));
    }

    public IPropertyPaneOwner getPropertyPaneOwner() {
        return this.propertyPaneOwner;
    }
    
    /**
     * Zero rows until a non-null bean has loaded descriptors.
     */
    public int getRowCount() {
        return (this.descriptors != null ? this.descriptors.length : 0);
    }

    /**
     * The name column shows the descriptor's display name; every other column is left to the
     * superclass.
     */
    public Object getValueAt(int row, int col) {
    	if(col == COL_NAME)
    		return getPropertyDescriptor(row, col).getDisplayName();
    	else
    		return super.getValueAt(row, col);
    }
    
    /** Determines if a cell is editable or not */
    public boolean isCellEditable(
        final int rowIndex, 
        final int columnIndex 
        ) {
        if ( (columnIndex == COL_VALUE) && super.isCellEditable(rowIndex, columnIndex) )
            return true;
        else
            return false;
    }

    public void setObject(Object bean) {
        this.bean = bean;
        // Reset first so a non-CComponent or null bean never keeps the previous bean's flag.
        this.inActivity = false;
        
        // With a null bean, init is not called, so the previous descriptors stay in place; only
        // the bean reference and flag change.
        if(bean != null) {
            if (bean instanceof CComponent) {
            	this.inActivity = ((CComponent) this.bean).isInActivity();
            	// For an IActivity the activity-set step decides, overriding the CComponent
            	// answer: a component reporting in-activity but with no step ends up false.
            	if (bean instanceof IActivity)
            		this.inActivity = ((IActivity) bean).getActivitySetStep()!=null;
            }
        	// Store property descriptors for bean and sort them by name
        	this.init(bean.getClass());
        	sortTable(SORT_NAME);
        }
    }

    protected void setPropertyPane(PropertyPane propPane) {
        this.propPane = propPane;
    }

    public void setPropertyPaneOwner(IPropertyPaneOwner propertyPaneOwner) {
        this.propertyPaneOwner = propertyPaneOwner;
    }
    
    /** Sets the value at the given rows/columns. */
    public void setValueAt(
        Object aValue, 
        int rowIndex, 
        int columnIndex
        ) {
        // Ignores the name column, an empty model and rows past the end; a negative row is not
        // rejected here.
        if ( (columnIndex != COL_VALUE) || (this.descriptors == null) || (rowIndex >= this.descriptors.length) )
            return;
        
        Object oldValue = null;
        String name = null;
        
        // The old value and name are read before the write so the owner receives the before-state;
        // they are fetched only when an owner exists, since nothing else uses them.
        if (this.propertyPaneOwner != null) {
            oldValue = getValueAt(rowIndex, COL_VALUE);
            Object nObj = getValueAt(rowIndex, 0);
            name = (nObj != null ? nObj.toString() : "unknown");
        }
        
        // On success the owner is notified first, then the pane clears its current row if it
        // matches; on failure only the row and column are printed.
        if( setProperty(this.bean, getPropertyDescriptor(rowIndex, columnIndex), aValue) ) {
            if (this.propertyPaneOwner != null) {
                this.propertyPaneOwner.propertySet(this.bean, name, oldValue, aValue);
            }
            if (this.propPane != null) {
                this.propPane.rowDataChanged(rowIndex);
            }
        } else {
            System.out.println("Row: "+ rowIndex+ " Column: "+ columnIndex+ "\n");
        }
    }
    
    protected void showError(String message)    {
        showError(this.propPane != null ? 
        		SwingUtilities.getAncestorOfClass(Frame.class,propPane) : null, 
        		message
        		);
    }
    
    /**
     * SORT_DEF leaves the order untouched, while SORT_NAME and SORT_TYPE both use the same
     * comparator. A full data-changed event follows so the table redraws every row.
     */
    public void sortTable(int sort) {
        // Sort the table data by value type of the selected sort filter.
    	if(this.descriptors == null || sort == SORT_DEF)
    		return;
    	else if (sort == SORT_NAME)
    		Arrays.sort(this.descriptors, comparator);
    	else
    		Arrays.sort(this.descriptors, comparator);
    	// The most efficient way to communicate this is to generate a 
    	// "all information is new" event. 
    	fireTableDataChanged();
    }
}
