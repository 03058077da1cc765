/*
 * Builds a fixed table of single-step schema migrations and turns a start and end version into an
 * ordered list of command file entries. Each table entry is keyed by the version it starts from
 * and names the version it reaches. The constructor fills the table first, then stores the checked
 * start version, end version, base path, vendor code and usage type that getCommandFileList reads
 * later. getCommandFileList walks the table from the start version, using each step's end version
 * as the next key until it reaches the target, and then asks each collected MigrationMapEntry to
 * format its text. Each entry picks its leading commands and helper class name from the vendor
 * code and usage type, so the same chain of steps yields different text for each database.
 */
package com.lorvetro.shopflow.dbscripting;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

/**
 * This class represents the map of schema versions that yield command
 * (dcf) file names needed to get from any valid schema version value
 * to any other schema version value (known as the starting schema version
 * and the ending schema version).  Each map entry is keyed by its starting
 * schema version and names the schema version it migrates to.
 * <b> NOTE: </b> Dependent files must be created outside of this class
 * <b> NOTE2: </b> This class must be updated when new schema versions are addded 
 */
public class MigrationSchemaMap {
	
	/**
	 * Keyed by the start version string. Lookups match the exact text, so 60.0 does not find the
	 * 60.00 entry.
	 */
	private Hashtable<String, MigrationMapEntry> map = null;
	/**
	 * Set once by the constructor through their setters; getCommandFileList reads them on each
	 * call.
	 */
	private String startSchema, endSchema, basePath;
	/**
	 * Passed unchanged to each entry's formatting, where 10 and 11 pick the Oracle or SQL Server
	 * text and usage 1 picks the active slots.
	 */
	private int dbVendorCode, dbUsageType;
	
	/**
	 * Constructor requires the base path, starting and ending schema versions
	 * 
	 * @param startSchema
	 * @param endSchema
	 * @param basePath
	 */
	public MigrationSchemaMap(String startSchema, String endSchema, String basePath, int dbVendorCode, int usageType) throws Exception {
		// The table is filled before any argument is checked. A null argument or a start below
		// 53.02 then makes a setter throw, and the constructor passes that exception on.
		initializeMap();
		setStartSchema(startSchema);
		setEndSchema(endSchema);
		setBasePath(basePath);
		setDbVendorCode(dbVendorCode);
		setDbUsageType(usageType);
	}
	
