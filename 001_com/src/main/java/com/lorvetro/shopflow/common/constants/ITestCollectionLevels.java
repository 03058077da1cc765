/*
 * Integer level codes from 0 to 3, with -1 for an unknown level.
 */
package com.lorvetro.shopflow.common.constants;

public interface ITestCollectionLevels {
	final int UNIT_LEVEL = 0;
	final int STEP_LEVEL = 1;
	final int LOT_LEVEL = 2;
    final int EQUIPMENT_LEVEL = 3;  
	final int UNKNOWN_LEVEL = -1;
}
