/*
 * Shows a measured value as read-only text in a panel with a "..." button on its right; pressing
 * the button opens a DlgMeasuredValue seeded with the current value and stores the dialog's result
 * if it is confirmed. The text field is the only storage: setValue writes the formatted string and
 * getValue parses it back with a MeasuredValueFormat bound to the default server, so the value
 * always passes through its text form.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.editor.DlgMeasuredValue;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A field component to display a MeasuredValue. A dialog is available for
 * inputting values.
 */
public class MeasuredValueControl extends JPanel {

	protected JTextField tfMeasuredValue = new JTextField();

	private JButton button;
	
	public MeasuredValueControl() {
		super();
		
		// Not editable, so the text changes only through setValue, for example after the dialog is
		// confirmed.
		tfMeasuredValue.setEditable(false);

		button = new JButton("...");
		button.setMargin(new Insets(0, 0, 0, 0));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Object obj = evt.getSource();
				if (obj instanceof JButton) {
					// getValue re-parses the field, so the dialog opens with null when the text is
					// empty or cannot be parsed.
					DlgMeasuredValue dlg = new DlgMeasuredValue(MeasuredValueControl.this, getValue());
					if (dlg.showDialog()) {
						try {
							setValue(dlg.getResult());
						} catch (Exception x) {
							// A failure while storing the result is reported here instead of
							// reaching the Swing event loop.
							EventLog.dispatchException(x, this, "actionPerformed()");
						}
					}
					// Runs whether the dialog was confirmed or cancelled.
					dlg.dispose();
				}
			}
		});

		setLayout(new BorderLayout());
		add(tfMeasuredValue, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);

	}

	/**
	 * Updates the value of this component.
	 * 
	 * @param value the value to set
	 */
	public void setValue(MeasuredValue value) {
		// instanceof is false for null, so passing null clears the text.
		if (value instanceof MeasuredValue)
			tfMeasuredValue.setText(value.toString());
		else
			tfMeasuredValue.setText(null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				repaint();
			}
		});
	}

	/**
	 * Returns the current value of this component.
	 * 
	 * @return the value, or <code>null</code>
	 */
	public MeasuredValue getValue() {
		// Empty or whitespace-only text means no value.
		if (tfMeasuredValue.getText() == null
			|| tfMeasuredValue.getText().trim().length() == 0)
			return null;
		try {
			// The text before the first space is parsed as the number and the rest as a unit
			// symbol; any failure is logged and null is returned.
			return (MeasuredValue) new MeasuredValueFormat(ServerImpl.getDefaultServer()).parse(tfMeasuredValue.getText());
		} catch (Exception x) {
			EventLog.logException(x, this, "getValue()");
		}
		return null;
	}

}//end MeasuredValueControl class
