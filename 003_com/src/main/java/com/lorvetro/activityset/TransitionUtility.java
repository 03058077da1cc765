package com.lorvetro.activityset;

import com.lorvetro.activity.IActivity;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;

import java.util.Iterator;

/**
 * Evaluates transition conditions for one transition of an activity set against its runtime state;
 * every query returns false until activitySet, transition and runtimeActivitySet are all set.
 */
public class TransitionUtility {
    private ActivitySet activitySet;
    private ActivitySetTransition transition;
    private RuntimeActivitySet runtimeActivitySet;

    /**
     * Class used by newInstance; can be swapped for a subclass through setTransitionUtilityClass.
     */
    private static Class transitionUtilityClass = TransitionUtility.class;
    public static final String PNUTS_NAME = "transitionUtil";

    /**
     * Creates the configured class reflectively, which needs a public no-arg constructor; if
     * reflection fails the exceptions are swallowed and a plain TransitionUtility is returned
     * instead.
     */
    public static TransitionUtility newInstance() {
        try {
            return (TransitionUtility) transitionUtilityClass.newInstance();
        } catch (InstantiationException exc) {
        } catch (IllegalAccessException exc) {
        }
        return new TransitionUtility();
    }
    
    /**
     * returns the default pnuts condition for this transition
     */
    public String getDefaultCondition(){
        // The condition text calls this object through the name PNUTS_NAME, so the script context
        // must bind the instance under "transitionUtil" for it to resolve.
        return PNUTS_NAME + ".inStepsFinished()";
    }

    /**
     * Returns true if all of the incoming steps are
     * in a terminal state (completed/error), false otherwise
     */
    public boolean inStepsFinished() {
        if (!isInitialized()) {
            return false;
        }
        // An empty incoming step list makes the loop skip and the method return true.
        Iterator iter = activitySet.getIncomingSteps(transition).iterator();
        while (iter.hasNext()) {
            ActivitySetStep step = (ActivitySetStep)iter.next();
            RuntimeActivitySetStep rStep = runtimeActivitySet.getActiveRuntimeStep(step);
            // A step with no active runtime step has not run yet, so the transition is not ready.
            if (null == rStep) {
                return false;
            } else if (! rStep.isTerminalState()) {
                return false;
            }
            // A terminal step in state 2 must also have updated its data context before it counts
            // as finished; other terminal states need no such check.
            if ((2 == rStep.getState()) && (! rStep.isDataContextUpdated())) {
                return false;
            }
        }
        return true;
    }

    /**
     * returns true if all incoming steps are in state 2 and have
     * updated their data context.
     */
    public boolean inStepsCompleted(){
        if(!isInitialized()){
            return false;
        }
        
        // Stricter than inStepsFinished: every incoming step must be in state 2 with its data
        // context updated. With no incoming steps the method returns true.
        Iterator iter = activitySet.getIncomingSteps(transition).iterator();
        while (iter.hasNext()) {
            ActivitySetStep step = (ActivitySetStep)iter.next();
            RuntimeActivitySetStep rStep = runtimeActivitySet.getActiveRuntimeStep(step);
            if (null == rStep) {
                return false;
            } 
            if ((2 != rStep.getState()) || (! rStep.isDataContextUpdated())) {
                return false;
            }
        }
        return true;
    }
    
    
    /**
     * returns true if the step with this name is in a terminal state 
     * (completed/error) , false otherwise. And also if the step 
     * name doesn't exist in this activity. 
     */
    public boolean inStepFinished(String name){
        if(!isInitialized()){
            return false;
        }
       // An unknown name gives a null step, and the method then returns false.
       ActivitySetStep step = activitySet.getStepByName(name);
       RuntimeActivitySetStep rStep = (step !=null) ? runtimeActivitySet.getActiveRuntimeStep(step) : null;
       
       return (rStep !=null) ? rStep.isTerminalState() : false;
    }
    
    /**
     * returns true if the step whose name we supplied is currently in 
     * an executing state for thie activity. Returns false otherwise
     * 
     */
    public boolean inStepRunning( String name ){
        if(!isInitialized()){
            return false;
        }
        ActivitySetStep step = activitySet.getStepByName(name);
        RuntimeActivitySetStep rStep = (step !=null) ? runtimeActivitySet.getActiveRuntimeStep(step) : null;
        // Only state 1 counts as running.
        return rStep != null ? rStep.getState() == IActivity.STATE_RUNNING : false;
    }

    /**
     * Returns true as soon as any incoming step is terminal; steps with no runtime step are
     * skipped, and with no incoming steps it returns false.
     */
    public boolean oneInStepFinished(){
        if(!isInitialized()){
            return false;
        }
        
        Iterator e = activitySet.getIncomingSteps(transition).iterator();
        while(e.hasNext()){
            ActivitySetStep step = (ActivitySetStep) e.next();
            RuntimeActivitySetStep rStep = runtimeActivitySet.getActiveRuntimeStep(step);
            if(rStep !=null && rStep.isTerminalState()){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Like oneInStepFinished, incoming steps without a runtime step are skipped, so a later step may
     * still match the state.
     */
    public boolean oneInStepState(int state){
        if(!isInitialized()){
            return false;
        }
        
        Iterator iter = activitySet.getIncomingSteps(transition).iterator();
        while (iter.hasNext()) {
            ActivitySetStep step = (ActivitySetStep)iter.next();
            RuntimeActivitySetStep rStep = runtimeActivitySet.getActiveRuntimeStep(step);
            if (null == rStep) {
                continue;
            }
            if(state == rStep.getState()) {
                return true;
            }
        }
        return false;
    }
    	
    public boolean inStepsError() {
        // True when any incoming step is in state 10.
        return this.oneInStepState(IActivity.STATE_ERROR);
    }
    public boolean inStepsFinishedWithError()  {
	// True only when all incoming steps are finished and at least one of them is in state 10.
	return (this.inStepsFinished() && this.inStepsError());
   }
    
    /**
     * Check if all of the necessary pieces for the methods to
     * work are in place. 
     */
    protected boolean isInitialized() {
        boolean init = true;
        // Non-short-circuit AND; the result is true only when all three references are non-null.
        init &= (null != activitySet);
        init &= (null != transition);
        init &= (null != runtimeActivitySet);
        return init;
    }

    public ActivitySet getActivitySet() {
        return activitySet;
    }

    public void setActivitySet(ActivitySet activitySet) {
        this.activitySet = activitySet;
    }

    public RuntimeActivitySet getRuntimeActivitySet() {
        return runtimeActivitySet;
    }

    public void setRuntimeActivitySet(RuntimeActivitySet runtimeActivitySet) {
        this.runtimeActivitySet = runtimeActivitySet;
    }

    public ActivitySetTransition getTransition(){
        return transition;
    }

    public void setTransition(ActivitySetTransition transition){
        this.transition = transition;
    }

    public static Class getTransitionUtilityClass(){
        return transitionUtilityClass;
    }

    public static void setTransitionUtilityClass(Class transitionUtilityClass){
        TransitionUtility.transitionUtilityClass = transitionUtilityClass;
    }
}
