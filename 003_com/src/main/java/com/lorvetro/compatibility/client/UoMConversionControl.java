/*
 * Shows a unit-of-measure conversion in a read-only text field, with a "..." button beside it that
 * opens an editing dialog. The dialog starts from the parsed current text and the server given to
 * the constructor. A confirmed result is written back through setValue, which stores the
 * conversion's string form. getValue parses that text again with the same server, so the field's
 * text is the only state the control keeps between edits.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.editor.DlgUoMConversion;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class UoMConversionControl extends JPanel {
	protected JTextField tfUoMConversion;
	private JButton button;
	private ServerImpl server = null;

	public UoMConversionControl(ServerImpl server) {
		super();
		tfUoMConversion = new JTextField();
		// Users can't type here; the text changes through setValue, after a confirmed dialog or a
		// direct call.
		tfUoMConversion.setEditable(false);
		this.server = server;
		button = new JButton("...");
		button.setMargin(new Insets(0, 0, 0, 0));
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				Object obj = evt.getSource();
				if (obj instanceof JButton) {
					DlgUoMConversion dlg = null;
					try {
						dlg = new DlgUoMConversion(UoMConversionControl.this, getValue(), server);
					}
					catch (Exception e) {
						e.printStackTrace();
						// If the dialog can't be built there is nothing to show or dispose, so the
						// handler stops after printing the trace.
						return;
					}
					if (dlg.showDialog()) {
						try {
							UoMConversion value = dlg.getResult();
							setValue(value);
						}
						catch (Exception x) {
							// Inside the anonymous listener, this refers to the listener, not the
							// control.
							EventLog.dispatchException(x, this, "actionPerformed()");
						}
					}
					// Runs after a confirmed, cancelled or failed result alike, because the
					// exception from applying the result is caught above.
					dlg.dispose();
				}
			}
		});
		this.setLayout(new BorderLayout());
		this.add(tfUoMConversion, BorderLayout.CENTER);
		this.add(button, BorderLayout.EAST);
	}

	public void setValue(Object value) {
		if (value instanceof UoMConversion) {
			tfUoMConversion.setText(((UoMConversion) value).toString());
		}
		else if (value instanceof String) {
			tfUoMConversion.setText((String) value);
		}
		else {
			tfUoMConversion.setText(null);
		}
		// The repaint is queued on the event thread instead of being done during the call.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				UoMConversionControl.this.repaint();
			}
		});
	}

	public UoMConversion getValue() {
		// Empty or whitespace-only text gives null without parsing; text that fails to parse is
		// logged and also gives null.
		if ((tfUoMConversion.getText() == null) || (tfUoMConversion.getText().trim().length() == 0)) return null;
		try {
			return UoMConversion.parseUoMConversion(tfUoMConversion.getText(), server);
		}
		catch (Exception x) {
			EventLog.logException(x, this, "getValue()");
			return null;
		}
	}

}
