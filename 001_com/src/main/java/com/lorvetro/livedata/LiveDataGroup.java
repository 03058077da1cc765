/*
 * Keeps a named group's settings (active flag, update rate, deadband, time bias), its three
 * callback names and its auto-acknowledge settings as bean properties, firing a property change on
 * each set. The settings are mirrored onto an underlying group that is fetched lazily from the
 * parent's group collection and cached. start() binds that group, starts the items, re-applies the
 * callback names so they resolve to function infos, and registers the enclosing LiveData as
 * listener; stop() undoes these steps and drops the group from the collection. Read and write
 * calls convert items to underlying items and delegate, and acknowledgements are written back
 * later on the Swing event thread.
 */
package com.lorvetro.livedata;

import com.lorvetro.compatibility.function.FunctionInfo;
import com.lorvetro.core.eventlog.EventLog;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class wraps the FTLDGroup class.
 */

public class LiveDataGroup extends LiveDataBase implements LiveDataSource
{
  private String               name;
  /**
   * Default pushed onto the underlying group when it is first obtained; 250 lies inside the
   * 1-60000 range that setUpdateRate enforces.
   */
  private int                  updateRate                     = 250;
  private boolean              active;
  /**
   * Like the other settings, this default is copied to the underlying group in getFTLDGroup and
   * forwarded by its setter only once that group is cached.
   */
  private int                  timeBias                       = 300;
  private double               deadBand                       = 0.0;

  private boolean    fullGroupDataChange;
  private String     strDataChange;
  private String     strReadComplete;
  private String     strWriteComplete;
  private LiveDataItems    items;

  /**
   * Set by the owning collection through setParent; getFTLDGroup and stop dereference it, so it
   * must be set before either runs.
   */
  transient LiveDataGroups parent;
  /**
   * Cached underlying group, null until getFTLDGroup runs and reset to null by stop.
   */
  transient FTLDGroup      ftldGroup;

  /**
   * Resolved callbacks, filled by the name setters while started or directly through their own
   * setters.
   */
  transient FunctionInfo dataChangeInfo;
  transient FunctionInfo asynchReadInfo;
  transient FunctionInfo asynchWriteInfo;

  protected void start() throws FTException
  {
    // Called first so the underlying group exists and carries this group's settings before the
    // items start and before the listener is attached.
    getFTLDGroup();

    if (items != null)
      items.start();

    // Each name is set to itself to run the lookup branch; an unknown name throws
    // IllegalArgumentException here, after the items have already started.
    setDataChangeFunctionName(getDataChangeFunctionName());
    setReadCompleteFunctionName(getReadCompleteFunctionName());
    setWriteCompleteFunctionName(getWriteCompleteFunctionName());

    if (ftldGroup != null)
      ftldGroup.addEventListener((FTLDGroupListener) (getParent(LiveData.class)));
  }

  protected void stop() throws FTException
  {
    // The listener is detached before the items stop and before the group leaves the collection.
    if (ftldGroup != null)
      ftldGroup.removeEventListener((FTLDGroupListener) (getParent(LiveData.class)));

    if (items != null)
      items.stop();

    if (ftldGroup != null)
    {
      // Clearing the cache makes the next getFTLDGroup call find or create the group by name
      // again.
      getParent().getFTLDGroups().remove(ftldGroup);
      ftldGroup = null;
    }
  }

  public LiveDataGroups getParent()
  {
    return parent;
  }

  protected void setParent(LiveDataGroups value)
  {
    parent = value;
  }

  public LiveDataItems getItems()
  {
    // Created lazily and parented to this group, so callers never get null.
    if (items == null)
    {
      items = new LiveDataItems();
      items.setParent(this);
    }

    return items;
  }

  /**
   * This property specifies the current state whether the group is active or not.
   */

  public boolean isActive()
  {
    return active;
  }

  public double getDeadBand()
  {
    return deadBand;
  }

  public boolean isFullGroupDataChange()
  {
    return fullGroupDataChange;
  }

  public String getName()
  {
    return name;
  }

  public int getTimeBias()
  {
    return timeBias;
  }

  public int getUpdateRate()
  {
    return updateRate;
  }

  public void setItems(LiveDataItems value)
  {
    // Null is accepted; the next getItems call then builds a fresh empty collection.
    if (value != null)
      value.setParent(this);

    items = value;
  }

  /**
   * This property specifies the current state whether the group is active or not.
   */

