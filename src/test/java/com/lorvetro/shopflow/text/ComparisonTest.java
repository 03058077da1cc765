package com.lorvetro.shopflow.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The composite of a comparison shows each block on its own side.
 */
public class ComparisonTest {

	@Test
	public void aBlockMovedRightIsShownWithTheRightLines() throws Exception {
		Comparison c = new Comparison("a\nb\nc\nd\ne\n", "d\ne\na\nb\nc\n");
		Block moved = c.getComposite().elementAt(0);
		assertEquals(Comparison.STATE_MOVEDRIGHT, moved.getState());
		// "d" is the first line of the right text and the fourth of the left one
		assertEquals("d", moved.getLineAt(0).getText());
		// getNum counts from 1, and for a block moved right it refers to the right text.
		assertEquals(1, moved.getLineAt(0).getNum());
	}
}
