package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.eventdistribution.jms.JMSInvocationMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MapMessage;

import org.apache.activemq.ActiveMQConnectionFactory;

public class DistributedEventUtilily {
	
	/**
	 * Creates and starts a new Connection to the jms server.
	 * @throws Exception if the provider type is unknown
	 */
	public static Connection createJmsConnection(String serverName, 
	                                             String userName, 
	                                             String password, 
	                                             int providerType) throws Exception {
			String jmsUserName = null;
			String jmsPassword = null;
			Connection connection = null;
			
			// A user name that is null, empty or NOTSET means anonymous login. Any password given
			// is then ignored.
			if (!isNull(userName)) {
				jmsUserName = userName;
				jmsPassword = password;
			}
			// provider type 1 is ActiveMQ
			if (providerType == 1) {
				ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(serverName);
				if (!isNull(jmsUserName)) {
					connection = connectionFactory.createConnection(jmsUserName, jmsPassword);
				} else {
			    	connection = connectionFactory.createConnection();				    
				}
	    	    // A JMS connection delivers no messages to its consumers until it is started.
	    	    connection.start();
		    	return connection;
			} else {
				throw new Exception("Unknown provider type");
			}
	}
	
	
	/**
	 * Checks if a String is null, empty or "NOTSET" (ignoring case).
	 * @return true if the value is null, empty or "NOTSET", otherwise false
	 */
	private static boolean isNull(String value) {
		if (value == null || value.length() == 0 || value.equalsIgnoreCase("NOTSET")) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Converts a MapMessage to the JMSInvocationMessage
	 * @return null or JMSInvocationMessage, can never be another object
	 */
	public static JMSInvocationMessage convertFromProviderMessage(Object message) {
		// Any other message type, a JMS read error, or bytes that do not deserialize to a
		// JMSInvocationMessage all give null.
		if (message instanceof MapMessage) {
			try {
				Object obj = toObject(((MapMessage)message).getBytes("EXCHANGE_DATA"));
				if (obj instanceof JMSInvocationMessage) {
					return (JMSInvocationMessage)obj;
				}
			} catch (JMSException e) {
				e.printStackTrace();
			} 
		}
		return null; 
	}
	
	
	private static JMSInvocationMessage toObject(byte[] bytes) {
	    Object obj = null;
		try {
		    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		    ObjectInputStream ois = new ObjectInputStream(bis) {
		        @Override
		        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		            // Every class descriptor read from the stream, including field types, passes
		            // this check before loading. A rejected one aborts the read, and toObject
		            // returns null.
		            if (!isAllowedClass(desc.getName())) {
		                throw new InvalidClassException(desc.getName(), "class not allowed");
		            }
		            return super.resolveClass(desc);
		        }
		    };
		    obj = ois.readObject();
				if (obj instanceof JMSInvocationMessage) {
					return (JMSInvocationMessage)obj;
				}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	  }	

	/**
	 * Checks if a class (or array element class) may be read from a message.
	 */
	private static boolean isAllowedClass(String name) {
		// Strips the array brackets, the L marker and the trailing semicolon. "[Ljava.util.List;"
		// becomes "java.util.List", while "[I" becomes "I", a single letter that marks a primitive
		// array.
		String className = name.replaceAll("^\\[+L?|;$", "");
		if (name.startsWith("[") && className.length() == 1) {
			return true;
		}
		int dot = className.lastIndexOf('.');
		String pkg = dot < 0 ? "" : className.substring(0, dot);
		// The package must match exactly, so java.util is allowed but java.util.function is not.
		return className.startsWith("com.lorvetro.")
				|| pkg.matches("java\\.(lang|util|util\\.concurrent|math|sql|time)");
	}

	
}