  public void setActive(boolean value) throws FTException
  {
    boolean oldValue;

    oldValue = isActive();
    // The local value and its event come before the underlying call, so if that call throws, the
    // local value stays changed.
    active = value;
    firePropertyChange("active", oldValue, isActive());

    if (ftldGroup != null)
      ftldGroup.setActive(value);
  }

  public void setDeadBand(double value) throws FTException
  {
    double oldValue;

    oldValue = getDeadBand();
    deadBand = value;
    firePropertyChange("deadBand", oldValue, getDeadBand());

    if (ftldGroup != null)
      ftldGroup.setDeadBand(value);
  }

  public void setFullGroupDataChange(boolean value)
  {
    boolean oldValue;

    oldValue = isFullGroupDataChange();
    fullGroupDataChange = value;
    firePropertyChange("fullGroupDataChange", oldValue, isFullGroupDataChange());
  }

  /**
   * This property specifies the group name; the value is trimmed.
   *
   * @exception FTException When the name is null or blank.
   */

  public void setName(String value) throws FTException
  {
    String oldValue;

    // Checked before any change, so a blank name leaves the old one; " Pumps " is stored as
    // "Pumps". Uniqueness among sibling groups is not checked here.
    if ((value == null) || (value.trim().length() == 0))
      throw new FTException(20);

    oldValue = getName();
    // A rename is not forwarded to a cached underlying group; only a later lookup in getFTLDGroup
    // uses the new name.
    name = value.trim();
    firePropertyChange("name", oldValue, getName());
  }

  public void setTimeBias(int value) throws FTException
  {
    double oldValue;

    oldValue = getTimeBias();
    timeBias = value;
    firePropertyChange("timeBias", oldValue, getTimeBias());

    if (ftldGroup != null)
      ftldGroup.setTimeBias(value);
  }

  /**
   * This property specifies the rate (in ms 1-60000) that the data items in the group are checked and cached from the server.
   * <br>Default value is <i>250</i> ms.
   */

  public void setUpdateRate(int value) throws FTException
  {
    int oldValue;

  // The update rate must be between 1 and 60000.

    if ((value < 1) || (value > 60000))
      throw new FTException(17);

    oldValue = getUpdateRate();
    updateRate = value;
    firePropertyChange("updateRate", oldValue, getUpdateRate());

    if (ftldGroup != null)
      ftldGroup.setUpdateRate(value);
  }

  private FTLDItem[] toFTLDItems(LiveDataItem[] value) throws FTException
  {
    // A null array yields an empty array, while a null element throws when it is dereferenced.
    FTLDItem[] result = new FTLDItem[(value != null) ? value.length : 0];

    for (int i = 0; i < result.length; i++)
      result[i] = value[i].getFTLDItem();

    return result;
  }

  /**
   * Wraps each returned TagData one to one; a null result becomes an empty array.
   */
  private ItemData[] toItemDatas(TagData[] value)
  {
    ItemData[] result = new ItemData[(value != null) ? value.length : 0];

    for (int i = 0; i < result.length; i++)
      result[i] = new ItemData(value[i]);

    return result;
  }

  public void asyncCancel(AsyncTransaction value) throws FTException
  {
    getFTLDGroup().asyncCancel(value.getFTLDTransaction());
  }

  /**
   * Each asynchronous call wraps the transaction returned by the underlying group; asyncCancel
   * unwraps it again.
   */
  public AsyncTransaction asyncRefresh(int maxAge) throws FTException
  {
    return new AsyncTransaction(getFTLDGroup().asyncRefresh(maxAge));
  }

  public AsyncTransaction asyncRead(LiveDataItem[] items) throws FTException
  {
    return new AsyncTransaction(getFTLDGroup().asyncRead(toFTLDItems(items)));
  }

  public AsyncTransaction asyncWrite(LiveDataItem[] items, Object[] values) throws FTException
  {
    return new AsyncTransaction(getFTLDGroup().asyncWrite(toFTLDItems(items), values));
  }

  public ItemData[] syncRead(int maxAge, LiveDataItem[] items) throws FTException
  {
    // maxAge is passed through unchanged; the result holds one ItemData per entry the underlying
    // read returns.
    return toItemDatas(getFTLDGroup().syncRead(maxAge, toFTLDItems(items)));
  }

  public FTException[] syncWrite(LiveDataItem[] items, Object[] values) throws FTException
  {
    return getFTLDGroup().syncWrite(toFTLDItems(items), values);
  }

