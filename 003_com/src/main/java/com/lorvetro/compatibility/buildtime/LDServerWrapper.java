/*
 * Wraps one LiveData instance and adds servers (areas), groups and items to it, tagging each item
 * added with NATIVE_TYPE. The constructor registers the wrapper as both server and group listener,
 * so LiveData callbacks arrive at the handlers at the end of the class. The expected order is: set
 * credentials, add areas, then groups, then items, then startLiveData, and finally stopLiveData.
 * Stopping removes both listeners and sets liveData to null, after which the null checks make
 * addLiveDataArea return null, addGroup throw and startLiveData do nothing.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.livedata.FTException;
import com.lorvetro.livedata.FTLDGroup;
import com.lorvetro.livedata.FTLDGroupCancelEvent;
import com.lorvetro.livedata.FTLDGroupDataEvent;
import com.lorvetro.livedata.FTLDGroupListener;
import com.lorvetro.livedata.FTLDGroupWriteEvent;
import com.lorvetro.livedata.FTLDServer;
import com.lorvetro.livedata.FTLDServerListener;
import com.lorvetro.livedata.FTLDShutdownEvent;
import com.lorvetro.livedata.FTSecurityContext;
import com.lorvetro.livedata.LiveData;
import com.lorvetro.livedata.LiveDataGroup;
import com.lorvetro.livedata.LiveDataGroups;
import com.lorvetro.livedata.LiveDataItem;
import com.lorvetro.livedata.LiveDataItems;
import com.lorvetro.livedata.LiveDataServer;

import java.util.Vector;

/*******************************************************************************
 * <p>
 * LDServerWrapper manages a LiveData instance and adds its items with the
 * "native" data type.
 *
 ******************************************************************************/
public class LDServerWrapper implements FTLDServerListener, FTLDGroupListener {

  /**
   * Type string set on every item created by either addItemsToGroup overload.
   */
  public static final String NATIVE_TYPE = "NATIVE";

  private LiveData liveData = new LiveData();

  /**
   * Set to true only after liveData.start() returns without throwing, and it keeps startLiveData
   * from starting the instance twice.
   */
  private boolean liveDataStarted;

  public LDServerWrapper() {
    // Both listener types must be registered here, because stopLiveData removes exactly these two.
    liveData.addEventListener(FTLDServerListener.class, this);
    liveData.addEventListener(FTLDGroupListener.class, this);
  }

  public FTSecurityContext getFTSecurityContext() throws Exception {
    return liveData.getFTSecurityContext();
  }

  public void setUserNameAndPassword(String userName, String password) {
    liveData.setUserName(userName);
    liveData.setPassword(password);
  }

  public String[] getUserNameAndPwd() {
    // Returns a new array each call, with index 0 holding the user name and index 1 the password.
    String[] pair = new String[2];
    pair[0] = liveData.getUserName();
    pair[1] = liveData.getPassword();
    return pair;
  }

  public boolean isLiveDataStarted() {
    return liveDataStarted;
  }

  public LiveDataServer getLDArea(String areaPath) {
    return liveData.getServer(areaPath);
  }

  /**
   * Get-or-create: an existing server for the path is returned as is, so calling twice with the
   * same path does not add a second area.
   */
  public LiveDataServer addLiveDataArea(String serverPath) throws Exception {
    if (liveData == null)
      return null;
    LiveDataServer ldServer = getLDArea(serverPath);
    if (ldServer == null) {
      ldServer = liveData.addServer(serverPath);
    }
    return ldServer;
  }

  /**
   * Get-or-create: updateRate and state are applied only when the group is newly added, and an
   * existing group is returned unchanged.
   */
  public LiveDataGroup addGroup(String liveDataAreaPath, String groupName, int updateRate, boolean state)
      throws Exception {
    if (liveData == null)
      throw new Exception("LiveData has not been configured");
    LiveDataGroup theLiveDataGroup = null;
    try {
      LiveDataServer lServer = liveData.getServer(liveDataAreaPath);

      LiveDataGroups lDataGroups = lServer.getGroups();
      theLiveDataGroup = lDataGroups.getGroup(groupName);
      if (theLiveDataGroup == null) {
        theLiveDataGroup = lDataGroups.addGroup(groupName);
        theLiveDataGroup.setUpdateRate(updateRate);
        theLiveDataGroup.setActive(state);
      }
    } catch (Exception any) {
      any.printStackTrace();
    }
    return theLiveDataGroup;
  }

  /**
   * Same lookup as addGroup but never creates, and it returns null on any failure.
   */
  public LiveDataGroup getGroup(String liveDataAreaPath, String groupName) {
    LiveDataGroup theLiveDataGroup = null;
    try {
      LiveDataServer lServer = liveData.getServer(liveDataAreaPath);

      LiveDataGroups lDataGroups = lServer.getGroups();
      theLiveDataGroup = lDataGroups.getGroup(groupName);
    } catch (Exception any) {
      any.printStackTrace();
    }
    return theLiveDataGroup;
  }

