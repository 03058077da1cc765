/*
 * Edits a file path through a text field with an ellipsis button that opens a file chooser. Any
 * key press marks the text as changed. Enter commits at once, and losing focus commits only if a
 * change is pending. Approving the chooser sets the selected file's absolute path. setValue writes
 * the value back into the field, and setBorderStyle maps the style codes 0 to 4 to borders on the
 * text field.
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

/**
 * Editor for properties containing paths to files.
 * 
 */
public class FileChooserPropertyEditor extends EditorSupport {
	
	private SmartTextField textfield = new SmartTextField();
	private JButton chooserButton = new JButton();
	private JFileChooser chooser = new JFileChooser();
	/**
	 * True only while setValue runs.
	 */
	private boolean loading = false;
	private boolean updating = false;
	/**
	 * Set by any key press, including navigation keys, and cleared after each commit so a later
	 * focus loss does not commit the same text twice.
	 */
	private boolean changed = false;
	
	/**
	 * Constructor
	 */
	public FileChooserPropertyEditor() {
		setAlignment( textfield );
		this.textfield.setText("");
		this.textfield.setPreferredSize(MEDIUM_DIMENSION);
		this.textfield.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				changed = true;
				// Enter commits the typed text right away and clears the flag, so leaving the
				// field afterwards does nothing more.
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					setValue(textfield.getText());
					changed = false;
				}
			}
		});
		
		this.textfield.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (changed) {
					setValue(textfield.getText());
					changed = false;
				}
			}
		});
		this.chooserButton.setText(UIConstants.ellipsisButtonText);
		this.chooserButton.setMargin(BUTTON_MARGIN);
		this.chooserButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is parented on the panel's root window. Cancelling leaves the value
				// unchanged, and an exception while reading the path is ignored, also leaving the
				// value as it was.
				if (chooser.showOpenDialog(SwingUtilities.getRoot(panel)) == JFileChooser.APPROVE_OPTION) {
					try {
						String filePath = chooser.getSelectedFile().getAbsolutePath();
						setValue(filePath);
					} catch (Exception ex) {
						// just don't do anything
					}
				}
			}
			
			
		});
		this.panel = new JPanel();
		this.panel.setLayout(new BorderLayout());
		this.panel.add(textfield, BorderLayout.CENTER);
		this.panel.add(chooserButton, BorderLayout.EAST);
	}

	public void setFont(Font font) {
		textfield.setFont(font);
		chooserButton.setFont(font);
		this.chooser.setFont(font);
		this.panel.setFont(font);
	}

	
	/**
	 * A null value shows as empty text; while updating is set, the stored value changes but the
	 * field's text does not.
	 */
	public void setValue(Object value) {
		this.loading = true;
		super.setValue(value);
		if (!this.updating) {
			textfield.setText(value != null ? value.toString() : "");
		}
		this.loading = false;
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
	 * Set text field border style
	 */
	public void setBorderStyle(int value) {
		
		// Scans the panel's direct children for SmartTextField instances, which here means the
		// path field.
		JPanel innerPanel = this.panel;
		
		for( int i = 0; i < innerPanel.getComponentCount(); i++ ) {
			if( innerPanel.getComponent( i ) instanceof SmartTextField ) {
				SmartTextField jtext = (SmartTextField)innerPanel.getComponent(i);
				
				// Codes 0 to 4 pick none, single, fixed 3D, raised 3D or round; any other code
				// keeps the current border but is still passed to the field and stored.
				switch (value) {
				case 0:
					jtext.setBorder( UIConstants.noneBorder );
					break;

				case 1:
					jtext.setBorder( UIConstants.singleBorder);
					break;
					
				case 2:
					jtext.setBorder( UIConstants.fixed3dBorder);
					break;
					
				case 3:
					jtext.setBorder( UIConstants.raised3dBorder);
					break;
					
				case 4:
					// The round border takes its size and colour from the fields EditorSupport
					// provides.
					jtext.setBorder( new RoundBorder(this.editRoundBorderSize, this.editRoundBorderColor ));
					break;
				}
				
				jtext.setBorderStyle(value);
			}
		}
		
		this.borderStyle = value;
		
	}
	
	
	public void setOpaque(boolean value) {
		super.setOpaque(value);
		// Guarded because super.setOpaque may run before the field initializers do.
		if (this.textfield != null) {
			this.textfield.setOpaque(value);
		}

	}
	
	
/**
 * Selects the whole path text, so typing replaces it.
 */
public void selectAll() {
		
		this.textfield.selectAll();
	}
}
