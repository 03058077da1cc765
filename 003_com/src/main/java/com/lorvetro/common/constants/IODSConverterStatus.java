/*
 * Holds an item-name prefix, a hyphen separator and two status strings, Populated and UnPopulated.
 */
package com.lorvetro.common.constants;

public interface IODSConverterStatus {

	public static final String ITEM_NAME_PREFIX = "ODSConverterStatus";

	public static final String SEPARATOR = "-";

	public static final String POPULATED = "Populated";
	public static final String UNPOPULATED = "UnPopulated";
}
