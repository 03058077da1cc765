/*
 * Gives every dialog built from this base an Escape key binding that calls the subclass's
 * closeDialog. Each constructor hands its arguments to the matching JDialog constructor and then
 * registers the binding, so the key works however the dialog was created.
 */
package com.lorvetro.shopflow.swing;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public abstract class JBaseDialog extends JDialog {

	public JBaseDialog(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		registEscKeyEventListener();
	}

	public JBaseDialog() throws HeadlessException {
		// JDialog's no-argument constructor runs implicitly before the binding is registered.
		registEscKeyEventListener();
	}

	public JBaseDialog(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		registEscKeyEventListener();
	}

	public JBaseDialog(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
		registEscKeyEventListener();
	}

	public JBaseDialog(Dialog owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
		registEscKeyEventListener();
	}

	public JBaseDialog(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
		registEscKeyEventListener();
	}

	public JBaseDialog(Dialog owner) throws HeadlessException {
		super(owner);
		registEscKeyEventListener();
	}

	public JBaseDialog(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		registEscKeyEventListener();
	}

	public JBaseDialog(Frame owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
		registEscKeyEventListener();
	}

	public JBaseDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
		registEscKeyEventListener();
	}

	public JBaseDialog(Frame owner) throws HeadlessException {
		super(owner);
		registEscKeyEventListener();
	}

	/**
	 * Subclasses decide what closing means; this runs on the event dispatch thread each time
	 * Escape is pressed.
	 */
	protected abstract void closeDialog();

	/**
	 * Runs inside the superclass constructor, so an override executes before the subclass's own
	 * fields are initialized.
	 */
	protected void registEscKeyEventListener() {
		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				closeDialog();
			}
		};
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Binding on the root pane with WHEN_IN_FOCUSED_WINDOW fires the action whichever
		// component in the dialog holds focus.
		rootPane.registerKeyboardAction(
				actionListener,
				stroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}
