package com.lorvetro.livedata;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** 
  * This type represents a set of non-duplicate groups associated with an FTLDServer.
  * <p>
  * Instances are not created directly; they are obtained from an FTLDServer.
  * <p>
  * <b>Package:</b> com.lorvetro.livedata<br>
  * <b>Parent:</b> Set<br>
  * <dl>
  * <dt><b>Requirements:</b></dt>
  *   <dd>Win32 native operating system</dd>
  *   <dd>COM/DCOM installed</dd>
  * </dl>
  */
public class FTLDGroups implements Set
{
  FTLDServer server;
  HashSet groups;

  FTLDGroups(FTLDServer server)
  {
    this.server = server;
    groups = new HashSet();
  }

  /** 
    * Returns the number of groups in the collection.
    *@return An int containing the number of groups (FTLDGroup types) in the
    *collection.
    */
  public int size()
  {
    return groups.size();
  }

  /** 
    * Identifies whether the group collection is empty.  This is equivalent to calling
    * size() and if 0, true is returned.
    *@return A boolean identifying whether the collection is empty.
    */
  public boolean isEmpty()
  {
    return groups.isEmpty();
  }

  /** 
    * Identifies whether a group is in the collection.  A String is compared
    * (case sensitive) with the names of the groups in the local collection;
    * an FTLDGroup is looked up directly.
    * <p>
    * All comparisons are done locally in the collection and no call is made
    * to the LiveData server to perform this operation.
    *@param o A String group name or an FTLDGroup to look for.
    *@return A boolean identifying whether a matching group exists.
    */
  public boolean contains(Object o)
  {
    // Strings are matched by group name and groups by HashSet lookup; any other type, including
    // null, yields false.
    if (o instanceof String)
      return contains((String)o);
    if (o instanceof FTLDGroup)
      return contains((FTLDGroup)o);
    return false;
  }

  /** 
    * Identifies whether a group with the given name is in the collection.  The
    * comparison is case sensitive.
    * <p>
    * All comparisons are done locally and no LiveData server call is performed.
    *@param name A String type representing a group name.
    *@return A boolean identifying whether a matching group exists.
    */
  public boolean contains(String name)
  {
    if (name == null)
      return false;

    // This is a linear scan, because the set is keyed by group objects, not by their names.
    Iterator e = groups.iterator();
    while (e.hasNext())
    {
      FTLDGroup grp = (FTLDGroup)e.next();
      if (name.equals(grp.getName()))
        return true;
    }
    return false;
  }

  /** 
    * Identifies whether a particular group exists within the local collection of
    * groups.
    * <p>
    * No COM interface calls are made to the LiveData server for this comparison.
    *@param grp The group to look for.
    *@return True if the group existed in the local collection.
    */
  public boolean contains(FTLDGroup grp)
  {
    return groups.contains(grp);
  }

  /** 
    * Returns an Iterator type for this group collection.
    *@return An Iterator type for this collection.
    */
  public Iterator iterator()
  {
    return groups.iterator();
  }

  /** 
    * Returns an array of Object types representing the local collection of
    * groups.
    *@return An array of Objects representing the collection of groups.
    */
  public Object[] toArray()
  {
    return groups.toArray();
  }

  /** 
    * Returns a typed array of groups that exist in the local collection.
    * This typecast will be an FTLDGroup type.
    *@return An array of the groups in the local collection.
    */
  public Object[] toArray(Object[] a)
  {
    return groups.toArray(a);
  }

  /** 
    * UnsupportedOperationException - This operation is not supported for this
    * object.  Groups are added via createGroup().
    * <p>
    *@throws UnsupportedOperationException always thrown if called.
    */
  public boolean add(Object o)
  {
    throw new UnsupportedOperationException();
  }

  /** 
    * Creates a new group with the specified name.  If the group already exists,
    * then null is returned.  Otherwise, a LiveData server call is performed to
    * create a new group and it is added to the local collection.
    * <p>
    * <b>Note:</b> group names must be unique.
    *@return The newly created group; if a group exists with this name, null is returned.
    */
  public FTLDGroup createGroup(String name) throws FTException
  {
    // The name check is made locally only, so a group created on the server by another client is
    // not detected here.
    if (contains(name))
      return null;

    // The group is added locally only after the server call returns; if it throws, the collection
    // is left unchanged.
    FTLDGroup group = server.nativeCreateGroup(name);
	groups.add(group);
    return group;
  }

