package com.lorvetro.compatibility.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents a status bar.
 */
class StatusBar extends JPanel {

	// Components
	private JLabel label1 = new JLabel();
	/**
	 * The single space keeps the label one text line tall before any identifier is set, so the bar
	 * does not collapse.
	 */
	private JLabel label2 = new JLabel(" ", JLabel.RIGHT);	
	
	private GridBagConstraints gbc1 = new GridBagConstraints();
	private GridBagConstraints gbc2 = new GridBagConstraints();
	
	public StatusBar() {
		init();
	}

	/**
	 * One time initialization.
	 */
	void init(){
		// Labels
		label1.setBorder(BorderFactory.createEmptyBorder());
		label2.setBorder(BorderFactory.createEmptyBorder());
		// Only the left label gets a minimum size, so under squeeze the identifier label shrinks
		// first.
		label1.setMinimumSize(new Dimension(120,22));
		label1.setPreferredSize(new Dimension(120,22));
		label2.setPreferredSize(new Dimension(90,22));
		
		// Layout
		setLayout(new GridBagLayout());
			
		gbc1.gridx 		= 0;
		// Equal weights split extra width evenly between the two labels; fill BOTH lets each grow
		// to its cell.
		gbc1.weightx 	= .5;
		gbc1.fill       = GridBagConstraints.BOTH;
		add(label1, gbc1);
		
		gbc2.gridx 		= 1;
		gbc2.weightx 	= .5;
		gbc2.fill       = GridBagConstraints.BOTH;
		add(label2, gbc2);

		// Border
		setBorder(BorderFactory.createEmptyBorder());
	}
	
	/**
	 * Sets the access privilege identifier of the current user.
	 * 
	 *@param	accessPrivilegeName	The access privilege identifier of the current user.
	 */
	void setAccessPrivilegeName(String accessPrivilegeName){
		// The same text goes to the tooltip so a value cut off by the 90 pixel width can still be
		// read in full.
		String message = "Identifier:" + accessPrivilegeName;
		label2.setText(message);
		label2.setToolTipText(message);
	}
}
