/*
 * Edits a java.util.Date with a JDateChooser in full style with a "none" choice. Chooser actions
 * feed getDate back through setValue, which passes Date values to setDate and clears the chooser
 * on null. getValue reads straight from the chooser with no fallback to the superclass. A locale
 * change rebuilds a FULL date formatter for that locale. Border codes 0 to 3 style the chooser's
 * combo panel.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.JDateChooser;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class DatePropertyEditor extends EditorSupport {
	private JDateChooser dateChooser = new JDateChooser();
	
public DatePropertyEditor() {
	
	dateChooser.setShowNone(true);
	dateChooser.setStyle(JDateChooser.FULL);
	dateChooser.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			setValue(dateChooser.getDate());
		}
	});
	borderStyle = 0;
	
	/**
	 * create the edit panel
	 */
	panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	panel.add(dateChooser);

}
public void setFont(Font font) {
	dateChooser.setFont(font);
	panel.setFont(font);
}
public void setLocale(Locale locale) {
	dateChooser.setLocale(locale);
	dateChooser.setFormatter(DateFormat.getDateInstance(DateFormat.FULL, locale));
	super.setLocale(locale);
}
public void setValue(Object value) {
	super.setValue(value);
	
	if (value != null) {
		try {
			// A non-Date value throws ClassCastException, which is printed; the chooser keeps its
			// old date although the superclass already holds the new value.
			dateChooser.setDate((Date)value);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	else
		dateChooser.setValue(null);
	
}
public Object getValue() {
	return dateChooser.getDate();
}
public void setBorderStyle(int value) {
	switch (value) {
	case 0:
		dateChooser.getChooserComboPanel().setBorder(UIConstants.noneBorder);
		break;
		
	case 1:
		dateChooser.getChooserComboPanel().setBorder(UIConstants.singleBorder);
		break;
		
	case 2:
		dateChooser.getChooserComboPanel().setBorder(UIConstants.fixed3dBorder);
		break;
		
	case 3:
		dateChooser.getChooserComboPanel().setBorder(UIConstants.raised3dBorder);
		break;
	}
	borderStyle = value;
}
public JComponent getInitialFocusedComponent() {
	// Same index walk as in CalendarPropertyEditor; it depends on the chooser's inner component
	// order.
	return (JComponent)((JComponent)((JComponent)((JComponent)getCustomEditor()).getComponent(0)).getComponent(0)).getComponent(1);
}
public void selectAll() {
	dateChooser.getCalendarTextField().selectAll();
}

}
