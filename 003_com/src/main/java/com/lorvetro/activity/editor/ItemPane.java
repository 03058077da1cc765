/*
 * Swing panel that lists the items of one IActivityConfiguration in a two-column JTable, with a
 * label below naming the activity's class. setSelectedActivity passes the activity and item group
 * to ItemPaneTableModel, which holds a reference back to this pane. Every table model event and
 * every change in viewport width runs tableResize. That method fits the Item column to its widest
 * content, gives the Value column the remaining width, and lets rows grow for tall custom editors.
 * The owner set here is passed on to the table model.
 */
package com.lorvetro.activity.editor;

import com.lorvetro.activity.IActivityConfiguration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyEditor;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ItemPane extends JPanel implements ListSelectionListener {
	private IItemPaneOwner itemPaneOwner;
	private ItemPaneColumnModel columnModel;

	/**
	 * Created at field initialisation, so the constructor can wire it up before it builds the
	 * JTable.
	 */
	private ItemPaneTableModel tableModel = new ItemPaneTableModel();
	private JTable table;

	private static final int ROW_HEIGHT = 22;
	/**
	 * Row of the current item, where -1 means none; setActivity and rowDataChanged both reset it.
	 */
	private int currentItemRow = -1;

	private IActivityConfiguration activity;
	private boolean qualifyClassName = false;
	private JLabel nameLabel;
	private JScrollPane jsp;

	public ItemPane() {
		super(new BorderLayout());

		itemPaneOwner = null;

		tableModel.setItemPane(this);
		// Any model event, including the ones caused by setActivity, runs the column sizing again.
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent evt) {
				tableResize();
			}
		});

		columnModel = new ItemPaneColumnModel();

		table = new JTable(tableModel, columnModel);
		table.setRowHeight(ROW_HEIGHT);

		// With auto-resize off, the table keeps the widths that tableResize sets instead of
		// squeezing the columns to fit.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Makes JTable finish the active edit when focus leaves it, so a typed value is not left
		// sitting in the editor.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		ListSelectionModel lsm = table.getSelectionModel();
		lsm.addListSelectionListener(this);

		jsp = new JScrollPane(table);
		add(jsp, BorderLayout.CENTER);
		add(createNamePanel(), BorderLayout.SOUTH);

		// re-layout the columns whenever the viewport width changes
		jsp.getViewport().addChangeListener(new ChangeListener() {
			// Last width seen, starting at -1 so the first event always resizes; the viewport also
			// fires on scrolling, and this comparison skips those events.
			int w = -1;

			public void stateChanged(ChangeEvent e) {
				if (w != jsp.getViewport().getWidth()) {
					w = jsp.getViewport().getWidth();

					tableResize();
				}
			}
		});
	}

	private JPanel createNamePanel() {
		JLabel label = new JLabel("Items for: ");
		nameLabel = new JLabel("< Current Object >");
		nameLabel.setMinimumSize(new Dimension(0, 0));

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(label, BorderLayout.CENTER);
		p.add(Box.createRigidArea(new Dimension(8, 0)));
		p.add(nameLabel, BorderLayout.EAST);

		return p;
	}

	private void displayClassName() {
		if (activity == null) {
			nameLabel.setText("< Current Activity >");
		} else {
			String name = activity.getClass().getName();
			// For example, com.a.MyTask is shown as MyTask unless qualifyClassName is set.
			if (!qualifyClassName)
				name = name.substring(name.lastIndexOf('.') + 1);

			nameLabel.setText(name);
		}
	}

	public IItemPaneOwner getItemPaneOwner() {
		return itemPaneOwner;
	}

	public ItemTableModel getTableModel() {
		return tableModel;
	}

	public boolean isQualifyClassName() {
		return qualifyClassName;
	}

	public void refresh() {
		table.updateUI();
	}

	protected void rowDataChanged(int row) {
		if (row == currentItemRow)
			currentItemRow = -1;
	}

	protected void setActivity(IActivityConfiguration ac, int itemGroup) {
		Class t;
		if (ac != null) {
			t = ac.getClass();
		} else {
			t = null;
		}
		activity = ac;

		if (activity == null) {
			tableModel.setActivity(null, itemGroup);
		} else {
			currentItemRow = -1;
			// Ends any open edit while the model still holds the old activity, before the model is
			// switched.
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();

			tableModel.setActivity(activity, itemGroup);
			if (activity.getClass().equals(t)) {
				tableModel.fireTableDataChanged();
			} else {
				tableModel.fireTableStructureChanged();
			}
		}

		displayClassName();
	}

	public void setItemPaneOwner(IItemPaneOwner o) {
		itemPaneOwner = o;
		if (tableModel != null)
			tableModel.setItemPaneOwner(o);
	}

	/**
	 * Does not redraw the label; the new setting shows at the next setActivity.
	 */
	public void setQualifyClassName(boolean flag) {
		if (flag != qualifyClassName) {
			qualifyClassName = flag;
		}
	}

	public void setSelectedActivity(IActivityConfiguration activity, int itemGroup) {
		this.setActivity(activity, itemGroup);
	}

	// adjusts the column sizes according to their content
	public void tableResize(){
	
			// Resets every row to 22 pixels, dropping per-row heights left from an earlier pass.
			table.setRowHeight(ROW_HEIGHT);

			if (table.getCellEditor() != null) {
				table.getCellEditor().stopCellEditing();
			}

			// With no rows, the viewport width is split between the columns; for example, 501
			// gives 250 to Item and 251 to Value.
			if (table.getRowCount() == 0) {
				int w = jsp.getViewport().getWidth();

				table.getColumnModel().getColumn(0).setPreferredWidth(w >> 1);
				table.getColumnModel().getColumn(1).setPreferredWidth(
						w - (w >> 1));
			} else {
				int w = 0;
				int w0 = 0, h = 0;

				TableColumn col = table.getColumnModel().getColumn(0);
				TableCellRenderer render = col.getCellRenderer();
				// The header's preferred width is the starting minimum for the Item column; if the
				// renderer throws, w0 stays 0.
				try{
					Component c = table.getTableHeader().getDefaultRenderer()
							.getTableCellRendererComponent(table,
									col.getHeaderValue(), false, false, -1, 0);

					w0 = c.getPreferredSize().width;
				}catch(Exception x){}

				for (int i = 0; i < table.getRowCount(); ++i) {
					Object value = tableModel.getValueAt(i, 0);

					Component rend = render
							.getTableCellRendererComponent(table, value, false,
									false, i, 0);

					w0 = Math.max(w0, rend.getPreferredSize().width);

					// A custom editor taller than 22 pixels sets that row's height, and its width
					// becomes the lower bound for the Value column.
					PropertyEditor editor = tableModel.getPropertyEditor(i);
					if (editor != null) {
						Component comp = editor.getCustomEditor();
						if (comp != null) {
							Dimension prefSize = comp.getPreferredSize();
							if (prefSize.height > ROW_HEIGHT) {
								table.setRowHeight(i, prefSize.height);
							}

							h += table.getRowHeight(i);

							w = Math.max(w, prefSize.width);
						} else
							h += ROW_HEIGHT;
					} else
						h += ROW_HEIGHT;
				}

				w0++;
				col.setPreferredWidth(w0);

				// For example, a viewport of 400 with w0 of 120 leaves 280 for Value, unless a
				// custom editor is wider, such as 300.
				w = Math.max(w, jsp.getViewport().getWidth() - w0);
				table.getColumnModel().getColumn(1).setPreferredWidth(w);
			}
	}
	
	public void valueChanged(ListSelectionEvent evt) {
	}

}
