/*
 * Holds the data received for one SocketUID client in a queue that is created on the first addData
 * call. getData removes and returns the oldest item, or null when nothing is queued, and hasData
 * reports whether any item is waiting.
 */
package com.lorvetro.compatibility.utility;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ReceiveData 
{
	private SocketUID client;
	
	private ConcurrentLinkedQueue receiveData;
	
	public ReceiveData(SocketUID client)
	{
		this.client = client;
		
		receiveData = null;
	}
	
	public SocketUID getClient()
	{
		return client;
	}
	
	public Object getData()
	{
		// the queue is created lazily, so nothing has been received yet
		if(receiveData == null)
		{
			return null;
		}

		return receiveData.poll();
	}
	
	public boolean hasData()
	{
		if(receiveData != null)
		{
			if(receiveData.isEmpty())
			{
				return false;
			}

			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void addData(Object data)
	{
		if(receiveData == null)
		{
			receiveData = new ConcurrentLinkedQueue();
		}

		receiveData.add(data);
	}
}
