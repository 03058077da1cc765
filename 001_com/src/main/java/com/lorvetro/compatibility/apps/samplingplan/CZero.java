/*
 * Computes a zero-acceptance sampling plan. getSampleSize checks the lot size and AQL, then picks
 * one of two hard-coded tables: a small one for lots of 5 to 35 with AQL strictly between 0.15 and
 * 2.5, and a general one for everything else. It then caps the table value at the lot size.
 * getLotAcceptability judges the inspected sample and accepts only when no defects were found. The
 * class keeps no state, and each lookup builds its tables afresh as local arrays.
 */
package com.lorvetro.compatibility.apps.samplingplan;

public class CZero
{
    public static final String ACCEPT_OUTCOME = "ACCEPT";
    public static final String REJECT_OUTCOME = "REJECT";

    /**
    * This method finds the sample size to be inspected for the supplied
    * lot size and AQL. This method checks whether the sample size is
    * greater than the lot size before returning; if so, the sample
    * size is set to the lot size.
    *
    * @param          lotSize              integer value of the lot size.
    * @param          AQL                  the double precision value of the AQL.
    * @return                              an integer value with the system-defined
    *                                      minimum sample size to inspect.
    */

    public static int getSampleSize(int lotSize, double AQL)
    {
        int sampleSize = -1;

        // Lots below 2 are refused here, which also guarantees that the downward row search in the
        // general table finds a row, because that table's smallest bound is 2.
        if (lotSize < 2)
        {
            throw new IllegalArgumentException("Invalid lot size of " + new Integer(lotSize).toString());
        }
        // Only the overall range is checked here. The table lookups also require AQL to equal one
        // of their listed values exactly and throw otherwise, so 0.3 passes this check but fails
        // later.
        if ((AQL < 0.01 || AQL > 10.0))
        {
            throw new IllegalArgumentException("Invalid AQL of " + new Double(AQL).toString());
        }

        // Both bounds are strict. Lots of 5 to 35 with AQL 0.25, 0.4, 0.65, 1.0 or 1.5 use the
        // small table, while AQL 0.15 or 2.5, or a lot of 4 or 36, falls to the general table.
        if (lotSize > 4 && lotSize < 36 && AQL > 0.15 && AQL < 2.5)
        {
            sampleSize = getTable1HSampleSize(lotSize, AQL);
        }
        else
        {
            sampleSize = getTable1ASampleSize(lotSize, AQL);
        }

        // A table value can exceed a tiny lot: lot 3 with AQL 2.5 reads 5 from row 0, so the size
        // is cut back to 3.
        if (sampleSize > lotSize)
        {
            sampleSize = lotSize;
        }

        return sampleSize;
    }

    /**
     * Any count above zero rejects, and zero or a negative count returns ACCEPT because only
     * counts greater than zero are tested.
     */
    public static String getLotAcceptability(int defectCount)
    {
        String answer = ACCEPT_OUTCOME;
        if (defectCount > 0)
        {
           answer = REJECT_OUTCOME; 
        }
        return answer;
    }

