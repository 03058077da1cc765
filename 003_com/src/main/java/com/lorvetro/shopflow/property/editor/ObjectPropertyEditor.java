package com.lorvetro.shopflow.property.editor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The editor of last resort, for values of a type with no editor of its own: it shows the value's
 * text and does not change it.
 */
public class ObjectPropertyEditor extends EditorSupport {

	private JLabel labelDisplay = new JLabel();

	public ObjectPropertyEditor() {
		panel = new JPanel(new BorderLayout());
		panel.add(labelDisplay, BorderLayout.CENTER);
	}

	public void setValue(Object value) {
		super.setValue(value);
		// A null value shows as an empty label.
		labelDisplay.setText(value == null ? null : value.toString());
	}

	public void setFont(Font font) {
		labelDisplay.setFont(font);
		panel.setFont(font);
	}

	/**
	 * Mouse listeners go to the label, since it fills the panel.
	 */
	public void addMouseListener(MouseListener ml) {
		labelDisplay.addMouseListener(ml);
	}
}
