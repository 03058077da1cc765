/*
 * Counts how often each string key was added; count gives zero for a key never added, and each add
 * stores a new Integer one higher.
 */
package com.lorvetro.shopflow.text;

import java.util.Hashtable;

public class HashCount
{
	private Hashtable hash;

	public HashCount()
	{
		hash = new Hashtable();
	}

	public void add(String key)
	{
		Integer cnt = (Integer)hash.get(key);
		if( cnt == null )
		{
			cnt = new Integer(1);
			hash.put(key, cnt);
		}
		else
		{
			cnt = new Integer(cnt.intValue() + 1);
			hash.put(key, cnt);
		}
	}

	public int count(String key)
	{
		Integer cnt = (Integer)hash.get(key);
		if( cnt == null )
			return 0;
		return cnt;
	}

}