	/**
	 * Returns a list of formatted command file entries, one per migration
	 * step from the starting to the ending schema version.
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<String> getCommandFileList() throws Exception {
	
		MigrationMapEntry me = null;
		ArrayList<String> rval = new ArrayList<String>();
		ArrayList<MigrationMapEntry> mapEntryList = new ArrayList<MigrationMapEntry>();
		
		// Uses String.equals, so the shortcut applies only when both strings match character for
		// character. Equal inputs skip the lookup, so even a start version absent from the table
		// returns an empty list.
		if (getStartSchema().equals(getEndSchema())) {
			// Schema versions are equal; all done
			return rval;
		}
		
		// Locate the first map entry
		if ((me = map.get(getStartSchema())) == null)
			throw new Exception("Starting Schema Version: " + getStartSchema() + " was not found in the map.");
		// Compares numerically, not as text. For start 61.22 and target 61.24: the 61.22 entry
		// ends at 61.23, which is below 61.24, so it is kept and the 61.23 entry is fetched. That
		// entry ends at 61.24, so the loop stops with it held in me. The loop ends only because
		// the table's chains climb; entries whose ends stayed below the target and led back to an
		// earlier key would keep it running.
		while (me.getBDEndSchema().compareTo(getBDEndSchema()) < 0) {
			// Appending at index size() keeps the entries in the order they must run.
			mapEntryList.add(mapEntryList.size(), me);
			String schemaRev = me.getEndSchema();
			me = map.get(schemaRev);
			// Reached when a step's end version starts no entry of its own. For example, a target
			// of 102.00 from 101.00 reaches 101.01, which has no entry.
			if (me == null)
				throw new Exception("Map Entry for schema version: " + schemaRev + " was not found in the map.");
		}
		// me now contains the last entry to execute
		if (me.getBDEndSchema().compareTo(getBDEndSchema()) == 0) {
			// Keeps the step that lands exactly on the target.
			mapEntryList.add(mapEntryList.size(), me);
		} else if (me.getBDEndSchema().compareTo(getBDEndSchema()) > 0) {
			// Reached when the next step jumps past the target. For start 60.04 and target 60.05,
			// the 60.04 entry ends at 61.00, so the loop body never runs and this exception is
			// thrown. A target below the start's first step ends here the same way.
			throw new Exception("Target Schema Version: " + getEndSchema() + " is lower than map entry ending schema version: " + me.getEndSchema());
		}
		// Formatting starts only after the whole chain is found, so a broken chain throws before
		// any text is built.
		ListIterator<MigrationMapEntry> li = mapEntryList.listIterator();
		while (li.hasNext()) {
			me = li.next();
			// Adds one string per collected entry, in run order. An entry flagged empty that has
			// no leading commands adds an empty string rather than being left out.
			rval.add(rval.size(), me.formatCommandFileString(getBasePath(), getDbVendorCode(), getDbUsageType()));
		}
		
		return rval;
		
	}	
	
	/**
	 * This method contains all of the mapping and command values for
	 * each schema version map entry.
	 * 
	 */
	private void initializeMap()
	{
		// 24 is only the initial capacity, and Hashtable grows as more entries are put. Each start
		// version must appear once, because a later put with the same key replaces the earlier
		// entry and the walk can follow only one step from any version.
		map = new Hashtable<String, MigrationMapEntry>(24);
		// Reassigned before each use; each setter call stores the string it holds at that moment.
		String tsMapCmd = null;	// Leading command text, including the DBTSMap call

		// Entries 53.07 down to 53.03 each step down one version and are flagged empty. A start
		// anywhere from 53.03 to 53.07 therefore falls back to 53.02 without work and then joins
		// the 53.02 to 60.00 step.
		MigrationMapEntry me = new MigrationMapEntry("53.07","53.06");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("53.06","53.05");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("53.05","53.04");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("53.04","53.03");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("53.03","53.02");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		// The upgrade into 60.00. For vendor code 10 with usage 1 it formats as the Oracle leading
		// lines below, followed by a CommandFile line for basePath plus 53_02_to_60_00.dcf with
		// helper oracle.active.patches.Migrate53026000.
		me = new MigrationMapEntry("53.02","60.00");
		me.setSqlActiveHelperClass("sql.active.patches.Migrate53026000");
		me.setSqlHistoricalHelperClass("sql.historical.patches.Migrate53026000");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate53026000");
		me.setOracleHistoricalHelperClass("oracle.historical.patches.Migrate53026000");

		// Two CommandFile lines placed before this step's own line: a per-vendor dcf with an empty
		// helper name, then DBTSMap. This string fills the SQL Server slots; the next one fills
		// the Oracle slots.
		tsMapCmd = "	<CommandFile DCFName=\"sql/active/patches/XfrSchemaObject.dcf\" HelperClassName=\"\"/>\n	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setSqlActiveLeadingCommands(tsMapCmd);
		me.setSqlHistoricalLeadingCommands(tsMapCmd);

		tsMapCmd = "	<CommandFile DCFName=\"oracle/active/patches/XfrSchemaObject.dcf\" HelperClassName=\"\"/>\n	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setOracleActiveLeadingCommands(tsMapCmd);
		me.setOracleHistoricalLeadingCommands(tsMapCmd);
		
		map.put(me.getStartSchema(), me);
		
		
		me = new MigrationMapEntry("60.00","60.01");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate60006001");
		me.setOracleHistoricalHelperClass("oracle.historical.patches.Migrate60006001");
		me.setSqlActiveHelperClass("sql.active.patches.Migrate60006001");
		me.setSqlHistoricalHelperClass("sql.historical.patches.Migrate60006001");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("60.01","60.02");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate60016002");
		me.setOracleHistoricalHelperClass("oracle.historical.patches.Migrate60016002");
		me.setSqlActiveHelperClass("sql.active.patches.Migrate60016002");
		me.setSqlHistoricalHelperClass("sql.historical.patches.Migrate60016002");
		map.put(me.getStartSchema(), me);
		
		// Only the Oracle active slot gets leading commands; every other vendor and usage
		// combination gets none. No helper is set, so this step emits a CommandFile line with an
		// empty HelperClassName.
		me = new MigrationMapEntry("60.02","60.03");
		me.setOracleActiveLeadingCommands("	<CommandFile DCFName=\"oracle/active/initialization/DBSP.dcf\" HelperClassName=\"oracle.active.initialization.DBSP\"/>\n");
		map.put(me.getStartSchema(), me);
		
		// Not flagged empty and no helper set, so it still emits a CommandFile line for
		// 60_03_to_60_04.dcf with HelperClassName left empty.
		me = new MigrationMapEntry("60.03","60.04");
		map.put(me.getStartSchema(), me);
		
		// Steps down from 60.05 onto 60.04 as an empty entry, so a walk that starts at 60.05 joins
		// the 60.04 to 61.00 step.
		me = new MigrationMapEntry("60.05","60.04");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		// Only active helpers are set. With a usage type other than 1, the historical slot is null
		// and the helper attribute comes out empty.
		me = new MigrationMapEntry("60.04","61.00");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate60046100");	
		me.setSqlActiveHelperClass("sql.active.patches.Migrate60046100");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.00","61.01");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.01","61.02");
		tsMapCmd = "	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setSqlActiveLeadingCommands(tsMapCmd);
		me.setOracleActiveLeadingCommands(tsMapCmd);
		me.setSqlHistoricalLeadingCommands(tsMapCmd);
		me.setOracleHistoricalLeadingCommands(tsMapCmd);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.02","61.03");
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("61.03","61.04");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.04","61.05");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate61046105");	
		me.setOracleHistoricalHelperClass("oracle.active.patches.Migrate61046105");	
		me.setSqlActiveHelperClass("sql.active.patches.Migrate61046105");	
		me.setSqlHistoricalHelperClass("sql.active.patches.Migrate61046105");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.05","61.06");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.06","61.07");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.07","61.08");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.08","61.09");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.09","61.10");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.10","61.11");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.11","61.12");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.12", "61.13");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);		
		
		me = new MigrationMapEntry("61.13", "61.14");
		map.put(me.getStartSchema(), me);			

		me = new MigrationMapEntry("61.14", "61.15");
		map.put(me.getStartSchema(), me);			

		me = new MigrationMapEntry("61.15", "61.16");
		me.setOracleActiveHelperClass("oracle.Migrate61156116");
		me.setOracleHistoricalHelperClass("oracle.Migrate61156116");
		me.setSqlActiveHelperClass("sql.Migrate61156116");
		me.setSqlHistoricalHelperClass("sql.Migrate61156116");
		map.put(me.getStartSchema(), me);			
		
		me = new MigrationMapEntry("61.16","61.17");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.17", "61.18");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate61176118");
		me.setSqlActiveHelperClass("sql.active.patches.Migrate61176118");

		map.put(me.getStartSchema(), me);			
		
		me = new MigrationMapEntry("61.18", "61.19");
		me.setOracleActiveHelperClass("Migrate61186119ActiveBase");
		me.setOracleHistoricalHelperClass("Migrate61186119HistoricalBase");
		me.setSqlActiveHelperClass("Migrate61186119ActiveBase");
		me.setSqlHistoricalHelperClass("Migrate61186119HistoricalBase");
		map.put(me.getStartSchema(), me);			

		me = new MigrationMapEntry("61.19", "61.20");
		me.setSqlHistoricalHelperClass("sql.Migrate61196120");
		map.put(me.getStartSchema(), me);			
		
		me = new MigrationMapEntry("61.20","61.21");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate61206121");
		me.setOracleHistoricalHelperClass("oracle.historical.patches.Migrate61206121");
		me.setSqlActiveHelperClass("sql.active.patches.Migrate61206121");
		me.setSqlHistoricalHelperClass("sql.historical.patches.Migrate61206121");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.21","61.22");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.22","61.23");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("61.23", "61.24");
		map.put(me.getStartSchema(), me);			

		// 61.25 folds down onto 61.24, the same version 61.23 reaches, so both starts continue
		// through the 61.24 to 70.00 step.
		me = new MigrationMapEntry("61.25", "61.24");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);			
		
		me = new MigrationMapEntry("61.24","70.00");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate61247000");
		me.setOracleHistoricalHelperClass("oracle.historical.patches.Migrate61247000");
		me.setSqlActiveHelperClass("sql.active.patches.Migrate61247000");
		me.setSqlHistoricalHelperClass("sql.historical.patches.Migrate61247000");
		tsMapCmd = "	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setSqlActiveLeadingCommands(tsMapCmd);
		me.setOracleActiveLeadingCommands(tsMapCmd);
		me.setSqlHistoricalLeadingCommands(tsMapCmd);
		me.setOracleHistoricalLeadingCommands(tsMapCmd);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("70.00", "70.01");
		me.setOracleActiveHelperClass("Migrate70007001Active");
		me.setOracleHistoricalHelperClass("Migrate70007001Historical");
		me.setSqlActiveHelperClass("Migrate70007001Active");
		me.setSqlHistoricalHelperClass("Migrate70007001Historical");
		map.put(me.getStartSchema(), me);			
		
		me = new MigrationMapEntry("70.01", "70.02");
		me.setOracleActiveHelperClass("Migrate70017002");
		me.setOracleHistoricalHelperClass("Migrate70017002");
		me.setSqlActiveHelperClass("Migrate70017002");
		me.setSqlHistoricalHelperClass("Migrate70017002");
		map.put(me.getStartSchema(), me);			
		
		me = new MigrationMapEntry("70.02","70.03");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("70.03","70.04");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("70.04", "70.05");
		me.setOracleActiveHelperClass("Migrate70047005");	
		me.setOracleHistoricalHelperClass("Migrate70047005");	
		me.setSqlActiveHelperClass("Migrate70047005");	
		me.setSqlHistoricalHelperClass("Migrate70047005");	
		map.put(me.getStartSchema(), me);			
		
		me = new MigrationMapEntry("70.05","70.06");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("70.06","70.07");
		me.setOracleActiveHelperClass("Migrate70067007");	
		me.setOracleHistoricalHelperClass("Migrate70067007");	
		me.setSqlActiveHelperClass("Migrate70067007");
		me.setSqlHistoricalHelperClass("Migrate70067007");	
		map.put(me.getStartSchema(), me);			
		
		// 70.08 steps down onto 70.07, whose own entry goes straight to 71.00.
		me = new MigrationMapEntry("70.08", "70.07");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);			

		// Crosses into 71.00 without a command file. Because it is empty and has no leading
		// commands, it formats as an empty string.
		me = new MigrationMapEntry("70.07", "71.00");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		// 71.05 through 71.01 form an empty chain that steps down one version at a time to 71.00
		// before the 71.00 to 80.00 step. A target inside this range is reachable only as the
		// first step's end: 71.05 to 71.04 works, but 71.05 to 71.03 throws because 71.04 is
		// already above the target.
		me = new MigrationMapEntry("71.05", "71.04");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("71.04", "71.03");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("71.03", "71.02");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);			
		
		me = new MigrationMapEntry("71.02", "71.01");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("71.01", "71.00");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("71.00", "80.00");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate71008000");
		me.setOracleHistoricalHelperClass("oracle.historical.patches.Migrate71008000");
		me.setSqlActiveHelperClass("sql.active.patches.Migrate71008000");
		me.setSqlHistoricalHelperClass("sql.historical.patches.Migrate71008000");
		tsMapCmd = "	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setSqlActiveLeadingCommands(tsMapCmd);
		me.setOracleActiveLeadingCommands(tsMapCmd);
		me.setSqlHistoricalLeadingCommands(tsMapCmd);
		me.setOracleHistoricalLeadingCommands(tsMapCmd);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("80.00", "80.01");
		map.put(me.getStartSchema(), me);
			
		me = new MigrationMapEntry("80.01", "80.02");
		me.setOracleActiveHelperClass("Migrate80018002");
		me.setSqlActiveHelperClass("Migrate80018002");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("80.02", "80.03");
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("80.03", "80.04");
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("80.04", "80.05");
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("80.05", "80.06");
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("80.06", "80.07");
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("80.07", "80.08");
		map.put(me.getStartSchema(), me);
		
		// Same pattern from 80.16 down to 80.08, which then upgrades to 81.00. These entries are
		// put before 80.08's own step; put order does not matter as long as keys are distinct.
		me = new MigrationMapEntry("80.16", "80.15");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("80.15", "80.14");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("80.14", "80.13");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("80.13", "80.12");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("80.12", "80.11");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("80.11", "80.10");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("80.10", "80.09");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
	
		me = new MigrationMapEntry("80.09", "80.08");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("80.08", "81.00");
		me.setOracleActiveHelperClass("Migrate80088100");
		me.setOracleHistoricalHelperClass("Migrate80088100");
		me.setSqlActiveHelperClass("Migrate80088100");
		me.setSqlHistoricalHelperClass("Migrate80088100");
		tsMapCmd = "	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setSqlActiveLeadingCommands(tsMapCmd);
		me.setOracleActiveLeadingCommands(tsMapCmd);
		me.setSqlHistoricalLeadingCommands(tsMapCmd);
		me.setOracleHistoricalLeadingCommands(tsMapCmd);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.00", "81.01");
		map.put(me.getStartSchema(), me);
			
		me = new MigrationMapEntry("81.01", "81.02");
		me.setOracleActiveHelperClass("oracle.Migrate81018102");
		me.setOracleHistoricalHelperClass("oracle.Migrate81018102");
		me.setSqlActiveHelperClass("sql.Migrate81018102");
		me.setSqlHistoricalHelperClass("sql.Migrate81018102");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.02", "81.03");
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("81.03", "81.04");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.04", "81.05");
		me.setOracleActiveHelperClass("oracle.Migrate81048105");
		me.setOracleHistoricalHelperClass("oracle.Migrate81048105");
		me.setSqlActiveHelperClass("sql.Migrate81048105");
		me.setSqlHistoricalHelperClass("sql.Migrate81048105");
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("81.05", "81.06");
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("81.06", "81.07");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("81.07", "81.08");
		me.setOracleActiveHelperClass("Migrate81078108");
		me.setOracleHistoricalHelperClass("Migrate81078108");
		me.setSqlActiveHelperClass("Migrate81078108");
		me.setSqlHistoricalHelperClass("Migrate81078108");
		tsMapCmd = "	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setSqlActiveLeadingCommands(tsMapCmd);
		me.setOracleActiveLeadingCommands(tsMapCmd);
		me.setSqlHistoricalLeadingCommands(tsMapCmd);
		me.setOracleHistoricalLeadingCommands(tsMapCmd);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.08", "81.09");
		me.setOracleActiveHelperClass("oracle.Migrate81088109");
		me.setOracleHistoricalHelperClass("oracle.Migrate81088109");
		me.setSqlActiveHelperClass("sql.Migrate81088109");
		me.setSqlHistoricalHelperClass("sql.Migrate81088109");
		map.put(me.getStartSchema(), me);
		
		// This step and the next name the same helper classes, but each still gets its own dcf
		// file name from its own start and end.
		me = new MigrationMapEntry("81.09", "81.10");
		me.setOracleActiveHelperClass("oracle.MigrateUDATimeColumn");
		me.setOracleHistoricalHelperClass("oracle.MigrateUDATimeColumn");
		me.setSqlActiveHelperClass("sql.MigrateUDATimeColumn");
		me.setSqlHistoricalHelperClass("sql.MigrateUDATimeColumn");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.10", "81.11");
		me.setOracleActiveHelperClass("oracle.MigrateUDATimeColumn");
		me.setOracleHistoricalHelperClass("oracle.MigrateUDATimeColumn");
		me.setSqlActiveHelperClass("sql.MigrateUDATimeColumn");
		me.setSqlHistoricalHelperClass("sql.MigrateUDATimeColumn");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.11", "81.12");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate81118112");
		me.setOracleHistoricalHelperClass("oracle.active.patches.Migrate81118112");
		me.setSqlActiveHelperClass("sql.active.patches.Migrate81118112");
		me.setSqlHistoricalHelperClass("sql.active.patches.Migrate81118112");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.12", "81.13");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.13", "81.14");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.14", "81.15");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.15", "81.16");
		me.setOracleActiveHelperClass("Migrate81158116");
		me.setSqlActiveHelperClass("Migrate81158116");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.16", "81.17");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.17", "81.18");
		map.put(me.getStartSchema(), me);
		
		// 81.24 down to 81.18 fold onto the 81.18 to 82.00 step.
		me = new MigrationMapEntry("81.24", "81.23");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.23", "81.22");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.22", "81.21");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.21", "81.20");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.20", "81.19");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.19", "81.18");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("81.18", "82.00");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate81188200");
		me.setOracleHistoricalHelperClass("oracle.historical.patches.Migrate81188200");
		me.setSqlActiveHelperClass("sql.active.patches.Migrate81188200");
		me.setSqlHistoricalHelperClass("sql.historical.patches.Migrate81188200");
		tsMapCmd = "	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setSqlActiveLeadingCommands(tsMapCmd);
		me.setOracleActiveLeadingCommands(tsMapCmd);
		me.setSqlHistoricalLeadingCommands(tsMapCmd);
		me.setOracleHistoricalLeadingCommands(tsMapCmd);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("82.00", "82.01");
		map.put(me.getStartSchema(), me);
			
		me = new MigrationMapEntry("82.01", "82.02");
		map.put(me.getStartSchema(), me);

		// 82.06 down to 82.02 fold onto the 82.02 to 90.00 step.
		me = new MigrationMapEntry("82.06", "82.05");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("82.05", "82.04");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("82.04", "82.03");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("82.03", "82.02");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("82.02", "90.00");
		me.setOracleActiveHelperClass("oracle.Migrate82029000");
		me.setOracleHistoricalHelperClass("oracle.historical.patches.Migrate82029000");
		me.setSqlActiveHelperClass("sql.Migrate82029000");
		me.setSqlHistoricalHelperClass("sql.historical.patches.Migrate82029000");
		tsMapCmd = "	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setSqlActiveLeadingCommands(tsMapCmd);
		me.setOracleActiveLeadingCommands(tsMapCmd);
		me.setSqlHistoricalLeadingCommands(tsMapCmd);
		me.setOracleHistoricalLeadingCommands(tsMapCmd);
		map.put(me.getStartSchema(), me);
		
		// Has a leading DBTSMap line for vendor codes 10 and 11 but no helper class. It formats as
		// that line plus a CommandFile line with an empty helper attribute.
		me = new MigrationMapEntry("90.00", "90.01");
		tsMapCmd = "	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setSqlActiveLeadingCommands(tsMapCmd);
		me.setOracleActiveLeadingCommands(tsMapCmd);
		me.setSqlHistoricalLeadingCommands(tsMapCmd);
		me.setOracleHistoricalLeadingCommands(tsMapCmd);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("90.01", "90.02");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("90.02", "91.00");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("91.00", "91.01");
		map.put(me.getStartSchema(), me);
		
		// Only historical helpers are set, so usage type 1 gets an empty helper attribute.
		me = new MigrationMapEntry("91.01", "91.02");
		me.setOracleHistoricalHelperClass("oracle.historical.patches.Migrate91019102");
		me.setSqlHistoricalHelperClass("sql.historical.patches.Migrate91019102");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("91.02", "91.03");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("91.03", "92.00");
		tsMapCmd = "	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setSqlActiveLeadingCommands(tsMapCmd);
		me.setOracleActiveLeadingCommands(tsMapCmd);
		me.setSqlHistoricalLeadingCommands(tsMapCmd);
		me.setOracleHistoricalLeadingCommands(tsMapCmd);
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("92.00", "92.01");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("92.01", "92.02");
		me.setSqlActiveHelperClass("sql.active.patches.Migrate92019202");
		me.setOracleActiveHelperClass("oracle.active.patches.Migrate92019202");
		me.setSqlHistoricalHelperClass("sql.historical.patches.Migrate92019202");
		me.setOracleHistoricalHelperClass("oracle.historical.patches.Migrate92019202");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("92.02", "92.03");
		map.put(me.getStartSchema(), me);
		
		me = new MigrationMapEntry("92.03", "92.04");
		me.setOracleActiveHelperClass("Migrate92039204");
		me.setOracleHistoricalHelperClass("Migrate92039204");
		me.setSqlActiveHelperClass("Migrate92039204");
		me.setSqlHistoricalHelperClass("Migrate92039204");
		map.put(me.getStartSchema(), me);
		
    // Only Oracle helpers are set, so vendor code 11 gets an empty helper attribute for this step.
    me = new MigrationMapEntry("92.04", "92.05");
    me.setOracleActiveHelperClass("oracle.OracleNvarcharMigrationUtils");
    me.setOracleHistoricalHelperClass("oracle.OracleNvarcharMigrationUtils");
    map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("92.05", "93.00");
		me.setOracleActiveHelperClass("BaseMigrateHelper");
		me.setSqlActiveHelperClass("BaseMigrateHelper");
		tsMapCmd = "	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n";
		me.setSqlActiveLeadingCommands(tsMapCmd);
		me.setOracleActiveLeadingCommands(tsMapCmd);
		me.setSqlHistoricalLeadingCommands(tsMapCmd);
		me.setOracleHistoricalLeadingCommands(tsMapCmd);
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("93.00", "93.01");
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("93.01", "93.02");
		map.put(me.getStartSchema(), me);

		// This step and the next, to 94.00 and 95.00, are flagged empty; they still appear in the
		// list as empty strings.
		me = new MigrationMapEntry("93.02", "94.00");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("94.00", "95.00");
		me.setEmptyMigration(true);
		map.put(me.getStartSchema(), me);

		// Ordering works because ends are compared as BigDecimal: 100.00 is above 95.00
		// numerically, though as text it would sort lower.
		me = new MigrationMapEntry("95.00", "100.00");
		map.put(me.getStartSchema(), me);

		me = new MigrationMapEntry("100.00", "101.00");
		map.put(me.getStartSchema(), me);

		// Last entry. 101.01 starts no step, so any target above 101.01 ends in the "was not found
		// in the map" exception.
		me = new MigrationMapEntry("101.00", "101.01");
		map.put(me.getStartSchema(), me);

	}
		
	/**
	 * This is an inner class (non static) that stores and handles all of the
	 * database commands required to execute the associated command file that
	 * performs the schema migration.
	 * 
	 * @see MigrationSchemaMap
	 */
	class MigrationMapEntry {

		/**
		 * Each entry is one step. The eight nullable strings are indexed by vendor (Oracle or SQL
		 * Server) and usage (active or historical), and null means nothing is emitted for that
		 * combination.
		 */
		private String startSchema, endSchema;
		private String sqlActiveHelperClass = null;
		private String oracleActiveHelperClass = null;
		private String sqlHistoricalHelperClass = null;
		private String oracleHistoricalHelperClass = null;
		private String sqlActiveLeadingCommands = null;
		private String sqlHistoricalLeadingCommands = null;
		private String oracleActiveLeadingCommands = null;
		private String oracleHistoricalLeadingCommands = null;
		/**
		 * When true, formatCommandFileString emits only the leading commands and no CommandFile
		 * line of its own.
		 */
		private boolean isEmptyMigration;
		
		/**
		 * Entries start out non-empty; initializeMap flags the no-op steps after construction.
		 */
		public MigrationMapEntry(String startSchema, String endSchema) {
			this.startSchema = startSchema;
			this.endSchema = endSchema;
			setEmptyMigration(false);
		}

		/**
		 * @return Returns the startSchema.
		 */
		public String getStartSchema() {
			return startSchema;
		}
		public String getEndSchema() {
			return endSchema;
		}
		/**
		 * Parsed fresh on each call, so a non-numeric end string throws NumberFormatException
		 * here. Every table string uses two decimals, which keeps numeric order equal to version
		 * order; 61.10 reads as 61.1 and would sort below 61.9.
		 */
		public BigDecimal getBDEndSchema() {
			return new BigDecimal(endSchema);
		}
		/**
		 * @return A formatted string that represents the sub command section of a migration.
		 */
		public String formatCommandFileString(String basePath, int dbVendorCode, int dbUsageType) {
			// For 61.23 to 61.24 this builds 61.23_to_61.24, then 61_23_to_61_24, then
			// 61_23_to_61_24.dcf.
			String filename = getStartSchema() + "_to_" + getEndSchema();
			filename = filename.replace('.', '_');
			filename += ".dcf";
			// 1024 is only an initial capacity; StringBuffer grows as needed.
			StringBuffer rval = new StringBuffer(1024);
			String leadingCommands = null;
			
			// 10 selects the Oracle values, 11 the Sql Server values; usage type 1 is active
			switch (dbVendorCode) {
				case 10:
					leadingCommands = (dbUsageType == 1) ?
							oracleActiveLeadingCommands : oracleHistoricalLeadingCommands;
					break;
				case 11:
					leadingCommands = (dbUsageType == 1) ?
							sqlActiveLeadingCommands : sqlHistoricalLeadingCommands;
					break;
				// Any other vendor code gets no leading commands, and the helper switch below
				// likewise leaves the helper empty.
				default:
					break;
			}
			// Null slots are skipped, so an unset combination adds nothing.
			if (leadingCommands != null) {
				rval.append(leadingCommands);
			}

			// Empty steps return here with just their leading commands, which is an empty string
			// when none are set.
			if (isEmptyMigration()) return rval.toString();
			
			rval.append("	<CommandFile DCFName=\"");
			// basePath is joined to the file name with no separator, so it must end with one if it
			// names a directory. An empty basePath yields the bare file name.
			rval.append(basePath);
			rval.append(filename);
			rval.append("\" HelperClassName=\"");
			
			// Add correct helper class name
			filename = null;
			// filename is reused to hold the helper class name.
			switch (dbVendorCode) {
				case 10:
					filename = (dbUsageType == 1) ?
							oracleActiveHelperClass : oracleHistoricalHelperClass;
					break;
				case 11:
					filename = (dbUsageType == 1) ?
							sqlActiveHelperClass : sqlHistoricalHelperClass;
					break;
				default:
					break;
			}
			// A null helper leaves HelperClassName as an empty attribute rather than omitting it.
			if (filename != null) rval.append(filename);
			// Each formatted step ends with its own newline, matching the leading command strings,
			// so the pieces can be joined directly.
			rval.append("\"/>\n");
			
			return rval.toString();
		}

		/**
		 * Set Oracle Specific Leading Commands
		 * 
		 * @param value Leading SQL Commands
		 */
		public void setOracleActiveLeadingCommands(String value) {
			// Stored as given, and null clears the slot. The table's values end with a newline
			// because the text is appended directly before the step's own line.
			this.oracleActiveLeadingCommands = value;
		}
		
		/**
		 * Set Oracle Specific Leading Commands
		 * 
		 * @param value Leading SQL Commands
		 */
		public void setOracleHistoricalLeadingCommands(String value) {
			this.oracleHistoricalLeadingCommands = value;
		}
		
		/**
		 * Set Sql Server Specific Leading Commands
		 * 
		 * @param value Leading SQL Commands
		 */
		public void setSqlActiveLeadingCommands(String value) {
			this.sqlActiveLeadingCommands = value;
		}
		
		/**
		 * Set Sql Server Specific Leading Commands
		 * 
		 * @param value Leading SQL Commands
		 */
		public void setSqlHistoricalLeadingCommands(String value) {
			this.sqlHistoricalLeadingCommands = value;
		}
		
		/**
		 * Set the Oracle specific helper class
		 * 
		 * @param value
		 */
		public void setOracleActiveHelperClass(String value) {
			// Written into the HelperClassName attribute verbatim. The table mixes
			// package-qualified and bare names, and none is resolved here.
			this.oracleActiveHelperClass = value;
		}
		
		/**
		 * Set the Oracle specific helper class
		 * 
		 * @param value
		 */
		public void setOracleHistoricalHelperClass(String value) {
			this.oracleHistoricalHelperClass = value;
		}
		
		/**
		 * Set the Sql Server specific helper class
		 * 
		 * @param value
		 */
		public void setSqlActiveHelperClass(String value) {
			this.sqlActiveHelperClass = value;
		}
		
		/**
		 * Set the Sql Server specific helper class
		 * 
		 * @param value
		 */
		public void setSqlHistoricalHelperClass(String value) {
			this.sqlHistoricalHelperClass = value;
		}
		
		/**
		 * Returns true if this migration does nothing
		 * 
		 * @return
		 */
		public boolean isEmptyMigration() {
			return isEmptyMigration;
		}
		/**
		 * initializeMap sets this to true after construction for steps that need no dcf file.
		 */
		public void setEmptyMigration(boolean empty) {
			isEmptyMigration = empty;
		}
	}
	
	public String getBasePath() {
		return basePath;
	}
	public String getEndSchema() {
		return endSchema;
	}
	/**
	 * Parsed fresh on each call. A non-numeric endSchema, which setEndSchema accepts, throws
	 * NumberFormatException here when getCommandFileList compares ends.
	 */
	public BigDecimal getBDEndSchema() {
		return new BigDecimal(endSchema);
	}
	public String getStartSchema() {
		return startSchema;
	}
	/**
	 * Only null is rejected; an empty string is accepted and yields bare file names.
	 */
	public void setBasePath(String basePath) throws Exception {
		if (basePath == null) throw new Exception("basePath cannot be null");
		this.basePath = basePath;
	}
	/**
	 * Only null is checked; the value is not parsed until getCommandFileList converts it through
	 * getBDEndSchema.
	 */
	public void setEndSchema(String endSchema) throws Exception {
		if (endSchema == null) throw new Exception("endSchema cannot be null");
		this.endSchema = endSchema;
	}
	public void setStartSchema(String startSchema) throws Exception {
		if (startSchema == null) throw new Exception("startSchema cannot be null");
		// Non-numeric text throws NumberFormatException here, before the range check.
		Float startSchemaFloat = new Float(startSchema);
		// Both sides are parsed as Float the same way, so 53.02 itself passes while 53.01 is
		// refused. No entry in the table starts below 53.02.
		if (startSchemaFloat.compareTo(new Float("53.02")) < 0) 
			throw new Exception("startSchema cannot be less than 53.02");

		this.startSchema = startSchema;
	}

	public int getDbVendorCode() {
		return dbVendorCode;
	}
	/**
	 * Stored without a check; only 10 and 11 select vendor text in formatCommandFileString.
	 */
	public void setDbVendorCode(int dbVendorCode) {
		this.dbVendorCode = dbVendorCode;
	}
	/**
	 * Any value other than 1 selects the historical slots.
	 */
	public void setDbUsageType(int dbUsageType) {
		this.dbUsageType = dbUsageType;
	}
	public int getDbUsageType() {
		return dbUsageType;
	}
}
