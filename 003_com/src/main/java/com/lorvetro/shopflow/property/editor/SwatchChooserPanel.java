package com.lorvetro.shopflow.property.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A grid of colour swatches for the colour popup: clicking a swatch makes its colour the value of
 * the colour editor and closes the popup.
 */
@SuppressWarnings("serial")
public class SwatchChooserPanel extends JPanel {

	/** Greys and brown, then the primary and secondary colours in a light, full and dark shade. */
	private static final Color[] SWATCHES = {
		Color.white, Color.lightGray, Color.gray, Color.darkGray, Color.black, new Color(153, 102, 51),
		new Color(255, 192, 192), Color.red, new Color(128, 0, 0),
		new Color(255, 224, 192), Color.orange, new Color(128, 64, 0),
		new Color(255, 255, 192), Color.yellow, new Color(128, 128, 0),
		new Color(192, 255, 192), Color.green, new Color(0, 128, 0),
		new Color(192, 255, 255), Color.cyan, new Color(0, 128, 128),
		new Color(192, 192, 255), Color.blue, new Color(0, 0, 128),
		new Color(255, 192, 255), Color.magenta, new Color(128, 0, 128),
		Color.pink, new Color(255, 128, 128), new Color(128, 128, 255)
	};

	private final ColorPropertyEditor editor;
	private final JPopupMenu popup;

	public SwatchChooserPanel(ColorPropertyEditor editor, JPopupMenu popup) {
		this.editor = editor;
		this.popup = popup;
	}

	/** Puts the swatches in the panel. */
	public void buildChooser() {
		// Clears the panel first, so a second call rebuilds the grid instead of adding a second
		// set of swatches.
		removeAll();
		// Six columns, with the rows following from the count: the 30 swatches make 5 rows.
		setLayout(new GridLayout(0, 6, 2, 2));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		for (int i = 0; i < SWATCHES.length; i++) {
			// A final copy for each swatch, so each listener keeps its own colour.
			final Color color = SWATCHES[i];
			JButton swatch = new JButton();
			swatch.setBackground(color);
			// Opaque with the content area unfilled, so the plain background colour shows instead
			// of the look and feel's button face.
			swatch.setOpaque(true);
			swatch.setContentAreaFilled(false);
			swatch.setBorder(BorderFactory.createLineBorder(Color.gray));
			swatch.setPreferredSize(new Dimension(16, 16));
			// For example, the brown swatch shows "153, 102, 51".
			swatch.setToolTipText(color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
			swatch.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The value is set before the popup closes.
					editor.setValue(color);
					popup.setVisible(false);
				}
			});
			add(swatch);
		}
	}
}
