package com.lorvetro.core.messaging.actveMQ;

import com.lorvetro.core.eventlog.EventLog;

import java.util.Map;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.region.Destination;
import org.apache.activemq.broker.region.DestinationStatistics;
import org.apache.activemq.command.ActiveMQDestination;

/**
 * 
 * <b>Description - </b>This is a jms related class that manages the connection, session,
 * producers and consumers for a JMS provider.
 */
public class JmsAgent {
	/**
	 * Provider User name
	 */
	private String userName;

	/**
	 * Provider Password
	 */
	private String password;

	/**
	 * Setting to the user name
	 * 
	 * @param uName
	 */
	public void setUserName(String uName) {
		userName = uName;
	}

	/**
	 * Setting to the User password.
	 * 
	 * @param pass
	 */
	public void setPassword(String pass) {
		password = pass;
	}
	
	public static final int LOWEST_PRIORITY = 0;
	/**
	 * JMS priorities run from 0 to 9, and 4 is the JMS default.
	 */
	public static final int DEFAULT_PRIORITY = 4;
	public static final int HIGHEST_PRIORITY = 9;

	public static final int PROVIDER_TYPE_ACTIVEMQ = 1;
	/**
	 * 5 * 1024 * 1024 = 5242880 bytes.
	 */
	public static final int MAX_BLOB_SIZE_PER_MESSAGE = 5242880;
	public static final String ACTIVEMQ_DEFAULT_INTERNAL_URL = "vm://localhost";
	/**
	 * Counts every attempt, including the first.
	 */
	public static final int MAX_RETRY_NUMBER = 3;

	private Connection connection = null;
	private ConsumerManager consumerManager = null;
	private QueueManager queueManager = null;
	private ProducerManager producerManager = null;
	private TopicManager topicManager = null;
	private Session session = null;

	/**
	 * The session is created once and cached, so a mode change takes effect only if it is set
	 * before the first getSession.
	 */
	protected int acknowledgeMode = Session.AUTO_ACKNOWLEDGE;
	
	private String agentName ;
	private int providerType ;
	protected boolean persistent = false;
	protected String providerURL;
	protected boolean transacted = false;
	/**
	 * 0 means sent messages never expire.
	 */
	private long timeToLive = 0;

	public JmsAgent(String agentName, int providerType, String providerURL) {
		super();

		this.agentName = agentName;
		this.providerType = providerType;
		this.providerURL = providerURL;

		consumerManager = new ConsumerManager();
		queueManager = new QueueManager();
		producerManager = new ProducerManager();
		topicManager = new TopicManager();
	}

	/**
	 * Close all the resources being used.
	 */
	public void close() {
		// Consumers and producers are closed before the session, and the session before the
		// connection. An exception in any step skips the remaining ones and is only logged.
		try {
			if (consumerManager != null) {
				this.consumerManager.close();
				consumerManager = null;
			}
			if (producerManager != null) {
				this.producerManager.close();
				this.producerManager = null;
			}
			if (queueManager != null) {
				this.queueManager.close();
			}
			if(session != null)
			{
				this.session.close();
				session = null;
			}
			if(connection != null)
			{
				this.connection.close();
				connection = null;
			}
		} catch (Exception e) {
			EventLog.writeError("close():" + e.getMessage());
		}
	}

	private boolean isNull(String str) {
		if ((str == null) || (str.length() == 0)) {
			return true;
		}
		return false;
	}

	public Connection createNewConnection(final String userName,
			final String password) {
		Connection connection = null;
		try {
			String theUser = ActiveMQConnection.DEFAULT_USER;
			String thePassword = ActiveMQConnection.DEFAULT_PASSWORD;
			// "NOTSET" is treated like a missing name. The password is used only together with a
			// real name.
			if (!isNull(userName)&&(!userName.equals("NOTSET"))) {
				theUser = userName;
				thePassword = password;
			}

			// Any failure, including an unknown provider type, is logged and null is returned.
			if (this.providerType == PROVIDER_TYPE_ACTIVEMQ) {
				
				ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(
						theUser, thePassword, this.providerURL);
				
				connection = connectionFactory.createConnection();
			}
			
			connection.start();
		} catch (Exception e) {
			EventLog.logException(e, this, "createNewConnection");
		}
		return connection;
	}

	/**
	 * This method is responsible to start the connection
	 * 
	 * @throws Exception
	 *             if any exception occurs
	 */
	private void startConnection() throws Exception {
		String theUser = ActiveMQConnection.DEFAULT_USER;
		String thePassword = ActiveMQConnection.DEFAULT_PASSWORD;
		// Here only a null or empty name falls back to the defaults, and "NOTSET" is passed on as
		// given.
		if (!isNull(this.userName)) {
			theUser = this.userName;
			thePassword = this.password;
		}

		if (this.providerType == PROVIDER_TYPE_ACTIVEMQ) 
		{
			/*
			Failover protocol.
			failover:(tcp://locahost:61616,tcp://remotehost:61616,tcp://...)?randomize=false
			
			*/
			ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(theUser,thePassword, this.providerURL);
			connection = connectionFactory.createConnection();
			// No messages are delivered to consumers until the connection is started.
			connection.start();
			
		} 
		else 
		{
			throw new Exception("Unknown provider type");
		}
	}

