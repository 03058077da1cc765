/*
 * Popup that picks a color for a ColorPropertyEditor: a swatch panel on top and an "Other ..."
 * button below, with the button's label and the dialog title looked up through I18NUtility with
 * English fallbacks. The button opens the standard JColorChooser dialog and, if a color comes
 * back, sets it on the editor before hiding the popup. Releasing the mouse over the popup itself
 * also hides it.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.operationalreporting.I18NUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ChooserComboPopup extends JPopupMenu {
	ColorPropertyEditor ce;
	
public ChooserComboPopup(ColorPropertyEditor c, ServerImpl server) {
	ce = c;
	JPanel p = new JPanel();
	p.setLayout(new BorderLayout());

	// The swatch panel gets both the editor and this popup.
	SwatchChooserPanel s = new SwatchChooserPanel(c, this);
	s.buildChooser();
	p.add(s, BorderLayout.NORTH);

	String buttonText = I18NUtility.getUILabel(server, "OTHER", "Other") + " ...";
	JButton b = new JButton(buttonText);
	b.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The dialog starts with no initial color; cancelling returns null, which leaves the
			// value as it is.
			Color color = null;
			color = JColorChooser.showDialog(
					getParent(),
					I18NUtility.getUILabel(server, "COLOR_CHOOSER", "Color Chooser"),
					color);

			if (color != null)
				getCE().setValue(
						color);
			setVisible(false);
		}
	});
	p.add(b, BorderLayout.SOUTH);

	this.add(p);
	// Closing on release rather than press lets a click on the popup finish before it disappears.
	this.addMouseListener(new PopupListener());
}
public ColorPropertyEditor getCE() {
	return ce;
}

// an inner class that hides the popup on mouse release
class PopupListener extends MouseAdapter {
	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		setVisible(false);	
	}
}

}
