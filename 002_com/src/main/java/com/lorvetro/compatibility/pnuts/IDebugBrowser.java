/*
 * Contract to place, size, start, query and finish shutting down debugging.
 */
package com.lorvetro.compatibility.pnuts;

public interface IDebugBrowser {
	boolean setLocation(int left, int top);
	boolean setSize(int width, int height);
	boolean startDebugging();
	boolean isDebugging();
	void finishShutdown();
}
