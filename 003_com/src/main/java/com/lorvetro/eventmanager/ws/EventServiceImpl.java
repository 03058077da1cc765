/*
 * Both methods log the event name, then each argument numbered from 1 (the first as "...data1
 * 'x'") through EventLog, and hand the event to the EventManager singleton.
 */
package com.lorvetro.eventmanager.ws;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.eventmanager.EventManager;

public class EventServiceImpl implements EventService
{

    public void signalEvent(String eventName, String eventArgs[])
	{
		// With no EventManager the call is dropped without logging; eventArgs must not be null,
		// since its length is read.
		if (EventManager.getEventManager() != null)
		{
			String msg = "EventService signalEvent '" + eventName + "'";
			EventLog.Write(msg);
			for (int i = 0; i < eventArgs.length; i++)
			{
				msg = "...data" + (i+1) + " '" + eventArgs[i] + "'";
				EventLog.Write(msg);
			}
			EventManager.getEventManager().processWebServiceEvent(eventName, eventArgs);
		}
	}

	public String[] signalEvent2(String eventName, String[] eventArgs)
	{
		if (EventManager.getEventManager() != null)
		{
			String msg = "EventService signalEvent2 '" + eventName + "'";
			EventLog.Write(msg);
			for (int i = 0; i < eventArgs.length; i++)
			{
				msg = "...data" + (i+1) + " '" + eventArgs[i] + "'";
				EventLog.Write(msg);
			}
			String result[] = (String[])EventManager.getEventManager().processWebServiceEvent2(eventName, eventArgs);
			return result;
		}
		// Null is the result when no EventManager exists.
		return null;
	}

}