  /**
    * Deletes the specified group from the local collection and the server.
    * Any group operations after calling this method will result in errors
    * or unexpected results.  Errors from the server are ignored.
    *@param o The FTLDGroup to delete.
    *@return True if the group was in the local collection and has been removed.
    */
  public boolean remove(Object o)
  {
    // The local entry is dropped first, so a failing server delete still reports true and the
    // group is gone locally.
    if (groups.remove(o))
    {
      // This cast cannot fail in practice, because only FTLDGroup objects are ever stored in the
      // set.
      FTLDGroup group = (FTLDGroup)o;
      try
      {
        server.nativeDeleteGroup(group);
      }
      catch(FTException e)
      {
      }
      return true;
    }
    return false;
  }

  /** 
    * Identifies whether the local collection contains all the items in the
    * specified collection.
    * <p>
    * All comparisons are executed locally.
    *@param c A collection containing the objects to compare.
    *@return True is returned if each item from collection is contained within
    *the local collection.
    */
  public boolean containsAll(Collection c)
  {
    return groups.containsAll(c);
  }

  /** 
    * UnsupportedOperationException - This operation is not supported for this
    * object.  Groups are added via createGroup().
    * <p>
    *@throws UnsupportedOperationException always thrown if called.
    */
  public boolean addAll(Collection c)
  {
    throw new UnsupportedOperationException();
  }

  /** 
    * Retains groups from this collection that are contained in the
    * parameter collection.  This method first examines each item in the
    * current collection, if that item is in the parameter collection (either
    * as the same FTLDGroup or as a String with its name), then it is retained.
    * If this item is not contained in the parameter collection, then it is
    * removed from the local collection and deleted through a server call.
    *@param c The collection containing Objects to compare.  This
    *collection must contain either FTLDGroup types or String types.
    *@return True if the collection was modified.
    */
  public boolean retainAll(Collection c)
  {
    // The argument may hold groups or names; a group is kept if either form is present in it.
    boolean changed = false;
    Iterator e = iterator();
    while(e.hasNext())
    {
      FTLDGroup group = (FTLDGroup)e.next();
      if (!c.contains(group) && !c.contains(group.getName()) )
      {
        // The iterator is restarted after every removal, so a pass with k deletions rescans the
        // set up to k+1 times.
        e.remove();
        e = iterator();
        try
        {
          server.nativeDeleteGroup(group);
        }
        catch(FTException ex)
        {
        }
        changed = true;
      }
    }
    return changed;
  }

  /**
    * Deletes all groups contained in the passed collection, either as the
    * same FTLDGroup or as a String with the group name.  The command 
    * to delete the group is issued to the LiveData server.
    *@param c A collection object containing valid FTLDGroup types or 
    *string representation of the group name. Calling with <b>null</b> results in an 
    *exception being thrown.
    *@return True if one or more groups from the server were deleted.
    *@see FTLDGroup
    */
  public boolean removeAll(Collection c)
  {
    // Passing null throws a NullPointerException at the first c.contains call, but only when the
    // set is not empty.
    boolean changed = false;
    Iterator e = iterator();
    while(e.hasNext())
    {
      FTLDGroup group = (FTLDGroup)e.next();
      if (c.contains(group) || c.contains(group.getName()) )
      {
        // Restarting the iterator means already-checked groups are visited again; they do not
        // match, so they stay.
        e.remove();
        e = iterator();
        try
        {
          server.nativeDeleteGroup(group);
        }
        catch(FTException x)
        {
        }
        changed = true;
      }
    }
    return changed;
  }

  /** 
    * Clears all groups from the collection and the server by performing a 
    * remove() operation on each group.  Refer to the remove() method
    * for details of this operation.  After this method executes, any
    * references to the removed group objects will be useless.
    */
  public void clear()
  {
    // This works on a snapshot copy, because remove() changes the set and would break a live
    // iterator.
    Object[] objs = groups.toArray();
    for(int i=0;i<objs.length;i++)
    {
      Object o = objs[i];
      remove(o);
    }
  }


  //Properties
  //**********

  /** 
    * Returns the parent FTLDServer object for this group collection.
    *@return The parent FTLDServer object.
    */
  public FTLDServer getServer() { return server; }

}
