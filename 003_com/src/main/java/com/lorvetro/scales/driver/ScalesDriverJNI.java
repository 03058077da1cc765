/*
 * Holds the one native binding to the scale driver library. The first getInstance call loads the
 * libraries named in the resource bundle, initialises the driver, sends every bundle entry to it
 * as a property and creates its log object, stopping with ScalesDriverException at the first step
 * whose result is not ok. Each native method returns a string in the returncode@result@unit@scale
 * form that ScalesDriver.parseJNIResult decodes.
 */
package com.lorvetro.scales.driver;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Communicates with the scales driver DLL using java native interface.
 */
@SuppressWarnings("unused")
public class ScalesDriverJNI
{
  /*******************************************************************************
   * Constants
   ******************************************************************************/
  // Name of the resource properties file
  public final static String propertyLocation = "com.lorvetro.scales.driver.ScalesDriver";

  // A Singleton instance:
  // Instances of this class share global access to one JNI DLL, which is not
  // thread safe and must not be used simultaneously by multiple threads.
  private static ScalesDriverJNI instance = null;

  /**
   * These private natives are called only by the constructor and finalize.
   */
  private native String init();

  private native String setProperty(String name, String value);

  private native String createLogObject();

  private native String deleteLogObject();

  private native String deinit();

  /**
   * ScalesDriver passes the COM port and scale number as decimal strings.
   */
  public native String load(String protocol, String com, String scalesNo);

  /*******************************************************************************
   * Methods
   ******************************************************************************/
  public native String unload();

  public native String weigh(boolean dynamic);

  public native String calibrate();

  public native String adjust();
  
  public native String dynamic(boolean on);

  public native String zero();

  public native String reset();

  public native String id();

  public native String keys(boolean on);

  public native String tareWeighed();

  public native String tarePreset(String preset);

  public native String nominal(String nominal, String plustol, String minustol);

  /*******************************************************************************
   * Accessors
   ******************************************************************************/
  /**
   * Returns the singleton instance, creating it on first use.
   * 
   * @throws ScalesDriverException
   *           If a problem occurres when initializing the analytic scales.
   */
  public static synchronized ScalesDriverJNI getInstance() throws ScalesDriverException
  {
    // If the constructor throws, instance stays null, so the next call retries the whole setup,
    // library loading included.
    if (instance == null) instance = new ScalesDriverJNI();
    return instance;
  }

  /*******************************************************************************
   * private Constructor
   ******************************************************************************/
  private ScalesDriverJNI() throws ScalesDriverException
  {
    // Loading the DLL.
    loadDlls();

    // Initialize the scales
    ScalesDriverResult res = ScalesDriver.parseJNIResult(init());
    // A failed init stops setup before any property is sent.
    if ( !res.isOk() ) {
      throw new ScalesDriverException(res);
    }

    // Open resource bundle
    ResourceBundle bundle = ResourceBundle.getBundle(propertyLocation, Locale.getDefault(),
        ScalesDriverJNI.class.getClassLoader());

    // Every key in the bundle is sent to setProperty, NativeLibs included, in the order the bundle
    // enumerates them.
    Enumeration keys = bundle.getKeys();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      String entry = bundle.getString(key);
      res = ScalesDriver.parseJNIResult(setProperty(key, entry));
      if ( !res.isOk() ) { throw new ScalesDriverException(res); }
    }
    
    // Create the Log object
    res = ScalesDriver.parseJNIResult(createLogObject());
    // The log object is created only after all properties are set.
    if ( !res.isOk() ) { throw new ScalesDriverException(res); }
  }

  /*******************************************************************************
   * Destructor
   ******************************************************************************/
  @Override
  public void finalize()
  {
    // deinit runs before deleteLogObject, and both returned strings are ignored.
    deinit();
    deleteLogObject();
  }

  /*******************************************************************************
   * Private implementation
   ******************************************************************************/
  private void loadDlls() throws ScalesDriverException
  {
    try {
      ResourceBundle bundle = ResourceBundle.getBundle(propertyLocation, Locale.getDefault(),
          ScalesDriverJNI.class.getClassLoader());
      // A missing NativeLibs key throws MissingResourceException, which neither catch clause
      // handles, so it reaches the caller unchecked.
      String libsToLoadStr = bundle.getString("NativeLibs");
      // Names are split on commas without trimming: "a,b" loads a and then b, while "a, b" asks
      // for a library named " b".
      String[] libs = libsToLoadStr.split(",");
      for ( int idx = 0; idx < libs.length; idx++ ) {
        System.loadLibrary(libs[idx]);
      }
    } catch (UnsatisfiedLinkError e) {
      // Link and security failures are wrapped with code -1, so getTypeAsString reports
      // UNDEFINED_DRIVER.
      throw new ScalesDriverException(new ScalesDriverResult(-1,
          "UnsatisfiedLinkError when trying to load Scales Driver DLLs:" + e.getLocalizedMessage(), "", -1));
    } catch (SecurityException e) {
      throw new ScalesDriverException(new ScalesDriverResult(-1,
          "SecurityException when trying to load Scales Driver DLLs:" + e.getLocalizedMessage(), "", -1));
    }
  }
}
