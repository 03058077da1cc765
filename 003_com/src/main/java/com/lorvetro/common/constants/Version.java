/*
 * Reads version and build properties for one product component from a resource bundle named after
 * that component's namespace plus VersionInformation, and exposes the property keys as constants.
 * componentToNameSpace turns the component code into a package namespace; the first getValue call
 * loads the bundle with the default locale, through this class's loader or one the caller
 * supplies, and caches it in the instance. A bundle passed to the constructor is used instead,
 * though the component code is still checked on each getValue call.
 */
package com.lorvetro.common.constants;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * This class retrieves version information from a specific properties file
 * It also provides string constants as the names of the properties file and
 * the property tags.
 *
 */

public class Version{
	// common component
	public static final String KEY_BUILD_NUMBER = "BuildNumber";
	public static final String KEY_BUILD_DATE = "BuildDate";
	public static final String KEY_BUILD_MODE = "BuildMode";
	public static final String KEY_MAJOR_RELEASE = "MajorRelease";
	public static final String KEY_MINOR_RELEASE = "MinorRelease";
	public static final String KEY_RELEASE_TYPE = "ReleaseType";

	// MES information
	public static final String KEY_COPY_RIGHT = "CopyRight";
	public static final String KEY_RESERVED_RIGHTS = "ReservedRights";
	public static final String KEY_TRADEMARK = "Trademark";

	// DB Verion data

	// Plant Operations Database
	public static final String KEY_PLANTOPS_DB_MAJOR_RELEASE = "PlantOpsDBMajorRelease";
	public static final String KEY_PLANTOPS_DB_MINOR_RELEASE = "PlantOpsDBMinorRelease";
	public static final String KEY_PLANTOPS_DB_PATCH_LEVEL = "PlantOpsDBPatchLevel";

	// PlantOps DashBoard Database information
	public static final String KEY_DASHBOARD_DB_MAJOR_RELEASE = "DashBoardDBMajorRelease";
	public static final String KEY_DASHBOARD_DB_MINOR_RELEASE = "DashBoardDBMinorRelease";

	// Plant Ops Historical Data Mart information
	public static final String KEY_DATAMART_DB_MAJOR_RELEASE = "DataMartDBMajorRelease";
	public static final String KEY_DATAMART_DB_MINOR_RELEASE = "DataMartDBMinorRelease";

	public static final String FILE_NAME = "VersionInformation";

	private short component = -1;
	/**
	 * Once set, later getValue calls reuse it whichever ClassLoader they pass.
	 */
	private ResourceBundle resourceBundle = null;

	public Version(short comp) {
		component = comp;
	}

	public Version(ResourceBundle resBundle, short comp) {
		component = comp;
		resourceBundle = resBundle;
	}

	/**
	 * COMP_PLANT_OPS_CORE_DB shares the core server's namespace; any code outside the switch, such
	 * as the line codes 0, 100 or 200, throws "Unsupported component!".
	 */
	private static String componentToNameSpace(short comp) throws Exception {
		String nameSpace = CommonStrings.NOT_DEFINED;
		switch (comp) {
			case IProductConstants.COMP_PLANT_OPS_CORE_SERVER:
			nameSpace = "com.lorvetro.shopflow.coreserver.version";
			break;

			case IProductConstants.COMP_PLANT_OPS_CORE_SERVER_ADMIN:
			nameSpace = "com.lorvetro.shopflow.admin.server.version";
			break;

			case IProductConstants.COMP_PLANT_OPS_CORE_CLIENT:
			nameSpace = "com.lorvetro.shopflow.client.version";
			break;

			case IProductConstants.COMP_PLANT_OPS_CORE_DB:
			nameSpace = "com.lorvetro.shopflow.coreserver.version";
			break;

			case IProductConstants.COMP_PLANT_OPS_CORE_CLIENT_PROXY:
			nameSpace = "com.lorvetro.shopflow.proxies.version";
			break;

			case IProductConstants.COMP_PLANT_OPS_DATAMANAGEMENT_SERVER_ADMIN:
			nameSpace = "com.lorvetro.shopflow.datamanagement.admin.server.version";
			break;

			case IProductConstants.COMP_PLANT_OPS_DATAMANAGEMENT_SERVER:
			nameSpace = "com.lorvetro.shopflow.datamgt.version";
			break;

			case IProductConstants.COMP_COMMON:
			nameSpace = "com.lorvetro.common.version";
			break;

			case IProductConstants.COMP_ENT_ADMIN_SERVER:
			nameSpace = "com.lorvetro.admin.server.version";
			break;

			case IProductConstants.COMP_ENT_ADMIN_CLIENT:
			nameSpace = "com.lorvetro.admin.client.version";
			break;
			case IProductConstants.COMP_ENT_ADMIN_DB:
			nameSpace = "com.lorvetro.admin.server.dbscripting.version";
			break;

			default:
			throw new Exception("Unsupported component!");
		}
		return nameSpace;
	}

	/**
	 * Loads through this class's own loader and rethrows the loader's MissingResourceException;
	 * the branch with neither bundle nor exception throws a fresh one naming baseName.
	 */
	private ResourceBundle getBundle(String baseName) throws MissingResourceException  {
		MissingResourceException e = null;
		ResourceBundle b = null;
		try  {
			b =  ResourceBundle.getBundle(baseName, Locale.getDefault(), getClass().getClassLoader());
		}
		catch  (MissingResourceException mre)  {
			e = mre;
		}
		if  (b  ==  null)  {
			if  (e  ==  null)  {
				throw new MissingResourceException("should never happen", baseName, null);
			}

		throw e;
		}
	return b;
	}

	private ResourceBundle getBundle(String baseName, ClassLoader classLoader) throws MissingResourceException  {
		MissingResourceException e = null;
		ResourceBundle b = null;

		try  {
			b =  ResourceBundle.getBundle(baseName, Locale.getDefault(), classLoader);
			// Printed on each successful load through a caller-supplied loader.
			System.out.println("================Get Class Loader=================");
		}
		catch  (MissingResourceException mre)  {
			e = mre;
		}
		if  (b  ==  null)  {
			if  (e  ==  null)  {
				throw new MissingResourceException("should never happen", baseName, null);
			}

			throw e;
		}
		return b;
	}

	/**
	 * The namespace is resolved first, so an unsupported component throws even when a bundle was
	 * supplied; a key absent from the bundle makes getString throw MissingResourceException.
	 */
	public String getValue(String key) throws Exception {
		String ns = componentToNameSpace(component);
		if (resourceBundle == null) {
			resourceBundle = getBundle(ns + "." + FILE_NAME);
		}
		return resourceBundle.getString(key);
	}

	public static String getBundleName(short comp) throws Exception {
		// For example COMP_COMMON gives "com.lorvetro.common.version.VersionInformation".
		return componentToNameSpace(comp) + "." + FILE_NAME;
	}

	/**
	 * Only the first load uses the given loader; after a bundle is cached the argument has no
	 * effect.
	 */
	public String getValue(String key, ClassLoader classLoader) throws Exception {
		String ns = componentToNameSpace(component);
		if (resourceBundle == null) {
			resourceBundle = getBundle(ns + "." + FILE_NAME, classLoader);
		}
		return resourceBundle.getString(key);
	}
}
