package com.lorvetro.livedata;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** 
  * This type represents a path in the LiveData namespace.
  * <p>
  * This class must be instantiated using one of the following static methods: 
  * getRoot or getFromPath.
  * <p>
  * <b>Note:</b> Most of the methods of this class are fully 
  * qualified <b>synchronous</b> methods that will execute and complete in full
  * before returning.
  * <p>
  * <b>Package:</b> com.lorvetro.livedata
  * <b>Parent:</b> None
  * <dl>
  * <dt><b>Requirements:</b></dt>
  *   <dd>Win32 native operating system</dd>
  *   <dd>COM/DCOM installed</dd>
  * </dl>
  */
public class FTLDPath implements Serializable
{
  long nativeObject = 0;
  private FTSecurityContext context;

  /**
   * The native library and COM have to be set up before any native method of this package runs.
   */
  static
  {
    System.loadLibrary("ftld_java");
    initCOM();
  }

  static String ROOT_PATH = "RNA://";

  /**
   * Any one of these subkey names is enough for hasLiveData to treat a path as holding live data.
   */
  static String[] DATA_GUID = {"{C52BB58F-53AA-11D2-9046-00C04FA363C1}",
                               "$DataItems"
                              };

  static native void initCOM();
  static native FTLDPath nativeCreate(FTSecurityContext context, String path) throws FTException;
  native String nativeGetPath() throws FTException;
  native void nativeCleanup() throws FTException;
  native String[] nativeGetSubKeys() throws FTException;
  native FTLDPath nativeGetSubKey(String subKey) throws FTException;
  native FTLDPath nativeGetParent() throws FTException;
  native boolean nativeHasSubKey(String subKey);

    /* Not callable */
  private FTLDPath()
  {
  }

  /** 
    * Returns a path object for the root branch of the LiveData tree.  The path
    * returned will have the form of "RNA://".
    *@return The root FTLDPath for the tree.
    */public static FTLDPath getRoot() throws FTException{
	return getRoot(null);
  }

    public static FTLDPath getRoot(FTSecurityContext ctx) throws FTException
  {
	FTLDPath path = nativeCreate(ctx, ROOT_PATH);
	// The context is set after native creation, and subkeys and parents inherit it from here.
	path.context = ctx;
	return path;
  }

  /** 
    * Returns a path object from the string representation of a location in 
    * the server. Paths are formed by using a "/" delimiter between branch
    * names and must start with "RNA://". This method walks the path branch by
    * branch and returns the path of the last branch specified in the string. 
    * <p>
    * An exception will be thrown if the path does not start with "RNA://"
    * or a branch along the path is not found.
    * <p>
    *@param path String type representation of the path to acquire and validate.
    *@return An FTLDPath type representing the branch in the server namespace.
    *@see FTLDServer
    */public static FTLDPath getFromPath(String path) throws FTException{
	return getFromPath(null, path);
  }

    public static FTLDPath getFromPath(FTSecurityContext ctx, String sPath) throws FTException
  {
	// A null sPath throws a NullPointerException; a wrong prefix throws FTException(16).
	if (!sPath.startsWith(ROOT_PATH))
	  throw new FTException(16);

	FTLDPath curr = getRoot(ctx);
	String subpath = sPath.substring(ROOT_PATH.length());

	while (true)
	{
	  int slashpos = subpath.indexOf('/');
	  if (slashpos == -1)
	  {
		// An empty segment in the middle, as in "a//b", is still passed to getSubKey as "".
		if (subpath.length() == 0)
  		  return curr;
		return curr.getSubKey(subpath);
	  }
	  String name = subpath.substring(0, slashpos);
	  subpath = subpath.substring(slashpos+1);
	  curr = curr.getSubKey(name);
	}
  }

