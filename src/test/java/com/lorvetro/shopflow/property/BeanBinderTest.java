package com.lorvetro.shopflow.property;

import static org.junit.Assert.*;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.lorvetro.shopflow.property.editor.StringPropertyEditor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The property pane shows a bean's properties with their editors: a text property in a text field
 * (not a list of choices), and an edit in the sheet is written into the bean.
 */
public class BeanBinderTest {

	/**
	 * A bean with one text and one int property. number starts as WO-1, so the edit to WO-2 shows.
	 */
	public static class Order {
		private String number = "WO-1";
		private int quantity = 5;
		public String getNumber() { return number; }
		public void setNumber(String value) { number = value; }
		public int getQuantity() { return quantity; }
		public void setQuantity(int value) { quantity = value; }
	}

	/**
	 * Depth-first search for the first component of the given type, c itself included; null if
	 * there is none.
	 */
	private static Component find(Component c, Class type) {
		if (type.isInstance(c))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void textPropertyIsEditedInATextFieldAndWrittenToTheBean() throws Exception {
		final Order order = new Order();
		final PropertySheetPanel sheet = new PropertySheetPanel();
		final BeanBinder binder = new BeanBinder(sheet, null);
		final Object[] seen = new Object[2];
		// All Swing work runs on the event dispatch thread; the results leave through seen and are
		// asserted afterwards.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				binder.bind(order);
				PropertySheetTable table = sheet.getTable();
				for (int row = 0; row < table.getRowCount(); row++) {
					Property property = table.getSheetModel().getPropertySheetElement(row).getProperty();
					if (property != null && property.getName().equals("number")) {
						seen[0] = sheet.getEditorRegistry().getEditor(property);
						// The renderer of the value column must hold no combo box.
						Component shown = table.prepareRenderer(table.getCellRenderer(row, 1), row, 1);
						seen[1] = find(shown, JComboBox.class);
						// If the editor holds no JTextField, the cast or setText below fails the
						// test.
						table.editCellAt(row, 1);
						JTextField field = (JTextField) find(table.getEditorComponent(), JTextField.class);
						field.setText("WO-2");
						// The action event commits the edit, and the binder writes the value into
						// the bean.
						field.postActionEvent();
					}
				}
			}
		});
		assertTrue(seen[0] instanceof StringPropertyEditor);
		assertNull("a text property is no list of choices", seen[1]);
		assertEquals("WO-2", order.getNumber());
	}
}
