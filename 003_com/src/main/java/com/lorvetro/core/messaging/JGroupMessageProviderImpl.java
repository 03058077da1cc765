package com.lorvetro.core.messaging;

import com.lorvetro.core.eventlog.EventLog;

import java.net.URL;
import java.util.Vector;

import org.jgroups.Address;
import org.jgroups.ChannelClosedException;
import org.jgroups.ChannelException;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.Receiver;
import org.jgroups.View;
import org.w3c.dom.Element;

/**
 * Messaging provider that sends and receives broadcast messages through a JGroups channel.
 */
public class JGroupMessageProviderImpl implements IMessagingProvider, Receiver {
	private String clusterName;
	private String siteId="";
	private JChannel jChannel = null;
	
	// Xml entry that contains all the settings for the JGroup to join
	// a cluster.
	private Element configElement;
	
	// An optional URL that can also be used to specify the settings.
	// It is only used for reconnecting when no element is set.
	private String xmlConfigURL; 
	public static final int OK=0;
	public static final int NOT_CONNECTED = 1;
	public static final int OPERATION_ERROR=10;
	public static final String TOPIC_NAME = "TOPIC_NAME";

	/**
	 * Constructor
	 * @param config IMessageConfigs holding either "URL_ELEMENT" or "URL_STRING"
	 * @param siteId String appended to the cluster name
	 * @throws Exception when fails to initiate the channel
	 */
	public JGroupMessageProviderImpl(IMessageConfigs config,String siteId) throws Exception {
		super();
		
		this.siteId = siteId;
		
		// URL_ELEMENT wins when both keys are present. Otherwise URL_STRING must hold a valid URL,
		// because initialize(String) lets the malformed-URL exception escape the constructor.
		if (config.getMessageConfigInfo().containsKey("URL_ELEMENT")) {
			initialize((Element)config.getMessageConfigInfo().get("URL_ELEMENT"));
		} else {
			String URL = 	(String)config.getMessageConfigInfo().get("URL_STRING");
			initialize(URL);
		}
		
		// connect logs and swallows most failures, so construction can finish with an unconnected
		// channel. In that case the receiver is never registered and sentTo reports NOT_CONNECTED.
		connect();
		
		if (this.isConnected()) {
			registerReceiver(this);
		}
	}
	
	/**
	 * Creates the channel from the settings found at the given URL.
	 * @param xmlConfigURL String
	 */
	void initialize(String xmlConfigURL) throws Exception {
		this.xmlConfigURL = xmlConfigURL;
		jChannel = new JChannel(new URL(xmlConfigURL));
		jChannel.setOpt(5, Boolean.TRUE);
		jChannel.setOpt(3, Boolean.TRUE);
	}
	
	/**
	 * Creates the channel given a Xml element.
	 * @param configElement Element
	 */
	void initialize(Element configElement) throws Exception {
		// Store element configuration info
		this.configElement =configElement;
		System.out.println("***** JGroupMember::initialize JGroups version "+JChannel.getVersion() );
		
		jChannel = new JChannel(configElement);
		jChannel.setOpt(3, Boolean.TRUE);
	}
	
	/**
	 * Query if channel is connected to cluster.
	 * @return boolean.  If <CODE>true</CODE> channel is currently connected to cluster
	 */
	@Override
	public boolean isConnected() {
		// A channel that was never created counts as not connected rather than throwing.
		return (jChannel== null? false:jChannel.isConnected());
	}
	
	/**
	 * Register for a receiver to accept information for channels.
	 * @param receiver Receiver
	 */
	public void registerReceiver(Receiver receiver) {
		if (jChannel != null) {
			jChannel.setReceiver(receiver);
		}
	}
	
	/**
	 * Get the current view of the cluster.
	 * @return View, or null when not connected
	 */
	public View getClusterView() {
		return this.isConnected()?jChannel.getView():null;
	}
	
