/*
 * Shows the text of two subroutines side by side in a text diff panel of preferred size 750 by
 * 550; the two-argument constructor builds the panel and then loads both texts.
 */
package com.lorvetro.compatibility.diff;

import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.shopflow.text.JTextDiffPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * This panel provides a display of the differences between two subroutines.
 */
public class SubroutineDiff extends JPanel {

	private JTextDiffPanel jtd = null;

	public SubroutineDiff() {
		super(new BorderLayout());
		this.setPreferredSize(new Dimension(750, 550));
		jtd = new JTextDiffPanel();
		this.add(jtd, BorderLayout.CENTER);
	}

	public SubroutineDiff( Subroutine left, Subroutine right ) {
		this();
		setSubroutines(left, right);
	}

	/**
	 * Both arguments must be non-null, since getSubroutine is called on each.
	 */
	public void setSubroutines(Subroutine left, Subroutine right) {
		String leftText = left.getSubroutine();
		String rightText = right.getSubroutine();
		jtd.setText(leftText, rightText);
	}
	
}
