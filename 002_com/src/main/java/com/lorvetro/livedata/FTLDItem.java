package com.lorvetro.livedata;

/** 
  * This type represents a tag within an FTLDGroup type.
  * <p>
  * All objects of this type are instantiated through FTLDGroup methods and not
  * by a constructor.
  * <p>
  * <b>Package:</b> com.lorvetro.livedata
  * <b>Parent:</b> None
  * <dl>
  * <dt><b>Requirements:</b></dt>
  *   <dd>Win32 native operating system</dd>
  *   <dd>COM/DCOM installed</dd>
  * </dl>
  */
public class FTLDItem
{
  FTLDGroup group;

  String name;
  String requestedType;
  String canonicalType;
  int access;
  boolean active;

  long nativeServerHandle = 0;
  long nativeClientHandle = 0;

  /**
   * The server and client handles start at 0 and are filled in only by the group that creates the
   * item.
   */
  FTLDItem()
  {
    active = false;
    requestedType = null;
  }

  /**
	* Do not use this method.  If you attempt to clone this object, then an exception 
	* will be thrown.  FTLDItem objects cannot be cloned.
	*@throws CloneNotSupportedException This should always be thrown when this method is
	* called.
	*/
  protected Object clone() throws CloneNotSupportedException
  {
    throw new CloneNotSupportedException();
  }

  /** 
    * Compares two tag objects for equality.  This method will check that items
    * have the same name in order to determine apparent uniqueness.  Items that
    * belong to different group objects are <b>never</b> considered equal.
    *@param obj A tag object to compare for equality.
    *@return True when the two objects represent the same tag.
    */
  public boolean equals(Object obj)
  {
    // Equality requires the same parent group by identity plus an equal name, which matches the
    // name-only hashCode.
    if (!(obj instanceof FTLDItem))
      return false;

    FTLDItem other = (FTLDItem)obj;
    if (group != other.group)
      return false;

    // An item with a null name throws a NullPointerException here and in hashCode.
    return name.equals(other.name);
  }

  /**
	* Do not use this method.  Removes this item from its group's items.
	*/
  protected void finalize() throws Throwable
  {
    // Removal from the group goes through FTLDItems.remove, which also issues a native remove
    // call.
    if (group != null)
      group.getItems().remove(this);
    super.finalize();
  }

  /** 
    * Returns a hash code value for the tag object.  The name value is used
    * for this calculation.
    *@return An integer hash code value for this object.
    */
  public int hashCode()
  {
    return name.hashCode();
  }

  /** 
    * Returns the string representation of this object.  This is equivalent to
    * calling getName();
    *@return A string value for this object.
    */
  public String toString()
  {
    return name;
  }

  //properties
  //**********

  /** 
    * Returns the parent group object to this tag.  
    *@return The parent group.
    */
  public FTLDGroup getParent() { return group; }

  /** 
    * Returns this item's string tag name.
    *@return The tag name in the LiveData tree.
    */
  public String getName() { return name; }

  /**
    * Returns the item's raw access rights represented as int bit values.
    * Bit value 1 marks read access and bit value 2 marks write access.
    *@return An int value consisting of bit values that define the access
    *rights of the item.
    */
  public int getAccessRights() { return access; }

  /** 
    * Returns whether the tag is readable in the group.
    *@return <b>true</b> if the item is readable.
    */
  public boolean getReadable()
  {
    // Bit 1 means read access; for example, rights 3 give both read and write.
    if ((getAccessRights() & 1) != 0)
      return true;
    return false;
  }

  /** 
    * Returns whether the tag is writeable in the group.
    *@return <b>true</b> if the item is writeable.
    */
  public boolean getWritable()
  {
    if ((getAccessRights() & 2) != 0)
      return true;
    return false;
  }

  /** 
    * Returns whether the tag is in an active state.
    *@return <b>true</b> if the item is active.
    */
  public boolean getActive() { return active; }

  /** 
    * Sets whether the tag is in an active state.
    *@param value value of the active state of the item.
    */
  public void setActive(boolean value) throws FTException
  {
    // The native call runs first, so if it throws the local active flag keeps its old value.
    group.nativeSetItemActive(this, value);
    active = value;
  }

  /** 
    * Returns the requested type for this tag.
    * If <b>null</b> is returned, then no type has been specified.
    *@return The requested type name.
    *@see FTLDGroup
    */
  public String getRequestedType() 
  { 
    return requestedType;
  }

  /** 
    * Returns the current canonical type for the tag.  The canonical type 
    * represents the current fundamental type of the LiveData server tag.
    *@return The canonical type name.
    */
  public String getCanonicalType() 
  { 
    return canonicalType;
  }

  /** 
    * Set the requested data type for the item.
    * <p> 
    * The type is stored locally before it is passed to the LiveData server.
    *@param type A string value for the requested type's name.
    */
  public void setRequestedType(String type) throws FTException
  {
    // The type is stored before the native call, so a failing call still leaves the new requested
    // type set locally.
    requestedType = type;
    group.nativeRequestType(this, type);
  }

  /** 
    * Retrieves data from the server tag.  This is equivalent to calling
    * read(1).
    *@return The tag value.
    */
  public TagData getValue() throws FTException
  {
    // Source 1 is passed through unchanged to syncRead.
    return read(1);
  }

  /** 
    * Sets a tag's value to be written to the server.  This is equivalent to
    * calling write().
    *@param value The value to write.
    */
  public void setValue(Object value) throws FTException
  {
    write(value);
  }

  /** 
    * Retrieves data from the server tag.  The value is retrieved using the specified
    * data source and will be returned in a TagData type.
    *@param source The data source to retrieve data from.
    *@return The tag value.
    */
  public TagData read(int source) throws FTException
  {
    return group.syncRead(source, this);
  }

  /** 
    * Writes a tag's value to the server synchronously through the parent group.
    * An FTException is thrown if the write fails.
    *@param value The value to write.
    */
  public void write(Object value) throws FTException
  {
    group.syncWrite(this, value);
  }

}
