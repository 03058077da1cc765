/*
 * Runnable that attaches the editor's stored focus listener to both its button and its text field
 * again.
 */
package com.lorvetro.shopflow.property.editor;

class ArrayValueFocusRestorer implements Runnable
{
	final ArrayValuePropertyEditor editor;

	ArrayValueFocusRestorer(ArrayValuePropertyEditor editor)
	{
		this.editor = editor;
	}

	public void run()
	{
		editor.button.addFocusListener(editor.fListener);
		editor.tfArrayValue.addFocusListener(editor.fListener);
	}
}
