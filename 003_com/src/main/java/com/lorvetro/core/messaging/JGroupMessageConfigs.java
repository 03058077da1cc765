/*
 * Settings holder whose getMessageConfigInfo returns its own map, initially empty, so callers fill
 * in settings by writing into that returned map.
 */
package com.lorvetro.core.messaging;

import java.util.HashMap;


public class JGroupMessageConfigs implements IMessageConfigs{

	public static final String JGROUP_URL_STRING = "URL_STRING";
	public static final String JGROUP_CONFIG_ELEMENT = "URL_ELEMENT";
	
	private HashMap map = new HashMap();

	public JGroupMessageConfigs() {
	}

	
	public HashMap getMessageConfigInfo() {
		return this.map;
	}

}
