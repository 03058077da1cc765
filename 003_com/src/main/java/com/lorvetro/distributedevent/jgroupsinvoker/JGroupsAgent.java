/*
 * Singleton listener on the broadcast messaging service for the DistributeEvents topic. Its first
 * creation builds the broadcast service from the given config when none exists, registers itself,
 * and picks a process id. Later getInstance calls return that same object. Outgoing invocation
 * messages go out through send, and incoming ones are passed to
 * JGroupsInvoker.invokeInvocationMessage.
 */
package com.lorvetro.distributedevent.jgroupsinvoker;

import com.lorvetro.common.logging.CommonLogManager;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.manager.MessageBuilder;
import com.lorvetro.core.messaging.BroadCastMessage;
import com.lorvetro.core.messaging.BroadCastMessageListener;
import com.lorvetro.core.messaging.BroadcastMessagingService;
import com.lorvetro.shopflow.common.utility.GUID;

import java.lang.management.ManagementFactory;

public class JGroupsAgent	implements BroadCastMessageListener{

	private String processID=null;
	
	public static String DEFAULT_PROPS="udp.xml";
	
	
	private static JGroupsAgent instance=null;

	/**
	 * Returns null until getInstance(DsList) has created the agent.
	 */
	public static JGroupsAgent getInstance() {

		return instance;
	}
	
	public static JGroupsAgent getInstance(DsList config) throws Exception {
		
		
			// The config is used only on the first creation, and later calls ignore it.
			if(instance==null)
				instance= new JGroupsAgent(config);
		
		return instance;
	}

	private JGroupsAgent(DsList config) throws Exception {
		if(BroadcastMessagingService.getBroadCastMessagingService()==null)
		{
			try {
				// A failure to build the service is printed and not rethrown.
				MessageBuilder.buildBroadCastMessaging(config);
			
								
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		
		BroadcastMessagingService.getBroadCastMessagingService().registerListener(this);
		
		//Generate global unique process id for interprocess exchange
		
		try
		{
			GUID guid= new GUID();
		
			// Process id stamped on outgoing messages. The runtime MXBean name is used when GUID
			// creation throws.
			processID= guid.toString(); 
		}
		catch(Exception e)
		{
			processID = ManagementFactory.getRuntimeMXBean().getName();
		}
		
		CommonLogManager.setThirdPartyLoggers();
	}

	public String getProcessID() {
		return processID;
	}
	
	public boolean isConnected() {
		if(BroadcastMessagingService.getBroadCastMessagingService()==null) return false;
		return BroadcastMessagingService.getBroadCastMessagingService().isConnected();
	}
	
	protected void send(BroadCastMessage msg) {
		try {
			// The topic is overwritten with the same name getTopicName reports, so agents
			// registered on that topic receive it.
			msg.setTopicName("DistributeEvents");
			BroadcastMessagingService.getBroadCastMessagingService().sendTo(msg);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	@Override
	public BroadCastMessage onRAMessage(BroadCastMessage message) {
		// Other message types are ignored. Null is returned in every case, meaning no reply.
		if (message instanceof JGroupsInvocationMessage) {
			JGroupsInvocationMessage invocationMsg = (JGroupsInvocationMessage) message;
			JGroupsInvoker.invokeInvocationMessage(invocationMsg);
		}
		
		return null;
	}

	@Override
	public String getTopicName() {
		
		return "DistributeEvents";
	}

	@Override
	public String getUniqId() {
		
		// Returns what setUniqId stored, or null before it is called.
		return guid;
	}

	private String guid;

	@Override
	public void setUniqId(String id) {
		guid=id;
		
	}

	

}
