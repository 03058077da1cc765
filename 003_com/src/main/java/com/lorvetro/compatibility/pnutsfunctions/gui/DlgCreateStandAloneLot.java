package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Description: This dialog creates a stand-alone lot, one that belongs to no work order, with its
 * units: the lot name, quantity, part, BOM, route and priority are entered and OK runs the lot
 * manager's createStandAloneLot.
 */
public class DlgCreateStandAloneLot extends DlgTransactionBase {

	private Response result = null;

	JTextField editLotName;
	JTextField editQuantity;
	JTextField editPartNumber;
	JTextField editPartRevision;
	JTextField editBomName;
	JTextField editBomRevision;
	JTextField editRouteName;
	JTextField editPriority;
	/**
	 * The checkbox starts unchecked.
	 */
	JCheckBox chkUnserialized = new JCheckBox("Unserialized lot");
	JTextField editComment;

	public DlgCreateStandAloneLot(Component parent, ServerImpl server) {
		super(parent, server, "Create Stand-Alone Lot", true);
		editLotName = addEditRow("Lot Name:", null);
		editQuantity = addEditRow("Quantity:", null);
		editPartNumber = addEditRow("Part Number:", null);
		editPartRevision = addEditRow("Part Revision:", null);
		editBomName = addEditRow("BOM Name:", null);
		editBomRevision = addEditRow("BOM Revision:", null);
		editRouteName = addEditRow("Route:", null);
		editPriority = addEditRow("Priority:", null);
		addRow("", chkUnserialized);
		editComment = addEditRow("Comment:", null);
		setLocationRelativeTo(parent);
	}

	/**
	 * Returns the lot manager's response, whose result holds the new lot and its units, or null
	 * when the dialog was cancelled.
	 */
	public Response showDialog() {
		return runDialog(getOwner()) ? result : null;
	}

	protected boolean apply() {
		String lotName = required(editLotName, "Lot Name");
		if (lotName == null) {
			return false;
		}
		// Beyond parsing, the quantity is passed on as entered; any range rule is left to
		// createStandAloneLot.
		Integer quantity = intValue(editQuantity, "Quantity", 0);
		if (quantity == null) {
			return false;
		}
		String partNumber = required(editPartNumber, "Part Number");
		if (partNumber == null) {
			return false;
		}
		Integer priority = intValue(editPriority, "Priority", 0);
		if (priority == null) {
			return false;
		}
		Response r = server.getLotManager().createStandAloneLot(null, lotName, quantity.intValue(), partNumber,
				text(editPartRevision), text(editBomName), text(editBomRevision), text(editRouteName),
				chkUnserialized.isSelected(), priority.intValue(), null, text(editComment));
		// The response is kept even when it failed, but showDialog returns it only after OK
		// succeeds.
		result = r;
		return checkResponse(r);
	}
}
