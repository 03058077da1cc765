package com.lorvetro.core.messaging.actveMQ;

import java.util.HashMap;

import javax.jms.Queue;
import javax.jms.Session;

/**
 * Caches Queue objects by name so each name is created through a session only once.
 */
public class QueueManager
{
	// <string-queuename, queue>
	private HashMap<String, Queue> queueMap;

	public QueueManager()
	{
		queueMap = new HashMap<String, Queue>();
	}

	public void close()
	{
		// Only forgets the cached queues; nothing is closed here.
		queueMap.clear();
	}

	//--------------------------------------------------------------------
	public Queue getQueue(Session session, String queueName) throws Exception
	{
		// The map is not synchronized, so a manager must not be shared between threads.
		Queue queue = queueMap.get(queueName);

		if (queue == null) {

			// The session of the first call creates the queue; later calls return that queue even
			// when they pass another session.
			queue = session.createQueue(queueName);

			queueMap.put(queueName, queue);
		}

		return queue;
	}
}
