/*
 * Codes 9 to 11 match a message pack's locale parts, and 12 matches its system-defined flag.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of MessagePack Filter Attributes
 * 
 */

public interface IMessagePackFilterAttributes extends ICategoricalFilterAttributes {

	short LOCALE_LANGUAGE_CODE = 9;

	short LOCALE_COUNTRY_CODE = 10;

	short LOCALE_VARIANT_CODE = 11;

	short SYSTEM_DEFINED = 12;

}
