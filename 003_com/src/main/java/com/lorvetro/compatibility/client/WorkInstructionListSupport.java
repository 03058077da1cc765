package com.lorvetro.compatibility.client;

/**
 * The list of work instructions an object refers to, held as their keys and loaded when first asked for.
 */
class WorkInstructionListSupport extends ReferenceListSupport
{
	WorkInstructionListSupport(AbstractClient owner, long[] keys)
	{
		// WorkInstruction.class is the type the base list loads its keys as.
		super(WorkInstruction.class, owner, keys);
	}
}
