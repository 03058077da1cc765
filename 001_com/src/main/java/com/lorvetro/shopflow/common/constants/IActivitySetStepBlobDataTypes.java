/*
 * String tags for the three kinds of activity set step blob data: input, output and activity.
 */
package com.lorvetro.shopflow.common.constants;

public interface IActivitySetStepBlobDataTypes
{
	public static final String INPUT    = "INPUT";
	public static final String OUTPUT   = "OUTPUT";
	public static final String ACTIVITY = "ACTIVITY";
}
