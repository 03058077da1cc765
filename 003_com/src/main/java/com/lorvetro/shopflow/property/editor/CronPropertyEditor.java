/*
 * Edits a cron expression as text: a SmartTextField fills the panel with an ellipsis button to its
 * east. The button opens DlgCron seeded with the current text and the editor's server; on confirm
 * the returned expression goes into the field and through setValue. Typing in the field does not
 * call setValue, but getValue reads the field text on every call. So the latest typing is what
 * callers get, and an empty field gives an empty string.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class CronPropertyEditor extends EditorSupport implements ActionListener {
	private SmartTextField edCron = new SmartTextField();
	private JButton button = new JButton(UIConstants.ellipsisButtonText);

public CronPropertyEditor() {

	button.setMargin(BUTTON_MARGIN);
	button.addActionListener(this);

	/**
	 * create the edit panel
	 */
	panel = new JPanel();
	panel.setLayout(new BorderLayout());
	panel.add(edCron, BorderLayout.CENTER);
	panel.add(button, BorderLayout.EAST); 

}
public void setFont(Font font) {
	edCron.setFont(font);
	button.setFont(font);
	panel.setFont(font);
}
public void actionPerformed(ActionEvent evt) {
	Object obj = evt.getSource();
	// This editor is registered only on its button, so this branch covers that button's clicks.
	if (obj instanceof JButton) {
		DlgCron dlg = new DlgCron(panel, edCron.getText(), getServer());
		if (dlg.showDialog()) {
			String exp = dlg.getObject();
			edCron.setText(exp);
			setValue(exp);
		}
		// The dialog is disposed whether it was confirmed or cancelled.
		dlg.dispose();
	}
}
public void setValue(Object value) {
	super.setValue(value);
	edCron.setText(value != null ? value.toString() : "");
}
public Object getValue() {
	return new String(edCron.getText());
}
public void addMouseListener(MouseListener ml) {
	edCron.addMouseListener(ml);
}
public void addKeyListener(KeyListener kl) {
	edCron.addKeyListener(kl);
}
public void addFocusListener(FocusListener fl) {
	edCron.addFocusListener(fl);
}
public void addDocumentListener(DocumentListener dl) {
	edCron.getDocument().addDocumentListener(dl);
}
public void setBorderStyle(int value) {
	JTextField jtext = edCron;
	// Same codes as the other text editors: 0 to 3 pick a UIConstants border, 4 builds a
	// RoundBorder, others leave the border as is.
	switch (value) {
	case 0:
		jtext.setBorder(UIConstants.noneBorder);
		break;
		
	case 1:
		jtext.setBorder(UIConstants.singleBorder);
		break;
		
	case 2:
		jtext.setBorder(UIConstants.fixed3dBorder);
		break;
		
	case 3:
		jtext.setBorder(UIConstants.raised3dBorder);
		break;
		
	case 4:
		jtext.setBorder(new RoundBorder(
			editRoundBorderSize, editRoundBorderColor));
		break;
	}
	edCron.setBorderStyle(value);	
	borderStyle = value;
}
public void setOpaque(boolean value) {
	super.setOpaque(value);

	// Guards against this override running during superclass construction, before edCron is
	// assigned.
	if (edCron != null)
		edCron.setOpaque(value);
}
public void selectAll() {
	edCron.selectAll();
}

}
