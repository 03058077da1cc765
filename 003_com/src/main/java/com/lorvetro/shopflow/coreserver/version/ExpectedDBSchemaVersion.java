/*
 * Loads the expected schema version numbers for three databases, PlantOps, DashBoard and DataMart,
 * from a `Version` object and caches them in static fields. Each getter calls `ensureDataLoaded`
 * first, so the first call to any getter triggers the load for all of them. The string getters
 * build "major.minor" text, with the minor number padded to two digits.
 */
package com.lorvetro.shopflow.coreserver.version;

import com.lorvetro.common.constants.Version;

public class ExpectedDBSchemaVersion {

private static int plantOpsMajorVersion = 0;
private static int plantOpsMinorVersion = 0;
private static int plantOpsPatchLevel = 0;
private static int dashBoardMajorVersion = 0;
private static int dashBoardMinorVersion = 0;
private static int dataMartMajorVersion = 0;
private static int dataMartMinorVersion = 0;
/**
 * Set only after all seven values have parsed. If loading fails it stays false, so the next getter
 * call tries the whole load again.
 */
private static boolean loaded = false;

private static void ensureDataLoaded() {
	if (!loaded) {
		try {
			Version v = new Version((short) 5);
			plantOpsMajorVersion = Integer.parseInt(v.getValue("PlantOpsDBMajorRelease"));
			plantOpsMinorVersion = Integer.parseInt(v.getValue("PlantOpsDBMinorRelease"));
			plantOpsPatchLevel = Integer.parseInt(v.getValue("PlantOpsDBPatchLevel"));
			dashBoardMajorVersion = Integer.parseInt(v.getValue("DashBoardDBMajorRelease"));
			dashBoardMinorVersion = Integer.parseInt(v.getValue("DashBoardDBMinorRelease"));
			dataMartMajorVersion = Integer.parseInt(v.getValue("DataMartDBMajorRelease"));
			dataMartMinorVersion = Integer.parseInt(v.getValue("DataMartDBMinorRelease"));
			loaded = true;
		} catch (Exception ex) {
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

public static int getPlantOpsSchemaMajorVersion() {
	ensureDataLoaded();
	return plantOpsMajorVersion;
}

public static int getPlantOpsSchemaMinorVersion() {
	ensureDataLoaded();
	return plantOpsMinorVersion;
}


/**
 * Minor numbers below 10 get a leading zero. For example, major 3 and minor 7 give "3.07", while
 * major 3 and minor 12 give "3.12".
 */
public static String getPlantOpsSchemaVersion() {
	ensureDataLoaded();
	Integer maj = new Integer(getPlantOpsSchemaMajorVersion());
	Integer min = new Integer(getPlantOpsSchemaMinorVersion());
        if ( getPlantOpsSchemaMinorVersion() < 10 ) { // add 1 leading zero 
                      return maj.toString() + ".0" + min.toString();
        } else {
                      return maj.toString() + "." + min.toString();
        }
}

/**
 * True only for a strictly positive patch level. A failed load leaves it at 0, so this returns
 * false.
 */
public static boolean isPlantOpsPatchPresent() {
        ensureDataLoaded();
        if (plantOpsPatchLevel > 0) {
                 return true;
        } else {
                 return false;
        }
 
}


public static int getPlantOpsSchemaPlantOpsPatchLevel() {
        ensureDataLoaded();
        return plantOpsPatchLevel;
}


public static int getDashBoardSchemaMajorVersion() {
	ensureDataLoaded();
	return dashBoardMajorVersion;
}

public static int getDashBoardSchemaMinorVersion() {
	ensureDataLoaded();
	return dashBoardMinorVersion;
}

/**
 * Uses the same padding as the PlantOps string, so major 2 and minor 5 give "2.05".
 */
public static String getDashBoardSchemaVersion() {
	ensureDataLoaded();
	Integer maj = new Integer(getDashBoardSchemaMajorVersion());
	Integer min = new Integer(getDashBoardSchemaMinorVersion());
	if ( getDashBoardSchemaMinorVersion() < 10 ) { // add 1 leading zero 
		      return maj.toString() + ".0" + min.toString();
        } else {
		      return maj.toString() + "." + min.toString();
        }
}

public static int getDataMartSchemaMajorVersion() {
	ensureDataLoaded();
	return dataMartMajorVersion;
}


public static int getDataMartSchemaMinorVersion() {
	ensureDataLoaded();
	return dataMartMinorVersion;
}


/**
 * Uses the same padding rule, so major 1 and minor 10 give "1.10".
 */
public static String getDataMartSchemaVersion() {
	ensureDataLoaded();
	Integer maj = new Integer(getDataMartSchemaMajorVersion());
	Integer min = new Integer(getDataMartSchemaMinorVersion());
	if ( getDataMartSchemaMinorVersion() < 10 ) { // add 1 leading zero 
		      return maj.toString() + ".0" + min.toString();
        } else {
		      return maj.toString() + "." + min.toString();
        }
}

}
