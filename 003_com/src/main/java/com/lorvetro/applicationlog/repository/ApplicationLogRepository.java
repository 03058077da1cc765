/*
 * Declares storage operations for ApplicationLog entries: fetch one by id or all, save one or
 * many, delete by entity, collection, time window, application or count, and count or list entries
 * filtered by item keys and time, optionally paged.
 */
package com.lorvetro.applicationlog.repository;

import com.lorvetro.applicationlog.domain.ApplicationLog;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

public interface ApplicationLogRepository {
	public ApplicationLog getApplicationLogMessage(long id);	
	public List<ApplicationLog> getApplicationLogMessages();
	public void saveorUpdate(ApplicationLog applicationLog);
	public void saveorUpdate(Collection<ApplicationLog> applicationLogCollection);
	public void remove(ApplicationLog applicationLog);
	public void remove(Collection<ApplicationLog> applicationLogCollection);
	public void remove(Timestamp to);
	public void remove(Timestamp from, Timestamp to);
	public void remove(Timestamp from, Timestamp to, long applicationId);
	/**
	 * HibernateApplicationLogRepository deletes the oldest entries by logTime here.
	 */
	public void remove(int numberOfRecords);
	public int getApplicationLogMessagesCount();
	/**
	 * The filter bounds use java.sql.Time, while the remove methods take Timestamp.
	 */
	public int getApplicationLogMessagesCount(Time from, Time to, long[] keys);
	public List<ApplicationLog> getApplicationLogMessages(Time from, Time to, long[] keys);
	public List<ApplicationLog> getApplicationLogMessages(Time from, Time to, long[] keys, int startNumber, int pageSize);
}
