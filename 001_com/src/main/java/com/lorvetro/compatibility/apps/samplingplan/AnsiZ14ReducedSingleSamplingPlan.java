/*
 * Builds a fixed three-level lookup table of single sampling plans for reduced inspection and
 * exposes it as the interface constant reducedSingleSamplingPlans. The field initializer calls the
 * static builder once, when the interface is initialized, and stores the 26-row table it returns.
 * Each row holds 16 columns, and each column is a three-int plan. Callers index the table as
 * reducedSingleSamplingPlans[row][column] and read element 0 as the sample size n and element 1 as
 * the acceptance number, as the field comment states. Element 2 is larger than element 1 in every
 * plan.
 */
package com.lorvetro.compatibility.apps.samplingplan;

/**
 * A table that encodes sampling plans according to Ansi Z1.4.
 */
interface AnsiZ14ReducedSingleSamplingPlan {

    /**
     * The AcceptanceSamplingPlans over the sample size code letters.
     * <code>
     * reduced_single_sampling_plans[sample size code letters][aql][single(0) = plan[0] =  n,plan[1] = acc.number]
     * </code>
     */
    int[][][] reducedSingleSamplingPlans = begin$reducedSingleSamplingPlans();

    /**
     * Allocates the 26-slot outer array and fills every slot in index order with a newly built
     * block of 16 columns of 3 ints, so no slot or column is left null. As a static interface
     * method it is implicitly public. Each call creates fresh arrays, so a direct call returns a
     * separate table rather than the one held by the field.
     */
    static int[][][] begin$reducedSingleSamplingPlans() {
        // Only the outer length is fixed here. Each block supplies 16 columns of 3 ints, so a row
        // index above 25 or a column index above 15 throws ArrayIndexOutOfBoundsException on
        // lookup.
        int[][][] reduced_single_sampling_plans = new int[26][][];

        // Row 0 holds the same plan {500, 0, 1} in every column, so the column index does not
        // change the result for this row. Rows 1 and 25 are flat in the same way.
        int[][] a = new int[16][];
        a[0] = new int[]{500, 0, 1};
        a[1] = new int[]{500, 0, 1};
        a[2] = new int[]{500, 0, 1};
        a[3] = new int[]{500, 0, 1};
        a[4] = new int[]{500, 0, 1};
        a[5] = new int[]{500, 0, 1};
        a[6] = new int[]{500, 0, 1};
        a[7] = new int[]{500, 0, 1};
        a[8] = new int[]{500, 0, 1};
        a[9] = new int[]{500, 0, 1};
        a[10] = new int[]{500, 0, 1};
        a[11] = new int[]{500, 0, 1};
        a[12] = new int[]{500, 0, 1};
        a[13] = new int[]{500, 0, 1};
        a[14] = new int[]{500, 0, 1};
        a[15] = new int[]{500, 0, 1};
        // The local block names a to z follow the slot order 0 to 25, so the block variable tells
        // which outer index it fills.
        reduced_single_sampling_plans[0] = a;

        // In column 0, n falls as the row index grows: 500, 315, 200, 125, 80, 50, 32, 20, 13, 8,
        // 5, 3 for rows 0 to 11, and then 2 from row 12 through row 25.
        int[][] b = new int[16][];
        b[0] = new int[]{315, 0, 1};
        b[1] = new int[]{315, 0, 1};
        b[2] = new int[]{315, 0, 1};
        b[3] = new int[]{315, 0, 1};
        b[4] = new int[]{315, 0, 1};
        b[5] = new int[]{315, 0, 1};
        b[6] = new int[]{315, 0, 1};
        b[7] = new int[]{315, 0, 1};
        b[8] = new int[]{315, 0, 1};
        b[9] = new int[]{315, 0, 1};
        b[10] = new int[]{315, 0, 1};
        b[11] = new int[]{315, 0, 1};
        b[12] = new int[]{315, 0, 1};
        b[13] = new int[]{315, 0, 1};
        b[14] = new int[]{315, 0, 1};
        b[15] = new int[]{315, 0, 1};
        reduced_single_sampling_plans[1] = b;

        // Row 2 is the first row whose plan depends on the column. Columns 0 to 13 keep {200, 0,
        // 1`}, while columns 14 and 15 jump to {800, 0, 2}, so a higher column index can yield a
        // larger sample here.
        int[][] c = new int[16][];
        c[0] = new int[]{200, 0, 1};
        c[1] = new int[]{200, 0, 1};
        c[2] = new int[]{200, 0, 1};
        c[3] = new int[]{200, 0, 1};
        c[4] = new int[]{200, 0, 1};
        c[5] = new int[]{200, 0, 1};
        c[6] = new int[]{200, 0, 1};
        c[7] = new int[]{200, 0, 1};
        c[8] = new int[]{200, 0, 1};
        c[9] = new int[]{200, 0, 1};
        c[10] = new int[]{200, 0, 1};
        c[11] = new int[]{200, 0, 1};
        c[12] = new int[]{200, 0, 1};
        c[13] = new int[]{200, 0, 1};
        c[14] = new int[]{800, 0, 2};
        c[15] = new int[]{800, 0, 2};
        reduced_single_sampling_plans[2] = c;

        // Row 3 shows the shape of the middle rows. One small plan repeats over the low columns,
        // then n steps to 500 at column 13. The final plan, {800, 1, 3} at column 15, is the first
        // in this row whose element 1 is above zero.
        int[][] d = new int[16][];
        d[0] = new int[]{125, 0, 1};
        d[1] = new int[]{125, 0, 1};
        d[2] = new int[]{125, 0, 1};
        d[3] = new int[]{125, 0, 1};
        d[4] = new int[]{125, 0, 1};
        d[5] = new int[]{125, 0, 1};
        d[6] = new int[]{125, 0, 1};
        d[7] = new int[]{125, 0, 1};
        d[8] = new int[]{125, 0, 1};
        d[9] = new int[]{125, 0, 1};
        d[10] = new int[]{125, 0, 1};
        d[11] = new int[]{125, 0, 1};
        d[12] = new int[]{125, 0, 1};
        d[13] = new int[]{500, 0, 2};
        d[14] = new int[]{500, 0, 2};
        d[15] = new int[]{800, 1, 3};
        reduced_single_sampling_plans[3] = d;

        int[][] e = new int[16][];
        e[0] = new int[]{80, 0, 1};
        e[1] = new int[]{80, 0, 1};
        e[2] = new int[]{80, 0, 1};
        e[3] = new int[]{80, 0, 1};
        e[4] = new int[]{80, 0, 1};
        e[5] = new int[]{80, 0, 1};
        e[6] = new int[]{80, 0, 1};
        e[7] = new int[]{80, 0, 1};
        e[8] = new int[]{80, 0, 1};
        e[9] = new int[]{80, 0, 1};
        e[10] = new int[]{80, 0, 1};
        e[11] = new int[]{80, 0, 1};
        e[12] = new int[]{315, 0, 2};
        e[13] = new int[]{315, 0, 2};
        e[14] = new int[]{500, 1, 3};
        e[15] = new int[]{800, 1, 4};
        reduced_single_sampling_plans[4] = e;

        // Worked lookup: reducedSingleSamplingPlans[5][13] reaches f[13] and yields n = 315,
        // element 1 = 1, element 2 = 3. One column to the right, f[14] gives {500, 1, 4}, so
        // element 1 stays at 1 while n and element 2 grow.
        int[][] f = new int[16][];
        f[0] = new int[]{50, 0, 1};
        f[1] = new int[]{50, 0, 1};
        f[2] = new int[]{50, 0, 1};
        f[3] = new int[]{50, 0, 1};
        f[4] = new int[]{50, 0, 1};
        f[5] = new int[]{50, 0, 1};
        f[6] = new int[]{50, 0, 1};
        f[7] = new int[]{50, 0, 1};
        f[8] = new int[]{50, 0, 1};
        f[9] = new int[]{50, 0, 1};
        f[10] = new int[]{50, 0, 1};
        f[11] = new int[]{200, 0, 2};
        f[12] = new int[]{200, 0, 2};
        f[13] = new int[]{315, 1, 3};
        f[14] = new int[]{500, 1, 4};
        f[15] = new int[]{800, 2, 5};
        reduced_single_sampling_plans[5] = f;

        // The first column where a row leaves its repeated base plan moves one step left per row:
        // column 14 in row 2, 13 in row 3, and so on down to column 2 in row 14. For example, this
        // row keeps {32, 0, 1} through column 9 and changes at column 10.
        int[][] g = new int[16][];
        g[0] = new int[]{32, 0, 1};
        g[1] = new int[]{32, 0, 1};
        g[2] = new int[]{32, 0, 1};
        g[3] = new int[]{32, 0, 1};
        g[4] = new int[]{32, 0, 1};
        g[5] = new int[]{32, 0, 1};
        g[6] = new int[]{32, 0, 1};
        g[7] = new int[]{32, 0, 1};
        g[8] = new int[]{32, 0, 1};
        g[9] = new int[]{32, 0, 1};
        g[10] = new int[]{125, 0, 2};
        g[11] = new int[]{125, 0, 2};
        g[12] = new int[]{200, 1, 3};
        g[13] = new int[]{315, 1, 4};
        g[14] = new int[]{500, 2, 5};
        g[15] = new int[]{800, 3, 6};
        reduced_single_sampling_plans[6] = g;

        int[][] h = new int[16][];
        h[0] = new int[]{20, 0, 1};
        h[1] = new int[]{20, 0, 1};
        h[2] = new int[]{20, 0, 1};
        h[3] = new int[]{20, 0, 1};
        h[4] = new int[]{20, 0, 1};
        h[5] = new int[]{20, 0, 1};
        h[6] = new int[]{20, 0, 1};
        h[7] = new int[]{20, 0, 1};
        h[8] = new int[]{20, 0, 1};
        h[9] = new int[]{80, 0, 2};
        h[10] = new int[]{80, 0, 2};
        h[11] = new int[]{125, 1, 3};
        h[12] = new int[]{200, 1, 4};
        h[13] = new int[]{315, 2, 5};
        h[14] = new int[]{500, 3, 6};
        h[15] = new int[]{800, 5, 8};
        reduced_single_sampling_plans[7] = h;

        int[][] i = new int[16][];
        i[0] = new int[]{13, 0, 1};
        i[1] = new int[]{13, 0, 1};
        i[2] = new int[]{13, 0, 1};
        i[3] = new int[]{13, 0, 1};
        i[4] = new int[]{13, 0, 1};
        i[5] = new int[]{13, 0, 1};
        i[6] = new int[]{13, 0, 1};
        i[7] = new int[]{13, 0, 1};
        i[8] = new int[]{50, 0, 2};
        i[9] = new int[]{50, 0, 2};
        i[10] = new int[]{80, 1, 3};
        i[11] = new int[]{125, 1, 4};
        i[12] = new int[]{200, 2, 5};
        i[13] = new int[]{315, 3, 6};
        i[14] = new int[]{500, 5, 8};
        i[15] = new int[]{800, 7, 10};
        reduced_single_sampling_plans[8] = i;

        // Row 9 ends with {800, 10, 13}. Rows 2 through 9 are the rows whose column 15 has n =
        // 800; from row 10 onward the last-column n is smaller.
        int[][] j = new int[16][];
        j[0] = new int[]{8, 0, 1};
        j[1] = new int[]{8, 0, 1};
        j[2] = new int[]{8, 0, 1};
        j[3] = new int[]{8, 0, 1};
        j[4] = new int[]{8, 0, 1};
        j[5] = new int[]{8, 0, 1};
        j[6] = new int[]{8, 0, 1};
        j[7] = new int[]{32, 0, 2};
        j[8] = new int[]{32, 0, 2};
        j[9] = new int[]{50, 1, 3};
        j[10] = new int[]{80, 1, 4};
        j[11] = new int[]{125, 2, 5};
        j[12] = new int[]{200, 3, 6};
        j[13] = new int[]{315, 5, 8};
        j[14] = new int[]{500, 7, 10};
        j[15] = new int[]{800, 10, 13};
        reduced_single_sampling_plans[9] = j;

        // From row 10 on, the high columns stop changing and repeat one final plan. Here k[14] and
        // k[15] are both {500, 10, 13}. The run of identical trailing columns starts one column
        // earlier per row, from column 14 in row 10 to column 4 in row 20.
        int[][] k = new int[16][];
        k[0] = new int[]{5, 0, 1};
        k[1] = new int[]{5, 0, 1};
        k[2] = new int[]{5, 0, 1};
        k[3] = new int[]{5, 0, 1};
        k[4] = new int[]{5, 0, 1};
        k[5] = new int[]{5, 0, 1};
        k[6] = new int[]{20, 0, 2};
        k[7] = new int[]{20, 0, 2};
        k[8] = new int[]{32, 1, 3};
        k[9] = new int[]{50, 1, 4};
        k[10] = new int[]{80, 2, 5};
        k[11] = new int[]{125, 3, 6};
        k[12] = new int[]{200, 5, 8};
        k[13] = new int[]{315, 7, 10};
        k[14] = new int[]{500, 10, 13};
        k[15] = new int[]{500, 10, 13};
        reduced_single_sampling_plans[10] = k;

        // Rows 10 to 20 each end with a plan whose last two elements are 10 and 13. Only n
        // differs, shrinking from 500 in row 10 through 315, 200, 125, 80, 50, 32, 20, 13, 8 to 5
        // in row 20.
        int[][] l = new int[16][];
        l[0] = new int[]{3, 0, 1};
        l[1] = new int[]{3, 0, 1};
        l[2] = new int[]{3, 0, 1};
        l[3] = new int[]{3, 0, 1};
        l[4] = new int[]{3, 0, 1};
        l[5] = new int[]{13, 0, 2};
        l[6] = new int[]{13, 0, 2};
        l[7] = new int[]{20, 1, 3};
        l[8] = new int[]{32, 1, 4};
        l[9] = new int[]{50, 2, 5};
        l[10] = new int[]{80, 3, 6};
        l[11] = new int[]{125, 5, 8};
        l[12] = new int[]{200, 7, 10};
        l[13] = new int[]{315, 10, 13};
        l[14] = new int[]{315, 10, 13};
        l[15] = new int[]{315, 10, 13};
        reduced_single_sampling_plans[11] = l;

        int[][] m = new int[16][];
        m[0] = new int[]{2, 0, 1};
        m[1] = new int[]{2, 0, 1};
        m[2] = new int[]{2, 0, 1};
        m[3] = new int[]{2, 0, 1};
        m[4] = new int[]{8, 0, 2};
        m[5] = new int[]{8, 0, 2};
        m[6] = new int[]{13, 1, 3};
        m[7] = new int[]{20, 1, 4};
        m[8] = new int[]{32, 2, 5};
        m[9] = new int[]{50, 3, 6};
        m[10] = new int[]{80, 5, 8};
        m[11] = new int[]{125, 7, 10};
        m[12] = new int[]{200, 10, 13};
        m[13] = new int[]{200, 10, 13};
        m[14] = new int[]{200, 10, 13};
        m[15] = new int[]{200, 10, 13};
        reduced_single_sampling_plans[12] = m;

        int[][] n = new int[16][];
        n[0] = new int[]{2, 0, 1};
        n[1] = new int[]{2, 0, 1};
        n[2] = new int[]{2, 0, 1};
        n[3] = new int[]{5, 0, 2};
        n[4] = new int[]{5, 0, 2};
        n[5] = new int[]{8, 1, 3};
        n[6] = new int[]{13, 1, 4};
        n[7] = new int[]{20, 2, 5};
        n[8] = new int[]{32, 3, 6};
        n[9] = new int[]{50, 5, 8};
        n[10] = new int[]{80, 7, 10};
        n[11] = new int[]{125, 10, 13};
        n[12] = new int[]{125, 10, 13};
        n[13] = new int[]{125, 10, 13};
        n[14] = new int[]{125, 10, 13};
        n[15] = new int[]{125, 10, 13};
        reduced_single_sampling_plans[13] = n;

        int[][] o = new int[16][];
        o[0] = new int[]{2, 0, 1};
        o[1] = new int[]{2, 0, 1};
        o[2] = new int[]{3, 0, 2};
        o[3] = new int[]{3, 0, 2};
        o[4] = new int[]{5, 1, 3};
        o[5] = new int[]{8, 1, 4};
        o[6] = new int[]{13, 2, 5};
        o[7] = new int[]{20, 3, 6};
        o[8] = new int[]{32, 5, 8};
        o[9] = new int[]{50, 7, 10};
        o[10] = new int[]{80, 10, 13};
        o[11] = new int[]{80, 10, 13};
        o[12] = new int[]{80, 10, 13};
        o[13] = new int[]{80, 10, 13};
        o[14] = new int[]{80, 10, 13};
        o[15] = new int[]{80, 10, 13};
        reduced_single_sampling_plans[14] = o;

        // Row 15 is the first row whose column 0 has element 2 equal to 2 rather than 1 ({2, 0,
        // 2}). So from here on, even the lowest column has a gap of two between elements 1 and 2.
        int[][] p = new int[16][];
        p[0] = new int[]{2, 0, 2};
        p[1] = new int[]{2, 0, 2};
        p[2] = new int[]{2, 0, 2};
        p[3] = new int[]{3, 1, 3};
        p[4] = new int[]{5, 1, 4};
        p[5] = new int[]{8, 2, 5};
        p[6] = new int[]{13, 3, 6};
        p[7] = new int[]{20, 5, 8};
        p[8] = new int[]{32, 7, 10};
        p[9] = new int[]{50, 10, 13};
        p[10] = new int[]{50, 10, 13};
        p[11] = new int[]{50, 10, 13};
        p[12] = new int[]{50, 10, 13};
        p[13] = new int[]{50, 10, 13};
        p[14] = new int[]{50, 10, 13};
        p[15] = new int[]{50, 10, 13};
        reduced_single_sampling_plans[15] = p;

        int[][] q = new int[16][];
        q[0] = new int[]{2, 0, 2};
        q[1] = new int[]{2, 0, 2};
        q[2] = new int[]{2, 1, 3};
        q[3] = new int[]{3, 1, 4};
        q[4] = new int[]{5, 2, 5};
        q[5] = new int[]{8, 3, 6};
        q[6] = new int[]{13, 5, 8};
        q[7] = new int[]{20, 7, 10};
        q[8] = new int[]{32, 10, 13};
        q[9] = new int[]{32, 10, 13};
        q[10] = new int[]{32, 10, 13};
        q[11] = new int[]{32, 10, 13};
        q[12] = new int[]{32, 10, 13};
        q[13] = new int[]{32, 10, 13};
        q[14] = new int[]{32, 10, 13};
        q[15] = new int[]{32, 10, 13};
        reduced_single_sampling_plans[16] = q;

        // From row 17 on, element 1 is nonzero even in column 0. Across columns 0 to 2, n stays at
        // 2 and element 1 stays at 1, while element 2 climbs 2, 3, 4.
        int[][] r = new int[16][];
        r[0] = new int[]{2, 1, 2};
        r[1] = new int[]{2, 1, 3};
        r[2] = new int[]{2, 1, 4};
        r[3] = new int[]{3, 2, 5};
        r[4] = new int[]{5, 3, 6};
        r[5] = new int[]{8, 5, 8};
        r[6] = new int[]{13, 7, 10};
        r[7] = new int[]{20, 10, 13};
        r[8] = new int[]{20, 10, 13};
        r[9] = new int[]{20, 10, 13};
        r[10] = new int[]{20, 10, 13};
        r[11] = new int[]{20, 10, 13};
        r[12] = new int[]{20, 10, 13};
        r[13] = new int[]{20, 10, 13};
        r[14] = new int[]{20, 10, 13};
        r[15] = new int[]{20, 10, 13};
        reduced_single_sampling_plans[17] = r;

        int[][] s = new int[16][];
        s[0] = new int[]{2, 2, 3};
        s[1] = new int[]{2, 2, 4};
        s[2] = new int[]{2, 2, 5};
        s[3] = new int[]{3, 3, 6};
        s[4] = new int[]{5, 5, 8};
        s[5] = new int[]{8, 7, 10};
        s[6] = new int[]{13, 10, 13};
        s[7] = new int[]{13, 10, 13};
        s[8] = new int[]{13, 10, 13};
        s[9] = new int[]{13, 10, 13};
        s[10] = new int[]{13, 10, 13};
        s[11] = new int[]{13, 10, 13};
        s[12] = new int[]{13, 10, 13};
        s[13] = new int[]{13, 10, 13};
        s[14] = new int[]{13, 10, 13};
        s[15] = new int[]{13, 10, 13};
        reduced_single_sampling_plans[18] = s;

        int[][] t = new int[16][];
        t[0] = new int[]{2, 3, 4};
        t[1] = new int[]{2, 3, 5};
        t[2] = new int[]{2, 3, 6};
        t[3] = new int[]{3, 5, 8};
        t[4] = new int[]{5, 7, 10};
        t[5] = new int[]{8, 10, 13};
        t[6] = new int[]{8, 10, 13};
        t[7] = new int[]{8, 10, 13};
        t[8] = new int[]{8, 10, 13};
        t[9] = new int[]{8, 10, 13};
        t[10] = new int[]{8, 10, 13};
        t[11] = new int[]{8, 10, 13};
        t[12] = new int[]{8, 10, 13};
        t[13] = new int[]{8, 10, 13};
        t[14] = new int[]{8, 10, 13};
        t[15] = new int[]{8, 10, 13};
        reduced_single_sampling_plans[19] = t;

        int[][] u = new int[16][];
        u[0] = new int[]{2, 5, 6};
        u[1] = new int[]{2, 5, 6};
        u[2] = new int[]{2, 5, 8};
        u[3] = new int[]{3, 7, 10};
        u[4] = new int[]{5, 10, 13};
        u[5] = new int[]{5, 10, 13};
        u[6] = new int[]{5, 10, 13};
        u[7] = new int[]{5, 10, 13};
        u[8] = new int[]{5, 10, 13};
        u[9] = new int[]{5, 10, 13};
        u[10] = new int[]{5, 10, 13};
        u[11] = new int[]{5, 10, 13};
        u[12] = new int[]{5, 10, 13};
        u[13] = new int[]{5, 10, 13};
        u[14] = new int[]{5, 10, 13};
        u[15] = new int[]{5, 10, 13};
        reduced_single_sampling_plans[20] = u;

        // Row 21 is the first whose repeated trailing plan is not {…, 10, 13}. From column 4 on it
        // is {5, 14, 17}, and row 22 rises further to {5, 21, 24}.
        int[][] v = new int[16][];
        v[0] = new int[]{2, 7, 8};
        v[1] = new int[]{2, 7, 8};
        v[2] = new int[]{2, 7, 10};
        v[3] = new int[]{3, 10, 13};
        v[4] = new int[]{5, 14, 17};
        v[5] = new int[]{5, 14, 17};
        v[6] = new int[]{5, 14, 17};
        v[7] = new int[]{5, 14, 17};
        v[8] = new int[]{5, 14, 17};
        v[9] = new int[]{5, 14, 17};
        v[10] = new int[]{5, 14, 17};
        v[11] = new int[]{5, 14, 17};
        v[12] = new int[]{5, 14, 17};
        v[13] = new int[]{5, 14, 17};
        v[14] = new int[]{5, 14, 17};
        v[15] = new int[]{5, 14, 17};
        reduced_single_sampling_plans[21] = v;

        int[][] w = new int[16][];
        w[0] = new int[]{2, 10, 11};
        w[1] = new int[]{2, 10, 11};
        w[2] = new int[]{2, 10, 13};
        w[3] = new int[]{3, 14, 17};
        w[4] = new int[]{5, 21, 24};
        w[5] = new int[]{5, 21, 24};
        w[6] = new int[]{5, 21, 24};
        w[7] = new int[]{5, 21, 24};
        w[8] = new int[]{5, 21, 24};
        w[9] = new int[]{5, 21, 24};
        w[10] = new int[]{5, 21, 24};
        w[11] = new int[]{5, 21, 24};
        w[12] = new int[]{5, 21, 24};
        w[13] = new int[]{5, 21, 24};
        w[14] = new int[]{5, 21, 24};
        w[15] = new int[]{5, 21, 24};
        reduced_single_sampling_plans[22] = w;

        // Row 23 starts its repeated plan one column earlier than row 22, at column 3 with {3, 21,
        // 24}. Element 1 stays at 21 as in row 22, while n drops from 5 to 3.
        int[][] x = new int[16][];
        x[0] = new int[]{2, 14, 15};
        x[1] = new int[]{2, 14, 15};
        x[2] = new int[]{2, 14, 17};
        x[3] = new int[]{3, 21, 24};
        x[4] = new int[]{3, 21, 24};
        x[5] = new int[]{3, 21, 24};
        x[6] = new int[]{3, 21, 24};
        x[7] = new int[]{3, 21, 24};
        x[8] = new int[]{3, 21, 24};
        x[9] = new int[]{3, 21, 24};
        x[10] = new int[]{3, 21, 24};
        x[11] = new int[]{3, 21, 24};
        x[12] = new int[]{3, 21, 24};
        x[13] = new int[]{3, 21, 24};
        x[14] = new int[]{3, 21, 24};
        x[15] = new int[]{3, 21, 24};
        reduced_single_sampling_plans[23] = x;

        // Row 24 has n = 2 and element 1 = 21 in all 16 columns. Only columns 0 and 1 differ from
        // the rest, with 22 instead of 24 as element 2.
        int[][] y = new int[16][];
        y[0] = new int[]{2, 21, 22};
        y[1] = new int[]{2, 21, 22};
        y[2] = new int[]{2, 21, 24};
        y[3] = new int[]{2, 21, 24};
        y[4] = new int[]{2, 21, 24};
        y[5] = new int[]{2, 21, 24};
        y[6] = new int[]{2, 21, 24};
        y[7] = new int[]{2, 21, 24};
        y[8] = new int[]{2, 21, 24};
        y[9] = new int[]{2, 21, 24};
        y[10] = new int[]{2, 21, 24};
        y[11] = new int[]{2, 21, 24};
        y[12] = new int[]{2, 21, 24};
        y[13] = new int[]{2, 21, 24};
        y[14] = new int[]{2, 21, 24};
        y[15] = new int[]{2, 21, 24};
        reduced_single_sampling_plans[24] = y;

        // Row 25 returns {2, 30, 31} for any column from 0 to 15. The values 30 and 31 appear in
        // no other row.
        int[][] z = new int[16][];
        z[0] = new int[]{2, 30, 31};
        z[1] = new int[]{2, 30, 31};
        z[2] = new int[]{2, 30, 31};
        z[3] = new int[]{2, 30, 31};
        z[4] = new int[]{2, 30, 31};
        z[5] = new int[]{2, 30, 31};
        z[6] = new int[]{2, 30, 31};
        z[7] = new int[]{2, 30, 31};
        z[8] = new int[]{2, 30, 31};
        z[9] = new int[]{2, 30, 31};
        z[10] = new int[]{2, 30, 31};
        z[11] = new int[]{2, 30, 31};
        z[12] = new int[]{2, 30, 31};
        z[13] = new int[]{2, 30, 31};
        z[14] = new int[]{2, 30, 31};
        z[15] = new int[]{2, 30, 31};
        reduced_single_sampling_plans[25] = z;
        // The returned array is the object the field initializer assigns to
        // reducedSingleSamplingPlans. Interface fields are implicitly final, but only the outer
        // reference is, so every reader of that field shares these same nested arrays.
        return reduced_single_sampling_plans;
    }
}
