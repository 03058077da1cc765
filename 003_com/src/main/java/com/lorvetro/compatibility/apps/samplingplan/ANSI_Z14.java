/*
 * Computes inspection sample sizes, lot acceptance outcomes and switches between normal, reduced
 * and tightened inspection from the plan tables in AnsiZ14SamplingPlan, following ANSI/ASQ Z1.4.
 * Each public method first validates its arguments through the nested ParamChecker. Lot size and
 * inspection level then become a code-letter index via getCodeLetter, and the AQL becomes a table
 * index via getAQLIndex; the pair selects one plan entry in the table for the given state and plan
 * type. getLotAcceptability hands that entry to doSingle, doDouble or doMultiple, while
 * getNextState decides state changes from histories the caller keeps, newest first. The class
 * holds only constant fields.
 */
package com.lorvetro.compatibility.apps.samplingplan;

/**
 * Utility class to determine the sample size for lot inspection according
 * to the rules expressed in the ANSI / ASQC Z1.4 standard. This class
 * refers to a set of other entities (data arrays, parameter checker)
 * to perform its calculations.
 */
public class ANSI_Z14{

    /**
     * The three plan states that checkPlanState accepts, in any letter case, and that select the
     * normal, reduced or tightened tables. DISCONTINUED_STATE is only produced as a result of
     * getNextState; passing it back into any method here fails validation.
     */
    public static final String NORMAL_STATE = "NORMAL";
    public static final String REDUCED_STATE = "REDUCED";
    public static final String TIGHTENED_STATE = "TIGHTENED";
    public static final String DISCONTINUED_STATE = "DISCONTINUED";
    
    /**
     * Inspection levels are matched exactly, letter case included, by checkInspectionLevel and
     * getCodeLetter. Each level picks one column of the code-letter row for a lot size. Both
     * methods compare the S-levels against string literals spelled the same as these constants, so
     * changing a constant's spelling alone won't change what is accepted.
     */
    public static final String I_LEVEL = "I";
    public static final String II_LEVEL = "II";
    public static final String III_LEVEL = "III";
    public static final String S1_LEVEL = "S-1";
    public static final String S2_LEVEL = "S-2";
    public static final String S3_LEVEL = "S-3";
    public static final String S4_LEVEL = "S-4";
    
    /**
     * Table choice in getSampleSize and getLotAcceptability compares plan types ignoring case.
     * ParamChecker.checkStage compares them exactly, so getLotAcceptability only works with these
     * upper-case spellings.
     */
    public static final String TYPE_SINGLE = "SINGLE";
    public static final String TYPE_DOUBLE = "DOUBLE";
    public static final String TYPE_MULTIPLE = "MULTIPLE";
        
    /**
     * Outcome strings placed in element 0 of the array that getLotAcceptability returns.
     * getNextState reads only ACCEPT_OUTCOME and REJECT_OUTCOME from the caller's outcome history;
     * any other entry there, such as RESAMPLE_OUTCOME, counts as neither an acceptance nor a
     * rejection.
     */
    public static final String ACCEPT_OUTCOME = "ACCEPT";
    public static final String REJECT_OUTCOME = "REJECT";
    public static final String RESAMPLE_OUTCOME = "RESAMPLE";
        
    /**
     * Highest stage checkStage allows for each plan type; single plans are limited to 1 inside
     * checkStage itself. doMultiple tests for stage 7 as a literal rather than through
     * MAXSTAGE_MULTIPLE, and getAcRePair reads stages 1 to 7, so these three places must change
     * together.
     */
    public static final int MAXSTAGE_MULTIPLE = 7;
    public static final int MAXSTAGE_DOUBLE = 2;
    
    /**
     * Inclusive AQL bounds used by checkAQL. An AQL inside these bounds is still rejected later by
     * getAQLIndex unless it equals one of the table's AQL values exactly.
     */
    public static final double MIN_AQL = 0.010;
    public static final double MAX_AQL = 1000;
    
    // Inner class to check method parameters
    private static class ParamChecker{
        /**
         * Lot sizes below 2 are rejected. There is no upper bound here, because getCodeLetter maps
         * a lot size that matches none of its ranges onto the last row.
         */
        static void checkLotSize (int lotSize){
            if (lotSize < 2){
                throw new IllegalArgumentException ("Invalid lot size " + lotSize + ". " +
                "Please specify a lot size of at least 2.");
            }
        }
        
        /**
         * Null and empty strings are rejected first, so the equals calls below never run on null.
         * The match is case-sensitive: "ii" or "s-1" fail with the "not found" message.
         */
        static void checkInspectionLevel (String inspectionLevel){
            if (inspectionLevel == null || inspectionLevel.length() == 0){
                throw new IllegalArgumentException("Invalid inspection level " + inspectionLevel);
            }
            if (!(inspectionLevel.equals("S-1") ||
            inspectionLevel.equals("S-2") ||
            inspectionLevel.equals("S-3") ||
            inspectionLevel.equals("S-4") ||
            inspectionLevel.equals(I_LEVEL) ||
            inspectionLevel.equals(II_LEVEL) ||
            inspectionLevel.equals(III_LEVEL))){
                throw new IllegalArgumentException ("Inspection level " + inspectionLevel + " not found.");
            }
        }
        
        /**
         * Only an upper bound is checked. Example: type DOUBLE with stage 3 gives stageLimit 2 and
         * throws, while stage 2 passes. The plan type is compared case-sensitively here, so
         * "double" throws "Invalid plan type" even though checkPlanType accepts it.
         */
        static void checkStage (int stg, String planType){
            int stageLimit = 0;
            if (TYPE_DOUBLE.equals(planType)){
                stageLimit = MAXSTAGE_DOUBLE;
            }else if (TYPE_MULTIPLE.equals(planType)){
                stageLimit = MAXSTAGE_MULTIPLE;
            }else if (TYPE_SINGLE.equals(planType)){
                stageLimit = 1;
            }else{
                throw new IllegalArgumentException ("Invalid plan type: " + planType);
            }
            if (stg > stageLimit){
                throw new IllegalArgumentException("Invalid stage: " + stg);
            }
        }
        
        /**
         * validCount is an inclusive minimum. Every caller in this class passes 0, so only
         * negative defect counts are rejected.
         */
        static void checkDefectCount (int defectCount, int validCount){
            if (defectCount < validCount){
                throw new IllegalArgumentException("Defect count must be at least " + validCount);
            }
        }
        
