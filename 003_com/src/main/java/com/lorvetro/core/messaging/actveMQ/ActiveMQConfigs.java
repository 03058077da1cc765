package com.lorvetro.core.messaging.actveMQ;

import com.lorvetro.core.messaging.IMessageConfigs;

import java.util.HashMap;

/**
 * Contains properties to configure the MESTA system to use ActiveMQConfigs
 * 
 */
public class ActiveMQConfigs implements IMessageConfigs {
		
	/**
	 * Returned by reference, so callers fill it directly. ActiveMQImpl reads PROVIDER_URL,
	 * USER_NAME and USER_PASSWORD from it.
	 */
	private HashMap<String,String> info = new HashMap<String,String>();
	
	public static final String PROVIDER_URL = "PROVIDER_URL";
	public static final String USER_NAME = "USER_NAME";
	public static final String USER_PASSWORD = "USER_PASSWORD";
	
	
	public ActiveMQConfigs() {
		super();		
	}
	
	/**
	 * Gets a handle to the info
	 * @return HashMap<String,String>
	 */
	@Override
	public HashMap<String,String> getMessageConfigInfo() {
		return info;
	}
	
}
