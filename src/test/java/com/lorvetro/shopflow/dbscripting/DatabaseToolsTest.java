/*
 * Sets system properties so the DB layer uses an in-memory H2 driver, then runs the database admin
 * tools and checks their results with SQL queries. The tools covered are initialize, migrate,
 * reorganize, populate converter, schema report, message reload, stored procedure apply and
 * auditing. Each test works in a database with its own name. DB_CLOSE_DELAY=-1 keeps an in-memory
 * H2 database alive after its last connection closes, so a tool's work is still there when the
 * test opens a connection later.
 */
package com.lorvetro.shopflow.dbscripting;

import static org.junit.Assert.*;

import com.lorvetro.admin.common.dbschema.SiteInfo;
import com.lorvetro.admin.common.dbscripting.DatabaseActivity;
import com.lorvetro.admin.common.log.LogManagerFactory;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBURL;
import com.lorvetro.shopflow.admin.dcfScripts.Migrate81188200;
import com.lorvetro.shopflow.admin.dcfScripts.sql.SQLVendorUtils;
import com.lorvetro.shopflow.coreserver.version.ExpectedDBSchemaVersion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DB tools against the H2 stand-in for SQL Server (standin.db.StandInDriver), one in-memory
 * database per test.
 */
public class DatabaseToolsTest {

	@BeforeClass
	public static void useStandIn() {
		// These must be set before any connection is opened; they are cleared again after the
		// class.
		System.setProperty("lorvetro.db.sql.driver", "standin.db.StandInDriver");
		System.setProperty("lorvetro.db.sql.url", "jdbc:standin:sqlserver:mem:{db};DB_CLOSE_DELAY=-1");
	}

	@AfterClass
	public static void dropSetting() {
		System.clearProperty("lorvetro.db.sql.driver");
		System.clearProperty("lorvetro.db.sql.url");
	}

	private static String url(String db) {
		// Builds a URL with the database name, user and password as colon-separated fields; the
		// malformed-URL test leaves out the last field.
		return "sql:type4:localhost:" + db + ":sa:pw";
	}

	/**
	 * The tests pass 1 for databases initialized as active and 2 for historical ones.
	 */
	private static DBConnectionAdmin open(int usage, String db) throws Exception {
		return DBConnectionFactory.openAdminConnection(usage, new DBURL(url(db), -1));
	}

	/**
	 * Returns the first column of the first row as a string; an empty result fails the test with
	 * the query as the message.
	 */
	private static String one(DBConnectionAdmin dbc, String query) throws Exception {
		ResultSet rs = dbc.executeQuery(query);
		assertTrue(query, rs.next());
		String value = rs.getString(1);
		rs.close();
		return value;
	}

	/**
	 * The major and minor versions are two rows of SCHEMA_VERSION, keyed by ds_table; the one
	 * statement is run twice with new parameters. For example, 93 and 0 later show in the
	 * changelog as 93.00.
	 */
	private static void setSchemaVersion(String db, int major, int minor) throws Exception {
		DBConnectionAdmin dbc = open(1, db);
		PreparedStatement ps = dbc.getConnection().prepareStatement("update SCHEMA_VERSION set revision_level = ? where ds_table = ?");
		ps.setInt(1, major);
		ps.setString(2, "SCHEMA_VERSION");
		ps.executeUpdate();
		ps.setInt(1, minor);
		ps.setString(2, "SCHEMA_MINOR_VERSION");
		ps.executeUpdate();
		ps.close();
		dbc.close();
	}

	@Test
	public void initializesAnActiveDatabaseAndLogsIt() throws Exception {
		new InitializeDatabase(new String[] { "active", url("init_active") }).process();

		DBConnectionAdmin dbc = open(1, "init_active");
		assertEquals(ExpectedDBSchemaVersion.getPlantOpsSchemaVersion(), dbc.getSchemaVersion());
		// Initialize should leave exactly one changelog row, read as action and status joined with
		// a space.
		assertEquals("Initialize Success", one(dbc, "select action + ' ' + status from DATABASE_CHANGELOG"));
		assertEquals("3", one(dbc, "select count(*) from MESSAGE_PACK"));
		assertTrue(Integer.parseInt(one(dbc, "select count(*) from LOCALE_MESSAGE")) > 0);
		dbc.close();
	}

	@Test
	public void initializesAHistoricalDatabase() throws Exception {
		new InitializeDatabase(new String[] { "historical", url("init_hist") }).process();

		DBConnectionAdmin dbc = open(2, "init_hist");
		assertEquals(ExpectedDBSchemaVersion.getPlantOpsSchemaVersion(), dbc.getSchemaVersion());
		assertEquals("Populated", one(dbc, "select item_value from SITE_CONFIG where item_name = 'ODSPdXfrUpdatePidStatus'"));
		dbc.close();
	}

