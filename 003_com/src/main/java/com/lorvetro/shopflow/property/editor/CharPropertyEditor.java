/*
 * Edits a single-character property in a one-column SmartTextField. Typed text reaches the
 * superclass only on Enter or when focus leaves, and commit stores the first character of the
 * text. setValue writes the value's full text into the field, so a longer string is shown whole
 * until the next commit stores only its first character. Border codes go both to the field's
 * border and to the field's own border-style setting.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class CharPropertyEditor extends EditorSupport {
	private SmartTextField textfield = new SmartTextField();
	
public CharPropertyEditor() {

	/**
	 * create the main edit window and update class
	 */
	textfield.setColumns(1);

	textfield.addActionListener(new ActionListener() {			// when pressing ENTER
		public void actionPerformed(ActionEvent e) {
			commit();
		}
	});

	textfield.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commit();
			}
	});


	/**
	 * create the edit panel
	 */
	panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	panel.add(textfield);

}
public void setFont(Font font) {
	textfield.setFont(font);
	panel.setFont(font);
}
/**
 * Calls super.setValue directly so the field's text is not rewritten during a commit.
 */
private void commit() {
	super.setValue(getValue());
}
public void setValue(Object value) {
	super.setValue(value);
	textfield.setText(value != null ? value.toString() : "");
}
public Object getValue() {
	String s = textfield.getText();
	// Example: text "xy" yields 'x'; empty text returns super.getValue(), so clearing the field
	// never clears the stored value.
	return (s != null && s.length() > 0) ? new Character(s.charAt(0)) : super.getValue();
}
public void addMouseListener(MouseListener ml) {
	textfield.addMouseListener(ml);
}
public void addKeyListener(KeyListener kl) {
	textfield.addKeyListener(kl);
}
public void addFocusListener(FocusListener fl) {
	textfield.addFocusListener(fl);
}
public void addDocumentListener(DocumentListener dl) {
	textfield.getDocument().addDocumentListener(dl);
}
public void setBorderStyle(int value) {
	JTextField jtext = textfield;
	// Code 4 builds a new RoundBorder on each call from editRoundBorderSize and
	// editRoundBorderColor; codes outside 0 to 4 leave the border unchanged.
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
	textfield.setBorderStyle(value);
	borderStyle = value;
}
public void setOpaque(boolean value) {
	super.setOpaque(value);

	// The field can still be null if this override runs during superclass construction, before
	// field initializers.
	if (textfield != null)
		textfield.setOpaque(value);
}
public void selectAll() {
	textfield.selectAll();
}

}
