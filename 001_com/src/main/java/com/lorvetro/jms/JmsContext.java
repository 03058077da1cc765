/*
 * Holds one JMS queue connection, its queue, and the session, sender and receiver opened on it.
 * createJmsContext looks up the connection factory and queue through JNDI and opens the
 * connection. A caller then either installs a listener with setListener and calls startReceiver,
 * or calls startSender or startTransactedSender followed by send, using commit or rollback in the
 * transacted case. A single session field is shared by both roles, so it holds whichever session
 * was started last; close stops sender and receiver, rolls back and closes that session, and
 * closes the connection.
 */
package com.lorvetro.jms;

import java.util.Properties;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.InitialContext;

/**
 * JMS Context. It maintains an connection and a destination
 */
public class JmsContext
{
  
  
  private JmsConfig m_jmsConfig;
  private Queue m_destination;
  private QueueConnection connection;
  private QueueSession session;

  private QueueSender sender;
  private  MessageListener listener;
  private QueueReceiver receiver;
  /**
   * Stores the configuration, queue and connection; the factory argument is not kept, and no
   * session, sender or receiver exists until one of the start methods runs.
   */
  public JmsContext(JmsConfig jmsConfig,QueueConnectionFactory connFactory,Queue dest,QueueConnection conn)
  {
	  	
      m_jmsConfig = jmsConfig; 
      m_destination = dest; 
      connection = conn;
  }
  static JmsContext createJmsContext(JmsConfig config) throws Exception
  {
      try
      {
          // The JDK editors stay registered only for the JNDI work in this block; the finally
          // clause puts the application's editors back whether the lookup succeeds or throws.
          registerSimplePropertyEditor();
          Properties props = config.getInitProperties();
          InitialContext jndiCtx = new InitialContext(props);
          // JNDI names are the configured prefix joined directly to the name with no separator
          // added, e.g. prefix "java:/" and name "ConnectionFactory" give
          // "java:/ConnectionFactory".
          String factoryName = config.getJmsConnectionFactoryJndiPrefix() + config.getJmsConnectionFactoryJndi();
          String destName = config.getJmsDestinationJndiPrefix() + config.getJmsDestinationJndi();
          String securityPrincipal = config.getSecurityPrincipal(); 
          String securityCredentials = config.getSecurityCredentialsClear();
          
          // A principal or credential that is empty or only whitespace becomes null, so
          // createQueueConnection receives null rather than a blank string for it.
          if(securityPrincipal!=null)
          {
              if(securityPrincipal.trim().length() <= 0)
              {
                  securityPrincipal = null; 
              }
          }
          if(securityCredentials!=null)
          {
              if(securityCredentials.trim().length() <= 0)
              {
                  securityCredentials = null; 
              }
          }
          QueueConnectionFactory qcf  = (QueueConnectionFactory) jndiCtx.lookup(factoryName);
          Queue queue = (Queue) jndiCtx.lookup(destName);
         
          // The connection is created but not started; message delivery to a receiver begins only
          // when startReceiver calls start().
          QueueConnection conn = qcf.createQueueConnection(securityPrincipal,securityCredentials);
          JmsContext jmsCtx = new JmsContext(config,qcf,queue,conn);
          return jmsCtx; 
      }
      catch(Exception e)
      {
      	throw e;
      }
      finally
      {
          unRegisterSimplePropertyEditor();
      }
  }
  /**
   * Each step swallows its own errors so later steps still run; rollback on a non-transacted
   * session is rejected by JMS and that error is ignored too. A second call finds a null
   * connection, and the resulting NullPointerException is also caught.
   */
  public void close()
  {
      try
      {
          stopSender(); 
          stopReceiver();
      }
      catch(Exception e)
      {
          
      }
      if(session!=null)
      {
          try{session.rollback();}catch(Exception e){}
          try{session.close();}catch(Exception e){}
      }
      session=null; 
      try
      {
          getConnection().close();
      }
      catch(Exception e)
      {
          
      }
      setConnection(null); 
  }
  public void setConnection(QueueConnection conn)
  {
      connection = conn;
  }
  
  public  QueueConnection getConnection()
  {
      return connection;
  }
  public  Queue getQueue()
  {
      return m_destination;
  }
  public  void setQueue(Queue destination)
  {
      m_destination = destination;
  }

  public  JmsConfig getJmsConfig() { return m_jmsConfig; }

  /**
   * setListener must be called before this, because the listener is read here when the receiver is
   * created and one set later is not attached. Any earlier receiver is closed first, and the
   * session field is replaced by a new auto-acknowledging, non-transacted session.
   */
  public void startReceiver() throws Exception
  {
      stopReceiver(); 
      session = getConnection().createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
      receiver = session.createReceiver(getQueue());
      receiver.setMessageListener(listener); 
      getConnection().start();
  }
  /**
   * Creates a non-transacted session, so each send is delivered at once with no commit.
   */
  public void startSender() throws Exception
  {
      stopSender();
      session = getConnection().createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
      sender = session.createSender(getQueue());
  }
  /**
   * The session is transacted, so sent messages are held until commit() and discarded by
   * rollback(); JMS ignores the acknowledge mode for transacted sessions.
   */
  public void startTransactedSender() throws Exception
  {
      stopSender();
      session = getConnection().createQueueSession(true,QueueSession.AUTO_ACKNOWLEDGE);
      sender = session.createSender(getQueue());
  }
  