  public void removeAllItemsFromGroup(LiveDataGroup theLiveDataGroup) {
    LiveDataItems lDataItems = theLiveDataGroup.getItems();
    // The item array is taken once, before any removal, and a failed removal is printed and
    // skipped so the remaining items are still removed.
    LiveDataItem[] theItems = lDataItems.getItems();
    for (int ii = 0; ii < theItems.length; ii++) {
      try {
        lDataItems.removeItem(theItems[ii]);
      } catch (Exception any) {
        any.printStackTrace();
      }
    }

  }

  /**
   * Note: Items which are already in the group are not added again.
   * 
   * @param theLiveDataGroup
   * @param itemNames
   */
  public void addItemsToGroup(LiveDataGroup theLiveDataGroup, Vector<String> itemNames) {
    LiveDataItems lDataItems = theLiveDataGroup.getItems();
    // Existing names are read once before the loop, so a name repeated in itemNames that is not
    // yet in the group reaches addItem each time it appears.
    LiveDataItem[] theItems = lDataItems.getItems();

    for (int ii = 0; ii < itemNames.size(); ii++) {
      if (!isItemExisting(theItems, itemNames.get(ii))) {
        try {
          LiveDataItem aLiveDataItem = lDataItems.addItem(itemNames.get(ii));
          // New items are made active and native, and a failure on one name is printed and the
          // loop goes on with the next.
          aLiveDataItem.setActive(true);
          aLiveDataItem.setType(NATIVE_TYPE);
        } catch (Exception any) {
          any.printStackTrace();
        }
      }
    }

  }

  /**
   * Same as the Vector overload, but each element's toString() is used as the item name and the
   * caller chooses the active flag.
   */
  public void addItemsToGroup(LiveDataGroup theLiveDataGroup, Object[] itemNames, boolean active) {
    LiveDataItems lDataItems = theLiveDataGroup.getItems();
    LiveDataItem[] theItems = lDataItems.getItems();

    for (int ii = 0; ii < itemNames.length; ii++) {
      if (!isItemExisting(theItems, itemNames[ii].toString())) {
        try {
          LiveDataItem aLiveDataItem = lDataItems.addItem(itemNames[ii].toString());
          aLiveDataItem.setActive(active);
          aLiveDataItem.setType(NATIVE_TYPE);
        } catch (Exception any) {
          any.printStackTrace();
        }
      }
    }

  }

  /**
   * Linear scan with exact, case-sensitive equality; for example "Tank1" does not match an item
   * named "tank1". itemName must not be null.
   */
  private boolean isItemExisting(LiveDataItem[] items, String itemName) {
    boolean found = false;
    for (int ii = 0; ii < items.length; ii++) {
      if (itemName.equals(items[ii].getName())) {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * Maps an event source to its LiveData group, and is used by dataChange.
   */
  private LiveDataGroup getGroup(FTLDGroup target) throws FTException {
    return liveData.getGroup(target);
  }

  private LiveDataServer getServer(FTLDServer target) throws FTException {
    return liveData.getServer(target);
  }

  /**************************************************************************
   * Start the live data objects
   **************************************************************************/
  public void startLiveData() {
    try {
      // If start() throws, the flag stays false, so a later call tries again, and the exception is
      // logged under "start_".
      if (liveData != null && !liveDataStarted) {
        liveData.start();
        liveDataStarted = true;
      }
    } catch (Exception x) {
      EventLog.logException(x, this, "start_");
    }
  }

  /**************************************************************************
   * Stop the live data objects and release the event listeners
   **************************************************************************/
  public void stopLiveData() {
    try {
      if (liveData != null) {
        // Listeners are removed before stop(), and nulling liveData afterwards means this wrapper
        // cannot be started again.
        liveData.removeEventListener(FTLDServerListener.class, this);
        liveData.removeEventListener(FTLDGroupListener.class, this);
        liveData.stop();
        liveData = null;
      }
    } catch (Exception x) {
      EventLog.logException(x, this, "stop_");
    }
  }

  /**************************************************************************
   * Implementation of FTLDServerListener interface
   **************************************************************************/
  @Override
  public void shutdownRequest(FTLDShutdownEvent event) {
    try {

      // Resolves the server from the event source and discards the result, and a failed cast or
      // lookup is logged.
      getServer((FTLDServer) event.getSource());

    } catch (Exception exc) {
      EventLog.logException(exc, this, "shutdownRequest");
    }
  }

  /**************************************************************************
   * Implementation of FTLDGroupListener interface
   **************************************************************************/
  @Override
  public void cancelComplete(FTLDGroupCancelEvent event) { // Not Implemented
  }

  @Override
  public void dataChange(FTLDGroupDataEvent event) {

    try {
      // Resolves the group and reads the event data, discarding both, and failures are printed
      // only.
      getGroup((FTLDGroup) event.getSource());
      event.getData();

    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  @Override
  public void readComplete(FTLDGroupDataEvent event) { // Not Implemented
  }

  // The server has told the client that a write operation has completed
  @Override
  public void writeComplete(FTLDGroupWriteEvent event) {
  }
}
