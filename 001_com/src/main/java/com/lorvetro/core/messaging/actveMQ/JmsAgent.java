/*
 * Wraps one ActiveMQ client connection and the single JMS session built on it, and uses them to
 * send messages to queues and topics and to inspect queues. The caller constructs the agent, calls
 * connect, which retries startConnection, and then uses the send and query methods. getSession
 * lazily creates the shared session on the stored connection, so nothing that needs a session
 * works before a successful connect. Producers, consumers, queues and topics come from four
 * manager objects that are handed this agent, and close releases them before the session and the
 * connection.
 */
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

public class JmsAgent {

	private String userName;
	private String password;

	//Message priorities (low number=low priority) , 10 Levels are possible
	public final static int LOWEST_PRIORITY    = 0;
	public final static int DEFAULT_PRIORITY   = 4;
	public final static int HIGHEST_PRIORITY   = 9;

	//The type of JMS provider
	public final static int PROVIDER_TYPE_ACTIVEMQ = 1;

	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes.
	 */
	public final static int MAX_BLOB_SIZE_PER_MESSAGE = 5 * 1024 * 1024;	//5.0mb of blob storage

	//Default internal broker URL
	public final static String ACTIVEMQ_DEFAULT_INTERNAL_URL = "vm://localhost";

	//Number of connection attempts
	public final static int MAX_RETRY_NUMBER = 3;

	//The client connection to the JMS service (active MQ)
	private Connection connection  							= null;
	
	//Manages all the consumers for queues/topics
	private ConsumerManager consumerManager 					= null;

	//Manages all the queues used by the application
	private QueueManager queueManager						= null;
	
	//Manages all the producers for queues/topics
	private ProducerManager producerManager					= null;

	//Manages all the topics used by the application
	private TopicManager topicManager						= null;

	//The logical channel used with the client connection
	private Session session;

	//Message acknowledgement mode. Valid values are Session.AUTO_ACKNOWLEDGE, Session.CLIENT_ACKNOWLEDGE and
	//Session.DUPS_OK_ACKNOWLEDGE
	protected int acknowledgeMode 						= Session.AUTO_ACKNOWLEDGE;

	//The name of the connection (used in exception descriptions)
	private String agentName;

	//The type of provider used, can be:
	//			PROVIDER_TYPE_ACTIVEMQ
	private int providerType;

	//The persistence qualities of JMS messages
	protected boolean persistent = false;
	
	//The URL of the JMS provider
	protected String providerURL;

	//The transacted qualities of JMS messages
	protected boolean transacted = false;

	/**
	 * Passed as the time-to-live of every send; in JMS a value of zero means messages never
	 * expire.
	 */
	private long timeToLive = 0l;

	public JmsAgent(String agentName,int providerType,String providerURL){
		this.agentName = agentName;
		this.providerType = providerType;
		this.providerURL = providerURL;
		// The managers are created here, so they already exist before any connection is made.
		consumerManager   	= new ConsumerManager();
		queueManager      	= new QueueManager();
		producerManager   	= new ProducerManager();
		topicManager        = new TopicManager();
	}

	public void setUserName(String uName)
	{
		this.userName = uName;
	}

	public void setPassword(String pass)
	{
		this.password=pass;
	}

	public void close() {
		// Resources are released from consumers and producers down to the connection; an exception
		// at any step skips the remaining steps and is only logged.
		try{
			if(consumerManager != null){
				consumerManager.close();
				consumerManager = null;
			}
			if(producerManager != null){
				producerManager.close();
				producerManager = null;
			}
			if(queueManager != null){
				queueManager.close();
			}
			if(session != null){
				session.close();
				session = null;
			}
			if(connection != null){
				connection.close();
				connection = null;
			}
		}catch(Exception e){
			EventLog.writeError("close():"+e.getMessage());
		}
	}

	private boolean isNull(String str)
	{
		// Null and empty strings are treated alike as "no value".
		if (str==null || str.length()==0)
			return true;
		else
			return false;
	}

	public Connection createNewConnection(String userName,String password)
	{
		// Builds a separate, started connection and returns it to the caller; the local variable
		// shadows the agent's own connection field, which stays untouched.
		Connection connection=null;
		try{
			//Create a new connection to the JMS service
			String theUser=ActiveMQConnection.DEFAULT_USER;
			String thePassword=ActiveMQConnection.DEFAULT_PASSWORD;
			
			// A null, empty or literal NOTSET user name keeps the ActiveMQ default credentials.
			if (!isNull(userName) && !userName.equals("NOTSET"))
			{
				theUser=userName;
				thePassword=password;
			}

			if (providerType==PROVIDER_TYPE_ACTIVEMQ){
				
				 ActiveMQConnectionFactory connectionFactory =
					   new ActiveMQConnectionFactory(theUser,thePassword,providerURL);
				   connection = connectionFactory.createConnection();
			}

			// For a provider type other than ActiveMQ, connection is still null at this point; the
			// resulting exception is logged and null is returned, as for any other failure.
			connection.start();
		}
		catch(Exception exp){
			EventLog.logException(exp,this,"createNewConnection");
		}
		return connection;
	}




