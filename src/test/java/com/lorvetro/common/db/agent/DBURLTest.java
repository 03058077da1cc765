/*
 * Checks how DBURL splits a colon-separated connection string into vendor, driver type, host,
 * database, user and password, including a port taken from the vendor. It also checks that an
 * Oracle layout keeps colons inside its parenthesised description, and that malformed strings fail
 * with one shared message.
 */
package com.lorvetro.common.db.agent;

import static org.junit.Assert.*;

import org.junit.Test;

public class DBURLTest {

	@Test
	public void parsesSqlServerType4WithDefaultPort() throws Exception {
		DBURL url = new DBURL("sql:type4:dbhost:shopdb:admin:secret", -1);
		assertEquals("sql", url.getVendor());
		assertEquals(11, url.getVendorCode());
		assertEquals("type4", url.getDriverType());
		assertEquals("dbhost", url.getHost());
		assertEquals("shopdb", url.getDb());
		assertEquals("admin", url.getUser());
		assertEquals("secret", url.getPwd());
		// No port field is given and -1 is passed, yet the SQL Server vendor yields 1433.
		assertEquals(1433, url.getPort());
		assertFalse(url.toString().contains("secret"));
	}

	@Test
	public void oracleRacKeepsColonsOfItsConnectDescription() throws Exception {
		DBURL url = new DBURL("oracle:thin(Oracle-RAC):alias:(host=a):(port=1):user:pwd", -1);
		// The two parenthesised fields stay joined as one value, colon included, so the user is
		// still the field after them.
		assertEquals("(host=a):(port=1)", url.getData2());
		assertEquals("user", url.getUser());
	}

	@Test
	public void refusesMalformedUrls() {
		// Every string must throw, and the message stays the same whatever field is at fault.
		for (String bad : new String[] { "sql:type4:host:db:user", "mysql:type4:h:d:u:p", "db2:type4:ds:u:p" }) {
			try {
				new DBURL(bad, -1);
				fail("accepted " + bad);
			} catch (Exception e) {
				assertEquals("invalid database URL", e.getMessage());
			}
		}
	}

	@Test
	public void refusesOracleUrlsOfNoKnownLayout() {
		for (String bad : new String[] { "oracle:thin:host:sid:user", "oracle:oci8:tns:x:user:pwd", "oracle:thinn:a:b:u:p", "oracle:thin" }) {
			try {
				new DBURL(bad, -1);
				fail("accepted " + bad);
			} catch (Exception e) {
				assertEquals("invalid database URL", e.getMessage());
			}
		}
	}
}
