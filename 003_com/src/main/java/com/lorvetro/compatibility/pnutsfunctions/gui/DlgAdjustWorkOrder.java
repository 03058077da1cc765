package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * Description: This dialog adjusts a work order: it sets a new priority for the order, sent with
 * the entered comment through the order's changePriority. The order keeps no priority of its own
 * to show, so the field starts empty and must be filled.
 */
public class DlgAdjustWorkOrder extends DlgTransactionBase {

	private Order order;
	private Response result = null;

	JTextField editPriority;
	JTextField editComment;

	public DlgAdjustWorkOrder(Component parent, ServerImpl server, Order order) {
		super(parent, server, "Adjust Work Order", true);
		this.order = order;
		addInfoRow("Work Order:", order.getOrderNumber());
		addInfoRow("Customer:", order.getCustomer());
		addInfoRow("Status:", order.getLocalizedCurrentStatus());
		editPriority = addEditRow("Priority:", "");
		editComment = addEditRow("Comment:", "");
		setLocationRelativeTo(parent);
	}

	/**
	 * Returns the response of the priority change, or null when the dialog was cancelled.
	 */
	public Response showDialog() {
		return runDialog(getOwner()) ? result : null;
	}

	protected boolean apply() {
		// This is checked first so an empty field is rejected rather than parsed by intValue,
		// whose fallback here is 0.
		if (required(editPriority, "Priority") == null) {
			return false;
		}
		Integer priority = intValue(editPriority, "Priority", 0);
		if (priority == null) {
			return false;
		}
		// The change is always sent, even for the same priority, because there is no current value
		// to compare with. The response is kept before the check so a failed one is still stored.
		Response r = order.changePriority(null, priority.intValue(), text(editComment));
		result = r;
		return checkResponse(r);
	}
}
