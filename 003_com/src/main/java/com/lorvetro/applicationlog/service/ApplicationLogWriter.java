/*
 * Moves entries from the shared inbound queue into a pending queue and saves them to the
 * repository in batches. It polls every sleepTimeBetweenDrains milliseconds until runWrite is
 * cleared. The inbound queue is locked during the drain to match the lock in
 * ApplicationLogService.writeApplicationLogMessage.
 */
package com.lorvetro.applicationlog.service;

import com.lorvetro.applicationlog.domain.ApplicationLog;
import com.lorvetro.applicationlog.repository.ApplicationLogRepository;

import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ApplicationLogWriter extends Thread {

	private ApplicationLogRepository applicationLogRepository = null;

	BlockingQueue<ApplicationLog> applicationLogMessagesForWrite = null;

	/**
	 * Static, so clearing it stops the loop of every writer instance after its current pass.
	 */
	private static boolean runWrite = true;

	public static int drainCount = 5;

	private static int sleepTimeBetweenDrains = 60;

	/**
	 * Static pending queue shared by all instances; entries wait here until a batch is saved.
	 */
	private static BlockingQueue<ApplicationLog> applicationLogMesssages = new LinkedBlockingQueue<ApplicationLog>();

	/**
	 * Set when the class loads; run reads it but never updates it, so once 300 ms have passed, any
	 * non-empty pending queue is flushed on every pass.
	 */
	private static Date lastWriteTime = new Date();

	/**
	 * @return the runWrite
	 */
	public static boolean isRunWrite() {
		return runWrite;
	}

	/**
	 * @param runWrite
	 *            the runWrite to set
	 */
	public static void setRunWrite(boolean runWrite) {
		ApplicationLogWriter.runWrite = runWrite;
	}

	/**
	 * @return the drainCount
	 */
	public static int getDrainCount() {
		return drainCount;
	}

	/**
	 * @param drainCount
	 *            the drainCount to set
	 */
	public static void setDrainCount(int drainCount) {
		ApplicationLogWriter.drainCount = drainCount;
	}

	public ApplicationLogWriter(ApplicationLogRepository applicationLogRepository,
			BlockingQueue<ApplicationLog> applicationLogMessagesForWrite) {
		this.applicationLogRepository = applicationLogRepository;
		this.applicationLogMessagesForWrite = applicationLogMessagesForWrite;
	}

	@Override
	public void run() {
		while (runWrite) {
			if ((applicationLogMessagesForWrite != null && !applicationLogMessagesForWrite.isEmpty())
					|| (applicationLogMesssages != null && !applicationLogMesssages.isEmpty())) {
				// move new messages into the pending queue

				if (applicationLogMessagesForWrite != null && !applicationLogMessagesForWrite.isEmpty()) {
					synchronized (applicationLogMessagesForWrite) {
						applicationLogMessagesForWrite.drainTo(applicationLogMesssages);
					}
				}

				if (applicationLogMesssages != null && !applicationLogMesssages.isEmpty()) {
					boolean lastWriteTimeCheck = (new Date().getTime() - lastWriteTime.getTime()) > 300 ? true : false;
					if (applicationLogMesssages.size() >= drainCount || lastWriteTimeCheck) {
						// write into repository
						List<ApplicationLog> tempApplicationLogMesssages = new Vector<ApplicationLog>(drainCount);
						// Saves at most drainCount entries per pass; e.g. 12 pending with
						// drainCount 5 saves 5 and leaves 7 for the following passes, 60 ms apart.
						applicationLogMesssages.drainTo(tempApplicationLogMesssages, drainCount);

						applicationLogRepository.saveorUpdate(tempApplicationLogMesssages);
					}
				}
			}
			// An interrupt only cuts the sleep short; the loop continues while runWrite is true.
			try {
				Thread.sleep(sleepTimeBetweenDrains);
			} catch (InterruptedException iex) {
				// Wake up because of interrupt...Resume activity
			}
		}
	}
}
