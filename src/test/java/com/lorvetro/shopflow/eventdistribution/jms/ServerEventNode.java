/*
 * Runs one side of the cross-process event test. Both roles register javaEventing distribution on
 * the shared ServerDistributedEventManager instance over a JMS connection to the broker URL. The
 * listener opens its connection through JmsAgent; the raiser opens its connection through
 * DistributedEventUtilily with the activeMQ constant. Lines printed to standard output are what
 * the parent test waits for, and System.exit ends the process after its sleep.
 */
package com.lorvetro.shopflow.eventdistribution.jms;

import com.lorvetro.core.messaging.actveMQ.JmsAgent;
import com.lorvetro.shopflow.common.event.FTPCEvent;
import com.lorvetro.shopflow.common.event.KeyedObjectChangedEvent;
import com.lorvetro.shopflow.common.event.ServerEventListener;
import com.lorvetro.shopflow.common.eventdistribution.IServerDistributedEventConstants;
import com.lorvetro.shopflow.common.eventdistribution.ServerDistributedEventManager;
import com.lorvetro.shopflow.common.eventdistribution.ServerDistributedEventObject;
import com.lorvetro.shopflow.common.utility.DistributedEventUtilily;

import javaEventing.EventManager;

/**
 * Test support: one node of ServerDistributedEventTest, run in a process of its own. Arguments:
 * role (listener or raiser) and the broker URL. The listener listens for KeyedObjectChangedEvents
 * as the client does and prints each one; the raiser raises one.
 */
public class ServerEventNode {

	public static void main(String[] args) throws Exception {
		String url = args[1];
		ServerDistributedEventManager manager = ServerDistributedEventManager.getInstance();
		if ("listener".equals(args[0])) {
			// The session mode is automatic acknowledgement.
			javax.jms.Connection connection = new JmsAgent("ServerEventNode", javax.jms.Session.AUTO_ACKNOWLEDGE, url).createNewConnection(null, null);
			manager.registerJavaEventingDistribution(connection);
			manager.addServerEventListener(new ServerEventListener() {
				public void onServerEvent(FTPCEvent event) {
					// The cast relies on the listener being registered only for
					// KeyedObjectChangedEvent.
					KeyedObjectChangedEvent changed = (KeyedObjectChangedEvent) event;
					// For the raiser's event this prints "EVENT Lot-42 42".
					System.out.println("EVENT " + changed.getObjectName() + " " + changed.getObjectKey());
				}

				public Class getEventClass() {
					return KeyedObjectChangedEvent.class;
				}
			});
			// Printed only after registration, so the parent knows the subscription exists.
			System.out.println("READY");
			// Keeps the process alive to receive; the parent normally stops it well before the 60
			// s end.
			Thread.sleep(60000);
		} else {
			javax.jms.Connection connection = DistributedEventUtilily.createJmsConnection(url, null, null, IServerDistributedEventConstants.activeMQ);
			manager.registerJavaEventingDistribution(connection);
			// The event is wrapped in a ServerDistributedEventObject and triggered through
			// javaEventing's EventManager, after the distribution registration above.
			EventManager.triggerEvent(null, new ServerDistributedEventObject(new KeyedObjectChangedEvent((short) 5, 42L, "Lot-42", "Lot")));
			System.out.println("RAISED");
			// Gives the send 2 s to complete before the process exits.
			Thread.sleep(2000);
		}
		System.exit(0);
	}
}
