/*
 * Swing bean customizer that edits a GanttChart's column list as a table, with one row per
 * GanttChartColumn. setObject must run first: it wraps the chart's columns in a TableModelAdapter
 * and installs the combo-box editors for the text id, property and alignment columns. The Add,
 * Remove, Move Up and Move Down actions, and every accepted cell edit, change that list in place,
 * notify the table, and then push the whole list back to the chart as an array through setColumns.
 * A selection listener enables the remove and move buttons only where the action fits the selected
 * row.
 */
package com.lorvetro.compatibility.ui.ganttchart;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.MessageIdHolder;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class GanttChartCustomizer extends JPanel implements Customizer {

	public GanttChartCustomizer() {
		initForm();
	}

	/**
	 * Beans other than GanttChart are ignored. Column indices 1, 2 and 3 match the text Id,
	 * property and horizontal alignment columns of TableModelAdapter. The model is set before the
	 * editors because JTable's setModel rebuilds the column model, which would discard editors
	 * installed earlier.
	 */
	public void setObject(Object bean) {
		if (bean instanceof GanttChart) {
			target = (GanttChart)bean;

			table.setModel(new TableModelAdapter(Utility.toList(target.getColumns())));
			
			TableColumn column = table.getColumnModel().getColumn(1);
			// The text id choices are read from the chart's messages at this moment, so messages
			// attached later appear only after setObject runs again.
			column.setCellEditor(new TextIdCellEditor());

			column = table.getColumnModel().getColumn(2);
			column.setCellEditor(new PropertyCellEditor());
			
			column = table.getColumnModel().getColumn(3);
			column.setCellEditor(new EnumCellEditor());
			column.setCellRenderer(new EnumCellRenderer());
		}
	}
	private GanttChart target;
	
	/**
	 * Pushes the edited list to the chart; it is called after each structural change and each
	 * accepted cell edit.
	 */
	private void updateColumns(GanttChartColumn[] columns) {
		target.setColumns(columns);
	}
	
	/**
	 * The new row's index equals the old row count, so the insert event names exactly the appended
	 * row; for example, 3 rows give index 3.
	 */
	private void doAdd() {
		TableModelAdapter model = (TableModelAdapter)table.getModel();
		int index = model.getRowCount();

		model.objects.add(new GanttChartColumn());

		model.fireTableRowsInserted(index, index);
		updateColumns(model.getObjects());

	}

	/**
	 * Nothing happens when no row is selected (index -1).
	 */
	private void doRemove() {
		TableModelAdapter model = (TableModelAdapter)table.getModel();
		int index = table.getSelectedRow();
		if (index != -1) {
			model.objects.remove(index);
			model.fireTableRowsDeleted(index, index);

			updateColumns(model.getObjects());
		}
	}
	
	/**
	 * setButtonsState enables Move Up only for a selected row above 0, so to stays at 0 or more.
	 * Removing the row and inserting it at from - 1 swaps it with its upper neighbour; for
	 * example, from 2 gives to 1.
	 */
	private void doMoveUp() {
		TableModelAdapter model = (TableModelAdapter)table.getModel();
		int from = table.getSelectedRow();
		if (from != -1) {
			int to = from - 1;
				
			Object o = model.objects.remove(from);
			model.objects.add(to, o);

			model.fireTableDataChanged();
			
			updateColumns(model.getObjects());

			// Reselects the moved row at its new index; the selection listener then refreshes the
			// button states.
			table.getSelectionModel().setSelectionInterval(to, to);
		}
	}	

	/**
	 * After the removal the list is one shorter, so inserting at from + 1 places the item after
	 * its former lower neighbour. For example, with 5 rows, moving row 2 removes it, leaving 4
	 * rows, and reinserts it at index 3.
	 */
	private void doMoveDown() {
		TableModelAdapter model = (TableModelAdapter)table.getModel();
		int from = table.getSelectedRow();
		if (from != -1) {
			int to = from + 1; 
			
			Object o = model.objects.remove(from);
			model.objects.add(to, o);

			model.fireTableRowsDeleted(from, from);

			updateColumns(model.getObjects());
			
			table.getSelectionModel().setSelectionInterval(to, to);
		}
	}	

	/**
	 * Remove needs a selection. Move Up also needs a row after the first, and Move Down a row
	 * before the last. For example, with 4 rows, row 0 allows Remove and Move Down, and row 3
	 * allows Remove and Move Up.
	 */
	private void setButtonsState() {
		TableModelAdapter model = (TableModelAdapter)table.getModel();
		int row = table.getSelectedRow();
		
		boolean enabled = (row != -1); 
		btnRemove.setEnabled(enabled);
		btnMoveUp.setEnabled(enabled && row > 0); 
		btnMoveDown.setEnabled(enabled && row < model.getRowCount() - 1); 
	}
	
	/**
	 * Resolves the chart's messages object by name through the default server's messages manager.
	 * It returns null when the chart has no messages or no messages name.
	 */
	private DsMessages getMessages() throws MESException {
		String name = (target.getMessages() != null) ? target.getMessages().getMessagesName() : null;
		if (name != null) {
			return (DsMessages)ServerImpl.getDefaultServer().getMessagesManager().getObject(name);
		}
		return null;
	}
	
	/**
	 * A failure of any kind is logged, and the list keeps whatever holders were added before it.
	 * The holders are sorted case-insensitively by their string form, and an empty holder is then
	 * inserted at index 0. The combo therefore always offers a blank first entry, even when no
	 * messages are found.
	 */
	private MessageIdHolder[] getAvailableTextIds() {
		Vector ids = new Vector();
		try {
			DsMessages dsm = getMessages();
			if (dsm != null) {
				Iterator it = dsm.getMessageIDs().iterator();
				while (it.hasNext()) {
					String id = (String)it.next();
					
					MessageIdHolder holder = new MessageIdHolder();
					holder.setMessageId(id);
					holder.setMessagesName(dsm.getName());
					
					ids.add(holder);
				}

				Collections.sort(ids, new Comparator() {
					public int compare(Object o0, Object o1) {
						return String.CASE_INSENSITIVE_ORDER.compare(o0.toString(), o1.toString());
					}
				});
			}
		}
		catch (Throwable x) {
			EventLog.logException(x, this, "getAvailableTextIds()");
		}
		ids.add(0, new MessageIdHolder());
		
		return Utility.toArray(MessageIdHolder.class, ids);
	}
	
	
	/**
	 * Package-visible widgets shared by initForm, the do* actions and setButtonsState.
	 */
	JTable table = new JTable();
	JButton btnAdd = new JButton("Add");
	JButton btnRemove = new JButton("Remove");
	JButton btnMoveUp = new JButton("Move Up");
	JButton btnMoveDown = new JButton("Move Down");
	
	private void initForm() {

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
		table.setRowHeight(22);
		
		// A standard JTable client property: editing stops when the table loses focus, so a
		// half-typed value is committed through setValueAt before, for example, a button is
		// clicked.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skipping adjusting events updates the buttons once per finished selection
				// change.
				if (!e.getValueIsAdjusting()) {
					setButtonsState();
				}
			}
		});
		
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAdd();
			}
		});

		// The remove and move buttons start disabled because no row is selected yet.
		btnRemove.setEnabled(false);
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRemove();
			}
		});
		
		btnMoveUp.setEnabled(false);
		btnMoveUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doMoveUp();
			}
		});
		
		btnMoveDown.setEnabled(false);
		btnMoveDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doMoveDown();
			}
		});

		JPanel pBottom = new JPanel();
		pBottom.setLayout(new BoxLayout(pBottom, BoxLayout.X_AXIS));
		
		pBottom.add(btnAdd);
		pBottom.add(Box.createRigidArea(new Dimension(11, 0)));
		pBottom.add(btnRemove);
	    // The glue pushes the move buttons to the right edge while Add and Remove stay on the
	    // left; the rigid areas keep 11-pixel gaps between paired buttons.
	    pBottom.add(Box.createHorizontalGlue());
		pBottom.add(btnMoveUp);
		pBottom.add(Box.createRigidArea(new Dimension(11, 0)));
		pBottom.add(btnMoveDown);
		
		setLayout(new BorderLayout(0, 11));
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(pBottom, BorderLayout.SOUTH);

		setBorder(UIConstants.dialogBorder);
	}
	
	/**
	 * Table model over a live list of GanttChartColumn objects. The customizer's do* methods
	 * change this list directly and fire the matching table events themselves.
	 */
	class TableModelAdapter extends AbstractTableModel {

		/**
		 * Five headers; their order fixes the column indices used by getValueAt, setValueAt and
		 * setObject's editors. The property header uses HTML to show a red asterisk.
		 */
		String[] columns = new String[]{
				"name",
				"text Id",
				"<html>property<font color=\"#FF0000\">*</font></html>",
				"horizontal alignment",
				"width",
		};
		List objects;

		TableModelAdapter(List objects) {
			this.objects = objects;
		}
		
		private GanttChartColumn[] getObjects() {
			return Utility.toArray(GanttChartColumn.class, objects);
		}
		
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}
		
		/**
		 * Columns 3 and 4 report Integer so that JTable treats them as numbers. Column 3 gets its
		 * own renderer and editor in setObject, while the width column uses JTable's default
		 * number handling.
		 */
		public Class getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case 3:
			case 4:
				return Integer.class;
			default:
				return String.class;
			}
		}
		
		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int columnIndex) {
			return columns[columnIndex];
		}

		public int getRowCount() {
			// A null list counts as zero rows.
			return objects != null ? objects.size() : 0;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			GanttChartColumn object = (GanttChartColumn)objects.get(rowIndex);
			switch (columnIndex) {
			case 0:
				return object.getName();
			case 1:
				return object.getTextId();
			case 2:
				return object.getProperty();
			case 3:
				return new Integer(object.getHorizontalAlignment());
			case 4:
				return new Integer(object.getWidth());
			}
			return null;
		}

		/**
		 * Every accepted change is written back to the chart at once. Alignment and width are
		 * applied only when the value is a Number, such as the Integer returned by EnumCellEditor.
		 * The text id cell expects a MessageIdHolder, which is the item type that
		 * TextIdCellEditor's combo offers.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			GanttChartColumn object = (GanttChartColumn)objects.get(rowIndex);
			switch (columnIndex) {
			case 0:
				object.setName((String)aValue);
				updateColumns(getObjects());
				break;
			case 1:
				object.setTextId((MessageIdHolder)aValue);
				updateColumns(getObjects());
				break;
			case 2:
				object.setProperty((String)aValue);
				updateColumns(getObjects());
				break;
			case 3:
				if (aValue instanceof Number) {
					object.setHorizontalAlignment(((Number)aValue).intValue());
					updateColumns(getObjects());
				}
				break;
			case 4:
				if (aValue instanceof Number) {
					object.setWidth(((Number)aValue).intValue());
					updateColumns(getObjects());
				}
				break;
			}
		}
		
	}

	
	class TextIdCellEditor extends DefaultCellEditor {
		TextIdCellEditor() {
			super(new JComboBox(getAvailableTextIds()));
		}
	}
	
	class PropertyCellEditor extends DefaultCellEditor {
		PropertyCellEditor() {
			// The combo is made editable below, so the listed names are suggestions and any typed
			// text is accepted as the property.
			super(new JComboBox(new String[] {
				"name",
				"start",
				"end",
				"duration",
				"predecessors",
				"successors",
				"#0",
				"#1",
				"#2"
			}));
			((JComboBox)getComponent()).setEditable(true);
		}
	}
	
	/**
	 * A combo entry that pairs a display name with a SwingConstants alignment value.
	 */
	class EnumItem {
		String name;
		int value;
		
		EnumItem(String name, int value) {
			this.name = name;
			this.value = value;
		}
		
		/**
		 * Matches a Number by its int value and anything else only by identity; for example, an
		 * Integer holding SwingConstants.RIGHT matches the RIGHT item.
		 */
		public boolean equal(Object value) {
			return (value instanceof Number) ? getValue() == ((Number)value).intValue() : this == value;
		}
		
		public int getValue() {
			return value;
		}
		
		public String toString() {
			return name;
		}
	}
	
	class EnumCellRenderer extends DefaultTableCellRenderer {
		
		/**
		 * Shows the three alignment constants by name; other numbers and non-numeric values are
		 * displayed unchanged.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof Number) {
				switch (((Number)value).intValue()) {
				case SwingConstants.CENTER:
					value = "CENTER";
					break;
				case SwingConstants.LEFT:
					value = "LEFT";
					break;
				case SwingConstants.RIGHT:
					value = "RIGHT";
					break;
				}
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		
	}
	
	class EnumCellEditor extends DefaultCellEditor {
		
		EnumCellEditor() {
			super(new JComboBox(new EnumItem[] {
				new EnumItem("LEFT", SwingConstants.LEFT),
				new EnumItem("CENTER", SwingConstants.CENTER),
				new EnumItem("RIGHT", SwingConstants.RIGHT),
			}));
		}
		
		/**
		 * Selects the EnumItem whose value matches the stored number before editing starts.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JComboBox combo = (JComboBox)getComponent();
			for (int i = 0; i < combo.getItemCount(); i++) {
				EnumItem item = (EnumItem)combo.getItemAt(i);
				if (item.equal(value)) {
					value = item;
					break;
				}
			}
			// If no item matched, the raw value is passed on unchanged.
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		/**
		 * Converts the chosen EnumItem back to an Integer so that TableModelAdapter.setValueAt
		 * sees a Number and stores it as the alignment.
		 */
		public Object getCellEditorValue() {
			Object value = super.getCellEditorValue();
			return (value instanceof EnumItem) ? new Integer(((EnumItem)value).getValue()) : value;
		}

	}
}
