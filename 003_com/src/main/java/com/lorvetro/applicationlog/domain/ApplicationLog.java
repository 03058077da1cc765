/*
 * Carries one log entry as a serializable bean whose setters store values without checks, so the
 * keys read 0 and the name, message and time read null until set.
 * HibernateApplicationLogRepository filters entries by logTime and applicationLogItemKey and
 * deletes them by logTime and applicationKey.
 */
package com.lorvetro.applicationlog.domain;

import java.io.Serializable;
import java.sql.Timestamp;

public class ApplicationLog implements Serializable {
	private long sequenceNumber;
	private long applicationKey;
	private long applicationLogItemKey;
	/**
	 * A plain long, so an entry with no parent still holds a number, 0 unless set.
	 */
	private long parentApplicationLogItemKey;
	private String applicationLogItemName;
	private String logMessage;
	/**
	 * The repository's time filters and its oldest-first delete compare and sort on this value.
	 */
	private Timestamp logTime;
	
	public long getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public long getApplicationKey() {
		return applicationKey;
	}

	public void setApplicationKey(long applicationKey) {
		this.applicationKey = applicationKey;
	}

	public long getApplicationLogItemKey() {
		return applicationLogItemKey;
	}

	public void setApplicationLogItemKey(long applicationLogItemKey) {
		this.applicationLogItemKey = applicationLogItemKey;
	}

	public long getParentApplicationLogItemKey() {
		return parentApplicationLogItemKey;
	}

	public void setParentApplicationLogItemKey(long parentApplicationLogItemKey) {
		this.parentApplicationLogItemKey = parentApplicationLogItemKey;
	}

	public String getApplicationLogItemName() {
		return applicationLogItemName;
	}

	public void setApplicationLogItemName(String applicationLogItemName) {
		this.applicationLogItemName = applicationLogItemName;
	}

	public String getLogMessage() {
		return logMessage;
	}

	public void setLogMessage(String logMessage) {
		this.logMessage = logMessage;
	}

	public Timestamp getLogTime() {
		return logTime;
	}

	public void setLogTime(Timestamp logTime) {
		this.logTime = logTime;
	}
		
}
