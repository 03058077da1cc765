/*
 * Queues one log entry through ApplicationLogService and waits. There are no assertions, so the
 * test passes unless something throws.
 */
package com.lorvetro.applicationlog.test;

import com.lorvetro.applicationlog.domain.ApplicationLog;
import com.lorvetro.applicationlog.service.ApplicationLogService;

import java.sql.Timestamp;

import junit.framework.TestCase;

public class ApplicationLogServiceTest extends TestCase {

	private ApplicationLogService applicationLogService = null;

	protected void setUp() throws Exception {
		// Instantiating the service loads the class, which starts the writer thread and the purge
		// schedule this test relies on.
		applicationLogService = new ApplicationLogService();
	}

	public void testWriteApplicationLogMessageApplicationLog() {
		ApplicationLog applicationLog = new ApplicationLog();

		applicationLog.setApplicationKey(1);
		applicationLog.setApplicationLogItemKey(1);
		applicationLog.setParentApplicationLogItemKey(1);
		applicationLog.setApplicationLogItemName("PL1.WC1");
		applicationLog.setLogMessage("All Tags configured");
		applicationLog.setLogTime(new Timestamp(System.currentTimeMillis()));

		ApplicationLogService.writeApplicationLogMessage(applicationLog);

		try {
			// Gives the writer thread time to save the entry before the test ends.
			Thread.sleep(50000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
