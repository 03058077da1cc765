/*
 * Property editor for a file path: a text field holds the path, and a button beside it opens a
 * file chooser. Typed text becomes the value on Enter or, if a key was pressed since the last
 * commit, when the field loses focus. An approved chooser selection sets the file's absolute path.
 * setValue stores the value through the base class and mirrors it into the text field.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

public class FileChooserPropertyEditor extends EditorSupport {

	private SmartTextField textfield = new SmartTextField();

	private JButton chooserButton = new JButton();

	private JFileChooser chooser = new JFileChooser();

	private boolean loading = false;
	private boolean updating = false;

	/**
	 * Set by any key press in the text field and cleared after each commit, so losing focus
	 * commits only after typing.
	 */
	private boolean changed = false;

	public FileChooserPropertyEditor() {
		setAlignment(textfield);
		textfield.setText(""); 
		textfield.setPreferredSize(MEDIUM_DIMENSION);
		textfield.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				changed = true;
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					setValue(textfield.getText());
					changed = false;
				}
			}
		});
		textfield.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (changed) {
					setValue(textfield.getText());
					changed = false;
				}
			}
		});
		chooserButton.setText(UIConstants.ellipsisButtonText);
		chooserButton.setMargin(BUTTON_MARGIN);
		chooserButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The chooser opens over the window that contains the panel, and only an approved
				// selection changes the value. If the path cannot be read, the value is left as it
				// was.
				if (chooser.showOpenDialog(SwingUtilities.getRoot(panel)) == JFileChooser.APPROVE_OPTION) {
					try {
						String filePath = chooser.getSelectedFile().getAbsolutePath();
						setValue(filePath);
					} catch (Exception e1) {
					}
				}
			}
		});

		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(textfield, BorderLayout.CENTER);
		panel.add(chooserButton, BorderLayout.EAST);

	}

	public void setFont(Font font) {
		textfield.setFont(font);
		chooserButton.setFont(font);
		chooser.setFont(font);
		panel.setFont(font);
	}

	/**
	 * loading is true for the duration of the update. The text field is refreshed unless updating
	 * is set, and a null value shows as an empty field.
	 */
	public void setValue(Object value) {

		loading = true;

		super.setValue(value);
		if (!updating)
			textfield.setText((value != null) ? value.toString() : "");

		loading = false;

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

	/**
	 * Only SmartTextField children are restyled, so the chooser button keeps its border. Style 4
	 * builds a RoundBorder from the current round size and color, so set those first. Values
	 * outside 0 to 4 keep the old border but are still passed to the field and stored.
	 */
	public void setBorderStyle(int value) {

		JPanel innerPanel = panel;

		for (int i = 0; i < innerPanel.getComponentCount(); i++) {
			if (innerPanel.getComponent(i) instanceof SmartTextField) {
				SmartTextField jtext = (SmartTextField) innerPanel.getComponent(i);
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
					jtext.setBorder(new RoundBorder(editRoundBorderSize, editRoundBorderColor));
					break;

				}

				jtext.setBorderStyle(value);
			}
		}

		borderStyle = value;
	}

	/**
	 * Opacity applies to the panel through the base class and to the text field as well.
	 */
	public void setOpaque(boolean value) {

		super.setOpaque(value);

		if (textfield != null) {
			textfield.setOpaque(value);
		}
	}

	public void selectAll() {
		textfield.selectAll();
	}

}
