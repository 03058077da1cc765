package com.lorvetro.livedata;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** 
  * This type represents a set of non-duplicate tags associated with an FTLDGroup.
  * <p>
  * Instances are not created directly; they are obtained from an FTLDGroup.
  * <p>
  * <b>Package:</b> com.lorvetro.livedata<br>
  * <b>Parent:</b> Set<br>
  * <dl>
  * <dt><b>Requirements:</b></dt>
  *   <dd>Win32 native operating system</dd>
  *   <dd>COM/DCOM installed</dd>
  * </dl>
  */
public class FTLDItems implements Set
{
  FTLDGroup group;
  HashSet items;

  FTLDItems(FTLDGroup group)
  {
    this.group = group;
    items = new HashSet();
  }

  /** 
    * Returns the number of tags in the collection.
    *@return An int containing the number of tags (FTLDItem types) in the
    *collection.
    */
  public int size()
  {
    return items.size();
  }

  /** 
    * Identifies whether the tag collection is empty.  This is equivalent to calling
    * size() and if 0, true is returned.  All comparisons are performed
    * locally in the collection and no COM interface calls are made to the
    * LiveData server.
    *@return A boolean identifying whether the collection is empty.
    */
  public boolean isEmpty()
  {
    return items.isEmpty();
  }

  /** 
    * Identifies whether a tag is in the collection.  A String is compared
    * (case sensitive) with the names of the tags in the local collection;
    * an FTLDItem is looked up directly.
    * <p>
    * All comparisons are performed locally in the collection 
    * and no COM interface calls are made to the LiveData server.
    *@param o A String tag name or an FTLDItem to look for.
    *@return A boolean identifying whether a matching tag exists.
    */
  public boolean contains(Object o)
  {
    // Strings are matched by tag name and items by HashSet lookup; any other type, including null,
    // yields false.
    if (o instanceof String)
      return contains((String)o);
    if (o instanceof FTLDItem)
      return contains((FTLDItem)o);
    return false;
  }

  /** 
    * Identifies whether a tag with the given name is in the collection.  The
    * comparison is case sensitive.
    * <p>
    * All comparisons are performed locally in the collection 
    * and no COM interface calls are made to the LiveData server.
    *@param name A String type for the tag name to compare.  This name is 
    *compared to the name for all items in the collection.
    *@return A boolean identifying whether a matching tag exists.
    */
  public boolean contains(String name)
  {
    if (name == null)
      return false;

    // This is a linear scan by name, because the set is keyed by item objects.
    Iterator e = iterator();
    while (e.hasNext())
    {
      FTLDItem item = (FTLDItem)e.next();
      if (name.equals(item.getName()))
        return true;
    }
    return false;
  }

  /** 
    * Identifies whether a particular tag exists within the local collection of
    * tags.
    * <p>
    * No COM interface calls are made to the LiveData server for this comparison.
    *@param item The tag to look for.
    *@return True if the tag existed in the local collection.
    */
  public boolean contains(FTLDItem item)
  {
    return items.contains(item);
  }

  /** 
    * Returns an Iterator over the tags of this collection.
    *@return An Iterator type for this collection.
    */
  public Iterator iterator()
  {
    return items.iterator();
  }

  /** 
    * Returns an array of Object types representing the local collection of
    * tags.  The type casted for each member in the array is an FTLDItem type.
    *@return An array of Objects representing the collection of tags.
    */
  public Object[] toArray()
  {
    return items.toArray();
  }

  /** 
    * Returns a typed array of tags that exist in the local collection. This 
    * collection will contain FTLDItem types. 
    *@return An Object array of local tag references.
    */
  public Object[] toArray(Object[] a)
  {
    return items.toArray(a);
  }

  /**
    *Do not use this method.  Use the FTLDGroup.addItems() method instead. This is not
    *a supported operation and it will always throw an UnsupportedOperationException. 
    */
  public boolean add(Object item)
  {
    throw new UnsupportedOperationException();
  }
  
  /**
   * Package-private entry point that groups use to fill the set; it returns false for an item
   * equal to one already present.
   */
  boolean addItem(FTLDItem item)
  {
    return items.add(item);
  }

  /**
    * Deletes the specified tag from the local collection and from the group
    * on the server.  Errors from the server are ignored.  After this method
    * is called any use of this tag structure has unpredictable results.
    *@param o FTLDItem type to delete.
    *@return True if the tag was in the local collection and has been removed.
    */
  public boolean remove(Object o)
  {
    // The local entry is dropped before the native call, so server errors never stop the item from
    // being removed locally.
    if (items.remove(o))
    {
      FTLDItem item = (FTLDItem)o;
      try
      {
        group.nativeRemoveItem(item);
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
    * specified collection.  All comparisons are performed locally in the collection 
    * and no COM interface calls are made to the LiveData server.
    *@param c A collection containing the objects to compare.
    *@return True is returned if each item from collection is contained within
    * the local collection.
    */
  public boolean containsAll(Collection c)
  {
    return items.containsAll(c);
  }

  /**
    *Do not use this method.  Use the FTLDGroup.addItems() method instead. This is not
    *a supported operation and it will always throw an UnsupportedOperationException. 
    */
  public boolean addAll(Collection c)
  {
    throw new UnsupportedOperationException();
  }

  /** 
    * Retains tags from this collection that are contained in the
    * parameter collection.  This method first examines each item in the
    * current collection, if that item is in the parameter collection (either
    * as the same FTLDItem or as a String with its name), then it is retained.
    * If this item is not contained in the parameter collection, then it is
    * removed from the local collection and deleted through a server call.
    *@param c The collection containing Objects to compare.  This
    * collection must contain either FTLDItem types or String types.
    *@return True if the collection is modified.
    */
  public boolean retainAll(Collection c)
  {
    boolean changed = false;
    // Unlike FTLDGroups, this keeps one iterator and removes through it, which is the supported
    // way to remove while iterating.
    Iterator e = iterator();
    while(e.hasNext())
    {
      FTLDItem item = (FTLDItem)e.next();
      // An item is kept if the argument holds either the item itself or its name.
      if (!c.contains(item) && !c.contains(item.getName()))
      {
        e.remove();
        try
        {
          group.nativeRemoveItem(item);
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
    * Deletes all tags contained in the passed collection, either as the same
    * FTLDItem or as a String with the item name.  The command 
    * to delete the item is issued to the LiveData server immediately and the
    * local collection is updated.
    *@param c A collection object containing valid FTLDItem types or an 
    *string representation of the item name. Calling with <b>null</b> results in an 
    *exception being thrown.
    *@return True if one or more items from the collection were deleted.
    *@see FTLDItem
    */
  public boolean removeAll(Collection c)
  {
    boolean changed = false;
    // Passing null throws a NullPointerException at the first c.contains call, but only when the
    // set is not empty.
    Iterator e = iterator();
    while(e.hasNext())
    {
      FTLDItem item = (FTLDItem)e.next();
      if (c.contains(item) || c.contains(item.getName()) )
      {
        e.remove();
        try
        {
          group.nativeRemoveItem(item);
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
    * Clears all tag items from the collection and the server by removing each item 
    * with the remove() method.  <b>After this method executes, any
    * references to the removed item objects will be useless.</b>
    */
  public void clear()
  {
    // This works on a snapshot copy, because remove() changes the set during the loop.
    Object[] objs = items.toArray();
    for(int i=0;i<objs.length;i++)
    {
      Object o = objs[i];
      remove(o);
    }
  }
}
