/*
 * Holds a fixed table of four-value integer entries, read as
 * normalDoubleSamplingPlans[row][column][i] with row 0 to 25, column 0 to 15 and i 0 to 3. The
 * static builder allocates each row as an array literal and fills it with literal entries. Empty
 * cells are fresh all-zero arrays rather than null, so an in-range lookup always yields a
 * four-element array. The constant field runs the builder once, when the interface is initialised.
 * Any later call to the builder returns a separate, newly allocated table.
 */
package com.lorvetro.compatibility.apps.samplingplan;

/**
 * Package-private, so only types in this package can reach the table; the field below is
 * implicitly public, static and final.
 */
interface AnsiZ14NormalDoubleSamplingPlan
{
	/**
	 * An index outside 0..25 for the row, 0..15 for the column or 0..3 for the value throws
	 * ArrayIndexOutOfBoundsException, while any in-range index gives a number, zero for empty
	 * cells.
	 */
	public static final int[][][] normalDoubleSamplingPlans=createNormalDoubleSamplingPlans();

	// 26 rows of 16 entries, each entry holding four plan values
	static int[][][] createNormalDoubleSamplingPlans()
	{
		// Only the outer dimension is sized here; each of the 26 slots stays null until its row
		// literal below is assigned.
		int[][][] result=new int[26][][];
		// Rows 0 and 1 hold only all-zero entries, so every column there reads {0, 0, 0, 0}.
		result[0]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4]};
		result[1]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4]};
		// From here to row 14 each row has one fewer leading all-zero entry than the row above, so
		// filled entries start at column 16 minus the row index: row 2 at column 14, row 9 at
		// column 7.
		result[2]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4],
			new int[]{1250, 0, 2, 1}, new int[]{1250, 0, 2, 1}};
		// Along a row the first value grows while the other three grow in step, e.g. row 3 goes
		// from {800, 0, 2, 1} at column 13 to {1250, 0, 3, 3} at column 15.
		result[3]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4],
			new int[]{800, 0, 2, 1}, new int[]{800, 0, 2, 1}, new int[]{1250, 0, 3, 3}};
		result[4]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4],
			new int[]{500, 0, 2, 1}, new int[]{500, 0, 2, 1}, new int[]{800, 0, 3, 3}, new int[]{1250, 1, 4, 4}};
		result[5]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4],
			new int[]{315, 0, 2, 1}, new int[]{315, 0, 2, 1}, new int[]{500, 0, 3, 3}, new int[]{800, 1, 4, 4}, new int[]{1250, 2, 5, 6}};
		// Compared with row 5, each trailing triple sits one column further left with a smaller
		// first value: 2, 5, 6 is at column 15 with 1250 in row 5 and at column 14 with 800 here.
		result[6]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4],
			new int[]{200, 0, 2, 1}, new int[]{200, 0, 2, 1}, new int[]{315, 0, 3, 3}, new int[]{500, 1, 4, 4}, new int[]{800, 2, 5, 6}, new int[]{1250, 3, 7, 8}};
		result[7]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4],
			new int[]{125, 0, 2, 1}, new int[]{125, 0, 2, 1}, new int[]{200, 0, 3, 3}, new int[]{315, 1, 4, 4}, new int[]{500, 2, 5, 6}, new int[]{800, 3, 7, 8}, new int[]{1250, 5, 9, 12}};
		result[8]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4],
			new int[]{80, 0, 2, 1}, new int[]{80, 0, 2, 1}, new int[]{125, 0, 3, 3}, new int[]{200, 1, 4, 4}, new int[]{315, 2, 5, 6}, new int[]{500, 3, 7, 8}, new int[]{800, 5, 9, 12}, new int[]{1250, 7, 11, 18}};
		result[9]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4], new int[4], new int[4],
			new int[]{50, 0, 2, 1}, new int[]{50, 0, 2, 1}, new int[]{80, 0, 3, 3}, new int[]{125, 1, 4, 4}, new int[]{200, 2, 5, 6}, new int[]{315, 3, 7, 8}, new int[]{500, 5, 9, 12}, new int[]{800, 7, 11, 18}, new int[]{1250, 11, 16, 26}};
		// Here the triple 11, 16, 26 is reached at column 14 and copied into column 15, so both
		// read {800, 11, 16, 26}; each row down to row 20 repeats it across one more trailing
		// column, e.g. three copies in row 11 and twelve in row 20.
		result[10]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4], new int[4],
			new int[]{32, 0, 2, 1}, new int[]{32, 0, 2, 1}, new int[]{50, 0, 3, 3}, new int[]{80, 1, 4, 4}, new int[]{125, 2, 5, 6}, new int[]{200, 3, 7, 8}, new int[]{315, 5, 9, 12}, new int[]{500, 7, 11, 18}, new int[]{800, 11, 16, 26}, new int[]{800, 11, 16, 26}};
		result[11]=new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4],
			new int[]{20, 0, 2, 1}, new int[]{20, 0, 2, 1}, new int[]{32, 0, 3, 3}, new int[]{50, 1, 4, 4}, new int[]{80, 2, 5, 6}, new int[]{125, 3, 7, 8}, new int[]{200, 5, 9, 12}, new int[]{315, 7, 11, 18}, new int[]{500, 11, 16, 26}, new int[]{500, 11, 16, 26}, new int[]{500, 11, 16, 26}};
		result[12]=new int[][]{new int[4], new int[4], new int[4], new int[4],
			new int[]{13, 0, 2, 1}, new int[]{13, 0, 2, 1}, new int[]{20, 0, 3, 3}, new int[]{32, 1, 4, 4}, new int[]{50, 2, 5, 6}, new int[]{80, 3, 7, 8}, new int[]{125, 5, 9, 12}, new int[]{200, 7, 11, 18}, new int[]{315, 11, 16, 26}, new int[]{315, 11, 16, 26}, new int[]{315, 11, 16, 26}, new int[]{315, 11, 16, 26}};
		result[13]=new int[][]{new int[4], new int[4], new int[4],
			new int[]{8, 0, 2, 1}, new int[]{8, 0, 2, 1}, new int[]{13, 0, 3, 3}, new int[]{20, 1, 4, 4}, new int[]{32, 2, 5, 6}, new int[]{50, 3, 7, 8}, new int[]{80, 5, 9, 12}, new int[]{125, 7, 11, 18}, new int[]{200, 11, 16, 26}, new int[]{200, 11, 16, 26}, new int[]{200, 11, 16, 26}, new int[]{200, 11, 16, 26}, new int[]{200, 11, 16, 26}};
		result[14]=new int[][]{new int[4], new int[4],
			new int[]{5, 0, 2, 1}, new int[]{5, 0, 2, 1}, new int[]{8, 0, 3, 3}, new int[]{13, 1, 4, 4}, new int[]{20, 2, 5, 6}, new int[]{32, 3, 7, 8}, new int[]{50, 5, 9, 12}, new int[]{80, 7, 11, 18}, new int[]{125, 11, 16, 26}, new int[]{125, 11, 16, 26}, new int[]{125, 11, 16, 26}, new int[]{125, 11, 16, 26}, new int[]{125, 11, 16, 26}, new int[]{125, 11, 16, 26}};
		// Rows 15 and 16 have no all-zero entry; row 15 opens with three identical {3, 0, 2, 1}
		// entries and row 16 with two {2, 0, 2, 1} entries.
		result[15]=new int[][]{
			new int[]{3, 0, 2, 1}, new int[]{3, 0, 2, 1}, new int[]{3, 0, 2, 1}, new int[]{5, 0, 3, 3}, new int[]{8, 1, 4, 4}, new int[]{13, 2, 5, 6}, new int[]{20, 3, 7, 8}, new int[]{32, 5, 9, 12}, new int[]{50, 7, 11, 18}, new int[]{80, 11, 16, 26}, new int[]{80, 11, 16, 26}, new int[]{80, 11, 16, 26}, new int[]{80, 11, 16, 26}, new int[]{80, 11, 16, 26}, new int[]{80, 11, 16, 26}, new int[]{80, 11, 16, 26}};
		result[16]=new int[][]{
			new int[]{2, 0, 2, 1}, new int[]{2, 0, 2, 1}, new int[]{3, 0, 3, 3}, new int[]{5, 1, 4, 4}, new int[]{8, 2, 5, 6}, new int[]{13, 3, 7, 8}, new int[]{20, 5, 9, 12}, new int[]{32, 7, 11, 18}, new int[]{50, 11, 16, 26}, new int[]{50, 11, 16, 26}, new int[]{50, 11, 16, 26}, new int[]{50, 11, 16, 26}, new int[]{50, 11, 16, 26}, new int[]{50, 11, 16, 26}, new int[]{50, 11, 16, 26}, new int[]{50, 11, 16, 26}};
		// Rows 17 to 25 each hold one all-zero entry at column 0, and column 1 always starts with
		// 2; its triple moves one step on per row, from 0, 3, 3 in row 17 to 1, 4, 4 in row 18 and
		// 25, 31, 56 in row 25.
		result[17]=new int[][]{
			new int[4], new int[]{2, 0, 3, 3}, new int[]{3, 1, 4, 4}, new int[]{5, 2, 5, 6}, new int[]{8, 3, 7, 8}, new int[]{13, 5, 9, 12}, new int[]{20, 7, 11, 18}, new int[]{32, 11, 16, 26}, new int[]{32, 11, 16, 26}, new int[]{32, 11, 16, 26}, new int[]{32, 11, 16, 26}, new int[]{32, 11, 16, 26}, new int[]{32, 11, 16, 26}, new int[]{32, 11, 16, 26}, new int[]{32, 11, 16, 26}, new int[]{32, 11, 16, 26}};
		result[18]=new int[][]{new int[4], new int[]{2, 1, 4, 4}, new int[]{3, 2, 5, 6}, new int[]{5, 3, 7, 8}, new int[]{8, 5, 9, 12}, new int[]{13, 7, 11, 18}, new int[]{20, 11, 16, 26}, new int[]{20, 11, 16, 26}, new int[]{20, 11, 16, 26}, new int[]{20, 11, 16, 26}, new int[]{20, 11, 16, 26}, new int[]{20, 11, 16, 26}, new int[]{20, 11, 16, 26}, new int[]{20, 11, 16, 26}, new int[]{20, 11, 16, 26}, new int[]{20, 11, 16, 26}};
		result[19]=new int[][]{new int[4], new int[]{2, 2, 5, 6}, new int[]{3, 3, 7, 8}, new int[]{5, 5, 9, 12}, new int[]{8, 7, 11, 18}, new int[]{13, 11, 16, 26}, new int[]{13, 11, 16, 26}, new int[]{13, 11, 16, 26}, new int[]{13, 11, 16, 26}, new int[]{13, 11, 16, 26}, new int[]{13, 11, 16, 26}, new int[]{13, 11, 16, 26}, new int[]{13, 11, 16, 26}, new int[]{13, 11, 16, 26}, new int[]{13, 11, 16, 26}, new int[]{13, 11, 16, 26}};
		result[20]=new int[][]{new int[4], new int[]{2, 3, 7, 8}, new int[]{3, 5, 9, 12}, new int[]{5, 7, 11, 18}, new int[]{8, 11, 16, 26}, new int[]{8, 11, 16, 26}, new int[]{8, 11, 16, 26}, new int[]{8, 11, 16, 26}, new int[]{8, 11, 16, 26}, new int[]{8, 11, 16, 26}, new int[]{8, 11, 16, 26}, new int[]{8, 11, 16, 26}, new int[]{8, 11, 16, 26}, new int[]{8, 11, 16, 26}, new int[]{8, 11, 16, 26}, new int[]{8, 11, 16, 26}};
		// Row 21 reaches 11, 16, 26 at column 3 and then 17, 22, 37 at column 4, which fills the
		// rest of the row instead of 11, 16, 26.
		result[21]=new int[][]{new int[4], new int[]{2, 5, 9, 12}, new int[]{3, 7, 11, 18}, new int[]{5, 11, 16, 26}, new int[]{8, 17, 22, 37}, new int[]{8, 17, 22, 37}, new int[]{8, 17, 22, 37}, new int[]{8, 17, 22, 37}, new int[]{8, 17, 22, 37}, new int[]{8, 17, 22, 37}, new int[]{8, 17, 22, 37}, new int[]{8, 17, 22, 37}, new int[]{8, 17, 22, 37}, new int[]{8, 17, 22, 37}, new int[]{8, 17, 22, 37}, new int[]{8, 17, 22, 37}};
		// In this row the last three values of column 2 are 11, 16, 26. The same values appear as
		// 11, 16, 26 in every other row.
		result[22]=new int[][]{new int[4], new int[]{2, 7, 11, 18}, new int[]{3, 11, 16, 26}, new int[]{5, 17, 22, 37}, new int[]{8, 25, 31, 56}, new int[]{8, 25, 31, 56}, new int[]{8, 25, 31, 56}, new int[]{8, 25, 31, 56}, new int[]{8, 25, 31, 56}, new int[]{8, 25, 31, 56}, new int[]{8, 25, 31, 56}, new int[]{8, 25, 31, 56}, new int[]{8, 25, 31, 56}, new int[]{8, 25, 31, 56}, new int[]{8, 25, 31, 56}, new int[]{8, 25, 31, 56}};
		// Row 23 reaches 25, 31, 56, the largest triple in the table, already at column 3 and
		// holds {5, 25, 31, 56} through column 15.
		result[23]=new int[][]{new int[4], new int[]{2, 11, 16, 26}, new int[]{3, 17, 22, 37}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}, new int[]{5, 25, 31, 56}};
		// Row 24 reaches the same final triple one column earlier, at column 2, with 3 as the
		// first value.
		result[24]=new int[][]{new int[4], new int[]{2, 17, 22, 37}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}, new int[]{3, 25, 31, 56}};
		// Every column from 1 to 15 holds {2, 25, 31, 56} here, so a lookup in row 25 only differs
		// by whether the column is 0.
		result[25]=new int[][]{new int[4], new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}, new int[]{2, 25, 31, 56}};
		// All 26 slots are assigned above, so the returned table has no null row and every row has
		// exactly 16 entries.
		return result;
	}
}
