package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * Description: This dialog creates stand-alone units, which belong to no lot or work order: the
 * quantity, part, BOM, route and priority are entered and OK runs the unit manager's
 * createStandAloneUnits for the current user.
 */
public class DlgCreateStandAloneUnits extends DlgTransactionBase {

	private Response result = null;

	JTextField editQuantity;
	JTextField editPartNumber;
	JTextField editPartRevision;
	JTextField editBomName;
	JTextField editBomRevision;
	JTextField editRouteName;
	JTextField editPriority;
	JTextField editComment;

	public DlgCreateStandAloneUnits(Component parent, ServerImpl server) {
		super(parent, server, "Create Stand-Alone Units", true);
		editQuantity = addEditRow("Quantity:", null);
		editPartNumber = addEditRow("Part Number:", null);
		editPartRevision = addEditRow("Part Revision:", null);
		editBomName = addEditRow("BOM Name:", null);
		editBomRevision = addEditRow("BOM Revision:", null);
		editRouteName = addEditRow("Route:", null);
		editPriority = addEditRow("Priority:", null);
		editComment = addEditRow("Comment:", null);
		setLocationRelativeTo(parent);
	}

	/**
	 * Returns the unit manager's response, whose result is the Vector of new units, or null when
	 * the dialog was cancelled.
	 */
	public Response showDialog() {
		return runDialog(getOwner()) ? result : null;
	}

	protected boolean apply() {
		Integer quantity = intValue(editQuantity, "Quantity", 0);
		if (quantity == null) {
			return false;
		}
		// Zero and negative counts such as "0" or "-3" are rejected before the unit manager is
		// called.
		if (quantity.intValue() <= 0) {
			showError("Quantity must be greater than 0.");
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
		Response r;
		try {
			// The current user is read when OK is pressed, not when the dialog opens.
			r = server.getUnitManager().createStandAloneUnits(null, server.getUserManager().getCurrentUser(),
					quantity.intValue(), partNumber, text(editPartRevision), text(editBomName), text(editBomRevision),
					text(editRouteName), priority.intValue(), null, text(editComment));
		} catch (MESException e) {
			// A thrown MESException is turned into its Response, so checkResponse reports it like
			// any failed response.
			r = e.getResponse();
		}
		result = r;
		return checkResponse(r);
	}
}