	/**
	 * This connects to the JMS provider based on user provided information.
	 * {TODO} This method needs to be fixed so the the thread will idle for a period of time and try
	 * again to reconnect.  This will allow the caller to use same JMSAgent instance until the provider
	 * is available again.
	 * @param userName
	 * @param encryptedPassword
	 * @throws Exception
	 */
	public void connect(final String userName, final String encryptedPassword) throws Exception {
		this.userName = userName;
		// Kept so every retry and every later startConnection uses the same credentials.
		this.password = encryptedPassword;
		// Try to connect up to {@link MAX_RETRY_NUMBER}
		connectRetry();
	}

	public void connectRetry() throws Exception{

	    boolean        retry           = true;
	    int            retryNumber     = 1;
	    
	    // With MAX_RETRY_NUMBER at 3, attempts 1, 2 and 3 run back to back with no pause, and the
	    // third failure is rethrown.
	    while( retry && (retryNumber <= MAX_RETRY_NUMBER ))
	    {
	       try
	       {
	          this.startConnection();
	          retry = false;
	       }
	       catch(Exception e)
	       {
	       	   // The prefix is compared in lower case, so "FAILOVER:" matches too.
	       	   if(providerURL.toLowerCase().startsWith("failover")){
	       	   		EventLog.writeError("connectRetry():"+e.getMessage());
	       	   		retry = false;
	       	   		//no need for retry since this is configured in activemq configuration.
	       	   		throw e;
	       	   }
	           if ( retryNumber == MAX_RETRY_NUMBER )
	           {
	              EventLog.writeError("connectRetry(): Could not connect to Active MQ server after "+retryNumber+" attempts.  ERROR: "+ e.getMessage());
	              throw e;
	           }
	           retry = true;
	           retryNumber++;
	      }//end outer try block
	    }//while loop
	  }

	/**
	 * This method is responsible for testing connection with the Active MQ server
	 * 
	 * @exception Exception If an exception has occurred
	 */

	public void testConnect(final String userName, final String encryptedPassword) throws Exception {
		try {
			startConnection();
		} catch (Exception e) {
			EventLog.writeError("testConnect():" + e.getLocalizedMessage());
			if (isConnectionFailure(e)) {
				// Connection failures are rethrown unchanged like any other error.
			}

			throw e;
		}
	}
	
	private boolean isConnectionFailure(final Exception e){
		boolean isConnectionFailure = false;
		if (e.getMessage().toLowerCase().contains("could not connect to broker")
				|| e.getMessage().toLowerCase().contains("connection timed out: connect")|| e.getMessage().toLowerCase().contains("connection refused: connect"))
		{
					isConnectionFailure = true;
		}
		return isConnectionFailure;
	}

	public int getAcknowledgeMode() {
		return this.acknowledgeMode;
	}
	
	public String getAgentName() {
		return this.agentName;
	}
	
	public MessageConsumer getQueueConsumer(String queueName) throws Exception {
		return this.consumerManager.getQueueConsumer(this, queueName);
	}
	
	public int getProviderType(){
		return this.providerType;
	}
	
	protected QueueManager getQueueManager() {
		return this.queueManager;
	}
	
	public MessageProducer getQueueProducer(String queueName) throws Exception {
		return this.producerManager.getQueueProducer(this, queueName);
	}

	protected TopicManager getTopicManager() {
		return this.topicManager;
	}
	
	public MessageConsumer getTopicConsumer(String topicName) throws Exception {
		return this.consumerManager.getTopicConsumer(this, topicName);
	}
	
	public MessageProducer getTopicProducer(String topicName) throws Exception {
		return this.producerManager.getTopicProducer(this, topicName);
	}

	public Session getSession() throws Exception {		
		if (this.session == null) {
			// Created lazily on first use and then shared by all producers and consumers. It needs
			// a successful connect first, and the transacted and acknowledge settings are read
			// only at this moment.
			session = this.connection.createSession(this.transacted, this.acknowledgeMode);
		}
		return this.session;
	}

	public boolean isPersistent() {
		return this.persistent;
	}
	
	public boolean isTransacted() {
		return this.transacted;
	}
	
	public void sendMessageToQueueWithNoReply(String destQueueName, Message msg) throws Exception {
		// A null reply queue leaves JMSReplyTo unset.
		sendMessageToQueueWithReply(destQueueName, null, msg);
	}
	
