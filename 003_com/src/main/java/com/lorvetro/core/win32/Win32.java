package com.lorvetro.core.win32;

public class Win32 {

	static {
		System.loadLibrary("win32");
	}

	public final static int CSIDL_COMMON_DOCUMENTS = 46;

	/**
	 * Returns the folder path for the given CSIDL.
	 */
	public static native String getFolderPath(int csidl);

	/**
	 * Creates the directory denoted by path.
	 */
	public static native void createDirectory(String path);

	/**
	 * Returns the current process id.
	 */
	public static native long getCurrentProcessId();

	/**
	 * Returns the current thread id.
	 */
	public static native long getCurrentThreadId();
	
	/**
	 * Brings the window represented by windowHandle to the foreground.
	 * 
	 * @param windowHandle		The window to bring to the foreground.
	 */
	public static native void setForegroundWindow(int windowHandle);
}