	@Test
	public void populatesTheConverterOnceForAProducerSite() throws Exception {
		new InitializeDatabase(new String[] { "historical", url("conv") }).process();
		DBConnectionAdmin dbc = open(2, "conv");
		// Builds a producer site 1234 with two lots and one marker candidate, which points at lot
		// 1.
		dbc.execute("insert into SITE_INFO (site_num, site_id, db_type, db_role, site_guid) values (1234, 'Producer1234', 'SQL', 'Producer', 'site-1234')");
		dbc.execute("create table LOT (lot_key bigint primary key, site_num int, dm_update_id int)");
		dbc.execute("insert into LOT values (1, 1234, 0), (2, 1234, 0)");
		dbc.execute("create table MARKER_CANDIDATE_1234 (site_num int, sent int, elimination_cycle int, candidate_key bigint, candidate_type nvarchar(64), table_name nvarchar(128))");
		dbc.execute("insert into MARKER_CANDIDATE_1234 values (1234, 1, 0, 1, 'Lot', null)");

		new PopulateConverter(new String[] { "historical", url("conv"), "1234" }).process();
		// Only lot 1 should be marked purged = -1, so the minimum key and the count both read 1.
		assertEquals("1 1", one(dbc, "select cast(min(lot_key) as varchar) + ' ' + cast(count(*) as varchar) from LOT where purged = -1"));

		// A second run on the same site must report a failed status through its property-change
		// listener rather than throw.
		PopulateConverter again = new PopulateConverter(new String[] { "historical", url("conv"), "1234" });
		final String[] status = new String[1];
		again.addPropertyChangeListener(e -> status[0] = (String) e.getNewValue());
		again.process();
		assertEquals(DatabaseActivity.STATUS_RUN_FAILED, status[0]);
		try {
			// A site number with no SITE_INFO row is refused in the constructor, before process is
			// called.
			new PopulateConverter(new String[] { "historical", url("conv"), "99" });
			fail();
		} catch (Exception e) {
			assertEquals("Fialed to do converter with invalid siteNum: 99", e.getMessage());
		}
		dbc.close();
	}

	@Test
	public void printsTheSchemaReportToItsLastSection() throws Exception {
		new InitializeDatabase(new String[] { "active", url("report") }).process();
		File out = File.createTempFile("schema", ".txt");
		out.deleteOnExit();

		PrintSchemaReport report = new PrintSchemaReport(new String[] { "active", url("report") }, new FileWriter(out));
		report.print();
		report.close();

		String text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		// The report must reach the Index Definitions section with a CLASS_TABLE_MAP row and go on
		// to End Report; \R matches any line break.
		assertTrue(text, text.matches("(?s).*Index Definitions\\R\\+=+\\RCLASS_TABLE_MAP, \\w+, class_name, 1\\R.*End Report.*"));
	}