  private void syncWrite(LiveDataItem item, Object value) throws FTException
  {
    // Single-item write used by AutoAcknowledge, which runs on the event thread.
    getFTLDGroup().syncWrite(item.getFTLDItem(), value);
  }

  /**
   * Returns the underlying group, reusing an existing one of the same name or creating it.
   */

  public FTLDGroup getFTLDGroup() throws FTException
  {
    if (ftldGroup == null)
    {
      FTLDGroup candidate;
      FTLDGroups groups = getParent().getFTLDGroups();

      // Groups are shared by name: a second group named "Pumps" reuses the underlying group the
      // first one created instead of creating another.
      if (!groups.contains(getName()))
        ftldGroup = groups.createGroup(getName());
      else
      {
        // contains only says a match exists, so a linear scan fetches the group whose name is
        // equal.
        for (Iterator i = groups.iterator(); i.hasNext(); )
        {
          candidate = (FTLDGroup) i.next();

          if (getName().equals(candidate.getName()))
          {
            ftldGroup = candidate;
            break;
          }
        }
      }

      // Both new and reused groups are overwritten with this group's settings, so the last group
      // to bind decides the shared values.
      if (ftldGroup != null)
      {
        ftldGroup.setActive(isActive());
        ftldGroup.setDeadBand(getDeadBand());
        ftldGroup.setTimeBias(getTimeBias());
        ftldGroup.setUpdateRate(getUpdateRate());
      }

      EventLog.writeDebug("ftldGroup=" + ftldGroup.getName());
    }

    return ftldGroup;
  }

  /**
   * Inherited
   */

  public String toString()
  {
    return getName();
  }

  public FunctionInfo getDataChangeFunction()
  {
    return dataChangeInfo;
  }

  public void setDataChangeFunction(FunctionInfo value)
  {
    dataChangeInfo = value;
  }

  public FunctionInfo getAsynchReadFunction()
  {
    return asynchReadInfo;
  }

  public void setAsynchReadFunction(FunctionInfo value)
  {
    asynchReadInfo = value;
  }

  public FunctionInfo getAsynchWriteFunction()
  {
    return asynchWriteInfo;
  }

  public void setAsynchWriteFunction(FunctionInfo value)
  {
    asynchWriteInfo = value;
  }

  public String getDataChangeFunctionName()
  {
    return strDataChange;
  }

  /**
   * The name is stored and announced whether or not the lookup succeeds; when not started it is
   * only stored, and start resolves it later.
   */
  public void setDataChangeFunctionName(String value)
  {
    FunctionInfo function;
    String oldValue;

    oldValue = getDataChangeFunctionName();
    strDataChange = value;
    firePropertyChange("dataChangeFunctionName", oldValue, getDataChangeFunctionName());

    if (isStarted())
    {
      // A null or empty name clears the callback instead of looking one up.
      if ((value != null) && (value.length() != 0))
      {
        function = getFunctionInfo(value);

        if (function == null)
          throw new IllegalArgumentException("DataChange function '" + value + "' not found");

        setDataChangeFunction(function);
      }
      else
        setDataChangeFunction(null);
    }
  }

  public String getReadCompleteFunctionName()
  {
    return strReadComplete;
  }

  public void setReadCompleteFunctionName(String value)
  {
    FunctionInfo function;
    String oldValue;

    oldValue = getReadCompleteFunctionName();
    strReadComplete = value;
    firePropertyChange("readCompleteFunctionName", oldValue, getReadCompleteFunctionName());

    if (isStarted())
    {
      if ((value != null) && (value.length() != 0))
      {
        function = getFunctionInfo(value);

        if (function == null)
          throw new IllegalArgumentException("ReadComplete function '" + value + "' not found");

        setAsynchReadFunction(function);
      }
      else
        setAsynchReadFunction(null);
    }
  }

  public String getWriteCompleteFunctionName()
  {
    return strWriteComplete;
  }

  public void setWriteCompleteFunctionName(String value)
  {
    FunctionInfo function;
    String oldValue;

    oldValue = getWriteCompleteFunctionName();
    strWriteComplete = value;
    firePropertyChange("writeCompleteFunctionName", oldValue, getWriteCompleteFunctionName());

    if (isStarted())
    {
      if ((value != null) && (value.length() != 0))
      {
        function = getFunctionInfo(value);

        if (function == null)
          throw new IllegalArgumentException("WriteComplete function '" + value + "' not found");

        setAsynchWriteFunction(function);
      }
      else
        setAsynchWriteFunction(null);
    }
  }