  public void setListener(MessageListener listener) {
      this.listener = listener;
  }
  public QueueSession getSession() { return session; }
  
  public QueueSender getSender()
  {
      return sender; 
  }
  
  /**
   * Requires startSender or startTransactedSender first; without a sender the call fails with a
   * NullPointerException.
   */
  void send(Message msg) throws Exception
  {
      if(msg==null)
      {
          throw new Exception("The message is null"); 
      }
      sender.send(msg);
  }
  /**
   * Valid only on a session from startTransactedSender; JMS rejects commit and rollback on a
   * non-transacted session with an exception.
   */
  public void commit() throws Exception
  {
      session.commit();
  }
  public void rollback() throws Exception
  {
      session.rollback();
  }
  /**
   * Closing a null receiver throws a NullPointerException, which is ignored, so this can run when
   * no receiver was started; the field is cleared either way.
   */
  private void stopReceiver()
  {
      try
      {
          receiver.close();
      }
      catch(Exception e){}
      receiver = null; 
  }
  /**
   * Follows the same pattern as stopReceiver: errors from close, including those from a null
   * sender, are ignored and the field is cleared.
   */
  public void stopSender()
  {
      try
      {
          sender.close();
          
      }
      catch(Exception e){}
      sender = null; 
  }  
  
  @Override
  protected void finalize() throws Throwable
  {
  	// Runs close() when the object is collected; after an explicit close this repeats steps whose
  	// errors are all caught.
  	close(); 
    super.finalize();
  }
  
  
  /**
   * Restores the application's own property editors for the simple types.
   */
  private static void unRegisterSimplePropertyEditor()
  {
    	  
      // These registrations replace whatever editors are registered for these types. The list
      // mirrors registerSimplePropertyEditor: Integer, Long, Double and Float wrappers and
      // primitives all share NumberPropertyEditor, while Boolean and Short have their own editors.
      java.beans.PropertyEditorManager.registerEditor(Boolean.class,com.lorvetro.shopflow.property.editor.BooleanPropertyEditor.class);
      java.beans.PropertyEditorManager.registerEditor(Integer.class,com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
      java.beans.PropertyEditorManager.registerEditor(Long.class,com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
      java.beans.PropertyEditorManager.registerEditor(Double.class,com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
      java.beans.PropertyEditorManager.registerEditor(Float.class,com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
      java.beans.PropertyEditorManager.registerEditor(Short.class,com.lorvetro.shopflow.property.editor.ShortPropertyEditor.class);
        
      java.beans.PropertyEditorManager.registerEditor(boolean.class, com.lorvetro.shopflow.property.editor.BooleanPropertyEditor.class);
      java.beans.PropertyEditorManager.registerEditor(int.class,com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
      java.beans.PropertyEditorManager.registerEditor(long.class,com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
      java.beans.PropertyEditorManager.registerEditor(short.class,com.lorvetro.shopflow.property.editor.ShortPropertyEditor.class);
      java.beans.PropertyEditorManager.registerEditor(double.class,com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
      java.beans.PropertyEditorManager.registerEditor(float.class,com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);

  }
  
  /**
   * Temporarily registers the JDK's simple property editors while the JNDI context is set up.
   */
  
  private static void registerSimplePropertyEditor()
  { 
      // Covers the same twelve wrapper and primitive types that unRegisterSimplePropertyEditor
      // later restores, mapping each to the matching sun.beans.editors class; String is left to
      // the manager's built-in editor.
      java.beans.PropertyEditorManager.registerEditor(Boolean.class,sun.beans.editors.BoolEditor.class);
      java.beans.PropertyEditorManager.registerEditor(Integer.class,sun.beans.editors.IntEditor.class);
      java.beans.PropertyEditorManager.registerEditor(Long.class,sun.beans.editors.LongEditor.class);
      java.beans.PropertyEditorManager.registerEditor(Double.class,sun.beans.editors.DoubleEditor.class);
      java.beans.PropertyEditorManager.registerEditor(Float.class,sun.beans.editors.FloatEditor.class);
      //String.java =         Builtin in PropertyEditorManager
      java.beans.PropertyEditorManager.registerEditor(Short.class,sun.beans.editors.ShortEditor.class);
        
      java.beans.PropertyEditorManager.registerEditor(boolean.class,sun.beans.editors.BoolEditor.class);
      java.beans.PropertyEditorManager.registerEditor(int.class,sun.beans.editors.IntEditor.class);
      java.beans.PropertyEditorManager.registerEditor(long.class,sun.beans.editors.LongEditor.class);
      java.beans.PropertyEditorManager.registerEditor(double.class,sun.beans.editors.DoubleEditor.class);
      java.beans.PropertyEditorManager.registerEditor(float.class,sun.beans.editors.FloatEditor.class);
      java.beans.PropertyEditorManager.registerEditor(short.class,sun.beans.editors.ShortEditor.class);
     
     
  }  
}
