/*
 * Computes C-Zero attribute sampling results. getSampleSize checks the lot size and AQL, then uses
 * the small-lot table for lots of 5 to 35 with an AQL strictly between 0.15 and 2.5, and the
 * general table for everything else. It caps the result at the lot size. Each table helper finds a
 * row from lot-size bracket bounds and a column by exact AQL match, so an in-range AQL that is not
 * a listed value still throws. Lot disposition needs only the defect count.
 */
package com.lorvetro.compatibility.apps.samplingplan;

/**
 * C-Zero Plan sampling plan.
 */
public class CZero
{

    /**
     * Outcome strings returned by getLotAcceptability.
     */
    public final static String ACCEPT_OUTCOME = "ACCEPT";
    public final static String REJECT_OUTCOME = "REJECT";



    /**
    * Get the sample size to use based on the plan specification for an attribute sample plan.
    */
    public static int getSampleSize( int lotSize, double AQL )
    {
        int sampleSize = -1;

        if ( lotSize < 2 )
            throw new IllegalArgumentException( "Invalid lot size of " + new Integer(lotSize).toString() );
        if ( (AQL < 0.01) || (AQL > 10.0) )
            throw new IllegalArgumentException( "Invalid AQL of " + new Double(AQL).toString() );

        // Both range ends are exclusive. For example, lot 20 with AQL 0.65 uses Table 1H, while
        // AQL 2.5 or lot 36 falls through to Table 1A.
        if ( (lotSize > 4) && (lotSize < 36) && (AQL > 0.15) && (AQL < 2.5) )
            sampleSize = getTable1HSampleSize( lotSize, AQL );
        else
            sampleSize = getTable1ASampleSize( lotSize, AQL );

        // A table entry can exceed a tiny lot. For example, lot 3 at AQL 2.5 reads 5 from row 0,
        // which is capped to 3.
        if ( sampleSize > lotSize )
            sampleSize = lotSize;

        return sampleSize;
    }



    public static String getLotAcceptability( int defectCount )
    {
        String answer = CZero.ACCEPT_OUTCOME;
        // Acceptance number is zero, so one defect rejects the lot; a count of zero or less
        // accepts.
        if ( defectCount > 0 )
            answer = CZero.REJECT_OUTCOME;

        return answer;
    }