  private FunctionInfo getFunctionInfo(String value)
  {
    FunctionInfo result;

    try
    {
      // Any Throwable from the lookup, including a missing or non-LiveData parent, is logged and
      // mapped to null, which the name setters turn into IllegalArgumentException.
      result = ((LiveData) getParent(LiveData.class)).getFunctionInfo(value);
    }
    catch (Throwable e)
    {
      EventLog.logException(e, this, "getFunctionInfo(" + value + ")");
      result = null;
    }

    return result;
  }

  public boolean isAutoAcknowledgeDataChange()
  {
    return ackDataChange;
  }

  public void setAutoAcknowledgeDataChange(boolean value)
  {
    boolean oldValue;

    oldValue = isAutoAcknowledgeDataChange();
    ackDataChange = value;
    firePropertyChange("autoAcknowledgeDataChange", oldValue, isAutoAcknowledgeDataChange());
  }

  /**
   * Three settings per completion kind: a flag that enables acknowledging, the name of an item
   * looked up in this group's items, and the value to write.
   */
  private boolean ackDataChange;
  private String ackDataChangeItem;
  private String ackDataChangeValue;

  private boolean ackReadComplete;
  private String ackReadCompleteItem;
  private String ackReadCompleteValue;

  private boolean ackWriteComplete;
  private String ackWriteCompleteItem;
  private String ackWriteCompleteValue;

  public String getAutoAcknowledgeDataChangeItem()
  {
    return ackDataChangeItem;
  }

  public void setAutoAcknowledgeDataChangeItem(String value)
  {
    String oldValue;

    oldValue = getAutoAcknowledgeDataChangeItem();
    ackDataChangeItem = value;
    firePropertyChange("autoAcknowledgeDataChangeItem", oldValue, getAutoAcknowledgeDataChangeItem());
  }

  public String getAutoAcknowledgeDataChangeValue()
  {
    return ackDataChangeValue;
  }

  public void setAutoAcknowledgeDataChangeValue(Object value)
  {
    Object oldValue;

    oldValue = getAutoAcknowledgeDataChangeValue();
    // The value is kept as its string form, so the number 1 is stored and later written as "1".
    ackDataChangeValue = (value != null) ? value.toString() : null;
    firePropertyChange("autoAcknowledgeDataChangeValue", oldValue, getAutoAcknowledgeDataChangeValue());
  }

  /**
   * Sends the stored value; nothing is sent while the matching flag is off.
   */
  public void sendAutoAcknowledgeDataChange()
  {
    sendAutoAcknowledgeDataChange(getAutoAcknowledgeDataChangeValue());
  }

  public void sendAutoAcknowledgeDataChange(Object value)
  {
    // The flag is checked here, so callers may call this after every event without checking it
    // first.
    if (isAutoAcknowledgeDataChange())
      sendAcknowledge(getAutoAcknowledgeDataChangeItem(), value);
  }

  public boolean isAutoAcknowledgeReadComplete()
  {
    return ackReadComplete;
  }

  public void setAutoAcknowledgeReadComplete(boolean value)
  {
    boolean oldValue;

    oldValue = isAutoAcknowledgeReadComplete();
    ackReadComplete = value;
    firePropertyChange("autoAcknowledgeReadComplete", oldValue, isAutoAcknowledgeReadComplete());
  }

  public String getAutoAcknowledgeReadCompleteItem()
  {
    return ackReadCompleteItem;
  }

  public void setAutoAcknowledgeReadCompleteItem(String value)
  {
    String oldValue;

    oldValue = getAutoAcknowledgeReadCompleteItem();
    ackReadCompleteItem = value;
    firePropertyChange("autoAcknowledgeReadCompleteItem", oldValue, getAutoAcknowledgeReadCompleteItem());
  }

  public String getAutoAcknowledgeReadCompleteValue()
  {
    return ackReadCompleteValue;
  }

  public void setAutoAcknowledgeReadCompleteValue(Object value)
  {
    Object oldValue;

    oldValue = getAutoAcknowledgeReadCompleteValue();
    ackReadCompleteValue = (value != null) ? value.toString() : null;
    firePropertyChange("autoAcknowledgeReadCompleteValue", oldValue, getAutoAcknowledgeReadCompleteValue());
  }

  public void sendAutoAcknowledgeReadComplete()
  {
    sendAutoAcknowledgeReadComplete(getAutoAcknowledgeReadCompleteValue());
  }

