package com.lorvetro.scales.driver;

import com.lorvetro.scales.AbstractScalesDescriptor;
import com.lorvetro.scales.SerialPortScalesDescriptor;

/**
 * Wraps JNI communication with the scales driver DLL.
 * All instances of this class share one JNI instance; calls are only
 * synchronized per instance.
 */
public class ScalesDriver implements IScalesDriver
{
  /*******************************************************************************
   * Constants
   ******************************************************************************/
  /**
   * Separator between the parts of a JNI result string.
   */
  private static final String SPLITCHAR = "@";
  
  /*******************************************************************************
   * Fields
   ******************************************************************************/
  /**
   * Descriptor with all necessary information for the connection with a
   * particular scale.
   */
  AbstractScalesDescriptor descriptor;
  
  /*******************************************************************************
   * Methods
   ******************************************************************************/
  /**
   * Constructor of the class.
   * 
   * @param descriptor
   *          Descriptor of the scale; must be a SerialPortScalesDescriptor.
   */
  public ScalesDriver(AbstractScalesDescriptor descriptor) {
    // The check runs once here, so load() can rely on the cast; a null descriptor also fails this
    // test and is rejected.
    if (!(descriptor instanceof SerialPortScalesDescriptor)) {
      throw new IllegalArgumentException("Descriptor is not instance of SerialPortScalesDescriptor");
    }
    this.descriptor = descriptor;
  }

  
  /**
   * Defines whether a scale was already loaded or not.
   */
  private boolean loaded = false;
  
  /**
   *   Waits for loaded because it is possible that for example a weigh is
   *   executed before the connection to the scale is established, which 
   *   would produce an unavoidable error that may cause further errors. 
   */
  private final synchronized void waitForLoad()
  {
      // Interrupts are swallowed and the loop keeps waiting, so a thread calling weigh() before
      // any load() blocks until some load() finishes.
      while (!loaded) {
          try {
              // wait() releases this instance's monitor, which lets load() on the same instance
              // enter its synchronized body and call setLoaded(true).
              wait();
          } catch (InterruptedException e) {}
      }
  }
  
  /**
   * Synchronized method that sets loaded and also notifies all waiters.
   */
  private final synchronized void setLoaded(boolean loaded) {
      this.loaded = loaded;
      // Wakes every thread parked in waitForLoad(); each one rechecks the flag because the loop
      // condition is read again.
      notifyAll();
  }
  
  /**
   * Converts the String that is returned by the JNI interface to a valid ScalesDriverResult
   * object. The string must have the format:
   * returncode@result@unit@scale
   * 
   * @param s The string provided by JNI
   * 
   * @return A corresponding and valid ScalesDriverResult object.
   */
  protected final static ScalesDriverResult parseJNIResult( String s )
  {
    String[] par = s.split(SPLITCHAR);
    int n = par.length;
    
    // Defaults cover short strings: "0" alone gives code 0, result "", unit "" and scale -1.
    int returnCode = -1;
    String result = "";
    String unit = "";
    int scale = -1;
    try {
      if ( n >= 1 ) returnCode = Integer.parseInt(par[0]);
      if ( n >= 2 ) result = par[1];
      if ( n >= 3 ) unit = par[2];
      if ( n >= 4 ) scale = Integer.parseInt(par[3]);
    } catch (NumberFormatException e) {
      return new ScalesDriverResult(
          -1, "Parsing error on result: " + s, "", -1);
    }
    return new ScalesDriverResult(returnCode, result, unit, scale);  
  }
  
  
  /***********************************
   * Implementation of IScalesDriver
   ***********************************/

