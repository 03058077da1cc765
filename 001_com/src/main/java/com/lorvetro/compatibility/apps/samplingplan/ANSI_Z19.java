package com.lorvetro.compatibility.apps.samplingplan;

import com.lorvetro.compatibility.utility.Statistics;

/**
* ANSI_Z19 is a class for computing and evaluating the results of sampling plans
* designed using ANSI/ASQC Z1.9.  ANSI Z1.9 applies to the inspection
* of product quality as defined in terms of variability.
* Size of the lot is known or assumed.
* A plan state must be normal, tightened, or reduced.
* A list of previous results must contain only ACCEPT or REJECT strings.
* Acceptable quality levels (AQL) must be from 0.1 to 10%.
* Specification limits must be present on the list of double precision
* specification limits
* Inspection levels must be S3, S4, I, II, or III
* Type B sampling plans are used when the standard deviation is
* unknown.  Type D sampling plans are used when the standard deviation
* is known, i.e., when the sigma parameter is greater than 0.  If a
* plan state is "discontinued," this plan was discontinued from the last
* cycle through sampling plan selection and no further selection
* operations can be performed.
*/

public class ANSI_Z19
{

    public static final String ACCEPT_OUTCOME = "ACCEPT";
    public static final String REJECT_OUTCOME = "REJECT";

    public static final String S3_LEVEL = "S3";
    public static final String S4_LEVEL = "S4";
    public static final String I_LEVEL = "I";
    public static final String II_LEVEL = "II";
    public static final String III_LEVEL = "III";

    public static final String NORMAL_STATE = "NORMAL";
    public static final String REDUCED_STATE = "REDUCED";
    public static final String TIGHTENED_STATE = "TIGHTENED";
    public static final String DISCONTINUED_STATE = "DISCONTINUED";

