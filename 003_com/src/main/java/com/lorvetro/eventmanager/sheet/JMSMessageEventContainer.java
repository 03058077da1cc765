/*
 * Connects a JmsMessaging object to the event sheet, and hands each incoming JMS message to the
 * container's first event definition as a script argument. The container owns one JmsMessaging for
 * its whole life. start_ and stop_ start and stop it. The getters and setters read and write its
 * configuration, and each setter fires a property change carrying the value it replaced.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.jms.JmsMessageEvent;
import com.lorvetro.jms.JmsMessageListener;
import com.lorvetro.jms.JmsMessaging;

import java.io.Serializable;

public class JMSMessageEventContainer 
  extends EventDefinitionContainer 
  implements JmsMessageListener 
{
  /**
   * Created with the container and never reassigned, so the listener registered in the constructor
   * and every configuration accessor refer to this same object.
   */
  private JmsMessaging jmsMessaging = new JmsMessaging();
  
  protected void stop_() 
  {
    jmsMessaging.stop();
    super.stop_();
  }

  protected void setEnabledImpl(boolean oldValue, boolean newValue) 
  {
  }

  public String getBaseName() 
  {
    return "esJMSMessage";
  }
  
  public JMSMessageEventContainer()
  {
    super(JMSMessageEventDefinition.class);
    // Registering in the constructor means messageEvent can be called whenever this JmsMessaging
    // delivers a message, not only after start_.
    jmsMessaging.addMessageListener( this );
  }

  public void messageEvent( JmsMessageEvent event ) 
  {
    // Without an event sheet the message is dropped and nothing is logged.
    if ( getEventSheet() != null )
    {
      // The single argument is named with the same string as JMSMessageEventDefinition.EVENT and
      // carries the raw JmsMessageEvent to the script.
      ScriptArgument args [] = new ScriptArgument[1];
      args[0] = new ScriptArgument( "jmsMessageEvent", event );
      // The first child must exist and be an EventDefinition, or the call or the cast fails.
      getEventSheet().processEvent( (EventDefinition) getChild( 0 ), args );
    }
  }

  public boolean send(Serializable obj) throws Exception 
  {
    // Exceptions from JmsMessaging.send pass straight to the caller.
    return jmsMessaging.send( obj );
  }
  
  protected void start_()
  {
    try
    {
      jmsMessaging.start();
      
      // A thread joining itself cannot end while it runs, so this blocks the caller for about 500
      // ms after messaging starts.
      Thread.currentThread().join(500);
    }
    catch(Exception e)
    {
      // Start failures are logged and swallowed, so callers of start_ never see an exception.
      logException(e, this, "start_");
    }
  }
  
  public String getProviderUrl()
  {
    // Getters read the live configuration, so they also reflect changes made through
    // getJmsMessaging().
    return jmsMessaging.getJmsConfig().getProviderUrl();
  }

  public String getInitialContextFactory()
  {
    return jmsMessaging.getJmsConfig().getInitialContextFactory();
  }

  public String getJmsConnectionFactoryJndi()
  {
    return jmsMessaging.getJmsConfig().getJmsConnectionFactoryJndi();
  }

  public String getJmsConnectionFactoryJndiPrefix()
  {
    return jmsMessaging.getJmsConfig().getJmsConnectionFactoryJndiPrefix();
  }

  public String getJmsDestinationJndi()
  {
    return jmsMessaging.getJmsConfig().getJmsDestinationJndi();
  }

  public String getJmsDestinationJndiPrefix()
  {
    return jmsMessaging.getJmsConfig().getJmsDestinationJndiPrefix();
  }

  public String getJmsDestinationType()
  {
    return jmsMessaging.getJmsConfig().getJmsDestinationType();
  }

  public String getSecurityPrincipal()
  {
    return jmsMessaging.getJmsConfig().getSecurityPrincipal();
  }

  public String getSecurityCredentials()
  {
    return jmsMessaging.getJmsConfig().getSecurityCredentials();
  }
  
  public boolean isReceiver()
  {
    return jmsMessaging.isReceiver();
  }
  
  public void setProviderUrl(String providerUrl)
  { 
    // Each setter captures the previous value before writing, so listeners receive both old and
    // new values.
    String old = getProviderUrl();
    jmsMessaging.getJmsConfig().setProviderUrl(providerUrl);
    changes.firePropertyChange( "providerUrl", old, 
        providerUrl );
  }
  
  public void setInitialContextFactory(String initialContextFactory)
  { 
    String old = jmsMessaging.getJmsConfig().getInitialContextFactory();
    jmsMessaging.getJmsConfig().setInitialContextFactory(initialContextFactory);
    changes.firePropertyChange( "initialContextFactory", old, 
        initialContextFactory );
  }
  
  public void setJmsConnectionFactoryJndi(String jmsConnectionFactoryJndi) 
  { 
    String old = jmsMessaging.getJmsConfig().getJmsConnectionFactoryJndi();
    jmsMessaging.getJmsConfig().setJmsConnectionFactoryJndi(jmsConnectionFactoryJndi);
    changes.firePropertyChange( "jmsConnectionFactoryJndi", old, 
        jmsConnectionFactoryJndi );
  }
  
  public void setJmsConnectionFactoryJndiPrefix(String jmsConnectionFactoryJndiPrefix) 
  { 
    String old = jmsMessaging.getJmsConfig().getJmsConnectionFactoryJndiPrefix();
    jmsMessaging.getJmsConfig().setJmsConnectionFactoryJndiPrefix(jmsConnectionFactoryJndiPrefix);
    changes.firePropertyChange( "jmsConnectionFactoryJndiPrefix", old, 
        jmsConnectionFactoryJndiPrefix );
  }
  
  public void setJmsDestinationJndi(String jmsDestinationJndi) 
  { 
    String old = jmsMessaging.getJmsConfig().getJmsDestinationJndi();
    jmsMessaging.getJmsConfig().setJmsDestinationJndi(jmsDestinationJndi);
    changes.firePropertyChange( "jmsDestinationJndi", old, 
        jmsDestinationJndi );
  }
  
  public void setJmsDestinationJndiPrefix(String jmsDestinationJndiPrefix) 
  { 
    String old = jmsMessaging.getJmsConfig().getJmsDestinationJndiPrefix();
    jmsMessaging.getJmsConfig().setJmsDestinationJndiPrefix(jmsDestinationJndiPrefix);
    changes.firePropertyChange( "jmsDestinationJndiPrefix", old, 
        jmsDestinationJndiPrefix );
  }
  
  public void setJmsDestinationType(String jmsDestinationType) 
  { 
    String old = jmsMessaging.getJmsConfig().getJmsDestinationType();
    jmsMessaging.getJmsConfig().setJmsDestinationType(jmsDestinationType);
    changes.firePropertyChange( "jmsDestinationType", old, 
        jmsDestinationType );
  }
  
  public void setSecurityCredentials(String securityCredentials) 
  { 
    String old = jmsMessaging.getJmsConfig().getSecurityCredentials();
    jmsMessaging.getJmsConfig().setSecurityCredentials(securityCredentials);
    changes.firePropertyChange( "securityCredentials", old, 
        securityCredentials );
  }
  
  public void setSecurityPrincipal(String securityPrincipal) 
  { 
    String old = jmsMessaging.getJmsConfig().getSecurityPrincipal();
    jmsMessaging.getJmsConfig().setSecurityPrincipal(securityPrincipal);
    changes.firePropertyChange( "securityPrincipal", old, 
        securityPrincipal );
  }
  
  public void setReceiver(boolean receiver)
  {
    boolean old = jmsMessaging.isReceiver();
    jmsMessaging.setReceiver(receiver);
    changes.firePropertyChange( "receiver", old, 
        receiver );
  }
  
  public JmsMessaging getJmsMessaging()
  {
    // Returns the container's own instance, so changes made through it fire no property change
    // events.
    return jmsMessaging;
  }

  
}
