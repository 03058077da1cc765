/*
 * Int codes 1 to 4 for the activity set step kinds: initial, final, regular and macro.
 */
package com.lorvetro.shopflow.common.constants;

public interface IActivitySetStepTypes
{
	public static final int INITIAL		    =   1;
	public static final int FINAL		    =   2;
	public static final int REGULAR		    =   3;
	public static final int MACRO		    =   4;
}