	@Test
	public void malformedUrlIsRefusedWithTheUsage() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured to read the usage text, and the finally block puts it back
		// even if an assertion fails.
		System.setOut(new PrintStream(printed));
		try {
			new InitializeDatabase(new String[] { "active", "sql:type4:localhost:db:sa" });
			fail();
		} catch (Exception e) {
			assertEquals("invalid database URL", e.getMessage());
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("InitializeDatabase active|historical dbURL [port]"));
	}

	@Test
	public void migratesThroughThePatchesToTheExpectedVersion() throws Exception {
		new InitializeDatabase(new String[] { "active", url("migrate") }).process();
		// Moving the version back to 93.0 leaves patches for migrate to run.
		setSchemaVersion("migrate", 93, 0);

		MigrateDatabase migrate = new MigrateDatabase(new String[] { "active", url("migrate") });
		migrate.process();

		DBConnectionAdmin dbc = open(1, "migrate");
		assertEquals(ExpectedDBSchemaVersion.getPlantOpsSchemaVersion(), dbc.getSchemaVersion());
		// Initialize wrote changelog key 1, so key 2 is the migrate entry, which must record its
		// start version and success.
		assertEquals("Migrate 93.00 Success", one(dbc,
			"select action + ' ' + cast(start_schema_version as varchar(8)) + ' ' + status from DATABASE_CHANGELOG where changelog_key = 2"));
		dbc.close();
	}

	@Test
	public void reorganizationNeedsTheExpectedSchemaVersion() throws Exception {
		new InitializeDatabase(new String[] { "active", url("reorg") }).process();
		// At 93.0 the schema is not at the expected version, so the reorganization must end in a
		// failed status.
		setSchemaVersion("reorg", 93, 0);

		ReorganizeDatabase reorg = new ReorganizeDatabase(new String[] { "active", url("reorg") });
		final String[] status = new String[1];
		reorg.addPropertyChangeListener(e -> status[0] = (String) e.getNewValue());
		reorg.process();

		assertEquals(DatabaseActivity.STATUS_RUN_FAILED, status[0]);
	}

	@Test
	public void siteNumberIsSetOnceAndGivenToTheUsers() throws Exception {
		new InitializeDatabase(new String[] { "active", url("site") }).process();

		DBConnectionAdmin dbc = open(1, "site");
		SiteInfo si = new SiteInfo(dbc);
		// A freshly initialized database has no local site info yet.
		assertFalse(si.isLocalSiteInfoPresent());
		si.setSiteNum(1234);
		si.save(dbc);

		SiteInfo again = new SiteInfo(dbc);
		assertTrue(again.isLocalSiteInfoPresent());
		assertEquals(1234, again.getSiteNum());
		// Saving the site number also writes it to the user rows.
		assertEquals("1234", one(dbc, "select site_num from SYS_USER"));
		dbc.close();
	}

	@Test
	public void reloadsTheMessagePacksAndReappliesTheStoredProcedures() throws Exception {
		new InitializeDatabase(new String[] { "active", url("packs") }).process();
		DBConnectionAdmin dbc = open(1, "packs");
		String messages = one(dbc, "select count(*) from LOCALE_MESSAGE");

		new UpdateSystemMessages(new String[] { "active", url("packs") }).process();
		new ApplyStoredProcs(new String[] { "active", url("packs") }).process();

		// Reloading the packs must leave the message count unchanged.
		assertEquals(messages, one(dbc, "select count(*) from LOCALE_MESSAGE"));
		// Keys 2 and 3 must be the two later runs, in the order they ran, and both must have
		// succeeded.
		assertEquals("UpdateSystemMessages ApplyStoredProcs", one(dbc,
			"select a.action + ' ' + b.action from DATABASE_CHANGELOG a, DATABASE_CHANGELOG b "
			+ "where a.changelog_key = 2 and a.status = 'Success' and b.changelog_key = 3 and b.status = 'Success'"));
		dbc.close();
	}

	@Test
	public void enablesAuditing() throws Exception {
		new InitializeDatabase(new String[] { "active", url("audit") }).process();

		new EnableAuditing(new String[] { "active", url("audit") }).process();

		DBConnectionAdmin dbc = open(1, "audit");
		assertEquals("1", one(dbc, "select item_value from SITE_CONFIG where item_name = 'logObjRevisionLevel'"));
		dbc.close();
	}

	@Test
	public void everyBatchOfTheIntervalMigrationIsStampedWithTheCurrentPid() throws Exception {
		// No initialize step is run here; only the tables that migrateXfrIntervalId reads and
		// writes are created.
		DBConnectionAdmin dbc = open(1, "xfr_interval");
		dbc.execute("create table DM_CURRENT_PID (pid int)");
		dbc.execute("insert into DM_CURRENT_PID values (42)");
		dbc.execute("create table XFR_INTERVAL_ID (xfr_start_id int, site_num int, xfr_insert_pid int, xfr_update_pid int, trx_id varchar(32))");
		// start ids 1000 apart fall into different batches
		dbc.execute("insert into XFR_INTERVAL_ID (xfr_start_id) values (1), (1500), (2600)");

		Migrate81188200 helper = new Migrate81188200();
		helper.setDBConnection(dbc);
		helper.migrateXfrIntervalId();

		// All three rows, across their different batches, must carry pid 42 for both insert and
		// update.
		assertEquals("3", one(dbc, "select count(*) from XFR_INTERVAL_ID where xfr_insert_pid = 42 and xfr_update_pid = 42"));
		dbc.close();
	}

	@Test
	public void indexUtilitiesOpenNoConnectionOfTheirOwn() throws Exception {
		DBConnectionAdmin dbc = open(1, "vendor");
		// as the 81.11 to 81.12 patch helper creates them, once per command file
		new SQLVendorUtils(dbc, LogManagerFactory.getPOAdminServerLogManager());
		new SQLVendorUtils(dbc, LogManagerFactory.getPOAdminServerLogManager());

		// A single session shows that both helpers used the given connection and opened none of
		// their own.
		assertEquals("1", one(dbc, "select count(*) from INFORMATION_SCHEMA.SESSIONS"));
		dbc.close();
	}
}
