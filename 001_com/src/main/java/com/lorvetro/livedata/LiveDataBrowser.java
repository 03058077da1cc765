package com.lorvetro.livedata;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Browses one branch of the tree exposed by an FTLDBrowser.
 */
public class LiveDataBrowser
{
  private FTLDBrowser ftldBrowser;

  LiveDataBrowser(FTLDBrowser ftldBrowser) {this.ftldBrowser = ftldBrowser;}

  /**
   * Return a list of the children underneath this branch.
   *
   * @return A list of the children.
   * @exception FTException When the retrieval fails.
   */
  public LiveDataBrowser[] getChildren() throws FTException
  {
    List list = new Vector();
    for (Iterator i = getFTLDBrowser().getChildrenIterator(); i.hasNext();)
    {
      String name = (String)i.next();
      // Each child name is looked up again through getChild, so every entry wraps a fresh browser
      // for that branch.
      list.add(new LiveDataBrowser(getFTLDBrowser().getChild(name)));
    }
    return (LiveDataBrowser[])Utility.toArray(LiveDataBrowser.class, list);
  }

  /**
   * Return a list of the item under this branch.
   *
   * @return A list of the items.
   * @exception FTException When the retrieval fails.
   */
  public String[] getItems() throws FTException
  {
    List list = new Vector();
    for (Iterator i = getFTLDBrowser().getItemIterator(); i.hasNext();)
    {
      // Items whose full name resolves to null are left out of the result.
      String item = getFTLDBrowser().getFullName((String)i.next());
      if (item != null)
        list.add(item);
    }
    return (String[])Utility.toArray(String.class, list);
  }

  /**
   * Return the underlying FTLDBrowser.
   *
   * @return The underlying FTLDBrowser.
   */
  public FTLDBrowser getFTLDBrowser() {return ftldBrowser;}

  /**
   * Return a string representation of this branch of the tree.
   *
   * @return A string representation of this branch of the tree.
   */
  public String toString()
  {
    String rc = getFTLDBrowser().getName();
    // A null or empty branch name falls back to the default Object string so the branch still
    // prints something.
    return rc == null || rc.length() <= 0 ? super.toString() : rc;
  }
}
