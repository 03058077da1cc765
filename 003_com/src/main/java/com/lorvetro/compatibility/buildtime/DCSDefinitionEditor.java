/*
 * Swing panel that edits the item list of a DataCollectionSet. A toolbar appends items of a chosen
 * type code or deletes the selected one, and a property table shows one row per item and one
 * column per filtered, sorted DataCollectionItem property. setObject moves the three listener
 * registrations from the old set to the new one, rebuilds the table model and caches whether the
 * set already holds data. Client-object, save and refresh events, and some access changes, call
 * setObject with the same set to redraw; a delete clears it. That cached flag decides which rows
 * may be deleted and which cells may be edited.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.DataCollectionItem;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.PropertyTableModel;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DCSDefinitionEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener, AccessControlListener {

	/**
	 * The set being edited, or null when there is none. The table model reads its item list
	 * directly on every call, so rows track the list's current contents.
	 */
	private DataCollectionSet m_object = null;
	private EventListenerList m_listeners = new EventListenerList();
	/**
	 * Set in setObject to true only when the set is not new and reports data. It is left unchanged
	 * when the object is null or hasData throws.
	 */
	private boolean m_hasData = false;
	
	public DCSDefinitionEditor() {
		initForm();
	}

	// 
	// ClientObjectListener Implementation
	//
	
	public void dispatch(ClientObjectEvent e) {
		// Reapplying the same set rebuilds the table model so rows reflect the change; listeners
		// are removed before being re-added, so each stays registered once.
		setObject(getObject());
	}

	//	
	// KeyedStatusListener Implementation
	//
	
	public void objectSaved(KeyedStatusEvent e) {
		setObject(getObject());
	}
	
	public void objectRefreshed(KeyedStatusEvent e) {
		setObject(getObject());
	}
	
	public void objectDeleted(KeyedStatusEvent e) {
		// The set no longer exists, so drop it and its listeners; the model then reports zero
		// rows.
		setObject(null);
	}

	//
	// AccessControlListener Implementation
	//

	public void accessChanged(AccessControlEvent e) {

		// Actions 2 and 4 fall through to the redraw only when the event's refresh flag is set, 8
		// always redraws, and any other action is ignored.
		switch (e.getAction()) {
			case 2:
			case 4:
				if (!e.getRefresh()) break;
			case 8:
				setObject(getObject());
				break;
		}
	}
	
	//
	// IEditEvent Implementation
	//
					
	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class, listener);
	}
					
	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}
					
	private void invoke(EditEvent e) {

		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		// Walks the listener array from the end, so the most recently added listener is called
		// first.
		for (int i = listeners.length - 1; i >= 0; i --) {
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}

	//
	// IEditor Implementation
	//
	
	public Object getObject() {
		return m_object;
	}
	
	public void setObject(Object object) {

		// Unhook the previous set first so it no longer triggers redraws of this panel after being
		// replaced.
		if (m_object instanceof DataCollectionSet) {
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
			m_object.removeAccessControlListener(this);
		}

		// A null argument is accepted, but any object that is not a DataCollectionSet fails this
		// cast.
		m_object = (DataCollectionSet)object;

		// A fresh model re-reads the column descriptors and row count; the columns are then
		// resized to fit.
		table.setModel(new TableModelAdapter());
		UIUtilities.resizeColumnsToFit(table, 4);

		// instanceof is false for null, so a cleared editor registers no listeners.
		if (m_object instanceof DataCollectionSet) {
			m_object.addAccessControlListener(this);
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);

			try {
				// A new set is treated as having no data without being asked.
				m_hasData = (!m_object.isNew()) ? m_object.hasData() : false;
	
			} catch (Exception x) {
				EventLog.logException(x, this, "setObject(" + m_object.toString() + ")");
			}						
		}
		
	}
	
	//
	// Implementation
	//

	private void rowSelected(int row) {

		boolean enabled = false;

		if (row != -1) {
			// column -1 returns the row's item itself
			DataCollectionItem item = (DataCollectionItem)table.getModel().getValueAt(row, -1);
			// A row is deletable when its item is new or the set holds no data yet; doDelete
			// applies the same rule.
			enabled = (item.isNew() || !m_hasData);
		}

		tbDelete.setEnabled(enabled);
	}
		  
	private void doNewItem(short type) {
		
		// Does nothing when no set is loaded; otherwise the set creates the item and this method
		// only assigns its type.
		if (m_object == null) return;
		
		DataCollectionItem item = m_object.addDataCollectionItem();
		item._setType(type);
			
		// String (4) and MeasuredValue (10) items start with a text length of 80.
		if ((type == 4) ||
			(type == 10)) 
		{
			item.setTextLength(80);
		}
	}

	private void doDelete() {

		if (m_object == null) return;
		
		int row = table.getSelectedRow();
		if (row != -1) {
		
			DataCollectionItem item = (DataCollectionItem)table.getModel().getValueAt(row, -1);
			// The deletability rule is checked again here, not just through the button's enabled
			// state.
			if (item.isNew() || !m_hasData) m_object.removeDataCollectionItem(item);
		}
	}
	
	private void doClose() {
		// Hands the current set to listeners in an event with code 16; the panel takes no other
		// action.
		invoke(new EditEvent(getObject(), 16));
	}
	
	//
	// Custom Components
	//
	
	class TableModelAdapter extends PropertyTableModel {
		
		TableModelAdapter() {
			// The inherited init and filter build the descriptors for DataCollectionItem; sorting
			// them fixes the column order.
			init(DataCollectionItem.class); 
			filter(true, true, true);
			if (descriptors != null) Arrays.sort(descriptors, new DescriptorComparator());
		}
				
		protected Object getObject(int rowIndex, int columnIndex) {
			// Row index is the item's index in the set's list; the column does not matter.
			return (m_object != null) ? m_object.getDataCollectionItems().get(rowIndex) : null;
		}
				
		protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) {
			return descriptors[columnIndex];
		}
				
		public Object getValueAt(int rowIndex, int columnIndex) {

			Object o = getObject(rowIndex, columnIndex);
			// A negative column returns the item itself, which is how rowSelected and doDelete
			// fetch the selected item with column -1.
			if (columnIndex < 0) return o;
			PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);

			Object value = super.getValueAt(rowIndex, columnIndex);
			// Cells that do not apply to the item's type are blank; for example, lowerSpec on a
			// String item (type 4) returns null.
			if (isTextProperty(pd) && !isTextType((DataCollectionItem)o)) return null;
			if (isNumberProperty(pd) && !isNumberType((DataCollectionItem)o)) return null;
			// The type column shows a name, so 3 becomes "Float"; a code with no case, such as 5,
			// shows as "5".
			if (isTypeProperty(pd) && (value instanceof Number)) value = toTypeString(((Number)value).shortValue());

			// Numeric cells of Long items (type 2) are shown as Long, so a target of 12.0 reads
			// 12. The type cell is already a String by this point and is unaffected.
			if (((DataCollectionItem)o)._getType() == 2 && (value instanceof Number))
				value = new Long(((Number)value).longValue());
				
			return value;
		}
				
		public int getColumnCount() {
			return descriptors.length;
		}
				
		public Class getColumnClass(int columnIndex) {
			return descriptors[columnIndex].getPropertyType();
		}
				
		public String getColumnName(int columnIndex) {
			return descriptors[columnIndex].getDisplayName();
		}
				
		public int getRowCount() {
			return (m_object != null) ? m_object.getDataCollectionItems().size() : 0;
		}
				
		public boolean isCellEditable(int rowIndex, int columnIndex) {

			Object o = getObject(rowIndex, columnIndex);			
			PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
			// A missing item or descriptor makes the cell read-only.
			if (!((o == null) || (pd == null))) {

				if (isNumberProperty(pd) && !isNumberType((DataCollectionItem)o)) return false;
				if (isTextProperty(pd) && !isTextType((DataCollectionItem)o)) return false;
				// The type column is never editable; an item's type comes only from its toolbar
				// button.
				if (isTypeProperty(pd)) return false;
				
				// once the set holds data, existing items only allow description and category edits
				return ((m_hasData == false || ((DataCollectionItem)o).isNew()) ? super.isCellEditable(rowIndex, columnIndex) : (("description".equals(pd.getName())) || ("category".equals(pd.getName()))));
			}
				
			return false;
		}
				
		private boolean isNumberProperty(PropertyDescriptor desc) {

			String name = desc.getName();
			return (
				("lowerBoundary".equals(name)) ||
				("lowerControl".equals(name)) ||
				("lowerSpec".equals(name)) ||
				("target".equals(name)) ||
				("upperBoundary".equals(name)) ||
				("upperControl".equals(name)) ||
				("upperSpec".equals(name)));
		}				

		private boolean isNumberType(DataCollectionItem item) {
			// Codes 2, 3 and 5 count as numeric; no toolbar button creates code 5.
			return ((item._getType() == 2) || (item._getType() == 3) ||
				(item._getType() == 5));
		}				

		private boolean isTextProperty(PropertyDescriptor desc) {

			String name = desc.getName();
			return ("textLength".equals(name) || "textMask".equals(name));
		}				

		private boolean isTypeProperty(PropertyDescriptor desc) {

			String name = desc.getName();
			return ("type".equals(name));
		}				
		
		private boolean isTextType(DataCollectionItem item) {
			// Only code 4 counts as text, so textLength and textMask are blank and locked for
			// every other type, including 10.
			return (item._getType() == 4) ? true : false;
		}
				
		private String toTypeString(short type) {

			switch (type) {
				
				case 2:
					return "Long";
					
				case 3:
					return "Float";
					
				case 4:
					return "String";
					
				case 6:
					return "DateTime";
					
				case 7:
					return "Binary";

				case 10:
					return "MeasuredValue";

				default:
					return Short.toString(type);
			}
		}
	}

	//
	// Controls
	//
	
	JToolBar toolBar = new JToolBar();
	JButton tbString = new ToolBarButton("String", "images/btnString.gif");
	JButton tbLong = new ToolBarButton("Long", "images/btnInteger.gif");
	JButton tbFloat = new ToolBarButton("Float", "images/btnFloat.gif");
	JButton tbDateTime = new ToolBarButton("DateTime", "images/btnDateTime.gif");
	JButton tbBinary = new ToolBarButton("Binary", "images/btnBinary.gif");
	JButton tbMeasuredValue = new ToolBarButton("MeasuredValue", "images/btnMeasuredValue.gif");
	JButton tbDelete = new ToolBarButton("Delete", "images/btnDelete.gif");
	JButton tbClose  = new ToolBarButton("Close", "images/btnClose.gif");
	JTable table = new PropertyTable();

	private void initForm() {

		// Tool Bar
		
		tbString.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Each add button passes its type code: String 4, Long 2, Float 3, DateTime 6,
					// Binary 7, MeasuredValue 10.
					doNewItem((short) 4);						 
				}
			} );
			
		tbLong.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doNewItem((short) 2);						 
				}
			} );

		tbFloat.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doNewItem((short) 3);						 
				}
			} );

		tbDateTime.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doNewItem((short) 6);						 
				}
			} );

		tbBinary.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doNewItem((short) 7);						 
				}
			} );

		tbMeasuredValue.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doNewItem((short) 10);						 
				}
			} );

		// Delete starts disabled until rowSelected finds a deletable row.
		tbDelete.setEnabled(false);
		tbDelete.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doDelete();
				}
			} );
			
		tbClose.addActionListener(						
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			} );

		toolBar.setFloatable(false);
		toolBar.add(tbString);
		toolBar.add(tbLong);
		toolBar.add(tbFloat);
		toolBar.add(tbDateTime);
		toolBar.add(tbBinary);
		toolBar.add(tbMeasuredValue);
		toolBar.addSeparator();
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.add(tbClose);
		
		// Property Table

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Reacts only to the final selection change; a cleared selection gives -1,
					// which disables Delete.
					if (!e.getValueIsAdjusting()) rowSelected(table.getSelectedRow());
				}
			} );

		// Toolbar on top, with the table in a scroll pane filling the remaining space.
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
}
