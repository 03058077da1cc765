package com.lorvetro.livedata;

/**
 * The <code>LiveDataSource</code> interface represents data sources which 
 * provide the live data which is delivered by the LiveData classes.
 * This could be the OPCCache or an OPC device.
 *
 */
public interface LiveDataSource {
	// Constants which define the types of sources
	// for live data.
	public final static int OPCCache = 0x0001;
	/**
	 * Values are distinct bits, so they can be combined as flags.
	 */
	public final static int OPCDevice = 0x0002;
}