	/**
	 * Connect the channel to the cluster
	 */
	public void connect() throws Exception {
		// Returning early makes repeated calls harmless.
		if (isConnected()) {
			return;
		}
		try{
			// Members exchange messages only with members using the same siteId. ActiveMQImpl
			// builds its topic name the same way.
			jChannel.connect("BROADCAST_MESSAGING_TOPIC"+this.siteId);
		} catch (ChannelClosedException channelClosedExc) {
			// Write to the log
			EventLog.logException(channelClosedExc, this, "connect"); 
			channelClosedExc.printStackTrace();
			//
			// Attempt to reinitialize and retry.
			//
			if (this.configElement != null) {
				// A closed channel cannot be reopened, so a new one is built from the stored
				// settings, element first. The recursive call repeats this for as long as
				// connecting keeps throwing ChannelClosedException.
				initialize(this.configElement);
			} else if (this.xmlConfigURL !=null) {
				initialize(this.xmlConfigURL);
			}
			connect();
		} catch (ChannelException channelExc) {
			// Other failures are only logged, so callers must check isConnected afterwards.
			EventLog.logException(channelExc, this, "connect"); 
		} catch (Exception any) {
			EventLog.logException(any, this, "connect"); 
		}
	}
	
	/**
	 * Disconnect from channel
	 */
	public void disconnect() {
		if (isConnected()) {
			jChannel.disconnect();
		}
	}
	
	/**
	 * Closes this channel from a cluster.  After this method has been called a new instance
	 * must be instantiated in order to connect to this cluster.
	 */
	@Override
	public void close() {
		try {
			if (jChannel != null ) {
				jChannel.close();
			}
		} catch(Exception ignoreexc) {}
	}
	
	/**
	 * Print information about this member to console
	 */
	public void printInfo() {
		try {
			System.out.println(jChannel.getAddress().toString()+"\r\n"+
							" cluster name "+this.jChannel.getClusterName()+" \r\n"+
							jChannel.printProtocolSpec(true));
		} catch(Exception any) {
			any.printStackTrace();
		}
	}
	public byte[] getState() {
		// No group state is kept, so there is nothing to hand over to joining members.
		return null;
	}

	public void receive(Message message) {
		// Messages that arrive before the service singleton exists are dropped.
		if(BroadcastMessagingService.getBroadCastMessagingService() == null)
		{
			return;
		}
			
		// A payload that is not a BroadCastMessage is passed on as null.
		BroadcastMessagingService.getBroadCastMessagingService().onRAMessageReveive(convertFromProviderMessage(message));
	}
	
	public void setState(byte[] state) {
	}

	public void block() {
	}

	public void suspect(Address address) {
	}

	public void viewAccepted(View newView) {
		Vector<?> memberAddresses = newView.getMembers();
		
		if (memberAddresses != null) {
			System.out.println(this.getClass().getName()+"::viewAccepted "+memberAddresses);
		}
	}
	
	@Override
	public Object convertToProviderMessage(BroadCastMessage message) throws Exception {
		// A null destination sends to every member of the cluster. The channel fills in the sender
		// address.
		return new Message(null,null,message);
	}

	@Override
	public int sentTo(BroadCastMessage message) throws Exception {
		// Returns OK, NOT_CONNECTED when there is no live channel, or OPERATION_ERROR when
		// conversion or sending throws.
		int status = OK;
		
		if (this.isConnected()) {
			try {		
				
				Message outmessage = (Message)convertToProviderMessage(message);
							
				jChannel.send(outmessage);
			} catch (Exception any) {
				status = OPERATION_ERROR;
				any.printStackTrace();
			}
		} else {
			status = NOT_CONNECTED; 
		}
		
		return status;
	}

	public void onMessage(Object message) {	
		EventLog.Write("Got message from Jgroup and will deliver to listener");
		BroadcastMessagingService.getBroadCastMessagingService().onRAMessageReveive(convertFromProviderMessage(message));
	}

	@Override
	public BroadCastMessage convertFromProviderMessage(Object message) {
		if(message instanceof Message)
		{
			Object obj = ((Message)message).getObject();
			
			if(obj instanceof BroadCastMessage)
				return (BroadCastMessage)obj;

		}
			
		return null;
	}

	@Override
	public int responseBack(BroadCastMessage message,
			BroadCastMessage responseBack) throws Exception {
		// The request itself is not used. The response is broadcast to the whole cluster like any
		// other message.
		int code = sentTo(responseBack);
		
		return code;
		
	}
	
	
}
