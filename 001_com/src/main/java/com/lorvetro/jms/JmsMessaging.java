/*
 * Wraps a JmsContext in one of two roles: a queue receiver that fans incoming messages out to
 * registered JmsMessageListener objects, or a sender of serializable objects. setJmsConfig and
 * setReceiver must be called before start, which reads both to build the context and pick the
 * role; receiver is the default. stop closes the context, and send works only in sender mode after
 * start.
 */
package com.lorvetro.jms;

import com.lorvetro.core.eventlog.EventLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import pnuts.lang.PnutsException;

/**
 * Class that is an MES wrapper for JMS Messaging
 * 
 */
public class JmsMessaging
{
	
  // An ArrayList maintaining JmsMessageListener
  final List messageListeners = new ArrayList();
  
  
  /**
   * Null until start() runs; stop() closes it but leaves the reference set.
   */
  JmsContext jmsContxt;
  /**
   * Add JmsMessageListener that will process message send via this MES JMS instance
   * @param l The JmsMessageListener instance
   */
  public final void addMessageListener(JmsMessageListener l)
  {
  	// Null and already registered listeners are ignored, so each listener is notified at most once
  	// per message.
  	if(l!=null&&!messageListeners.contains(l)){
  		messageListeners.add(l);
  	}
  }
  
  public void removeMessageListeners(JmsMessageListener l)
  {
  	if(l!=null){
  		messageListeners.remove(l); 
  	}
  }
  
  
  
  /**
   * Start the JMS Messaging
   * @throws Exception
   */
  public void start() throws Exception
  {

      jmsContxt = JmsContext.createJmsContext(jmsConfig); 
      // The listener is set before startReceiver so that it is attached when the receiver is
      // created.
      if(receiver)
      {
          jmsContxt.setListener(new MessageListener() {
              public void onMessage(Message msg)
              {
                  try
                  {
                      
                      Serializable obj = null; 
                      // ObjectMessage payloads are passed on as their object and TextMessage
                      // payloads as their text; any other message type yields an event with a null
                      // payload.
                      if(msg instanceof ObjectMessage)
                      {
                          obj = ((ObjectMessage)msg).getObject();
                      }
                      else if(msg instanceof TextMessage)
                      {
                          obj = ((TextMessage)msg).getText();
                      }
                      //create the event to pass into MES Listeners list
                      
                      JmsMessageEvent event = new JmsMessageEvent(obj);
                      //notify all the listener about this event.
                      Iterator it = messageListeners.iterator();
                      // Listeners run in registration order on the JMS delivery thread; one that
                      // throws is logged and the rest still receive the event.
                      while(it.hasNext())
                      {
                      	JmsMessageListener listener = (JmsMessageListener)it.next();
                      	
                      	try
                      	{
                      		listener.messageEvent(event);
                      	}
                    	catch(Exception e)
                    	{
                      		
                              JmsMessaging.this.logException(e,this,"onMessage");
                      	} 
                      	
                      }
                  }
                  catch(JMSException e)
                  {
                	  // Reached when reading the payload fails, in which case no listener is
                	  // notified.
                	  JmsMessaging.this.logException(e,this,"messageReceived-outer"); 
                  }
              }
          });
          jmsContxt.startReceiver();
      }
      else
      {
          jmsContxt.startSender();
      }
      
  }
  
  /**
   * Stop the JMS Messaging
   */
  public void stop()
  {
      if(jmsContxt!=null )
      {
          jmsContxt.close();
      }
  }
  /**
   * src is not used; every entry is logged against JmsMessaging, with the method name in the text.
   */
  protected void logException(Throwable e,Object src,String method)
  {
	  EventLog.logException(e,JmsMessaging.class,"Error thrown from " + method); 
  }
  
  /**
   * Always throws in receiver mode. Otherwise it wraps obj in an ObjectMessage on the current
   * session and returns false, after logging, on any failure, including a call made before start()
   * while the context is still null.
   */
  public boolean send(java.io.Serializable obj)throws Exception
  {
      if(receiver)
      {
          throw new PnutsException("Could not send message since the JMSMessage is a receiver."); 
      }
      boolean result = true;
      try
      {
          jmsContxt.send(jmsContxt.getSession().createObjectMessage(obj)); 
          
      }catch(Exception exp)
      {
    	  result = false; 
    	  logException(exp,this,"send");
      }
      return result; 
  }

  //~ Instance fields ----------------------------------------------------------------------------
  private JmsConfig jmsConfig = new JmsConfig();
  private boolean receiver = true;
  public JmsConfig getJmsConfig()
  {
      return jmsConfig;
  }
  public void setJmsConfig(JmsConfig jmsConfig)
  {
      this.jmsConfig = jmsConfig;
  }
  
  public boolean isReceiver()
  {
      return receiver;
  }
  
  
  public void setReceiver(boolean receiver)
  {
      this.receiver = receiver;
  }
  
}