    private static int getTable1ASampleSize( int lotSize, double AQL )
    {
        // Lower bounds of the 15 rows: row i covers lotSizes[i] up to one less than lotSizes[i+1],
        // and the last row is open-ended.
        int[] lotSizes = { 2, 9, 16, 26, 51, 91, 151, 281, 501, 1201, 3201, 10001, 35001, 150001, 500001 };
        // Column headings; the AQL must equal one of these exactly.
        double[] AQLs = { 0.01, 0.015, 0.025, 0.04, 0.065, 0.1, 0.15, 0.25, 0.4, 0.65, 1.0, 1.5, 2.5, 4.0, 6.5, 10.0 };
        int row = 14;
        int begin = 7;
        int end = 14;
        boolean increment = true;

        // lotSizes[7] is 281. Larger lots search upward from index 8, and all others search
        // downward from index 7 to 0.
        if ( lotSize > lotSizes[7] )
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

        if ( increment )
        {
            // The row is the bracket just below the first bound above the lot. For example, lot
            // 1000 stops at 1201 (index 9), giving row 8. If no bound exceeds the lot (500001 or
            // more), the row keeps its default of 14.
            for ( int i=begin; i<end; i++ )
            {
                if ( lotSizes[i] > lotSize )
                {
                    row = i - 1;
                    break;
                }
            }
        }
        else
        {
            // Takes the first bound not above the lot. For example, lot 100 passes 281 and 151 and
            // stops at 91, giving row 5. Any lot of at least 2 matches by index 0 at the latest.
            for ( int i=begin; i>end; i-- )
            {
                if ( lotSizes[i] <= lotSize )
                {
                    row = i;
                    break;
                }
            }
        }

        // set up the sample sizes for the row
        int[] sizes = null;
        switch ( row )
        {
            // -1 marks an AQL where the whole lot is inspected; it is replaced by the lot size
            // after lookup.
            case 0: sizes = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 5, 3, 2, 2 }; break;
            case 1: sizes = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 13, 8, 5, 3, 2, 2 }; break;
            case 2: sizes = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, 20, 13, 8, 5, 3, 3, 2 }; break;
            case 3: sizes = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, 32, 20, 13, 8, 5, 5, 5, 3 }; break;
            case 4: sizes = new int[] { -1, -1, -1, -1, -1, -1, 80, 50, 32, 20, 13, 8, 7, 6, 5, 4 }; break;
            case 5: sizes = new int[] { -1, -1, -1, -1, -1, 125, 80, 50, 32, 20, 13, 12, 11, 7, 6, 5 }; break;
            case 6: sizes = new int[] { -1, -1, -1, -1, 200, 125, 80, 50, 32, 20, 20, 19, 13, 10, 7, 6 }; break;
            case 7: sizes = new int[] { -1, -1, -1, 315, 200, 125, 80, 50, 48, 47, 29, 21, 16, 11, 9, 7 }; break;
            case 8: sizes = new int[] { -1, 800, 500, 315, 200, 125, 80, 75, 73, 47, 34, 27, 19, 15, 11, 8 }; break;
            case 9: sizes = new int[] { 1250, 800, 500, 315, 200, 125, 120, 116, 73, 53, 42, 35, 23, 18, 13, 9 }; break;
            case 10: sizes = new int[] { 1250, 800, 500, 315, 200, 192, 189, 116, 86, 68, 50, 38, 29, 22, 15, 9 }; break;
            case 11: sizes = new int[] { 1250, 800, 500, 315, 300, 294, 189, 135, 108, 77, 60, 46, 35, 29, 15, 9 }; break;
            case 12: sizes = new int[] { 1250, 800, 500, 490, 476, 294, 218, 170, 123, 96, 74, 56, 40, 29, 15, 9 }; break;
            case 13: sizes = new int[] { 1250, 800, 750, 715, 476, 345, 270, 200, 156, 119, 90, 64, 40, 29, 15, 9 }; break;
            case 14: sizes = new int[] { 1250, 1200, 1112, 715, 556, 435, 303, 244, 189, 143, 102, 64, 40, 29, 15, 9 }; break;
            default:
        }

        // which column of data?
        int column = -1;
        // Uses an exact double comparison, so an in-range but unlisted AQL such as 0.3 throws
        // below.
        for ( int j=0; j<16; j++ )
        {
            if ( AQLs[j] == AQL )
            {
                column = j;
                break;
            }
        }

        // validate the column
        if ( column == -1 )
            throw new IllegalArgumentException( "Invalid AQL of " + new Double(AQL).toString() );

        // get the sample size
        int sampleSize = sizes[column];

        // test
        if ( sampleSize == -1 )
            sampleSize = lotSize;

        // done
        return sampleSize;
    }



    /**
     * Small-lot table for lots 5 to 35 and AQLs 0.25 to 1.5, using a single upward search for the
     * row.
     */
    private static int getTable1HSampleSize( int lotSize, double AQL )
    {
        int[] lotSizes = { 5, 11, 16, 21, 26, 31 };
        double[] AQLs = { 0.25, 0.4, 0.65, 1.0, 1.5 };
        // Default for lots of 31 or more, where no bound exceeds the lot.
        int row = 5;

        // get the correct row of data
        for ( int i=0; i<6; i++ )
        {
            // For example, lot 18 stops at bound 21 (index 3), giving row 2. The caller's floor of
            // 5 keeps the row from reaching -1.
            if ( lotSizes[i] > lotSize )
            {
                row = i - 1;
                break;
            }
        }

        // get the new sample sizes for the row
        int[] sizes = null;
        switch ( row )
        {
            case 0: sizes = new int[] { -1, -1, -1, 8, 5 }; break;
            case 1: sizes = new int[] { -1, -1, 11, 8, 5 }; break;
            case 2: sizes = new int[] { -1, 16, 12, 9, 6 }; break;
            case 3: sizes = new int[] { 22, 17, 13, 10, 6 }; break;
            case 4: sizes = new int[] { 25, 20, 16, 11, 7 }; break;
            case 5: sizes = new int[] { 28, 23, 18, 12, 8 }; break;
            default:
        }

        // which column of data?
        int column = -1;
        // Same exact-match rule as Table 1A, limited to the five listed AQLs.
        for ( int j=0; j<5; j++ )
        {
            if ( AQLs[j] == AQL )
            {
                column = j;
                break;
            }
        }

        // validate the column
        if ( column == -1 )
            throw new IllegalArgumentException( "Invalid AQL of " + new Double(AQL).toString() );

        // get the sample size
        int sampleSize = sizes[column];

        // test
        if ( sampleSize == -1 )
            sampleSize = lotSize;

        // done
        return sampleSize;
    }



}
