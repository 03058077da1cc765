/*
 * Binds a bean to a property sheet and drives property editors and their dialogs through Swing.
 * The find and button helpers walk a component tree depth-first, root first, and return the first
 * match or null. pressInNextDialog starts a background thread that polls for a showing dialog and
 * clicks a button in it. The thread must start before a modal dialog opens on the event thread,
 * because opening the dialog blocks that thread. defaultServer logs on to a server and installs it
 * as the default. The tests that call it clear that default in finally blocks. The dialog tests
 * are skipped when there is no display, and they fail after 30 seconds.
 */
package com.lorvetro.shopflow.property;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.lorvetro.compatibility.client.ServerFactory;
import com.lorvetro.compatibility.client.VerifierESigDefinition;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.property.editor.ColorPropertyEditor;
import com.lorvetro.shopflow.property.editor.DlgUoMConversion;
import com.lorvetro.shopflow.property.editor.StringPropertyEditor;
import com.lorvetro.shopflow.property.editor.VerifierESignaturePropertyEditor;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The property pane shows a bean's properties with their editors: a text property in a text field
 * (not a list of choices), and an edit in the sheet is written into the bean.
 */
public class BeanBinderTest {

	/**
	 * A bean with two getter/setter pairs, number and quantity, which the binder lists as
	 * properties; only number is checked.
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
	 * Visits the root, then each child subtree in getComponents order, and returns the first
	 * instance of type, or null when none is found.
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

	/**
	 * Uses the same depth-first walk as find, matching buttons whose text equals the given text
	 * exactly; text must not be null, since equals is called on it.
	 */
	private static AbstractButton button(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
			return (AbstractButton) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				AbstractButton found = button(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Presses the button with the given text in the next dialog that shows, as a user would. */
	private static void pressInNextDialog(final String text) {
		// Polls up to 500 times with 20 ms sleeps, about ten seconds, off the event thread, which
		// is blocked while the caller's modal dialog is up.
		Thread presser = new Thread() {
			public void run() {
				for (int i = 0; i < 500; i++) {
					for (Window window : Window.getWindows()) {
						// Only showing dialogs are searched, so the frame, or a hidden dialog with
						// the same button text, is passed over.
						final AbstractButton b = window instanceof Dialog && window.isShowing() ? button(window, text) : null;
						if (b != null) {
							// The click is handed to the event thread; a modal dialog keeps
							// dispatching events, so the click runs while the dialog is open.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									b.doClick();
								}
							});
							// Presses once per call: the thread ends after the first matching
							// button.
							return;
						}
					}
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						// An interrupt ends the search without pressing anything.
						return;
					}
				}
			}
		};
		// A daemon thread, so a dialog that never shows cannot keep the JVM running.
		presser.setDaemon(true);
		presser.start();
	}

	/** A stand-in application server, logged on, as the default server the editors fall back to. */
	private static ServerImpl defaultServer() throws Exception {
		// A random host gives each call its own URL.
		ServerImpl server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
		server.login("admin", "admin");
		// The defaults are cleared before this server is set as the default; the tests clear them
		// again in finally so the default does not carry into later tests.
		ServerImpl.clear();
		ServerImpl.setDefaultServer(server);
		return server;
	}

	@Test
	public void textPropertyIsEditedInATextFieldAndWrittenToTheBean() throws Exception {
		final Order order = new Order();
		final PropertySheetPanel sheet = new PropertySheetPanel();
		final BeanBinder binder = new BeanBinder(sheet, null);
		// Filled on the event thread and checked after invokeAndWait returns: the editor
		// registered for number, and any combo box in its rendered cell.
		final Object[] seen = new Object[2];
		// invokeAndWait blocks until the sheet work finishes on the event thread, so the asserts
		// below see its results.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				binder.bind(order);
				PropertySheetTable table = sheet.getTable();
				// Rows are matched by property name, not by index; the quantity row and rows with
				// a null property are passed over.
				for (int row = 0; row < table.getRowCount(); row++) {
					Property property = table.getSheetModel().getPropertySheetElement(row).getProperty();
					if (property != null && property.getName().equals("number")) {
						seen[0] = sheet.getEditorRegistry().getEditor(property);
						// Column 1 holds the value, and its renderer component is searched for a
						// combo box to tell a choice list from plain text.
						Component shown = table.prepareRenderer(table.getCellRenderer(row, 1), row, 1);
						seen[1] = find(shown, JComboBox.class);
						// editCellAt installs the cell editor, whose component holds the text
						// field; if there is none, the cast or setText call fails.
						table.editCellAt(row, 1);
						JTextField field = (JTextField) find(table.getEditorComponent(), JTextField.class);
						field.setText("WO-2");
						// postActionEvent fires the field's action as Enter would, which commits
						// the edit through the sheet into order.
						field.postActionEvent();
					}
				}
			}
		});
		assertTrue(seen[0] instanceof StringPropertyEditor);
		assertNull("a text property is no list of choices", seen[1]);
		// Also fails if the number row was never found, since the bean would still hold WO-1.
		assertEquals("WO-2", order.getNumber());
	}

	@Test(timeout = 30000)
	public void cancellingTheFullColorChooserKeepsTheChosenColor() throws Exception {
		assumeFalse("the dialog needs a display", GraphicsEnvironment.isHeadless());
		final ColorPropertyEditor editor = new ColorPropertyEditor();
		final JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// The editor starts red; the ... button on its custom editor opens the first
					// chooser.
					editor.setValue(Color.RED);
					frame.add(editor.getCustomEditor());
					frame.pack();
					frame.setVisible(true);
					button(frame, "...").doClick();
					// Started before Other ... opens the full chooser modally; the cancel text
					// comes from UIManager, so it matches the chooser's look and feel.
					pressInNextDialog(UIManager.getString("ColorChooser.cancelText"));
					// Other ... sits in a window opened by the ... click, so every window is
					// searched; the click blocks until the presser cancels.
					for (Window window : Window.getWindows())
						if (button(window, "Other ...") != null)
							button(window, "Other ...").doClick();
				}
			});
			assertEquals(Color.RED, editor.getValue());
		} finally {
			// Disposed in finally so the frame is freed even when the assertion fails.
			frame.dispose();
		}
	}

	@Test(timeout = 30000)
	public void theUoMConversionDialogOpensWhenNoServerIsGiven() throws Exception {
		assumeFalse("the dialog needs a display", GraphicsEnvironment.isHeadless());
		defaultServer();
		try {
			// Starts true, so the test fails unless showDialog returns false.
			final boolean[] accepted = { true };
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						// Both arguments are null, leaving only the default server installed
						// above.
						DlgUoMConversion dlg = new DlgUoMConversion(null, null);
						pressInNextDialog(UIConstants.cancelButtonText);
						// Blocks until the presser clicks cancel; a cancelled dialog should return
						// false.
						accepted[0] = dlg.showDialog();
						dlg.dispose();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			assertFalse(accepted[0]);
		} finally {
			ServerImpl.clear();
		}
	}

	@Test(timeout = 30000)
	public void theVerifierSignatureEditorCreatesADefinitionWhenItHasNone() throws Exception {
		assumeFalse("the dialog needs a display", GraphicsEnvironment.isHeadless());
		defaultServer();
		try {
			final VerifierESignaturePropertyEditor editor = new VerifierESignaturePropertyEditor();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// The presser starts first because the ellipsis click opens a modal dialog and
					// does not return until OK is pressed.
					pressInNextDialog(UIConstants.okButtonText);
					button(editor.getCustomEditor(), UIConstants.ellipsisButtonText).doClick();
				}
			});
			// A definition here comes from the editor creating one when OK is pressed.
			assertTrue(editor.getValue() instanceof VerifierESigDefinition);
		} finally {
			ServerImpl.clear();
		}
	}
}
