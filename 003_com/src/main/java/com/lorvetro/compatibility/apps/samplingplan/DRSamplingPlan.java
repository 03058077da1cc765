package com.lorvetro.compatibility.apps.samplingplan;

/**
 * Dodge-Romig AOQL sampling tables (Dodge and Romig, Sampling Inspection Tables).
 * <p>
 * DodgeRomig finds the table of an AOQL by name: the digits after the point of AOQL/100 give
 * the nested class AOQL_&lt;digits&gt;_Single or AOQL_&lt;digits&gt;_Double (AOQL 3.0 gives
 * AOQL_03_Single). Each nested class declares
 * <ul>
 * <li>lotSizes: lot-size ranges, both bounds inclusive;</li>
 * <li>processAverages: process-average ranges in percent; a column starts where the previous
 * one ends, and the first range that holds a value wins, so a value on a bound belongs to the
 * lower column as in the printed table;</li>
 * <li>samplingPlans[processAverageIndex][lotSizeIndex]: {n, c} for single sampling,
 * {n1, c1, n2, n1 + n2, c2} for double sampling; n = -1 means the whole lot is inspected
 * (printed as "All", acceptance number 0).</li>
 * </ul>
 * Only the AOQLs listed in AOQLs have a table here.
 */
interface DRSamplingPlan {

    /** AOQL values (percent) that have a table. */
    double[] AOQLs = {3.0};

    /** Single sampling, AOQL = 3.0%. */
    class AOQL_03_Single {

        /**
         * Rows run without gaps from 1 to 100000, and row i is column i of every samplingPlans
         * row. No range holds a lot above 100000.
         */
        public static final int[][] lotSizes = {
            {1, 10}, {11, 50}, {51, 100}, {101, 200}, {201, 300}, {301, 400}, {401, 500},
            {501, 600}, {601, 800}, {801, 1000}, {1001, 2000}, {2001, 3000}, {3001, 4000},
            {4001, 5000}, {5001, 7000}, {7001, 10000}, {10001, 20000}, {20001, 50000},
            {50001, 100000}
        };

        /** Printed columns 0-0.06, 0.07-0.60, 0.61-1.20, 1.21-1.80, 1.81-2.40, 2.41-3.00. */
        public static final double[][] processAverages = {
            {0.00, 0.06}, {0.06, 0.60}, {0.60, 1.20}, {1.20, 1.80}, {1.80, 2.40}, {2.40, 3.00}
        };

        /**
         * One array is shared by the first cell of every row, so lots of 1 to 10 are always
         * inspected whole.
         */
        private static final int[] ALL = {-1, 0};

        /**
         * There are 6 rows in processAverages order, each with 19 cells in lotSizes order. For
         * example, a 1.0% average and a lot of 1500 give row 2, column 10, {45, 2}: sample 45 and
         * accept with at most 2 defectives.
         */
        public static final int[][][] samplingPlans = {
            // process average 0 - 0.06 %
            {ALL, {10, 0}, {11, 0}, {12, 0}, {12, 0}, {12, 0}, {12, 0}, {12, 0}, {12, 0}, {12, 0},
             {12, 0}, {12, 0}, {12, 0}, {28, 1}, {28, 1}, {28, 1}, {28, 1}, {28, 1}, {28, 1}},
            // process average 0.07 - 0.60 %
            {ALL, {10, 0}, {11, 0}, {12, 0}, {12, 0}, {12, 0}, {27, 1}, {27, 1}, {27, 1}, {27, 1},
             {28, 1}, {28, 1}, {28, 1}, {28, 1}, {45, 2}, {46, 2}, {46, 2}, {65, 3}, {65, 3}},
            // process average 0.61 - 1.20 %
            {ALL, {10, 0}, {11, 0}, {12, 0}, {26, 1}, {26, 1}, {27, 1}, {27, 1}, {27, 1}, {44, 2},
             {45, 2}, {45, 2}, {65, 3}, {65, 3}, {65, 3}, {65, 3}, {85, 4}, {105, 5}, {125, 6}},
            // process average 1.21 - 1.80 %
            {ALL, {10, 0}, {11, 0}, {25, 1}, {26, 1}, {26, 1}, {42, 2}, {42, 2}, {43, 2}, {44, 2},
             {65, 3}, {65, 3}, {85, 4}, {85, 4}, {105, 5}, {105, 5}, {125, 6}, {170, 8}, {215, 10}},
            // process average 1.81 - 2.40 %
            {ALL, {10, 0}, {11, 0}, {25, 1}, {26, 1}, {41, 2}, {42, 2}, {42, 2}, {60, 3}, {60, 3},
             {80, 4}, {100, 5}, {125, 6}, {125, 6}, {145, 7}, {170, 8}, {215, 10}, {310, 14}, {385, 17}},
            // process average 2.41 - 3.00 %
            {ALL, {10, 0}, {22, 1}, {25, 1}, {40, 2}, {41, 2}, {42, 2}, {60, 3}, {60, 3}, {80, 4},
             {100, 5}, {140, 7}, {165, 8}, {210, 10}, {235, 11}, {280, 13}, {380, 17}, {560, 24}, {690, 29}}
        };
    }
}
