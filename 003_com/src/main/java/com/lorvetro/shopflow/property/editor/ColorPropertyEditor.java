package com.lorvetro.shopflow.property.editor;

import com.l2fprod.common.swing.ComponentFactory;
import com.l2fprod.common.swing.PercentLayout;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Property editor for a java.awt.Color: the colour is shown as a swatch with its value; the
 * "..." button drops down the swatches and the full chooser, the other button clears the value.
 */
@SuppressWarnings("serial")
public class ColorPropertyEditor extends EditorSupport {

	private SmartEditColorCellRenderer labelDisplay;
	private JButton chooseButton;
	private JButton clearButton;

	public ColorPropertyEditor() {
		panel = new JPanel(new PercentLayout(0, 0));
		// The "*" constraint gives the swatch all the width the two buttons leave.
		panel.add("*", labelDisplay = new SmartEditColorCellRenderer());
		// Not opaque, so whatever is behind the editor shows through the swatch.
		labelDisplay.setOpaque(false);
		panel.add(chooseButton = ComponentFactory.Helper.getFactory().createMiniButton());
		chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectColor();
			}
		});
		panel.add(clearButton = ComponentFactory.Helper.getFactory().createMiniButton());
		clearButton.setText(UIConstants.clearButtonText);
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing goes through setValue, so the swatch is updated the same way as for any
				// other value.
				setValue(null);
			}
		});
		panel.setOpaque(false);
	}

	/**
	 * Drops the colour popup down under the editor; a colour picked there becomes the value.
	 */
	protected void selectColor() {
		ChooserComboPopup popup = new ChooserComboPopup(this, getServer());
		// A y of the panel's height puts the popup's top edge on the editor's bottom edge.
		popup.show(panel, 0, panel.getHeight());
	}

	/**
	 * Any non-null value must be a Color, or the cast throws ClassCastException.
	 */
	public void setValue(Object value) {
		super.setValue(value);
		labelDisplay.setValue((Color) value);
	}

	public void setFont(Font font) {
		chooseButton.setFont(font);
		clearButton.setFont(font);
		labelDisplay.setFont(font);
		panel.setFont(font);
	}

	/**
	 * Only the swatch gets mouse listeners; clicks on the two buttons never reach them.
	 */
	public void addMouseListener(MouseListener ml) {
		labelDisplay.addMouseListener(ml);
	}

	public boolean isPaintable() {
		return true;
	}
}
