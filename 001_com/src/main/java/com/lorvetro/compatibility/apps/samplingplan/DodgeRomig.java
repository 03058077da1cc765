/*
 * Answers single- and double-sampling questions from tables held as static fields of nested
 * DRSamplingPlan classes, which are loaded by reflection from the plan type and AOQL. Both public
 * methods go through getDataArrayInfo. It validates the stage, plan type and AOQL, loads the
 * class, and finds the process-average row and the lot-size band. getSampleSize then reads a
 * sample size from that table entry, and getLotAcceptability compares a defect count with its
 * acceptance numbers. Each nested class must declare static fields named lotSizes, processAverages
 * and samplingPlans.
 */
package com.lorvetro.compatibility.apps.samplingplan;

public class DodgeRomig
{
    public static final String TYPE_SINGLE = "SINGLE";
    public static final String TYPE_DOUBLE = "DOUBLE";

    public static final String ACCEPT_OUTCOME = "ACCEPT";
    public static final String REJECT_OUTCOME = "REJECT";
    public static final String RESAMPLE_OUTCOME = "RESAMPLE";

    //This method finds the sample size to be inspected for the supplied
    // average outgoing quality limit, process average, lot size, type of
    // sampling plan and stage(1 or 2).
    public static int getSampleSize(int lotSize,
                                    double processAvg,
                                    int stage,
                                    String planType,
                                    double AOQL)
    throws Exception
    {
        
        // The returned array holds the plan table, then the process-average row index, then the
        // lot-size band index, and the casts below rely on that order.
        Object[] dataArrayInfo = getDataArrayInfo(AOQL, lotSize, processAvg, planType, stage);
        int[][][] sampPlans = (int[][][]) dataArrayInfo[0];
        int procAvgIndex = ((Integer)dataArrayInfo[1]).intValue();
        int lotSizeIndex = ((Integer)dataArrayInfo[2]).intValue();

        int sampleSize = -1;

        // Stage 1 reads the first sample size at position 0 and stage 2 reads the second at
        // position 2. Any other stage that gets past checkStage, such as 0, leaves the value at
        // -1.
        if (stage == 1)
        {
            sampleSize = sampPlans[procAvgIndex][lotSizeIndex][0];
        }
        else if (stage == 2)
        {
            sampleSize = sampPlans[procAvgIndex][lotSizeIndex][2];
        }

        // A -1 from the table or from an unmatched stage returns the whole lot as the sample.
        if (sampleSize == -1)
        {
        sampleSize = lotSize;
        }

        return sampleSize;
    }

    // This method determines the lot's acceptability and sends back the
    // its Acceptance number, and Reject number, corresponding to the supplied
    // Average Outgoing Quality Limit, lot size, process average and inspection
    // stage.
    public static Object[] getLotAcceptability(double AOQL,
                                          int lotSize,
                                          double processAverage,
                                          String planType,
                                          int stage,
                                          int defectCount)
    throws Exception
    {

        // Negative counts are refused before any reflection or table work.
        if (defectCount < 0)
        {
            throw new IllegalArgumentException("Invalid defect count " + defectCount + ", must be at least 0");
        }

        Object[] dataArrayInfo = getDataArrayInfo(AOQL, lotSize, processAverage, planType, stage);
        int[][][] sampPlans = (int[][][]) dataArrayInfo[0];
        int procAvgIndex = ((Integer)dataArrayInfo[1]).intValue();
        int lotSizeIndex = ((Integer)dataArrayInfo[2]).intValue();

        // Position 1 holds the first acceptance number and position 4 the acceptance number used
        // after the second sample.
        int[] sampInfo = sampPlans[procAvgIndex][lotSizeIndex];
        String outcome = null;

        int accept = -1;
        int reject = -1;

        // getDataArrayInfo has already thrown for any other plan type, so one of these two
        // branches always runs.
        if (TYPE_SINGLE.equals(planType))
        {
            accept = sampInfo[1];
            if (defectCount <= accept)
            {
                outcome = ACCEPT_OUTCOME;
            }
            else
            {
                outcome = REJECT_OUTCOME;
            }
        }
        else if (TYPE_DOUBLE.equals(planType))
        {
            // If column 1 holds 0 and column 4 holds 2, a count of 0 accepts, 1 or 2 resamples,
            // and 3 or more rejects, with reject number 3.
            if (stage == 1)
            {
                accept = sampInfo[1];
                int accept2 = sampInfo[4];
                reject = accept2 + 1;
                if (defectCount <= accept)
                {
                    outcome = ACCEPT_OUTCOME;
                }
                else if (defectCount > accept && defectCount > accept2)
                {
                    outcome = REJECT_OUTCOME;
                }
                else if (defectCount > accept && defectCount <= accept2)
                {
                    outcome = RESAMPLE_OUTCOME;
                }
            }
            else if (stage == 2)
            {
                // The second stage decides on column 4 alone and never asks for a resample.
                accept = sampInfo[4];
                outcome = (defectCount <= accept) ? ACCEPT_OUTCOME : REJECT_OUTCOME;
            }
        }
    
        // accept stays -1 when the table cell is -1 or when a double plan gets a stage other than
        // 1 or 2. The zero-defect rule then applies, with acceptance number 0 and reject number 1.
        if (accept == -1)
        {
            outcome = (defectCount == 0) ? ACCEPT_OUTCOME : REJECT_OUTCOME;
            accept = 0;
            reject = 1;
        }

        // The result is the outcome, the acceptance number, and a reject number one above it, or
        // one above column 4 after a first double sample.
        return new Object[] { outcome, new Integer(accept), new Integer(reject == -1 ? accept + 1 : reject) };
    }

