package com.lorvetro.compatibility.apps.samplingplan;

/**
 * The ANSI/ASQ Z1.9 data used by ANSI_Z19. The plan tables are indexed [aqlIndex][codeIndex]
 * (AQLs 0.10 to 10.00, code letters B to P); each cell is {sample size, k} for the form 1 (k)
 * tables and {sample size, M} for the form 2 (M) tables.
 * <ul>
 * <li>Normal inspection: the normal tables of the interfaces this one extends; the normal M
 * table for variability unknown (ppdNormalUnknownM) is computed from the normal k table: M is
 * the Table B-5 estimate of the percent nonconforming at Q = k for the same sample size, the
 * relation that makes form 2 decide as form 1 does.</li>
 * <li>Tightened inspection uses the plan of the next smaller normal AQL column (the tightened
 * AQL row of the master tables). The plans for tightened AQL 0.10 (the "T" column) are not
 * carried, nor are the reduced inspection tables: such a cell holds {-1, NaN}, so
 * getSampleSize returns -1 and the lot is not accepted.</li>
 * <li>tableB51 to tableB510 (Table B-5, Q from 0.00 to 3.90 in steps of 0.01, one column per
 * sample size 3, 4, 5, 7, 10, 15, 20, 25, 30, 35, 50, 75, 100, 150, 200) and tableD5 (Table D-5,
 * Q from 0.00 to 4.00) are computed from their defining formulas: the minimum variance unbiased
 * estimate I_x((n-2)/2, (n-2)/2) with x = max(0, 1/2 - Q sqrt(n) / (2 (n-1))) for B-5, and the
 * normal tail area for D-5, both in percent.</li>
 * <li>The values of F for the maximum process standard deviation are not carried: they are
 * NaN, so deviationOK does not refuse any standard deviation.</li>
 * </ul>
 */
interface AnsiZ19SamplingPlan extends AnsiZ19NormalKnownK, AnsiZ19NormalKnownM, AnsiZ19NormalUnknownK {

    /**
     * Table A-2: code index (B=0, C=1, D=2, E=3, F=4, G=5, H=6, I=7, J=8, K=9, L=10, M=11, N=12,
     * P=13) by lot-size row and inspection level, in the column order S3, S4, I, II, III.
     */
    int[][] ppuLetterCodes = {
        {0, 0, 0, 0, 1},        //      2 -      8: B B B B C
        {0, 0, 0, 0, 2},        //      9 -     15: B B B B D
        {0, 0, 0, 1, 3},        //     16 -     25: B B B C E
        {0, 0, 1, 2, 4},        //     26 -     50: B B C D F
        {0, 0, 2, 3, 5},        //     51 -     90: B B D E G
        {0, 1, 3, 4, 6},        //     91 -    150: B C E F H
        {0, 2, 4, 5, 7},        //    151 -    280: B D F G I
        {1, 3, 5, 6, 8},        //    281 -    400: C E G H J
        {1, 3, 5, 7, 8},        //    401 -    500: C E G I J
        {2, 4, 6, 8, 9},        //    501 -   1200: D F H J K
        {3, 5, 7, 9, 10},       //   1201 -   3200: E G I K L
        {4, 6, 8, 10, 11},      //   3201 -  10000: F H J L M
        {5, 7, 9, 11, 12},      //  10001 -  35000: G I K M N
        {6, 8, 10, 12, 13},     //  35001 - 150000: H J L N P
        {6, 9, 11, 13, 13},     // 150001 - 500000: H K M P P
        {6, 9, 12, 13, 13}      // 500001 and over: H K N P P
    };

    /** Values of F for the maximum process standard deviation, one per AQL; not carried. */
    double[] pdMaximumStandardDeviations = Compute.filled(11, Double.NaN);

    /**
     * Declared above ppdTightenedUnknownM, which is computed from it; interface fields initialize
     * in text order.
     */
    double[][][] ppdNormalUnknownM = Compute.unknownM(ppdNormalUnknownK);

