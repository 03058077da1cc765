/*
 * Bridges the broadcast messaging layer to a JGroups channel. The constructor builds the channel
 * from either an XML Element or a URL string taken from the config map, joins a cluster named
 * after the site id and, once connected, registers this object as the channel's receiver, so
 * incoming messages pass through receive into BroadcastMessagingService. Outgoing
 * BroadCastMessages are wrapped as JGroups Messages and sent to the whole group by sentTo. The
 * stored configuration is kept so connect can rebuild the channel when it finds it closed.
 */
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

public class JGroupMessageProviderImpl implements IMessagingProvider, Receiver{
	private String clusterName;
	private String siteId = "";
	
	private JChannel jChannel = null;
	private Element configElement;
	private String xmlConfigURL;
	
	public static final int OK = 0;
	public static final int NOT_CONNECTED = 1;
	public static final int OPERATION_ERROR = 10;
	
	public static final String TOPIC_NAME = "TOPIC_NAME";
	
	public JGroupMessageProviderImpl(IMessageConfigs config,String siteId) throws Exception{
		this.siteId = siteId;
		// The Element form is used whenever URL_ELEMENT is present; otherwise URL_STRING must hold
		// a string that java.net.URL can parse.
		if(config.getMessageConfigInfo().containsKey("URL_ELEMENT"))
		initialize((Element)config.getMessageConfigInfo().get("URL_ELEMENT"));
		else{
			String URL = (String)config.getMessageConfigInfo().get("URL_STRING");
			initialize(URL);
		}
		// The receiver is registered only after a successful connect, because connect logs its
		// failures instead of throwing them; a provider that failed to join therefore receives
		// nothing.
		connect();
		if(this.isConnected())
		 this.registerReceiver(this);
		}
	
	
	void initialize(String xmlConfigURL) throws Exception{
		// The URL is kept so connect can build a new channel from it after a
		// ChannelClosedException.
		this.xmlConfigURL = xmlConfigURL;
		jChannel = new JChannel(new URL(xmlConfigURL));		
		jChannel.setOpt(5,Boolean.TRUE);	
		jChannel.setOpt(3,Boolean.TRUE);
	}
	
	void initialize(Element configElement) throws Exception{
		this.configElement = configElement;
		System.out.println("***** JGroupMember::initialize JGroups version " + JChannel.getVersion());
		
		jChannel = new JChannel(configElement);
		jChannel.setOpt(3,Boolean.TRUE);
		
	}
	
	@Override
	public boolean isConnected(){
		// A null channel means initialize never completed, so this reports disconnected instead of
		// failing.
		return jChannel == null?false:jChannel.isConnected();
	}
	
	public void registerReceiver(Receiver receiver){
		if(jChannel != null)
		jChannel.setReceiver(receiver);
	}
	
	public View getClusterView(){
		if(isConnected())
		return jChannel.getView();
		else{
			return null;
		}
	}

	public void connect() throws Exception{	 		 	 
	   
		if (isConnected())
				return;
		
		try{
		  // The cluster name is the fixed prefix followed directly by siteId, so only members with
		  // the same siteId exchange messages; siteId "A" joins BROADCAST_MESSAGING_TOPICA.
		  jChannel.connect("BROADCAST_MESSAGING_TOPIC" + siteId);	
					
		  }
		 catch (ChannelClosedException channelClosedExc){
			 EventLog.logException(channelClosedExc, this, "connect"); 
			 channelClosedExc.printStackTrace();
			 // A closed channel is replaced by a new one built from whichever configuration was
			 // stored, and connect then runs again; this repeats for as long as the rebuilt
			 // channel is also reported closed.
			 if(configElement != null)
			 initialize(configElement);
			 else if(xmlConfigURL != null)
			   initialize(xmlConfigURL);
			   connect();
		}
		catch (ChannelException channelExc){
			EventLog.logException(channelExc, this, "connect");
		}
		   catch (Exception anyExc){
		   EventLog.logException(anyExc, this, "connect");	  			
	    }
		
		
	}
		
	public void disconnect() {
		if (isConnected()){
			
			jChannel.disconnect();
			
		}
		
	}	
	
	@Override
	public void close() {
		try{
		if(jChannel != null)
	    jChannel.close();}catch(Exception e){}
		
	}
	
	public void printInfo(){
		try{
		StringBuilder sb = new StringBuilder(this.jChannel.getAddress().toString());
		sb.append("\r\n cluster name ").append(this.jChannel.getClusterName()).append(" \r\n").append(jChannel.printProtocolSpec(true));
				
		System.out.println(sb.toString());}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public byte[] getState() {
		return null;
	}
	@Override
	public void receive(Message arg0) {
		// Messages that arrive before the broadcast service singleton exists are dropped.
		if(BroadcastMessagingService.getBroadCastMessagingService() == null){
			return;
		}
		BroadcastMessagingService.getBroadCastMessagingService().
		onRAMessageReveive(convertFromProviderMessage(arg0));
		
	}
	@Override
	public void setState(byte[] arg0) {
		
	}
	@Override
	public void block() {
		
	}
	@Override
	public void suspect(Address arg0) {
		
	}
	@Override
	public void viewAccepted(View newView) {
		Vector<Address> memberAddresses = newView.getMembers();
		if(memberAddresses != null)
		 System.out.println(this.getClass().getName() + "::viewAccepted " + memberAddresses);
		
	}

	@Override
	public Object convertToProviderMessage(BroadCastMessage message)
			throws Exception {
		// A null destination addresses every group member, and the BroadCastMessage becomes the
		// payload that convertFromProviderMessage reads back.
		return new Message(null, null, message);
	}
	
	@Override
	public int sentTo(BroadCastMessage message) throws Exception {
		// Returns OK after a send, NOT_CONNECTED without trying when the channel is down, and
		// OPERATION_ERROR when conversion or send throws.
		int status = OK;
		if(this.isConnected()){
			try{
		    Message outmessage = (Message )convertToProviderMessage(message);
			this.jChannel.send(outmessage);
			}catch(Exception e){
				status = this.OPERATION_ERROR;
				e.printStackTrace();
			}
			
		}else{
			status = NOT_CONNECTED;
		}
		
		return status;
	}
	
	
	

	public void onMessage(Object message) {
		EventLog.Write("Got message from Jgroup and will deliver to listener");
		BroadcastMessagingService.getBroadCastMessagingService().
		onRAMessageReveive(convertFromProviderMessage(message));
		
	}

	@Override
	public BroadCastMessage convertFromProviderMessage(Object message) {
		// Anything other than a JGroups Message that carries a BroadCastMessage yields null, and
		// receive passes that null on.
		if(message instanceof Message){
			Object obj = ((Message)message).getObject();
			if(obj instanceof BroadCastMessage){
				return (BroadCastMessage)obj;
			}
			
		}
		return null;
	}
	
	@Override
	public int responseBack(BroadCastMessage message, BroadCastMessage response)throws Exception {
		// The reply goes out as an ordinary group broadcast through sentTo; the original message
		// plays no part in addressing it.
		int code = sentTo(response);
		return code;
	}

}
