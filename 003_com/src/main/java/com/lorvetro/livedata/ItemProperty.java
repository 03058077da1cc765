package com.lorvetro.livedata;

/**
 * One OPC property of a server item, as returned by FTLDServer.getItemProperties: its id (see the
 * OPC_PROPERTY_* ids of FTLDConstants, e.g. 1 data type, 5 access rights) and value.
 */
public class ItemProperty
{
  int id;
  Object value;

  /**
   * Package-private, so only this package creates properties; callers only read them.
   */
  ItemProperty(int id, Object value)
  {
    this.id = id;
    this.value = value;
  }

  public int getId()
  {
    return id;
  }

  public Object getValue()
  {
    return value;
  }

  public String toString()
  {
    return id + "=" + value;
  }
}
