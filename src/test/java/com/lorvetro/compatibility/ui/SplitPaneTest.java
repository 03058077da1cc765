package com.lorvetro.compatibility.ui;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Placing controls in a split pane.
 */
public class SplitPaneTest {

	@Test
	public void addPlacesTheFirstControlLeftAndTheSecondRight() {
		SplitPane split = new SplitPane();
		Panel left = new Panel();
		Panel right = new Panel();
		split.add(left);
		split.add(right);
		assertSame(left, split.getLeftComponent());
		assertSame(right, split.getRightComponent());
		// Both panels count as the split pane's controls.
		assertEquals(2, split.getControls().length);
	}
}