	public void sendMessageToQueueWithReply(String destQueueName, String replyToQueueName, Message msg) throws Exception {
		if (replyToQueueName != null) {
			msg.setJMSReplyTo(getQueue(replyToQueueName));
		}
		// Persistence follows the persistent flag, priority is always DEFAULT_PRIORITY, and expiry
		// comes from the time to live.
		this.getQueueProducer(destQueueName).send(msg, this.persistent ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT, DEFAULT_PRIORITY, this.getTimeToLive());
	}

	public MapMessage createMapMessage(String messageKey,String messageValue)throws Exception
	{
		MapMessage m = this.getSession().createMapMessage();
		
		m.setObject(messageKey,messageValue);
		
		return m;
	}
	
	private Queue getQueue(String queueName) throws Exception {
		return this.getQueueManager().getQueue(this.getSession(), queueName);
	}
	
	public void sendMessageToTopicWithReply(String destTopicName, String replyToQueueName, Message msg) throws Exception {
		// Unlike the queue variant, JMSReplyTo is always set here, so a reply queue name is
		// required.
		msg.setJMSReplyTo(getQueue(replyToQueueName));
		this.getTopicProducer(destTopicName).send(msg, this.persistent ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT, DEFAULT_PRIORITY, this.getTimeToLive());
	}
	
	public void sendMessageToTopicWithNoReply(String destTopicName, Message msg) throws Exception {
		this.getTopicProducer(destTopicName).send(msg, this.persistent ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT, DEFAULT_PRIORITY, this.getTimeToLive());
	}
	
	/**
	 * Set the acknowledge mode
	 * 
	 * @param acknowledgeMode
	 *            Acknowledge mode
	 */

	public void setAcknowledgeMode(int acknowledgeMode) {
		this.acknowledgeMode = acknowledgeMode;
	}

	public void setProviderType(int providerType) {
		this.providerType = providerType;
	}

	/**
	 * Set the persistent flag
	 * 
	 * @param persistent
	 *            <B>true</B> if it should be persistent
	 * 
	 */
	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public void setTransacted(boolean transacted) {
		this.transacted = transacted;
	}
	
	/**
	 * This returns reply using Map message
	 */
	public void sendReplyToQueue(Queue replyTo, String messageKey, Object replyContent) throws Exception {
		MapMessage msg = this.getSession().createMapMessage();
		msg.setObject(messageKey, replyContent);
		msg.setJMSDeliveryMode(DeliveryMode.PERSISTENT); // Always make the reply persistence?
		this.getSession().createProducer(replyTo).send(msg, this.acknowledgeMode, DEFAULT_PRIORITY, this.getTimeToLive());
	}
	
	/**
	 * get time to live for message, default 0 means never expired
	 * @return timeToLive
	 */
	public synchronized long getTimeToLive() {
		return timeToLive;
	}

	/**
	 * set time to live for message, default 0 means never expired
	 * @param timeToLive
	 */
	public synchronized void setTimeToLive(long timeToLive) {
		this.timeToLive = timeToLive;
	}

	/**
	 * Get the number of messages waiting at a queue for external broker(the broker running in a separate VM)
	 * precondition: the broker isn't running internal with sender/receiver
	 * @param bs BrokerService
	 * @param queueName
	 * @return int number of messages.
	 * @throws Exception
	 */
	public int getNumberOfMessagesAtQueue(BrokerService bs, final String queueName) throws Exception{
		int rval = 0;
		if (this.providerType == PROVIDER_TYPE_ACTIVEMQ) {
			// Reads the broker's in-memory destination table, so the BrokerService passed in must
			// be the one holding the queue.
			Map<ActiveMQDestination,Destination> destinationMap = bs.getBroker().getDestinationMap();
			// ActiveMQ queues implement ActiveMQDestination, which is the map's key type.
			ActiveMQDestination q = (ActiveMQDestination)getQueue(queueName);
			Destination dest = destinationMap.get(q);
			if (dest != null) 
			{
				DestinationStatistics ds = dest.getDestinationStatistics();
				// Returns 0 when the queue is unknown to the broker or the provider type differs.
				// The long count is narrowed to int.
				rval = (int)ds.getMessages().getCount();
			}
		}
		
		return rval;
	}
	
	/**
	 * Check if Queue is empty or not
	 * @param queueName
	 * @return
	 * @throws Exception
	 */
	public boolean isQueueEmpty(String queueName) throws Exception
	{
		boolean rval=true;

		// getSession() runs before the argument is evaluated, so the session field passed along is
		// already set. The browser reads messages without consuming them.
		QueueBrowser qb = this.getSession().createBrowser(getQueueManager().getQueue(session, queueName));
		if(qb.getEnumeration().hasMoreElements())
		{
			rval = false;
		}
		qb.close();
		
		return rval;
	}
}
