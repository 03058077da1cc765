/*
 * Builds a two-label status bar: init lays out both labels in one row, and setAccessPrivilegeName
 * fills the right-hand one. The left label gets no text here.
 */
package com.lorvetro.compatibility.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The class implements the StatusBar. 
 *
 */
class StatusBar extends JPanel
{
	private JLabel label1 = new JLabel();
	private JLabel label2 = new JLabel(" ", SwingConstants.RIGHT);
	private GridBagConstraints gbc1 = new GridBagConstraints();
	private GridBagConstraints gbc2 = new GridBagConstraints();

	public StatusBar() 
	{
		init();
	}

	void init() 
	{
		label1.setBorder(BorderFactory.createEmptyBorder());
		label2.setBorder(BorderFactory.createEmptyBorder());
		label1.setMinimumSize(new Dimension(120,22));
		label1.setPreferredSize(new Dimension(120,22));
		label2.setPreferredSize(new Dimension(90,22));
		setLayout(new GridBagLayout());
		gbc1.gridx = 0;
		// Both columns use weight 0.5, so extra width is split evenly beyond the 120 and 90 pixel
		// preferred widths.
		gbc1.weightx = 0.5;
		gbc1.fill = GridBagConstraints.BOTH;
		add(label1,gbc1);
		gbc2.gridx = 1;
		gbc2.weightx = 0.5;
		gbc2.fill = GridBagConstraints.BOTH;
		add(label2,gbc2);
		setBorder(BorderFactory.createEmptyBorder());
	}

	void setAccessPrivilegeName(String accessPrivilegeName)
	{
		// For example, "admin" becomes "Identifier:admin". It is also set as the tooltip, so the
		// full text stays readable if the label is cut off.
		String message = "Identifier:" + accessPrivilegeName;
		label2.setText(message);
		label2.setToolTipText(message);
	}
}
