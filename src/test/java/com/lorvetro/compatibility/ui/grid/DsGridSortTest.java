/*
 * Builds a two-column, four-row grid of lot names and quantities and sorts it with DsGrid.sort.
 * The second argument picks the comparison, 1 numeric and 0 text, as the expected orders show.
 * Each row moves as a whole.
 */
package com.lorvetro.compatibility.ui.grid;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Sorting a grid by a column reorders whole rows: a numeric column by value, a text column by
 * text.
 */
public class DsGridSortTest {

	private DsGrid grid() {
		DsGrid g = new DsGrid();
		g.setNumberOfColumns(2);
		g.setNumberOfRows(4);
		// Quantities are chosen so that numeric order (7 40 125 1000) and text order (1000 125 40
		// 7) differ.
		String[][] rows = { { "LOT-4", "40" }, { "LOT-1", "125" }, { "LOT-3", "7" }, { "LOT-2", "1000" } };
		for (int r = 0; r < rows.length; r++) {
			g.setCellText(r, 0, rows[r][0]);
			g.setCellText(r, 1, rows[r][1]);
		}
		return g;
	}

	/**
	 * Joins one column's cells with spaces, so a whole column compares as one string.
	 */
	private String column(DsGrid g, int c) {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < g.getNumberOfRows(); r++) {
			sb.append(r == 0 ? "" : " ").append(g.getCellText(r, c));
		}
		return sb.toString();
	}

	@Test
	public void numericColumnSortsByValueAndRowsMoveTogether() {
		DsGrid g = grid();
		g.sort(1, 1, true);
		assertEquals("7 40 125 1000", column(g, 1));
		// Names follow their values: 7 was LOT-3's and 40 was LOT-4's, so rows moved together.
		assertEquals("LOT-3 LOT-4 LOT-1 LOT-2", column(g, 0));
		g.sort(1, 1, false);
		assertEquals("1000 125 40 7", column(g, 1));
	}

	@Test
	public void textColumnSortsByText() {
		DsGrid g = grid();
		g.sort(0, 0, true);
		assertEquals("LOT-1 LOT-2 LOT-3 LOT-4", column(g, 0));
		// as text, "1000" comes before "125"
		g.sort(1, 0, true);
		// Text comparison goes character by character, so 1 < 4 < 7 puts 1000 and 125 first.
		assertEquals("1000 125 40 7", column(g, 1));
	}
}
