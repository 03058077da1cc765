/*
 * A base event type that keeps its own copy of the source and can also carry a JMS message id and
 * sent time, which are set by setters after construction. Equality and hashing use that JMS
 * identity when it is present and otherwise use the source.
 */
package com.lorvetro.shopflow.common.event;

import java.io.Serializable;
import java.util.EventObject;

/**
 * FTPCEvent is the abstract base event type
 *
 */
public abstract class FTPCEvent extends EventObject implements Serializable {
	
	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * EventObject marks its own source field transient, so this separate copy is what lets the
	 * source survive serialization, and it is what getSource returns.
	 */
	private Object source = null; 
	private String JMSMessageID = null; 
	private long JMSSentTime = 0;  

	
	/**
	 * FTPCEvent constructor
	 * 
	 * @param source
	 */
	public FTPCEvent(Object source) {
		super(source);
		this.source = source;
	}

	/**
	 * @param object
	 */
	public boolean equals(Object object) {
		if (object instanceof FTPCEvent) {
			FTPCEvent other = (FTPCEvent)object;
			
			// JMS identity is compared only when both events have a message id and a positive sent
			// time; if either event lacks them, the sources decide instead.
			if ( (this.JMSMessageID != null && this.JMSSentTime > 0) &&
			     (other.JMSMessageID != null && other.JMSSentTime > 0)) {
				if ((this.JMSMessageID.equals(other.JMSMessageID) && this.JMSSentTime==other.JMSSentTime)) {
					return true;
				}
			} else if (this.source != null && other.source != null) {
				if ((this.source.equals(other.source))) {
					return true;
				}
			}
		}
		
		// If neither test matches, EventObject's default identity equality decides, so the object
		// is then equal only to itself.
		return super.equals(object);
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// This uses the same guard as equals: when JMS identity is set, the hash ignores the
		// source.
		if (this.JMSMessageID != null && this.JMSSentTime > 0) {		     
			result = prime * result + ((JMSMessageID == null) ? 0 : JMSMessageID.hashCode());
			result = prime * result + (int) (JMSSentTime ^ (JMSSentTime >>> 32));
		} else {
			result = prime * result + ((source == null) ? 0 : source.hashCode());
		}
		
		return result;
	}

	/** Getters and Setters */
	public Object getSource() {
		return source;
	}

	public String getJMSMessageID() {
		return JMSMessageID;
	}

	public void setJMSMessageID(String JMSMessageID) {
		this.JMSMessageID = JMSMessageID;
	}

	public long getJMSSentTime() {
		return JMSSentTime;
	}

	public void setJMSSentTime(long JMSSentTime) {
		this.JMSSentTime = JMSSentTime;
	}

	/** 
	  * toString
	  * override the default implementation
	  */
	public String toString() {
		return new StringBuilder("JMSMessageID=").append(JMSMessageID)
               .append(", JMSSentTime=").append(JMSSentTime)
               .toString();
	}
}