    double[][][] ppdTightenedKnownK = Compute.tightened(ppdNormalKnownK);
    double[][][] ppdTightenedKnownM = Compute.tightened(ppdNormalKnownM);
    double[][][] ppdTightenedUnknownK = Compute.tightened(ppdNormalUnknownK);
    double[][][] ppdTightenedUnknownM = Compute.tightened(ppdNormalUnknownM);

    /**
     * Each call builds a new array, so the four reduced tables share no cells.
     */
    double[][][] ppdReducedKnownK = Compute.noPlans();
    double[][][] ppdReducedKnownM = Compute.noPlans();
    double[][][] ppdReducedUnknownK = Compute.noPlans();
    double[][][] ppdReducedUnknownM = Compute.noPlans();

    /** Table B-5, Q = 0.00 to 0.29. */
    double[][] tableB51 = Compute.tableB5(0, 30);
    /** Table B-5, Q = 0.30 to 0.69. */
    double[][] tableB52 = Compute.tableB5(30, 40);
    /** Table B-5, Q = 0.70 to 1.09. */
    double[][] tableB53 = Compute.tableB5(70, 40);
    /** Table B-5, Q = 1.10 to 1.49. */
    double[][] tableB54 = Compute.tableB5(110, 40);
    /** Table B-5, Q = 1.50 to 1.89. */
    double[][] tableB55 = Compute.tableB5(150, 40);
    /** Table B-5, Q = 1.90 to 2.29. */
    double[][] tableB56 = Compute.tableB5(190, 40);
    /** Table B-5, Q = 2.30 to 2.69. */
    double[][] tableB57 = Compute.tableB5(230, 40);
    /** Table B-5, Q = 2.70 to 3.09. */
    double[][] tableB58 = Compute.tableB5(270, 40);
    /** Table B-5, Q = 3.10 to 3.49. */
    double[][] tableB59 = Compute.tableB5(310, 40);
    /** Table B-5, Q = 3.50 to 3.90. */
    double[][] tableB510 = Compute.tableB5(350, 41);

    /** Table D-5, Q = 0.00 to 4.00 in steps of 0.01. */
    double[] tableD5 = Compute.tableD5(401);

    /** Builds the computed tables. */
    final class Compute {

        /** The sample size columns of Table B-5. */
        static final int[] B5_SAMPLE_SIZES = {3, 4, 5, 7, 10, 15, 20, 25, 30, 35, 50, 75, 100, 150, 200};

        private Compute() {
        }

        static double[] filled(int length, double value) {
            double[] values = new double[length];
            java.util.Arrays.fill(values, value);
            return values;
        }

        /** A table of 11 AQL rows and 14 code columns where no cell holds a plan. */
        static double[][][] noPlans() {
            // 11 AQL rows (0.10 to 10.00) by 14 code columns (B to P), as in the plan tables.
            double[][][] plans = new double[11][14][];
            for (int i = 0; i < plans.length; i++) {
                for (int j = 0; j < plans[i].length; j++) {
                    // Each cell gets its own array; the -1 sample size marks a cell without a
                    // plan.
                    plans[i][j] = new double[] {-1, Double.NaN};
                }
            }
            return plans;
        }

        /** Tightened AQL row i uses normal row i - 1; row 0 (the "T" column) holds no plan. */
        static double[][][] tightened(double[][][] normal) {
            double[][][] plans = noPlans();
            for (int i = 1; i < plans.length; i++) {
                for (int j = 0; j < plans[i].length; j++) {
                    // Cloned so the tightened tables never share a cell array with the normal
                    // ones; normal row 10 is not used.
                    plans[i][j] = normal[i - 1][j].clone();
                }
            }
            return plans;
        }

