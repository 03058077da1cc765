package com.lorvetro.shopflow.swing;

import com.lorvetro.shopflow.swing.colorchooser.RAColorChooserComponentFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

/**
 * A colour chooser with the swatch, HSB and RGB tabs and the preview of
 * RAColorChooserComponentFactory.
 */
public class RAColorChooser extends JColorChooser {

	public RAColorChooser(Color initialColor) {
		super(initialColor == null ? Color.white : initialColor);
		setChooserPanels(RAColorChooserComponentFactory.getDefaultChooserPanels());
		setPreviewPanel(RAColorChooserComponentFactory.getPreviewPanel());
	}

	/**
	 * Shows a modal chooser dialog; the colour chosen with OK, or null when the dialog is
	 * cancelled or closed.
	 */
	public static Color showDialog(Component parent, String title, Color initialColor) {
		final RAColorChooser chooser = new RAColorChooser(initialColor);
		final Color[] chosen = new Color[1];
		JDialog dialog = createDialog(parent, title, true, chooser, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chosen[0] = chooser.getColor();
			}
		}, null);
		dialog.setVisible(true);
		dialog.dispose();
		return chosen[0];
	}
}
