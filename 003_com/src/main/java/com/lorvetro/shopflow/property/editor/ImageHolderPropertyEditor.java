/*
 * Edits an image property held as an ImageHolder, using a row of a check box, an icon button and a
 * disabled text field. The button opens an image file chooser and wraps an approved file in a new
 * ImageHolder, which becomes the value. Unticking the check box clears the value. Every setValue
 * call, whatever control started it, runs editorChangeValue. When a value is present, that method
 * shows the holder's description and ticks the box; when the value is null, it empties the field
 * and unticks the box.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.ImageFileChooser;
import com.lorvetro.shopflow.swing.ImageHolder;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class ImageHolderPropertyEditor extends EditorSupport {

	private JCheckBox imageCheckBox;
	private JButton chooseImageButton;
	private SmartTextField imageName;
	
	private ImageFileChooser chooser;
	
	public ImageHolderPropertyEditor() {
		createComponents();
		addComponentListeners();
	}	
	
	public void setFont(Font font) {
		imageCheckBox.setFont(font);
		chooseImageButton.setFont(font);
		imageName.setFont(font);
		chooser.setFont(font);
		panel.setFont(font);
	}
	
	private void createComponents() {		
		UIDefaults table = UIManager.getDefaults();	    
		// The icon is written into the shared UIManager defaults each time an editor is built,
		// then read back through the same key just below.
		table.put("beaninfo.ImageIcon", 
			LookAndFeel.makeIcon(getClass(), "icons/ImageIcon.gif"));
		
		Icon buttonIcon = UIManager.getIcon("beaninfo.ImageIcon");

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);

		imageCheckBox = createCheckBox();
		imageName = createTextField();
		chooseImageButton = new JButton(buttonIcon);
		
		Dimension buttonDimension = new Dimension(
			buttonIcon.getIconWidth(), 
			buttonIcon.getIconHeight());
		chooseImageButton.setMargin(BUTTON_MARGIN);

		setAlignment(imageCheckBox);
		setAlignment(imageName);
		setAlignment(imageCheckBox);

		panel.add(imageCheckBox);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(chooseImageButton);
		panel.add(imageName);

		// set up internal file chooser
		chooser = new ImageFileChooser();
	}
	
	private JCheckBox createCheckBox() {
		JCheckBox c = new JCheckBox();
		c.setText("");
		c.setPreferredSize(SMALL_DIMENSION);
		c.setMinimumSize(SMALL_DIMENSION);
		c.setMaximumSize(SMALL_DIMENSION);
		c.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only unticking acts here; ticking the box by itself sets no value.
				if (!imageCheckBox.isSelected()) {
					setValue(null);
				} 
			}
		});
		return c;
	}
		
	private SmartTextField createTextField() {
		SmartTextField tf = new SmartTextField();
		tf.setText("");
		// Disabled, so the field only displays the description and cannot be typed into.
		tf.setEnabled(false);
		tf.setPreferredSize(MEDIUM_DIMENSION);
		return tf;
	}

	//--------------------------------------------
	//
	//	COMPONENT LISTENERS
	//
	//--------------------------------------------

	private void addComponentListeners() {
		// The chooser dialog is parented to the window that holds the panel, and only an approved
		// selection is taken.
		chooseImageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//return value indicates user button hit
				if (chooser.showOpenDialog(SwingUtilities.getRoot(panel))
						==
					JFileChooser.APPROVE_OPTION) {
					// If building the ImageHolder from the chosen file throws, the exception is
					// swallowed and the previous value stays in place.
					try {
						File selectedFile = chooser.getSelectedFile();
						ImageHolder imageHolder = 
						    new ImageHolder(selectedFile);
						setValue(imageHolder);
					} catch (Exception ex) {
							// a selection that cannot be loaded is ignored
					}
				}
			} //end actionPerformed
		});
	}
	
	public void setValue(Object o) {
		super.setValue(o);
		// o must be null or an ImageHolder; the controls are then brought into line with it.
		editorChangeValue((ImageHolder)o);
	}
		
	private void editorChangeValue(ImageHolder imageHolder) {
		if (imageHolder==null) {
			imageName.setText("");
			imageCheckBox.setSelected(false);
		} else {
			imageName.setText(imageHolder.getDescription());
			imageCheckBox.setSelected(true);
		}
		// Revalidate and repaint so the new text and check state are laid out and drawn at once.
		panel.revalidate();
		panel.repaint();
	}
	
	public void setBorderStyle(int borderStyle) {
		JPanel innerPanel = panel;
		for (int i=0;i<innerPanel.getComponentCount();i++) {
			// imageName is the only text field added to this panel, so it alone gets the border;
			// codes outside 0 to 4 leave its border unchanged, but the code is still passed to it
			// and stored.
			if (innerPanel.getComponent(i) instanceof JTextField) {
				SmartTextField jtext = (SmartTextField)innerPanel.getComponent(i);
				switch(borderStyle) {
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
					jtext.setBorder(new RoundBorder(editRoundBorderSize,editRoundBorderColor)); 
				}
				jtext.setBorderStyle(borderStyle);
			} 
		}
		this.borderStyle = borderStyle;
	}
	
	public void setOpaque(boolean opaque) {
		super.setOpaque(opaque);
		
		JComponent[] c = {imageCheckBox,imageName};
		for (int i=0;i<c.length;i++) {
			// Guarded because these fields are assigned only in this class's constructor, so an
			// earlier call would find them null.
			if (c[i]!=null) {
				c[i].setOpaque(opaque);
			}
		}
	}
	
}
