/*
 * Holds one item name and the two status strings Populated and UnPopulated.
 */
package com.lorvetro.common.constants;

public interface IODSPdXfrUpdatePidStatus {

	public static final String ITEM_NAME = "ODSPdXfrUpdatePidStatus";

	public static final String POPULATED = "Populated";
	public static final String UNPOPULATED = "UnPopulated";
}
