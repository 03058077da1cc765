/*
 * Front end for application logging. Callers queue entries, a background writer persists them, and
 * two tasks on one scheduler thread purge by age and by row count; reads go straight to the
 * repository. Everything is static and is wired once in the static block when the class loads, so
 * queued entries are saved asynchronously and the caller gets no result.
 */
package com.lorvetro.applicationlog.service;

import com.lorvetro.applicationlog.domain.ApplicationLog;
import com.lorvetro.applicationlog.repository.ApplicationLogRepository;
import com.lorvetro.applicationlog.repository.HibernateApplicationLogRepository;

import java.sql.Time;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ApplicationLogService extends Thread {

	private boolean runApplicationLogService = true;

	private static BlockingQueue<ApplicationLog> applicationLogMessagesForWrite = null;

	private static ApplicationLogWriter applicationLogWriter = null;

	private static ApplicationLogRepository applicationLogRepository = null;

	private static ScheduledExecutorService scheduler = null;
	
	private static ScheduledExecutorService tableSizeScheduler = null;

	private static ApplicationLogPurger applicationLogMessagePurgingService = null;
	
	private static ApplicationLogTableSizeBasedPurger applicationLogTableSizeBasedPurgingService = null;

	static {

		// Created first because the writer, both purgers and every query method share this one
		// instance.
		applicationLogRepository = new HibernateApplicationLogRepository();

		// Created with no capacity bound, so an add in writeApplicationLogMessage does not wait
		// for the writer.
		applicationLogMessagesForWrite = new LinkedBlockingQueue<ApplicationLog>();

		applicationLogWriter = new ApplicationLogWriter(applicationLogRepository, applicationLogMessagesForWrite);

		applicationLogWriter.start();

		/* Schedule a task to run every day */
		scheduler = Executors.newScheduledThreadPool(1);

		// With an initial delay of 0, the first age purge starts as soon as the scheduler thread
		// is free, and each later run starts a day after the previous one ends.
		applicationLogMessagePurgingService = new ApplicationLogPurger(applicationLogRepository);
		
		/* run every day */
		scheduler.scheduleWithFixedDelay(applicationLogMessagePurgingService, 0, 1, TimeUnit.DAYS);
		
		// The size purge runs on the age purge's thread, after it: run at the same time, it would
		// delete rows the age purge has just removed, fail on them and trim nothing.
		tableSizeScheduler = scheduler;
		applicationLogTableSizeBasedPurgingService = new ApplicationLogTableSizeBasedPurger(applicationLogRepository);
				
		/* run every day */
		tableSizeScheduler.scheduleWithFixedDelay(applicationLogTableSizeBasedPurgingService, 0, 1, TimeUnit.DAYS);
		
	}

	/**
	 * Takes the same lock the writer holds around drainTo, so an add never lands mid-drain; the
	 * entry is saved later on the writer thread.
	 */
	public static void writeApplicationLogMessage(ApplicationLog applicationLog) {
		// Thread synchronization
		synchronized (applicationLogMessagesForWrite) {
			// add to queue
			applicationLogMessagesForWrite.add(applicationLog);
		}
	}

	@Override
	public void run() {
		// Keeps this thread busy while the flag is true; the logging work itself runs on the
		// writer and scheduler threads.
		while (runApplicationLogService) {
		}
	}

	/**
	 * Creating the instance loads the class, which runs the static block that starts the writer
	 * and schedules both purges.
	 */
	public static void main(String[] args) {
		ApplicationLogService applicationLogService = new ApplicationLogService();
		applicationLogService.start();
	}

	public static List<ApplicationLog> getApplicationLogMessages(Time from, Time to, long[] keys) {
		return applicationLogRepository.getApplicationLogMessages(from, to, keys);
	}

	public static List<ApplicationLog> getApplicationLogMessages(Time from, Time to, long[] keys, int startNumber,
			int pageSize) {
		return applicationLogRepository.getApplicationLogMessages(from, to, keys, startNumber, pageSize);
	}

	public static int getApplicationLogMessagesCount() {
		return applicationLogRepository.getApplicationLogMessagesCount();
	}
	
	public static int getApplicationLogMessagesCount(Time from, Time to, long[] keys){
		return applicationLogRepository.getApplicationLogMessagesCount(from,to,keys);
	}
	
}
