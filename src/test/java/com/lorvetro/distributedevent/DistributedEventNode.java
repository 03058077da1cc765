package com.lorvetro.distributedevent;

import com.lorvetro.core.messaging.BroadcastMessagingService;
import com.lorvetro.core.messaging.JGroupMessageConfigs;
import com.lorvetro.messaging.JGroupsConfigUtils;

import java.io.File;

import javaEventing.EventManager;

/**
 * Test support: one node of DistributedEventTest, run in a process of its own. Arguments: role
 * (listener or raiser) and the TCP port of the JGroups group on 127.0.0.1. Distribution is set up
 * as the client's ObjectManager does it; the broadcast service is built first on the loopback TCP
 * configuration.
 */
public class DistributedEventNode {

	public static void main(String[] args) throws Exception {
		File props = File.createTempFile("tcp12-", ".xml");
		props.deleteOnExit();
		// The listener and the raiser are given the same port, so both join the one group over
		// loopback.
		JGroupsConfigUtils.createTcpProperties(props, args[1], 2, "127.0.0.1[" + args[1] + "]");
		JGroupMessageConfigs configs = new JGroupMessageConfigs();
		configs.getMessageConfigInfo().put(JGroupMessageConfigs.JGROUP_URL_STRING, props.toURI().toURL().toString());
		// The broadcast service is built before the event manager extension is set.
		BroadcastMessagingService.buildService(BroadcastMessagingService.MESSAGE_TYPE_JGROUP, configs, "");

		EventManager.setEventManagerExtension(new DistributedEventManagerExtension());
		if ("listener".equals(args[0])) {
			EventManager.registerEventListener(new EventManager.GenericEventListener() {
				public void eventTriggered(Object sender, EventManager.Event event) {
					System.out.println("EVENT " + event.getPayload());
				}
			}, new DistributedEventObject());
			// READY is printed only after the listener is registered, so the test knows events can
			// be received.
			System.out.println("READY");
			Thread.sleep(60000);
		} else {
			EventManager.triggerEvent(null, new DistributedEventObject("Lot-42 changed"));
			System.out.println("RAISED");
			// The raiser waits 2 s after raising, so the event has time to go out before
			// System.exit ends the process.
			Thread.sleep(2000);
		}
		System.exit(0);
	}
}
