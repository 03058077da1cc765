/*
 * Edits a java.awt.Dimension through two text fields, for width and height, each backed by a
 * NumberDocument. setValue writes the numbers into the fields, and getValue builds a new Dimension
 * from their current text, so the fields hold the edited state between the two calls. The
 * add*Listener methods attach the listener to every field, so one listener hears edits in either
 * field.
 */
package com.lorvetro.shopflow.property.editor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Property editor for a java.awt.Dimension, shown as numeric fields for width and height side by side.
 */
public class DimensionPropertyEditor extends EditorSupport {

	/**
	 * Index 0 holds the width and index 1 the height, in both setValue and getValue.
	 */
	private final SmartTextField[] fields = new SmartTextField[2];

	public DimensionPropertyEditor() {
		super();
		String[] labels = { "W:", "H:" };
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new SmartTextField();
			fields[i].setDocument(new NumberDocument());
			// Spacing: 10 pixels between label-and-field groups, 5 between each label and its
			// field.
			if (i > 0)
				panel.add(Box.createRigidArea(new Dimension(10, 0)));
			panel.add(new JLabel(labels[i]));
			panel.add(Box.createRigidArea(new Dimension(5, 0)));
			panel.add(fields[i]);
		}
	}

	public void setFont(Font font) {
		for (int i = 0; i < fields.length; i++)
			fields[i].setFont(font);
		panel.setFont(font);
	}

	/**
	 * A null value shows as "0" in every field; any other value must be a Dimension.
	 */
	public void setValue(Object value) {
		super.setValue(value);
		// Java zero-fills the array, which is how a null value shows as 0 in both fields.
		int[] parts = new int[fields.length];
		if (value != null) {
			Dimension v = (Dimension) value;
			parts[0] = v.width;
			parts[1] = v.height;
		}
		for (int i = 0; i < fields.length; i++)
			fields[i].setText(Integer.toString(parts[i]));
	}

	/**
	 * A new Dimension from the fields' text; an empty field counts as 0.
	 */
	public Object getValue() {
		int[] p = new int[fields.length];
		for (int i = 0; i < fields.length; i++)
			p[i] = parseTextField(fields[i]);
		return new Dimension(p[0], p[1]);
	}

	private int parseTextField(JTextField textField) {
		String text = textField.getText();
		// Text that isn't a whole int, such as "-" alone or "2.5", makes parseInt throw
		// NumberFormatException, so getValue throws instead of returning a Dimension.
		return text == null || text.length() == 0 ? 0 : Integer.parseInt(text);
	}

	public void addMouseListener(MouseListener ml) {
		for (int i = 0; i < fields.length; i++)
			fields[i].addMouseListener(ml);
	}

	public void addKeyListener(KeyListener kl) {
		for (int i = 0; i < fields.length; i++)
			fields[i].addKeyListener(kl);
	}

	public void addFocusListener(FocusListener fl) {
		for (int i = 0; i < fields.length; i++)
			fields[i].addFocusListener(fl);
	}

	public void addDocumentListener(DocumentListener dl) {
		for (int i = 0; i < fields.length; i++)
			fields[i].getDocument().addDocumentListener(dl);
	}
}
