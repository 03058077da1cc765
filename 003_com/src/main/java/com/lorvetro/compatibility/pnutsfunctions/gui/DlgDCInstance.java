package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeDCS;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Description: This dialog enters the values of a data collection instance: one row per parameter
 * of the data collection set, with its name, type and value. Binary parameters are shown but not
 * entered here. OK sets every changed value (an empty cell clears it) and the comment on the
 * instance, then saves the data collection set.
 */
public class DlgDCInstance extends DlgTransactionBase {

	private RuntimeDCS dcs;
	private DCInstance instance;
	private Response result = null;

	JTextField editComment;
	ValueTableModel model;
	JTable table;

	public DlgDCInstance(Component parent, ServerImpl server, RuntimeDCS dcs, DCInstance instance) {
		super(parent, server, "Data Collection", true);
		this.dcs = dcs;
		this.instance = instance;

		addInfoRow("Data Collection:", instance.getDCSName());
		addInfoRow("For:", instance.getObjectName());
		editComment = addEditRow("Comment:", instance.getComment());

		model = new ValueTableModel();
		table = new JTable(model);
		// The height is 18 pixels per parameter, kept between 60 and 300. For example, 2
		// parameters give 36, raised to 60.
		table.setPreferredScrollableViewportSize(new Dimension(420, Math.max(60, Math.min(300, model.getRowCount() * 18))));
		setContent(table);
		setLocationRelativeTo(parent);
	}

	/**
	 * Returns the response of saving the data collection set, or null when the dialog was
	 * cancelled.
	 */
	public Response showDialog() {
		return runDialog(getOwner()) ? result : null;
	}

	protected boolean apply() {
		// A cell still being edited is not yet in the model. Stopping the edit commits it before
		// the values are compared.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		for (int i = 0; i < model.names.length; i++) {
			// Binary parameters are never written from this dialog.
			if (model.isBinary(i)) {
				continue;
			}
			Object old = instance.getValue(model.names[i]);
			String value = model.values[i];
			// The old value is compared as an object with the entered string. A non-String old
			// value, such as Integer 5 against "5", never matches, so it is set again.
			if (value == null ? old == null : value.equals(old)) {
				continue;
			}
			// A rejected value shows its error and selects its Value cell. Values set earlier in
			// this loop stay set on the instance, and nothing is saved.
			try {
				instance.setValue(model.names[i], value);
			} catch (IllegalArgumentException e) {
				showError(model.names[i] + ": " + e.getMessage());
				table.changeSelection(i, 2, false, false);
				return false;
			}
		}
		// The comment is set only after every value has been accepted.
		instance.setComment(text(editComment));
		Response r = dcs.save();
		result = r;
		return checkResponse(r);
	}

	class ValueTableModel extends AbstractTableModel {
		/**
		 * These arrays read the instance when the model is built, so it must be created after
		 * this.instance is assigned. types is read by the same index as names.
		 */
		String[] names = instance.getNames();
		String[] types = instance.getTypes();
		String[] values = new String[names.length];

		ValueTableModel() {
			for (int i = 0; i < names.length; i++) {
				// Binary values are never read. Their cells show "(binary)" instead.
				Object v = isBinary(i) ? null : instance.getValue(names[i]);
				values[i] = (v == null) ? null : v.toString();
			}
		}

		boolean isBinary(int row) {
			return "Binary".equals(types[row]);
		}

		public int getRowCount() {
			return names.length;
		}

		public int getColumnCount() {
			return 3;
		}

		public String getColumnName(int col) {
			return col == 0 ? "Name" : (col == 1 ? "Type" : "Value");
		}

		public boolean isCellEditable(int row, int col) {
			return col == 2 && !isBinary(row);
		}

		public Object getValueAt(int row, int col) {
			if (col == 0) {
				return names[row];
			}
			if (col == 1) {
				return types[row];
			}
			return isBinary(row) ? "(binary)" : values[row];
		}

		public void setValueAt(Object value, int row, int col) {
			// An empty cell becomes null, and apply then clears the parameter's value.
			values[row] = (value == null || value.toString().length() == 0) ? null : value.toString();
		}
	}
}
