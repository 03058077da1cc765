/*
 * Loads the native scales libraries and exposes their entry points through one lazily created
 * instance. Construction loads the libraries named in a resource bundle, calls init, passes every
 * bundle entry to setProperty, and then creates the log object. A non-zero return code at any step
 * aborts with ScalesDriverException. The native methods return "@"-separated text that
 * ScalesDriver.parseJNIResult decodes.
 */
package com.lorvetro.scales.driver;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Singleton implementation of the declaration of the native methods of the JNI part.
 * Native methods does not throw exceptions - they return codes, instead.
 * Implementation of these methods is c++ class, whose library is dynamically loaded
 * by this class runtime
 */
public class ScalesDriverJNI {
	public static final String propertyLocation = "com.lorvetro.scales.driver.ScalesDriver";
	/**
	 * instance of this JNI class, single for application
	 */
	private static ScalesDriverJNI instance = null;
	/**
	 * The native library methods
	 */
	private native String init();
	private native String setProperty(String str1, String str2);
	private native String createLogObject();
	private native String deleteLogObject();
	private native String deinit();
	public native String load(String protocol,String com,String type);
	public native String unload();
	public native String weigh(boolean b);
	public native String calibrate();
	public native String adjust();
	public native String dynamic(boolean yes);
	public native String zero();
	public native String reset();
	public native String id();
	public native String keys(boolean yes);
	public native String tareWeighed();
	public native String tarePreset(String str);
	public native String nominal(String str1, String str2,String str3);
	/**
	 * Synchronized on the class, so concurrent first calls build only one instance. If
	 * construction throws, instance stays null and the next call starts again from the beginning.
	 */
	public static synchronized ScalesDriverJNI getInstance() throws ScalesDriverException{
		if (instance == null) {instance = new ScalesDriverJNI();}
		return instance;
	}
	/**
	 *throws a ScalesDriverException
	 **/
	private ScalesDriverJNI() throws ScalesDriverException{
		this.loadDlls();
		ScalesDriverResult res;

		res = ScalesDriver.parseJNIResult(init());
		if (!res.isOk()) {
			throw new ScalesDriverException(res);
		} 
		else {
			ResourceBundle bundle;
	        Enumeration x; // enumeration of keys
			// Every key of the bundle, NativeLibs included, is sent to the native side in the
			// bundle's enumeration order.
			bundle = ResourceBundle.getBundle(propertyLocation, Locale.getDefault(), ScalesDriverJNI.class.getClassLoader());
			for (x=bundle.getKeys(); x.hasMoreElements(); ) {
				String key = (String) x.nextElement();
				String entry = bundle.getString(key);
				res = ScalesDriver.parseJNIResult(setProperty(key,entry));
				if (!res.isOk()){
					throw new ScalesDriverException(res);
				}
			}
			res = ScalesDriver.parseJNIResult(createLogObject());
			if (res.isOk()) {
				return;
			} 
			else {
				throw new ScalesDriverException(res);
			}

		}
	}
	@Override
	public void finalize(){
		// deinit runs before deleteLogObject, and neither result is checked.
		deinit();
		deleteLogObject();
	}
	private void loadDlls() throws ScalesDriverException{
		try{
			ResourceBundle bundle = 
				ResourceBundle.getBundle
					(propertyLocation, Locale.getDefault(), 
					 ScalesDriverJNI.class.getClassLoader());
			// Names are split on commas without trimming and loaded in the listed order, so
			// "first,second" loads first and then second. A missing bundle or NativeLibs key
			// throws MissingResourceException, which is not caught here.
			String libsToLoadStr = bundle.getString("NativeLibs");
			String[] libs = libsToLoadStr.split(",");
			for (int idx=0; idx < libs.length; idx++){  
				System.loadLibrary(libs[idx]);
			}				
		} catch (UnsatisfiedLinkError e){
			throw new ScalesDriverException(new ScalesDriverResult(-1,"UnsatisfiedLinkError when trying to load Scales Driver DLLs:"+e.getLocalizedMessage(),"",-1));
		} catch (SecurityException e){
			throw new ScalesDriverException(new ScalesDriverResult(-1,"SecurityException when trying to load Scales Driver DLLs:"+e.getLocalizedMessage(),"",-1));
		}
	}

}
