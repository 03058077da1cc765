/*
 * Lets a user choose a standard image and a touch-screen image from two combo boxes, each with a
 * preview label beside it. Both combos list the same images, with a blank first entry meaning no
 * image. A change in either combo goes through actionPerformed to setStandardImage or
 * setTouchScreenImage. Those write the choice to whichever editor the constructor received and
 * refresh the preview. populateData loads existing images without writing them back.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.DsImage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FoundationImageConfigPanel extends JPanel implements ActionListener {

	private Icon standardIcon = FoundationGUIHelper.getStandardIcon();
	private Icon touchscreenIcon = FoundationGUIHelper.getTouchScreenIcon();
	private JComboBox standardImgCombo;
	private JComboBox touchScreenImgCombo;
	private JLabel standardLb;
	private JLabel touchScreenLb;
	/**
	 * Only one of these two is set, depending on which constructor ran, so the setters check each
	 * one for null before writing.
	 */
	private FoundationTaskEditor parentEditor;
	private TaskGroupEditor taskGroupEditor;
	
	public FoundationImageConfigPanel(FoundationTaskEditor parentEditor) {
		this.parentEditor = parentEditor;
		this.setBorder(BorderFactory.createTitledBorder("Image Configuration"));
		buildContent();
	}
	
	public FoundationImageConfigPanel(TaskGroupEditor taskGroupEditor) {
		this.taskGroupEditor = taskGroupEditor;
		this.setBorder(BorderFactory.createTitledBorder("Image Configuration"));
		buildContent();
	}
	
	/**
	 * Returns a fixed 5-pixel inset on every side rather than one derived from the titled border.
	 */
	public Insets getInsets() {
		return new Insets(5, 5, 5, 5);
	}
	
	/**
	 * The panel stops listening while it selects items, because setSelectedItem and
	 * setSelectedIndex fire action events. Those events would otherwise go through actionPerformed
	 * and write the loaded images straight back into the edited task. A null image selects the
	 * blank entry at index 0 and restores the default icon.
	 */
	public void populateData(DsImage smallImg, DsImage largeImg) {
		standardImgCombo.removeActionListener(this);
		if (smallImg != null){
			standardImgCombo.setSelectedItem(smallImg);
			FoundationGUIHelper.showImage(standardLb, smallImg.getImage(), FoundationGUIHelper.getStandardIcon());
		} else {
			standardImgCombo.setSelectedIndex(0);
			standardLb.setIcon(FoundationGUIHelper.getStandardIcon());
		}
		standardImgCombo.addActionListener(this);
		
		touchScreenImgCombo.removeActionListener(this);
		if (largeImg != null){
			touchScreenImgCombo.setSelectedItem(largeImg);
			FoundationGUIHelper.showImage(touchScreenLb, largeImg.getImage(), FoundationGUIHelper.getTouchScreenIcon());
		} else {
			touchScreenImgCombo.setSelectedIndex(0);
			touchScreenLb.setIcon(FoundationGUIHelper.getTouchScreenIcon());
		}
		touchScreenImgCombo.addActionListener(this);
	}
	
	private void buildContent() {
		JLabel standardImgLb = new JLabel("Standard Image");
		JLabel touchScreenImgLb = new JLabel("Touch Screen Image");
		Vector dsImages = FoundationGUIHelper.getDsImages();
		// The blank string at index 0 is the no-image choice: populateData selects it for null,
		// and actionPerformed turns it into null because it is not a DsImage.
		dsImages.add(0, "");
		standardImgCombo = new JComboBox(dsImages);
		standardImgCombo.setEditable(false);
		standardImgCombo.addActionListener(this);
		// Both combos are built on the same vector, but each constructor call makes its own combo
		// model, so the two selections are independent.
		touchScreenImgCombo = new JComboBox(dsImages);
		touchScreenImgCombo.setEditable(false);
		touchScreenImgCombo.addActionListener(this);
		standardLb = new JLabel(standardIcon);
		touchScreenLb = new JLabel(touchscreenIcon);
    	
        this.setLayout(new GridBagLayout());
        GridBagConstraints constraint = new GridBagConstraints();
        constraint.anchor = GridBagConstraints.WEST;
        // The standard-image label, combo and preview are added first with an 18-pixel top inset;
        // the touch-screen trio follows with a 5-pixel top inset.
        constraint.insets = new Insets(18, 4, 0, 0);
        constraint.fill = GridBagConstraints.NONE;
        FoundationGUIHelper.makeConst(constraint, 0, 0, 1, 1, 0, 1, 
                        GridBagConstraints.NONE, 0);
        this.add(standardImgLb, constraint);  
        constraint.fill = GridBagConstraints.HORIZONTAL;
        FoundationGUIHelper.makeConst(constraint, 1, 0, 3, 1, 1, 1, 
                        GridBagConstraints.NONE, 0);
        this.add(standardImgCombo, constraint);
        FoundationGUIHelper.makeConst(constraint, 5, 0, 1, 1, 1, 1, 
                        GridBagConstraints.NONE, 0);
        this.add(standardLb, constraint);
    	
        constraint.insets = new Insets(5, 4, 0, 0);
        constraint.fill = GridBagConstraints.NONE;
        FoundationGUIHelper.makeConst(constraint, 0, 1, 1, 1, 0, 1, 
                        GridBagConstraints.NONE, 0);
        this.add(touchScreenImgLb, constraint);  
        constraint.fill = GridBagConstraints.HORIZONTAL;
        FoundationGUIHelper.makeConst(constraint, 1, 1, 3, 1, 1, 1, 
                        GridBagConstraints.NONE, 0);
        this.add(touchScreenImgCombo, constraint);
        FoundationGUIHelper.makeConst(constraint, 5, 1, 1, 1, 1, 1, 
                        GridBagConstraints.NONE, 0);
        this.add(touchScreenLb, constraint);
	}

	/**
	 * Stores the image in the task being edited or in the task group, then previews it, or falls
	 * back to the default standard icon when the image is null.
	 */
	private void setStandardImage(DsImage dsImage) {
		if (parentEditor != null) {
			parentEditor.getBeingEditedTask().setSmallImage(dsImage);
		}
		if (taskGroupEditor != null) {
			taskGroupEditor.setSmallImage(dsImage);
		}
		if (dsImage != null){
			FoundationGUIHelper.showImage(standardLb, dsImage.getImage(), standardIcon);
		} else {
			standardLb.setIcon(standardIcon);
		}
	}
	
	/**
	 * Works the same way as setStandardImage, but for the large image and the touch-screen
	 * preview.
	 */
	private void setTouchScreenImage(DsImage dsImage) {
		if (parentEditor != null) {
			parentEditor.getBeingEditedTask().setLargeImage(dsImage);
		}
		if (taskGroupEditor != null) {
			taskGroupEditor.setLargeImage(dsImage);
		}
		if (dsImage != null){
			FoundationGUIHelper.showImage(touchScreenLb, dsImage.getImage(), touchscreenIcon);
		} else {
			touchScreenLb.setIcon(touchscreenIcon);
		}
	}
	
	/**
	 * Any selected item that is not a DsImage, the blank entry included, clears that image.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		Object selObj;
		if (source.equals(standardImgCombo)) {
			selObj = standardImgCombo.getSelectedItem();
			if (selObj instanceof DsImage) {
				setStandardImage((DsImage)selObj);
			} else {
				setStandardImage(null);
			}
		} else if (source.equals(touchScreenImgCombo)) {
			selObj = touchScreenImgCombo.getSelectedItem();
			if (selObj instanceof DsImage) {
				setTouchScreenImage((DsImage)selObj);
			} else {
				setTouchScreenImage(null);
			}
		}
	}

}
