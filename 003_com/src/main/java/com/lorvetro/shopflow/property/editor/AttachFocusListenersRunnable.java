/*
 * Attaches the editor's shared focus listener to both its ellipsis button and its measured-value
 * text field when run.
 */
package com.lorvetro.shopflow.property.editor;

class AttachFocusListenersRunnable implements Runnable {
    final MeasuredValuePropertyEditor editor;

    AttachFocusListenersRunnable(MeasuredValuePropertyEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.button.addFocusListener(editor.fListener);
        editor.tfMeasuredValue.addFocusListener(editor.fListener);
    }
}
