/*
 * Checks the command file list that MigrationSchemaMap builds for a move from one schema version
 * to another. The list has one entry per step: an empty string where a step needs no patch,
 * otherwise a CommandFile element. Bad start or target versions throw exceptions.
 */
package com.lorvetro.shopflow.dbscripting;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class MigrationSchemaMapTest {

	@Test
	public void listsThePatchesBetweenTwoVersions() throws Exception {
		// 61.25 steps down to 61.24 (empty), then 61.24 -> 70.00 for SQL Server active (vendor 11, usage 1)
		List<String> files = new MigrationSchemaMap("61.25", "70.00", "patches/", 11, 1).getCommandFileList();
		// One empty step, then one patch step.
		assertEquals(2, files.size());
		assertEquals("", files.get(0));
		// The entry opens with a tab and names DBTSMap.dcf. The patch path is the prefix followed
		// by the versions with underscores for dots: patches/61_24_to_70_00.dcf.
		assertTrue(files.get(1).startsWith("\t<CommandFile DCFName=\"DBTSMap.dcf\""));
		assertTrue(files.get(1).contains("DCFName=\"patches/61_24_to_70_00.dcf\" HelperClassName=\"sql.active.patches.Migrate61247000\""));
	}

	@Test
	public void stepsDownFrom53NeedNoPatch() throws Exception {
		// 53.05 steps down (empty) to 53.02, then 53.02 -> 60.00
		List<String> files = new MigrationSchemaMap("53.05", "60.00", "patches/", 11, 1).getCommandFileList();
		// Three empty entries come before the single patch.
		assertEquals(4, files.size());
		for (int i = 0; i < 3; i++) {
			assertEquals("", files.get(i));
		}
		assertTrue(files.get(3).contains("DCFName=\"patches/53_02_to_60_00.dcf\""));
	}

	@Test
	public void sameVersionNeedsNoPatch() throws Exception {
		// Equal versions give an empty list whatever the vendor and usage.
		assertTrue(new MigrationSchemaMap("70.00", "70.00", "", 10, 2).getCommandFileList().isEmpty());
	}

	@Test
	public void unknownStartOrTargetBetweenVersionsIsRefused() throws Exception {
		try {
			// A start below 53.02 is refused by the constructor itself. The other two cases fail
			// only when the list is built.
			new MigrationSchemaMap("1.00", "70.00", "", 11, 1);
			fail();
		} catch (Exception e) {
			assertEquals("startSchema cannot be less than 53.02", e.getMessage());
		}
		try {
			new MigrationSchemaMap("99.99", "100.00", "", 11, 1).getCommandFileList();
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("99.99 was not found"));
		}
		try {
			new MigrationSchemaMap("61.24", "61.50", "", 11, 1).getCommandFileList();
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("Target Schema Version: 61.50 is lower"));
		}
	}
}
