package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * Description: This dialog adjusts a unit: its serial number and priority, with a comment that is
 * recorded with each transaction. Only the values the user changed are sent: a changed serial
 * number runs the unit's changeSerialNumber, a changed priority its changePriority.
 */
public class DlgAdjustUnit extends DlgTransactionBase {

	private Unit unit;
	private Response result = null;

	JTextField editSerialNumber;
	JTextField editPriority;
	JTextField editComment;

	public DlgAdjustUnit(Component parent, ServerImpl server, Unit unit) {
		super(parent, server, "Adjust Unit", true);
		this.unit = unit;
		addInfoRow("Lot:", unit.getLotName());
		addInfoRow("Part Number:", unit.getPartNumber());
		addInfoRow("Status:", unit.getLocalizedCurrentStatus());
		editSerialNumber = addEditRow("Serial Number:", unit.getSerialNumber());
		editPriority = addEditRow("Priority:", Integer.valueOf(unit.getPriority()));
		editComment = addEditRow("Comment:", "");
		setLocationRelativeTo(parent);
	}

	/**
	 * Returns the response of the adjustment (the first failed transaction's, else the last
	 * one's), an OK response when nothing was changed, or null when the dialog was cancelled.
	 */
	public Response showDialog() {
		return runDialog(getOwner()) ? result : null;
	}

	protected boolean apply() {
		String serialNumber = required(editSerialNumber, "Serial Number");
		// A null here means the field was rejected, and no transaction is sent.
		if (serialNumber == null) {
			return false;
		}
		Integer priority = intValue(editPriority, "Priority", unit.getPriority());
		if (priority == null) {
			return false;
		}
		String comment = text(editComment);

		// Starts as a fresh Response so that OK with nothing changed still returns a non-null
		// response.
		Response r = new Response();
		// The comparison is case-sensitive, so "ab12" against "AB12" counts as a change and is
		// sent. A unit with no serial number always counts as changed.
		if (!serialNumber.equals(unit.getSerialNumber())) {
			r = unit.changeSerialNumber(null, serialNumber, comment);
			// A failed serial number change stops before the priority is sent. A later failed
			// priority change does not undo the serial number change.
			if (!checkResponse(r)) {
				result = r;
				return false;
			}
		}
		if (priority.intValue() != unit.getPriority()) {
			r = unit.changePriority(null, priority.intValue(), comment);
			if (!checkResponse(r)) {
				result = r;
				return false;
			}
		}
		result = r;
		return true;
	}
}
