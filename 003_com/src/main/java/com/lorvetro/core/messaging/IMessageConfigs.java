/*
 * Supplies a messaging provider with its settings as an untyped map.
 */
package com.lorvetro.core.messaging;

import java.util.HashMap;

 
public interface IMessageConfigs {
	public static final String TOPIC_NAME = "TOPIC_NAME";
	
	public HashMap getMessageConfigInfo();
}
