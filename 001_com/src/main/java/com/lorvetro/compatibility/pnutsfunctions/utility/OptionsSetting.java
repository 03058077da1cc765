/*
 * Holds option strings loaded from the "~options.dat" preference store, with a flag that records
 * whether set has been called since loading. save writes the values back through Preference.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.core.utility.Preference;

import java.util.Properties;

public class OptionsSetting
{

	boolean changed = false;
	Properties values;

	public static final String OPTIONS_FILE_NAME	= "~options.dat";

	public static final String STATION_KEY		 	= "Station";
	public static final String DISABLE_AUTO_TIMEOUT_KEY 	= "DisableAutoTimeout";
	public static final String FORM_FACTOR_KEY			= "FormFactor";
	public static final String LOCALE_CONNECTOR		= "-";
	public static final String USER_PREFIX 			= "user.";


	protected OptionsSetting()
	{

		try
		{
			Preference opt = new Preference(OPTIONS_FILE_NAME);
			// Any failure, including a stored object that is not a Properties, leaves values null
			// until getValues creates an empty set.
			values = (Properties)opt.load();
		}
		catch (Throwable t)
		{
			// no stored options; values are created on demand
		}	
	}


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//				public interface
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	public boolean isChanged()
	{	
		return changed;
	}


	public void set(String key, String value)
	{
		// A null value removes the key instead of storing it. Either way the setting counts as
		// changed.
		if (value != null)
			getValues().setProperty(key, value);
		else
	  	   	getValues().remove(key);
		changed = true;		
	}


	public String get(String key)
	{
		return getValues().getProperty(key);
	}
	

	public Properties getValues()
	{
		if (values == null)
			values = new Properties();
		return values;
	}

	
	protected void save()
	{
		// values is still null only if nothing was loaded and neither get, set nor getValues has
		// run, so no empty file is written.
		if (values != null)
		{
			Preference opt = new Preference(OPTIONS_FILE_NAME);
			opt.save(values);
		}
	}
}
