package com.lorvetro.compatibility.apps.samplingplan;

/**
 * Static helpers for ANSI Z1.4 attribute sampling: sample sizes,
 * lot acceptability and switching between plan states.
 */

public class ANSI_Z14 {
    public static final String NORMAL_STATE = "NORMAL";
    public static final String REDUCED_STATE = "REDUCED";
    public static final String TIGHTENED_STATE = "TIGHTENED";
    public static final String DISCONTINUED_STATE = "DISCONTINUED";

    public static final String I_LEVEL = "I";
    public static final String II_LEVEL = "II";
    public static final String III_LEVEL = "III";
    public static final String S1_LEVEL = "S-1";
    public static final String S2_LEVEL = "S-2";
    public static final String S3_LEVEL = "S-3";
    public static final String S4_LEVEL = "S-4";

    public static final String TYPE_SINGLE = "SINGLE";
    public static final String TYPE_DOUBLE = "DOUBLE";
    public static final String TYPE_MULTIPLE = "MULTIPLE";

    public static final String ACCEPT_OUTCOME = "ACCEPT";
    public static final String REJECT_OUTCOME = "REJECT";
    public static final String RESAMPLE_OUTCOME = "RESAMPLE";

    public static final int MAXSTAGE_MULTIPLE = 7;
    public static final int MAXSTAGE_DOUBLE = 2;

