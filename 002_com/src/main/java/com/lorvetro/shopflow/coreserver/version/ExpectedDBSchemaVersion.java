package com.lorvetro.shopflow.coreserver.version;

import com.lorvetro.common.constants.Version;

/**
 * Class that provides the expected database schema version
 */
public class ExpectedDBSchemaVersion {

	static private int plantOpsMajorVersion = 0;
	static private int plantOpsMinorVersion = 0;
	static private int plantOpsPatchLevel = 0;
	static private int dashBoardMajorVersion = 0;
	static private int dashBoardMinorVersion = 0;
	static private int dataMartMajorVersion = 0;
	static private int dataMartMinorVersion = 0;
	static private boolean loaded = false;

	/**
	 * Loads every expected version number once and caches it. The loaded flag is set only after
	 * all seven values parse, so a failed load leaves it false and the next getter call tries the
	 * whole load again.
	 */
	static private void ensureDataLoaded() {

		if (loaded == false) {
			try {
				// Every value below is read through this one Version object. A missing key or a
				// non-numeric value makes Integer.parseInt throw, and the catch block below
				// handles that.
				Version dbVersion = new Version((short) 5);
				plantOpsMajorVersion = Integer.parseInt(dbVersion
						.getValue("PlantOpsDBMajorRelease"));
				plantOpsMinorVersion = Integer.parseInt(dbVersion
						.getValue("PlantOpsDBMinorRelease"));
				plantOpsPatchLevel = Integer.parseInt(dbVersion
						.getValue("PlantOpsDBPatchLevel"));
				dashBoardMajorVersion = Integer.parseInt(dbVersion
						.getValue("DashBoardDBMajorRelease"));
				dashBoardMinorVersion = Integer.parseInt(dbVersion
						.getValue("DashBoardDBMinorRelease"));
				dataMartMajorVersion = Integer.parseInt(dbVersion
						.getValue("DataMartDBMajorRelease"));
				dataMartMinorVersion = Integer.parseInt(dbVersion
						.getValue("DataMartDBMinorRelease"));

				// Set last, so that a parse failure on any key leaves loaded false and nothing is
				// treated as cached.
				loaded = true;
			} catch (Exception ex) {
				// A failure only prints the message. All seven numbers fall back to zero, so until
				// a later load succeeds, callers see version 0.00 and no patch.
				System.out.println(ex.getMessage());
				plantOpsMajorVersion = 0;
				plantOpsMinorVersion = 0;
				plantOpsPatchLevel = 0;
				dashBoardMajorVersion = 0;
				dashBoardMinorVersion = 0;
				dataMartMajorVersion = 0;
				dataMartMinorVersion = 0;
			}
		}
	}

	/**
	 * @return the major version number of the PlantOps database.
	 */
	static public int getPlantOpsSchemaMajorVersion() {
		ensureDataLoaded();
		return plantOpsMajorVersion;
	}

	/**
	 * @return the minor version number of the PlantOps database.
	 */
	static public int getPlantOpsSchemaMinorVersion() {
		ensureDataLoaded();
		return plantOpsMinorVersion;
	}

	/**
	 * @return the version of the PlantOps database.
	 */
	static public String getPlantOpsSchemaVersion() {
		// The minor number is padded to two digits: major 5 with minor 3 gives "5.03", and minor
		// 12 gives "5.12". A minor number of 100 or more shows all its digits.
		ensureDataLoaded();
		Integer maj = getPlantOpsSchemaMajorVersion();
		Integer min = getPlantOpsSchemaMinorVersion();
		if (getPlantOpsSchemaMinorVersion() < 10)
			return maj.toString() + "." + "0" + min.toString();
		else
			return maj.toString() + "." + min.toString();
	}

	/**
	 * @return <code>true</code> if a PlantOps patch is present
	 */
	static public boolean isPlantOpsPatchPresent() {
		ensureDataLoaded();
		// A patch counts as present only when the level is above zero. Zero, which is also the
		// value after a failed load, reads as no patch.
		return (plantOpsPatchLevel > 0);
	}

	/**
	 * @return the plant ops patch level of the PlantOps database.
	 */
	static public int getPlantOpsSchemaPlantOpsPatchLevel() {
		ensureDataLoaded();
		return plantOpsPatchLevel;
	}

	/**
	 * @return the major version number of the Dashboard database.
	 */
	static public int getDashBoardSchemaMajorVersion() {
		ensureDataLoaded();
		return dashBoardMajorVersion;
	}

	/**
	 * @return the minor version number of the Dashboard database.
	 */
	static public int getDashBoardSchemaMinorVersion() {
		ensureDataLoaded();
		return dashBoardMinorVersion;
	}

	/**
	 * @return the version of the Dashboard database.
	 */
	static public String getDashBoardSchemaVersion() {
		// Uses the same two-digit minor padding as the PlantOps version string, for example 2 and
		// 7 give "2.07".
		ensureDataLoaded();
		Integer maj = getDashBoardSchemaMajorVersion();
		Integer min = getDashBoardSchemaMinorVersion();
		if (getDashBoardSchemaMinorVersion() < 10)
			return maj.toString() + "." + "0" + min.toString();
		else
			return maj.toString() + "." + min.toString();
	}

	/**
	 * @return the major version number of the DataMart database.
	 */
	static public int getDataMartSchemaMajorVersion() {
		ensureDataLoaded();
		return dataMartMajorVersion;
	}

	/**
	 * @return the minor version number of the DataMart database.
	 */
	static public int getDataMartSchemaMinorVersion() {
		ensureDataLoaded();
		return dataMartMinorVersion;
	}

	/**
	 * @return the version of the DataMart database.
	 */
	static public String getDataMartSchemaVersion() {
		// Uses the same two-digit minor padding as the other version strings, for example 1 and 10
		// give "1.10".
		ensureDataLoaded();
		Integer maj = getDataMartSchemaMajorVersion();
		Integer min = getDataMartSchemaMinorVersion();
		if (getDataMartSchemaMinorVersion() < 10)
			return maj.toString() + "." + "0" + min.toString();
		else
			return maj.toString() + "." + min.toString();
	}

}
