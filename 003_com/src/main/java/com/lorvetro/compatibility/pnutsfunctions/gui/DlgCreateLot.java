package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.OrderItem;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Description: This dialog creates a lot for a work order. The lot name, route, quantity,
 * priority and order item may be preset by the caller (null or 0 means not preset); the order item
 * is chosen among the order's items. OK creates the lot through the lot manager, sets it up against
 * the order and saves it.
 */
public class DlgCreateLot extends DlgTransactionBase {

	private Order order;
	private Lot result = null;

	JTextField editLotName;
	JTextField editRouteName;
	JTextField editQuantity;
	JTextField editPriority;
	JComboBox cbOrderItem;
	JTextField editComment;

	public DlgCreateLot(Component parent, ServerImpl server, Order order, String lotName, String routeName,
			int quantity, int priority, String orderItemName) {
		super(parent, server, "Create Lot", true);
		this.order = order;

		addInfoRow("Work Order:", order.getOrderNumber());
		editLotName = addEditRow("Lot Name:", lotName);
		editRouteName = addEditRow("Route:", routeName);
		// A preset of 0 shows an empty field, so a quantity or priority of 0 cannot be preset.
		editQuantity = addEditRow("Quantity:", quantity != 0 ? Integer.valueOf(quantity) : null);
		editPriority = addEditRow("Priority:", priority != 0 ? Integer.valueOf(priority) : null);

		Vector names = new Vector();
		try {
			Enumeration e = order.getOrderItems().elements();
			while (e.hasMoreElements()) {
				names.addElement(((OrderItem) e.nextElement()).getOrderItem());
			}
		} catch (Exception ex) {
			// An order whose items cannot be read still lets the user type the item name.
			EventLog.logException(ex, this, "DlgCreateLot::order.getOrderItems()");
		}
		// A preset item name that is not among the order's items is put first so it can be
		// selected.
		if (orderItemName != null && !names.contains(orderItemName)) {
			names.insertElementAt(orderItemName, 0);
		}
		cbOrderItem = new JComboBox(names);
		// The combo box is editable, so an item name not in the list can be typed.
		cbOrderItem.setEditable(true);
		// Selection order: the preset name, else the first order item, else nothing.
		cbOrderItem.setSelectedItem(orderItemName != null ? orderItemName : (names.size() > 0 ? names.elementAt(0) : null));
		addRow("Order Item:", cbOrderItem);
		editComment = addEditRow("Comment:", "");
		setLocationRelativeTo(parent);
	}

	/**
	 * Returns the new, saved Lot, or null when the dialog was cancelled.
	 */
	public Lot showDialog() {
		return runDialog(getOwner()) ? result : null;
	}

	protected boolean apply() {
		String lotName = required(editLotName, "Lot Name");
		if (lotName == null) {
			return false;
		}
		BigDecimal quantity = decimalValue(editQuantity, "Quantity");
		if (quantity == null) {
			return false;
		}
		Integer priority = intValue(editPriority, "Priority", 0);
		if (priority == null) {
			return false;
		}
		Object item = cbOrderItem.getSelectedItem();
		// A blank or whitespace-only entry means no order item; otherwise the trimmed name is
		// used.
		String orderItem = (item == null || item.toString().trim().length() == 0) ? null : item.toString().trim();

		// Each OK creates a new Lot; nothing is reused from an earlier failed attempt.
		Lot lot = server.getLotManager().createLot(lotName);
		// The lot is set up against the order first, so the values entered here are applied after
		// it.
		ManagerSupport.setupNewLot(lot, order);
		lot.setQuantity(quantity);
		lot.setPriority(priority.intValue());
		// When the route field gives null, the route is not set here and stays as setupNewLot left
		// it.
		if (text(editRouteName) != null) {
			lot.setRouteName(text(editRouteName));
		}
		if (orderItem != null) {
			lot.setOrderItem(orderItem);
		}
		Response r = lot.save(null, text(editComment));
		if (!checkResponse(r)) {
			return false;
		}
		// This is set only after a successful save.
		result = lot;
		return true;
	}
}