  public void sendAutoAcknowledgeReadComplete(Object value)
  {
    if (isAutoAcknowledgeReadComplete())
      sendAcknowledge(getAutoAcknowledgeReadCompleteItem(), value);
  }

  public boolean isAutoAcknowledgeWriteComplete()
  {
    return ackWriteComplete;
  }

  public void setAutoAcknowledgeWriteComplete(boolean value)
  {
    boolean oldValue;

    oldValue = isAutoAcknowledgeWriteComplete();
    ackWriteComplete = value;
    firePropertyChange("autoAcknowledgeWriteComplete", oldValue, isAutoAcknowledgeWriteComplete());
  }

  public String getAutoAcknowledgeWriteCompleteItem()
  {
    return ackWriteCompleteItem;
  }

  public void setAutoAcknowledgeWriteCompleteItem(String value)
  {
    String oldValue;

    oldValue = getAutoAcknowledgeWriteCompleteItem();
    ackWriteCompleteItem = value;
    firePropertyChange("autoAcknowledgeWriteCompleteItem", oldValue, getAutoAcknowledgeWriteCompleteItem());
  }

  public String getAutoAcknowledgeWriteCompleteValue()
  {
    return ackWriteCompleteValue;
  }

  public void setAutoAcknowledgeWriteCompleteValue(Object value)
  {
    Object oldValue;

    oldValue = getAutoAcknowledgeWriteCompleteValue();
    ackWriteCompleteValue = (value != null) ? value.toString() : null;
    firePropertyChange("autoAcknowledgeWriteCompleteValue", oldValue, getAutoAcknowledgeWriteCompleteValue());
  }

  public void sendAutoAcknowledgeWriteComplete()
  {
    sendAutoAcknowledgeWriteComplete(getAutoAcknowledgeWriteCompleteValue());
  }

  public void sendAutoAcknowledgeWriteComplete(Object value)
  {
    if (isAutoAcknowledgeWriteComplete())
      sendAcknowledge(getAutoAcknowledgeWriteCompleteItem(), value);
  }

  public void sendAcknowledge(String item, Object value)
  {
    // The name is resolved through the items collection; the overload below drops the request when
    // that gives no item.
    sendAcknowledge(getItems().getItem(item), value);
  }

  /**
   * Writes the value to the item later on the event dispatch thread.
   */

  public void sendAcknowledge(LiveDataItem item, Object value)
  {
    // A null item or null value is skipped without any error.
    if ((item != null) && (value != null))
      SwingUtilities.invokeLater(new AutoAcknowledge(item, value));
  }

  /**
   * Reads the group's items that the event lacks and adds their data to the event.
   */

  public void performFullGroupDataChange(FTLDGroupDataEvent value) throws FTException
  {
    FTLDItem[] items;
    FTLDItem[] missing;
    TagData[] datas;
    Vector v;

    // Example: items A, B and C with an event carrying only A gives a missing list of B and C,
    // which is read synchronously with maxAge 1 and added to the event.
    items = toFTLDItems(getItems().getItems());
    v = new Vector();

    for (int i = 0; i < items.length; i++)
    {
      if (!value.hasData(items[i]))
        v.add(items[i]);
    }

    if (!v.isEmpty())
    {
      missing = (FTLDItem[]) com.lorvetro.core.utility.Utility.toArray(FTLDItem.class, v);
      datas = getFTLDGroup().syncRead(1, missing);

      // If the read returns a different count, nothing is added, because data could not be matched
      // to items by position.
      if ((datas == null) || (missing == null) || (datas.length != missing.length))
        return;

      for (int i = 0; i < missing.length; i++)
        value.addData(missing[i], datas[i]);
    }
  }

  /**
   * Inner class bound to this group, holding one item and value for a deferred write.
   */
  class AutoAcknowledge implements Runnable
  {
    LiveDataItem     item;
    Object value;

    AutoAcknowledge(LiveDataItem item, Object value)
    {
      this.item = item;
      this.value = value;
    }

    public void run()
    {
      try
      {
        LiveDataGroup.this.syncWrite(item, value);
      }
      catch (Throwable e)
      {
        // Every Throwable is logged rather than passed on, so a failed acknowledgement cannot
        // disturb the event thread.
        EventLog.logException(e, this, "AutoAcknowledge(" + item.getName() + ", " + value + ")");
      }
    }
  }
}