        /** M = the Table B-5 estimate at Q = k, for the sample size of the same cell. */
        static double[][][] unknownM(double[][][] unknownK) {
            double[][][] plans = new double[unknownK.length][][];
            for (int i = 0; i < plans.length; i++) {
                plans[i] = new double[unknownK[i].length][];
                for (int j = 0; j < plans[i].length; j++) {
                    int n = (int) unknownK[i][j][0];
                    // Rounded to three decimals, e.g. 2.34567 becomes 2.346.
                    double m = Math.round(estimateB5(unknownK[i][j][1], n) * 1000.0) / 1000.0;
                    plans[i][j] = new double[] {n, m};
                }
            }
            return plans;
        }

        /** Rows of Table B-5 for Q = first/100 onwards, count rows. */
        static double[][] tableB5(int first, int count) {
            double[][] rows = new double[count][B5_SAMPLE_SIZES.length];
            for (int r = 0; r < count; r++) {
                // Integer steps divided by 100 avoid accumulating error; e.g. tableB5(30, 40)
                // gives Q = 0.30 to 0.69, and the ten parts make 391 rows, Q = 0.00 to 3.90.
                double q = (first + r) / 100.0;
                for (int c = 0; c < B5_SAMPLE_SIZES.length; c++) {
                    rows[r][c] = estimateB5(q, B5_SAMPLE_SIZES[c]);
                }
            }
            return rows;
        }

        /** Table D-5: percent of a normal population beyond Q standard deviations. */
        static double[] tableD5(int count) {
            double[] rows = new double[count];
            for (int r = 0; r < count; r++) {
                // Row r is Q = r / 100; r = 0 gives 50 percent, half the population above the
                // mean.
                rows[r] = 100.0 * upperTail(r / 100.0);
            }
            return rows;
        }

        /** Estimated lot percent nonconforming, standard deviation method. */
        static double estimateB5(double q, int n) {
            // x <= 0 once Q >= (n - 1) / sqrt(n); e.g. n = 3 gives 0 percent from Q = 1.155 on.
            double x = 0.5 - q * Math.sqrt(n) / (2.0 * (n - 1));
            if (x <= 0.0) {
                return 0.0;
            }
            // a must be positive, so n must be at least 3; the Table B-5 sizes start at 3, where a
            // = 0.5.
            double a = (n - 2) / 2.0;
            // At Q = 0, x = 0.5 and I_0.5(a, a) = 0.5, so the estimate is 50 percent.
            return 100.0 * regularizedBeta(x, a, a);
        }

        /** 1 - Phi(z) for z >= 0: erfc(z / sqrt(2)) / 2, through the incomplete gamma function. */
        static double upperTail(double z) {
            // Q(0.5, z^2 / 2) equals erfc(z / sqrt(2)); squaring drops the sign, so a negative z
            // gives the same result as |z|.
            double x = z * z / 2.0;
            return 0.5 * upperGammaQ(0.5, x);
        }

        static double logGamma(double x) {
            // Lanczos approximation (g = 7, n = 9).
            double[] c = {0.99999999999980993, 676.5203681218851, -1259.1392167224028,
                771.32342877765313, -176.61502916214059, 12.507343278686905,
                -0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7};
            // Reflection formula Gamma(x) Gamma(1 - x) = pi / sin(pi x) moves x below 0.5 into the
            // range the series serves; at 0 and negative integers sin is 0 and the result is
            // infinite.
            if (x < 0.5) {
                return Math.log(Math.PI / Math.abs(Math.sin(Math.PI * x))) - logGamma(1.0 - x);
            }
            x -= 1.0;
            double sum = c[0];
            // t = x + g + 0.5 with g = 7; e.g. logGamma(1) is about 0 and logGamma(0.5) about
            // 0.5724, ln sqrt(pi).
            double t = x + 7.5;
            for (int i = 1; i < c.length; i++) {
                sum += c[i] / (x + i);
            }
            return 0.5 * Math.log(2 * Math.PI) + (x + 0.5) * Math.log(t) - t + Math.log(sum);
        }