  /**
   * Function for connecting to a scale.
   * 
   * @return An object containing the result of the call.
   * @throws ScalesDriverException
   */
  @Override
  public synchronized ScalesDriverResult load() throws ScalesDriverException
  {
      // The flag is cleared first so other callers on this instance block in waitForLoad() while
      // the connection is being opened.
      setLoaded(false);
      ScalesDriverResult res = null;
      if (descriptor instanceof SerialPortScalesDescriptor) {
          SerialPortScalesDescriptor desc = (SerialPortScalesDescriptor) descriptor;
          // The port and scale number are passed to the native side as decimal strings.
          // getInstance() may throw before the flag is set again, which leaves this instance
          // unloaded.
          String s = ScalesDriverJNI.getInstance().load(
                  desc.getProtocolQualifier(),
                  Integer.toString(desc.getComPort()),
                  Integer.toString(desc.getScalesNo()));
          res = ScalesDriver.parseJNIResult(s);
          // The flag is set even when the load result is an error, so waiting callers are released
          // and receive their own error from the native call instead of blocking forever.
          setLoaded(true);
          
          if ( res.isOk() ) return res;
          throw new ScalesDriverException(res);
      } else {
          throw new Error("Driver does not support descriptor class: " + descriptor.toString());
      }
  }

  /**
   * Function for disconnecting from a scale.
   * 
   * @return An object containing the result of the call.
   * @throws ScalesDriverException
   */
  @Override
  public synchronized ScalesDriverResult unload() throws ScalesDriverException
  {
      // Unload does not clear the loaded flag, so later calls on this instance do not wait for a
      // new load().
      String s = ScalesDriverJNI.getInstance().unload();
      ScalesDriverResult res = ScalesDriver.parseJNIResult(s);

      if (res.isOk()) return res;
      throw new ScalesDriverException(res);
  }

  /**
   * Function for getting the weight from a scale.
   * 
   * @param dynamic
   *          Specifies whether a dynamic (true) or static (false) value is to
   *          be returned.
   * 
   * @return An object containing the result of the call.
   * @throws ScalesDriverException
   */
  @Override
  synchronized public ScalesDriverResult weigh(boolean dynamic) throws ScalesDriverException
  {
    // Blocks until load() has run on this same instance; the JNI singleton is shared, but the flag
    // is per instance.
    waitForLoad();
    String s = ScalesDriverJNI.getInstance().weigh(dynamic);
    ScalesDriverResult res = ScalesDriver.parseJNIResult(s);

    if ( res.isOk() ) return res;
    throw new ScalesDriverException(res);
  }

  /**
   * Preset actual weight to zero.
   * 
   * @return An object containing the result of the call.
   * @throws ScalesDriverException
   */
  @Override
  synchronized public ScalesDriverResult reset() throws ScalesDriverException
  {
    waitForLoad();
    String s = ScalesDriverJNI.getInstance().reset();
    ScalesDriverResult res = ScalesDriver.parseJNIResult(s);

    if (res.isOk()) return res;
    throw new ScalesDriverException(res);
  }

  /**
   * Function for calibrating the scales.
   * 
   * @return An object containing the result of the call.
   * @throws ScalesDriverException 
   */
  @Override
  synchronized public ScalesDriverResult calibrate() throws ScalesDriverException
  {
    waitForLoad();
    String s = ScalesDriverJNI.getInstance().calibrate();
    ScalesDriverResult res = ScalesDriver.parseJNIResult(s);

    if (res.isOk()) return res;
    throw new ScalesDriverException(res);
  }

  
  /**
   * Function for adjusting the scales.
   * 
   * @return An object containing the result of the call.
   * @throws ScalesDriverException 
   */
  @Override
  synchronized public ScalesDriverResult adjust() throws ScalesDriverException
  {
    waitForLoad();
    String s = ScalesDriverJNI.getInstance().adjust();
    ScalesDriverResult res = ScalesDriver.parseJNIResult(s);

    if (res.isOk()) return res;
    throw new ScalesDriverException(res);
  }

  
  /**
   * Manual switch between dynamic and static mode.
   * 
   * @param on
   *          Switches dynamic mode on (true) or off (false).
   * 
   * @return Information about successful execution.
   * @throws ScalesDriverException
   */
  @Override
  synchronized public ScalesDriverResult dynamic(boolean on) throws ScalesDriverException
  {
    waitForLoad();
    String s = ScalesDriverJNI.getInstance().dynamic(on);
    ScalesDriverResult res = ScalesDriver.parseJNIResult(s);
    
    if (res.isOk()) return res;
    throw new ScalesDriverException(res);
  }

