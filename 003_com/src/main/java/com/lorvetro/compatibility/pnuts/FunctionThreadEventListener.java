package com.lorvetro.compatibility.pnuts;

import java.util.EventListener;

/**
 * Notified when a FunctionThread has finished running its function.
 */
public interface FunctionThreadEventListener extends EventListener
{
	/**
	 * Called from setFinished on its calling thread, outside the FunctionThread's lock.
	 */
	public void onCompletion(FunctionThreadEvent event);
}
