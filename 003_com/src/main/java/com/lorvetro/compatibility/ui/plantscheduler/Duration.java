package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.Time;

import java.io.Serializable;

/**
 * Object responsible for defining a length of time.
 * 
 * 
 */
public class Duration implements Serializable {
  private long m_longDuration;
  private String m_durationString;
  private String m_durationUnits;
/**
 * Empty constructor.
 */
public Duration() {
  this(null);
}
/**
 * Create a Duration based on the specified string.
 * @param duration java.lang.String the string describing this object. e.g. "2.5h" is 2 and a half hours.
 */
public Duration(String duration) {
  setDuration(duration);
}
/**
 * Creates a Duration from the given length in .1 microsecond units, expressed in the units "h", "d", or "w".
 * @param duration
 * @param durationUnits
 */
public Duration(long duration, String durationUnits)
{
   // One hour is 3600 s * 10^7 = 36,000,000,000 units of 0.1 microsecond.
   long units = 36000000000L; // hours => units of .1 microseconds
   m_durationUnits = "h";
   if (durationUnits.equalsIgnoreCase("w")) {
     // One week: 604,800 s * 10^7 = 6,048,000,000,000 units.
     units = 604800000000L * 10L;
     m_durationUnits = "w";
   }
   else if (durationUnits.equalsIgnoreCase("d")) {
     units = 86400000000L * 10L;
     m_durationUnits = "d";
   }
   
   double td = duration / (double) units;
   // Goes through the string form so m_durationString and the units stay consistent; e.g.
   // 54,000,000,000 with "h" gives "1.5h".
   String durationString = String.valueOf(td) + m_durationUnits;
   
   setDuration(durationString);
}
/**
 * Add to this duration the duration represented by the provided string and return the new duration.
 * @param sd java.lang.String the string describing the duration.  e.g. "2.5h" is 2 and a half hours.
 */
public Duration addDuration(String sd) {
  Duration d = new Duration(sd);
  return addDuration(d);
}
/**
 * Add to this duration the given time and return the new duration.
 * @param time com.lorvetro.compatibility.ui.Time
 * @return com.lorvetro.compatibility.ui.plantscheduler.Duration
 */
public Duration addDuration(Time time) {
  long total = m_longDuration + time.toLong();
  return new Duration(total, m_durationUnits);
}
/**
 * Add to this duration the given duration and return the new duration.
 * @param d com.lorvetro.compatibility.ui.plantscheduler.Duration
 * @return com.lorvetro.compatibility.ui.plantscheduler.Duration
 */
public Duration addDuration(Duration d) {
  long total = m_longDuration + d.getLongDuration();
  return new Duration(total, m_durationUnits);
}
/**
 * Add a time and this duration and return a new time
 * @param time com.lorvetro.compatibility.ui.Time
 * @return com.lorvetro.compatibility.ui.Time
 */
protected Time addDurationAndTime(Time time) {
  return time.add(m_longDuration);
}
/**
 * Call duplicate.
 * @return java.lang.Object
 */
public Object clone() {
  return duplicate();
}
/**
 * Duplicate this object and return it
 * @return com.lorvetro.compatibility.ui.plantscheduler.Duration duplicated object
 */
public Duration duplicate() 
{
  Duration d = new Duration();
  d.m_longDuration = m_longDuration;
  d.m_durationString = m_durationString;
  d.m_durationUnits = m_durationUnits;
  return d;
}
/**
 * Not implemented; always returns 0.
 * @return long
 */
public long getDays()
{
  return 0;
}
/**
 * Gets the duration units.
 * @return java.lang.String - "h" | "d" | "w" respectively. 
 */
protected String getDurationUnits() {
  return m_durationUnits;
}
/**
 * Returns the whole number of hours this duration represents
 * @return long number of hours.
 */
public long getHours()
{
  // Integer division truncates toward zero, so negative durations round toward zero.
  return m_longDuration / (10L * 3600L * 1000000L);
}
/**
 * Returns the remainder, in .1 microsec units (10^-7 seconds), after subtracting hours
 * @return long
 */
public long getHourRemainder()
{
  return m_longDuration - (getHours() * (10L * 3600L * 1000000L));
}
/**
 * Gets the longDuration.
 * @return long
 */
protected long getLongDuration() {
  return m_longDuration;
}
/**
 * Not implemented; always returns 0.
 * @return long
 */
public long getWeeks()
{
  return 0;
}
/**
 * Returns a duration whose value is this duration times the provided value
 * @param factor double used to scale duration
 * @return com.lorvetro.compatibility.ui.plantscheduler.Duration
 */
public Duration scaleDuration(double factor)
{
  // The result keeps this duration's units.
  long ldur = Math.round(m_longDuration * factor);
  return new Duration(ldur, m_durationUnits);
}
/**
 * Set the duration based on the specified string.
 * @param sd java.lang.String the string describing this object. e.g. "2.5h" is 2 and a half hours.
 */
private void setDuration(String sd) throws NumberFormatException {  
  m_durationString = sd;
  m_durationUnits = "h";
  // A null string means zero hours; m_longDuration is left as it was, which is 0 for a new object.
  if (sd == null) {
    m_durationString = "0.0h";
    return;
  }
  String d = sd.trim();
  if (d.endsWith("d") || d.endsWith("D")) {
    String dd = d.substring(0, d.length() - 1);
    double td = 0;
    try {
      td = Double.valueOf(dd).doubleValue();
    } catch (NumberFormatException e) {}
    // One day is 86,400 s * 10^7 = 864,000,000,000 units; "2d" gives 1,728,000,000,000.
    m_longDuration = Math.round(td * (10L * 86400L * 1000000L));
    m_durationUnits = "d";
  }
  else if (d.endsWith("w") || d.endsWith("W")) {
    String wd = d.substring(0, d.length() - 1);
    double td = 0;
    try {
      td = Double.valueOf(wd).doubleValue();
    } catch (NumberFormatException e) {}
    m_longDuration = Math.round(td * (10L * 604800L * 1000000L));
    m_durationUnits = "w";
  }
  else if (d.endsWith("h") || d.endsWith("H")) {
    String hd = d.substring(0, d.length() - 1);
    double td = 0;
    try {
      td = Double.valueOf(hd).doubleValue();
    } catch (NumberFormatException e) {}
    m_longDuration = Math.round(td * (10L * 3600L * 1000000L));
    m_durationUnits = "h";
  }
  else {
    double td = 0;
    
    try {
      td = Double.valueOf(d).doubleValue();
    }
    catch (NumberFormatException e) {
      throw e;
    }
    m_longDuration = Math.round(td * (10L * 3600L * 1000000L));
    m_durationUnits = "h";
  }
}
/**
 * Sets the duration units.
 * @param du java.lang.String - valid values: "h" | "d" | "w" respectively
 */
public void setDurationUnits(String du) {
  // Unknown units change nothing; a null du throws a NullPointerException.
  String durationUnits = du.toLowerCase();
  if (durationUnits.equals("w")) {
    double td = m_longDuration / (double) (10L * 604800L * 1000000L);
    m_durationString = String.valueOf(td) + "w";
    m_durationUnits = "w";
  }
  else if (durationUnits.equals("d")) {
    double td = m_longDuration / (double) (10L * 86400L * 1000000L);
    m_durationString = String.valueOf(td) + "d";
    m_durationUnits = "d";
  }
  else if (durationUnits.equals("h")) {
    double td = m_longDuration / (double) (10L * 3600L * 1000000L);
    m_durationString = String.valueOf(td) + "h";
    m_durationUnits = "h";
  }
  
}
/**
 * Subtract from this duration the duration represented by the provided string and return the new duration.
 * @param sd java.lang.String the string describing the duration.  e.g. "2.5h" is 2 and a half hours.
 */
public Duration subtractDuration(String sd) {
  Duration d = new Duration(sd);
  return subtractDuration(d);
}
/**
 * Subtract from this duration the given time and return the new duration.
 * @param time com.lorvetro.compatibility.ui.Time
 * @return com.lorvetro.compatibility.ui.plantscheduler.Duration
 */
public Duration subtractDuration(Time time) {
  long total = m_longDuration - time.toLong();
  return new Duration(total, m_durationUnits);
}
/**
 * Subtract from this duration the given duration and return the new duration.
 * @param d com.lorvetro.compatibility.ui.plantscheduler.Duration
 * @return com.lorvetro.compatibility.ui.plantscheduler.Duration
 */
public Duration subtractDuration(Duration d) {
  long total = m_longDuration - d.getLongDuration();
  return new Duration(total, m_durationUnits);
}
/**
 * Return a string representation of this Duration.
 * @return java.lang.String
 */
public String toString() {
    return m_durationString;
}
}
