package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;

import java.util.Iterator;

/**
 * The TranstionUtility can check the status of the adjacent nodes of a
 * transition. Response codes information is not available.
 *
 * Example Script: for all incoming steps of the current step: <code>
 * transitionUtil.inStepsFinished()
 * </code>
 * 
 * */
public class TransitionUtility {

	private ActivitySet activitySet;
	private RuntimeActivitySet runtimeActivitySet;
	private ActivitySetTransition transition;
	/**
	 * Replaceable through setTransitionUtilityClass so newInstance can create a subclass; the
	 * class must have an accessible no-arg constructor.
	 */
	private static Class transitionUtilityClass = TransitionUtility.class;
	public static final String PNUTS_NAME = "transitionUtil";
	

	/** 
	 * Factory method for getting a new transition utility
	 * */
	public static TransitionUtility  newInstance() {
		TransitionUtility newUtil;
		try {
			// Reflection failures fall back to a plain TransitionUtility, but a class that is not
			// a TransitionUtility fails the cast with ClassCastException.
			newUtil = (TransitionUtility) TransitionUtility.transitionUtilityClass.newInstance();
		} catch (InstantiationException exc) {
			newUtil = new TransitionUtility(); // Fallback
		} catch (IllegalAccessException exc) {
			newUtil = new TransitionUtility(); // Fallback
		}
		return newUtil;
	}
	/** 
	 * Getter for the default script for transition evaluation.
	 *
	 */
	public String getDefaultCondition(){
		// Used when a transition has no condition of its own: it passes once all incoming steps
		// are finished.
		return "transitionUtil.inStepsFinished()";
	}
	
