/*
 * Holds a serializable list of DebugActivityInfo entries that callers add to, read back as an
 * array, replace as a whole or clear.
 */
package com.lorvetro.activity;

import com.lorvetro.core.utility.Utility;

import java.io.Serializable;
import java.util.Vector;

public class DebugActivityCache implements Serializable
{
	private Vector activityInfo;
	public DebugActivityCache()
	{
		activityInfo = new Vector();
	}
	
	public void addActivityInfo(DebugActivityInfo debugActivityInfo)
	{
		activityInfo.add(debugActivityInfo);
	}
	
	public DebugActivityInfo[] getActivityInfo()
	{
		DebugActivityInfo[] result = 
			(DebugActivityInfo[])Utility.toArray(DebugActivityInfo.class, activityInfo);
		
		return result;
	}
	
	public void setActivityInfo(DebugActivityInfo[] debugActivityInfo)
	{
		// Replaces the whole list with one built from the given array.
		activityInfo = Utility.toVector(debugActivityInfo);
	}
	
	public void reset()
	{
		activityInfo.clear();
	}
}
