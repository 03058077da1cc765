package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTextField;

/**
 * Description: This dialog creates a work order: the order number, customer and comment, and
 * optionally a first order item (item name, part, BOM and quantity). OK creates the order through
 * the order manager and saves it, then adds the item when one was entered.
 */
public class DlgCreateWorkOrder extends DlgTransactionBase {

	private Order result = null;
	/** The order once saved, kept so a failed item can be retried without saving it twice. */
	private Order saved = null;

	JTextField editOrderNumber;
	JTextField editCustomer;
	JTextField editComment;
	JTextField editItemName;
	JTextField editPartNumber;
	JTextField editPartRevision;
	JTextField editBomName;
	JTextField editBomRevision;
	JTextField editQuantity;

	public DlgCreateWorkOrder(Component parent, ServerImpl server) {
		super(parent, server, "Create Work Order", true);
		editOrderNumber = addEditRow("Work Order:", null);
		editCustomer = addEditRow("Customer:", null);
		editComment = addEditRow("Comment:", null);
		editItemName = addEditRow("Order Item:", null);
		editPartNumber = addEditRow("Part Number:", null);
		editPartRevision = addEditRow("Part Revision:", null);
		editBomName = addEditRow("BOM Name:", null);
		editBomRevision = addEditRow("BOM Revision:", null);
		editQuantity = addEditRow("Quantity:", null);
		setLocationRelativeTo(parent);
	}

	/**
	 * Returns the new, saved Order, or null when the dialog was cancelled.
	 */
	public Order showDialog() {
		return runDialog(getOwner()) ? result : null;
	}

	protected boolean apply() {
		// The order item is optional. The quantity is parsed only when an item name is entered.
		String itemName = text(editItemName);
		BigDecimal quantity = null;
		if (itemName != null) {
			// This is parsed before the order is saved, so a bad quantity stops the attempt before
			// anything is created.
			quantity = decimalValue(editQuantity, "Quantity");
			if (quantity == null) {
				return false;
			}
		}
		// The order is created and saved only on the first successful pass; a retry after a failed
		// item skips this block.
		if (saved == null) {
			String orderNumber = required(editOrderNumber, "Work Order");
			if (orderNumber == null) {
				return false;
			}
			Order order = server.getOrderManager().createOrder(orderNumber);
			order.setCustomer(text(editCustomer));
			order.setComment(text(editComment));
			if (!checkResponse(order.save())) {
				return false;
			}
			saved = order;
			// The header fields are locked once saved, because a retry does not save them again
			// and edits there would be lost.
			editOrderNumber.setEditable(false);
			editCustomer.setEditable(false);
			editComment.setEditable(false);
		}
		if (itemName != null) {
			Response r = saved.addOrderItem(itemName, text(editPartNumber), text(editPartRevision),
					text(editBomName), text(editBomRevision), quantity);
			// A failed item leaves the order saved. The next OK only retries the item.
			if (!checkResponse(r)) {
				return false;
			}
		}
		// This is also set when no item was entered.
		result = saved;
		return true;
	}
}