	/**
	 * Proofs, if all steps that are incoming to the transition are in a terminal state. 
	 * 
	 * Example Script: <code>
	 * transitionUtil.inStepsFinished()
	 * </code>
	 * 
	 * @return true - if all steps are in terminal state
	 */
	public boolean inStepsFinished(){
		// Every check answers false until activitySet, transition and runtimeActivitySet are all
		// set.
		if (!isInitialized()) return false;
		
		// A transition with no incoming steps passes here, because the loop never runs.
		Iterator e = activitySet.getIncomingSteps(transition).iterator();
		while(e.hasNext()){
			ActivitySetStep step = (ActivitySetStep)e.next();
			RuntimeActivitySetStep rStep = this.runtimeActivitySet.getActiveRuntimeStep(step);
			// A step with no active runtime instance counts as not finished.
			if(rStep == null || !rStep.isTerminalState()){
				return false;
			}
			// propriatary modification, states in DataContext must be updated!!
			if (2==rStep.getState() && !rStep.isDataContextUpdated()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Proofs, if all steps that are incoming to the transition are in state completed.
	 * When using this method, it is ensured, that all steps were performed
	 *  successful.
	 * 
	 * Example Script: <code>
	 * transitionUtil.inStepsCompleted()
	 * </code>
	 * 
	 * @return true - if all steps are in completed state
	 */
	public boolean inStepsCompleted(){
		if (!isInitialized()) return false;
		
		Iterator e = activitySet.getIncomingSteps(transition).iterator();
		while(e.hasNext()){
			ActivitySetStep step = (ActivitySetStep)e.next();
			RuntimeActivitySetStep rStep = this.runtimeActivitySet.getActiveRuntimeStep(step);
			if(rStep == null){
				return false;
			}
			// propriatary modification, states in DataContext must be updated!!
			if (2!=rStep.getState() || !rStep.isDataContextUpdated()) {
				return false;
			}
		}
		return true;
		
	}

	/**
	 * Proofs, if a specific step is in terminal state. The step is
	 * looked up by name in the activity set.
	 * 
	 * Example Script: <code>
	 * transitionUtil.inStepFinished("Step1")
	 * </code>
	 * 
	 * @param name Name of the Step
	 * @return true, if the step is in terminal state
	 */
	public boolean inStepFinished(String name){
		if (!isInitialized()) return false;
		// get step
		ActivitySetStep step = this.activitySet.getStepByName(name);
		// get runtime instance
		RuntimeActivitySetStep rStep = step != null ? this.runtimeActivitySet.getActiveRuntimeStep(step) : null ;
		if(rStep != null && rStep.isTerminalState()){
			return true;
		}
		return false;
	}
	
	/**
	 * Proofs, if a specific step is in running state. The step is
	 * looked up by name in the activity set.
	 * 
	 * Example Script: <code>
	 * transitionUtil.inStepRunning("Step1")
	 * </code>
	 * 
	 * @param name Name of the Step
	 * @return true, if the step is in running state
	 */
	public boolean inStepRunning(String name){
		if (!isInitialized()) return false;
		// get step
		ActivitySetStep step = this.activitySet.getStepByName(name);
		// get runtime instance
		RuntimeActivitySetStep rStep = step != null ? this.runtimeActivitySet.getActiveRuntimeStep(step) : null ;
		// State 1 is the only one treated as running here.
		if(rStep != null && rStep.getState() == 1){
			return true;
		}
		return false;
	}

	/**
	 * Proofs, if one of the incoming steps is in terminal state.
	 * inStepsFinished and oneInStepFinished are no exclusive conditions.
	 * 
	 * Example Script: <code>
	 * transitionUtil.oneInStepFinished()
	 * </code>
	 * 
	 * @return true if one of the incoming steps is in terminal state.
	 */
	public boolean oneInStepFinished(){
		if (!isInitialized()) return false;

		Iterator e = activitySet.getIncomingSteps(transition).iterator();
		while(e.hasNext()){
			ActivitySetStep step = (ActivitySetStep)e.next();
			RuntimeActivitySetStep rStep = this.runtimeActivitySet.getActiveRuntimeStep(step);
			// Steps with no runtime instance are skipped, as in oneInStepState.
			if(rStep != null && rStep.isTerminalState()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Proofs, if one of the incoming steps is in the specified state.
	 * 
	 * Example Script: <code>
	 * transitionUtil.oneInStepState(state)
	 * </code>
	 * 
	 * @param state the state (an int constant) to check the incoming steps for
	 * @return true if one of the incoming steps is in the given state.
	 */
	public boolean oneInStepState(int state){
		if (!isInitialized()) return false;
		
		Iterator e = activitySet.getIncomingSteps(transition).iterator();
		while(e.hasNext()){
			ActivitySetStep step = (ActivitySetStep)e.next();
			RuntimeActivitySetStep rStep = this.runtimeActivitySet.getActiveRuntimeStep(step);
			// Incoming steps without a runtime instance are skipped, so a later step may still match.
			if(rStep == null){
				continue;
			}
			if (state==rStep.getState()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Proofs, if at least one of the incoming steps is in
	 * error state.
	 * 
	 * Example Script: <code>
	 * transitionUtil.inStepsError()
	 * </code>
	 * 
	 * @return true, if one step is in error state
	 */
	public boolean inStepsError() {
		// Error is taken here as state 10.
		return oneInStepState(10);
	}
	
	/**
	 * Proofs, if all steps are finished and at least one of them is in error state.
	 * 
	 * Example Script: <code>
	 * transitionUtil.inStepsFinishedWithError()
	 * </code>
	 * 
	 * @return true, if all steps are finished and one step is in error state
	 */
	public boolean inStepsFinishedWithError(){
		// Both checks go over the incoming steps again, each on its own.
		if(inStepsFinished() && inStepsError()){
			return true;
		}
		return false;
	}
	
	/**
	 * Proofs, if the util contains all necessary fields.
	 * @return true, if all necessary fields are set.
	 */
	protected boolean isInitialized(){
		boolean init = this.activitySet != null;
		init = init && this.transition != null;
		init = init && this.runtimeActivitySet != null;
		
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

	public ActivitySetTransition getTransition() {
		return transition;
	}

	public void setTransition(ActivitySetTransition transition) {
		this.transition = transition;
	}

	/**
	 * @return the transitionUtilityClass
	 */
	public static Class getTransitionUtilityClass() {
		return transitionUtilityClass;
	}

	/**
	 * @param transitionUtilityClass the transitionUtilityClass to set
	 */
	public static void setTransitionUtilityClass(Class transitionUtilityClass) {
		// Static, so the change applies to every later newInstance call in this class loader.
		TransitionUtility.transitionUtilityClass = transitionUtilityClass;
	}
}
