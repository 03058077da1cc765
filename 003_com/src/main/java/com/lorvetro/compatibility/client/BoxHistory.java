/*
 * Ties one step-history record of a tracked object to its Box. The Box is fetched lazily from the
 * server's box manager on first use and cached in mBox, and both getBox and getName go through
 * fetchBox.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class BoxHistory extends TrackedObjectHistory
                                  implements IBoundObject
{
  private Box mBox = null;

  protected BoxHistory(DTrackedObjectStepHistory aHistory,
                       com.lorvetro.compatibility.client.Server aServer) {
    super(aHistory, aServer);
  }

  private void readObject(ObjectInputStream aInputStream)
      throws ClassNotFoundException, IOException
  {
      aInputStream.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream aOutputStream)
      throws IOException
  {
      // Load the inner data before the default serialization writes the fields.
      getInnerData();
      aOutputStream.defaultWriteObject();
  }

  public synchronized Box getBox() {
      fetchBox();
      return mBox;
  }

  @Override
  public String getName() {
      fetchBox();
      return mBox.getName();
  }

  /**
   * Fetches only while mBox is null, the key is positive and a server implementation exists, so
   * later calls reuse the cached Box. Historical records are looked up through a historical
   * BoxFilter on key and site number, taking the first match; current records are fetched by key
   * alone. Any exception, including get(0) on an empty list, is logged and leaves mBox null.
   */
  private void fetchBox() {
      long boxKey = getTrackedObjectKey();
      try {
          if ((mBox == null) && (boxKey > 0) && (getServerImpl() != null)) {
              if (isHistorical()) {
                  BoxFilter filter = new BoxFilter(getServer());
                  filter.setHistorical(true);
                  filter.forBoxKeyEqualTo(boxKey);
                  filter.forSiteNumberEqualTo(getSiteNumber());
                  List boxList = getServerImpl().getBoxManager().getObjects(filter);
                  if (boxList != null) {
                      mBox = (Box)boxList.get(0);
                  }
              } else {
                  mBox = (Box)getServerImpl().getBoxManager().getObject(boxKey);
              }
          }
      } catch (Exception e) {
          EventLog.logException(e, this, "fetchBox()");
          mBox = null;
      }
  }
}
