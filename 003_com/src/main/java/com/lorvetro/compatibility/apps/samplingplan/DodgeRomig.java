package com.lorvetro.compatibility.apps.samplingplan;

/**
 * The Dodge-Romig sampling plan model.
 */
public class DodgeRomig
{

    public final static String TYPE_SINGLE = "SINGLE";
    public final static String TYPE_DOUBLE = "DOUBLE";

    public final static String ACCEPT_OUTCOME = "ACCEPT";
    public final static String REJECT_OUTCOME = "REJECT";
    public final static String RESAMPLE_OUTCOME = "RESAMPLE";


    /**
     * Get the sample size to use based on the plan specification for an attribute sample plan.
     * @param lotSize
     * @param processAvg
     * @param stage
     * @param planType
     * @param AOQL
     * @throws java.lang.Exception
     */
    public static int getSampleSize( int lotSize, double processAvg, int stage, String planType, double AOQL ) throws Exception
    {
        int[][][] sampPlans = null;

        // The result array holds the plan table, then the process-average index, then the lot-size
        // index, in that order.
        Object[] dataArrayInfo = getDataArrayInfo( AOQL, lotSize, processAvg, planType, stage );      // get array info
        sampPlans = (int[][][])dataArrayInfo[0];        // get the sampling plan info
        int procAvgIndex = ((Integer)dataArrayInfo[1]).intValue();
        int lotSizeIndex = ((Integer)dataArrayInfo[2]).intValue();

        int sampleSize = -1;
        // Each plan entry stores the first-stage sample size at 0 and the second-stage size at 2;
        // a stage other than 1 or 2 leaves -1, which falls back to the full lot.
        if ( stage == 1 )
            sampleSize = sampPlans[procAvgIndex][lotSizeIndex][0];
        else if ( stage == 2 )
            sampleSize = sampPlans[procAvgIndex][lotSizeIndex][2];

        if ( sampleSize == -1 )
            sampleSize = lotSize;

        return sampleSize;
    }



    /**
     * Get lot acceptability based on the number of defects found.
     * @return the sampling plan outcome
     * @param AOQL
     * @param lotSize
     * @param processAverage
     * @param planType
     * @param stage
     * @param defectCount
     * @throws java.lang.Exception
     */
    public static Object[] getLotAcceptability( double AOQL, int lotSize, double processAverage, String planType, int stage, int defectCount ) throws Exception
    {
        if ( defectCount < 0 )
            throw new IllegalArgumentException( "Invalid defect count "+defectCount+", must be at least 0" );

        Object[] dataArrayInfo = getDataArrayInfo( AOQL, lotSize, processAverage, planType, stage );      // get array info
        int[][][] sampPlans = (int[][][])dataArrayInfo[0];        // get the sampling plan info
        int procAvgIndex = ((Integer)dataArrayInfo[1]).intValue();
        int lotSizeIndex = ((Integer)dataArrayInfo[2]).intValue();

        // The entry stores the first acceptance number at 1 and the second-stage acceptance number
        // at 4; the second stage only applies to double plans.
        int[] sampInfo = sampPlans[procAvgIndex][lotSizeIndex];
        String outcome = null;
        int accept = -1;
        int reject = -1;

        if ( TYPE_SINGLE.equals( planType ) )
        {
            accept = sampInfo[1];
            outcome = (defectCount <= accept) ? DodgeRomig.ACCEPT_OUTCOME : DodgeRomig.REJECT_OUTCOME;
        }
        else if ( TYPE_DOUBLE.equals( planType ) )
        {
            if ( stage == 1 )
            {
                accept = sampInfo[1];
                int accept2 = sampInfo[4];
                reject = accept2 + 1;
                // In a double plan, first-stage counts above the first acceptance number but not
                // above the second call for a resample; counts above both reject.
                if ( defectCount <= accept )
                    outcome = DodgeRomig.ACCEPT_OUTCOME;
                else if ( (defectCount > accept) && (defectCount > accept2) )
                    outcome = DodgeRomig.REJECT_OUTCOME;
                else if ( (defectCount > accept) && (defectCount <= accept2) )
                    outcome = DodgeRomig.RESAMPLE_OUTCOME;
            }
            else if ( stage == 2 )
            {
                accept = sampInfo[4];
                outcome = (defectCount <= accept) ? DodgeRomig.ACCEPT_OUTCOME : DodgeRomig.REJECT_OUTCOME;
            }
        }

        // A -1 acceptance number, or an unmatched stage, falls back to zero tolerance: only zero
        // defects accept.
        if ( accept == -1 )
        {
            outcome = (defectCount == 0) ? DodgeRomig.ACCEPT_OUTCOME : DodgeRomig.REJECT_OUTCOME;
            accept = 0;
            reject = 1;
        }

        // The result is the outcome, the acceptance number, and the reject number, which is one
        // more than the acceptance number, or one more than column 4 after a first double sample.
        return new Object[] { outcome, new Integer(accept), new Integer(reject == -1 ? accept+1 : reject) };
    }





    // -------------------------------------------------------------------------------------------------
    // private methods
    // -------------------------------------------------------------------------------------------------

