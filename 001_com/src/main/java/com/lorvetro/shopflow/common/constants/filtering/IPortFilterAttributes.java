/*
 * Defines Port filter codes 9 to 11 for the owning object's key and type and the enabled flag.
 */
package com.lorvetro.shopflow.common.constants.filtering;

//---++--------------------------------------------------++---
//--- || PORT || ---
//---++--------------------------------------------------++---
//
/**
 * Set of Port Filter Attributes
 * 
 */
public interface IPortFilterAttributes extends ICategoricalFilterAttributes {

	short OWNER_KEY = 9;

	short OWNER_TYPE = 10;

	short ENABLED = 11;

}
