package com.lorvetro.compatibility.pnuts;

import java.util.EventListener;

/**
 * Notified each time an environment is about to evaluate a component's event script.
 */
public interface EvaluateScriptEventListener extends EventListener
{
	/**
	 * Called with the event for the script about to be evaluated; this is the interface's only
	 * method.
	 */
	public void onEvaluateScript(EvaluateScriptEvent event);
}