  /** 
    * Returns the string representation of the path.  A bare "RNA:" is
    * returned as "RNA://".
    * <p>
    *@return A string representation of the path.
    */
  public String getPath() throws FTException
  {
	String path = nativeGetPath();
	// The native path may come back as a bare scheme, which is normalised here to the root form.
	if ("RNA:".equalsIgnoreCase(path))
	  return ROOT_PATH;

	if (!path.startsWith(ROOT_PATH))
	  throw new FTException(4);
	return path;
  }

  /** 
    * Returns a string array of all the names of subkeys at this branch.
    *@return A string array of the subkeys names.
    */
  public String[] getSubKeyNames() throws FTException
  {
	return nativeGetSubKeys();
  }

  /** 
    * Gets the specified subkey relative to the local object.  An exception
    * is thrown if the subkey does not exist.
    * <p>
    *@param subKey Subkey to locate.
    *@return An FTLDPath type representing the new branch within the system.
    */
  public FTLDPath getSubKey(String subKey) throws FTException
  {
	// The native call returns null for a missing subkey; that is turned into FTException(15).
	FTLDPath sub = nativeGetSubKey(subKey);
	if (sub == null)
	  throw new FTException(15);
	sub.context = context;
	return sub;
  }
  
  /** 
    * Returns an Iterator type for the set of subkeys at this branch.  
    * This is a read-only iterator; remove() is not supported.
    * <p>
    *@return An iterator returning an FTLDPath for each subkey.
    */
  public Iterator getSubKeys() throws FTException
  {
	return new FTLDPathIterator(this);
  }

  /** 
    * Identifies whether this location holds live data, i.e. has one of the
    * known data subkeys.
    *@return True if this path contains live data.
    */
  public boolean hasLiveData()
  {
    for (int i=0;i<DATA_GUID.length;i++)
      if (nativeHasSubKey(DATA_GUID[i]))
        return true;
    return false;
  }

  /** 
    * Returns the parent of the branch where this object exists.  If this object
    * is the root branch, null is returned.
    *@return The parent branch for this branch object.
    */
  public FTLDPath getParent() throws FTException
  {
    // Root is detected by its string form; calling nativeGetParent on the root is never attempted.
    if (ROOT_PATH.equalsIgnoreCase(getPath()))
      return null;
    FTLDPath parent = nativeGetParent();
    parent.context = context;
    return parent;
  }

  protected Object clone() throws CloneNotSupportedException
  {
    try
    {
      // The clone goes through getFromPath without a security context, so the copy's context is
      // null.
      return FTLDPath.getFromPath(getPath());
    }
    catch(FTException e)
    {
        throw new CloneNotSupportedException(e.getMessage());
    }
  }

  /**
   * Paths are compared case-insensitively, and any native error makes them unequal.
   */
  public boolean equals(Object o)
  {
    if (!(o instanceof FTLDPath))
      return false;

    FTLDPath path = (FTLDPath)o;
    try
    {
      return getPath().equalsIgnoreCase(path.getPath());
    }
    catch(FTException e)
    {
        return false;
    }
  }

  public String toString()
  {
    try
    {
        return getPath();
    }
    catch(FTException e)
    {
        // Returns null instead of throwing when the native path cannot be read.
        return null;
    }
  }

  class FTLDPathIterator implements Iterator
  {
    int index = 0;
    /**
     * The names are read once when the iterator is built; later changes on the server are not
     * reflected.
     */
    String[] names;

    public boolean hasNext()
    {
	  if (index < names.length)
		return true;
	  return false;
    }

    public Object next()
    {
      if (!hasNext())
        throw new NoSuchElementException();

      Object o = null;
      try
      {
        // A subkey that vanished after the snapshot shows up as a NoSuchElementException.
        o = getSubKey(names[index]);
      }
      catch(FTException e)
      {
        throw new NoSuchElementException(e.getMessage());
      }

      // The index advances only after a successful lookup, so a failed next() can be retried.
      index++;
      return o;
    }

    public void remove()
    {
      throw new UnsupportedOperationException();
    }

    FTLDPathIterator(FTLDPath parent) throws FTException
    {
      names = parent.getSubKeyNames();
    }
  }

}
