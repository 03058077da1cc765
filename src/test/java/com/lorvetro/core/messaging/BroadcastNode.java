package com.lorvetro.core.messaging;

import com.lorvetro.core.messaging.actveMQ.ActiveMQConfigs;
import com.lorvetro.messaging.JGroupsConfigUtils;

import java.io.File;

/**
 * Test support: one node of BroadcastMessagingServiceTest, run in a process of its own.
 * <p>
 * Arguments: role (responder or requester), provider type (JGROUP or ActiveMQ) and, for JGROUP,
 * the TCP port of the group on 127.0.0.1, for ActiveMQ the broker URL. The responder answers each
 * request on the test topic with "pong:" and the request's text; the requester sends "ping" and
 * prints the answer.
 */
public class BroadcastNode {

	static final String TOPIC = "BROADCAST_NODE_TEST";

	static class Listener implements BroadCastMessageListener {
		private final boolean responder;
		private String id;

		Listener(boolean responder) {
			this.responder = responder;
		}

		public BroadCastMessage onRAMessage(BroadCastMessage message) {
			// Only the responder answers, and only DummyMessage requests; returning null gives no
			// reply.
			if (!responder || !(message instanceof DummyMessage)) {
				return null;
			}
			DummyMessage reply = new DummyMessage();
			reply.setTopicName(TOPIC);
			// The reply names this process's pid, which lets the test tell which node answered.
			reply.setMessgeServiceInfo("pong:" + ((DummyMessage) message).getMessgeServiceInfo() + " from " + ProcessHandle.current().pid());
			return reply;
		}

		public String getTopicName() {
			return TOPIC;
		}

		public String getUniqId() {
			return id;
		}

		public void setUniqId(String id) {
			this.id = id;
		}
	}

	public static void main(String[] args) throws Exception {
		boolean responder = "responder".equals(args[0]);
		String type = args[1];
		IMessageConfigs configs;
		if (BroadcastMessagingService.MESSAGE_TYPE_JGROUP.equals(type)) {
			File props = File.createTempFile("tcp12-", ".xml");
			props.deleteOnExit();
			JGroupsConfigUtils.createTcpProperties(props, args[2], 2, "127.0.0.1[" + args[2] + "]");
			JGroupMessageConfigs jgroups = new JGroupMessageConfigs();
			jgroups.getMessageConfigInfo().put(JGroupMessageConfigs.JGROUP_URL_STRING, props.toURI().toURL().toString());
			configs = jgroups;
		} else {
			ActiveMQConfigs activeMQ = new ActiveMQConfigs();
			activeMQ.getMessageConfigInfo().put(ActiveMQConfigs.PROVIDER_URL, args[2]);
			configs = activeMQ;
		}
		// The service is one per process: it is built here first and then fetched.
		BroadcastMessagingService.buildService(type, configs, "");
		BroadcastMessagingService service = BroadcastMessagingService.getBroadCastMessagingService();
		Listener listener = new Listener(responder);
		// The listener is registered before its id is read into the request below.
		service.registerListener(listener);

		if (responder) {
			System.out.println("READY " + ProcessHandle.current().pid());
			// The responder stays up for 60 s to answer; the test ends the process sooner.
			Thread.sleep(60000);
		} else {
			DummyMessage request = new DummyMessage();
			request.setTopicName(TOPIC);
			request.setMessageId("request-" + ProcessHandle.current().pid());
			request.setListenerId(listener.getUniqId());
			request.setMessgeServiceInfo("ping");
			BroadCastMessage reply = service.sendAndWait(request, 3000, 2);
			// Anything but a DummyMessage prints "none", null included.
			System.out.println("REPLY " + (reply instanceof DummyMessage ? ((DummyMessage) reply).getMessgeServiceInfo() : "none"));
		}
		// Exits explicitly, which ends the process whatever threads are still running.
		System.exit(0);
	}
}
