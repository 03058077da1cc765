/*
 * Toggle button tied to one ToolboxItem, showing the item's name as its tooltip and the item's
 * icon for the chosen icon type.
 */
package com.lorvetro.compatibility.formdesigner.toolbox;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class ToolboxButton extends JToggleButton {

	private ToolboxItem		item;

	public ToolboxButton() throws ClassNotFoundException {
		this("com.lorvetro.shopflow.cfc.Button");
	}

	/**
	 * A ClassNotFoundException from building the item passes straight out to the caller.
	 */
	public ToolboxButton(String beanName) throws ClassNotFoundException {
		item = new ToolboxItem(beanName);

		setToolTipText(item.getName());
		setIconType(1);
	}

	public ToolboxButton(ToolboxItem item) {
		this.item = item;

		setToolTipText(item.getName());
		setIconType(1);
	}

	public ToolboxItem getToolboxItem() {
		return item;
	}

	/**
	 * If the item has no image for this type, the current icon stays.
	 */
	public void setIconType(int icontype) {
		Image image = item.getIcon(icontype);
		if (image != null)
			setIcon(new ImageIcon(image));
	}

	@Override
	public String toString() {
		return getClass().getName() + "[item=" + item.getName() + "]";
	}
}