	//Creates the connection used with the JMS client
	private void startConnection() throws Exception
	{

		//Create a new connection to the JMS service
		String theUser=ActiveMQConnection.DEFAULT_USER;
		String thePassword=ActiveMQConnection.DEFAULT_PASSWORD;
		// Unlike createNewConnection, this check takes NOTSET as a real user name.
		if (!isNull(userName))
		{
			theUser=userName;
			thePassword=password;
		}
		if (providerType==PROVIDER_TYPE_ACTIVEMQ){

			ActiveMQConnectionFactory connectionFactory =
				   new ActiveMQConnectionFactory(theUser,thePassword,providerURL);
			   connection = connectionFactory.createConnection();
			   // A JMS connection delivers no messages to consumers until start is called.
			   connection.start();
		}
		else
			throw new Exception("Unknown provider type");
	}

	public void connect(String userName, String encryptedPassword) throws Exception
	{
		//Store the user credentials
		this.userName 		= userName;
		// The credentials are stored first because startConnection reads the fields, not these
		// parameters.
		this.password 		= encryptedPassword;
		connectRetry();
		
	}

	public void connectRetry() throws Exception
	{
		boolean retry=true;
		// With MAX_RETRY_NUMBER at 3, attempts run for i = 1, 2, 3; a success clears retry and
		// ends the loop, and the third failure is logged and rethrown.
		for (int i=1;retry && i<=MAX_RETRY_NUMBER;i++){
			try{
			//Create new connection
			startConnection();
			retry=false;
			}
			catch(Exception exp){
				//A failover URL is not retried here
				if (providerURL.toLowerCase().startsWith("failover"))
				{
					EventLog.writeError("connectRetry():"+exp.getMessage());
					retry=false;
					throw exp;
				}
				else if (i==MAX_RETRY_NUMBER)
				{
					EventLog.writeError("connectRetry(): Could not connect to Active MQ server after " + MAX_RETRY_NUMBER +" attempts.  ERROR: "+exp.getMessage());
					throw exp;
				}
				retry=true;
			}
		}
	}

	/**
	 * Makes a single attempt with the credentials already stored in the fields, then logs and
	 * rethrows any failure.
	 */
	public void testConnect(String userName, String encryptedPassword) throws Exception
	{
		try
		{
			//Create new connection
			startConnection();
		}
		catch(Exception exp)
		{
			EventLog.writeError("testConnect():"+exp.getLocalizedMessage());
			if (isConnectionFailure(exp)){
				int i = 1;
			}
			throw exp;
		}
	}

	private boolean isConnectionFailure(Exception e){

		boolean isConnectionFailure = false;

		// Classifies the error by case-insensitive substrings of its message; for example, "Could
		// not connect to broker URL" matches the first test.
		if (e.getMessage().toLowerCase().contains("could not connect to broker") ||
			e.getMessage().toLowerCase().contains("connection timed out: connect") ||
			e.getMessage().toLowerCase().contains("connection refused: connect")){

			isConnectionFailure = true;

		}

		return isConnectionFailure;
	}

	

	public int getAcknowledgeMode(){
		return acknowledgeMode;
	}

	public String getAgentName(){
		return agentName;
	}

	

	public MessageConsumer getQueueConsumer(String queueName) throws Exception{

		MessageConsumer consumer = consumerManager.getQueueConsumer(this, queueName);
		return consumer;

	}

	

	

	public int getProviderType(){
		return providerType;
	}

	

	protected QueueManager getQueueManager(){
		return queueManager;
	}

	

	public MessageProducer getQueueProducer(String queueName) throws Exception{

		MessageProducer producer = producerManager.getQueueProducer(this, queueName);
		return producer;

	}

	

	protected TopicManager getTopicManager(){
		return topicManager;
	}

	

	public MessageConsumer getTopicConsumer(String topicName) throws Exception{

		MessageConsumer consumer = consumerManager.getTopicConsumer(this, topicName);
		return consumer;

	}

	public MessageProducer getTopicProducer(String topicName) throws Exception{

		MessageProducer producer = producerManager.getTopicProducer(this, topicName);
		return producer;

	}

	

	/**
	 * Every producer, consumer, queue lookup and message creation shares this one session. It is
	 * created on the first call using the current transacted and acknowledgeMode values, so
	 * changing those later does not affect an existing session. The connection must already be set
	 * by connect.
	 */
	public Session getSession() throws Exception{


		//Create a single session for ALL consumers thru our client connection
		if (session == null)
			session = connection.createSession(transacted, acknowledgeMode);

		return session;

	}

