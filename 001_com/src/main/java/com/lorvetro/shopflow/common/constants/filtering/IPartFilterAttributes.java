/*
 * Defines Part filter attribute codes from 9 to 29 covering identity, BOM, consumption,
 * effectivity, account keys, and replacement, mixing and storage settings.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of Part Filter Attributes
 * 
 */

public interface IPartFilterAttributes extends ICategoricalFilterAttributes {

	short NUMBER = 9;

	short REVISION = 10;

	short BOM_NAME = 11;

	short BOM_REVISION = 12;

	short BOM_TRACKED_MODE = 13;

	short QUANTITY = 14;

	short CONSUMPTION_DURATION = 15;

	short CONSUMPTION_TYPE = 16;

	short EFFECTIVITYSTARTTIME = 17;

	short EFFECTIVITYENDTIME = 18;

	/**
	 * Four account keys take consecutive codes 19 to 22.
	 */
	short BILL_ACCOUNT_KEY = 19;

	short BUILD_ACCOUNT_KEY = 20;

	short SHIP_ACCOUNT_KEY = 21;

	short USER_ACCOUNT_0_KEY = 22;

	// Indexes 23 and 24 are not used.

	short EXTENDED_REVISION = 25;

	short REPLACEMENT_TYPE = 26;

	short MIXING_TYPE = 27;

	short CARRIER_CLASS_KEY = 28;

	short STORAGE_CLASS_ENFORCED = 29;

}
