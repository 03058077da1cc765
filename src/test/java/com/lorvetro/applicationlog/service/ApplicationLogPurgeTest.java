/*
 * Checks that entries written through ApplicationLogService reach the database, and that the age
 * purge and the size purge each remove the right rows when run directly on a Hibernate repository.
 * The last two tests start ApplicationLogNode in child JVMs. One reads the messages left after the
 * service's own start runs both purges. The other checks that a single entry survives on a file
 * database after the process is stopped. The retention settings are static and shared, so each
 * test resets them when it ends.
 */
package com.lorvetro.applicationlog.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorvetro.applicationlog.domain.ApplicationLog;
import com.lorvetro.applicationlog.repository.ApplicationLogRepository;
import com.lorvetro.applicationlog.repository.HibernateApplicationLogRepository;
import com.lorvetro.core.messaging.ChildJvm;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Application-log entries written through the service reach the database; the age purge removes
 * those older than the retention period and the size purge the oldest beyond the retention count;
 * the service's start runs both, one after the other; on a file database, an entry written just
 * before the program ends is kept.
 */
public class ApplicationLogPurgeTest {

	/**
	 * One day in milliseconds, 86,400,000, used to date the old entries 9 and 10 days back.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Runs before any test opens a session, so the service and the repositories in this JVM all
	 * use the same in-memory database; the child JVMs set their own URL.
	 */
	@BeforeClass
	public static void database() {
		// an in-memory database instead of the scripting environment's HSQLDB server
		System.setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:applicationLogPurgeTest");
	}

	@After
	public void resetRetention() {
		// The retention values are static, so without this reset a period of 7 or a count of 2 set
		// by one test would still apply in the next.
		ApplicationLogConfigurationData.setRetentionPeriod(0);
		ApplicationLogConfigurationData.setRetentionCount(0);
	}

	/**
	 * Shared with ApplicationLogNode so both processes build identical rows; the item name follows
	 * the key, for example key 2 gives "PL1.WC2".
	 */
	static ApplicationLog entry(long itemKey, String message, long time) {
		ApplicationLog log = new ApplicationLog();
		log.setApplicationKey(1);
		log.setApplicationLogItemKey(itemKey);
		log.setApplicationLogItemName("PL1.WC" + itemKey);
		log.setLogMessage(message);
		log.setLogTime(new Timestamp(time));
		return log;
	}

	private static void write(long itemKey, String message, long time) {
		ApplicationLogService.writeApplicationLogMessage(entry(itemKey, message, time));
	}

	@Test(timeout = 60000)
	public void entriesAreWrittenAndPurgesRemoveTheOldOnes() throws Exception {
		// Counts are taken relative to this figure, so rows already in the shared database do not
		// upset the checks.
		int before = ApplicationLogService.getApplicationLogMessagesCount();
		long now = System.currentTimeMillis();
		write(1, "old 1", now - 10 * DAY);
		write(1, "old 2", now - 9 * DAY);
		write(2, "new 1", now - 3000);
		write(2, "new 2", now - 2000);
		write(2, "new 3", now - 1000);
		// Polls for at most 200 × 100 ms = 20 s until the five rows are counted, because the count
		// can lag behind the write calls.
		for (int i = 0; i < 200 && ApplicationLogService.getApplicationLogMessagesCount() < before + 5; i++) {
			Thread.sleep(100);
		}
		assertEquals(before + 5, ApplicationLogService.getApplicationLogMessagesCount());
		assertEquals(3, ApplicationLogService.getApplicationLogMessagesCount(null, null, new long[] { 2 }));

		ApplicationLogRepository repository = new HibernateApplicationLogRepository();
		ApplicationLogConfigurationData.setRetentionPeriod(7);
		// With a 7-day period, the 10- and 9-day-old rows go and the three new ones stay: before +
		// 5 becomes before + 3.
		new ApplicationLogPurger(repository).run();
		assertEquals(before + 3, ApplicationLogService.getApplicationLogMessagesCount());

		ApplicationLogConfigurationData.setRetentionCount(2);
		// With a count of 2, the oldest remaining row, "new 1" at now − 3000 ms, is the one
		// removed.
		new ApplicationLogTableSizeBasedPurger(repository).run();
		List<ApplicationLog> left = repository.getApplicationLogMessages();
		assertEquals(2, left.size());
		for (ApplicationLog log : left) {
			if (log.getLogMessage().equals("new 1")) {
				throw new AssertionError("the oldest entry is kept");
			}
		}
	}

	@Test(timeout = 60000)
	public void theStartRunsTheAgePurgeAndThenTheSizePurge() throws Exception {
		// A separate process is needed because the service's purges run only when a process
		// starts.
		ChildJvm node = new ChildJvm(ApplicationLogNode.class);
		try {
			String left = node.awaitLine("LEFT", 40);
			assertEquals(node.getOutput(), "LEFT [new 2, new 3]", left);
		} finally {
			node.stop();
		}
	}

	@Test(timeout = 60000)
	public void anEntryWrittenJustBeforeTheEndIsKeptInAFileDatabase() throws Exception {
		String url = "jdbc:hsqldb:file:" + Files.createTempDirectory("applicationlog") + "/mydb";
		ChildJvm node = new ChildJvm(ApplicationLogNode.class, url);
		try {
			// The node prints WRITTEN only once the row is counted, then sleeps; stopping it here
			// ends it in the middle of that sleep.
			assertNotNull(node.getOutput(), node.awaitLine("WRITTEN", 40));
		} finally {
			node.stop();
		}
		// The database is opened only after the child has stopped; SHUTDOWN then closes the file
		// database before the test ends.
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM APPLICATIONLOG");
			rs.next();
			assertEquals(1, rs.getInt(1));
			c.createStatement().execute("SHUTDOWN");
		}
	}
}
