/*
 * Builds a fixed three-level table of integers once and exposes it through a single static field
 * of a package-private interface. The field's initializer calls the builder method when the
 * interface is initialized. The builder fills 26 outer slots, each with 16 rows of 5 ints. Rows
 * with no data are zero-filled arrays rather than nulls, so every in-range lookup returns a
 * 5-element row. The code here writes nothing to the table after the builder returns.
 */
package com.lorvetro.compatibility.apps.samplingplan;

//! @addtogroup AnsiZ14SamplingPlans
//! @{

//! The interface for the matrix used to compute ANSI/ASQC Z1.4 Reduced Double Sampling Plans.
interface AnsiZ14ReducedDoubleSamplingPlan {
    /**
     * Interface fields are implicitly public, static and final, so this reference is set once, by
     * the call on its right, during interface initialization. Lookups take the form
     * table[outer][row][column]. For example, [9][7] yields {20, 0, 2, 0, 2} and [9][3] yields all
     * zeros. An outer index outside 0 to 25, a row outside 0 to 15 or a column outside 0 to 4
     * throws ArrayIndexOutOfBoundsException.
     */
    static int[][][] reducedDoubleSamplingPlans = begin$reducedDoubleSamplingPlans();

    /**
     * Static interface methods are implicitly public, so this can also be called directly. For
     * slots 2 through 14, moving to the next slot shifts the last four values of each row one row
     * earlier while the first value changes. For example, {0, 3, 0, 4} sits at row 15 in slot 3,
     * row 14 in slot 4 and row 13 in slot 5.
     */
    static int[][][] begin$reducedDoubleSamplingPlans() {
        // The 26 slots start out null; each is assigned exactly once below, in index order, so
        // none is null when the table is returned.
        int[][][] reducedDoubleSamplingPlans = new int[26][][];
        // Slot 0 holds 16 all-zero rows, so a lookup here returns zeros instead of failing. Every
        // non-zero row in the table begins with a value of at least 2, so a first element of 0 is
        // enough to mark a row as empty.
        reducedDoubleSamplingPlans[0] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5]
        };
        // Same all-zero shape as slot 0, which places the first populated slot at index 2.
        reducedDoubleSamplingPlans[1] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5]
        };
        // First populated slot: only the last two rows carry data, and both are {500, 0, 2, 0, 2}.
        // In every non-zero row of the table, the second value is below the third and the fourth
        // is below the fifth; here 0 < 2 and 0 < 2.
        reducedDoubleSamplingPlans[2] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[]{500, 0, 2, 0, 2},
                new int[]{500, 0, 2, 0, 2}
        };
        // Populated rows now start one row earlier, at row 13. The repeated {0, 2, 0, 2} pair
        // moves up to rows 13 and 14, and row 15 gets the next pattern, {0, 3, 0, 4}.
        reducedDoubleSamplingPlans[3] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[]{315, 0, 2, 0, 2},
                new int[]{315, 0, 2, 0, 2},
                new int[]{500, 0, 3, 0, 4}
        };
        // Four populated rows, 12 to 15, whose first values run 200, 200, 315, 500; within any
        // slot the first value never decreases from one populated row to the next.
        reducedDoubleSamplingPlans[4] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[]{200, 0, 2, 0, 2},
                new int[]{200, 0, 2, 0, 2},
                new int[]{315, 0, 3, 0, 4},
                new int[]{500, 0, 4, 1, 5}
        };
        // Five populated rows, 11 to 15, ending at {500, 0, 4, 3, 6}; each added slot prepends one
        // populated row and puts the next pattern at row 15.
        reducedDoubleSamplingPlans[5] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[]{125, 0, 2, 0, 2},
                new int[]{125, 0, 2, 0, 2},
                new int[]{200, 0, 3, 0, 4},
                new int[]{315, 0, 4, 1, 5},
                new int[]{500, 0, 4, 3, 6}
        };
        // Rows 10 to 15; the last row, {500, 1, 5, 4, 7}, is the first in the table whose second
        // value is non-zero.
        reducedDoubleSamplingPlans[6] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[]{80, 0, 2, 0, 2},
                new int[]{80, 0, 2, 0, 2},
                new int[]{125, 0, 3, 0, 4},
                new int[]{200, 0, 4, 1, 5},
                new int[]{315, 0, 4, 3, 6},
                new int[]{500, 1, 5, 4, 7}
        };
        // Rows 9 to 15; row 15 ends in {2, 7, 6, 9}, the pattern that also sits at row 14 of slot
        // 8 and row 13 of slot 9.
        reducedDoubleSamplingPlans[7] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[]{50, 0, 2, 0, 2},
                new int[]{50, 0, 2, 0, 2},
                new int[]{80, 0, 3, 0, 4},
                new int[]{125, 0, 4, 1, 5},
                new int[]{200, 0, 4, 3, 6},
                new int[]{315, 1, 5, 4, 7},
                new int[]{500, 2, 7, 6, 9}
        };
        // Rows 8 to 15, ending at {500, 3, 8, 8, 12}, the first row where the fourth value equals
        // the third.
        reducedDoubleSamplingPlans[8] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[]{32, 0, 2, 0, 2},
                new int[]{32, 0, 2, 0, 2},
                new int[]{50, 0, 3, 0, 4},
                new int[]{80, 0, 4, 1, 5},
                new int[]{125, 0, 4, 3, 6},
                new int[]{200, 1, 5, 4, 7},
                new int[]{315, 2, 7, 6, 9},
                new int[]{500, 3, 8, 8, 12}
        };
        // Rows 7 to 15; row 15's {5, 10, 12, 16} is the largest pattern used anywhere in slots 9
        // through 20.
        reducedDoubleSamplingPlans[9] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[]{20, 0, 2, 0, 2},
                new int[]{20, 0, 2, 0, 2},
                new int[]{32, 0, 3, 0, 4},
                new int[]{50, 0, 4, 1, 5},
                new int[]{80, 0, 4, 3, 6},
                new int[]{125, 1, 5, 4, 7},
                new int[]{200, 2, 7, 6, 9},
                new int[]{315, 3, 8, 8, 12},
                new int[]{500, 5, 10, 12, 16}
        };
        // Rows 6 to 15; the {5, 10, 12, 16} pattern now fills both rows 14 and 15 with first value
        // 315, so from here on the tail rows repeat instead of growing.
        reducedDoubleSamplingPlans[10] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[]{13, 0, 2, 0, 2},
                new int[]{13, 0, 2, 0, 2},
                new int[]{20, 0, 3, 0, 4},
                new int[]{32, 0, 4, 1, 5},
                new int[]{50, 0, 4, 3, 6},
                new int[]{80, 1, 5, 4, 7},
                new int[]{125, 2, 7, 6, 9},
                new int[]{200, 3, 8, 8, 12},
                new int[]{315, 5, 10, 12, 16},
                new int[]{315, 5, 10, 12, 16}
        };
        // Rows 5 to 15; rows 13 to 15 share {200, 5, 10, 12, 16}, one more repeated tail row than
        // in slot 10.
        reducedDoubleSamplingPlans[11] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[]{8, 0, 2, 0, 2},
                new int[]{8, 0, 2, 0, 2},
                new int[]{13, 0, 3, 0, 4},
                new int[]{20, 0, 4, 1, 5},
                new int[]{32, 0, 4, 3, 6},
                new int[]{50, 1, 5, 4, 7},
                new int[]{80, 2, 7, 6, 9},
                new int[]{125, 3, 8, 8, 12},
                new int[]{200, 5, 10, 12, 16},
                new int[]{200, 5, 10, 12, 16},
                new int[]{200, 5, 10, 12, 16}
        };
        // Rows 4 to 15, with rows 12 to 15 repeating {125, 5, 10, 12, 16}; as a worked lookup,
        // [12][4] gives {5, 0, 2, 0, 2}.
        reducedDoubleSamplingPlans[12] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[]{5, 0, 2, 0, 2},
                new int[]{5, 0, 2, 0, 2},
                new int[]{8, 0, 3, 0, 4},
                new int[]{13, 0, 4, 1, 5},
                new int[]{20, 0, 4, 3, 6},
                new int[]{32, 1, 5, 4, 7},
                new int[]{50, 2, 7, 6, 9},
                new int[]{80, 3, 8, 8, 12},
                new int[]{125, 5, 10, 12, 16},
                new int[]{125, 5, 10, 12, 16},
                new int[]{125, 5, 10, 12, 16},
                new int[]{125, 5, 10, 12, 16}
        };
        // Rows 3 to 15; the repeated tail {80, 5, 10, 12, 16} covers rows 11 to 15.
        reducedDoubleSamplingPlans[13] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[]{3, 0, 2, 0, 2},
                new int[]{3, 0, 2, 0, 2},
                new int[]{5, 0, 3, 0, 4},
                new int[]{8, 0, 4, 1, 5},
                new int[]{13, 0, 4, 3, 6},
                new int[]{20, 1, 5, 4, 7},
                new int[]{32, 2, 7, 6, 9},
                new int[]{50, 3, 8, 8, 12},
                new int[]{80, 5, 10, 12, 16},
                new int[]{80, 5, 10, 12, 16},
                new int[]{80, 5, 10, 12, 16},
                new int[]{80, 5, 10, 12, 16},
                new int[]{80, 5, 10, 12, 16}
        };
        // Rows 2 to 15 are populated, the most of any slot (14 of 16), and the tail {50, 5, 10,
        // 12, 16} covers rows 10 to 15.
        reducedDoubleSamplingPlans[14] = new int[][]{
                new int[5],
                new int[5],
                new int[]{2, 0, 2, 0, 2},
                new int[]{2, 0, 2, 0, 2},
                new int[]{3, 0, 3, 0, 4},
                new int[]{5, 0, 4, 1, 5},
                new int[]{8, 0, 4, 3, 6},
                new int[]{13, 1, 5, 4, 7},
                new int[]{20, 2, 7, 6, 9},
                new int[]{32, 3, 8, 8, 12},
                new int[]{50, 5, 10, 12, 16},
                new int[]{50, 5, 10, 12, 16},
                new int[]{50, 5, 10, 12, 16},
                new int[]{50, 5, 10, 12, 16},
                new int[]{50, 5, 10, 12, 16},
                new int[]{50, 5, 10, 12, 16}
        };
        // From here through slot 23, rows 0 to 2 stay zero instead of shrinking further, and {0,
        // 2, 0, 2} no longer appears. Row 3 opens with {2, 0, 3, 0, 4}, and rows 9 to 15 repeat
        // {32, 5, 10, 12, 16}.
        reducedDoubleSamplingPlans[15] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[]{2, 0, 3, 0, 4},
                new int[]{3, 0, 4, 1, 5},
                new int[]{5, 0, 4, 3, 6},
                new int[]{8, 1, 5, 4, 7},
                new int[]{13, 2, 7, 6, 9},
                new int[]{20, 3, 8, 8, 12},
                new int[]{32, 5, 10, 12, 16},
                new int[]{32, 5, 10, 12, 16},
                new int[]{32, 5, 10, 12, 16},
                new int[]{32, 5, 10, 12, 16},
                new int[]{32, 5, 10, 12, 16},
                new int[]{32, 5, 10, 12, 16},
                new int[]{32, 5, 10, 12, 16}
        };
        // The last four values still move up one row from slot 15. The pattern that sat at row 3
        // is dropped rather than moved into the zero block, so row 3 now holds {2, 0, 4, 1, 5}.
        // Rows 8 to 15 repeat {20, 5, 10, 12, 16}.
        reducedDoubleSamplingPlans[16] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[]{2, 0, 4, 1, 5},
                new int[]{3, 0, 4, 3, 6},
                new int[]{5, 1, 5, 4, 7},
                new int[]{8, 2, 7, 6, 9},
                new int[]{13, 3, 8, 8, 12},
                new int[]{20, 5, 10, 12, 16},
                new int[]{20, 5, 10, 12, 16},
                new int[]{20, 5, 10, 12, 16},
                new int[]{20, 5, 10, 12, 16},
                new int[]{20, 5, 10, 12, 16},
                new int[]{20, 5, 10, 12, 16},
                new int[]{20, 5, 10, 12, 16},
                new int[]{20, 5, 10, 12, 16}
        };
        // Row 3 opens with {2, 0, 4, 3, 6}, and rows 7 to 15 repeat {13, 5, 10, 12, 16}. The comma
        // after the last row is allowed in a Java array initializer and adds no element, so this
        // slot still has 16 rows.
        reducedDoubleSamplingPlans[17] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[]{2, 0, 4, 3, 6},
                new int[]{3, 1, 5, 4, 7},
                new int[]{5, 2, 7, 6, 9},
                new int[]{8, 3, 8, 8, 12},
                new int[]{13, 5, 10, 12, 16},
                new int[]{13, 5, 10, 12, 16},
                new int[]{13, 5, 10, 12, 16},
                new int[]{13, 5, 10, 12, 16},
                new int[]{13, 5, 10, 12, 16},
                new int[]{13, 5, 10, 12, 16},
                new int[]{13, 5, 10, 12, 16},
                new int[]{13, 5, 10, 12, 16},
                new int[]{13, 5, 10, 12, 16},
        };
        // Rows 3 to 5 step through {1, 5, 4, 7}, {2, 7, 6, 9} and {3, 8, 8, 12}, and rows 6 to 15
        // repeat {8, 5, 10, 12, 16}.
        reducedDoubleSamplingPlans[18] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[]{2, 1, 5, 4, 7},
                new int[]{3, 2, 7, 6, 9},
                new int[]{5, 3, 8, 8, 12},
                new int[]{8, 5, 10, 12, 16},
                new int[]{8, 5, 10, 12, 16},
                new int[]{8, 5, 10, 12, 16},
                new int[]{8, 5, 10, 12, 16},
                new int[]{8, 5, 10, 12, 16},
                new int[]{8, 5, 10, 12, 16},
                new int[]{8, 5, 10, 12, 16},
                new int[]{8, 5, 10, 12, 16},
                new int[]{8, 5, 10, 12, 16},
                new int[]{8, 5, 10, 12, 16},
        };
        // Only two rows precede the repeated tail here; rows 5 to 15 repeat {5, 5, 10, 12, 16}.
        reducedDoubleSamplingPlans[19] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[]{2, 2, 7, 6, 9},
                new int[]{3, 3, 8, 8, 12},
                new int[]{5, 5, 10, 12, 16},
                new int[]{5, 5, 10, 12, 16},
                new int[]{5, 5, 10, 12, 16},
                new int[]{5, 5, 10, 12, 16},
                new int[]{5, 5, 10, 12, 16},
                new int[]{5, 5, 10, 12, 16},
                new int[]{5, 5, 10, 12, 16},
                new int[]{5, 5, 10, 12, 16},
                new int[]{5, 5, 10, 12, 16},
                new int[]{5, 5, 10, 12, 16},
                new int[]{5, 5, 10, 12, 16},
        };
        // A single row, {2, 3, 8, 8, 12}, precedes the tail; rows 4 to 15 repeat {3, 5, 10, 12,
        // 16}.
        reducedDoubleSamplingPlans[20] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[]{2, 3, 8, 8, 12},
                new int[]{3, 5, 10, 12, 16},
                new int[]{3, 5, 10, 12, 16},
                new int[]{3, 5, 10, 12, 16},
                new int[]{3, 5, 10, 12, 16},
                new int[]{3, 5, 10, 12, 16},
                new int[]{3, 5, 10, 12, 16},
                new int[]{3, 5, 10, 12, 16},
                new int[]{3, 5, 10, 12, 16},
                new int[]{3, 5, 10, 12, 16},
                new int[]{3, 5, 10, 12, 16},
                new int[]{3, 5, 10, 12, 16},
                new int[]{3, 5, 10, 12, 16},
        };
        // The tail grows beyond {5, 10, 12, 16} for the first time. Row 3 holds that earlier
        // pattern with first value 2, and rows 4 to 15 repeat {3, 7, 12, 18, 22}.
        reducedDoubleSamplingPlans[21] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[]{2, 5, 10, 12, 16},
                new int[]{3, 7, 12, 18, 22},
                new int[]{3, 7, 12, 18, 22},
                new int[]{3, 7, 12, 18, 22},
                new int[]{3, 7, 12, 18, 22},
                new int[]{3, 7, 12, 18, 22},
                new int[]{3, 7, 12, 18, 22},
                new int[]{3, 7, 12, 18, 22},
                new int[]{3, 7, 12, 18, 22},
                new int[]{3, 7, 12, 18, 22},
                new int[]{3, 7, 12, 18, 22},
                new int[]{3, 7, 12, 18, 22},
                new int[]{3, 7, 12, 18, 22},
        };
        // Same layout as slot 21, one pattern further on: row 3 takes slot 21's tail, {7, 12, 18,
        // 22}, and rows 4 to 15 repeat {3, 11, 17, 26, 30}, the largest values in the table.
        reducedDoubleSamplingPlans[22] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[]{2, 7, 12, 18, 22},
                new int[]{3, 11, 17, 26, 30},
                new int[]{3, 11, 17, 26, 30},
                new int[]{3, 11, 17, 26, 30},
                new int[]{3, 11, 17, 26, 30},
                new int[]{3, 11, 17, 26, 30},
                new int[]{3, 11, 17, 26, 30},
                new int[]{3, 11, 17, 26, 30},
                new int[]{3, 11, 17, 26, 30},
                new int[]{3, 11, 17, 26, 30},
                new int[]{3, 11, 17, 26, 30},
                new int[]{3, 11, 17, 26, 30},
                new int[]{3, 11, 17, 26, 30},
        };
        // Last populated slot: rows 3 to 15 all hold {2, 11, 17, 26, 30}, so for any row index of
        // 3 or more the result is the same.
        reducedDoubleSamplingPlans[23] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
                new int[]{2, 11, 17, 26, 30},
        };
        // Another all-zero slot like slots 0 and 1; together with slot 25 it fills the outer array
        // out to 26 entries.
        reducedDoubleSamplingPlans[24] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5]
        };
        // Final all-zero slot; outer index 25 is still in range and returns zero rows, while 26
        // throws.
        reducedDoubleSamplingPlans[25] = new int[][]{
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5],
                new int[5]
        };

        // The field at the top stores this reference, and the method keeps no copy of its own.
        // Because every array is allocated inside the method, each direct call builds and returns
        // a separate table.
        return reducedDoubleSamplingPlans;
    }

}

//! @} (AnsiZ14SamplingPlans)
