/*
 * Shows the variables of one ReportDataDefinition as a table in a Swing panel, with a toolbar that
 * adds typed variables, deletes the selected rows or closes the editor, and accepts dropped keyed
 * objects. setObject binds a definition, builds a fresh VariableTableModelAdapter that reads rows
 * straight from it, and subscribes the panel to its property, client-object and keyed-status
 * events. Every such event except deletion rebinds the same definition, which rebuilds the model,
 * while a deletion unbinds it. The close button only fires an edit event to the registered
 * IEditEventListeners.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDataDefinitionVariable;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.PropertyTableModel;
import com.lorvetro.shopflow.property.util.DescriptorComparator;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

/**
 * Editor panel whose table, toolbar handlers and drop handling all act on the single definition
 * held in m_object; all of them do nothing, or show nothing, while it is null.
 */
class ReportDataDefinitionEditor extends JPanel implements
	IEditor, IEditEvent, ClientObjectListener, PropertyChangeListener, 
	KeyedStatusListener 
{
	private JToolBar toolBar = new JToolBar();
	private JButton tbClose = new ToolBarButton("images/btnClose.gif");
	private JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
	
	private JButton tbString = new ToolBarButton("images/btnString.gif");
	private JButton tbLong = new ToolBarButton("images/btnInteger.gif");
	private JButton tbFloat = new ToolBarButton("images/btnFloat.gif");
	private JButton tbDateTime = new ToolBarButton("images/btnDateTime.gif");
	private JButton tbBoolean = new ToolBarButton("images/btnBoolean.gif");
	private JButton tbBigDecimal = new ToolBarButton("images/btnDecimal.gif");
	private JButton tbJavaObject = new ToolBarButton("images/btnJavaObject.gif");
	private JButton tbDsObject = new ToolBarButton("images/btnObject.gif");
	
	/**
	 * Bound definition; the inner table model reads its row count and row objects from this field
	 * directly, so replacing it changes what the model reports.
	 */
	private ReportDataDefinition m_object = null;
	private SortFilterModel sorter;
	private JTable table = new MixTypePropertyTable(sorter);
	private JScrollPane pane = new JScrollPane(table);
	
	private EventListenerList editEventListeners = new EventListenerList();
	/**
	 * True only when the bound definition is not new and reports data; it restricts which cells
	 * isCellEditable allows.
	 */
	private boolean m_hasData = false;
		
	public static final int BUTTCON_WIDTH = 28;
	public static final int BUTTCON_HEIGHT = 28;
	public static Dimension buttconPrefSize = new Dimension(BUTTCON_WIDTH, BUTTCON_HEIGHT);

	/**
	 * Copy of the shared preferred size, so changing buttconPrefSize later does not resize these
	 * buttons.
	 */
	private Dimension buttonSize = new Dimension(buttconPrefSize);
	private Insets buttonInsets = new Insets(0, 0, 0, 0);
	/**
	 * Maps each display name from ClassUtility to its object type code; a repeated display name
	 * would keep only the last code put.
	 */
	private static Hashtable objectTypeMap = new Hashtable();
	/**
	 * Sorted display names for the object-type chooser, built lazily on first use by
	 * doNewVariable().
	 */
	private Object[] objectTypeArray = null;
	
	static {
		short[] validObjectTypes = {
			98, 1, 123, 171, 60, 64, 105, 2, 3, 4, 5, 67, 233, 6, 206, 7,
			113, 141, 142, 8, 82, 169, 12, 68, 11, 128, 66, 13, 15, 14, 17,
			18, 19, 107, 20, 114, 119, 120, 207, 168, 21, 69, 214, 109,
			110, 111, 112, 23, 24, 115, 117, 118, 26, 28, 29, 30, 33, 34,
			32, 129, 130, 198, 170, 38, 208, 209, 211, 106, 16, 221, 41,
			42, 43, 48, 47, 51, 166, 53, 54, 55, 199, 237, 238
		};
		// Registers each listed code under the display name of the class it resolves to, so the
		// chooser can turn a picked name back into a code.
		for (int i=0; i < validObjectTypes.length; i++) {
			Class c = ClassUtility.toClass(validObjectTypes[i]);
			objectTypeMap.put(ClassUtility.getDisplayName(c),
				new Short(validObjectTypes[i]));
		}
	}	
	
	/**
	 * Leaves the button icon-only by clearing its text, removes margins and sizes it to the 28 by
	 * 28 buttcon size, with the tooltip as its only label.
	 */
	private void configureButton(JButton button, String toolTip) {
		button.setText("");
		button.setAlignmentY(CENTER_ALIGNMENT);
		button.setMargin(buttonInsets);
 		button.setSize(buttonSize);
		button.setToolTipText(toolTip);
	}
	
	/**
	 * Table model that gives one row per variable of m_object and one column per property
	 * descriptor of ReportDataDefinitionVariable, turning type codes into readable names.
	 */
	class VariableTableModelAdapter extends PropertyTableModel
	{
		/**
		 * Column order comes from sorting the descriptors with DescriptorComparator; when init
		 * leaves them null, sorting is skipped.
		 */
		public VariableTableModelAdapter() {			
			init(ReportDataDefinitionVariable.class);
			filter(true, true, true);
			if (descriptors != null) {
				Arrays.sort(descriptors, new DescriptorComparator());
			}
		}
		
		public int getRowCount() {
			return (m_object != null)
				? m_object.getCount()
				: 0;
		}
		
		/**
		 * For example, a "type" cell holding 4 is shown as "String", and an "objectType" cell is
		 * shown as the display name of its class.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			ReportDataDefinitionVariable o = 
				(ReportDataDefinitionVariable) getObject(rowIndex, columnIndex);
			// A negative column asks for the whole row object; returning early avoids indexing the
			// descriptor array with a negative index.
			if (columnIndex < 0) return o;
			
			PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
			Object value = super.getValueAt(rowIndex, columnIndex);
			if (isTypeProperty(pd) && (value instanceof Number)) {
				value = toTypeString(((Number)value).shortValue());
			}
			else if (isObjectTypeProperty(pd) && (value instanceof Number)) {
				value = toObjectTypeString(((Number)value).shortValue());
			}
			return value;
		}

		private boolean isTextProperty(PropertyDescriptor desc) {
			String name = desc.getName();
			return ("description".equals(name))
				|| ("name".equals(name))
				|| ("defaultValue".equals(name));
		}
		
		private boolean isGlobalValueProperty(PropertyDescriptor desc) {
			String name = desc.getName();
			return ("globalValue".equals(name));
		}
		
		private boolean isNumberProperty(PropertyDescriptor desc) {
			String name = desc.getName();
			return ("description".equals(name))
				|| ("name".equals(name))
				|| ("defaultValue".equals(name));
		}
		
		private boolean isDefaultableType(ReportDataDefinitionVariable item) {
			return true;
		}
		
		private boolean isNumberType(ReportDataDefinitionVariable item) {
			return ((item.getType() == 2)
				|| (item.getType() == 3)
				|| (item.getType() == 5)
			);
		}
				
		private boolean isDefaultProperty(PropertyDescriptor desc) {
			String name = desc.getName();
			return ("defaultValue".equals(name));
		}
		
		private boolean isTypeProperty(PropertyDescriptor desc) {
			String name = desc.getName();
			return ("type".equals(name));
		}
		
		private boolean isTextType(ReportDataDefinitionVariable item) {
			return (item.getType() == 4);
		}
		
		private boolean isObjectTypeProperty(PropertyDescriptor desc) {
			return "objectType".equals(desc.getName());
		}

		/**
		 * Codes without a label here, such as 7, come back as their decimal text, so no cell is
		 * ever blank for a type.
		 */
		private String toTypeString(short type) {
			switch (type) {
				case 4:
					return "String";
				case 2:
					return "Long";
				case 9:
					return "Boolean";
				case 5:
					return "Decimal";
				case 3:
					return "Float";
				case 6:
					return "DateTime";
				case 8:
					return "Object";
				case 11:
					return "Java object";
				default:
					return Short.toString(type);
			}			
		}
		
		/**
		 * Unknown positive codes show as their number; a code of zero or less with no class gives
		 * null, which leaves the cell empty.
		 */
		private String toObjectTypeString(short type) {
			Class c = ClassUtility.toClass(type);
			return (c != null)
				? ClassUtility.getDisplayName(c)
				: (type > 0)
					? Short.toString(type)
					: null;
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
		
		/**
		 * Checks run in order, so text and globalValue columns stay editable even for saved
		 * variables, while type and objectType are never editable.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) 
		{
			ReportDataDefinitionVariable o = (ReportDataDefinitionVariable)
				getObject(rowIndex, columnIndex);
			PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
			
			if ((o == null) || (pd == null)) {
				return false;
			}

			if (isGlobalValueProperty(pd)) {
				return true;
			}	
			else if (isTextProperty(pd)) {
				return true;
			}	
			else if (isTypeProperty(pd)) {
				return false;
			}	
			else if (isObjectTypeProperty(pd)) {
				return false;
			}	
			else if (m_hasData && (!o.isNew())) {
				// Only properties not matched above reach this branch, so for a saved variable in
				// a definition that has data, the remaining columns are read-only.
				return "description".equals(pd.getName());
			}
			else {
				// New variables, or any variable while the definition has no data, fall back to
				// the base model's editability rule.
				return super.isCellEditable(rowIndex, columnIndex);
			}
		}
		
		/**
		 * The column is ignored; rows past getRowCount() give null, which isCellEditable treats as
		 * not editable.
		 */
		protected Object getObject(int rowIndex, int columnIndex) {
			return (rowIndex < getRowCount())
				? m_object.getReportDataDefinitionVariable(rowIndex)
				: null;
		}
			
		/**
		 * Method getPropertyDescriptor.
		 * @param columnIndex The index of the CustomPropertyDescriptor[]
		 *		identifying the column for which the descriptor is being requested.
		 * @return PropertyDescriptor The descriptor for the specified column.
		 */
		protected PropertyDescriptor getPropertyDescriptor(
			int rowIndex,
			int columnIndex)
		{
			return descriptors[columnIndex];
		}
	}	
	
	/**
	 * Constructor for ReportDataDefinitionEditor.
	 */
	public ReportDataDefinitionEditor() 
	{
		super();
		initForm();
	}
	
	/**
	 * Wires each type button to the code that toTypeString labels with the same name, lays out the
	 * toolbar, and routes drops on both the scroll pane and the table to drop().
	 */
	protected void initForm() {
		configureButton(tbString, "String");
		configureButton(tbLong, "Long");
		configureButton(tbFloat, "Float");
		configureButton(tbDateTime, "DateTime");
		configureButton(tbBoolean, "Boolean");
		configureButton(tbBigDecimal, "Decimal");
		configureButton(tbJavaObject, "Java object");
		configureButton(tbDsObject, "Object");
		configureButton(tbDelete, "Delete");
		configureButton(tbClose, "Close");

		tbString.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewVariable((short)4);
			}
		});
		tbLong.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewVariable((short)2);
			}
		});
		tbFloat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewVariable((short)3);
			}
		});
		tbDateTime.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewVariable((short)6);
			}
		});
		tbBoolean.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewVariable((short)9);
			}
		});
		tbBigDecimal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewVariable((short)5);
			}
		});
		tbJavaObject.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNewVariable((short)11);
			}
		});
		tbDsObject.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The Object button takes no fixed type; the no-argument overload asks the user
				// for an object type first.
				doNewVariable();
			}
		});
		tbDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doDelete();
			}
		});
		tbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doClose();
			}
		});

		
		toolBar.setFloatable(false);
		toolBar.add(tbString);
		toolBar.add(tbLong);		
		toolBar.add(tbFloat);
		toolBar.add(tbBigDecimal);
		toolBar.add(tbDateTime);
		toolBar.add(tbBoolean);
		toolBar.add(tbJavaObject);
		toolBar.add(tbDsObject);
		toolBar.addSeparator();
		toolBar.add(tbDelete);

		toolBar.addSeparator();
		toolBar.add(tbClose);
		
		// Drop targets are set on both the viewport pane and the table, so a drop below the last
		// row is handled too.
		pane.setDropTarget(new DropTarget(pane, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent dtde) {
				ReportDataDefinitionEditor.this.drop(dtde);
			}
		}));		
		table.setDropTarget(new DropTarget(table, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent dtde) {
				ReportDataDefinitionEditor.this.drop(dtde);
			}
		}));	
		
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);		
	}
	
	public void addEventListener(IEditEventListener listener) {
		editEventListeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener) {
		editEventListeners.remove(IEditEventListener.class, listener);
	}
	
	/**
	 * Listeners are notified from the last registered to the first.
	 */
	private void fireEditEvent(EditEvent e) {
		EventListener[] listeners =
			editEventListeners.getListeners(IEditEventListener.class);
			
		for (int i = listeners.length-1; i>=0; i--) {
			((IEditEventListener)listeners[i]).onEditEvent(e);
		}
	}

	/**
	 * Adds a variable with an empty name; the table is not touched here because rows are read from
	 * m_object through the model.
	 */
	private void doNewVariable(short type, short subType) {
		if (m_object == null) return;
		
		m_object.addReportDataDefinitionVariable(type, subType, "");
	}

	private void doNewVariable(short type) {
		doNewVariable(type, (short)0);
	}
	
	/**
	 * Lets the user pick an object type by display name, then adds a variable of type 8, which
	 * toTypeString labels "Object", with the picked code as its subtype.
	 */
	private void doNewVariable() {		
		if (m_object == null) return;
		// The sorted key array is built once per editor and reused for later dialogs.
		if (objectTypeArray == null) {
			objectTypeArray = objectTypeMap.keySet().toArray();
			Arrays.sort(objectTypeArray);
		}
		JComboBox cbTypes = new JComboBox(objectTypeArray);
		int rc = JOptionPane.showOptionDialog(this, 
			new Object[]{"Type:", cbTypes}, "Input", 
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		// Cancelling or closing the dialog adds nothing.
		if (rc == JOptionPane.OK_OPTION) {
			Object selItem = cbTypes.getSelectedItem();
			// The selected item is always one of objectTypeMap's keys, so the lookup maps it back
			// to its code; for example, picking a name registered from code 60 yields subtype 60.
			short subType = ((Number)objectTypeMap.get(selItem)).shortValue();
			doNewVariable((short)8, subType);	
		}
	}
	
	private void doClose() {
		// Passes the current definition, which may be null, with event code 16 to the edit
		// listeners.
		fireEditEvent(new EditEvent(getObject(), 16));
	}

	private void doDelete() {
		if ((m_object == null) || (table.getSelectedRowCount() == 0)) return;
		
		int[] rows = table.getSelectedRows();
		// Removes from the highest selected index down, so removing one row does not shift the
		// indices of rows still to be removed; selecting rows 1 and 3 removes 3, then 1.
		for (int i=rows.length-1; i >= 0; i--) {
			m_object.removeReportDataDefinitionVariable(rows[i]);
		}
	}
	
	public Object getObject() {
		return m_object;
	}

	/**
	 * Detaches from the previous definition before attaching to the new one, so rebinding the same
	 * object never registers this panel twice.
	 */
	public void setObject(Object object) {
		if (m_object instanceof ReportDataDefinition) {
			m_object.removePropertyChangeListener(this);
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		}

		// A non-ReportDataDefinition argument throws ClassCastException here; null clears the
		// binding but leaves the old model in the table.
		m_object = (ReportDataDefinition)object;	
		if (m_object != null) {
			// A new model is built on each bind so that columns, sizes and row count match the
			// newly bound definition.
			VariableTableModelAdapter model = new VariableTableModelAdapter();
			table.setModel(model);
			UIUtilities.resizeColumnsToFit(table, 4);
			pane.setViewportView(table);
			tbDelete.setVisible(true);
		}

		if (m_object instanceof ReportDataDefinition) {
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
			m_object.addPropertyChangeListener(this);
			
			// hasData is only asked for saved definitions; if it throws, the failure is logged and
			// m_hasData keeps its previous value.
			try {
				m_hasData = !m_object.isNew()
					? m_object.hasData() : false;
			}
			catch (Exception x) {
				EventLog.logException(x, this, "setObject(" + m_object.toString() + ")");
			}
		}
	}

	/**
	 * Any property change rebinds the same definition, which rebuilds the table model and
	 * refreshes m_hasData.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		setObject(getObject());
	}

	public void dispatch(ClientObjectEvent e) {
		setObject(getObject());
	}

	public void objectSaved(KeyedStatusEvent e) {
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent e) {
		setObject(getObject());
	}

	public void objectDeleted(KeyedStatusEvent e) {
		// A deleted definition is unbound, so the toolbar actions and drops stop acting on it.
		setObject(null);
	}
	
	/**
	 * Converts the transfer into an object and either accepts and adds it or rejects it; any
	 * exception goes to EventLog rather than to the drag source.
	 */
	public void drop (DropTargetDropEvent e) {
		try {
			Object data = TransferableAdapter.toObject(e.getTransferable());
			if (canDrop( data )) {
				// The drop is accepted before doDrop runs and reported complete only after it
				// returns.
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
						
				doDrop(data);
				
				e.dropComplete(true);
			}
			else {
				e.rejectDrop();
			}
		}
		catch (Exception x) {
			EventLog.dispatchException(x, this, "drop(...)");
		}
	}
	
	/**
	 * A list passes if at least one element would pass alone; any other type, or no bound
	 * definition, is refused.
	 */
	private boolean canDrop(Object data) {
		if (m_object == null) return false;		
		
		if (canDropSingle(data)) {
			return true;
		}
		else if (data instanceof List)
		{
			List objList = (List)data;
			for (int i=0; i < objList.size(); i++) {
				if (canDropSingle(objList.get(i))) {
					return true;
				}
			}
			return false;
		}
		else {
			return false;
		}
	}
	
	private boolean canDropSingle(Object data) {
		// Only keyed objects with a positive key qualify; a key of 0 or below is refused.
		if ((data instanceof Keyed) && (((Keyed) data).getKey() > 0)) {
			return true;
		}
		else	{
			return false;
		}
	}
	
	/**
	 * For a list, every Keyed element is added in list order, and other elements are skipped.
	 */
	private void doDrop (Object data) throws Exception {		
		if (data instanceof Keyed) {
			m_object.addObject((Keyed) data);
		}
		else if (data instanceof List) {
			List objList = (List)data;
			for (int i=0; i < objList.size(); i++) {
				Object obj = objList.get(i);
				if (obj instanceof Keyed) {
					m_object.addObject((Keyed) obj);
				}
			}
		}
	}
}