        /**
         * Both comparisons are inclusive, so 0.010 and 1000 pass. Whether the value is an actual
         * table entry is left to getAQLIndex.
         */
        static void checkAQL (double AQL){
            if (AQL < MIN_AQL || AQL > MAX_AQL){
                throw new IllegalArgumentException("Invalid AQL " + AQL + ". " +
                "Please specify an AQL between " + MIN_AQL + " and " + MAX_AQL);
            }
        }
        
        /**
         * equalsIgnoreCase returns false for a null argument, so a null state fails every test and
         * throws. "normal" passes as well as "NORMAL", but DISCONTINUED is not an accepted input
         * state.
         */
        static void checkPlanState (String state){
            if (!(NORMAL_STATE.equalsIgnoreCase (state) ||
            REDUCED_STATE.equalsIgnoreCase(state) ||
            TIGHTENED_STATE.equalsIgnoreCase(state))){
                throw new IllegalArgumentException("Invalid plan state " + state);
            }
        }
        
        /**
         * Same case-insensitive test as checkPlanState, with null likewise rejected. Stricter,
         * exact-case checking happens in checkStage for the callers that use it.
         */
        static void checkPlanType (String type){
            if (!(TYPE_SINGLE.equalsIgnoreCase(type) ||
            TYPE_DOUBLE.equalsIgnoreCase(type) ||
            TYPE_MULTIPLE.equalsIgnoreCase(type))){
                throw new IllegalArgumentException("Invalid plan type " + type);
            }
        }
    }
    
