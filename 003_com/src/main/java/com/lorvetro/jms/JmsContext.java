/*
 * Holds a JMS queue connection together with one session and at most one sender and one receiver
 * for a queue found through JNDI. createJmsContext builds the JNDI context from a JmsConfig, looks
 * up the factory and queue and opens the connection; callers then start a sender or a receiver,
 * send and commit or roll back through the session, and finally call close. The single session
 * field is shared: every start method replaces it. During the lookup the JVM-wide property editors
 * are switched to the JDK defaults and the project's editors are put back afterwards.
 */
package com.lorvetro.jms;

import java.beans.PropertyEditorManager;
import java.util.Properties;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;

public class JmsContext 
{
    private JmsConfig m_jmsConfig;
    private Queue m_destination;
    private QueueConnection connection;
    private QueueSession session;
    private QueueSender sender;
    private MessageListener listener;
    private QueueReceiver receiver;
    
    /**
     * The connection factory argument is not stored; only the config, queue and open connection
     * are kept.
     */
    public JmsContext(JmsConfig jmsConfig, QueueConnectionFactory connFactory, Queue dest, QueueConnection conn)
    {
        m_jmsConfig=jmsConfig;
        m_destination=dest;
        connection=conn;
    }
    
    static JmsContext createJmsContext(final JmsConfig config) throws Exception
    {
        try
        {
            // The standard editors are used while the JNDI lookup runs;
            // our own editors are restored in the finally block.
            registerSimplePropertyEditor();

            Properties props = config.getInitProperties();
            InitialContext jndiCtx = new InitialContext(props);

            // Each JNDI name is the prefix joined to the name, so prefix "jms/" with name "orders"
            // looks up "jms/orders".
            String factoryName = config.getJmsConnectionFactoryJndiPrefix()+
                config.getJmsConnectionFactoryJndi();
            String destName = config.getJmsDestinationJndiPrefix()+
                config.getJmsDestinationJndi();

            String securityPrincipal = config.getSecurityPrincipal();
            String securityCredentials = config.getSecurityCredentialsClear();
            // A principal or credential that is blank after trimming is passed to
            // createQueueConnection as null rather than as a blank string.
            if (securityPrincipal!=null && securityPrincipal.trim().length()<=0)
            {
                securityPrincipal=null;
            }
            if (securityCredentials!=null && securityCredentials.trim().length()<=0)
            {
                securityCredentials=null;
            }

            QueueConnectionFactory qcf =
                (QueueConnectionFactory)jndiCtx.lookup(factoryName);
            Queue queue = (Queue)jndiCtx.lookup(destName);
            QueueConnection conn = qcf.createQueueConnection(securityPrincipal,securityCredentials);

            JmsContext jmsCtx = new JmsContext(config,qcf,queue,conn);

            return jmsCtx;
        }
        catch (Exception e)
        {
            // The exception is rethrown unchanged; the catch exists only alongside the finally
            // that restores the editors.
            throw e;
        }
        finally
        {
            // Runs on success and on failure, so the project's editors are back in place whichever
            // way the lookup ends.
            unRegisterSimplePropertyEditor();
        }
    }

    /**
     * Each step swallows its own exception so a failure in one does not stop the rest, and it also
     * works when no sender, receiver or session was ever started. Order matters: producers and
     * consumers close first, then uncommitted work in the session is rolled back, then the session
     * and finally the connection close.
     */
    public void close()
    {
        try {stopSender();} catch (Exception e){/* ok */}
        try {stopReceiver();} catch (Exception e){/* ok */}

        if (session!=null)
        {
            try {session.rollback();} catch (Exception e){/* ok */}
            try {session.close();} catch (Exception e){/* ok */}
        }
        session = null;

        try {getConnection().close();} catch (Exception e){/* ok */}
        setConnection(null);
    }

    public void setConnection(QueueConnection conn)
    {
        connection = conn;
    }

    public QueueConnection getConnection()
    {
        return connection;
    }

    public Queue getQueue()
    {
        return m_destination;
    }

    public void setQueue(Queue destination)
    {
        m_destination=destination;
    }

    public JmsConfig getJmsConfig()
    {
        return m_jmsConfig;
    }

    /**
     * Call setListener first, because the listener field is attached here; connection.start begins
     * delivery of messages to it.
     */
    public void startReceiver() throws Exception
    {
        stopReceiver();
        // Non-transacted session with automatic acknowledgement, replacing any session already
        // held in the shared field.
        session = getConnection().createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
        receiver = session.createReceiver(getQueue());
        receiver.setMessageListener(listener);
        getConnection().start();
    }

