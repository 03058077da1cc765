/*
 * Trims the application log table to the configured row limit by asking the repository to remove
 * the excess count. Like the age purger, it runs once per call and then clears runPurge.
 */
package com.lorvetro.applicationlog.service;

import com.lorvetro.applicationlog.repository.ApplicationLogRepository;

import java.sql.Timestamp;

public class ApplicationLogTableSizeBasedPurger extends Thread {

	private ApplicationLogRepository applicationLogRepository = null;

	public ApplicationLogTableSizeBasedPurger(ApplicationLogRepository applicationLogRepository) {
		this.applicationLogRepository = applicationLogRepository;
	}

	private boolean runPurge = true;

	public boolean isRunPurge() {
		return runPurge;
	}

	public void setRunPurge(boolean runPurge) {
		this.runPurge = runPurge;
	}

	public void delete(Timestamp from, Timestamp to) {
		applicationLogRepository.remove(from, to);
	}

	public void delete(Timestamp from, Timestamp to, long applicationId) {
		applicationLogRepository.remove(from, to, applicationId);
	}

	@Override
	public void run() {
		while (runPurge) {	
			int messageCount=applicationLogRepository.getApplicationLogMessagesCount();
			int retentionCount=ApplicationLogConfigurationData.getRetentionCount();
			
			// A retentionCount of 0 or less turns this off; e.g. 1200 rows with a limit of 1000
			// gives deleteCount 200, while 900 rows removes nothing.
			if(messageCount > retentionCount && retentionCount > 0){
				int deleteCount = messageCount-retentionCount;
				applicationLogRepository.remove(deleteCount);
			}
			
			runPurge = false;
		}
	}
}
