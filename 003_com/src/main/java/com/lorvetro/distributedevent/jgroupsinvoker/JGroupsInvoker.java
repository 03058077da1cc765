/*
 * Front end for publishing objects to a topic across processes and subscribing to them locally.
 * The constructor obtains the shared JGroupsAgent, creating it from the default server's
 * DistributedEventConfiguration list on first use. publish wraps the object in a
 * deliverPublishedMessage invocation that the agent broadcasts. On receipt,
 * invokeInvocationMessage dispatches it to JGroupsSubscriptionHandler, which calls that topic's
 * subscribers. subscribe and unsubscribe only change the local handler.
 */
package com.lorvetro.distributedevent.jgroupsinvoker;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

public class JGroupsInvoker {
	
	/**
	 * Created lazily by isConnected. It stays null if construction threw, so the next call tries
	 * again.
	 */
	private static JGroupsInvoker instanceForTestingIsConnected = null;

	// Lazily creates a shared invoker to check the connection state
	public static synchronized boolean isConnected()
	{	if (instanceForTestingIsConnected == null)
		{
			try
			{
				instanceForTestingIsConnected = new JGroupsInvoker();
			}
			catch (Exception e)
			{
				EventLog.writeError("Can not start messaging for distribute event!");
				
				e.printStackTrace();
			}
		}
		// Construction failed, so report disconnected.
		if (instanceForTestingIsConnected == null)
			return false;
		if ((instanceForTestingIsConnected.getJGroupsAgent() == null) || (!instanceForTestingIsConnected.getJGroupsAgent().isConnected()))
			return false;
		else
			return true;
	}
	
	public static String DEFAULT_DSLIST = "DistributedEventConfiguration";
	private JGroupsAgent jgroupsAgent = null;
	private JGroupsSubscriptionHandler  jGroupsSubscriptionHandler = JGroupsSubscriptionHandler.getInstance();

	public JGroupsInvoker() throws Exception {
		jgroupsAgent = JGroupsAgent.getInstance();

		// Only an invoker that finds no agent builds one, and later invokers reuse the singleton.
		if (jgroupsAgent == null) {
			ServerImpl server = ServerImpl.getDefaultServer();
			DsList defaultConfig = null;

			// With no default server, the agent is built with a null config.
			if (server != null) {
				try {
					defaultConfig = (DsList) server.getListManager().getObject(DEFAULT_DSLIST);
				} 
				catch (MESException e) {
					EventLog.logException(e, this, "JGroupsInvoker()");
					// Leaves jgroupsAgent null, so publish on this invoker sends nothing.
					return;
				}
			}

			jgroupsAgent = JGroupsAgent.getInstance(defaultConfig);
			// Only logged, and the invoker is still constructed.
			if(jgroupsAgent == null || jgroupsAgent.isConnected()==false){
				EventLog.writeError("The " + DEFAULT_DSLIST + " DsList must be configured for DistributedEvent to work properly.", this, "JGroupsInvoker()");
			}
		}

	}

	protected JGroupsAgent getJGroupsAgent() {
		return jgroupsAgent;
	}

	public static void invokeInvocationMessage(JGroupsInvocationMessage invocationMsg) {
		if (invocationMsg == null) {
			return;
		}

		String methodName = invocationMsg.getMethodName();
		Object[] params = invocationMsg.getParameters();

		// Deliver the published message to all local subscribers of the topic
		if (JGroupsSubscriptionHandler.METHOD_deliverPublishedMessage.equals(methodName)) {
			// The parameter order must match publish: topic first, then the wrapped message.
			String topic = (String) params[0];
			JGroupsSubscriptionMessage jGroupsSubscriptionMessage = (JGroupsSubscriptionMessage) params[1];
			JGroupsSubscriptionHandler.getInstance().deliverPublishedMessage(topic, jGroupsSubscriptionMessage);
		} 
	}

	public void publish(String topic, Object object) {
		try {
			// Receivers invoke deliverPublishedMessage(topic, jGroupsSubscriptionMessage)
			// on the subscribers of the specified topic.
			if (jgroupsAgent != null && jgroupsAgent.isConnected()) {
				String  methodName = JGroupsSubscriptionHandler.METHOD_deliverPublishedMessage;
				// Wraps the object so the receiving handler can unwrap it once per subscriber.
				Object[] parameters = { topic,new JGroupsSubscriptionMessage(object) };
				JGroupsInvocationMessage jGroupsInvocationMessage = new JGroupsInvocationMessage(methodName, parameters);
				// Stamped so receivers can tell which process sent it.
				jGroupsInvocationMessage.setProcessID(jgroupsAgent.getProcessID());
				jgroupsAgent.send(jGroupsInvocationMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public void subscribe(JGroupsTopicSubscriber jGroupsTopicSubscriber, String topic) {
		// When deliverMessage is invoked, an object can check for its
		// msgTopic and do its processing
		jGroupsSubscriptionHandler.addSubscription(topic, jGroupsTopicSubscriber);
	}

	/**
	 * Uses the same static handler singleton as the field.
	 */
	public void unsubscribe(JGroupsTopicSubscriber jGroupsTopicSubscriber, String topic) {
		JGroupsSubscriptionHandler.getInstance().removeSubscription(topic, jGroupsTopicSubscriber);
	}
	
	/**
	 * Stored only, and nothing here reads it.
	 */
	public String getUniqId() {
		return guid;
	}

	private String guid;

	public void setUniqId(String id) {
		guid=id;
		
	}

}
