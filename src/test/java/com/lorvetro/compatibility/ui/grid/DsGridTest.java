package com.lorvetro.compatibility.ui.grid;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Replacing one column of a grid changes that column only: the other columns and their cells stay.
 */
public class DsGridTest {

	@Test
	public void settingTheFirstColumnKeepsTheLaterOnes() {
		DsGrid g = new DsGrid();
		g.setNumberOfColumns(3);
		g.setNumberOfRows(1);
		// The cell sits in the last of three columns, so replacing column 0 must neither drop nor
		// shift it.
		g.setCellText(0, 2, "LOT-9");
		Column c = new Column();
		c.setHeading("Lot");
		g.setColumn(c, 0);
		assertEquals(3, g.getNumberOfColumns());
		assertEquals("LOT-9", g.getCellText(0, 2));
	}
}
