/*
 * Deletes application log rows by age, using a cutoff of now minus the configured retention days,
 * and offers pass-through range deletes by time and optional application id. The scheduler calls
 * run as a plain task, and each pass clears runPurge at its end.
 */
package com.lorvetro.applicationlog.service;

import com.lorvetro.applicationlog.repository.ApplicationLogRepository;

import java.sql.Timestamp;
import java.util.Calendar;

public class ApplicationLogPurger extends Thread {

	private ApplicationLogRepository applicationLogRepository = null;

	public ApplicationLogPurger(ApplicationLogRepository applicationLogRepository) {
		this.applicationLogRepository = applicationLogRepository;
	}

	/**
	 * A run purges only while this is true, and each pass sets it to false, so setRunPurge(true)
	 * is needed before run does work again.
	 */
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
			int retPeriod=ApplicationLogConfigurationData.getRetentionPeriod();
					
			if(retPeriod > 0 ){
				Calendar cal = Calendar.getInstance();
				// Subtracting days crosses month and year ends; e.g. a period of 30 gives a cutoff
				// 30 days before now, and 0 or less skips the purge.
				cal.add(Calendar.DAY_OF_MONTH,-(retPeriod));
				
				Timestamp ts = new Timestamp(cal.getTimeInMillis());
				
				applicationLogRepository.remove(ts);
			}
			//Run once and exit
			runPurge = false;
		}
	}
}
