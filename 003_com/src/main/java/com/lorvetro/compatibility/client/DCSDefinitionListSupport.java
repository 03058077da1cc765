package com.lorvetro.compatibility.client;

/**
 * The list of data collection set definitions an object refers to, held as their keys and
 * loaded when first asked for.
 */
class DCSDefinitionListSupport extends ReferenceListSupport
{
	/**
	 * The keys refer to DataCollectionSet objects, as the class passed to super fixes.
	 */
	DCSDefinitionListSupport(AbstractClient owner, long[] keys)
	{
		super(DataCollectionSet.class, owner, keys);
	}
}
