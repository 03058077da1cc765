/*
 * Describes the JMS message event, and EVENT is the only name listed in jmsMessageEvents.
 */
package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

public class JMSMessageEventDefinition extends EventDefinition 
  implements Serializable 
{
  public static final String EVENT = "jmsMessageEvent";
  public static final String [] jmsMessageEvents = new String[] 
    {
       EVENT
    };
  
  public JMSMessageEventDefinition( String eventName )
  {
    super( eventName );
  }

  /**
   * Relies on the superclass default constructor.
   */
  public JMSMessageEventDefinition()
  {
  }
}
