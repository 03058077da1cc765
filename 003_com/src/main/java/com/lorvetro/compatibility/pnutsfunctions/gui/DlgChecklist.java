package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Checklist;
import com.lorvetro.compatibility.client.ChecklistItem;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Description: This dialog shows a checklist of a lot or unit as a table: one row per item, with
 * the item and description, a check column per checkbox heading, a column per data item heading
 * and the comment. An item's check state is 0 while unchecked, else the number (from 1) of the
 * checked column, so checking one column clears the others. When editable, OK writes the rows back
 * into the checklist items and saves the checklist through its lot or unit.
 */
public class DlgChecklist extends DlgTransactionBase {

	private Object data;
	private Checklist checklist;
	private Response result = null;
	ChecklistTableModel model;
	JTable table;

	public DlgChecklist(Component parent, ServerImpl server, Object data, Checklist checklist, boolean editable) {
		// Both the title and the editable flag follow the editable argument.
		super(parent, server, (editable ? "Edit Checklist" : "View Checklist"), editable);
		this.data = data;
		this.checklist = checklist;

		addInfoRow("Checklist:", checklist.getName());
		// The "For:" row is left out when data is null. Such a checklist can still be shown, but
		// apply refuses to save it.
		if (data != null) {
			addInfoRow("For:", data);
		}
		if (checklist.getRouteStepName() != null) {
			addInfoRow("Route Step:", checklist.getRouteStepName());
		}

		// The model's field initializers read this.checklist, so it must be built after the field
		// is assigned.
		model = new ChecklistTableModel();
		table = new JTable(model);
		// The height is 18 pixels per row, kept between 80 and 300. For example, 3 items give 54,
		// raised to 80; 10 give 180; 20 give 360, capped at 300.
		table.setPreferredScrollableViewportSize(new Dimension(560, Math.max(80, Math.min(300, model.getRowCount() * 18))));
		setContent(table);
		setLocationRelativeTo(parent);
	}

	/**
	 * Returns the response of saving the checklist, or null when the dialog was cancelled or is
	 * read-only.
	 */
	public Response showDialog() {
		return runDialog(getOwner()) ? result : null;
	}

	protected boolean apply() {
		// A cell still being edited is not yet in the model. Stopping the edit commits it before
		// store copies the rows.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		// This is checked before store, so a refused save leaves the checklist items untouched.
		if (!(data instanceof Lot) && !(data instanceof Unit)) {
			showError("The checklist can only be saved for a Lot or a Unit.");
			return false;
		}
		// The rows are written into the items before the save. If the save fails, the items still
		// hold the edited values.
		model.store();
		Response r = (data instanceof Lot) ? ((Lot) data).save(checklist) : ((Unit) data).save(checklist);
		result = r;
		return checkResponse(r);
	}

	/**
	 * The rows are copied from the checklist items when the dialog opens and written back only on
	 * OK, so a cancelled dialog leaves the checklist unchanged.
	 */
	class ChecklistTableModel extends AbstractTableModel {
		Vector items = checklist.getChecklistItems();
		Vector checkHeadings = checklist.getCheckboxHeadings();
		Vector dataHeadings = checklist.getDataItemHeadings();
		/**
		 * The column count is the larger of the declared count and the number of headings. With a
		 * count of 3 and 2 headings, the third column gets the default heading "Check 3".
		 */
		int checkCount = Math.max(checklist.getCheckboxCount(), checkHeadings.size());
		int dataCount = Math.max(checklist.getDataItemCount(), dataHeadings.size());
		int[] states = new int[items.size()];
		/**
		 * Cells for data an item lacks stay null.
		 */
		String[][] values = new String[items.size()][dataCount];
		String[] comments = new String[items.size()];

		ChecklistTableModel() {
			for (int i = 0; i < items.size(); i++) {
				ChecklistItem item = (ChecklistItem) items.elementAt(i);
				states[i] = item.getCheckState();
				comments[i] = item.getComment();
				Vector v = item.getData();
				// Data values past dataCount are not shown.
				for (int j = 0; j < dataCount && j < v.size(); j++) {
					values[i][j] = (v.elementAt(j) == null) ? null : v.elementAt(j).toString();
				}
			}
		}

		void store() {
			for (int i = 0; i < items.size(); i++) {
				ChecklistItem item = (ChecklistItem) items.elementAt(i);
				item.setCheckState(states[i]);
				item.setComment(comments[i]);
				// With no data columns the item's data is left as it was. Otherwise it is replaced
				// by exactly dataCount values, so any values past dataCount are dropped.
				if (dataCount > 0) {
					Vector v = new Vector();
					for (int j = 0; j < dataCount; j++) {
						v.addElement(values[i][j]);
					}
					item.setData(v);
				}
			}
		}

		public int getRowCount() {
			return items.size();
		}

		public int getColumnCount() {
			// The 3 fixed columns are item, description and comment. For example, 2 checks and 1
			// data column give 6 columns: 0 item, 1 description, 2 and 3 checks, 4 data, 5
			// comment.
			return 3 + checkCount + dataCount;
		}

		private String heading(Vector v, int i, String dflt) {
			return (i < v.size() && v.elementAt(i) != null) ? v.elementAt(i).toString() : dflt;
		}

		public String getColumnName(int col) {
			if (col == 0) {
				return checklist.getItemHeading() != null ? checklist.getItemHeading() : "Item";
			}
			if (col == 1) {
				return checklist.getDescriptionHeading() != null ? checklist.getDescriptionHeading() : "Description";
			}
			col -= 2;
			if (col < checkCount) {
				return heading(checkHeadings, col, "Check " + (col + 1));
			}
			col -= checkCount;
			if (col < dataCount) {
				return heading(dataHeadings, col, "Data " + (col + 1));
			}
			return checklist.getCommentHeading() != null ? checklist.getCommentHeading() : "Comment";
		}

		public Class getColumnClass(int col) {
			// Check columns report Boolean so JTable draws them as checkboxes.
			return (col >= 2 && col < 2 + checkCount) ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int col) {
			// The item and description columns are never editable.
			return isEditable() && col >= 2;
		}

		public Object getValueAt(int row, int col) {
			ChecklistItem item = (ChecklistItem) items.elementAt(row);
			if (col == 0) {
				return item.getItemName();
			}
			if (col == 1) {
				return item.getDescription();
			}
			col -= 2;
			if (col < checkCount) {
				// The state is the 1-based number of the ticked column. A state of 2 ticks the
				// second check column; 0 ticks none.
				return Boolean.valueOf(states[row] == col + 1);
			}
			col -= checkCount;
			if (col < dataCount) {
				return values[row][col];
			}
			return comments[row];
		}

		public void setValueAt(Object value, int row, int col) {
			col -= 2;
			if (col < 0) {
				return;
			}
			if (col < checkCount) {
				// Ticking a column replaces the state, which clears any other column in the row;
				// unticking sets it to 0. The whole row is repainted so the other boxes show the
				// change.
				states[row] = Boolean.TRUE.equals(value) ? col + 1 : 0;
				fireTableRowsUpdated(row, row);
				return;
			}
			col -= checkCount;
			// An empty cell is stored as null.
			String s = (value == null || value.toString().length() == 0) ? null : value.toString();
			if (col < dataCount) {
				values[row][col] = s;
			} else {
				comments[row] = s;
			}
		}
	}
}
