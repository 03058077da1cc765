/*
 * Operations for an object whose state follows a FlexibleStateModel: moving to a named state,
 * applying a named transition, swapping the model, reading the current state, and registering
 * transition listeners. Every mutating call takes a Time, a user name and an AccessPrivilege, and
 * returns a Response.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;

import java.util.Vector;

/**
 * An object implement this interface means that this object can change its state
 */
public interface IStatefulObject {

	/**
	 * The changeState and applyTransition overloads differ in how the caller is identified: one
	 * takes a password, the other takes a comment and an STAInstance.
	 */
	public Response changeState(Time time, String state_name, String user_name, String password, AccessPrivilege user_privilege);
	
	public Response changeState(Time time, String state_name, String comment, STAInstance staInstance, String user_name, AccessPrivilege user_privilege);	
	
	public Response applyTransition(Time time, String transition_name, String user_name, String password, AccessPrivilege user_privilege);
	
	public Response applyTransition(Time time, String transition_name, String comment, STAInstance staInstance, String user_name, AccessPrivilege user_privilege);
	
	public Response changeFSM(Time time, String fsm_name, FlexibleStateModel fsm, String user_name, AccessPrivilege user_privilege);
	
	public Vector getCurrentStates();

	public ObjectState getCurrentState(String user_name);

	public String getCurrentStateName(String user_name);
	
	public String getCurrentLocalizedStateName(String user_name);
	
	public FlexibleStateModel getFlexibleStateModel(String user_name);
	
	public void addTransitionEventListener(ITransitionEventListener listener);
	
	public void removeTransitionEventListener(ITransitionEventListener listener);
	public boolean isSemanticPropertyDefinedForCurrentState(String property, SemanticProperty semanticProperty);

	/**
	 * Returns a Response for a named transition without applying it; the overload below also takes
	 * an STAInstance.
	 */
	public Response testPreTransitionEventListeners(String transition_name, String user_name);
	
	public Response testPreTransitionEventListeners(String transition_name, String user_name, STAInstance staInstance);	
}
