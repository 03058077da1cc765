package com.lorvetro.compatibility.client;

/**
 * The reference of an object to its initial form (a DeAnzaForm), held as the form's key and
 * loaded when first asked for.
 */
class FormSupport extends ReferenceObjectSupport
{
	/**
	 * The key refers to a DeAnzaForm, as the class passed to super fixes.
	 */
	FormSupport(AbstractClient owner, long key)
	{
		super(DeAnzaForm.class, owner, key);
	}
}
