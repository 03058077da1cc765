/*
 * Transport behind BroadcastMessagingService, which ignores sentTo's result, compares
 * responseBack's result with STATUS_OK, and closes the provider before rebuilding it.
 */
package com.lorvetro.core.messaging;

public interface IMessagingProvider {
	
	public Object convertToProviderMessage(BroadCastMessage message) throws Exception;
	
	public BroadCastMessage convertFromProviderMessage(Object message) throws Exception;
	
	public int sentTo(BroadCastMessage message) throws Exception;	
	
	
	public int responseBack(BroadCastMessage requestMessage, BroadCastMessage responseMessage)throws Exception;

	public boolean isConnected();
	
	public void close();
}