    public void startSender() throws Exception
    {
        stopSender();
        // Non-transacted, so each send is delivered on its own without commit.
        session = getConnection().createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
        sender = session.createSender(getQueue());
    }

    //Start the sender with a transaction session.
    public void startTransactedSender() throws Exception
    {
        stopSender();
        // Transacted session: sends stay pending until commit, and rollback discards them.
        session = getConnection().createQueueSession(true,Session.AUTO_ACKNOWLEDGE);
        sender = session.createSender(getQueue());
    }

    public void setListener(MessageListener listener)
    {
        this.listener=listener;
    }

    public QueueSession getSession()
    {
        return session;
    }

    public QueueSender getSender()
    {
        return sender;
    }

    /**
     * Requires startSender or startTransactedSender first, since sender is only set there; a null
     * message is rejected with a plain Exception before reaching JMS.
     */
    void send(final Message msg) throws Exception
    {
        if (msg==null)
            throw new Exception("The message is null");
        sender.send(msg);
    }

    /**
     * JMS allows commit and rollback only on a transacted session, so these belong after
     * startTransactedSender.
     */
    public void commit() throws Exception
    {
        session.commit();
    }
    
    public void rollback() throws Exception
    {
        session.rollback();
    }
    
    private void stopReceiver()
    {
        // Closing a null receiver throws and is ignored, so this is harmless when nothing was
        // started.
        try {receiver.close();} catch (Exception e){/* ok */}
        receiver=null;
    }

    public void stopSender()
    {
        try {sender.close();} catch (Exception e){/* ok */}
        sender=null;
    }
    
    @Override
    protected void finalize() throws Throwable
    {
		// Releases the connection if the owner never called close.
		close();
		super.finalize();
	}

    /**
     * Puts the project's editors back for the numeric and boolean wrapper and primitive types,
     * undoing registerSimplePropertyEditor.
     */
    private static void unRegisterSimplePropertyEditor()
    {
        // Use our own property editors.
        PropertyEditorManager.registerEditor(java.lang.Boolean.class, com.lorvetro.shopflow.property.editor.BooleanPropertyEditor.class);
        PropertyEditorManager.registerEditor(java.lang.Integer.class, com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(java.lang.Long.class, com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(java.lang.Double.class, com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(java.lang.Float.class, com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(java.lang.Short.class, com.lorvetro.shopflow.property.editor.ShortPropertyEditor.class);
        PropertyEditorManager.registerEditor(Boolean.TYPE, com.lorvetro.shopflow.property.editor.BooleanPropertyEditor.class);
        PropertyEditorManager.registerEditor(Integer.TYPE, com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Long.TYPE, com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Short.TYPE, com.lorvetro.shopflow.property.editor.ShortPropertyEditor.class);
        PropertyEditorManager.registerEditor(Double.TYPE, com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Float.TYPE, com.lorvetro.shopflow.property.editor.NumberPropertyEditor.class);
    }

    /**
     * PropertyEditorManager is global to the JVM, so this switch affects every other user of these
     * editors until unRegisterSimplePropertyEditor runs.
     */
    private static void registerSimplePropertyEditor()
    {
        // Unregistering a wrapper brings back the JDK's default editor; the primitives take it too.
        PropertyEditorManager.registerEditor(java.lang.Boolean.class, null);
        PropertyEditorManager.registerEditor(java.lang.Integer.class, null);
        PropertyEditorManager.registerEditor(java.lang.Long.class, null);
        PropertyEditorManager.registerEditor(java.lang.Double.class, null);
        PropertyEditorManager.registerEditor(java.lang.Float.class, null);
        PropertyEditorManager.registerEditor(java.lang.Short.class, null);

        // Each primitive type gets the same editor class the JDK now returns for its wrapper, so
        // primitive and wrapper types parse the same way.
        PropertyEditorManager.registerEditor(Boolean.TYPE, PropertyEditorManager.findEditor(java.lang.Boolean.class).getClass());
        PropertyEditorManager.registerEditor(Integer.TYPE, PropertyEditorManager.findEditor(java.lang.Integer.class).getClass());
        PropertyEditorManager.registerEditor(Long.TYPE, PropertyEditorManager.findEditor(java.lang.Long.class).getClass());
        PropertyEditorManager.registerEditor(Double.TYPE, PropertyEditorManager.findEditor(java.lang.Double.class).getClass());
        PropertyEditorManager.registerEditor(Float.TYPE, PropertyEditorManager.findEditor(java.lang.Float.class).getClass());
        PropertyEditorManager.registerEditor(Short.TYPE, PropertyEditorManager.findEditor(java.lang.Short.class).getClass());

    }
}
