package com.lorvetro.compatibility.apps.samplingplan;

/**
 * The ANSI/ASQ Z1.4 data used by ANSI_Z14: the lot-size ranges and sample size code letters
 * (Table I), the AQL columns, and every plan table, indexed [aqlIndex][codeIndex].
 * <p>
 * The normal, reduced and tightened single and double plans and the normal multiple plans are
 * the tables of the interfaces this one extends. The reduced and tightened multiple plans
 * (Tables IV-C and IV-B) hold no plan in any cell: ANSI_Z14 then uses the matching single or
 * double plan, as it does for every empty cell of the multiple tables.
 */
interface AnsiZ14SamplingPlan extends AnsiZ14NormalSingleSamplingPlan, AnsiZ14ReducedSingleSamplingPlan,
        AnsiZ14TightenedSingleSamplingPlan, AnsiZ14NormalDoubleSamplingPlan, AnsiZ14ReducedDoubleSamplingPlan,
        AnsiZ14TightenedDoubleSamplingPlan, AnsiZ14NormalMultipleSamplingPlan {

    /** The sample size code letters; a code index is an index into this array. */
    char[] letterCodes = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R'};

    /** Lot-size ranges of Table I, both bounds inclusive; the last range has no upper limit. */
    int[][] lotSizes = {
        {2, 8}, {9, 15}, {16, 25}, {26, 50}, {51, 90}, {91, 150}, {151, 280}, {281, 500},
        {501, 1200}, {1201, 3200}, {3201, 10000}, {10001, 35000}, {35001, 150000},
        {150001, 500000}, {500001, Integer.MAX_VALUE}
    };

    /**
     * Table I: the code index for each lot-size row (same order as lotSizes) and inspection
     * level, in the column order S-1, S-2, S-3, S-4, I, II, III.
     */
    int[][] LetterCodes = {
        // A=0 B=1 C=2 D=3 E=4 F=5 G=6 H=7 J=8 K=9 L=10 M=11 N=12 P=13 Q=14 R=15
        {0, 0, 0, 0, 0, 0, 1},        //        2 -      8: A A A A A A B
        {0, 0, 0, 0, 0, 1, 2},        //        9 -     15: A A A A A B C
        {0, 0, 1, 1, 1, 2, 3},        //       16 -     25: A A B B B C D
        {0, 1, 1, 2, 2, 3, 4},        //       26 -     50: A B B C C D E
        {1, 1, 2, 2, 2, 4, 5},        //       51 -     90: B B C C C E F
        {1, 1, 2, 3, 3, 5, 6},        //       91 -    150: B B C D D F G
        {1, 2, 3, 4, 4, 6, 7},        //      151 -    280: B C D E E G H
        {1, 2, 3, 4, 5, 7, 8},        //      281 -    500: B C D E F H J
        {2, 2, 4, 5, 6, 8, 9},        //      501 -   1200: C C E F G J K
        {2, 3, 4, 6, 7, 9, 10},       //     1201 -   3200: C D E G H K L
        {2, 3, 5, 6, 8, 10, 11},      //     3201 -  10000: C D F G J L M
        {2, 3, 5, 7, 9, 11, 12},      //    10001 -  35000: C D F H K M N
        {3, 4, 6, 8, 10, 12, 13},     //    35001 - 150000: D E G J L N P
        {3, 4, 6, 8, 11, 13, 14},     //   150001 - 500000: D E G J M P Q
        {3, 4, 7, 9, 12, 14, 15}      //   500001 and over: D E H K N Q R
    };

    /** The AQL columns (percent nonconforming, or nonconformities per hundred units). */
    double[] defectsAQLs = {
        0.010, 0.015, 0.025, 0.040, 0.065, 0.10, 0.15, 0.25, 0.40, 0.65, 1.0, 1.5, 2.5, 4.0, 6.5,
        10, 15, 25, 40, 65, 100, 150, 250, 400, 650, 1000
    };

    /** Reduced multiple plans, 15 values per cell like the normal ones; no cell holds a plan. */
    int[][][] reducedMultipleSamplingPlans = new int[defectsAQLs.length][letterCodes.length][15];

    /** Tightened multiple plans, 15 values per cell like the normal ones; no cell holds a plan. */
    int[][][] tightenedMultipleSamplingPlans = new int[defectsAQLs.length][letterCodes.length][15];
}
