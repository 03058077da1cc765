package com.lorvetro.livedata;

import java.util.Date;

/**
 * The value of one item as read from the LiveData server: value, OPC quality and timestamp, or
 * the error that kept the item from being read. Filled in by the native layer; FTLDGroup converts
 * the value to the item's requested type and marks a failed conversion bad.
 */
public class TagData
{
  Object value;
  short quality;
  Date timestamp;
  FTException error;

  TagData()
  {
  }

  public Object getValue()
  {
    return value;
  }

  public short getQuality()
  {
    return quality;
  }

  public Date getTimestamp()
  {
    return timestamp;
  }

  public FTException getError()
  {
    return error;
  }

  public boolean hasError()
  {
    return error != null;
  }

  public String toString()
  {
    // With an error, the value, quality and timestamp are not shown.
    if (error != null)
      return error.toString();
    // The mask keeps a negative short from sign-extending, e.g. quality -1 prints "ffff", not
    // "ffffffff".
    return value + " (quality " + Integer.toHexString(quality & 0xFFFF) + ", " + timestamp + ")";
  }
}