    public ANSI_Z19()
    {
    }
public static int getSampleSize(String state, String level, double[] AQLs, double sigma, int lotSize, double[] limits)
    {
        if (AQLs == null || AQLs.length != 2)
        {
            throw new IllegalArgumentException("Invalid AQLs.");
        }

        if (state == null)
        {
            throw new IllegalArgumentException("Invalid plan state.");
        }

        if (limits == null)
        {
            throw new IllegalArgumentException("Invalid specification limits");
        }

        // user must have wanted a sampling plan that assumes s is known
        // check for deviation
        if ((sigma > 0.0) && !deviationOK(AQLs, limits, sigma))
        {
            throw new IllegalArgumentException("The specification limits exceed the " +
                                               "maximum allowed process standard deviation.");
        }

        int sampleSize = -1;
        // there are two dimensions to be considered with the
        // percentage of product defective values, given an
        // acceptable (max) quality level:  the inspection
        // level (S3, S4, I, II, III) and the lot size.
        // first find the correct percentage of product defective
        // by determining the theoretical lot size for the provided
        // lot size.
        int codeIndex = getCodeIndex(lotSize, level);

        // next, find the table column that represents the
        // provided acceptability quality level
        int aqlIndex = getAQLIndex(AQLs[0]);

        // if there is a bilateral specification, there will be a second
        // aql index (i.e., M1 may be different from M2 ...)
        int aqlIndex2 = -1;

        // A second AQL of zero or less means a single AQL applies.
        if (AQLs[1] > 0.0)
        {
            aqlIndex2 = getAQLIndex(AQLs[1]);
        }

        double doubleSize = -1;
        double doubleSize2 = -1;

        // to find the correct sample size, there are 12 possible tables to pick!
        // s is unknown
        if (sigma == -1)
        {
            // there are three possible Z ij variable values, N, T, and R
            // the second index is from the LETTER CODE table.
            if ((limits[0] > 0.0) && (limits[1] == -1.0)) // s and unilateral specification
            {
                if (state.equals(NORMAL_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdNormalUnknownK[aqlIndex][codeIndex][0];

                }
                else if (state.equals(TIGHTENED_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdTightenedUnknownK[aqlIndex][codeIndex][0];

                }
                else if (state.equals(REDUCED_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdReducedUnknownK[aqlIndex][codeIndex][0];
                }

            }
            else if ((limits[0] > 0.0) && (limits[1] > 0.0)) // s and bilateral spec.
            {
                if (state.equals(NORMAL_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdNormalUnknownM[aqlIndex][codeIndex][0];
                    if (aqlIndex2 != -1)
                    {
                        doubleSize2 = AnsiZ19SamplingPlan.ppdNormalUnknownM[aqlIndex2][codeIndex][0];
                    }

                }
                else if (state.equals(TIGHTENED_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdTightenedUnknownM[aqlIndex][codeIndex][0];
                    if (aqlIndex2 != -1)
                    {
                        doubleSize2 = AnsiZ19SamplingPlan.ppdTightenedUnknownM[aqlIndex2][codeIndex][0];
                    }

                }
                else if (state.equals(REDUCED_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdReducedUnknownM[aqlIndex][codeIndex][0];
                    if (aqlIndex2 != -1)
                    {
                        doubleSize2 = AnsiZ19SamplingPlan.ppdReducedUnknownM[aqlIndex2][codeIndex][0];
                    }
                }
            }
        }
        else //s is known
        {
            if ((limits[0] > 0.0) && (limits[1] == -1.0)) // s and unilateral specification
            {
                if (state.equals(NORMAL_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdNormalKnownK[aqlIndex][codeIndex][0];

                }
                else if (state.equals(TIGHTENED_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdTightenedKnownK[aqlIndex][codeIndex][0];
                }
                else if (state.equals(REDUCED_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdReducedKnownK[aqlIndex][codeIndex][0];
                }
            }
            else if ((limits[0] > 0.0) && (limits[1] > 0.0)) // s and bilateral specification
            {
                if (state.equals(NORMAL_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdNormalKnownM[aqlIndex][codeIndex][0];
                    if (aqlIndex2 != -1) // different acceptability quality levels for upper and lower specs
                    {
                        doubleSize2 = AnsiZ19SamplingPlan.ppdNormalKnownM[aqlIndex2][codeIndex][0];
                    }

                }
                else if (state.equals(TIGHTENED_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdTightenedKnownM[aqlIndex][codeIndex][0];
                    if (aqlIndex2 != -1) // different acceptability quality levels for upper and lower specs
                    {
                        doubleSize2 = AnsiZ19SamplingPlan.ppdTightenedKnownM[aqlIndex2][codeIndex][0];
                    }

                }
                else if (state.equals(REDUCED_STATE))
                {
                    doubleSize = AnsiZ19SamplingPlan.ppdReducedKnownM[aqlIndex][codeIndex][0];
                    if (aqlIndex2 != -1) // different acceptability quality levels for upper and lower specs
                    {
                        doubleSize2 = AnsiZ19SamplingPlan.ppdReducedKnownM[aqlIndex2][codeIndex][0];
                    }
                }
            }
        }
        // return the larger of the sample sizes, if relevant.
        if (doubleSize > doubleSize2)
        {
            // The larger of the two table sizes wins, so a bilateral plan with two AQLs samples
            // enough for the stricter side. When no second size was found doubleSize2 stays -1 and
            // the first size is used.
            sampleSize = new Double(doubleSize).intValue();
        }
        else
        {
            // Reached also when both sizes are -1 (no table matched the state or limits), which
            // yields -1 and so does not exceed lotSize.
            sampleSize = new Double(doubleSize2).intValue();
        }

        // A sample can never be larger than the lot itself, e.g. a table size of 50 for a lot of
        // 40 becomes 40.
        if (sampleSize > lotSize)
        {
            sampleSize = lotSize;
        }

        return sampleSize;
    }

    /**
    * calculate if the provided measurements represent
    * an acceptable lot.  if the standard deviation
    * is provided, the lot is evaluated with the type D
    * formulas, i.e., assumes that sigma is known.  Assumes
    * that the measurements are of product within a plan state
    * and that the measurements are the mean of measurements
    * taken at each plan interval.  Assumes that the canonical
    * sampling technique has been used to take measurements
    * without replacement from the lot.
    * if an AQL/2 (lower bound) is provided, both the AQL/1 and
    * the AQL/2 acceptability criteria must be met to "accept"
    * the lot.
    * "ACCEPT" may be returned in cases when the measurements collected
    * would represent a discontinued plan.  This will not be known unless
    * all measurements are analyzed by this technique.
    * "REJECT" if any of the constraints on the acceptability
    * criteria are not met.
    */
public static String getLotAcceptability(String state, String level,double[] AQLs,double sigma,int lotSize,double[] limits,double[] measurements)
    {
        if (AQLs == null || AQLs.length != 2)
        {
            throw new IllegalArgumentException("Invalid AQLs.");
        }

        if (state == null)
        {
            throw new IllegalArgumentException("Invalid plan state.");
        }

        if (limits == null || limits.length == 0)
        {
            throw new IllegalArgumentException("Invalid specification limits.");
        }

        String answer = REJECT_OUTCOME;

        // acceptability criteria requires a z-value to be compared to
        // k(s) or m(s) (single or bilateral specification, respectively).
        // to get the appropriate k or m, these are retrieved by indexing
        // with the proper acceptability quality level and letter code.
        int codeIndex = getCodeIndex(lotSize, level);

        // the criteria is different for sigma known or unknown.
        if (sigma == -1)
        {
            answer = getBAcceptability(state, codeIndex, AQLs, limits, measurements);
        }

        else
        {
            answer = getDAcceptability(state, codeIndex, AQLs, limits, measurements, sigma);
        }

        return answer;
    }

    /**
    * get the proper next state based on the provided current plan state
    * and a list of previous results.  Assume that the canonical sampling
    * technique has been used to take measurements and that none of the
    * measurements were replaced before the selection of successive
    * samples, i.e., the samples are from separate and equal-sized lots.
    */
public static String getNextState(String currentState, String[] previousResults,String[] previousStates)
    {
        if (currentState == null)
        {
            throw new IllegalArgumentException("Current plan state must be specified.");
        }

        if (!currentState.equals(NORMAL_STATE) && !currentState.equals(REDUCED_STATE)
                && !currentState.equals(TIGHTENED_STATE))
        {
            throw new IllegalArgumentException("Invalid current plan state.");
        }

        if (previousResults == null)
        {
            throw new IllegalArgumentException("No previous results specified.");
        }

        String nextState = currentState;
        int index = -1;
        int count = 0;
        int acceptCount = 0;


        // the current plan state is normal
        if (currentState.equals(NORMAL_STATE))
        {
            // count how many normal results are the in the most
            // previous lots, i.e., within the last five or ten lots
            index = countConsecutiveStates(previousStates, NORMAL_STATE);

            // no previous normal results found
            if (index < 1)
            {
                return currentState;
            }
            // previous results within the last five lots are normal
            else if (index <= 5)
            {
                for (int i = 0; i < index; i++)
                {
                    // if two or more results within
                    // the last five lots are reject,
                    // switch to TIGHTENED
                    if (REJECT_OUTCOME.equals(previousResults[i]))
                    {
                        count++;
                    }
                }

                if (count >= 2)
                {
                    nextState = TIGHTENED_STATE;
                }
            }
            // previous results within the last ten lots are normal
            else
            {
                // two or more rejected plans within the
                // last five
                for (int i = 0; i < 5; i++)
                {
                    if (REJECT_OUTCOME.equals(previousResults[i]))
                    {
                        count++;
                    }
                }

                if (count >= 2)
                {
                    nextState = TIGHTENED_STATE;
                }
                // fewer than two rejected plans within the last five
                else
                {
                    // ten consecutive plans are accepted, switch to reduced
                    for (int i = 0; i < Math.min(index, 10); i++)
                    {
                        if (ACCEPT_OUTCOME.equals(previousResults[i]))
                        {
                            acceptCount++;
                        }
                    }

                    // Only a run of at least ten normal lots can reach ten accepts; only the last
                    // ten lots in the run are counted.
                    if (acceptCount == 10)
                    {
                        nextState = REDUCED_STATE;
                    }
                }
            }
        }
        // the current plan state is reduced
        else if (currentState.equals(REDUCED_STATE))
        {
            if (previousResults.length < 1)
            {
                return nextState;
            }
            // the last plan was rejected.
            // set plan state to normal
            else if (REJECT_OUTCOME.equals(previousResults[0]))
            {
                nextState = NORMAL_STATE;
            }
        }
        // the current plan state is tightened
        else if (currentState.equals(TIGHTENED_STATE))
        {
            index = countConsecutiveStates(previousStates, TIGHTENED_STATE);

            // Fewer than five consecutive tightened lots never changes the state.
            if (index < 5)
            {
                return currentState;
            }
            // there were exactly five tightened inspections
            else if (index == 5)
            {
                for (int i = 0; i < index; i++)
                {
                    if (ACCEPT_OUTCOME.equals(previousResults[i]))
                    {
                        count++;
                    }
                }
                // five consecutive accepted plans
                if (count == 5)
                {
                    nextState = NORMAL_STATE;
                }
            }
            else  // there were six or more tightened inspections
            {
                // the last plan was rejected, stop technique
                if (REJECT_OUTCOME.equals(previousResults[0]))
                {
                    nextState = DISCONTINUED_STATE;
                }
                // switch to normal
                else if (ACCEPT_OUTCOME.equals(previousResults[0]))
                {
                    // Returns to normal only when the last five results are all accepts.
                    for (int i = 0; i < 5; i++)
                    {
                        if (ACCEPT_OUTCOME.equals(previousResults[i]))
                        {
                            acceptCount++;
                        }
                    }

                    if (acceptCount == 5)
                    {
                        nextState = NORMAL_STATE;
                    }
                }
                // last result is neither accepted nor rejected
                else
                {
                    for (int i = 0; i < 5; i++)
                    {
                        if (TIGHTENED_STATE.equals(previousStates[i]))
                        {
                            count++;
                        }
                    }

                    if (count == 5)
                    {
                        nextState = DISCONTINUED_STATE;
                    }
                }
            }
        }
        return nextState;
    }



    /**
    * is the process deviation (standard deviation) acceptable for
    * the specified specification limits and acceptable quality levels
    * (applies when sigma is known)?
    */
public static boolean deviationOK(double[] AQLs, double[] limits,double sigma)
    {
        double Fsigma = -1.0;
        double MPSD = -1.0;

        if (AQLs == null || AQLs.length != 2)
        {
            throw new IllegalArgumentException("Invalid AQLs.");
        }

        if (limits == null || limits.length == 0)
        {
            throw new IllegalArgumentException("Invalid specification limits.");
        }

        // limits[0] is treated as the upper limit and limits[1] as the lower; a unilateral -1 in
        // limits[1] always passes this check.
        if (limits[1] > limits[0])
        {
            throw new IllegalArgumentException("Invalid specification limits.");
        }
        // if both acceptable quality levels are given, no maximum standard deviation.
        if ((AQLs[0] > 0.0) && (AQLs[1] > 0.0))
        {
            return true;
        }
        else
        {
            int aqlIndex = getAQLIndex(AQLs[0]);
            Fsigma = AnsiZ19SamplingPlan.pdMaximumStandardDeviations[aqlIndex];
            // maximum permissible standard deviation is Fsigma times
            // the difference between the upper and lower specification limits
            MPSD = Fsigma * (limits[0] - limits[1]);
            if (sigma > MPSD)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }

    /**
    * this is a generic function that gets an index into a tables
    * based on the lot size and inspection level.
    * A calculated lot size must be within a lot size
    * range to get the correct letter code.
    * the lot sizes are 2 to 8, 9 to 15, 16 to 25, 26 to 50,
    * 51 to 90, 91 to 150, 151 to 280, 281 to 400, 401 to 500,
    * 501 to 1200, 1201 to 3200, 3201 to 10000, 10001 to 35000,
    * 35001 to 150000, 150001 to 500000, and 500001 and over.
*/
private static int getCodeIndex(int lotSize,String level)
    {
        int row = 15;
        int aqlIndex = -1;
        int begin = -1;
        // If the upward scan finds no larger start, row stays 15, the open range 500001 and over.
        int end = 15;
        boolean increasing = true;

        if (lotSize < 2)
        {
            throw new IllegalArgumentException("Invalid lot size of " + new Integer(lotSize).toString());
        }

        // the index array represents the beginning table
        // entries for each theoretical lot range
        int[] indexArray = {2, 9, 16, 26, 51, 91, 151, 281, 401,
                            501, 1201, 3201, 10001, 35001,
                            150001, 500001
                           };

        // searching for a suitable lot size range index will be faster
        // in an increasing or decreasing manner.
        if (lotSize > indexArray[7])
        {
            begin = 8;
            end = 16;
            increasing = true;
        }
        else
        {
            begin = 7;
            end = -1;
            increasing = false;
        }

        if (increasing)
        {
            for (int i = begin; i < end; i++)
            {
                if (indexArray[i] > lotSize)
                {
                    // The row is the last range whose start does not exceed the lot size, e.g.
                    // 1000 stops at 1201 and picks row 9 (501 to 1200).
                    row = i - 1;
                    break;
                }
            }
        }
        else
        {
            for (int i = begin; i > end; i--)
            {
                // Downward scan picks the first start at or below the lot size, e.g. 30 picks row
                // 3 (26 to 50); lotSize >= 2 guarantees a match at index 0.
                if (indexArray[i] <= lotSize)
                {
                    row = i;
                    break;
                }
            }
        }
        // given the correct row (lot size table index), return
        // a table index based on the inspection level value
        if (level.equals(II_LEVEL))
        {
            aqlIndex = 3;
        }
        else if (level.equals(III_LEVEL))
        {
            aqlIndex = 4;
        }
        else if (level.equals(I_LEVEL))
        {
            aqlIndex = 2;
        }
        else if (level.equals(S3_LEVEL))
        {
            aqlIndex = 0;
        }
        else if (level.equals(S4_LEVEL))
        {
            aqlIndex = 1;
        }

        if (aqlIndex == -1)
        {
            throw new IllegalArgumentException("Invalid inspection level " + level);
        }

        // The letter-code table is indexed by lot-size row and inspection-level column, in the
        // order S3, S4, I, II, III.
        return AnsiZ19SamplingPlan.ppuLetterCodes[row][aqlIndex];
    }

    /**
    * count identical, consecutive states from the provided string array.
    */
private static int countConsecutiveStates(String[] array,String elem)
    {
        int index = 0;
        // there is no element to search for
        if ((elem == null) || (elem.length() == 0))
        {
            return -1;
        }
        // there are no states in the array
        else if ((array == null) || (array.length == 0))
        {
            return -1;
        }
        // the element to find is not the most recent in the array
        else if (!elem.equals(array[0]))
        {
            return -1;
        }

        // Counting stops at the first differing state, so only the unbroken run starting at
        // array[0] is counted.
        for (int i = 0; i < array.length; i++)
        {
            if (elem.equals(array[i]))
            {
                index = index + 1;
            }
            else
            {
                break;
            }
        }


        // After the array[0] check above, index is at least 1, so this throw is never reached.
        if (index == 0)
        {
            throw new IllegalArgumentException("State " + elem + " not found " +
                                               "in history of states.");
        }

        return index;
    }

    /**
    * get a column index for each possible acceptable quality
    * level value.  these are stored in an array to compact the
    * displays in the sampling plan tables.
    * AQL values can range from 0.1 to 10.0
    * Acceptable quality levels may be of the set
    * 0.1, 0.15, 0.25, 0.4, 0.65, 1, 1.5, 2.5, 4, 6.5, and 10
    */
private static int getAQLIndex(double AQL)
    {
        int aqlIndex = -1;
        // Both getSampleSize and the acceptability methods call this for AQLs[0], so a zero first
        // AQL is always rejected.
        if ((AQL < .1) || (AQL > 10.0))
        {
            throw new IllegalArgumentException("Invalid AQL of " + new Double(AQL).toString());
        }
        // AQL values can be 0.1, 0.15, 0.25, ..., 6.5, and 10.0.
        double[] aqlArray = {0.1, 0.15, 0.25, 0.4, 0.65, 1.0, 1.5,
                             2.5, 4.0, 6.5, 10.0
                            };
        // table column values
        for (int j = 0; j < aqlArray.length; j++)
        {
            if (AQL == aqlArray[j])
            {
                aqlIndex = j;
                break;
            }
        }

        if (aqlIndex == -1)
        {
            throw new IllegalArgumentException("No index found for an AQL of " + AQL);
        }
        return aqlIndex;

    }

    /**
    * get the lot acceptability assuming that the
    * standard deviation is not known, i.e., use Type
    * B sampling plans to get the acceptability of the
    * collected lot measurements.
    */
private static String getBAcceptability(String state, int codeIndex, double[] AQLs, double[] limits, double[] measurements)
    {
        String answer = REJECT_OUTCOME;
        double Q;

        int aqlIndex = getAQLIndex(AQLs[0]);
        // if there is a bilateral specification, there will be a second
        // aql index (i.e., M1 may be different from M2 ...)
        int aqlIndex2 = -1;
        if (AQLs[1] > 0.0)
        {
            aqlIndex2 = getAQLIndex(AQLs[1]);
        }

        int n = measurements.length; // number of measurements
        double sampleMean = Statistics.average(measurements);
        double sumMeasurements = sampleMean * n;
        double sumSquared = 0;
        for (int i = 0; i < n; i++)
        {
            sumSquared = sumSquared + (measurements[i] * measurements[i]);
        }

        // Corrected sum of squares, sum(x^2) - (sum x)^2 / n; for measurements 1, 2, 3 this is 14
        // - 36/3 = 2, so sigma is sqrt(2/2) = 1.
        double SS = sumSquared - ((sumMeasurements * sumMeasurements) / n);
        // Sample standard deviation with n - 1 in the denominator; a single measurement gives 0/0
        // and identical measurements give 0, making every Q below infinite or NaN.
        double sigma = Math.sqrt((SS / (n - 1)));

        // unilateral specification
        if ((limits[0] > 0.0) && (limits[1] == -1.0))
        {
            // limits[0] is the upper limit, so a mean above it gives a negative Q and rejects.
            Q = (limits[0] - sampleMean) / sigma;
            double kFactor = -1.0;

            if (state.equals(NORMAL_STATE))
            {
                // return the k factor
                kFactor = AnsiZ19SamplingPlan.ppdNormalUnknownK[aqlIndex][codeIndex][1];

            }
            else if (state.equals(TIGHTENED_STATE))
            {
                kFactor = AnsiZ19SamplingPlan.ppdTightenedUnknownK[aqlIndex][codeIndex][1];

            }
            else if (state.equals(REDUCED_STATE))
            {
                kFactor = AnsiZ19SamplingPlan.ppdReducedUnknownK[aqlIndex][codeIndex][1];
            }

            // Acceptance needs Q at or above k; equality accepts.
            if (Q >= kFactor)
            {
                answer = ACCEPT_OUTCOME;
            }
        }
        // bilateral specification
        else
        {
            if (!(limits[0] > 0.0) || !(limits[1] > 0.0))
            {
                throw new IllegalArgumentException("Invalid specification limits.");
            }

            // check for upper specification being less than lower
            if (limits[1] > limits[0])
            {
                throw new IllegalArgumentException("The upper specification limit of " +
                                                   new Double(limits[0]).toString() +
                                                   " must be less than the lower specification limit of " +
                                                   new Double(limits[1]).toString());
            }

            // Qu measures how far the mean sits below limits[0] and Ql how far above limits[1],
            // both in units of the sample standard deviation; a negative value is rejected by
            // getBLotPercentNonconforming.
            double Qu = (limits[0] - sampleMean) / sigma;
            double Ql = (sampleMean - limits[1]) / sigma;
            double Pu = getBLotPercentNonconforming(Qu, n);
            double Pl = getBLotPercentNonconforming(Ql, n);
            double Mu = -1.0;
            double Ml = -1.0;

            if (state.equals(NORMAL_STATE))
            {
                // return the m factor
                Mu = AnsiZ19SamplingPlan.ppdNormalUnknownM[aqlIndex][codeIndex][1];
                if (aqlIndex2 != -1)
                {
                    Ml = AnsiZ19SamplingPlan.ppdNormalUnknownM[aqlIndex2][codeIndex][1];
                }

            }
            else if (state.equals(TIGHTENED_STATE))
            {
                Mu = AnsiZ19SamplingPlan.ppdTightenedUnknownM[aqlIndex][codeIndex][1];
                if (aqlIndex2 != -1)
                {
                    Ml = AnsiZ19SamplingPlan.ppdTightenedUnknownM[aqlIndex2][codeIndex][1];
                }

            }
            else if (state.equals(REDUCED_STATE))
            {
                Mu = AnsiZ19SamplingPlan.ppdReducedUnknownM[aqlIndex][codeIndex][1];
                if (aqlIndex2 != -1)
                {
                    Ml = AnsiZ19SamplingPlan.ppdReducedUnknownM[aqlIndex2][codeIndex][1];
                }
            }

            // P is the combined estimated percent nonconforming beyond both limits.
            double P = Pu + Pl;
            // only one acceptability quality limit was entered or one was
            // entered that was non-zero
            if (Ml == -1.0)
            {
                if (P < Mu)
                {
                    answer = ACCEPT_OUTCOME;
                }
            }
            // different aqls for each inspection limit
            else if ((Pu < Mu) && (Pl < Ml) && (P < Math.max(Mu, Ml)))
            {
                answer = ACCEPT_OUTCOME;
            }

        }
        return answer;
    }

    /**
    * get the acceptability of a set of measurements, assuming
    * that a specification deviation is available (if not:  use
    * the type B tables).
    */
private static String getDAcceptability(String state, int codeIndex, double[] AQLs, double[] limits, double[] measurements,double sigma)
    {
        String answer = REJECT_OUTCOME;
        // find the appropriate AQL index for either single or dual specifications.

        int aqlIndex = getAQLIndex(AQLs[0]);
        // if there is a bilateral specification, there will be a second
        // aql index (i.e., M1 may be different from M2 ...)
        int aqlIndex2 = -1;
        if (AQLs[1] > 0.0)
        {
            aqlIndex2 = getAQLIndex(AQLs[1]);
        }

        int n = measurements.length; // number of measurements
        double sampleMean = Statistics.average(measurements);

        // One-sided (unilateral) specification
        // use the type D, single specification tables
        if ((limits[0] > 0.0) && (limits[1] == -1.0))
        {
            // upper specification limits[0]; a mean above it gives a negative Q and rejects
            double Q = (limits[0] - sampleMean) / sigma;

            double kFactor = -1.0;

            if (state.equals(NORMAL_STATE))
            {
                // return the k factor
                kFactor = AnsiZ19SamplingPlan.ppdNormalKnownK[aqlIndex][codeIndex][1];

            }
            else if (state.equals(TIGHTENED_STATE))
            {
                kFactor = AnsiZ19SamplingPlan.ppdTightenedKnownK[aqlIndex][codeIndex][1];

            }
            else if (state.equals(REDUCED_STATE))
            {
                kFactor = AnsiZ19SamplingPlan.ppdReducedKnownK[aqlIndex][codeIndex][1];
            }

            // Equality accepts, as in the Type B case.
            if (Q >= kFactor)
            {
                answer = ACCEPT_OUTCOME;
            }
        }
        // two-sided (bilateral) specification
        // use the type D, bilateral specification tables
        else
        {
            if (!(limits[0] > 0.0) || !(limits[1] > 0.0))
            {
                throw new IllegalArgumentException("Invalid specification limits.");
            }

            // check for upper specification being less than lower
            if (limits[1] > limits[0])
            {
                throw new IllegalArgumentException("The upper specification limit of " +
                                                   new Double(limits[0]).toString() +
                                                   " must be less than the lower specification limit of " +
                                                   new Double(limits[1]).toString());
            }

            double Mu = -1.0;
            double Ml = -1.0;

            if (state.equals(NORMAL_STATE))
            {
                // return the m factor
                Mu = AnsiZ19SamplingPlan.ppdNormalKnownM[aqlIndex][codeIndex][1];
                if (aqlIndex2 != -1)
                {
                    Ml = AnsiZ19SamplingPlan.ppdNormalKnownM[aqlIndex2][codeIndex][1];
                }

            }
            else if (state.equals(TIGHTENED_STATE))
            {
                Mu = AnsiZ19SamplingPlan.ppdTightenedKnownM[aqlIndex][codeIndex][1];
                if (aqlIndex2 != -1)
                {
                    Ml = AnsiZ19SamplingPlan.ppdTightenedKnownM[aqlIndex2][codeIndex][1];
                }

            }
            else if (state.equals(REDUCED_STATE))
            {
                Mu = AnsiZ19SamplingPlan.ppdReducedKnownM[aqlIndex][codeIndex][1];
                if (aqlIndex2 != -1)
                {
                    Ml = AnsiZ19SamplingPlan.ppdReducedKnownM[aqlIndex2][codeIndex][1];
                }

            }

            // Type D quality index is scaled by sqrt(n/(n-1)); for n = 5 that is sqrt(1.25), about
            // 1.118. n must be at least 2 or this divides by zero.
            double V = Math.sqrt((double) n / (n - 1));

            double Qu = (limits[0] - sampleMean) * V / sigma;
            double Ql = (sampleMean - limits[1]) * V / sigma;
            double Pu = getDLotPercentNonconforming(Qu);
            double Pl = getDLotPercentNonconforming(Ql);
            double P = Pu + Pl;
            // use single specification aql, even though measurements
            // are for bilaterally specified product

            // only one value of acceptable quality level was entered
            // (or the other one was zero)
            if (Ml == -1.0)
            {
                if (P < Mu)
                {
                    answer = ACCEPT_OUTCOME;
                }
            }
            // each inspection limit has a specified acceptable quality level associated
            // with it
            else if ((Pu < Mu) && (Pl < Ml) && (P < Math.max(Mu, Ml)))
            {
                answer = ACCEPT_OUTCOME;
            }

        }
        return answer;
    }



    /**
    * get percent defective, given quality index and sample size
    * by determining the correct table to search and rounding
    * the quality index to the nearest table row.  all sample sizes
    * must be table values within the range 3 to 200 inclusive.  the
    * quality index must not be negative; above 3.9 the last table row is used.
*/
private static double getBLotPercentNonconforming(double qualityIndex, int sampleSize)
    {
        double percent = -1;
        int column = -1;

        // guarantee that the quality index is in the correct range
        if (qualityIndex < 0.0)
        {
            throw new IllegalArgumentException("Invalid quality index of " +
                                               new Double(qualityIndex).toString());
        }
        else if ((sampleSize < 3) || (sampleSize > 200 ))
        {
            throw new IllegalArgumentException("Invalid sample size of " +
                                               new Integer(sampleSize).toString());
        }

        int[] codeIndexArray = {3, 4, 5, 7, 10, 15, 20, 25,
                                30, 35, 50, 75, 100, 150, 200
                               };
        // Only sample sizes that are exactly a table column are accepted; e.g. 12 lies within 3 to
        // 200 but still fails below.
        for (int i = 0; i < codeIndexArray.length; i++)
        {
            if (sampleSize == codeIndexArray[i])
            {
                column = i;
                break;
            }
        }

        if (column == -1)
        {
            throw new IllegalArgumentException("Invalid sample size of " +
                                               new Integer(sampleSize).toString());
        }

        double offset = 0.0;
        double increment = 0.01; // two digit precision
        long iRow = -1;

        // the quality index determines which
        // table should be used to search for the
        // correct value to retrieve.

        // quality index within [0.0, 0.3)
        if (qualityIndex < 0.3)
        {
            offset = 0.0;
            // Row is the distance into this band in steps of 0.01, rounded; e.g. a quality index
            // of 0.456 gives round(15.6) = 16 in tableB52.
            iRow = Math.round((qualityIndex - offset) / increment);
            // Rounding near the top of a band can step one past the last row, so the row is
            // clamped to the table end.
            iRow = (iRow >= AnsiZ19SamplingPlan.tableB51.length) ? AnsiZ19SamplingPlan.tableB51.length - 1 : iRow;
            percent = AnsiZ19SamplingPlan.tableB51[(int)iRow][column];

        }
        // quality index within [0.3, 0.7)
        else if (qualityIndex < 0.7)
        {
            offset = 0.3;
            iRow = Math.round((qualityIndex - offset) / increment);
            iRow = (iRow >= AnsiZ19SamplingPlan.tableB52.length) ? AnsiZ19SamplingPlan.tableB52.length - 1 : iRow;
            percent = AnsiZ19SamplingPlan.tableB52[(int)iRow][column];


        }
        // quality index within [0.7, 1.1)
        else if (qualityIndex < 1.1)
        {
            offset = 0.7;
            iRow = Math.round((qualityIndex - offset) / increment);
            iRow = (iRow >= AnsiZ19SamplingPlan.tableB53.length) ? AnsiZ19SamplingPlan.tableB53.length - 1 : iRow;
            percent = AnsiZ19SamplingPlan.tableB53[(int)iRow][column];
        }
        // quality index within [1.1, 1.5)
        else if (qualityIndex < 1.5)
        {
            offset = 1.1;
            iRow = Math.round((qualityIndex - offset) / increment);
            iRow = (iRow >= AnsiZ19SamplingPlan.tableB54.length) ? AnsiZ19SamplingPlan.tableB54.length - 1 : iRow;
            percent = AnsiZ19SamplingPlan.tableB54[(int)iRow][column];

        }
        // quality index within [1.5, 1.9)
        else if (qualityIndex < 1.9)
        {
            offset = 1.5;
            iRow = Math.round((qualityIndex - offset) / increment);
            iRow = (iRow >= AnsiZ19SamplingPlan.tableB55.length) ? AnsiZ19SamplingPlan.tableB55.length - 1 : iRow;
            percent = AnsiZ19SamplingPlan.tableB55[(int)iRow][column];

        }
        // quality index within [1.9, 2.3)
        else if (qualityIndex < 2.3)
        {
            offset = 1.9;
            iRow = Math.round((qualityIndex - offset) / increment);
            iRow = (iRow >= AnsiZ19SamplingPlan.tableB56.length) ? AnsiZ19SamplingPlan.tableB56.length - 1 : iRow;
            percent = AnsiZ19SamplingPlan.tableB56[(int)iRow][column];

        }
        // quality index within [2.3, 2.7)
        else if (qualityIndex < 2.7)
        {
            offset = 2.3;
            iRow = Math.round((qualityIndex - offset) / increment);
            iRow = (iRow >= AnsiZ19SamplingPlan.tableB57.length) ? AnsiZ19SamplingPlan.tableB57.length - 1 : iRow;
            percent = AnsiZ19SamplingPlan.tableB57[(int)iRow][column];

        }
        // quality index within [2.7, 3.1)
        else if (qualityIndex < 3.1)
        {
            offset = 2.7;
            iRow = Math.round( (qualityIndex-offset) / increment);
            iRow = (iRow >= AnsiZ19SamplingPlan.tableB58.length) ? AnsiZ19SamplingPlan.tableB58.length-1 : iRow;
            percent = AnsiZ19SamplingPlan.tableB58[(int)iRow][column];

        }
        // quality index within [3.1, 3.5)
        else if (qualityIndex < 3.5)
        {
            offset = 3.1;
            iRow = Math.round((qualityIndex - offset) / increment);
            iRow = (iRow >= AnsiZ19SamplingPlan.tableB59.length) ? AnsiZ19SamplingPlan.tableB59.length - 1 : iRow;
            percent = AnsiZ19SamplingPlan.tableB59[(int)iRow][column];

        }
        // quality index 3.5 and above
        else
        {
            offset = 3.5;
            iRow = Math.round((qualityIndex - offset) / increment);
            iRow = (iRow >= AnsiZ19SamplingPlan.tableB510.length) ? AnsiZ19SamplingPlan.tableB510.length - 1 : iRow;
            percent = AnsiZ19SamplingPlan.tableB510[(int)iRow][column];

        }
        return percent;
    }

    /**
    * version of getLotPercentNonconforming for D-type plans
    */
private static double getDLotPercentNonconforming(double qualityIndex)
    {
        long iRow = -1;
        double increment = 0.01;

        if (qualityIndex < 0.0)
        {
            throw new IllegalArgumentException("Invalid quality index of " +
                                               new Double(qualityIndex).toString());
        }
        else
        {
            // One table covers the whole range at 0.01 resolution; e.g. 1.234 rounds to row 123,
            // and rows past the table end are clamped to the last one.
            iRow = Math.round(qualityIndex / increment);
            iRow = (iRow >= AnsiZ19SamplingPlan.tableD5.length) ? AnsiZ19SamplingPlan.tableD5.length - 1 : iRow;
            return AnsiZ19SamplingPlan.tableD5[(int)iRow];
        }

    }

}
