/*
 * Key handler for a MeasuredValuePropertyEditor's text field that moves focus to the button on the
 * right arrow while keeping the editor's shared focus listener in step. The listener is removed
 * from the field before focus moves, and the focus request and the re-adding both run after the
 * current key event. Enter, Tab, Up and Down reattach the listener to the field and the button in
 * a deferred step.
 */
package com.lorvetro.shopflow.property.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

class MeasuredValuePropertyEditorClosure4 extends KeyAdapter {
    final MeasuredValuePropertyEditor editor;

    MeasuredValuePropertyEditorClosure4(MeasuredValuePropertyEditor editor) {
        this.editor = editor;
    }

    @Override
    public void keyPressed(final KeyEvent event) {
        if (event.getKeyCode()==KeyEvent.VK_RIGHT) {
            editor.tfMeasuredValue.removeFocusListener(editor.fListener);
            SwingUtilities.invokeLater(new Runnable(){
                @Override
				public void run() {
                    editor.button.requestFocusInWindow();
                    editor.tfMeasuredValue.addFocusListener(editor.fListener);

                }
            });	
        }
        
        if (event.getKeyCode()==KeyEvent.VK_ENTER || event.getKeyCode()==KeyEvent.VK_TAB || event.getKeyCode()==KeyEvent.VK_UP || event.getKeyCode()==KeyEvent.VK_DOWN) {
            SwingUtilities.invokeLater(new Runnable(){
                @Override
				public void run() {
                	editor.tfMeasuredValue.addFocusListener(editor.fListener);
                    editor.button.addFocusListener(editor.fListener);
                }
            });
        }
        
    }
}
