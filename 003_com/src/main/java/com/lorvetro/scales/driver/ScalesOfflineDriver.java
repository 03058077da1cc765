/*
 * Stands in for a scale when no device is attached. Plain weighing, tare, calibrate and adjust ask
 * IOfflineScalesControl for a value entered by hand and format it with the descriptor's formatter.
 * zero, reset, keys, nominal and id return fixed ok results, while load, unload, dynamic and
 * weigh(true) throw Error. Messages come from the descriptor's DsMessages when it has them,
 * otherwise from the English defaults below.
 */
package com.lorvetro.scales.driver;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.scales.AbstractScalesDescriptor;
import com.lorvetro.scales.IOfflineScalesControl;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

public class ScalesOfflineDriver implements IScalesDriver
{
  private AbstractScalesDescriptor descriptor;
  private String string_no_value_entered_in_offline_mode = "No value entered in offline mode.";
  private String string_negative_value_entered_in_offline_mode = "Negative value entered in offline mode.";
  /**
   * Must be non-null before weigh(false), calibrate, adjust or tareWeighed is called; it is the
   * only source of hand-entered values.
   */
  private IOfflineScalesControl offlineScalesControl = null;

  public ScalesOfflineDriver(AbstractScalesDescriptor descriptor,  
                             IOfflineScalesControl offlineScalesControl) 
  {
    this.descriptor = descriptor;
    this.offlineScalesControl = offlineScalesControl;

    DsMessages co = null;
    // A null descriptor only skips the message lookup; every method that formats a value still
    // calls descriptor.getMvFormatter().
    if (descriptor != null)
        co = descriptor.getDsMessages();

    if (co != null)
    {
        // Whatever getValue returns replaces the default, even a null.
        string_no_value_entered_in_offline_mode = co.getValue("SCALE_OFFLINE_DLG_NO_VALUE");
        string_negative_value_entered_in_offline_mode = co.getValue("SCALE_OFFLINE_DLG_NEGATIVE_VALUE");
    }
  }
 
  @Override
  public ScalesDriverResult nominal(String value, String plusTolerance, 
                                    String minusTolerance) 
  throws ScalesDriverException 
  {
    // The arguments are ignored and nothing is stored, so every nominal call succeeds.
    return new ScalesDriverResult("<nominal ok>");  
  }

  @Override
  public ScalesDriverResult load() throws ScalesDriverException 
  {
    throw new Error("Method load() must not be called.");
  }

  @Override
  public ScalesDriverResult unload() throws ScalesDriverException 
  {
    throw new Error("Method unload() must not be called.");
  }

  @Override
  public ScalesDriverResult weigh(boolean dynamic) throws ScalesDriverException 
  {
    if (!dynamic)
    {
        //request polling the weigh
        IMeasuredValue result = offlineScalesControl.requestWeigh();
        if (result == null)
        {
            // ScalesDriverResult(String) carries return code 0, so this exception's getType is 0
            // even though the call failed.
            throw new ScalesDriverException(new ScalesDriverResult(string_no_value_entered_in_offline_mode));
        }
        else
        {
            // The result text is the formatter's output, the unit is the value's symbol and the
            // scale is the value's scale.
            return new ScalesDriverResult(result, descriptor.getMvFormatter());
        }
    }
    else
    {
        // Only static weighing is supported offline; dynamic requests fail as an Error, not as a
        // ScalesDriverException.
        throw new Error("Method weigh(true) must not be called.");
    }     
  }

  @Override
  public ScalesDriverResult reset() throws ScalesDriverException 
  {
    return new ScalesDriverResult("<reset ok>");
  }

  @Override
  public ScalesDriverResult calibrate() throws ScalesDriverException 
  {
    IMeasuredValue result = offlineScalesControl.requestcalibrateWeigh();
    if (result == null)
    {
        throw new ScalesDriverException(new ScalesDriverResult(string_no_value_entered_in_offline_mode));
    }
    else
    {
        return new ScalesDriverResult(result, descriptor.getMvFormatter());
    }   
  }

  @Override
  public ScalesDriverResult adjust() throws ScalesDriverException 
  {
    IMeasuredValue result = offlineScalesControl.requestadjustWeigh();
    if (result == null)
    {
        throw new ScalesDriverException(new ScalesDriverResult(string_no_value_entered_in_offline_mode));
    }
    else
    {
        return new ScalesDriverResult(result, descriptor.getMvFormatter());
    }    
  }

  @Override
  public ScalesDriverResult dynamic(boolean on) throws ScalesDriverException 
  {
    throw new Error("Method dynamic() must not be called.");      
  }

  @Override
  public ScalesDriverResult id() throws ScalesDriverException 
  {
    return new ScalesDriverResult("<unknown>");
  }

  @Override
  public ScalesDriverResult keys(boolean on) throws ScalesDriverException 
  {
    return new ScalesDriverResult("<keys ok>");
  }

  @Override
  public ScalesDriverResult zero() throws ScalesDriverException 
  {
    return new ScalesDriverResult("<zero ok>");
  }

  @Override
  public ScalesDriverResult tareWeighed() throws ScalesDriverException 
  {
    IMeasuredValue result = offlineScalesControl.requestTareWeigh();
    if (result == null)
    {
        throw new ScalesDriverException(new ScalesDriverResult(string_no_value_entered_in_offline_mode));
    }
    else if (result.getValue().doubleValue() < 0.0d) 
    {
        throw new ScalesDriverException(new ScalesDriverResult(string_negative_value_entered_in_offline_mode));
    }
    else
    {
        return new ScalesDriverResult(result, descriptor.getMvFormatter());
    }   
  }

  @Override
  public ScalesDriverResult tarePreset(String preset) 
  throws ScalesDriverException 
  {
    IMeasuredValue result = null;
    // The catch also receives the negative-value exception thrown inside, and rewraps it with the
    // same message text; parse failures are wrapped the same way.
    try 
    { 
      result = descriptor.getMvFormatter().parse(preset);
      if (result.getValue().doubleValue() < 0.0d) 
      {
        throw new ScalesDriverException(new ScalesDriverResult(string_negative_value_entered_in_offline_mode));
      }               
    } 
    catch (Exception e) 
    {
      throw new ScalesDriverException(new ScalesDriverResult(e.getLocalizedMessage()));
    }
    
    // The parsed value is formatted again, so the result text comes from the formatter, not the
    // raw preset string.
    return new ScalesDriverResult(result, descriptor.getMvFormatter());
  }
}
