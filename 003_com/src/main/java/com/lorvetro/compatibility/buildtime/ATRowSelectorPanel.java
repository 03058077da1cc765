/*
 * Lets the user pick a table definition from a list, edit a row filter for it, run the filter and
 * choose one or more of the returned rows in a modal OK/Cancel dialog. Choosing a list entry
 * resolves the definition through the server, shows that definition's cached filter and fixes the
 * table's columns; Refresh runs the filter and fills the table. On OK the selected rows are read
 * back from the model as ATRow objects.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATColumnDefinition;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class ATRowSelectorPanel extends JPanel {
	/**
	 * Stays null until a list selection resolves to an ATDefinition; show builds the table's
	 * columns from it.
	 */
	ATDefinition selected = null;
	ServerImpl   server   = null;
	ObjectManager manager = null;
	
	Object result = null;
	/**
	 * Holds one filter per ATDefinition, so switching away and back restores the filter already
	 * edited.
	 */
	Hashtable mapFilter = new Hashtable();
	
	/**
	 * Fills the list with every definition name read through a filter on APP_TABLE.at_name; if
	 * that query throws, the error is logged and the dialog opens with an empty list.
	 */
	public static Object showDialog(Component parent, String title, ServerImpl server, List<ATRow> values, boolean multiple) {
		Vector available = new Vector();
		try {
			Filter f = FilterFactory.createFilter(server, ATDefinition.class);
			available = f.getArrayData( new String[] { "APP_TABLE.at_name" });
		} catch (Throwable x) {
			EventLog.logException(x, ATRowSelectorPanel.class, "showDialog(...)");
		}
		return showDialog(parent, title, new ATRowSelectorPanel(server, available, values, multiple));
	}
	
	/**
	 * Offers only the given definition name, so the user cannot switch to another definition.
	 */
	public static Object showDialog(Component parent, String title, ServerImpl server, String selected, List<ATRow> values, boolean multiple) {
		return showDialog(parent, title, new ATRowSelectorPanel(server, selected, values, multiple));
	}
	
	public static Object showDialog(Component parent, String title, ServerImpl server, List<ATRow> values) {
		return showDialog(parent, title, server, values, false);
	}
	
	public static Object showDialog(Component parent, String title, ServerImpl server, String selected, List<ATRow> values) {
		return showDialog(parent, title, server, selected, values, false);
	}
	
	/**
	 * Returns null on Cancel or close; on OK returns getResult, which is also null when no row is
	 * selected.
	 */
	private static Object showDialog(Component parent, String title, final ATRowSelectorPanel selector) {
		selector.setPreferredSize(new Dimension(647, 400));
		// JOptionPane creates its JDialog only inside showOptionDialog, so the dialog is looked up
		// after the panel joins it, deferred with invokeLater, to make it resizable.
		selector.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, selector);
						if (dlg != null) {
							dlg.setResizable(true);
						}
					}
				});
			}
			public void ancestorMoved(AncestorEvent event) {}
			public void ancestorRemoved(AncestorEvent event) {}
		});
		
		// The constructors have already set multiple mode, so this check is final; in single mode
		// a double-click presses the dialog's default button, closing it with the clicked row.
		if (selector.table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
			selector.table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() > 1) {
						JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, selector);
						JButton b = dlg != null ? dlg.getRootPane().getDefaultButton() : null;
						if (b != null) {
							b.doClick();
						}
					}
				}
			});
		}
		
		int rc = JOptionPane.showOptionDialog(
				parent,
				selector,
				title,
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null,
				null,
				null);
		
		if (rc == JOptionPane.OK_OPTION) {
			return selector.getResult();
		}
		
		return null;
	}
	
	/**
	 * Preselects the first row's definition and selects every given row, so three rows become
	 * selection 0 to 2; with null or empty values only the list is filled.
	 */
	private ATRowSelectorPanel(ServerImpl manager, Vector available, List<ATRow> values, boolean multiple) {
		this();
		this.server = manager;
		
		if (multiple) {
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}

		lAvailables.setListData(available);
		
		if (values == null || values.isEmpty()) {
			return;
		}
		
		String atdef = (values.get(0)).getATDefinition().getName();
		// Selecting the entry fires the list listener, which sets selected and its filter before
		// show builds the columns; if no entry matches, selected is not set and only the name
		// column appears.
		lAvailables.setSelectedValue(atdef, true);
		show(values);
		table.getSelectionModel().setSelectionInterval(0, values.size() - 1);
	}

	private ATRowSelectorPanel(ServerImpl manager, String selected, List<ATRow> values, boolean multiple) {
		this();
		this.server = manager;
		
		if (multiple) {
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}

		lAvailables.setListData(new String[] { selected });
		lAvailables.setSelectedValue(selected, true);

		if (values == null || values.isEmpty()) {
			return;
		}
		
		show(values);
		table.getSelectionModel().setSelectionInterval(0, values.size() - 1);
	}

	private ATRowSelectorPanel() {
		initForm();
	}
	
	/**
	 * A name is resolved through the server's definition manager; if that lookup fails the error
	 * is logged and nothing changes, as with null or any other value.
	 */
	private void setSelected(Object value) {
		if (value instanceof String) {
			try {
				value = server.getATDefinitionManager().getObject((String)value);
			} catch (Throwable x) {
				EventLog.logException(x, this, "setSelected(" + value + ")");
			}
		}
		if (value instanceof ATDefinition) {
			this.selected = (ATDefinition)value;
			filterControl.setObject(getFilter());
		}
	}
	
	public void setResult(Object value) {
		this.result = value;
	}

	/**
	 * Rows are read through the model's column -1; single mode yields one ATRow, multiple mode a
	 * list in selected-index order, e.g. rows 1 and 4 give two elements; no selection gives null.
	 */
	public Object getResult() {
		if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
			int row = table.getSelectedRow();
			return row != -1 ? table.getModel().getValueAt(row, -1) : null;
		} else {
			int[] rows = table.getSelectedRows();
			if (rows != null && rows.length > 0) {
				List result = new Vector(rows.length);
				for (int i = 0; i < rows.length; i++) {
					result.add(table.getModel().getValueAt(rows[i], -1));
				}
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Requires selected to be non-null; the ATRowFilter is created on first use and reused
	 * afterwards.
	 */
	private Filter getFilter() {
		Filter result = (Filter)mapFilter.get(selected);
		if (result == null) {
			result = new ATRowFilter(server, selected.getName());
			mapFilter.put(selected, result);
		}
		return result;
	}

	protected void show(List objects) {
		this.table.setModel(new TableModelAdapter(this.selected, objects));
	}

	/**
	 * Only an ATRowFilter is run; a null or other filter leaves the table unchanged. Errors are
	 * dispatched, and the cursor is reset in finally.
	 */
	private void onRefresh() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Filter filter = (Filter)filterControl.getObject();
            if (filter instanceof ATRowFilter) {
        		List rows = ((ATRowFilter)filter).exec(false);
        		show(rows);		        	
            }
		} catch (Exception x) {
			EventLog.dispatchException(x, this, "onRefresh()");
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	JList lAvailables = new JList();
	JTable table = new JTable();
	FilterControl filterControl = new FilterControl();
	JButton btnRefresh = new JButton("Refresh");
	private void initForm()	{
		lAvailables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lAvailables.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped so a drag across the list resolves only the final
				// entry.
				if (e.getValueIsAdjusting() == false) {
					setSelected(lAvailables.getSelectedValue());
				}
			}
		});

		table.setRowHeight(22);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        btnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onRefresh();
            }
        });

		JPanel pButton = new JPanel();
		pButton.setLayout(new FlowLayout(FlowLayout.CENTER));
		pButton.add(btnRefresh);
		
		JPanel pFilter = new JPanel();
		pFilter.setLayout(new BorderLayout(0, 11));
		filterControl.setObject(null);
		pFilter.add(filterControl, BorderLayout.CENTER);
		pFilter.add(pButton, BorderLayout.SOUTH);

		JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		hSplitPane.setLeftComponent(new JScrollPane(lAvailables));
		hSplitPane.setRightComponent(pFilter);
		// The list gets about 38 percent of the width and the top area about 62 percent of the
		// height; the resize weights share extra space in the same proportions.
		hSplitPane.setDividerLocation(0.382);
		hSplitPane.setResizeWeight(0.382);
		hSplitPane.setOneTouchExpandable(true);
		
		JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		vSplitPane.setTopComponent(hSplitPane);
		vSplitPane.setBottomComponent(new JScrollPane(table));
		vSplitPane.setDividerLocation(0.618);
		vSplitPane.setResizeWeight(0.618);
		vSplitPane.setOneTouchExpandable(true);
		
		setLayout(new BorderLayout());
		add(vSplitPane, BorderLayout.CENTER);
	}
	
	/**
	 * Columns are the fixed name property followed by the definition's column names in order. For
	 * columns A and B the count is 3, and getValueAt(r, 2) returns row r's value for B.
	 */
	class TableModelAdapter extends AbstractTableModel {
		String[] properties = new String[] {
				"name"
		};
		
		String[] columns = null;
		List data= null;
		
		TableModelAdapter(ATDefinition def, List data) {
			this.data = data;
			if (def != null) {
				Vector values = new Vector();
				Iterator iterator = def.getATColumnDefinitions().iterator();
				while (iterator.hasNext()) {
					ATColumnDefinition atcd = (ATColumnDefinition)iterator.next();
					values.add(atcd.getName());
				}
				columns = Utility.toArray(String.class, values);
			}
		}
		
		public int getColumnCount() {
			return properties.length + (columns != null ? columns.length : 0);
		}

		public String getColumnName(int columnIndex) {
			if (columnIndex < properties.length) {
				return properties[columnIndex];
			}
			return columns[columnIndex - properties.length];
		}

		public int getRowCount() {
			return data != null ? data.size() : 0;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			ATRow row = (ATRow)data.get(rowIndex);
			// Column -1 answers the row object itself
			if (columnIndex == -1) {
				return row;
			}
			if (columnIndex < properties.length) {
				switch (columnIndex) {
					case 0: return row.getName();
					default: return null;
				}
			}
			return row.getValue(getColumnName(columnIndex));	
		}
	}
}
