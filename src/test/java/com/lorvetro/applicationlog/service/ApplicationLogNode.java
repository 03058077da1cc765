package com.lorvetro.applicationlog.service;

import com.lorvetro.applicationlog.domain.ApplicationLog;
import com.lorvetro.applicationlog.repository.HibernateApplicationLogRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test support: ApplicationLogService started in a process of its own (its purges run once per
 * process, at its start) on an in-memory database holding two entries 10 and 9 days old and three
 * new ones, with a retention of 7 days and 2 entries, as writeApplicationLogMessage sets it from
 * the server before the service starts. Prints the messages left once the purges are done.
 * Given a file database URL, it writes one entry through the service instead, prints WRITTEN once
 * the entry is counted and waits to be ended.
 */
public class ApplicationLogNode {

	private static final long DAY = 24L * 60 * 60 * 1000;

	public static void main(String[] args) throws Exception {
		// Given a URL, the node only writes one entry.
		if (args.length > 0) {
			// on the file database given: one entry written through the service, then the end
			System.setProperty("hibernate.connection.url", args[0]);
			ApplicationLogService.main(new String[0]);
			ApplicationLogService.writeApplicationLogMessage(ApplicationLogPurgeTest.entry(1, "last", System.currentTimeMillis()));
			// The write is counted only some time later, so the loop polls until the count sees
			// it.
			while (ApplicationLogService.getApplicationLogMessagesCount() == 0) {
				Thread.sleep(50);
			}
			System.out.println("WRITTEN");
			// The process stays alive for the parent to end it after WRITTEN.
			Thread.sleep(60000);
		}
		// The in-memory database is named for this process alone.
		System.setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:applicationLogNode");
		HibernateApplicationLogRepository repository = new HibernateApplicationLogRepository();
		long now = System.currentTimeMillis();
		// Entries 10 and 9 days old are past the 7-day retention.
		repository.saveorUpdate(ApplicationLogPurgeTest.entry(1, "old 1", now - 10 * DAY));
		repository.saveorUpdate(ApplicationLogPurgeTest.entry(1, "old 2", now - 9 * DAY));
		for (int i = 1; i <= 3; i++) {
			// The new entries are 3, 2 and 1 second old (now - 4000 + 1000 = now - 3000 for i =
			// 1), so "new 1" is the oldest.
			repository.saveorUpdate(ApplicationLogPurgeTest.entry(2, "new " + i, now - 4000 + i * 1000));
		}
		// These are set before the service starts, so its start-up purges use them.
		ApplicationLogConfigurationData.setRetentionPeriod(7);
		ApplicationLogConfigurationData.setRetentionCount(2);

		ApplicationLogService.main(new String[0]);
		// The loop waits up to 100 × 100 ms = 10 s for the purges to leave two entries.
		for (int i = 0; i < 100 && repository.getApplicationLogMessagesCount() > 2; i++) {
			Thread.sleep(100);
		}
		List<String> left = new ArrayList<String>();
		for (ApplicationLog log : repository.getApplicationLogMessages()) {
			left.add(log.getLogMessage());
		}
		// Sorting makes the printed line independent of the database's order, giving "LEFT [new 2,
		// new 3]".
		Collections.sort(left);
		System.out.println("LEFT " + left);
		// Exiting ends the process even while service threads still run.
		System.exit(0);
	}
}
