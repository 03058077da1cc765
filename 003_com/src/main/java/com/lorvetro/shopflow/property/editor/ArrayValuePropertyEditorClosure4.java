package com.lorvetro.shopflow.property.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Key handling for the editor's button: the right arrow moves the focus
 * to the text field, navigation keys re-attach the focus listener.
 */
class ArrayValuePropertyEditorClosure4 extends KeyAdapter
{
	final ArrayValuePropertyEditor editor;

	ArrayValuePropertyEditorClosure4(ArrayValuePropertyEditor editor)
	{
		this.editor = editor;
	}

	public void keyPressed(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
			// The button's listener is detached so the move to the text field is not reported. It
			// is re-added in the same deferred task.
			editor.button.removeFocusListener(editor.fListener);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					editor.tfArrayValue.requestFocusInWindow();
					editor.button.addFocusListener(editor.fListener);
				}
			});
		}
		if (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_TAB || event.getKeyCode() == KeyEvent.VK_UP ||
				event.getKeyCode() == KeyEvent.VK_DOWN) {
			// Navigation keys re-attach both focus listeners after the focus change is queued.
			// Repeated presses can add duplicates.
			SwingUtilities.invokeLater(new ArrayValueFocusRestorer(editor));
		}
	}
}
