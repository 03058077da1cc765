/*
 * Publishes topic payloads to other JVMs through a JGroupsAgent and routes received invocation
 * messages to the subscription handler. The constructor reuses the current agent or, when none
 * exists, builds one from the default server's distributed-event DsList. publish wraps a payload
 * in a "deliverPublishedMessage" invocation whose parameters are the topic and a
 * JGroupsSubscriptionMessage. On the receiving side, invokeInvocationMessage unpacks those two
 * parameters and passes them on for delivery. Subscriptions are held by the
 * JGroupsSubscriptionHandler.
 */
package com.lorvetro.distributedevent.jgroupsinvoker;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

public class JGroupsInvoker {
	/**
	 * Created lazily by isConnected and shared by every later call to it; it stays null after a
	 * failed construction, so the next call tries again.
	 */
	private static JGroupsInvoker instanceForTestingIsConnected = null;
	public static String DEFAULT_DSLIST = "DistributedEventConfiguration";
	private JGroupsAgent jgroupsAgent = null;
	/**
	 * Captured once, at construction; subscribe registers through this reference.
	 */
	private JGroupsSubscriptionHandler jGroupsSubscriptionHandler = JGroupsSubscriptionHandler.getInstance();
	
	private String guid;

	/**
	 * Static synchronization keeps concurrent callers from each constructing an instance. It
	 * returns true only when an instance exists and its agent reports connected.
	 */
	public static synchronized boolean isConnected() {
		if (instanceForTestingIsConnected == null) {
			try {
				instanceForTestingIsConnected = new JGroupsInvoker();
			} catch (Exception e) {
				EventLog.writeError("Can not start messaging for distribute event!");
				e.printStackTrace();
			}
		}
		if (instanceForTestingIsConnected != null && instanceForTestingIsConnected.getJGroupsAgent() != null) {
			if (instanceForTestingIsConnected.getJGroupsAgent().isConnected() == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Construction fails softly: a MESException while reading the DsList is logged and leaves the
	 * agent null. A missing or unconnected agent is only logged, so callers must check the agent
	 * rather than rely on an exception.
	 */
	public JGroupsInvoker() throws Exception {
		jgroupsAgent = JGroupsAgent.getInstance();
		if(jgroupsAgent == null){
			ServerImpl server = ServerImpl.getDefaultServer();
			DsList defaultConfig = null;
			if (server != null) {
				try {
					// With no default server, defaultConfig stays null and is passed to
					// getInstance as is.
					defaultConfig = (DsList) server.getListManager().getObject(DEFAULT_DSLIST);
				} catch (MESException e) {
					EventLog.logException(e, this, "JGroupsInvoker()");
					return;
				}
			}
			jgroupsAgent = JGroupsAgent.getInstance(
					defaultConfig);
			if (jgroupsAgent == null || !jgroupsAgent.isConnected()) {
				EventLog.writeError("The " + DEFAULT_DSLIST + " DsList must be configured for DistributedEvent to work properly.",this, "JGroupsInvoker()");
			}
		}
	}

	protected JGroupsAgent getJGroupsAgent() {
		return this.jgroupsAgent;
	}

	/**
	 * Receives a JGroupsInvocationMessage and, for a "deliverPublishedMessage" call,
	 * hands the contained message to the subscription handler.
	 *
	 * @param invocationMsg the Object invocation message object which will be invoked by this method.
	 */
	public static void invokeInvocationMessage(JGroupsInvocationMessage invocationMsg) {
		// Only "deliverPublishedMessage" is handled; any other method name is ignored. The
		// parameters must follow the layout publish builds: index 0 a String topic, index 1 a
		// JGroupsSubscriptionMessage. Other types throw ClassCastException, and fewer than two
		// entries throw ArrayIndexOutOfBoundsException.
		if(invocationMsg == null)
			return;
		String methodName = invocationMsg.getMethodName();
		Object[] params = invocationMsg.getParameters();
		if("deliverPublishedMessage".equals(methodName)) {
			String topic = (String) params[0];
			JGroupsSubscriptionMessage jgroupsSubMsg = (JGroupsSubscriptionMessage) params[1];
			JGroupsSubscriptionHandler.getInstance().deliverPublishedMessage(topic, jgroupsSubMsg);
		}
	}

	public void publish(String topic, Object payload){
		try {
			// When the agent is missing or disconnected the payload is dropped without notice, and
			// any exception from building or sending the message is printed and swallowed.
			if(jgroupsAgent != null && jgroupsAgent.isConnected()){
				String methodName = "deliverPublishedMessage";
				Object[] parameters = new Object[2];
				parameters[0] = topic;
				parameters[1] = new JGroupsSubscriptionMessage(payload);
				JGroupsInvocationMessage jgroupsMsg = new JGroupsInvocationMessage(methodName, parameters);
				// Stamps the agent's process ID, which the message also returns as its message ID.
				jgroupsMsg.setProcessID(jgroupsAgent.getProcessID());
				jgroupsAgent.send(jgroupsMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Used to add subscriber to jgroups topic listener
	 */
	public void subscribe(JGroupsTopicSubscriber subscriber, String topic){
		jGroupsSubscriptionHandler.addSubscription(topic, subscriber);
	}

	public void unsubscribe(JGroupsTopicSubscriber subscriber, String topic){
		JGroupsSubscriptionHandler.getInstance().removeSubscription(topic, subscriber);
	}

	public String getUniqId() {
		return this.guid;
	}	
	  public void setUniqId(String guid) {
			this.guid=guid;
		}

}