    /**
     * Rows are lot-size bands whose lower bounds sit in lotSizes, and columns follow AQLs. Index 7
     * (bound 281) splits the row search: larger lots scan upward from index 8 and the rest scan
     * downward from 7.
     */
    private static int getTable1ASampleSize(int lotSize, double AQL)
    {
        int[] lotSizes = {2,9,16,26,51,91,151,281,501,1201,3201,10001,35001,150001,500001};
        double[] AQLs = {0.01,0.015,0.025,0.04,0.065,0.10,0.15,0.25,0.4,0.65,1.0,1.5,2.5,4.0,6.5,10.0};

        // Row 14 stays as the default when the upward scan finds no bound above the lot, which
        // happens for lots of 500001 or more.
        int row = 14;

        int begin = 7;
        int end = 14;
        boolean increment = true;

        // For a lot of 1000 the upward scan passes 501 and stops at 1201 in index 9, giving row 8.
        // A lot of exactly 281 takes the downward branch and matches index 7 itself.
        if (lotSize > lotSizes[7])
        {
          begin = 8;
          end = 15;
        }
        else
        {
          begin = 7;
          end = -1;
          increment = false;
        }

        if (increment)
        {
            // The row is one below the first lower bound greater than the lot.
            for (int i = begin; i < end; i++)
            {
                if (lotSizes[i] > lotSize)
                {
                    row = (i - 1);
                    break;
                }
            }
        }
        else
        {
            // Going downward, the first lower bound not above the lot is the row: lot 100 passes
            // 281 and 151 and stops at 91, giving row 5.
            for (int i = begin; i > end; i--)
            {
                if (lotSizes[i] <= lotSize)
                {
                    row = i;
                    break;
                }
            }
        }

        int[] sizes = null;

        // Each row lists a sample size per AQL column, and -1 marks cells that become inspection
        // of the whole lot below.
        switch (row)
        {
        case 0:
          sizes = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,  5,  3,  2,  2};
          break;
        case 1:
          sizes = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 13,  8,  5,  3,  2,  2};
          break;
        case 2:
          sizes = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, 20, 13,  8,  5,  3,  3,  2};
          break;
        case 3:
          sizes = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, 32, 20, 13,  8,  5,  5,  5,  3};
          break;
        case 4:
          sizes = new int[] {-1, -1, -1, -1, -1, -1, 80, 50, 32, 20, 13,  8,  7,  6,  5,  4};
          break;
        case 5:
          sizes = new int[] {-1, -1, -1, -1, -1,125, 80, 50, 32, 20, 13, 12, 11,  7,  6,  5};
          break;
        case 6:
          sizes = new int[] {-1, -1, -1, -1,200,125, 80, 50, 32, 20, 20, 19, 13, 10,  7,  6};
          break;
        case 7:
          sizes = new int[] {-1, -1, -1,315,200,125, 80, 50, 48, 47, 29, 21, 16, 11,  9,  7};
          break;
        case 8:
          sizes = new int[] {-1,800,500,315,200,125, 80, 75, 73, 47, 34, 27, 19, 15, 11,  8};
          break;
        case 9:
          sizes = new int[] {1250,800,500,315,200,125,120,116, 73, 53, 42, 35, 23, 18, 13,  9};
          break;
        case 10:
          sizes = new int[] {1250,800,500,315,200,192,189,116, 86, 68, 50, 38, 29, 22, 15,  9};
          break;
        case 11:
          sizes = new int[] {1250,800,500,315,300,294,189,135,108, 77, 60, 46, 35, 29, 15,  9};
          break;
        case 12:
          sizes = new int[] {1250,800,500,490,476,294,218,170,123, 96, 74, 56, 40, 29, 15,  9};
          break;
        case 13:
          sizes = new int[] {1250,800,750,715,476,345,270,200,156,119, 90, 64, 40, 29, 15,  9};
          break;
        case 14:
          sizes = new int[] {1250,1200,1112,715,556,435,303,244,189,143,102, 64, 40, 29, 15, 9};
          break;
        default:
          break;
       }

        int column = -1;

        // The AQL is matched with ==, so a computed value that differs from a listed double in its
        // last bit is not found.
        for (int j = 0; j < 16; j++)
        {
            if (AQLs[j] == AQL)
            {
                column = j;
                break;
            }
        }

        if (column == -1)
        {
            throw new IllegalArgumentException("Invalid AQL of " + new Double(AQL).toString());
        }

        // Lot 100 with AQL 1.0 gives row 5, column 10, so the sample size is 13.
        int sampleSize = sizes[column];

        if (sampleSize == -1)
        {
          sampleSize = lotSize;
        }

        return sampleSize;
    }

    /**
     * Small-lot table for lots 5 to 35. Because callers pass lots of at least 5, index 0 never
     * matches, so the row is never negative. Lots of 31 to 35 find no larger bound and keep row 5.
     */
    private static int getTable1HSampleSize(int lotSize, double AQL)
    {
        int[] lotSizes = {5, 11, 16, 21, 26, 31};
        double[] AQLs = {0.25, 0.40, 0.65, 1.0, 1.5};
        int row = 5;

        // Lot 18 stops at 21 in index 3, giving row 2. With AQL 0.65 in column 2, the sample size
        // is 12.
        for (int i = 0; i < 6; i++)
        {
            if (lotSizes[i] > lotSize)
            {
                row = (i - 1);
                break;
            }
        }

        int[] sizes = null;

        switch (row)
        {
        case 0:
          sizes = new int[] {-1, -1, -1,  8,  5};
          break;
        case 1:
          sizes = new int[] {-1, -1, 11,  8,  5};
          break;
        case 2:
          sizes = new int[] {-1, 16, 12,  9,  6};
          break;
        case 3:
          sizes = new int[] {22, 17, 13, 10,  6};
          break;
        case 4:
          sizes = new int[] {25, 20, 16, 11,  7};
          break;
        case 5:
          sizes = new int[] {28, 23, 18, 12,  8};
          break;
        }

        int column = -1;

        for (int j = 0; j < 5; j++)
        {
            if (AQLs[j] == AQL)
            {
                column = j;
                break;
            }
        }

        if (column == -1)
        {
            throw new IllegalArgumentException("Invalid AQL of " + new Double(AQL).toString());
        }

        int sampleSize = sizes[column];

        // A -1 cell, such as lot 7 at AQL 0.25 (row 0, column 0), means the whole lot is
        // inspected.
        if (sampleSize == -1)
        {
            sampleSize = lotSize;
        }

        return sampleSize;
    }
}
