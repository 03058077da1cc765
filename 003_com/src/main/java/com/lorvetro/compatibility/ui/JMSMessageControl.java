/*
 * Wraps a JmsMessaging object as a scriptable non-visual component, keeping its JMS settings as
 * bean properties and turning incoming messages into script events. The constructor creates the
 * messaging object and registers this component as its listener, so messages it delivers reach
 * messageEvent, which fires the script stored under JMS_MESSAGE_EVENT. start_ and stop_ hand the
 * component's lifecycle to the messaging object, and send forwards outgoing bodies to it. Each
 * configuration getter reads from the messaging object's config, and each setter writes there,
 * then fires a property change.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.jms.JmsMessageEvent;
import com.lorvetro.jms.JmsMessageListener;
import com.lorvetro.jms.JmsMessaging;

import java.io.Serializable;

public class JMSMessageControl extends CComponent implements INonVisualComponent, JmsMessageListener
{	// properties that hold scripts
  public final static String JMS_MESSAGE_EVENT = "jmsMessageEvent";

	/**
	 * Static, so every instance shares this one array, and getEvents returns it as is rather than
	 * a copy.
	 */
	private final static String events[] = { JMS_MESSAGE_EVENT, "formPropertyChanged", "globalPropertyChanged" };

	/**
	 * Assigned only in the constructor; every accessor below reaches the configuration through it.
	 */
	private JmsMessaging jmsMessaging = null;

	public JMSMessageControl()
	{
		jmsMessaging = new JmsMessaging();
		// Registering here, before any start_ call, means messages received once started are
		// routed to messageEvent on this instance.
		jmsMessaging.addMessageListener(this);
	}

  public String getBaseName()
  { return "jmsMessage";
  }

  /**
   * Returns a list of events that this Javabean can trigger
   */
  public String[] getEvents()
  { return events;
  }

	/**
	 * Returns the script associated with the JMS message event
	 */
	public String getJmsMessageEventScript()
	{
		// The stored script shares its key with the event name fired in messageEvent, so the
		// script set here is the one evaluated for incoming messages.
		return retrieve(JMS_MESSAGE_EVENT);
	}

	public void setJmsMessageEventScript(String value)
	{
		put(JMS_MESSAGE_EVENT, value);
	}

	/**
	 * Returns null, since JMSMessageControl is a not-visual JavaBean
	 */
	public Object getNativeComponent()
	{
		return null;
	}

	/**
	 * Sends a message through the configured channel
	 */
	public boolean send(Serializable msgBody) throws Exception
	{
		boolean result = false;
		// The result is whatever the messaging object reports, and any exception it throws
		// propagates to the caller.
		result = jmsMessaging.send(msgBody);
		return result;
	}

	/**
	 * Starts JMSMessageControl. If an exception occurrs, this method should throw an exception that will be catched by the caller 
   */
	protected void start_(boolean lean) throws Exception
	{
		// Exceptions from starting the messaging object are not caught here and reach the caller
		// of start_.
		jmsMessaging.start();
	}

	/**
	 * Stops JMSMessageControl
   */
	protected void stop_()
	{
		jmsMessaging.stop();
	}

	public void messageEvent(JmsMessageEvent event)
	{
		// A single argument named after the event key carries the received event to the script.
		ScriptArgument arg[] = new ScriptArgument[1];
		arg[0] = new ScriptArgument(JMS_MESSAGE_EVENT, event);
		fireEvaluateScript(JMS_MESSAGE_EVENT, arg);
	}

	public String getProviderUrl()
	{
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
		// The old value is read before the config is changed, so listeners receive the previous
		// value rather than the new one twice.
		String old = getProviderUrl();
		jmsMessaging.getJmsConfig().setProviderUrl(providerUrl);
		firePropertyChange("providerUrl", old, providerUrl);
	}

	public void setInitialContextFactory(String initialContextFactory)
	{
		// Same read, set, notify order as setProviderUrl, reading the config directly instead of
		// through the getter.
		String old = jmsMessaging.getJmsConfig().getInitialContextFactory();
		jmsMessaging.getJmsConfig().setInitialContextFactory(initialContextFactory);
		firePropertyChange("initialContextFactory", old, initialContextFactory);
	}

	public void setJmsConnectionFactoryJndi(String jmsConnectionFactoryJndi)
	{
		String old = jmsMessaging.getJmsConfig().getJmsConnectionFactoryJndi();
		jmsMessaging.getJmsConfig().setJmsConnectionFactoryJndi(jmsConnectionFactoryJndi);
		firePropertyChange("jmsConnectionFactoryJndi", old, jmsConnectionFactoryJndi);
	}

	public void setJmsConnectionFactoryJndiPrefix(String jmsConnectionFactoryJndiPrefix)
	{
		String old = jmsMessaging.getJmsConfig().getJmsConnectionFactoryJndiPrefix();
		jmsMessaging.getJmsConfig().setJmsConnectionFactoryJndiPrefix(jmsConnectionFactoryJndiPrefix);
		firePropertyChange("jmsConnectionFactoryJndiPrefix", old, jmsConnectionFactoryJndiPrefix);
	}

	public void setJmsDestinationJndi(String jmsDestinationJndi)
	{
		String old = jmsMessaging.getJmsConfig().getJmsDestinationJndi();
		jmsMessaging.getJmsConfig().setJmsDestinationJndi(jmsDestinationJndi);
		firePropertyChange("jmsDestinationJndi", old, jmsDestinationJndi);
	}

	public void setJmsDestinationJndiPrefix(String jmsDestinationJndiPrefix)
	{
		String old = jmsMessaging.getJmsConfig().getJmsDestinationJndiPrefix();
		jmsMessaging.getJmsConfig().setJmsDestinationJndiPrefix(jmsDestinationJndiPrefix);
		firePropertyChange("jmsDestinationJndiPrefix", old, jmsDestinationJndiPrefix);
	}

	public void setJmsDestinationType(String jmsDestinationType)
	{
		String old = jmsMessaging.getJmsConfig().getJmsDestinationType();
		jmsMessaging.getJmsConfig().setJmsDestinationType(jmsDestinationType);
		firePropertyChange("jmsDestinationType", old, jmsDestinationType);
	}

	public void setSecurityCredentials(String securityCredentials)
	{
		String old = jmsMessaging.getJmsConfig().getSecurityCredentials();
		jmsMessaging.getJmsConfig().setSecurityCredentials(securityCredentials);
		firePropertyChange("securityCredentials", old, securityCredentials);
	}

	public void setSecurityPrincipal(String securityPrincipal)
	{
		String old = jmsMessaging.getJmsConfig().getSecurityPrincipal();
		jmsMessaging.getJmsConfig().setSecurityPrincipal(securityPrincipal);
		firePropertyChange("securityPrincipal", old, securityPrincipal);
	}

	public void setReceiver(boolean receiver)
	{
		// The receiver flag lives on the messaging object itself rather than on its config, unlike
		// the string settings above.
		boolean old = jmsMessaging.isReceiver();
		jmsMessaging.setReceiver(receiver);
		firePropertyChange("receiver", old, receiver);
	}
}
