package com.lorvetro.compatibility.pnuts;

import java.util.EventObject;

/**
 * Fired by a FunctionThread, its source, once its function has finished.
 */
public class FunctionThreadEvent extends EventObject
{
	/**
	 * The source is the finished FunctionThread, so getSource can be cast back to it.
	 */
	public FunctionThreadEvent(FunctionThread source)
	{
		super(source);
	}
}
