/*
 * Declares the commands a scale backend answers, each giving a ScalesDriverResult or throwing
 * ScalesDriverException; the JNI-backed ScalesDriver and the hand-fed ScalesOfflineDriver
 * implement it.
 */
package com.lorvetro.scales.driver;

public interface IScalesDriver
{
  public ScalesDriverResult load() throws ScalesDriverException;

  public ScalesDriverResult unload() throws ScalesDriverException;

  public ScalesDriverResult weigh( boolean dynamic ) throws ScalesDriverException;
  
  public ScalesDriverResult reset() throws ScalesDriverException;
  
  public ScalesDriverResult calibrate() throws ScalesDriverException;

  public ScalesDriverResult adjust() throws ScalesDriverException;

  public ScalesDriverResult dynamic(boolean on) throws ScalesDriverException;

  public ScalesDriverResult zero() throws ScalesDriverException;

  public ScalesDriverResult id() throws ScalesDriverException;

  public ScalesDriverResult keys(boolean on) throws ScalesDriverException;

  public ScalesDriverResult tareWeighed() throws ScalesDriverException;

  /**
   * Preset and nominal values travel as strings; the offline driver parses the preset with the
   * descriptor's formatter before use.
   */
  public ScalesDriverResult tarePreset(String preset) throws ScalesDriverException;

  public ScalesDriverResult nominal(String nominal, String plustol, String minustol) throws ScalesDriverException;
}
