package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTextField;

/**
 * Description: This dialog adjusts a lot: its quantity and priority, with a comment that is
 * recorded with each transaction. Only the values the user changed are sent: a changed quantity
 * runs the lot's changeQuantity, a changed priority its changePriority.
 */
public class DlgAdjustLot extends DlgTransactionBase {

	private Lot lot;
	/**
	 * Stays null until apply runs; showDialog hands it out only when runDialog reports OK.
	 */
	private Response result = null;

	JTextField editQuantity;
	JTextField editPriority;
	JTextField editComment;

	public DlgAdjustLot(Component parent, ServerImpl server, Lot lot) {
		super(parent, server, "Adjust Lot", true);
		this.lot = lot;
		addInfoRow("Lot:", lot.getName());
		addInfoRow("Part Number:", lot.getPartNumber());
		addInfoRow("Status:", lot.getLocalizedCurrentStatus());
		editQuantity = addEditRow("Quantity:", lot.getPreciseQuantity());
		editPriority = addEditRow("Priority:", Integer.valueOf(lot.getPriority()));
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
		BigDecimal quantity = decimalValue(editQuantity, "Quantity");
		// A null here means the field was rejected, and no transaction is sent.
		if (quantity == null) {
			return false;
		}
		Integer priority = intValue(editPriority, "Priority", lot.getPriority());
		if (priority == null) {
			return false;
		}
		String comment = text(editComment);

		// Starts as a fresh Response so that OK with nothing changed still returns a non-null
		// response.
		Response r = new Response();
		BigDecimal current = lot.getPreciseQuantity();
		// A lot with no precise quantity always counts as changed. compareTo is used rather than
		// equals so that 10 and 10.00 count as the same quantity.
		if (current == null || quantity.compareTo(current) != 0) {
			r = lot.changeQuantity(null, quantity, comment);
			// A failed quantity change stops before the priority is sent. A later failed priority
			// change does not undo a quantity change already made.
			if (!checkResponse(r)) {
				result = r;
				return false;
			}
		}
		if (priority.intValue() != lot.getPriority()) {
			r = lot.changePriority(null, priority.intValue(), comment);
			if (!checkResponse(r)) {
				result = r;
				return false;
			}
		}
		result = r;
		return true;
	}
}
