/*
 * Shows the children of an object collection as a sortable Swing table inside an internal frame.
 * Its columns are the element type's writable, visible bean properties, followed by user-defined
 * attribute names and, for ATRow or STAInstance collections, column names read from a server-side
 * definition. setObject swaps collections: it detaches listeners from the old children and
 * collection, copies the new children into a Vector, rebuilds the model, restores the sort saved
 * for that type and re-attaches listeners. Child property, object and refresh events re-sort the
 * rows, while delete events remove a row. Selecting a row raises a select event, a double click
 * raises an edit event, a header click changes the sort, and dragging a row starts a copy drag.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.ATColumnDefinition;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.ClientUtility;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STADefinitionItem;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.STAInstanceFilter;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.UDADefinitionItem;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class SummaryView extends JPanel implements IEditor, IEditEvent, ISelectEvent, ICollectionEventListener, PropertyChangeListener, ClientObjectListener, KeyedStatusListener, DragGestureListener, ListSelectionListener
{
    /**
     * Static, so one formatter is shared by every view to display Calendar cells.
     */
    static DateFormat FORMATTER = DateFormat.getDateTimeInstance();
    /**
     * Sort choice per element Class, stored as Object[]{Integer model column, Boolean ascending};
     * being static, it outlives any one view and is reapplied in setObject. TableModelAdapter
     * declares its own field named map that hides this one inside that class.
     */
    static Hashtable map = new Hashtable();

    IObjectCollection m_collection = null;
    /**
     * Snapshot copy of the collection's children; table row i is always m_objects.get(i), and
     * sorting reorders this Vector, not the collection.
     */
    Vector m_objects = null;
    Class m_type = null;
    JInternalFrame m_container = null;
    EventListenerList m_listeners = new EventListenerList();
    /**
     * Model column index of the sort column; -1 means unsorted, which makes reorder do nothing.
     */
    int m_sortCol = -1;
    boolean m_sortAsc = true;

    SummaryView(JInternalFrame container)
    {
	// The container must be set before setObject runs, because setObject calls setTitle on it
	// without a null check.
	this();
	m_container = container;
    }

    private SummaryView()
    {
	initForm();
	// Action 3 is ACTION_COPY_OR_MOVE (copy 1 plus move 2); dragGestureRecognized receives the
	// gestures.
	DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(table, 3, this);
    }

    Class getType()
    {
	return m_type;
    }

    private void removeObject(Object target)
    {
	// indexOf matches with equals, so only the first equal entry is removed.
	int i = m_objects != null ? m_objects.indexOf(target) : -1;
	if (i != -1)
	{
	    // Listeners are detached first so that a removed object can no longer trigger reorder on
	    // this view.
	    if (target instanceof Keyed)
	    {
		((Keyed)target).removePropertyChangeListener(this);
		((Keyed)target).removeClientObjectListener(this);
		((Keyed)target).removeKeyedStatusListener(this);
	    }

	    m_objects.remove(i);
	    ((TableModelAdapter)table.getModel()).fireTableRowsDeleted(i, i);
	}
    }

    private void reorder()
    {
	// A fresh comparator is built on each sort, because it reads the sort column's type from the
	// current model when it is constructed.
	if (m_sortCol == -1)
	    return;

	Collections.sort(m_objects, new ColumnComparator());
	((TableModelAdapter)table.getModel()).fireTableDataChanged();
    }

    public void onCollectionEvent(CollectionEvent e)
    {
	// Codes 0 and 1 rebuild the whole view by re-setting the same collection, which re-reads its
	// children and re-attaches all listeners. Code 2 removes just the target, and other codes are
	// ignored.
	switch (e.getType())
	{
	    case 0:
	    case 1:
		    setObject(getObject());
		    break;
	    case 2:
		    removeObject(e.getTarget());
		    break;
	}
    }

    /**
     * Any child property change re-sorts, without checking whether the changed property is the
     * sort column.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
	reorder();
    }

    public void dispatch(ClientObjectEvent e)
    {
	reorder();
    }

    /**
     * Saving a child triggers neither a re-sort nor a row change.
     */
    public void objectSaved(KeyedStatusEvent e)
    {
    }

    public void objectRefreshed(KeyedStatusEvent e)
    {
	reorder();
    }

    public void objectDeleted(KeyedStatusEvent e)
    {
	removeObject(e.getSource());
    }

    public Object getObject()
    {
	return m_collection;
    }

    /**
     * Old children and the old collection are detached first; otherwise they would keep calling
     * reorder or removeObject against the new rows.
     */
    public void setObject(Object object)
    {
	if (m_objects != null)
	{
	    ListIterator e = m_objects.listIterator();
	    while (e.hasNext())
	    {
		Object o = e.next();
		if (o instanceof Keyed)
		{
		    ((Keyed)o).removePropertyChangeListener(this);
		    ((Keyed)o).removeClientObjectListener(this);
		    ((Keyed)o).removeKeyedStatusListener(this);
		}
	    }
	}

	if (m_collection instanceof ICollectionEvent)
	    ((ICollectionEvent)m_collection).removeEventListener(this);

	if (object instanceof IObjectCollection)
	{
	    m_collection = (IObjectCollection)object;
	    m_objects = new Vector(((IObjectCollection)object).getChildren());
	    m_type = ((IObjectCollection)object).getType();
	}
	else
	{
	    // m_type is not reset here, so the model below is built for the previous type with an
	    // empty row list.
	    m_collection = null;
	    m_objects = new Vector(0);
	}

	m_container.setTitle(object instanceof AbstractCollection ? ((AbstractCollection)object).getText() : null);
	Icon icon = object instanceof IObjectCollection ? IconFactory.getFolderImage(((IObjectCollection)object).getType()) : null;
	if (icon != null)
	    m_container.setFrameIcon(icon);

        // Example: a saved entry {2, false} gives m_sortCol 2 and m_sortAsc false. Both must be
        // set before the model is installed, since getColumnName reads them for the header marker.
        // reorder must run after setModel, since ColumnComparator reads the column type from the
        // new model.
        Object[] sort = m_type != null ? (Object[])map.get(m_type) : null;
        m_sortCol = sort != null ? ((Number)sort[0]).intValue() : -1;
        m_sortAsc = sort != null ? ((Boolean)sort[1]).booleanValue() : true;
	table.setModel(new TableModelAdapter(m_type, object));
	UIUtilities.resizeColumnsToFit(table, 4);
	reorder();

	// Listeners are added only after the rows are sorted, so setting up the view fires no events
	// back into it.
	if (m_collection instanceof ICollectionEvent)
	    ((ICollectionEvent)m_collection).addEventListener(this);

	if (m_objects != null)
	{
	    ListIterator e = m_objects.listIterator();
	    while (e.hasNext())
	    {
		Object o = e.next();
		if (o instanceof Keyed)
		{
		    ((Keyed)o).addKeyedStatusListener(this);
		    ((Keyed)o).addClientObjectListener(this);
		    ((Keyed)o).addPropertyChangeListener(this);
		}
	    }
	}
    }

    public void addEventListener(IEditEventListener listener)
    {
	m_listeners.add(IEditEventListener.class, listener);
    }

    public void removeEventListener(IEditEventListener listener)
    {
	m_listeners.remove(IEditEventListener.class, listener);
    }

    /**
     * Iterates from the end, so the most recently added edit listener is notified first.
     */
    private void invoke(EditEvent e)
    {
	Object[] listeners = m_listeners.getListeners(IEditEventListener.class);
	for (int i = listeners.length - 1; i >= 0; --i)
	    ((IEditEventListener)listeners[i]).onEditEvent(e);
    }

    public void addEventListener(ISelectEventListener listener)
    {
	m_listeners.add(ISelectEventListener.class, listener);
    }

    public void removeEventListener(ISelectEventListener listener)
    {
	m_listeners.remove(ISelectEventListener.class, listener);
    }

    /**
     * Same reverse order as the edit dispatch above, limited to select listeners.
     */
    private void invoke(SelectEvent e)
    {
	Object[] listeners = m_listeners.getListeners(ISelectEventListener.class);
	for (int i = listeners.length - 1; i >= 0; --i)
	    ((ISelectEventListener)listeners[i]).onSelectEvent(e);
    }

    public void dragGestureRecognized(DragGestureEvent e)
    {
	int row = table.rowAtPoint(e.getDragOrigin());
	// Column -1 is this model's convention for returning the row object itself rather than a cell
	// value.
	Object o = table.getModel().getValueAt(row, -1);
	e.startDrag(DragSource.DefaultCopyDrop, new TransferableAdapter(o), new DragSourceAdapter());
    }

    public void valueChanged(ListSelectionEvent e)
    {
	// Intermediate events fired while the selection is still changing are skipped, so listeners
	// get one event per final selection.
	if (e.getValueIsAdjusting())
	    return;

	int row = table.getSelectedRow();
	if (row != -1)
	{
	    Object o = table.getModel().getValueAt(row, -1);
	    invoke(new SelectEvent(o));
	}
    }

    private void _mouseClicked(MouseEvent e)
    {
	// Only a double or later click raises an edit event, carrying the row object and code 0.
	if (e.getClickCount() > 1)
	{
	    int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
	    Object o = table.getModel().getValueAt(row, -1);
	    invoke(new EditEvent(o, 0));
	}
    }

    private void _headerClicked(MouseEvent e)
    {
        TableColumnModel tcm = table.getColumnModel();
        int colIndex = tcm.getColumnIndexAtX(e.getX());
	// Converts the view column index to the model index, so sorting stays correct after the user
	// reorders columns.
	int modelIndex = tcm.getColumn(colIndex).getModelIndex();
	if (modelIndex < 0)
	    return;

        // A new column keeps the current direction, and clicking the same column flips it.
        // Example: sorted on column 1 ascending, clicking column 3 sorts it ascending, and
        // clicking column 3 again sorts it descending.
        if (m_sortCol != modelIndex)
            m_sortCol = modelIndex;
        else
            m_sortAsc = !m_sortAsc;

        // Recorded per type so the next setObject for this type, in any view, restores this sort.
        if (m_type != null)
            map.put(m_type, new Object[]{ new Integer(m_sortCol), new Boolean(m_sortAsc) });

        // Header text is refreshed because getColumnName adds or drops the direction marker. Only
        // non-null headers whose text changed are replaced.
        for (int i = 0; i < tcm.getColumnCount(); ++i)
        {
            TableColumn tc = tcm.getColumn(i);
            Object oldValue = tc.getHeaderValue();
	    Object newValue = table.getModel().getColumnName(tc.getModelIndex());
            if ((oldValue != null) && (!oldValue.equals(newValue)))
                tc.setHeaderValue(newValue);
        }
	UIUtilities.resizeColumnsToFit(table, 4);

        reorder();
    }

    /**
     * The field initializer runs before the constructor body, so initForm can use table despite
     * being declared later.
     */
    JTable table = new JTable();
    private void initForm()
    {
        // Auto-resize is off so the fitted column widths stay as set, and the scroll pane scrolls
        // horizontally instead.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	table.setRowHeight(22);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.getSelectionModel().addListSelectionListener(this);

        table.addMouseListener(new MouseAdapter()
                {
                    public void mouseClicked(MouseEvent e)
		    {
			_mouseClicked(e);
                    }
                });
        table.getTableHeader().addMouseListener(new MouseAdapter()
                {
                    public void mouseClicked(MouseEvent e)
                    {
                        _headerClicked(e);
                    }
                });

	setLayout(new BorderLayout());
	add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Column index c maps to columns[c] when c < columns.length, and otherwise to otherInfo[c -
     * columns.length]. The inner map gives each extra column name the Class used for sorting.
     */
    class TableModelAdapter extends AbstractTableModel implements TableModel
    {
	PropertyDescriptor[] columns;
	String[] otherInfo;
	Hashtable map = new Hashtable();

	TableModelAdapter(Class type, Object obj)
	{
	    // With a null type, columns and otherInfo stay null, and getColumnCount then reports zero
	    // columns.
	    if (type != null)
	    {
		PropertyDescriptor[] descriptors = BeanInfoFactory.getBeanInfo(type).getPropertyDescriptors();
		if (descriptors != null)
		{
		    columns = filter(descriptors, true, true, true);
		    Arrays.sort(columns, new DescriptorComparator());
		}
		else
		    columns = new PropertyDescriptor[0];

		UDADefinition udadef = ClientUtility.getUDADefinition(type);
		Vector keys = new Vector();
		if (udadef != null)
		{
		    ListIterator e = udadef.getItems().listIterator();
		    while (e.hasNext())
		    {
			UDADefinitionItem item = (UDADefinitionItem)e.next();
			keys.add(item.toString());

			Class t = Utility.getClass(item.getType());
			// Names whose type string yields no Class are still shown as columns, but they get no
			// sort type.
			if (t != null)
			    map.put(item.toString(), t);
		    }
		}

		otherInfo = Utility.toArray(String.class, keys);
	    }

	    // For ATRow the object is cast to FilteredCollection with an ATRowFilter, to get the table
	    // definition name.
	    if (type != null && type.equals(ATRow.class) && obj != null)
	    {
		String name = ((ATRowFilter)((FilteredCollection) obj).getFilter()).getATDefinitionName();
		Vector keys = new Vector();
		try
		{
		    ATDefinition atDefinition = (ATDefinition) ServerImpl.getDefaultServer().getATDefinitionManager().getObject(name);
		    // Returning here skips the merge below, so otherInfo holds only the attribute names.
		    if (atDefinition == null)
			return;

		    List atColumns = atDefinition.getATColumnDefinitions();
		    for (int i = 0; i < atColumns.size(); ++i)
		    {
			Class t = Utility.getClass(((ATColumnDefinition)atColumns.get(i)).getDataType());
			keys.add(((ATColumnDefinition)atColumns.get(i)).getName());
			if (t != null)
			    map.put(((ATColumnDefinition)atColumns.get(i)).getName(), t);
		    }
		}
		catch (MESException e)
		{
		    // After a server error, whatever names were collected before it are still merged
		    // below.
		    EventLog.dispatchException(e, this, "TableModelAdapter(" + type + ")");
		}

		otherInfo = (String[])Utility.add(otherInfo, keys.toArray());
	    }
	    else if (type != null && type.equals(STAInstance.class) && obj != null)
	    {
		String name = ((STAInstanceFilter)((FilteredCollection)obj).getFilter()).getFSMName();
		Vector keys = new Vector();
		try
		{
		    // Only the STA definition is null-checked; the looked-up state model is cast and used
		    // directly.
		    STADefinition staDefinition =
			    ((FlexibleStateModel)ServerImpl.getDefaultServer().getFlexibleStateModelManager().getObject(name)).getSTADefinition();
		    if (staDefinition == null)
			return;

		    List staColumns = staDefinition.getSTADefinitionItems();
		    for (int i = 0; i < staColumns.size(); ++i)
		    {
			Class t = Utility.getClass(((STADefinitionItem)staColumns.get(i)).getDataType());
			keys.add(((STADefinitionItem)staColumns.get(i)).getName());
			if (t != null)
			    map.put(((STADefinitionItem)staColumns.get(i)).getName(), t);
		    }
		}
		catch (MESException e)
		{
		    EventLog.dispatchException(e, this, "TableModelAdapter(" + type + ")");
		}

		otherInfo = (String[])Utility.add(otherInfo, keys.toArray());
	    }
	}

	/**
	 * Every call passes true for all three flags. In addition, descriptors flagged debugExtra are
	 * dropped, and so are the properties named password and allValues.
	 */
	private PropertyDescriptor[] filter(PropertyDescriptor[] descriptors, boolean notReadOnly, boolean notHidden, boolean notExpert)
	{
	    ArrayList kept = new ArrayList(descriptors.length);
	    for (int i = 0; i < descriptors.length; ++i)
	    {
		if (notReadOnly && (descriptors[i].getWriteMethod() == null))
		    continue;
		if (notHidden && descriptors[i].isHidden())
		    continue;
		if (notExpert && descriptors[i].isExpert())
		    continue;
		if (isTrue(descriptors[i], "debugExtra"))
		    continue;
		if ("password".equals(descriptors[i].getName()))
		    continue;
		if ("allValues".equals(descriptors[i].getName()))
		    continue;

		kept.add(descriptors[i]);
	    }

	    return (PropertyDescriptor[])kept.toArray(new PropertyDescriptor[kept.size()]);
	}

	private boolean isTrue(PropertyDescriptor descriptor, String key)
	{
	    Object value = descriptor.getValue(key);
	    // Only a Boolean true attribute counts, so a missing or non-Boolean value is false.
	    return value instanceof Boolean ? ((Boolean)value).booleanValue() : false;
	}

	private String format(String[] values)
	{
	    // Example: {"a", null, "b"} builds "a, , b, ", the trailing ", " is cut, and the result is
	    // "[a, , b]". A null or empty array gives "".
	    if ((values == null) || (values.length == 0))
		return "";

	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < values.length; ++i)
		sb.append((values[i] != null) ? values[i] : "").append(", ");

	    return "[" + sb.substring(0, sb.length() - 2) + "]";
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
	    Object o = m_objects.get(rowIndex), result;
	    if (columnIndex < 0)
		return o;

	    result = getValue(o, columnIndex);
	    // Calendars are formatted only for display; sorting calls getValue and still compares the
	    // raw Calendar.
	    if (result instanceof Calendar)
		result = SummaryView.FORMATTER.format(((Calendar)result).getTime());
	    return result;
	}

	public int getColumnCount()
	{
	    return (columns != null) ? columns.length + otherInfo.length : 0;
	}

	public String getColumnName(int columnIndex)
	{
	    if (columns == null)
		return null;

	    String result = (columnIndex < columns.length) ? columns[columnIndex].getDisplayName() : otherInfo[columnIndex - columns.length];
	    // Adds » when ascending or « when descending to the name of the sort column.
	    if (columnIndex == m_sortCol)
		result += " " + (m_sortAsc ? '\u00BB' : '\u00AB');
	    return result;
	}

	public int getRowCount()
	{
	    return m_objects.size();
	}

	protected Class getColumnType(int columnIndex)
	{
	    if (columnIndex < columns.length)
		return columns[columnIndex].getPropertyType();

	    // Returns null for an extra column whose type could not be resolved, and ColumnComparator
	    // then compares such values as strings.
	    if (otherInfo.length > (columnIndex - columns.length))
		return (Class)map.get(otherInfo[columnIndex - columns.length]);

	    return null;
	}

	protected Object getValue(Object target, int columnIndex)
	{
	    Object result;
	    if (columnIndex < columns.length)
	    {
		result = getProperty(target, columns[columnIndex]);
		// String-array properties are joined by format, so they sort as text.
		if (result instanceof String[])
		    result = format((String[])result);
		return result;
	    }
	    else if (target instanceof ATRow)
		return ((ATRow)target).getValue(otherInfo[columnIndex - columns.length]);
	    else if (target instanceof STAInstance)
	    {
		try
		{
		    // If the instance lookup fails, the error is logged and the value comes from getUDA
		    // instead.
		    return ((STAInstance)target).getValue(otherInfo[columnIndex - columns.length]);
		}
		catch (MESException e)
		{
		    EventLog.dispatchException(e, this, "getValue(" + target.toString() + ")");
		    // continue with getUDA().
		}
	    }

	    return getUDA(target, otherInfo[columnIndex - columns.length]);
	}

	private Object getProperty(Object target, PropertyDescriptor property)
	{
	    Method getter = property.getReadMethod();
	    if (getter != null)
	    {
		try
		{
		    // Passes an all-null argument array sized to the getter's parameter count, which is
		    // empty for a normal getter.
		    return getter.invoke(target, new Object[getter.getParameterTypes().length]);
		}
		catch (Exception x)
		{
		    EventLog.dispatchException(x, this, "getProperty(" + target.toString() + ", " + property.getDisplayName() + ")");
		    // The exception text is shown as the cell value rather than leaving the cell blank.
		    return x.toString();
		}
	    }

	    return null;
	}

	private Object getUDA(Object target, String key)
	{
	    try
	    {
		// Looked up by reflection on the runtime class. A missing method or any invocation failure
		// is logged and gives a null cell.
		Method m = target.getClass().getMethod("getUDA", new Class[]{ String.class });
		return m.invoke(target, key);
	    }
	    catch (Exception x)
	    {
		EventLog.logException(x, this, target.toString() + ".getUDA(" + key + ")");
		return null;
	    }
	}
    }

    /**
     * The column type is resolved once per sort. Primitives are mapped to their wrappers because a
     * primitive Class lists no interfaces. Only interfaces the class itself declares are checked,
     * so Comparable inherited from a superclass leaves comparable false.
     */
    class ColumnComparator implements Comparator
    {
	Class type = null;
	boolean comparable = false;

	ColumnComparator()
	{
	    type = ((TableModelAdapter)table.getModel()).getColumnType(m_sortCol);
	    if (type != null)
	    {
		if (type == int.class)
		    type = Integer.class;
		else if (type == long.class)
		    type = Long.class;
		else if (type == short.class)
		    type = Short.class;
		else if (type == byte.class)
		    type = Byte.class;
		else if (type == float.class)
		    type = Float.class;
		else if (type == double.class)
		    type = Double.class;
		else if (type == char.class)
		    type = Character.class;
		else if (type == boolean.class)
		    type = Boolean.class;

		Class[] interfaces = type.getInterfaces();
		for (int i = 0; i < interfaces.length; ++i)
		{
		    if (interfaces[i] == Comparable.class)
		    {
			comparable = true;
			break;
		    }
		}
	    }
	}

	public int compare(Object o1, Object o2)
	{
	    int result = _compare(((TableModelAdapter)table.getModel()).getValue(o1, m_sortCol), ((TableModelAdapter)table.getModel()).getValue(o2, m_sortCol));
	    // Negating the result flips the whole order, including where nulls go.
	    return m_sortAsc ? result : -result;
	}

	private int _compare(Object v1, Object v2)
	{
	    // Nulls come first when ascending and last when descending. Strings compare ignoring case,
	    // so "A" sorts before "b". Calendars compare by their time value. A column that is not
	    // Comparable, or whose type is unknown, compares by toString ignoring case.
	    if ((v1 == null) && (v2 == null))
		return 0;
	    else if ((v1 == null) && (v2 != null))
		return -1;
	    else if ((v1 != null) && (v2 == null))
		return 1;
	    else if (type == String.class)
		return String.CASE_INSENSITIVE_ORDER.compare((String)v1, (String)v2);
	    else if (type == Calendar.class)
		return ((Calendar)v1).getTime().compareTo(((Calendar)v2).getTime());
	    else if (comparable)
		return ((Comparable)v1).compareTo(v2);
	    else
		return String.CASE_INSENSITIVE_ORDER.compare(v1.toString(), v2.toString());
	}
    }
}
