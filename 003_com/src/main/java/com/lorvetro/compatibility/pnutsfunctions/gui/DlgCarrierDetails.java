package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Description: This read-only dialog shows the details of a carrier: its name, type, capacity,
 * quantity, location, parent carrier and comment, and a table of what it holds (carriers, boxes,
 * lots, units and sublots), each with its kind and name.
 */
public class DlgCarrierDetails extends DlgTransactionBase {

	private Carrier carrier;

	JTable table;

	public DlgCarrierDetails(Component parent, ServerImpl server, Carrier carrier) {
		// The last argument is false, so this dialog is not editable.
		super(parent, server, "Carrier Details", false);
		this.carrier = carrier;

		addInfoRow("Carrier:", carrier.getCarrierName());
		addInfoRow("Type:", carrier.getLocalizedCarrierTypeString());
		addInfoRow("Capacity:", Integer.valueOf(carrier.getCapacity()));
		addInfoRow("Quantity:", Integer.valueOf(carrier.getQuantity()));
		addInfoRow("Location:", carrier.getLocation());
		addInfoRow("Parent:", carrier.getParentName());
		addInfoRow("Comment:", carrier.getComment());

		Vector rows = new Vector();
		// The order of these calls sets the row order: carriers first, then boxes, lots, units and
		// sublots.
		addContents(rows, "Carrier", "getContainedCarriers");
		addContents(rows, "Box", "getContainedBoxes");
		addContents(rows, "Lot", "getContainedLots");
		addContents(rows, "Unit", "getContainedUnits");
		addContents(rows, "Sublot", "getContainedSublots");
		Vector columns = new Vector();
		columns.addElement("Kind");
		columns.addElement("Name");
		// Cells are read-only.
		table = new JTable(rows, columns) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		table.setPreferredScrollableViewportSize(new Dimension(360, 120));
		setContent(table);
		setLocationRelativeTo(parent);
	}

	/**
	 * Adds a row per object the carrier holds of one kind. A kind that cannot be read from the
	 * server is logged and left out, so the rest of the details still show.
	 */
	private void addContents(Vector rows, String kind, String getter) {
		try {
			Vector v;
			// Any getter name not matched below falls through to getContainedSublots.
			if ("getContainedCarriers".equals(getter)) {
				v = carrier.getContainedCarriers();
			} else if ("getContainedBoxes".equals(getter)) {
				v = carrier.getContainedBoxes();
			} else if ("getContainedLots".equals(getter)) {
				v = carrier.getContainedLots();
			} else if ("getContainedUnits".equals(getter)) {
				v = carrier.getContainedUnits();
			} else {
				v = carrier.getContainedSublots();
			}
			// A null Vector adds no rows. A null element shows as the text "null".
			for (int i = 0; v != null && i < v.size(); i++) {
				Vector row = new Vector();
				row.addElement(kind);
				row.addElement(String.valueOf(v.elementAt(i)));
				rows.addElement(row);
			}
		} catch (Exception e) {
			// Only a log entry is written. Rows already added for this kind before the failure
			// stay in the table.
			EventLog.logException(e, this, "DlgCarrierDetails::" + getter + "()");
		}
	}

	/**
	 * Shows the dialog and blocks until it is closed.
	 */
	public void showDialog() {
		runDialog(getOwner());
	}

	protected boolean apply() {
		// There is nothing to save, so apply always succeeds.
		return true;
	}
}