    private static Object[] getDataArrayInfo( double AOQL, int lotSize, double processAvg, String planType, int stage ) throws Exception
    {
        // Stage, plan type and AOQL are all checked while the class is resolved, before any table
        // lookup.
        Class aoqlClass = getAOQLClass( AOQL, stage, planType );                        // get the right AOQL class
        int lotSizeIndex = getLotSizeIndex( aoqlClass, lotSize, AOQL, stage, planType );       // find the correct lot index
        int procAvgIndex = getProcessAverageIndex( aoqlClass, processAvg, AOQL, stage, planType );   // find the process avg index
        // Every nested plan class must declare static fields named samplingPlans, lotSizes and
        // processAverages; they are read by reflection.
        int[][][] sampPlans = (int[][][])aoqlClass.getDeclaredField("samplingPlans").get( null );              // get the sampling plans
        return new Object[] { sampPlans, new Integer(procAvgIndex), new Integer(lotSizeIndex) };    // done
    }



    private static Class getAOQLClass( double aoql, int stage, String planType ) throws ClassNotFoundException
    {
        checkStage( stage, planType );
        checkAOQL( aoql );
        double[] AOQLs = DRSamplingPlan.AOQLs;

        // the nested class name is built from the fractional digits of the AOQL as a fraction
        Class aoqlClass = null;
        // The class name comes from the digits after the point in AOQL/100. For example, an AOQL
        // of 1.5 gives 0.015 and the class AOQL_015_Single; an AOQL whose fraction prints in
        // exponent form would give a class name that does not resolve.
        String strAOQL = new Double( (aoql/100) ).toString();
        String classSubstr = strAOQL.substring( strAOQL.indexOf( '.' ) + 1 );       // get the right class name
        String pkgname = "com.lorvetro.compatibility.apps.samplingplan.DRSamplingPlan$";
        if ( TYPE_SINGLE.equals( planType ) )
        {
            String className = pkgname + "AOQL_"+classSubstr+"_Single";
            aoqlClass = Class.forName( className );
        }
        else if ( TYPE_DOUBLE.equals( planType ) )
        {
            String className = pkgname + "AOQL_"+classSubstr+"_Double";
            aoqlClass = Class.forName( className );
        }
        else
            throw new IllegalArgumentException( "Invalid sampling plan type : "+planType );

        return aoqlClass;
    }



    private static void checkStage( int stage, String planType )
    {
        int stageLimit = 0;

        if ( TYPE_DOUBLE.equals( planType ) )
            stageLimit = 2;
        else if ( TYPE_SINGLE.equals( planType ) )
            stageLimit = 1;
        else
            throw new IllegalArgumentException( "Invalid sampling plan type: " + planType );

        // Only the upper stage limit is checked here; a stage of zero or below passes.
        if ( stage > stageLimit )
            throw new IllegalArgumentException( "Invalid sampling plan stage: " + stage );
    }



    private static int getLotSizeIndex( Class aoqlClass, int lotSize, double AOQL, int stage, String planType ) throws Exception
    {
        // grab the lot size bounds array
        int[][] lotSizes = (int[][])aoqlClass.getDeclaredField( "lotSizes" ).get( null );

        // find the correct row
        int index = -1;
        for ( int i=0; i<lotSizes.length; i++ )
        {
            int[] lotSizePair = lotSizes[i];
            // Both range bounds are inclusive, and the first matching row wins when ranges
            // overlap.
            if ( lotSize >= lotSizePair[0] && lotSize <= lotSizePair[1] )
            {
                index = i;
                break;
            }
        }

        // test
        if ( index == -1 )
        {
            int len = lotSizes.length - 1;
            throw new IllegalArgumentException( "Invalid lot size "+lotSize+", must be between "+lotSizes[0][0]+" and "+lotSizes[len][1] );
        }

        return index;
    }



    private static int getProcessAverageIndex( Class aoqlClass, double procAvg, double AOQL, int stage, String planType ) throws Exception
    {
        // find the right range of process average values
        double[][] procAvgs = (double[][])aoqlClass.getDeclaredField( "processAverages" ).get( null );

        // find the correct row
        int index = -1;
        for ( int i=0; i<procAvgs.length; i++ )
        {
            double[] procAvgPair = procAvgs[i];
            if ( procAvg >= procAvgPair[0] && procAvg <= procAvgPair[1] )
            {
                index = i;
                break;
            }
        }

        // test
        if ( index == -1 )
            throw new IllegalArgumentException( "Invalid process average specified : " + procAvg );

        return index;
    }



    private static void checkAOQL( double AOQL )
    {
        double[] aoqls = DRSamplingPlan.AOQLs;
        boolean isValidAOQL = false;
        for ( int i=0; i<aoqls.length; i++ )
        {
            // Exact double equality is used, so the AOQL value must match a listed entry bit for
            // bit.
            if ( AOQL == aoqls[i] )
            {
                isValidAOQL = true;
                break;
            }
        }
        
        if ( !isValidAOQL )
            throw new IllegalArgumentException( "Invalid AOQL value specified : " + AOQL );
    }

}
