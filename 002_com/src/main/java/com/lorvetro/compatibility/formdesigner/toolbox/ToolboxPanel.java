/*
 * Vertical, non-floating toolbar holding one ToolboxButton per ToolboxItem. Each button gets a
 * fixed size, joins a ButtonGroup that is either the panel's own or one passed in, and receives
 * the listeners set before it was added. A map from item to button lets removeToolBoxItem find and
 * detach the right button.
 */
package com.lorvetro.compatibility.formdesigner.toolbox;

import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JToolBar;

public class ToolboxPanel extends JToolBar {

	private ButtonGroup		group;
	private String			toolboxName;
	private MouseListener	mouseListener;
	private ActionListener	actionListener;
	private HashMap			items;
	private Dimension		buttonSize;
	private Insets			buttonInsets;

	public ToolboxPanel(String name, int orientation) {
		super(orientation);
		setToolboxName(name);
		group = new ButtonGroup();
		items = new HashMap<>();
		setFloatable(false);
		// A copy of the shared preferred size, so this panel's value cannot change CommonUI's.
		buttonSize = new Dimension(CommonUI.buttconPrefSize);
		buttonInsets = new Insets(0, 0, 0, 0);
	}

	/**
	 * Listeners are set before the items are added, because addToolBoxItem attaches them only when
	 * a button is made. A null group keeps the panel's own group. A name that fails to load is
	 * printed and skipped, so the panel can end up with fewer buttons than names.
	 */
	public ToolboxPanel(MouseListener mouse, ActionListener action, ButtonGroup group, String name, String[] components) {
		this(name, JToolBar.VERTICAL);

		if (group != null)
			this.group = group;
		setListeners(mouse, action);
		for (int i = 0; i < components.length; i++) {
			try {
				addToolBoxItem(new ToolboxItem(components[i]));
			} catch (Exception ex) {
				System.out.println("Toolbox constructor Error adding " + components[i]);
			}
		}
	}

	/**
	 * Equal preferred, minimum and maximum sizes keep the toolbar layout from stretching or
	 * shrinking the button.
	 */
	public void addToolBoxItem(ToolboxItem item) {
		ToolboxButton button = new ToolboxButton(item);
		button.setAlignmentY(CENTER_ALIGNMENT);
		button.setMargin(buttonInsets);
		button.setSize(buttonSize);
		button.setPreferredSize(buttonSize);
		button.setMinimumSize(buttonSize);
		button.setMaximumSize(buttonSize);
		button.setBorder(BorderFactory.createEmptyBorder());
		if (mouseListener != null)
			button.addMouseListener(mouseListener);
		if (actionListener != null)
			button.addActionListener(actionListener);

		// Adding an item that is already present replaces its map entry, while the earlier button
		// stays in the toolbar.
		items.put(item, button);
		group.add(button);
		add(button);
	}

	/**
	 * Does nothing for an item that is not in the map. Otherwise the listeners are detached, and
	 * the button leaves the group and the toolbar.
	 */
	public void removeToolBoxItem(ToolboxItem item) {
		ToolboxButton button = (ToolboxButton) items.get(item);
		if (button != null) {
			if (mouseListener != null)
				button.removeMouseListener(mouseListener);
			if (actionListener != null)
				button.removeActionListener(actionListener);

			items.remove(item);
			group.remove(button);
			remove(button);
		}
	}

	/**
	 * Sets the type of icons to use for each toolbox item.
	 *
	 * @param icontype
	 *            the icon type passed on to each toolbox item
	 */
	public void setIconType(int icontype) {
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++) {
			ToolboxButton button = (ToolboxButton) comps[i];
			button.setIconType(icontype);
		}
	}

	public void setToolboxName(String toolboxName) {
		this.toolboxName = toolboxName;
	}

	public String getToolboxName() {
		return toolboxName;
	}

	/**
	 * This affects only buttons added afterwards, and existing buttons keep their listeners.
	 */
	public void setListeners(MouseListener mouseListener, ActionListener actionListener) {
		this.mouseListener = mouseListener;
		this.actionListener = actionListener;
	}
}