  /**
   * Tare position. Compensates package tolerances and tolerances within the
   * balance area.
   * 
   * @return Information about successfull execution.
   * @throws ScalesDriverException
   */
  @Override
  synchronized public ScalesDriverResult zero() throws ScalesDriverException
  {
    waitForLoad();
    String s = ScalesDriverJNI.getInstance().zero();
    ScalesDriverResult res = ScalesDriver.parseJNIResult(s);
    
    if (res.isOk()) return res;
    throw new ScalesDriverException(res);
  }

  /**
   * Function for getting the ID of the scales.
   * 
   * @return An object containing the ID.
   * @throws ScalesDriverException
   */
  @Override
  synchronized public ScalesDriverResult id() throws ScalesDriverException
  {
    waitForLoad();
    String s = ScalesDriverJNI.getInstance().id();
    ScalesDriverResult res = ScalesDriver.parseJNIResult(s);

    if (res.isOk()) return res;
    throw new ScalesDriverException(res);
  }

  /**
   * Locks or unlocks the keyboard of the scales.
   * 
   * @param on
   *          Activates the keyboard (true) or disables it (false).
   * 
   * @return Information about successfull execution.
   * @throws ScalesDriverException
   */
  @Override
  synchronized public ScalesDriverResult keys(boolean on) throws ScalesDriverException
  {
    waitForLoad();
    String s = ScalesDriverJNI.getInstance().keys(on);
    ScalesDriverResult res = ScalesDriver.parseJNIResult(s);

    if (res.isOk()) return res;
    throw new ScalesDriverException(res);
  }

  /**
   * Tares the actual shown weight.
   * 
   * @return An object containing the tared weight.
   * @throws ScalesDriverException
   */
  @Override
  synchronized public ScalesDriverResult tareWeighed() throws ScalesDriverException
  {
    waitForLoad();
    String s = ScalesDriverJNI.getInstance().tareWeighed();
    ScalesDriverResult res = ScalesDriver.parseJNIResult(s);

    if (res.isOk()) return res;
    throw new ScalesDriverException(res);
  }

  /**
   * Tares a given preset as weight.
   * 
   * @param preset A String representing the preset weight to be set.
   * 
   * @return An object containing the preset weight.
   * @throws ScalesDriverException
   */
  @Override
  synchronized public ScalesDriverResult tarePreset(String preset) throws ScalesDriverException
  {
    waitForLoad();
    String s = ScalesDriverJNI.getInstance().tarePreset(preset);
    ScalesDriverResult res = ScalesDriver.parseJNIResult(s);

    if (res.isOk()) return res;
    throw new ScalesDriverException(res);
  }

  /**
   * Sets the nominal value which is the base for the tolerances, together
   * with the plus and minus tolerances.
   * 
   * @param nominal Nominal value of the weight
   * @param plustol Maximal tolerance in the positive range of the nominal
   *          value.
   * @param minustol Maximal tolerance in the negative range of the nominal
   *          value.
   * 
   * @return Information about successfull execution.
   * @throws ScalesDriverException
   */
  @Override
  synchronized public ScalesDriverResult nominal(String nominal, String plustol, String minustol) throws ScalesDriverException
  {
    waitForLoad();
    String s = ScalesDriverJNI.getInstance().nominal(nominal, plustol, minustol);
    ScalesDriverResult res = ScalesDriver.parseJNIResult(s);

    if (res.isOk()) return res;
    throw new ScalesDriverException(res);
  }
}