    /**
     * Validation runs inside getAOQLClass first, so a bad plan type, stage or AOQL fails before
     * any field is read. The fields are read with get(null), so they must be static.
     */
    private static Object[] getDataArrayInfo(double AOQL,
                                             int lotSize,
                                             double processAvg,
                                             String planType,
                                             int stage)

        throws Exception
    {
        Class aoqlClass = getAOQLClass(AOQL, stage, planType);
        int lotSizeIndex = getLotSizeIndex(aoqlClass, lotSize, AOQL, stage, planType);
        int procAvgIndex = getProcessAverageIndex(aoqlClass, processAvg, AOQL, stage, planType);
        int[][][] sampPlans = (int[][][])aoqlClass.getDeclaredField("samplingPlans").get(null);

        return new Object[] { sampPlans, new Integer(procAvgIndex), new Integer(lotSizeIndex) };
    }

    // Resolves the nested DRSamplingPlan table class by name from the AOQL
    // value and plan type.
    private static Class getAOQLClass(double aoql, int stage, String planType )
    throws ClassNotFoundException
    {
        checkStage(stage, planType);
        checkAOQL(aoql);

        double[] AOQLs = DRSamplingPlan.AOQLs;
        Class aoqlClass = null;
        // The class suffix is the digits after the point in AOQL divided by 100: 2.0 becomes 0.02,
        // giving AOQL_02_Single or AOQL_02_Double. The $ joins nested class names, and
        // Class.forName throws ClassNotFoundException if no such class exists.
        String strAOQL = new Double(aoql / 100.0).toString();
        String classSubstr = strAOQL.substring(strAOQL.indexOf('.') + 1);
        String pkgname = "com.lorvetro.compatibility.apps.samplingplan.DRSamplingPlan$";

        if (TYPE_SINGLE.equals(planType))
        {
            String className = pkgname + "AOQL_" + classSubstr + "_Single";
            aoqlClass = Class.forName(className);
        }
        else if (TYPE_DOUBLE.equals(planType))
        {
            String className = pkgname + "AOQL_" + classSubstr + "_Double";
            aoqlClass = Class.forName(className);
        }
        else
        {
            throw new IllegalArgumentException("Invalid sampling plan type : " + planType);
        }
       
        return aoqlClass;
    }

    /**
     * Only an upper limit is enforced, 1 for single plans and 2 for double plans, so a zero or
     * negative stage passes. Any other plan type throws.
     */
    private static void checkStage(int stg, String planType)
    {
        int stageLimit = 0;
        if (TYPE_DOUBLE.equals(planType))
        {
            stageLimit = 2;
        }
        else if (TYPE_SINGLE.equals(planType))
        {
            stageLimit = 1;
        }
        else
        {
            throw new IllegalArgumentException("Invalid sampling plan type: " + planType);
        }

        if (stg > stageLimit)
        {
            throw new IllegalArgumentException("Invalid sampling plan stage: " + stg);
        }
    }

    private static int getLotSizeIndex(Class aoqlClass, int lotSize, double AOQL, int stage, String planType)
        throws Exception
    {

        // Each row is an inclusive pair of minimum and maximum lot size, and the first row
        // containing the lot wins.
        int[][] lotSizes = (int[][])aoqlClass.getDeclaredField("lotSizes").get(null);
        int index = -1;

        for (int i = 0; i < lotSizes.length; i++)
        {
            int[] lotSizePair = lotSizes[i];
            if (lotSize >= lotSizePair[0] && lotSize <= lotSizePair[1])
            {
                index = i;
                break;
            }
        }

        if (index == -1)
        {
            int len = lotSizes.length - 1;
            // The message quotes the first row's minimum and the last row's maximum as the allowed
            // range.
            throw new IllegalArgumentException("Invalid lot size " + lotSize + ", must be between " + lotSizes[0][0] + " and " + lotSizes[len][1]);
        }

        return index;
    }

    private static int getProcessAverageIndex(Class aoqlClass, double procAvg, double AOQL, int stage, String planType)
        throws Exception
    {
        // Process averages are also inclusive pairs. If two rows share a bound, a value on that
        // bound goes to the earlier row.
        double[][] procAvgs = (double[][])aoqlClass.getDeclaredField("processAverages").get(null);

        int index = -1;

        for (int i = 0; i < procAvgs.length; i++)
        {
            double[] procAvgPair = procAvgs[i];
            if (procAvg >= procAvgPair[0] && procAvg <= procAvgPair[1])
            {
                index = i;
                break;
            }
        }

        if (index == -1)
        {
            throw new IllegalArgumentException("Invalid process average specified : " + procAvg);
        }

        return index;
    }

    /**
     * The comparison uses ==, so the AOQL must equal one of the listed doubles exactly.
     */
    private static void checkAOQL(double AOQL)
    {
        double[] aoqls = DRSamplingPlan.AOQLs;
        boolean isValidAOQL = false;
        for (int i = 0; i < aoqls.length; i++)
        {
            if (AOQL == aoqls[i])
            {
                isValidAOQL = true;
                break;
            }
        }

        if (!isValidAOQL)
        {
            throw new IllegalArgumentException("Invalid AOQL value specified : " +AOQL);
        }
    }
}
