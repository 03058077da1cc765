/*
 * Holds string constants, each value equal to its identifier, with the first matching the
 * interface name without the leading I.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface IActivitySetHandlingBean
{
	public static final String ActivitySetHandlingBean = "ActivitySetHandlingBean";
	public static final String saveRuntimeActivitySet = "saveRuntimeActivitySet";
	public static final String persistRuntimeActivitySetStarted = "persistRuntimeActivitySetStarted";
	public static final String persistTransitionPrepared = "persistTransitionPrepared";
	public static final String persistTransitionExecuted = "persistTransitionExecuted";
	public static final String getRuntimeActivitySet = "getRuntimeActivitySet";
	public static final String getRuntimeActivitySetStep = "getRuntimeActivitySetStep";
	/**
	 * The Activated and Deactivated names differ only in that word, so swapping one for the other
	 * still compiles and yields a different string.
	 */
	public static final String getActivatedStepKeysByRuntimeActivitySetKey = "getActivatedStepKeysByRuntimeActivitySetKey";
	public static final String getDeactivatedStepKeysByRuntimeActivitySetKey = "getDeactivatedStepKeysByRuntimeActivitySetKey";
	public static final String saveRuntimeActivitySetStep = "saveRuntimeActivitySetStep";
}
