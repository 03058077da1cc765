/*
 * Int codes 1 to 4 for activity set persistence, running from null through set and step to
 * savepoint.
 */
package com.lorvetro.shopflow.common.constants;

public interface IActivitySetPersistenceType
{
	public static final int NULL_PERSISTENCE_TYPE		    = 1;
	public static final int SET_PERSISTENCE_TYPE		    = 2;
	public static final int STEP_PERSISTENCE_TYPE		    = 3;
	public static final int SAVEPOINT_PERSISTENCE_TYPE	    = 4;
}
