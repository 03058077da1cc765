package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.RuntimeActivitySet;

import java.util.EventObject;

/**
 * Informs the listeners about state changes within the execution of a transition.
 */
public class TransitionEvent extends EventObject {
	//the transition reference
	private ActivitySetTransition transition;
	private Object evaluationResult;
	private boolean success;
	
	/*
	 * Constructor
	 */	
	public TransitionEvent(RuntimeActivitySet source, ActivitySetTransition trans, Object evalResult, boolean success) {
		// The runtime set becomes the event source, reachable through getSource().
		super(source);
		transition = trans;
		this.evaluationResult = evalResult;
		this.success = success;
	}

	/*
	 * Getter for the evaluation result of the corresponding transition.
	 * This is the basis for all successor steps.
	 */
	public Object getEvaluationResult() {
		return evaluationResult;
	}
	
	/*
	 * Getter for the reference to the corresponding transition.
	 */
	public ActivitySetTransition getTransition() {
		return transition;
	}
	
	/*
	 * Success or failed
	 */
	public boolean isSuccess() {
		return success;
	}
	
	@Override
	public String toString(){
		// source is the protected field inherited from EventObject.
		return getClass().getName()+"[source="+source+",transition="+transition+",evalResult="+evaluationResult+",success="+success+"]";
	}
}
