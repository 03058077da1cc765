/*
 * Int codes 1 to 3 for activity set variable persistence: none, standard or custom.
 */
package com.lorvetro.shopflow.common.constants;

public interface IActivitySetVariablePersistenceType
{
	public static final int NONE        = 1;
	public static final int STANDARD    = 2;
	public static final int CUSTOM      = 3;
}
