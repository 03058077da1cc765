/*
 * Per-topic receiver; the service sends any non-null onRAMessage result back as the reply.
 */
package com.lorvetro.core.messaging;


public interface BroadCastMessageListener {
	
	public BroadCastMessage onRAMessage(BroadCastMessage message);
	
	public String getTopicName(); 
	
	public String getUniqId();
	
	public void setUniqId(String id);
	
}
