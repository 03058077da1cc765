/*
 * Carries descriptive text about one export (description, time, build, release, database name and
 * schema version parts), all stored as strings, and can flatten them into a Properties object.
 */
package com.lorvetro.compatibility.dsx;

import java.util.Properties;

public class DSExportMetaData
{
	private String description;
	private String dateTime;
	private String build;
	private String release;
	private String dbDatabaseURL;
	/**
	 * Kept as text so that a padded value such as "05" keeps its leading zero.
	 */
	private String dbSchemaMinorVersion;
	private String dbSchemaMajorVersion;
	/**
	 * Builds one entry per field, except that the two schema parts are joined as major.minor; for
	 * example, major "3" and minor "05" give "3.05". Properties rejects null values, so build,
	 * database, date-time, description and release must all be set first. Unset schema parts only
	 * turn into the text "null".
	 */
	public Properties toProperties()
	{
		Properties props = new Properties();
		props.put("Build", build);
		props.put("Database", dbDatabaseURL);
		props.put("DateTime", dateTime);
		props.put("Description", description);
		props.put("Release", release);
		props.put("Schema", dbSchemaMajorVersion + "." + dbSchemaMinorVersion);
		return props;
	}

	public String getBuild()
	{
		return build;
	}
	public String getDateTime()
	{
		return dateTime;
	}
	public String getDbDatabaseURL()
	{
		return dbDatabaseURL;
	}
	public String getDbSchemaMajorVersion()
	{
		return dbSchemaMajorVersion;
	}

	public String getDbSchemaMinorVersion()
	{
		return dbSchemaMinorVersion;
	}

	public String getDescription()
	{
		return description;
	}
	public String getRelease()
	{
		return release;
	}
	public void setBuild(String build)
	{
		this.build = build;
	}
	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}

	public void setDbDatabaseURL(String dbDatabaseURL)
	{
		this.dbDatabaseURL = dbDatabaseURL;
	}
	public void setDbSchemaMajorVersion(String dbSchemaVersion)
	{
		this.dbSchemaMajorVersion = dbSchemaVersion;
	}
	public void setDbSchemaMinorVersion(String dbSchemaVersion)
	{
		this.dbSchemaMinorVersion = dbSchemaVersion;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public void setRelease(String release)
	{
		this.release = release;
	}
}