        /** Regularized incomplete beta I_x(a, b), by its continued fraction. */
        static double regularizedBeta(double x, double a, double b) {
            if (x <= 0.0) {
                return 0.0;
            }
            if (x >= 1.0) {
                return 1.0;
            }
            double front = Math.exp(logGamma(a + b) - logGamma(a) - logGamma(b)
                + a * Math.log(x) + b * Math.log(1.0 - x));
            // The continued fraction converges fast below (a + 1) / (a + b + 2); above it the
            // symmetry I_x(a, b) = 1 - I_1-x(b, a) is used. With a = b, as in Table B-5, the split
            // is x = 0.5.
            if (x < (a + 1.0) / (a + b + 2.0)) {
                return front * betaFraction(x, a, b) / a;
            }
            return 1.0 - front * betaFraction(1.0 - x, b, a) / b;
        }

        private static double betaFraction(double x, double a, double b) {
            final double tiny = 1e-300;
            double c = 1.0;
            double d = 1.0 - (a + b) * x / (a + 1.0);
            // Modified Lentz method: tiny stands in for a zero denominator so no division by zero
            // occurs.
            d = Math.abs(d) < tiny ? tiny : d;
            d = 1.0 / d;
            double h = d;
            // Stops when a step changes h by less than 1e-15 relative, or after 1000 steps with
            // the value reached so far.
            for (int m = 1; m <= 1000; m++) {
                int m2 = 2 * m;
                double num = m * (b - m) * x / ((a + m2 - 1.0) * (a + m2));
                d = 1.0 + num * d;
                d = Math.abs(d) < tiny ? tiny : d;
                c = 1.0 + num / c;
                c = Math.abs(c) < tiny ? tiny : c;
                d = 1.0 / d;
                h *= d * c;
                num = -(a + m) * (a + b + m) * x / ((a + m2) * (a + m2 + 1.0));
                d = 1.0 + num * d;
                d = Math.abs(d) < tiny ? tiny : d;
                c = 1.0 + num / c;
                c = Math.abs(c) < tiny ? tiny : c;
                d = 1.0 / d;
                double del = d * c;
                h *= del;
                if (Math.abs(del - 1.0) < 1e-15) {
                    break;
                }
            }
            return h;
        }

        /** Regularized upper incomplete gamma Q(a, x). */
        static double upperGammaQ(double a, double x) {
            // x = 0 gives Q = 1, so upperTail(0) is 0.5.
            if (x <= 0.0) {
                return 1.0;
            }
            double lnFront = -x + a * Math.log(x) - logGamma(a);
            // The series for P converges fast for x < a + 1, the continued fraction for Q above;
            // for a = 0.5 the switch is at x = 1.5, z = sqrt(3), about 1.73.
            if (x < a + 1.0) {
                // series for P(a, x)
                double sum = 1.0 / a;
                double term = sum;
                for (int n = 1; n < 1000; n++) {
                    term *= x / (a + n);
                    sum += term;
                    if (Math.abs(term) < Math.abs(sum) * 1e-16) {
                        break;
                    }
                }
                return 1.0 - sum * Math.exp(lnFront);
            }
            // continued fraction for Q(a, x)
            final double tiny = 1e-300;
            double b = x + 1.0 - a;
            double c = 1.0 / tiny;
            double d = 1.0 / b;
            double h = d;
            for (int i = 1; i < 1000; i++) {
                double an = -i * (i - a);
                b += 2.0;
                d = an * d + b;
                d = Math.abs(d) < tiny ? tiny : d;
                c = b + an / c;
                c = Math.abs(c) < tiny ? tiny : c;
                d = 1.0 / d;
                double del = d * c;
                h *= del;
                if (Math.abs(del - 1.0) < 1e-16) {
                    break;
                }
            }
            return Math.exp(lnFront) * h;
        }
    }
}