    public static final double MIN_AQL = .01;
    public static final double MAX_AQL = 1000;

// Call this to get the appropriate sample size from the Z1.4 table...
    /**
     * Retrieve sample size for this lot.
     * @param state The current sampling plan state.
     * @param inspectionLevel The current inspection level.
     * @param AQL acceptable quality level.
     * @param lotSize The lot size.
     * @param planType Sampling plan type:
     * <li>SINGLE</li>
     * <li>DOUBLE</li>
     * <li>MULTIPLE</li>
     * @throws Exception If no sample size found for the given lot size
     * and AQL.
     */
    public static int getSampleSize(
        String state, String inspectionLevel, double AQL, int lotSize, String planType)
        throws Exception
    {
        ParamChecker.checkLotSize(lotSize);
        ParamChecker.checkAQL(AQL);
        ParamChecker.checkInspectionLevel(inspectionLevel);
        ParamChecker.checkPlanType(planType);
        ParamChecker.checkPlanState(state);

        // The code letter has to be resolved before any table access, because every plan table is
        // indexed first by AQL column and then by this code row.
        Object[] codes = getCodeLetter(inspectionLevel, lotSize);
        // Element 1 of the code-letter pair is the row index into the plan tables. Element 0 is
        // only the letter.
        int codeIndex = ((Integer)codes[1]).intValue();

        // The AQL must equal one of the table values exactly. A value inside the checked range but
        // not in the table still throws here.
        int aqlIndex = getAQLIndex(AQL);

        int sampleSize = 0;

        if (TYPE_SINGLE.equalsIgnoreCase(planType)) {
            if (NORMAL_STATE.equalsIgnoreCase(state))
                sampleSize = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][codeIndex][0];
            else if (REDUCED_STATE.equalsIgnoreCase(state))
                sampleSize = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
            else if (TIGHTENED_STATE.equalsIgnoreCase(state))
                sampleSize = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][codeIndex][0];
        }
        else if (TYPE_DOUBLE.equalsIgnoreCase(planType)) {
            if (NORMAL_STATE.equalsIgnoreCase(state)) {
                sampleSize = AnsiZ14SamplingPlan.normalDoubleSamplingPlans[aqlIndex][codeIndex][0];
                // A zero sample size in the double table means that cell has no double plan, so
                // the single plan's sample size is used instead. doDouble falls back to the single
                // plan's accept and reject numbers in the same case.
                if (sampleSize == 0)
                    sampleSize = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][codeIndex][0];
            }
            else if (REDUCED_STATE.equalsIgnoreCase(state)) {
                sampleSize = AnsiZ14SamplingPlan.reducedDoubleSamplingPlans[aqlIndex][codeIndex][0];
                if (sampleSize == 0)
                    sampleSize = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
            }
            else if (TIGHTENED_STATE.equalsIgnoreCase(state)) {
                sampleSize = AnsiZ14SamplingPlan.tightenedDoubleSamplingPlans[aqlIndex][codeIndex][0];
                if (sampleSize == 0)
                    sampleSize = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][codeIndex][0];
            }
        }
        else if (TYPE_MULTIPLE.equalsIgnoreCase(planType)) {
            if (NORMAL_STATE.equalsIgnoreCase(state)) {
                sampleSize = AnsiZ14SamplingPlan.normalMultipleSamplingPlans[aqlIndex][codeIndex][0];
                // A zero first entry marks an empty multiple-plan cell. The fallback helper then
                // picks between the single and double tables by AQL and code index.
                if (sampleSize == 0) {
                    // No multiple plan in this cell, so fall back
                    // to the single or double plan.
                    sampleSize = getMultipleNormalSampleSize(AQL, aqlIndex, codeIndex);
                }
            }
            else if (REDUCED_STATE.equalsIgnoreCase(state)) {
                sampleSize = AnsiZ14SamplingPlan.reducedMultipleSamplingPlans[aqlIndex][codeIndex][0];
                if (sampleSize == 0) {
                    sampleSize = getMultipleReducedSampleSize(AQL, aqlIndex, codeIndex);
                }
            }
            else if (TIGHTENED_STATE.equalsIgnoreCase(state)) {
                sampleSize = AnsiZ14SamplingPlan.tightenedMultipleSamplingPlans[aqlIndex][codeIndex][0];
                if (sampleSize == 0) {
                    sampleSize = getMultipleTightenedSampleSize(AQL, aqlIndex, codeIndex);
                }
            }
        }
        // A zero left after every table and fallback lookup means the table has no plan for this
        // AQL and code letter, so the lookup fails rather than returning a sample size of zero.
        if (sampleSize == 0)
            throw new Exception("No sample size found for lot size " + lotSize +
                " and AQL " + AQL + ".");
        // The result is capped at the lot size, so a table sample larger than the lot means
        // inspecting every unit. For example, a sample of 13 from a lot of 8 returns 8.
        return sampleSize >= lotSize ? lotSize: sampleSize;
    }
    

    /**
     * Call this to find out what state to go to next based upon the
     * outcomes of the previous lots.
     * @param currentPlanState The current plan state.
     * <br/>
     * This should be the string NORMAL_STATE, REDUCED_STATE or
     * TIGHTENED_STATE (each defined in this class)
     * <br/>
     * <br/>
     * @param outcomes Array of lot outcomes (ACCEPT_OUTCOME,
     * REJECT_OUTCOME, ...), most recent first.
     * <br/>
     * <br/>
     * @param states Array of plan states for each of the above
     * outcomes, following the same ordering.
     * <br/>
     * <code>0</code> references the most recent
     * state, and <code>[n-1]</code> references the oldest one.
     * <br/>
     *
     * @param defectsInSample The number of defects found in the last
     * sample.
     * @param sampleSizes Acceptance numbers; element 0 is compared
     * with the defects found while in the reduced state.
     *
     * @return new state.
     */
    public static String getNextState(
        String currentPlanState, String[] outcomes, String[] states,
        int defectsInSample, int[] sampleSizes)
    {
        // defectsInSample may not be negative. Zero is allowed.
        ParamChecker.checkDefectCount(defectsInSample, 0);
        ParamChecker.checkPlanState(currentPlanState);

        // outcomes and states are read in parallel by index, with index 0 the most recent, so both
        // must be non-empty and at least as long as the runs counted below.
        if (outcomes == null || outcomes.length == 0)
            throw new IllegalArgumentException(
                "Invalid array of outcomes: " + outcomes);

        if (states == null || states.length == 0)
            throw new IllegalArgumentException(
                "Invalid array of plan states: " + states);

        // By default, return the same state always.
        String newState = currentPlanState;
        // The NORMAL, TIGHTENED and REDUCED branches compare the state with equals, which is case
        // sensitive, while checkPlanState accepts any case. A state in another case therefore
        // passes the check and comes back unchanged.
        if ( NORMAL_STATE.equals(currentPlanState) ) {
            // The count covers only the unbroken run of NORMAL entries starting at states[0]. It
            // is -1 when states[0] is not NORMAL.
            int numConsecutiveNormals = countConsecutiveStates(
                states, NORMAL_STATE);
            if (numConsecutiveNormals < 1) {
                // outcomes or states has no NORMAL states.
                // Looks like an inconsistent state.
                // So don't change state.
                return currentPlanState;
            }
            else if (numConsecutiveNormals<=5) {
                int numRejects = 0;
                for (int i=0; i<numConsecutiveNormals; i++) {
                    if (REJECT_OUTCOME.equals(outcomes[i]))
                        ++numRejects;
                }
                // If there are 2 or more rejects among these
                // lots, then go from normal to tightened.
                if ( numRejects >= 2 ) {
                    newState = TIGHTENED_STATE;
                }
            }
            else {
                int numRejects = 0;
                // more than 5 consecutive normals.
                for (int i=0; i < 5; i++) {
                    if (REJECT_OUTCOME.equals(outcomes[i]))
                        ++numRejects;
                }
                if (numRejects >= 2) {
                    // 2 or more rejects in the last 5 lots.
                    // Then go from normal to tightened.
                    newState = TIGHTENED_STATE;
                }
                else {
                    int numAccepts = 0;
                    // Accepts are counted over the whole normal run, not just the last ten lots.
                    // The plan moves to reduced only when that count is exactly 10, so a run
                    // holding eleven or more accepts stays normal.
                    for (int i=0; i<numConsecutiveNormals; i++) {
                        if (ACCEPT_OUTCOME.equals(outcomes[i]))
                            ++numAccepts;
                    }
                    // If exactly 10 normal lots were accepted, then go
                    // from normal to reduced.
                    if (numAccepts == 10)
                        newState = REDUCED_STATE;
                }
            }
        }
        // State is currently TIGHTENED.
        else if ( TIGHTENED_STATE.equals(currentPlanState) ) {
            // The count is -1 if states[0] is not TIGHTENED, which falls into the keep-state
            // branch below.
            int numTighteneds = countConsecutiveStates(
                states, TIGHTENED_STATE);
            if (numTighteneds < 5)
                // Not yet enough lots have completed to make an
                // evaluation - so just keep the current state.
                newState = currentPlanState;
            else if (numTighteneds == 5) {
                // Look at the last 5 outcomes.
                // All should be accepts.
                int numAccepts = 0;
                // On exactly five tightened lots, all five of those outcomes must be accepts to
                // return to normal.
                for (int i=0; i<5; i++)
                    if (ACCEPT_OUTCOME.equals(outcomes[i]))
                        ++numAccepts;
                if (numAccepts == 5)
                    newState = NORMAL_STATE;
                else
                    // Inconsistent state. Don't change state.
                    newState = currentPlanState;
            }
            else {
                // Past five tightened lots, the most recent outcome alone decides whether to
                // discontinue. outcomes must hold at least five entries for the accept path.
                if (REJECT_OUTCOME.equals(outcomes[0]))
                    // A reject occurs: discontinue.
                    newState = DISCONTINUED_STATE;
                else if (ACCEPT_OUTCOME.equals(outcomes[0])) {
                    // Go back to normal if the last 5 lots
                    // were all accepted.
                    int numAccepts = 0;
                    for (int i=0; i<5; i++)
                        if (ACCEPT_OUTCOME.equals(outcomes[i]))
                            ++numAccepts;
                    if (numAccepts == 5)
                        newState = NORMAL_STATE;
                }
                // Neither accept nor reject: discontinue if the
                // last 5 lots were all tightened.
                else {
                    // states must hold at least five entries here, or this loop throws
                    // ArrayIndexOutOfBoundsException.
                    int numRecentTighteneds = 0;
                    for (int i=0; i<5; i++)
                        if (TIGHTENED_STATE.equals(states[i]))
                            ++numRecentTighteneds;
                    if (numRecentTighteneds == 5)
                        newState = DISCONTINUED_STATE;
                }
            }
        }
        else if ( REDUCED_STATE.equals(currentPlanState) ) {
            // Any reject among the successive reduced lots
            // sends the plan back to normal.
            int numRejects = 0;
            // Only the unbroken run of REDUCED entries at the front of states is examined. If
            // states[0] is not REDUCED the count is -1 and the loop does not run.
            int numSuccessiveReduceds = countConsecutiveStates(
                states, REDUCED_STATE);
            for (int i=0; i<numSuccessiveReduceds; i++)
                if (REJECT_OUTCOME.equals(outcomes[i]))
                    ++numRejects;
            
            if (numRejects > 0) {
                // There was a reject.
                newState = NORMAL_STATE;
            }
            else {
                // No rejects: go back to normal if the last sample
                // had more defects than the given acceptance number.
                if (defectsInSample > sampleSizes[0]) {
                    newState = NORMAL_STATE;
                }
            }
        }
        return newState;
    }
    
    /**
     * Call this to get the current status of the sample.
     * @param currentPlanState The current plan state.
     * This should be &quot;NORMAL&quot;, &quot;REDUCED&quot; or
     * &quot;TIGHTENED&quot;
     * <br/>
     * <br/>
     * <br/>
     * Should be a valid value returned by getNextState(...).
     * <br/>
     * <br/>
     * <br/>
     * @param inspectionLevel Should be one of S-1, S-2, S-3, S-4, I, II, or III, as specified in Z1.4
     * <br/>
     * <br/>
     *
     * @param AQL acceptable quality level. Needs to be one of the
     * values in the Z1.4 table.
     * <br/>
     * <br/>
     *
     * @param lotSize The rows in the Z1.4 tables group lot sizes
     * in defined ranges. Please refer to the Z1.4 standards
     * document for this information or take a look
     * at the implementation of {@link AnsiZ14SamplingPlan}.
     * <br/>
     * <br/>
     * Should be one of the individual lot sizes in the range
     * specified for one of the rows in the tables.
     * <br/>
     * <br/>
     *
     * @param planType A string which specifies if this is a
     * single, double or multiple plan:<br/>
     * <li>SINGLE</li>
     * <li>DOUBLE</li>
     * <li>MULTIPLE</li>
     * <br/>
     * <br/>
     *
     * @param stage The 1-based stage of the current sample taken.<br/>
     * This is the number of samples already taken, including
     * the one being inspected pre-incremented by 1.<br/>
     * So if the first sample is being inspected, then <br/>
     * stage==1.<br/>
     * If the second sample is being inspected, then<br/>
     * stage==2.<br/> And so on..<br/>
     * <br/>
     * <br/>
     *
     * @param defectCount The number of defects
     * counted in the current stage of this sample.
     * <br/>
     * <br/>
     *
     *
     * @return a handy array as follows.<br/>
     * Returns an array of objects.<br/>
     * [0] == one of the outcomes: &quot;ACCEPT&quot;,
     * &quot;REJECT&quot; or &quot;RESAMPLE&quot;.<br/>
     * [1] == an Integer in which the value is the acceptable number of
     * defects at the current sampling plan stage.<br/>
     * [2] == an Integer in which the value is the rejectable number
     * of defects at the current sampling plan stage.<br/>
     * For multiple plans, if [1] returns -1, then resampling is always needed.
     *
     */
    public static Object[] getLotAcceptability(
        String currentPlanState, String inspectionLevel, double AQL,
        int lotSize, String planType, int stage, int defectCount)
    {

        ParamChecker.checkPlanType(planType);
        ParamChecker.checkDefectCount(defectCount, 0);
        ParamChecker.checkAQL(AQL);
        // This runs after checkPlanType, so an unknown type is rejected there first. The stage
        // check only enforces the upper limit for the type: 1 for single, 2 for double, 7 for
        // multiple.
        ParamChecker.checkStage(stage, planType);
        ParamChecker.checkInspectionLevel(inspectionLevel);
        ParamChecker.checkLotSize(lotSize);
        ParamChecker.checkPlanState(currentPlanState);

        int aqlIndex = getAQLIndex(AQL);

        // result stays null only if no plan type matched, which the checks above prevent.
        Object[] result = null;

        Object[] codes = getCodeLetter(inspectionLevel, lotSize);
        // The codes are the y-indices in the table corresponding
        // to the code letter.
        int code = ((Integer)codes[1]).intValue();
        if (TYPE_SINGLE.equalsIgnoreCase(planType)) {
            result = doSingle(currentPlanState, code, aqlIndex, defectCount);
        }
         
        else if (TYPE_DOUBLE.equalsIgnoreCase(planType)) {
            result = doDouble(currentPlanState, stage, code, aqlIndex, defectCount);
        }
          
        else if (TYPE_MULTIPLE.equalsIgnoreCase(planType)) {
            result = doMultiple(currentPlanState, stage, code, aqlIndex, defectCount);
        }
        return result;
    }
    
    /**
     * This counts the number of consecutive strings matching the
     * 'elem' parameter and returns the count. <code>-1</code> is
     * returned here if the first state does not match 'elem'.
     */
    private static int countConsecutiveStates(String[] array, String elem)
    {
        if (elem == null || elem.length() == 0
            || array == null || array.length == 0)
            return -1;

        // A first entry that differs returns -1 at once, so callers can treat any count below 1 as
        // no current run.
        if (! elem.equals(array[0]))
            return -1;

        int index = 0;
        for (int i=0; i<array.length; i++) {
            if (elem.equals(array[i]))
                ++index;
            else
                break;
        }
        
        // Since array[0] matched above, index is at least 1 here and this throw cannot be reached.
        if (index == 0)
            throw new IllegalArgumentException(
                "State " + elem + " not found in history of states.");
        return index;
    }

    /**
     * Sample size for a normal multiple plan whose cell in the
     * multiple table is empty.
     */
    private static int getMultipleNormalSampleSize(
        double AQL, int aqlIndex, int codeIndex)
    {
        int sampleSize = 0;
        // The AQL thresholds pick the single table for low AQLs and the double table for higher
        // ones. Above 15, only code row 0 uses the single table.
        if (AQL < 10)
            sampleSize =
                AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][codeIndex][0];
        else if (AQL == 10 || AQL == 15)
            sampleSize =
                AnsiZ14SamplingPlan.normalDoubleSamplingPlans[aqlIndex][codeIndex][0];
        else if (codeIndex == 0)
            sampleSize =
                AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][codeIndex][0];
        else
            sampleSize =
                AnsiZ14SamplingPlan.normalDoubleSamplingPlans[aqlIndex][codeIndex][0];
        return sampleSize;
    }

    /**
     * Sample size for a tightened multiple plan whose cell in the
     * multiple table is empty.
     */
    private static int getMultipleTightenedSampleSize(double AQL,
        int aqlIndex, int codeIndex) {
        int sampleSize = 0;
        // The split mirrors the normal case, but the thresholds are shifted: below 15 uses the
        // single table, and 15 and 25 use the double table.
        if (AQL < 15)
            sampleSize =
                AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][codeIndex][0];
        else if (AQL == 15 || AQL == 25)
            sampleSize =
                AnsiZ14SamplingPlan.tightenedDoubleSamplingPlans[aqlIndex][codeIndex][0];
        else if (codeIndex == 0)
            sampleSize =
                AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][codeIndex][0];
        else
            sampleSize =
                AnsiZ14SamplingPlan.tightenedDoubleSamplingPlans[aqlIndex][codeIndex][0];
        return sampleSize;
    }

    /**
     * Sample size for a reduced multiple plan whose cell in the
     * multiple table is empty.
     */
    private static int getMultipleReducedSampleSize(double AQL,
        int aqlIndex, int codeIndex)
    {
        // Low AQLs only use the single plan table.
        if (AQL < 4)
            return AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
        int sampleSize = 0;
        // The first 2 code letters use the single plan table.
        if (AQL == 6.5) {
            // At AQL 6.5, code rows 0 and 1 use the single table and higher rows use the double
            // table.
            if (codeIndex < 2)
                sampleSize =
                    AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
            else
                sampleSize =
                    AnsiZ14SamplingPlan.reducedDoubleSamplingPlans[aqlIndex][codeIndex][0];
        }
        // The only representation is in the single plan table.
        else if (AQL == 650 || AQL == 1000)
            sampleSize =
                AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
        // The first 3 code letters use the single plan table,
        // the rest the double plan table.
        else {
            // Other AQLs from 4 upward use the single table for code rows 0 to 2 and the double
            // table from row 3 on.
            if (codeIndex < 3)
                sampleSize =
                    AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
            else
                sampleSize =
                    AnsiZ14SamplingPlan.reducedDoubleSamplingPlans[aqlIndex][codeIndex][0];
        }
        return sampleSize;
    }

    /**
     * When the planType == SINGLE:
     */
    private static Object[] doSingle(String currentPlanState, int code, int aqlIndex, int defectCount)
    {
        Object[] result = new Object[3];
        int accept = -1;
        int reject = -1;
        if (NORMAL_STATE.equalsIgnoreCase(currentPlanState)) {
            int[][] plans = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex];
            int[] plan = plans[code];
            accept = plan[1];
            // Normal and tightened single plans store only the accept number, so the reject number
            // is always one more and no defect count can fall between them.
            reject = accept+1;
            result[0] = defectCount <= accept? ACCEPT_OUTCOME: REJECT_OUTCOME;
        }
        else if (REDUCED_STATE.equalsIgnoreCase(currentPlanState)) {
            int[][] plans = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex];
            int[] plan = plans[code];
            accept = plan[1];
            // Reduced single plans store a separate reject number. A count strictly between accept
            // and reject is still accepted, since a single plan has no later stage.
            reject = plan[2];
            if (defectCount <= accept)
                result[0] = ACCEPT_OUTCOME;
            else if (defectCount >= reject)
                result[0] = REJECT_OUTCOME;
            else if (defectCount > accept && defectCount < reject)
                result[0] = ACCEPT_OUTCOME;
        }
        else if (TIGHTENED_STATE.equalsIgnoreCase(currentPlanState))
        {
            int[][] plans = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex];
            int[] plan = plans[code];
            accept = plan[1];
            reject = accept+1;
            result[0] = defectCount <= accept? ACCEPT_OUTCOME: REJECT_OUTCOME;
        }
        result[1] = new Integer(accept);
        result[2] = new Integer(reject);
        return result;
    }
    
    /**
     * When the planType == DOUBLE:
     */
    private static Object[] doDouble(String currentPlanState, int stage,
        int code, int aqlIndex, int defectCount)
    {
        Object[] result = new Object[3];
        int accept = -1;
        int reject = -1;
        if (NORMAL_STATE.equalsIgnoreCase(currentPlanState))
        {
            int[][] plans = AnsiZ14SamplingPlan.normalDoubleSamplingPlans[aqlIndex];
            int[] plan = plans[code];
            // When the double cell is empty, the single plan's numbers are used for both stages.
            // Stage 1 then never yields RESAMPLE, because reject is accept + 1.
            if (plan[0] == 0) {
                plan = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][code];
                accept = plan[1];
                reject = accept+1;
            }
            else {
                // Each double plan row is laid out as [sample, accept1, reject1, accept2, ...].
                // Stages other than 1 or 2 leave accept and reject at -1, which makes the outcome
                // REJECT for any count.
                if (stage == 1) {
                    accept = plan[1];
                    reject = plan[2];
                }
                else if (stage == 2) {
                    // At the final normal stage, reject is derived as accept + 1, which leaves no
                    // gap, so the plan must decide.
                    accept = plan[3];
                    reject = accept+1;
                }
            }
            if (stage == 1) {
                if (defectCount <= accept)
                    result[0] = ACCEPT_OUTCOME;
                else if (defectCount >= reject)
                    result[0] = REJECT_OUTCOME;
                else if (defectCount > accept && defectCount < reject)
                    result[0] = RESAMPLE_OUTCOME;
            }
                
            else if (stage == 2) {
                if (defectCount <= accept)
                    result[0] = ACCEPT_OUTCOME;
                else if (defectCount >= reject)
                    result[0] = REJECT_OUTCOME;
            }
        }
        else if (REDUCED_STATE.equalsIgnoreCase(currentPlanState)) {
            int[][] plans = AnsiZ14SamplingPlan.reducedDoubleSamplingPlans[aqlIndex];
            int[] plan = plans[code];
            if (plan[0] == 0) {
                plan = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][code];
                accept = plan[1];
                reject = plan[2];
            }
            else {
                if (stage == 1) {
                    accept = plan[1];
                    reject = plan[2];
                }
                else if (stage == 2) {
                    // Reduced double plans store their own stage-2 reject number. A count in the
                    // gap after stage 2 is accepted rather than resampled.
                    accept = plan[3];
                    reject = plan[4];
                }
            }
            if (stage == 1) {
                if (defectCount <= accept)
                    result[0] = ACCEPT_OUTCOME;
                else if (defectCount >= reject)
                    result[0] = REJECT_OUTCOME;
                else if (defectCount > accept && defectCount < reject)
                    result[0] = RESAMPLE_OUTCOME;
            }
            else if (stage == 2) {
                if (defectCount <= accept)
                    result[0] = ACCEPT_OUTCOME;
                else if (defectCount >= reject)
                    result[0] = REJECT_OUTCOME;
                else if (defectCount > accept && defectCount < reject)
                    result[0] = ACCEPT_OUTCOME;
            }
        }
        else if (TIGHTENED_STATE.equalsIgnoreCase(currentPlanState)) {
            int[][] plans = AnsiZ14SamplingPlan.tightenedDoubleSamplingPlans[aqlIndex];
            int[] plan = plans[code];
            if (plan[0] == 0) {
                plan = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][code];
                accept = plan[1];
                reject = accept+1;
            }
            else {
                if (stage == 1) {
                    accept = plan[1];
                    reject = plan[2];
                }
                else if (stage == 2) {
                    // Tightened stage 2 behaves like normal: reject is accept + 1, so the outcome
                    // is always ACCEPT or REJECT.
                    accept = plan[3];
                    reject = accept + 1;
                }
            }
            if (stage == 1) {
                if (defectCount <= accept)
                    result[0] = ACCEPT_OUTCOME;
                else if (defectCount >= reject)
                    result[0] = REJECT_OUTCOME;
                else if (defectCount > accept && defectCount < reject)
                    result[0] = RESAMPLE_OUTCOME;
            }
            else if (stage == 2) {
                if (defectCount <= accept)
                    result[0] = ACCEPT_OUTCOME;
                else if (defectCount >= reject)
                    result[0] = REJECT_OUTCOME;
                else if (defectCount > accept && defectCount < reject)
                    result[0] = ACCEPT_OUTCOME;
            }
        }
        result[1] = new Integer(accept);
        result[2] = new Integer(reject);
        return result;
    }
    
    /**
     * When the planType == MULTIPLE:
     */
    private static Object[] doMultiple(String currentPlanState, int stage,
        int code, int aqlIndex, int defectCount)
    {
        Object[] result = new Object[3];
        int[] acceptReject = getAcRePair(currentPlanState, aqlIndex, code, stage);
        int accept = acceptReject[0];
        int reject = acceptReject[1];
        
        // At stage 7 a count in the accept/reject gap is accepted, because no further stage
        // exists.
        if (stage == MAXSTAGE_MULTIPLE) {
            if (defectCount <= accept)
                result[0] = ACCEPT_OUTCOME;
            else if (defectCount >= reject)
                result[0] = REJECT_OUTCOME;
            else if (defectCount > accept && defectCount < reject)
                result[0] = ACCEPT_OUTCOME;
        }
        else {
            if (defectCount <= accept)
                result[0] = ACCEPT_OUTCOME;
            else if (defectCount >= reject)
                result[0] = REJECT_OUTCOME;
            else if (defectCount > accept && defectCount < reject)
                result[0] = RESAMPLE_OUTCOME;
        }
        // An accept number of -1 is treated as no decision possible yet, so RESAMPLE overrides
        // whatever the comparisons set. For example, with accept -1 and reject 2, a count of 0
        // becomes RESAMPLE instead of REJECT.
        if (accept == -1) result[0] = RESAMPLE_OUTCOME;
        result[1] = new Integer(accept);
        result[2] = new Integer(reject);
        return result;
    }
    
    /**
     * Returns the accept and reject numbers for the given stage of
     * a multiple plan. When the multiple table has no plan in this
     * cell, the single plan is used instead.
     */
    private static int[] getAcRePair(String currentState, int aqlIndex,
        int codeIndex, int stage)
    {
        int accept = -1;
        int reject = -1;
        if (NORMAL_STATE.equalsIgnoreCase(currentState))
        {
            int[][] plans = AnsiZ14SamplingPlan.normalMultipleSamplingPlans[aqlIndex];
            int[] plan = plans[codeIndex];
            // A zero first entry marks an empty multiple-plan cell. Every stage then gets the
            // single plan's accept and accept + 1, so the first stage always decides.
            if (plan[0] == 0) {
                plan = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][codeIndex];
                accept = plan[1];
                reject = accept + 1;
            }
            else {
                // Stage n reads accept from plan[2n-1] and reject from plan[2n]. For example,
                // stage 3 reads plan[5] and plan[6], so each multiple plan row needs 15 entries.
                if (stage == 1) {
                    accept = plan[1];
                    reject = plan[2];
                }
                else if (stage == 2) {
                    accept = plan[3];
                    reject = plan[4];
                }
                else if (stage == 3) {
                    accept = plan[5];
                    reject = plan[6];
                }
                else if (stage == 4) {
                    accept = plan[7];
                    reject = plan[8];
                }
                else if (stage == 5) {
                    accept = plan[9];
                    reject = plan[10];
                }
                else if (stage == 6) {
                    accept = plan[11];
                    reject = plan[12];
                }
                else if (stage == 7) {
                    accept = plan[13];
                    reject = plan[14];
                }
            }
        }
        else if (TIGHTENED_STATE.equalsIgnoreCase(currentState))
        {
            int[][] plans = AnsiZ14SamplingPlan.tightenedMultipleSamplingPlans[aqlIndex];
            int[] plan = plans[codeIndex];
            if (plan[0] == 0) {
                plan = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][codeIndex];
                accept = plan[1];
                reject = accept + 1;
            }
            else {
                if (stage == 1) {
                    accept = plan[1];
                    reject = plan[2];
                }
                else if (stage == 2) {
                    accept = plan[3];
                    reject = plan[4];
                }
                else if (stage == 3) {
                    accept = plan[5];
                    reject = plan[6];
                }
                else if (stage == 4) {
                    accept = plan[7];
                    reject = plan[8];
                }
                else if (stage == 5) {
                    accept = plan[9];
                    reject = plan[10];
                }
                else if (stage == 6) {
                    accept = plan[11];
                    reject = plan[12];
                }
                else if (stage == 7) {
                    accept = plan[13];
                    reject = plan[14];
                }
            }
        }
        else if (REDUCED_STATE.equalsIgnoreCase(currentState))
        {
            int[][] plans = AnsiZ14SamplingPlan.reducedMultipleSamplingPlans[aqlIndex];
            int[] plan = plans[codeIndex];
            if (plan[0] == 0) {
                // Reduced fallback takes the single plan's stored reject number rather than accept
                // + 1, matching doSingle for the reduced state.
                plan = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex];
                accept = plan[1];
                reject = plan[2];
            }
            else {
                if (stage == 1) {
                    accept = plan[1];
                    reject = plan[2];
                }
                else if (stage == 2) {
                    accept = plan[3];
                    reject = plan[4];
                }
                else if (stage == 3) {
                    accept = plan[5];
                    reject = plan[6];
                }
                else if (stage == 4) {
                    accept = plan[7];
                    reject = plan[8];
                }
                else if (stage == 5) {
                    accept = plan[9];
                    reject = plan[10];
                }
                else if (stage == 6) {
                    accept = plan[11];
                    reject = plan[12];
                }
                else if (stage == 7) {
                    accept = plan[13];
                    reject = plan[14];
                }
            }
        }
        // Both entries stay -1 for an unknown state or a stage outside 1 to 7.
        return new int[] {accept, reject};
    }

    /**
     * This calls the {@link AnsiZ14SamplingPlan} to get a letter
     * code for the sample size.
     * The letter code is a letter - 'A', 'B', ..., which is
     * looked up in the {@link AnsiZ14SamplingPlan}
     * to get the array index (y-index) for the
     * row in the table. This method returns BOTH
     * the letter and the index - in that order.
     *
     */
    private static Object[] getCodeLetter(
        String inspectionLevel, int lotSize)
    {
        int[][] lotSizes = AnsiZ14SamplingPlan.lotSizes;
        int row = -1;
        int index = -1;
        // Rows of lotSizes are [min, max] inclusive ranges, and the first matching range wins.
        for (index=0; index<lotSizes.length; index++) {
            int[] lotSizeRange = lotSizes[index];
            if (lotSize >= lotSizeRange[0]
                && lotSize <= lotSizeRange[1])
            {
                row = index;
                break;
            }
        }
        // Lot sizes outside every range use the last row.
        if (index == lotSizes.length && row == -1)
            row = index - 1;
        int code = -1;
        // LetterCodes columns are ordered S-1, S-2, S-3, S-4, I, II, III. Each entry is an index
        // into letterCodes and into the plan table rows.
        int[] letterCodeRow = AnsiZ14SamplingPlan.LetterCodes[row];
        if ("S-1".equals(inspectionLevel))
            code = letterCodeRow[0];
        else if ("S-2".equals(inspectionLevel))
            code = letterCodeRow[1];
        else if ("S-3".equals(inspectionLevel))
            code = letterCodeRow[2];
        else if ("S-4".equals(inspectionLevel))
            code = letterCodeRow[3];
        else if ("I".equals(inspectionLevel))
            code = letterCodeRow[4];
        else if ("II".equals(inspectionLevel))
            code = letterCodeRow[5];
        else if ("III".equals(inspectionLevel))
            code = letterCodeRow[6];
        if (code == -1)
            throw new IllegalArgumentException(
                "No sample size code letter found " +
                "for inspection level " + inspectionLevel +
                " and lot size " + lotSize + ".");
        // The pair is returned as [Character letter, Integer row index]. Callers use only element
        // 1.
        return new Object[] {
            new Character(AnsiZ14SamplingPlan.letterCodes[code]),
            new Integer(code) };
    }

    /**
     * Finds index (x-index) for the AQL passed in.
     */
    private static int getAQLIndex(double aql)
    {
        double[] AQLs = AnsiZ14SamplingPlan.defectsAQLs;
        int len = AnsiZ14SamplingPlan.defectsAQLs.length;
        int index = -1;
        for (int i=0; i<len; i++) {
            // The AQL has to match a table value exactly as a double. Any other value in range,
            // such as 0.3 when the table lacks it, throws here.
            if (aql == AQLs[i]) {
                index = i;
                break;
            }
        }
        if (index < 0)
            throw new IllegalArgumentException(
                "AQL " + aql + " is not in the Z1.4 specification.");
        return index;
    }

    /**
     * Just do some param checking for each of the methods here.
     * These are followed consistently in each of the methods here
     * so that if any invalid param is detected, then an exception
     * will be thrown.
     */
    private static class ParamChecker {
        static void checkLotSize(int lotSize)
        {
            // Lot sizes below 2 are rejected before any table lookup. There is no upper bound
            // here, because getCodeLetter maps oversize lots to the last row.
            if (lotSize < 2)
                throw new IllegalArgumentException(
                    "Invalid lot size " + lotSize +
                    ". Please specify a lot size of at least 2.");
        }

        static void checkInspectionLevel(String inspectionLevel)
        {
            if (inspectionLevel == null || inspectionLevel.length() == 0)
                throw new IllegalArgumentException(
                    "Invalid inspection level " + inspectionLevel);
            // Only the hyphenated forms are accepted, and the match is case sensitive.
            if (! (
                "S-1".equals(inspectionLevel)
                || "S-2".equals(inspectionLevel)
                || "S-3".equals(inspectionLevel)
                || "S-4".equals(inspectionLevel)
                || "I".equals(inspectionLevel)
                || "II".equals(inspectionLevel)
                || "III".equals(inspectionLevel)
                ))
                throw new IllegalArgumentException(
                    "Inspection level " + inspectionLevel + " not found.");
        }

        static void checkStage(int stage, String planType)
        {
            int stageLimit = 0;
            // The plan type is compared case sensitively here, unlike checkPlanType, so a
            // lowercase type passes the first check and fails this one.
            if (TYPE_DOUBLE.equals(planType))
                stageLimit = MAXSTAGE_DOUBLE;
            else if (TYPE_MULTIPLE.equals(planType))
                stageLimit = MAXSTAGE_MULTIPLE;
            else if (TYPE_SINGLE.equals(planType))
                stageLimit = 1;
            else
                throw new IllegalArgumentException(
                    "Invalid plan type: " + planType);
            // Only the upper bound is checked, so zero or negative stages pass and produce -1
            // accept and reject numbers later.
            if (stage > stageLimit)
                throw new IllegalArgumentException(
                    "Invalid stage: " + stage);
        }

        static void checkDefectCount(int defectCount, int validCount)
        {
            if (defectCount < validCount)
                throw new IllegalArgumentException(
                    "Defect count must be at least " + validCount);
        }

        static void checkAQL(double AQL)
        {
            // This range check is coarser than getAQLIndex, which also requires an exact table
            // value.
            if (AQL < MIN_AQL || AQL > MAX_AQL)
                throw new IllegalArgumentException(
                    "Invalid AQL " + AQL + ". " +
                    "Please specify an AQL between " + MIN_AQL + " and " +
                    MAX_AQL);
        }

        static void checkPlanState(String state)
        {
            if (! (
                NORMAL_STATE.equalsIgnoreCase(state)
                || REDUCED_STATE.equalsIgnoreCase(state)
                || TIGHTENED_STATE.equalsIgnoreCase(state)))
                throw new IllegalArgumentException(
                    "Invalid plan state " + state);
        }

        static void checkPlanType(String type)
        {
            if (! (
                TYPE_SINGLE.equalsIgnoreCase(type)
                || TYPE_DOUBLE.equalsIgnoreCase(type)
                || TYPE_MULTIPLE.equalsIgnoreCase(type)))
                throw new IllegalArgumentException(
                    "Invalid plan type " + type);
        }
    }

}
