package com.lorvetro.compatibility.client;

/**
 * The list of semantic properties an object refers to, held as their keys and loaded when first asked for.
 */
class SemanticPropertyListSupport extends ReferenceListSupport
{
	SemanticPropertyListSupport(AbstractClient owner, long[] keys)
	{
		// The keys are passed on as given, to be loaded as SemanticProperty objects.
		super(SemanticProperty.class, owner, keys);
	}
}