    /** Return the sample size for given parameters.
    * @param state The state of the plan (normal, reduced, tightened).
    * @param inspectionLevel The inspection level for this plan.
    * @param lotSize The size of the sampled lot.
    * @param AQL The acceptance quality level for this batch (in percent).
    * @param sPlanType The type of plan (single, double, multiple).
    */
    public static int getSampleSize(String state,
                                    String inspectionLevel,
                                    double AQL,
                                    int lotSize,
                                    String sPlanType)
    throws Exception{
        
        // Every argument is validated before any table lookup. An AQL inside the allowed range
        // that isn't one of the table values still throws from getAQLIndex below, and an
        // inspection level is checked here because getCodeLetter does not check it.
        ParamChecker.checkLotSize(lotSize);
        ParamChecker.checkAQL(AQL);
        ParamChecker.checkInspectionLevel(inspectionLevel);
        ParamChecker.checkPlanType(sPlanType);
        ParamChecker.checkPlanState(state);
        
        // Only element 1, the integer code index, is used; the letter in element 0 is ignored. The
        // AQL index and the code index together address one plan entry, and element 0 of that
        // entry is the sample size.
        Object[] codes = getCodeLetter(inspectionLevel, lotSize);
        int codeIndex = ((Integer)codes[1]).intValue();
        int aqlIndex = getAQLIndex(AQL);
        
        // Zero means "no plan": each table branch below tests the size it read for 0 before
        // falling back to another table. If no branch or fallback yields a size, the 0 survives to
        // the check after the branches.
        int sampleSize = 0;
        if (TYPE_SINGLE.equalsIgnoreCase(sPlanType)){
            if (NORMAL_STATE.equalsIgnoreCase(state)){
                sampleSize = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][codeIndex][0];
                }else if (REDUCED_STATE.equalsIgnoreCase(state)){
                    sampleSize = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
                    }else if (TIGHTENED_STATE.equalsIgnoreCase(state)){
                        sampleSize = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][codeIndex][0];
                    }
                }else if (TYPE_DOUBLE.equalsIgnoreCase(sPlanType)){
                    if (NORMAL_STATE.equalsIgnoreCase(state)){
                        // When the double plan's size is 0, the double branches use the single
                        // plan for the same state, AQL and code letter. The single entry's size
                        // then stands for the whole plan.
                        sampleSize = AnsiZ14SamplingPlan.normalDoubleSamplingPlans[aqlIndex][codeIndex][0];
                        if (sampleSize == 0){ // Determine on the basis of single plan
                            sampleSize = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][codeIndex][0];
                        }
                        }else if (REDUCED_STATE.equalsIgnoreCase(state)){
                            sampleSize = AnsiZ14SamplingPlan.reducedDoubleSamplingPlans[aqlIndex][codeIndex][0];
                            if (sampleSize == 0){ // Determine on the basis of single plan
                                sampleSize = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
                            }
                            
                            }else if (TIGHTENED_STATE.equalsIgnoreCase(state)){
                                sampleSize = AnsiZ14SamplingPlan.tightenedDoubleSamplingPlans[aqlIndex][codeIndex][0];
                                if (sampleSize == 0){ // Determine on the basis of single plan
                                    sampleSize = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][codeIndex][0];
                                }
                            }
                        }else if (TYPE_MULTIPLE.equalsIgnoreCase(sPlanType)){
                            if (NORMAL_STATE.equalsIgnoreCase(state)){
                                // A missing multiple plan is resolved by
                                // getMultipleNormalSampleSize, which picks the single or the
                                // double table from the AQL and code index. For example, normal
                                // inspection at AQL 10.0 reads the normal double table.
                                sampleSize = AnsiZ14SamplingPlan.normalMultipleSamplingPlans[aqlIndex][codeIndex][0];
                                if (sampleSize == 0){ // Determine on the basis of single or double plan
                                    sampleSize = getMultipleNormalSampleSize(AQL, aqlIndex, codeIndex);
                                }
                                }else if (REDUCED_STATE.equalsIgnoreCase(state)){
                                    // Reduced multiple plans fall back through
                                    // getMultipleReducedSampleSize, whose AQL thresholds differ
                                    // from the normal and tightened variants.
                                    sampleSize = AnsiZ14SamplingPlan.reducedMultipleSamplingPlans[aqlIndex][codeIndex][0];
                                    if (sampleSize == 0){ // Determine on the basis of single or double plan
                                        sampleSize = getMultipleReducedSampleSize(AQL, aqlIndex, codeIndex);
                                    }
                                    
                                    }else if (TIGHTENED_STATE.equalsIgnoreCase(state)){
                                        // Tightened multiple plans fall back through
                                        // getMultipleTightenedSampleSize, which moves the
                                        // single/double boundary up: AQL 10 uses the single table
                                        // here but the double table under normal inspection.
                                        sampleSize = AnsiZ14SamplingPlan.tightenedMultipleSamplingPlans[aqlIndex][codeIndex][0];
                                        if (sampleSize == 0){ // Determine on the basis of single or double plan
                                            sampleSize = getMultipleTightenedSampleSize(AQL, aqlIndex, codeIndex);
                                        }
                                    }
                                }
                                
                                // Thrown as a plain checked Exception, unlike the
                                // IllegalArgumentExceptions from validation, when neither the
                                // chosen entry nor its fallback holds a size. This happens when a
                                // fallback table also has 0 for this AQL and code letter.
                                if (sampleSize == 0){
                                    throw new Exception("No sample size found for lot size "+lotSize+
                                    " and AQL "+AQL+".");
                                }
                
                // Caps the sample at the lot size. A lot of 10 whose table size is 13 returns 10,
                // so the whole lot is inspected; a table size of 8 for the same lot returns 8.
                return (sampleSize >= lotSize) ? lotSize : sampleSize;
            }
            
            
            /** Returns the state the next plan should run into based on specified parameters.
            * @param currentState The current state of the plan samples are taken from.
            * @param outcomes The array of outcomes for past samples.
            * @param states The array of past plan states.
            * @param defectCount The number of defects on the last sample.
            * @param acRe the accept/reject values from which the new state will be derived.
            * @see #ACCEPT_OUTCOME
            * @see #REJECT_OUTCOME
            *@see #NORMAL_STATE
            *@see #REDUCED_STATE
            *@see #TIGHTENED_STATE
            *@see #DISCONTINUED_STATE
            */
            public static String getNextState(String currentState,
            String[] outcomes,
            String[] states,
            int defectCount,
            int[] acRe){
                // defectCount and acRe are read only in the reduced branch. The state check
                // ignores case, but the branches below compare with equals, so a lower-case state
                // such as "normal" passes validation, matches no branch and is returned unchanged.
                ParamChecker.checkDefectCount(defectCount, 0);
                ParamChecker.checkPlanState(currentState);
                // Both histories must be non-empty. Index 0 of each is taken as the most recent
                // lot throughout: countConsecutiveStates counts from index 0, and the tightened
                // branch reads outcomes[0] as the last outcome.
                if (outcomes == null || outcomes.length == 0){
                    throw new IllegalArgumentException("Invalid array of outcomes: " + outcomes);
                }
                if (states == null || states.length == 0){
                    throw new IllegalArgumentException("Invalid array of plan states: " + states);
                }
                // Each branch below either returns early with the current state or overwrites
                // nextState only when its switching rule fires.
                String nextState = currentState; // By default, don't change plan state.
                if (NORMAL_STATE.equals(currentState)){
                    // Normal to reduced or tightened
                    int index = countConsecutiveStates(states, NORMAL_STATE); // Count consecutive normal
                    // plan states
                    if (index < 1){ // No consecutive normal plan states, don't
                        // change state.
                        return currentState;
                    }else if (index <= 5){ // At most 5 successive samples have been collected
                        // Covers one to five consecutive normal lots: two or more rejections among
                        // them switch to tightened. Example: states N,N,N,T and outcomes R,A,R
                        // give index 3 and rejectCount 2, so the result is TIGHTENED. The loop
                        // reads outcomes[0] to outcomes[index-1], so the outcome history must be
                        // at least as long as the normal run counted from states.
                        int rejectCount = 0;
                        for (int i=0; i<index; i++){
                            if (REJECT_OUTCOME.equals(outcomes[i])){
                                rejectCount++;
                            }
                        }
                        if (rejectCount >= 2){
                            nextState = TIGHTENED_STATE;
                        }
                    }else{ // More than 5 successive samples have been collected.
                        // With more than five consecutive normal lots, only the five latest
                        // outcomes are checked for rejections; older rejections in the run no
                        // longer push toward tightened.
                        int rejectCount = 0;
                        for (int i=0; i<5; i++){
                            if (REJECT_OUTCOME.equals(outcomes[i])){
                                rejectCount++;
                            }
                        }
                        if (rejectCount >= 2){
                            nextState = TIGHTENED_STATE;
                        }else{ // We must wait to collect 10 successive samples
                            // in normal state; otherwise the plan state can't change.
                            int acceptCount = 0;
                            // Counts accepts over the last 10 lots of the normal run; the switch
                            // needs all 10 accepted.
                            for (int i=0; i<Math.min(index, 10); i++){
                                // Because the loop stops at Math.min(index, 10), acceptCount can
                                // only reach 10 when index is at least 10.
                                if (ACCEPT_OUTCOME.equals(outcomes[i])){
                                    acceptCount++;
                                }
                            }
                            // Example: index 12 with ACCEPT in outcomes[0] through outcomes[9]
                            // gives acceptCount 10, so the result is REDUCED. With index 7 and
                            // every outcome accepted, only 7 are counted and the state stays
                            // NORMAL.
                            if (acceptCount == 10){
                                nextState = REDUCED_STATE; // If 10 successive samples were accepted,
                                // keep going with reduced plan.
                            }
                        }
                    }
                    }else if (TIGHTENED_STATE.equals(currentState)){
                        // Tightened to normal or discontinued
                        int count = countConsecutiveStates(states, TIGHTENED_STATE);
                        // countConsecutiveStates returns -1 when states[0] isn't tightened, and
                        // that also lands here, so the state is kept.
                        if (count < 5){// Less than five successive tightened plans, no change.
                            return currentState;
                        }else if (count == 5){ // Exactly 5 successive tightened plans with no rejection =>
                            // return to normal. Also, if the last outcome is rejected, don't change state.
                            int acceptCount = 0;
                            // Exactly five tightened lots: all five latest outcomes must be
                            // accepted. Example: A,A,R,A,A gives acceptCount 4, so the state stays
                            // TIGHTENED.
                            for (int i=0; i<5; i++){
                                if (ACCEPT_OUTCOME.equals(outcomes[i])){
                                    acceptCount++;
                                }
                            }
                            if (acceptCount == 5){
                                nextState = NORMAL_STATE;
                            }
                        }else if (REJECT_OUTCOME.equals(outcomes[0])){
                            nextState = DISCONTINUED_STATE;
                        }else if (ACCEPT_OUTCOME.equals(outcomes[0])){
                            // Example: a run of 7 tightened lots with outcomes A,A,A,A,A,R returns
                            // NORMAL, because only the first five entries are read. A,R,A,A,A
                            // keeps TIGHTENED.
                            int acceptCount = 0;
                            for (int i=0; i<5; i++){
                                if (ACCEPT_OUTCOME.equals(outcomes[i])){
                                    acceptCount++;
                                }
                            }
                            if (acceptCount == 5){
                                nextState = NORMAL_STATE;
                            }
                        }else{ // Discontinue if the last 5 plan states are all tightened.
                            // Reached when outcomes[0] is neither ACCEPT nor REJECT, for example
                            // RESAMPLE or null. This branch compares states[0] to states[4] rather
                            // than outcomes.
                            int stateCount = 0;
                            for (int i=0; i<5; i++){
                                if (TIGHTENED_STATE.equals(states[i])){
                                    stateCount++;
                                }
                            }
                            if (stateCount == 5){
                                nextState = DISCONTINUED_STATE;
                            }
                        }
                        }else if (REDUCED_STATE.equals(currentState)){
                            // Reduced to normal or back to reduced in normal conditions
                            int rejectCount = 0;
                            // count is -1 when states[0] isn't reduced, and the loop then doesn't
                            // run. Example: states R,R,N with outcomes A,R,A give count 2 and
                            // rejectCount 1, so the result is NORMAL; a rejection at outcomes[2]
                            // would not count.
                            int count = countConsecutiveStates(states, REDUCED_STATE);
                            for (int i=0; i<count; i++){// Only check outcomes of the consecutive
                                if (REJECT_OUTCOME.equals(outcomes[i])){
                                    rejectCount++;
                                }
                            }
                            // Without a rejection, acRe[0] is compared as the accept number, like
                            // element 1 of getLotAcceptability's result. Example: acRe[0] of 1
                            // with defectCount 2 gives NORMAL, while defectCount 1 keeps REDUCED.
                            // acRe is dereferenced only on this path.
                            if (rejectCount > 0){ // A rejection in reduced state
                                // makes the plan go back to normal.
                                nextState = NORMAL_STATE;
                            }else if (defectCount > acRe[0]){ // Defect count is greater than the number of defects
                                // accepted in reduced condition; make the plan switch to normal mode.
                                nextState = NORMAL_STATE;
                            }
                        }
                        // The possible transitions are normal to tightened or reduced, tightened
                        // to normal or discontinued, and reduced to normal. No path goes from
                        // reduced directly to tightened.
                        return nextState;
                    }
                    
                    /** This generic method returns a reference to an object array containing, in the order
                    * of objects they are inserted, the outcome of the sample (one of ACCEPT_OUTCOME,
                    * REJECT_OUTCOME or RESAMPLE_OUTCOME), the maximum number of defects accepted (ac)
                    * and the minimum number of defects that leads up to rejection. The latter two
                    * items are Integer objects.
                    * N.B.: For multiple sampling plans the outcome is RESAMPLE whenever no accept
                    * number applies to the stage (ac == -1).
                    * @param planState The state (normal, reduced or tightened) underlying the sample plan.
                    * @param stage The current stage from which a lot acceptability value will be
                    * returned.
                    * @param inspLevel The inspection level for this plan.
                    * @param defectCount The number of defects found in this sample.
                    * @param lotSize The actual lot size.
                    * @param AQL The acceptance quality level of this batch (in percent).
                    */
                    public static Object[] getLotAcceptability(String planState,
                    String inspLevel,
                    double AQL,
                    int lotSize,
                    String planType,
                    int stage,
                    int defectCount){
                        // The order matters for error messages: checkPlanType runs before
                        // checkStage, so an unknown type reports "Invalid plan type " from
                        // checkPlanType. A lower-case valid type passes that check and then fails
                        // the case-sensitive test in checkStage.
                        ParamChecker.checkPlanType(planType);
                        ParamChecker.checkDefectCount(defectCount, 0);
                        ParamChecker.checkAQL(AQL);
                        ParamChecker.checkStage(stage, planType);
                        ParamChecker.checkInspectionLevel(inspLevel);
                        ParamChecker.checkLotSize(lotSize);
                        ParamChecker.checkPlanState(planState);
                        
                        // Uses the same AQL-index and code-letter lookup as getSampleSize. The
                        // stage is passed only to the double and multiple handlers, since doSingle
                        // has one stage.
                        int aqlIndex = getAQLIndex(AQL);
                        Object[] result = null;
                        // Only the integer code index in element 1 is used; it selects the row
                        // inside the AQL's table in each do* method.
                        Object[] codes = getCodeLetter(inspLevel, lotSize);
                        int code = ((Integer)codes[1]).intValue();
                        if (TYPE_SINGLE.equalsIgnoreCase(planType)){
                            // doSingle uses planState, not the stage; the stage was still
                            // validated above, so only stage values up to 1 reach here for single
                            // plans.
                            result = doSingle(planState, code, aqlIndex, defectCount);
                        }else if (TYPE_DOUBLE.equalsIgnoreCase(planType)){
                            result = doDouble(planState, stage, code, aqlIndex, defectCount);
                        }else if (TYPE_MULTIPLE.equalsIgnoreCase(planType)){
                            result = doMultiple(planState, stage, code, aqlIndex, defectCount);
                        }
                        return result;
                    }
                    
                    // Returns the number of leading consecutive occurrences of elem in the
                    // array of past states; -1 if the array doesn't start with elem or if
                    // either argument is empty.
                    private static int countConsecutiveStates(String[] array, String elem){
                        if (elem == null || elem.length() == 0){
                            return -1;
                        }
                        if (array == null || array.length == 0){
                            return -1;
                        }
                        if ((!elem.equals(array[0]))){
                            return -1;
                        }
                        
                        // Example: ["REDUCED","REDUCED","NORMAL","REDUCED"] with elem "REDUCED"
                        // returns 2; the later REDUCED after the break is not counted. Comparison
                        // is case-sensitive equals.
                        int index = 0;
                        for (int i=0; i<array.length; i++){
                            if (!elem.equals(array[i])){
                                break;
                            }
                            index++;
                        }
                        if (index == 0){
                            throw new IllegalArgumentException("State "+elem+" not found in history of states.");
                        }
                        return index;
                    }
                    
                    /**
                     * Fallback for getSampleSize when a normal multiple entry has size 0. AQLs
                     * below 10.0 read the single table; exactly 10.0 or 15.0 read the double
                     * table; higher AQLs use single for code index 0 and double otherwise.
                     * Example: AQL 25 with code index 0 reads single, and with code index 4 reads
                     * double. The chosen table may also hold 0, and getSampleSize then throws.
                     */
                    private static int getMultipleNormalSampleSize(double AQL, int aqlIndex, int codeIndex) {
                        int sampleSize;
                        
                        // The AQL tests use exact double equality, which works because getAQLIndex
                        // has already required the AQL to equal a table value.
                        if (AQL < 10.0)
                        sampleSize = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][codeIndex][0];
                        else if (AQL == 10.0 || AQL == 15.0)
                        sampleSize = AnsiZ14SamplingPlan.normalDoubleSamplingPlans[aqlIndex][codeIndex][0];
                        else
                        if (codeIndex == 0)
                        sampleSize = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][codeIndex][0];
                        else
                        sampleSize = AnsiZ14SamplingPlan.normalDoubleSamplingPlans[aqlIndex][codeIndex][0];
                        
                        return sampleSize;
                    }
                    
                    /**
                     * Fallback for a missing tightened multiple plan: AQL below 15 uses single, 15
                     * or 25 double. For higher AQLs the first code index uses single and the rest
                     * double, as in the normal variant.
                     */
                    private static int getMultipleTightenedSampleSize(double AQL, int aqlIndex, int codeIndex) {
                        int sampleSize;
                        
                        // An AQL of 10 falls under the single-table branch here, unlike the normal
                        // variant, where 10.0 reads the double table.
                        if (AQL < 15)
                        sampleSize = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][codeIndex][0];
                        else if (AQL == 15 || AQL == 25)
                        sampleSize = AnsiZ14SamplingPlan.tightenedDoubleSamplingPlans[aqlIndex][codeIndex][0];
                        else
                        if (codeIndex == 0)
                        sampleSize = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][codeIndex][0];
                        else
                        sampleSize = AnsiZ14SamplingPlan.tightenedDoubleSamplingPlans[aqlIndex][codeIndex][0];
                        
                        return sampleSize;
                    }
                    
                    /**
                     * Fallback for reduced multiple plans when the entry's size is 0. Without
                     * braces, the else after the inner codeIndex test belongs to that test, and
                     * the next else belongs to the AQL == 6.5 test, so the 650/1000 check sits
                     * beside it.
                     */
                    private static int getMultipleReducedSampleSize(double AQL, int aqlIndex, int codeIndex) {
                        int sampleSize;
                        
                        // AQLs below 4 read the reduced single table and return at once, skipping
                        // the local variable.
                        if (AQL < 4)
                        return AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
                        else if (AQL == 6.5)
                        if (codeIndex < 2)
                        sampleSize = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
                        else
                        sampleSize = AnsiZ14SamplingPlan.reducedDoubleSamplingPlans[aqlIndex][codeIndex][0];
                        else if (AQL == 650 || AQL == 1000)
                        sampleSize = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
                        else
                        if (codeIndex < 3)
                        sampleSize = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][codeIndex][0];
                        else
                        sampleSize = AnsiZ14SamplingPlan.reducedDoubleSamplingPlans[aqlIndex][codeIndex][0];
                        return sampleSize;
                    }
                    
    /**
     * Decides a single-sampling lot from one table entry, where element 1 is the accept number. It
     * returns {outcome, accept, reject} with the two numbers boxed as Integer; a state that
     * matched no branch would leave result[0] null and both numbers at -1.
     */
    private static Object[] doSingle (String planState, int code, int aqlIndex, int defectCount){
        Object[] result = new Object[3];
        int accept = -1;
        int reject = -1;
        
        if (NORMAL_STATE.equalsIgnoreCase(planState)){
            int[][] sp = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex];
            int[] samp = sp[code];
            accept = samp[1];
            // Under normal and tightened inspection the reject number is defined as accept + 1, so
            // every defect count is either accepted or rejected.
            reject = accept+1;
            result[0] = (defectCount <= accept) ? ACCEPT_OUTCOME : REJECT_OUTCOME;
            }else if (REDUCED_STATE.equalsIgnoreCase(planState)){
                int[][] sp = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex];
                int[] samp = sp[code];
                accept = samp[1];
                // Reduced entries carry their own reject number in element 2, which can leave a
                // gap above the accept number.
                reject = samp[2];
                if (defectCount <= accept){
                    result[0] = ACCEPT_OUTCOME;
                    }else if (defectCount >= reject){
                        result[0] = REJECT_OUTCOME;
                        }else if (defectCount > accept && defectCount < reject){
                            result[0] = ACCEPT_OUTCOME;
                        }
                        }else if (TIGHTENED_STATE.equalsIgnoreCase(planState)){
                            int[][] sp = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex];
                            int[] samp = sp[code];
                            accept = samp[1];
                            reject = accept+1;
                            result[0] = (defectCount <= accept) ? ACCEPT_OUTCOME : REJECT_OUTCOME;
                        }
                        result[1] = new Integer(accept);
                        result[2] = new Integer(reject);
                        return result;
                    }
                    
                    /**
                     * Decides one stage of a double-sampling lot. Stage 1 reads elements 1 and 2
                     * of the entry, and stage 2 reads element 3 as its accept number. It returns
                     * the same three-element layout as doSingle.
                     */
                    private static Object[] doDouble (String planState, int stg,
                    int code, int aqlIndex, int defectCount){
                        Object[] result = new Object[3];
                        int accept = -1;
                        int reject = -1;
                        
                        if (NORMAL_STATE.equalsIgnoreCase(planState)){
                            int[][] sp = AnsiZ14SamplingPlan.normalDoubleSamplingPlans[aqlIndex];
                            int[] samp = sp[code];
                            // When the double entry's size is 0, the single entry's numbers are
                            // used for whichever stage is asked. Because reject is then accept +
                            // 1, stage 1 cannot give RESAMPLE in this fallback.
                            if (samp[0] == 0){ // This double plan doesn't exist; take on the basis of single sampling plan.
                                samp = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][code];
                                accept = samp[1];
                                reject = accept+1;
                                }else{
                                    // Stage 2 under normal inspection sets reject to accept + 1,
                                    // so the stage-2 outcome is always ACCEPT or REJECT.
                                    if (stg == 1){
                                        accept = samp[1];
                                        reject = samp[2];
                                    }else if (stg == 2){
                                        accept = samp[3];
                                        reject = accept+1;
                                    }
                                }
                                // Stage 1 leaves a gap between accept and reject that asks for the
                                // second sample. Example: ac 1 and re 4 with 2 defects give
                                // RESAMPLE; with 4 defects they give REJECT.
                                if (stg == 1){
                                    if (defectCount <= accept){
                                        result[0] = ACCEPT_OUTCOME;
                                        }else if (defectCount >= reject){
                                            result[0] = REJECT_OUTCOME;
                                            }else if (defectCount > accept && defectCount < reject){
                                                result[0] = RESAMPLE_OUTCOME;
                                            }
                                            }else if (stg == 2){
                                                // No third outcome is needed at stage 2 for normal
                                                // inspection, since reject is accept + 1.
                                                if (defectCount <= accept){
                                                    result[0] = ACCEPT_OUTCOME;
                                                    }else if (defectCount >= reject){
                                                        result[0] = REJECT_OUTCOME;
                                                    }
                                                }
                                            }else if (REDUCED_STATE.equalsIgnoreCase(planState)){
                                                int[][] sp = AnsiZ14SamplingPlan.reducedDoubleSamplingPlans[aqlIndex];
                                                int[] samp = sp[code];
                                                // Reduced fallback keeps the single entry's own
                                                // reject number from element 2, so the gap seen in
                                                // doSingle's reduced branch also applies here.
                                                if (samp[0] == 0){ // This double plan doesn't exist; take on the basis of single sampling plan.
                                                    samp = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][code];
                                                    accept = samp[1];
                                                    reject = samp[2];
                                                    }else{
                                                        if (stg == 1){
                                                            accept = samp[1];
                                                            reject = samp[2];
                                                        }else if (stg == 2){
                                                            // Reduced stage 2 reads its reject number from
                                                            // element 4 instead of deriving it.
                                                            accept = samp[3];
                                                            reject = samp[4];
                                                        }
                                                    }
                                                    if (stg == 1){
                                                        if (defectCount <= accept){
                                                            result[0] = ACCEPT_OUTCOME;
                                                            }else if (defectCount >= reject){
                                                                result[0] = REJECT_OUTCOME;
                                                                }else if (defectCount > accept && defectCount < reject){
                                                                    result[0] = RESAMPLE_OUTCOME;
                                                                }
                                                                }else if (stg == 2){
                                                                    // At reduced stage 2, a count inside the gap gives
                                                                    // ACCEPT rather than RESAMPLE, because there is no
                                                                    // further stage. Example: ac 3 and re 6 with 4
                                                                    // defects give ACCEPT.
                                                                    if (defectCount <= accept){
                                                                        result[0] = ACCEPT_OUTCOME;
                                                                        }else if (defectCount >= reject){
                                                                            result[0] = REJECT_OUTCOME;
                                                                            }else if (defectCount > accept && defectCount < reject){
                                                                                result[0] = ACCEPT_OUTCOME;
                                                                            }
                                                                        }
                                                                        }else if (TIGHTENED_STATE.equalsIgnoreCase(planState)){
                                                                            int[][] sp = AnsiZ14SamplingPlan.tightenedDoubleSamplingPlans[aqlIndex];
                                                                            int[] samp = sp[code];
                                                                            // Tightened inspection mirrors the normal branch:
                                                                            // fallback to the single entry, and reject set to
                                                                            // accept + 1 in the fallback and at stage 2.
                                                                            if (samp[0] == 0){ // This double plan doesn't exist; take on the basis of single sampling plan.
                                                                                samp = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][code];
                                                                                accept = samp[1];
                                                                                reject = accept+1;
                                                                                }else{
                                                                                    if (stg == 1){
                                                                                        accept = samp[1];
                                                                                        reject = samp[2];
                                                                                    }else if (stg == 2){
                                                                                        accept = samp[3];
                                                                                        reject = accept+1;
                                                                                    }
                                                                                }
                                                                                // Stage 1 under tightened inspection can give
                                                                                // RESAMPLE only when the double entry exists.
                                                                                if (stg == 1){
                                                                                    if (defectCount <= accept){
                                                                                        result[0] = ACCEPT_OUTCOME;
                                                                                        }else if (defectCount >= reject){
                                                                                            result[0] = REJECT_OUTCOME;
                                                                                            }else if (defectCount > accept && defectCount < reject){
                                                                                                result[0] = RESAMPLE_OUTCOME;
                                                                                            }
                                                                                            }else if (stg == 2){
                                                                                                if (defectCount <= accept){
                                                                                                    result[0] = ACCEPT_OUTCOME;
                                                                                                    }else if (defectCount >= reject){
                                                                                                        result[0] = REJECT_OUTCOME;
                                                                                                        }else if (defectCount > accept && defectCount < reject){
                                                                                                            result[0] = ACCEPT_OUTCOME;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                                result[1] = new Integer(accept);
                                                                                                result[2] = new Integer(reject);
                                                                                                return result;
                                                                                            }
                                                                                            
                                                                                            /**
                                                                                             * Decides one stage of a multiple-sampling lot from
                                                                                             * the accept/reject pair that getAcRePair returns.
                                                                                             * Stage 7 is treated as the last stage.
                                                                                             */
                                                                                            private static Object[] doMultiple (String planState, int stg,
                                                                                            int code, int aqlIndex, int defectCount){
                                                                                                Object[] result = new Object[3];
                                                                                                int[] acRe = getAcRePair (planState, aqlIndex, code, stg);
                                                                                                int accept = acRe[0];
                                                                                                int reject = acRe[1];
                                                                                                
                                                                                                // At the last stage a count between accept and
                                                                                                // reject gives ACCEPT, because no further sample
                                                                                                // follows.
                                                                                                if (stg == 7){
                                                                                                if (defectCount <= accept){
                                                                                                    result[0] = ACCEPT_OUTCOME;
                                                                                                    }else if (defectCount >= reject){
                                                                                                        result[0] = REJECT_OUTCOME;
                                                                                                        }else if (defectCount > accept && defectCount < reject){
                                                                                                            result[0] = ACCEPT_OUTCOME;
                                                                                                        }
                                                                                                        }else{
                                                                                                        // Before stage 7 the gap between accept and reject
                                                                                                        // gives RESAMPLE, sending the caller to the next
                                                                                                        // stage.
                                                                                                        if (defectCount <= accept){
                                                                                                            result[0] = ACCEPT_OUTCOME;
                                                                                                            }else if (defectCount >= reject){
                                                                                                                result[0] = REJECT_OUTCOME;
                                                                                                                }else if (defectCount > accept && defectCount < reject){
                                                                                                                    result[0] = RESAMPLE_OUTCOME;
                                                                                                                }
                                                                                                                }
                                                                                                                // An accept number of -1 overrides whatever was
                                                                                                                // decided above. Example: ac -1 and re 2 with 3
                                                                                                                // defects first give REJECT, then RESAMPLE. A pair
                                                                                                                // of -1 and -1 from getAcRePair also ends here as
                                                                                                                // RESAMPLE, since any non-negative count passes the
                                                                                                                // defectCount >= reject test first.
                                                                                                                if (accept == -1)
                                                                                                                result[0] = RESAMPLE_OUTCOME;
                                                                                                                
                                                                                                                result[1] = new Integer(accept);
                                                                                                                result[2] = new Integer(reject);
                                                                                                                return result;
                                                                                                            }
                                                                                                            
                                                                                                            // Returns the accept/reject pair for the given plan state,
                                                                                                            // AQL index, code index and stage.
                                                                                                            // Note: both values are -1 if no pair applies,
                                                                                                            // so the caller method must take care about that.
                                                                                                            private static int[] getAcRePair (String planState, int aqlIndex,
                                                                                                            int code, int stg){
                                                                                                                int accept = -1;
                                                                                                                int reject = -1;
                                                                                                                if (NORMAL_STATE.equalsIgnoreCase(planState)){
                                                                                                                    int[][] sp = AnsiZ14SamplingPlan.normalMultipleSamplingPlans[aqlIndex];
                                                                                                                    int[] samp = sp[code];
                                                                                                                    // When the multiple entry's size is 0, the single
                                                                                                                    // entry is used, so every stage gets the same pair,
                                                                                                                    // with reject = accept + 1 for normal inspection.
                                                                                                                    if (samp[0] == 0){ // This multiple plan doesn't exist; take on the basis of single sampling plan.
                                                                                                                        samp = AnsiZ14SamplingPlan.normalSingleSamplingPlans[aqlIndex][code];
                                                                                                                        accept = samp[1];
                                                                                                                        reject = accept+1;
                                                                                                                        }else{
                                                                                                                            // Stage k reads elements 2k-1 and 2k of the entry;
                                                                                                                            // for example, stage 3 reads samp[5] and samp[6].
                                                                                                                            // Stage 7 needs entries with at least 15 elements.
                                                                                                                            if (stg == 1){
                                                                                                                                accept = samp[1];
                                                                                                                                reject = samp[2];
                                                                                                                            }else if (stg == 2){
                                                                                                                                accept = samp[3];
                                                                                                                                reject = samp[4];
                                                                                                                            }else if (stg == 3){
                                                                                                                                accept = samp[5];
                                                                                                                                reject = samp[6];
                                                                                                                            }else if (stg == 4){
                                                                                                                                accept = samp[7];
                                                                                                                                reject = samp[8];
                                                                                                                            }else if (stg == 5){
                                                                                                                                accept = samp[9];
                                                                                                                                reject = samp[10];
                                                                                                                            }else if (stg == 6){
                                                                                                                                accept = samp[11];
                                                                                                                                reject = samp[12];
                                                                                                                            }else if (stg == 7){
                                                                                                                                accept = samp[13];
                                                                                                                                reject = samp[14];
                                                                                                                            }
                                                                                                                        }
                                                                                                                        }else if (TIGHTENED_STATE.equalsIgnoreCase(planState)){
                                                                                                                            int[][] sp = AnsiZ14SamplingPlan.tightenedMultipleSamplingPlans[aqlIndex];
                                                                                                                            int[] samp = sp[code];
                                                                                                                            if (samp[0] == 0){ // This multiple plan doesn't exist; take on the basis of single sampling plan.
                                                                                                                                samp = AnsiZ14SamplingPlan.tightenedSingleSamplingPlans[aqlIndex][code];
                                                                                                                                accept = samp[1];
                                                                                                                                reject = accept+1;
                                                                                                                                }else{
                                                                                                                                    if (stg == 1){
                                                                                                                                        accept = samp[1];
                                                                                                                                        reject = samp[2];
                                                                                                                                    }else if (stg == 2){
                                                                                                                                        accept = samp[3];
                                                                                                                                        reject = samp[4];
                                                                                                                                    }else if (stg == 3){
                                                                                                                                        accept = samp[5];
                                                                                                                                        reject = samp[6];
                                                                                                                                    }else if (stg == 4){
                                                                                                                                        accept = samp[7];
                                                                                                                                        reject = samp[8];
                                                                                                                                    }else if (stg == 5){
                                                                                                                                        accept = samp[9];
                                                                                                                                        reject = samp[10];
                                                                                                                                    }else if (stg == 6){
                                                                                                                                        accept = samp[11];
                                                                                                                                        reject = samp[12];
                                                                                                                                    }else if (stg == 7){
                                                                                                                                        accept = samp[13];
                                                                                                                                        reject = samp[14];
                                                                                                                                    }
                                                                                                                                }
                                                                                                                                }else if (REDUCED_STATE.equalsIgnoreCase(planState)){
                                                                                                                                    // The reduced single fallback takes the reject
                                                                                                                                    // number from element 2 instead of accept + 1, like
                                                                                                                                    // the reduced branch of doSingle.
                                                                                                                                    int[][] sp = AnsiZ14SamplingPlan.reducedMultipleSamplingPlans[aqlIndex];
                                                                                                                                    int[] samp = sp[code];
                                                                                                                                    if (samp[0] == 0){ // This multiple plan doesn't exist; take on the basis of single sampling plan.
                                                                                                                                        samp = AnsiZ14SamplingPlan.reducedSingleSamplingPlans[aqlIndex][code];
                                                                                                                                        accept = samp[1];
                                                                                                                                        reject = samp[2];
                                                                                                                                        }else{
                                                                                                                                            if (stg == 1){
                                                                                                                                                accept = samp[1];
                                                                                                                                                reject = samp[2];
                                                                                                                                            }else if (stg == 2){
                                                                                                                                                accept = samp[3];
                                                                                                                                                reject = samp[4];
                                                                                                                                            }else if (stg == 3){
                                                                                                                                                accept = samp[5];
                                                                                                                                                reject = samp[6];
                                                                                                                                            }else if (stg == 4){
                                                                                                                                                accept = samp[7];
                                                                                                                                                reject = samp[8];
                                                                                                                                            }else if (stg == 5){
                                                                                                                                                accept = samp[9];
                                                                                                                                                reject = samp[10];
                                                                                                                                            }else if (stg == 6){
                                                                                                                                                accept = samp[11];
                                                                                                                                                reject = samp[12];
                                                                                                                                            }else if (stg == 7){
                                                                                                                                                accept = samp[13];
                                                                                                                                                reject = samp[14];
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                    // The pair is returned in {accept, reject} order;
                                                                                                                                    // doMultiple reads it in that order.
                                                                                                                                    return new int[] {accept, reject};
                                                                                                                                }
                                                                                                                                
                                                                                                                                /** Returns the sample size code letter from specified lot size and
                                                                                                                                * inspection level (all enumerated in ANSI/ASQ Z1.4 specification
                                                                                                                                * and stored in the Java lists of the sampling plan data class).
                                                                                                                                * @param inspectionLevel Inspection level, as a character string; this method
                                                                                                                                * doesn't check for inspection level invalidity.
                                                                                                                                * @param lotSize The size of the lot to sample.
                                                                                                                                * @returns An object array with, in this order, the code letter (Character), the
                                                                                                                                * code index (Integer); the code index can be used to location the sampling plan
                                                                                                                                * for given AQL and this code letter.
                                                                                                                                */
                                                                                                                                private static Object[] getCodeLetter(String inspectionLevel, int lotSize){
                                                                                                                                    // Each row of lotSizes is an inclusive lower and
                                                                                                                                    // upper lot size. The first row containing lotSize
                                                                                                                                    // wins, so overlapping ranges resolve to the earlier
                                                                                                                                    // row.
                                                                                                                                    int [][] lotSizes = AnsiZ14SamplingPlan.lotSizes;
                                                                                                                                    
                                                                                                                                    int row = -1;
                                                                                                                                    int index = -1;
                                                                                                                                    for (index = 0; index < lotSizes.length; index++){
                                                                                                                                        int[] ls = lotSizes[index];
                                                                                                                                        if (lotSize >= ls[0] && lotSize <= ls[1]){
                                                                                                                                            row = index;
                                                                                                                                            break;
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                    // Lot sizes beyond the last range use the last row.
                                                                                                                                    if (index == lotSizes.length && row == -1){
                                                                                                                                        row = index-1;
                                                                                                                                    }
                                                                                                                                    int code = -1;
                                                                                                                                    // Columns 0 to 6 are S-1, S-2, S-3, S-4, I, II and
                                                                                                                                    // III, the spellings of S1_LEVEL to S4_LEVEL.
                                                                                                                                    int[] lc = AnsiZ14SamplingPlan.LetterCodes[row];
                                                                                                                                    // These compare exact strings, so levels differing
                                                                                                                                    // only in case leave code at -1.
                                                                                                                                    if ("S-1".equals(inspectionLevel)){
                                                                                                                                        code = lc[0];
                                                                                                                                        }else if ("S-2".equals(inspectionLevel)){
                                                                                                                                            code = lc[1];
                                                                                                                                            }else if ("S-3".equals(inspectionLevel)){
                                                                                                                                                code = lc[2];
                                                                                                                                                }else if ("S-4".equals(inspectionLevel)){
                                                                                                                                                    code = lc[3];
                                                                                                                                                    }else if (I_LEVEL.equals(inspectionLevel)){
                                                                                                                                                        code = lc[4];
                                                                                                                                                        }else if (II_LEVEL.equals(inspectionLevel)){
                                                                                                                                                            code = lc[5];
                                                                                                                                                            }else if (III_LEVEL.equals(inspectionLevel)){
                                                                                                                                                                code = lc[6];
                                                                                                                                                            }
                                                                                                                                                            // Reached when inspectionLevel matches none of the
                                                                                                                                                            // seven strings, since this method doesn't validate
                                                                                                                                                            // it, or when the table cell itself holds -1.
                                                                                                                                                            if (code == -1){
                                                                                                                                                                throw new IllegalArgumentException("No sample size code letter found for " +
                                                                                                                                                                "inspection level " + inspectionLevel + " and lot size " +
                                                                                                                                                                lotSize + ".");
                                                                                                                                                            }
                                                                                                                                                            // The code index does two jobs: it picks the
                                                                                                                                                            // character from letterCodes, a different field from
                                                                                                                                                            // LetterCodes despite the similar name, and it is
                                                                                                                                                            // the second dimension of every plan table.
                                                                                                                                                            return new Object[] {new Character(AnsiZ14SamplingPlan.letterCodes[code]), new Integer(code)};
                                                                                                                                                        }
                                                                                                                                                        
                                                                                                                                                        /**
                                                                                                                                                         * Linear search using exact double equality,
                                                                                                                                                         * returning the first matching position. That
                                                                                                                                                         * position is the first dimension of every plan
                                                                                                                                                         * table. An AQL that passes checkAQL but is absent
                                                                                                                                                         * from defectsAQLs, such as 0.64 if it isn't listed,
                                                                                                                                                         * throws here.
                                                                                                                                                         */
                                                                                                                                                        private static int getAQLIndex (double aql){
                                                                                                                                                            double[] AQLs = AnsiZ14SamplingPlan.defectsAQLs;
                                                                                                                                                            int len = AnsiZ14SamplingPlan.defectsAQLs.length;
                                                                                                                                                            int index = -1;
                                                                                                                                                            for (int i=0; i<len; i++){
                                                                                                                                                                if (aql == AQLs[i]){
                                                                                                                                                                    index = i;
                                                                                                                                                                    break;
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                            if (index < 0){
                                                                                                                                                                throw new IllegalArgumentException("AQL "+aql+" is not in the Z1.4 specification.");
                                                                                                                                                            }
                                                                                                                                                            return index;
                                                                                                                                                        }
                                                                                                                                                        
                                                                                                                                                    }