	public boolean isPersistent(){
		return persistent;
	}

	

	public boolean isTransacted(){
		return transacted;
	}

	/** This method sends a single message to a queue. */
	public void sendMessageToQueueWithNoReply(String destQueueName, Message msg) throws Exception{

		sendMessageToQueueWithReply(destQueueName, null, msg);

	}

	

	public void sendMessageToQueueWithReply(String destQueueName, String replyToQueueName, Message msg) throws Exception{

		// With a null reply queue the message is sent without a JMSReplyTo header, and
		// sendMessageToQueueWithNoReply depends on this.
		if(replyToQueueName != null){
			msg.setJMSReplyTo(getQueue(replyToQueueName));
		}

		//Get the producer
		MessageProducer producer = getQueueProducer(destQueueName);

		// Each send uses DEFAULT_PRIORITY, which is 4 on the 0 to 9 scale, and the current
		// time-to-live.
		producer.send(msg, acknowledgeMode, DEFAULT_PRIORITY, getTimeToLive());

	}

	

	public MapMessage createMapMessage(String messageKey, String messageValue) throws Exception{

		MapMessage m = getSession().createMapMessage();
		m.setObject(messageKey, messageValue);
		return m;

	}

	private Queue getQueue(String queueName) throws Exception{
		return getQueueManager().getQueue(getSession(), queueName);
	}

	

	/**
	 * Unlike the queue variant, this method always resolves the reply queue name through getQueue;
	 * it has no branch for a missing name.
	 */
	public void sendMessageToTopicWithReply(String destTopicName, String replyToQueueName, Message msg) throws Exception{

		//Set reply to
		msg.setJMSReplyTo(getQueue(replyToQueueName));

		//Get the producer
		MessageProducer producer = getTopicProducer(destTopicName);

		//Send message to topic
		producer.send(msg, acknowledgeMode, DEFAULT_PRIORITY, getTimeToLive());

	}

	

	public void sendMessageToTopicWithNoReply(String destTopicName, Message msg) throws Exception{
		//Get the producer
		MessageProducer producer = getTopicProducer(destTopicName);

		//Send message to topic
		producer.send(msg, acknowledgeMode, DEFAULT_PRIORITY, getTimeToLive());

	}


	public void setAcknowledgeMode(int acknowledgeMode){
		this.acknowledgeMode = acknowledgeMode;
	}

	public void setProviderType(int providerType){
		this.providerType = providerType;
	}

	public void setPersistent(boolean persistent){
		this.persistent = persistent;
	}

	
	public void setTransacted(boolean transacted){
		this.transacted = transacted;
	}

	
	public void sendReplyToQueue(Queue replyTo,String messageKey, Object replyContent) throws Exception{

		//Create a message
		MapMessage msg = getSession().createMapMessage();
		msg.setObject(messageKey, replyContent);
		msg.setJMSDeliveryMode(DeliveryMode.PERSISTENT);
		// A new producer is made from the session for each reply and addressed to the Queue object
		// the caller supplies, not to a name resolved through the managers.
		getSession().createProducer(replyTo).send(msg, acknowledgeMode, DEFAULT_PRIORITY, getTimeToLive());

	}

	/**
	 * The getter and setter both lock on the agent, so a time-to-live set on one thread is seen by
	 * threads that send.
	 */
	public synchronized long getTimeToLive(){
		return timeToLive;
	}

	public synchronized void setTimeToLive(long timeToLive){
		this.timeToLive = timeToLive;
	}

	public int getNumberOfMessagesAtQueue(BrokerService bs, String queueName) throws Exception
	{
		int rval = 0;

		if (providerType==PROVIDER_TYPE_ACTIVEMQ)
		{
			// Reads the broker's live statistics instead of browsing the queue; the JMS Queue from
			// the queue manager is cast to ActiveMQDestination so it can serve as the map key.
			Map<ActiveMQDestination,Destination> destinationMap = bs.getBroker().getDestinationMap();
			ActiveMQDestination q = (ActiveMQDestination) getQueue(queueName);
			Destination dest = destinationMap.get(q);
			// A destination the broker does not know reports 0 messages, as does any provider type
			// other than ActiveMQ.
			if (dest != null)
			{
				DestinationStatistics ds = dest.getDestinationStatistics();
				// The long count is narrowed to int.
				rval = (int)ds.getMessages().getCount();
			}
		}

		return rval;
	}

	public boolean isQueueEmpty(String queueName) throws Exception
	{
		boolean rval = true;

		// getSession() on the left is evaluated before the argument, so the session field passed
		// to getQueue is already set. A browser peeks without consuming, so the queue itself is
		// left unchanged.
		QueueBrowser qb = this.getSession().createBrowser(getQueueManager().getQueue(session, queueName));
		if (qb.getEnumeration().hasMoreElements())
			rval = false;
		qb.close();
		return rval;
	}



}
