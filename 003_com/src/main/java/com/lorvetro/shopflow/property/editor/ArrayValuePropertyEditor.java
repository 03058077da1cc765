/*
 * Edits a list value through a text field that shows the list's toString, plus an ellipsis button
 * that opens an input dialog. The dialog depends on the element type given by setType. The typed
 * text is never parsed; it only matters whether it is blank, which getValue reports as null. Key
 * handlers detach the listener from addFocusListener while focus moves between the field and the
 * button, and reattach it later on the event queue. These fields are package-private so helper
 * classes in the package can reach them.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.DlgArrayInput;
import com.lorvetro.compatibility.client.DlgKeyedSelector;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

/**
 * array value property editor
 */
public class ArrayValuePropertyEditor extends EditorSupport implements ActionListener {
	JTextField tfArrayValue;
	Object value = null;
	private Class type = null;
	JButton button;
	/**
	 * Only the most recent listener passed to addFocusListener is kept here; the key handlers
	 * detach and reattach this one.
	 */
	FocusListener fListener;

	public ArrayValuePropertyEditor() {
		initForm();
	}

	public void initForm() {
		tfArrayValue = new JTextField();
		button = new JButton(UIConstants.ellipsisButtonText);
		button.setMargin(BUTTON_MARGIN);
		button.addActionListener(this);

		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(tfArrayValue, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);

		tfArrayValue.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
					// The field's listener is removed before the focus moves to the button, so
					// leaving the field for the button is not reported to it.
					tfArrayValue.removeFocusListener(fListener);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							button.requestFocusInWindow();
						}
					});
				}
				if (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_TAB || event.getKeyCode() == KeyEvent.VK_UP ||
						event.getKeyCode() == KeyEvent.VK_DOWN) {
					// Enter, Tab, Up and Down reattach the listener to both components after the
					// pending focus change has been handled.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							tfArrayValue.addFocusListener(fListener);
							button.addFocusListener(fListener);
						}
					});
				}
			}
		});
		button.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_RIGHT) {

					// The mirror case: the button's listener is removed, focus moves to the field,
					// and the listener goes back on the button in the same deferred step.
					button.removeFocusListener(fListener);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							tfArrayValue.requestFocusInWindow();
							button.addFocusListener(fListener);
						}
					});
				}
				if (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_TAB || event.getKeyCode() == KeyEvent.VK_UP ||
						event.getKeyCode() == KeyEvent.VK_DOWN) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							button.addFocusListener(fListener);
							tfArrayValue.addFocusListener(fListener);
						}
					});
				}
			}
		});
	}

	public void setFont(Font font) {
		tfArrayValue.setFont(font);
		button.setFont(font);
		panel.setFont(font);
	}

	public void setType(Class type) {
		this.type = type;
	}

	public void setValue(Object value) {
		// Only List values are shown as text, for example "[a, b]"; the stored document listener
		// is detached meanwhile, so showing the value does not look like user typing.
		if (value instanceof List) {
			tfArrayValue.getDocument().removeDocumentListener(dl);
			tfArrayValue.setText(value.toString());
			tfArrayValue.getDocument().addDocumentListener(dl);
		}
		else {
			// Any other value, null included, clears the text, yet it is still stored by the super
			// call below.
			tfArrayValue.setText(null);
		}
		super.setValue(value);
	}

	public Object getValue() {
		// Clearing the field by hand makes the editor report null, even though the stored value is
		// unchanged.
		if(tfArrayValue.getText() == null || tfArrayValue.getText().trim().length() == 0 ) {
			return null;
		}
		else {
			return super.getValue();
		}
	}

	public void actionPerformed(ActionEvent evt) {
		Object obj = evt.getSource();


		if (obj instanceof JButton) {
			// These six types get a free-form array input dialog; UoMConversion also needs the
			// default server to be passed in.
			if (type == String.class ||
					type == Float.class ||
					type == Long.class ||
					type == Calendar.class ||
					type == MeasuredValue.class ||
					type == UoMConversion.class) {
				DlgArrayInput adlg = null;

				if(type == UoMConversion.class) {
					adlg = new DlgArrayInput((JButton)obj, type, getValue(), ServerImpl.getDefaultServer());
				}
				else {
					adlg = new DlgArrayInput((JButton)obj, type, getValue());
				}

				if (adlg.showDialog()) {
					setValue(adlg.getResultList());
				}
				adlg.dispose();
			} else {

				// Any other type gets a multi-select picker, and its results are turned into a
				// List with Utility.toList so setValue will display them.
				DlgKeyedSelector dlg = new DlgKeyedSelector((JButton)obj, type, getValue());
				dlg.setMultiSelect(true);

				if (dlg.showDialog()) {
					setValue(Utility.toList(dlg.getResults()));
				}
				dlg.dispose();
			}
		}
	}

	public void addMouseListener(MouseListener ml) {
		tfArrayValue.addMouseListener(ml);
	}

	public void addKeyListener(KeyListener kl) {
		tfArrayValue.addKeyListener(kl);
	}

	public void addFocusListener(FocusListener fl)
	{
		fListener = fl;
		tfArrayValue.addFocusListener(fl);
	}

	public void addDocumentListener(DocumentListener dl) {
		tfArrayValue.getDocument().addDocumentListener(dl);
		// Remembered so setValue can detach it while it writes text; a later call replaces the
		// remembered one.
		this.dl = dl;
	}
	private DocumentListener dl = null;

	public void setBorderStyle(int value) {
		JPanel innerPanel = panel;

		// Only the text field in the panel receives the border; codes other than 0 to 3 leave it
		// unchanged but are still recorded.
		for (int i = 0; i < innerPanel.getComponentCount(); i++) {
			if (innerPanel.getComponent(i) instanceof JTextField) {
				JTextField jtext = (JTextField)innerPanel.getComponent(i);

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
				}
			}
		}

		borderStyle = value;
	}

	public void setNextFocusableComponent() {
		tfArrayValue.setNextFocusableComponent(button);
	}

	public JComponent getLastFocusComponent() {
		// The button is the last component in the editor's focus order.
		return button;
	}

}
