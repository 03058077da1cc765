/*
 * Maps Label client objects to DLabel data read through the object-retrieval proxy. Labels are
 * named in the form design~revision~guid, and getLabelByName splits such a name into a
 * three-condition filter query. New labels get a fresh key and a generated GUID before they are
 * cached. Saving goes through the label-handling proxy, whose returned data replaces the label's
 * own. Deletion always logs an error and throws.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DLabel;
import com.lorvetro.shopflow.common.utility.GUID;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class LabelManager extends ObjectManager {
  protected LabelManager(ServerImpl server, ClientCache cache) {
    super(server, cache);
  }

  protected LabelManager(ServerImpl server) {
    super(server, server.getSiteCache().getLabelCache());
  }

  /**
   * Wraps DLabel data in a new Label. Unlike createLabel, this method does not add the result to
   * the cache. Null yields null, and any other type throws.
   */
  protected Keyed createObject(Object data) {
    if (data instanceof DLabel) {
      Label label = ManagerSupport.createLabel((DLabel) data, getServer());
      return label;
    }
    if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    }
    return null;
  }

  /**
   * Copies newObj's data into oldObj so existing references see the refreshed state. If either
   * object is not a Label, the mismatch is only logged.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    if (!(oldObj instanceof Label) || !(newObj instanceof Label)) {
      Exception e = new IllegalArgumentException(
          oldObj.getClass().getName() + " or " + newObj.getClass().getName() + " is not instance of Label.");
      EventLog.logException(e, this, "updateObject((Keyed " + oldObj + ", Keyed" + newObj + ")");
    } else {
      DLabel data = (DLabel) ManagerSupport.getData((Label) newObj);
      ManagerSupport.setData((Label) oldObj, data);
    }
  }

  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    try {
      DLabel data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getLabelByKey(key, null);
      return createObject(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Names are resolved through getLabelByName, so the same design~revision~guid rules apply. Any
   * MESException it throws is logged again here and converted.
   */
  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    try {
      return getLabelByName(name);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(ex);
    }
  }

  /**
   * An empty or null key list returns an empty Vector without a server call. Otherwise the keys
   * become a search-by condition (codes 2 and 2) on a new label filter.
   */
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    if (keys == null || keys.isEmpty()) {
      return new Vector();
    }
    Filter filter = new LabelFilter(getServer());
    filter.addSearchBy((short) 2, (short) 2, keys);
    return retrieveObjectsFromDB(filter);
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      // A null filter passes this check. Any filter whose object type is not 103 is rejected and
      // reported as an MESException.
      if (filter != null && filter.getObjectType() != 103) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }
      DLabel data[] = getServer().getProxyFactory().getObjectRetrieval2Proxy()
          .getLabels(FilterSupport.getData(filter), null);
      return createObjects(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  /**
   * Builds an unsaved Label whose data gets a key from getNextNewKey plus the given design name,
   * revision and content. If GUID generation fails, the failure is only logged and the label has
   * no GUID. In either case the label is cached and returned.
   */
  public Label createLabel(String labelDesignName, String labelDesignRevision, byte labelData[]) {
    Label label = ManagerSupport.createLabel(null, getServer());

    DLabel dlabel = (DLabel) ManagerSupport.getData(label);
    dlabel.setKey(getNextNewKey());
    dlabel.setLabelDesignName(labelDesignName);
    dlabel.setLabelDesignRevision(labelDesignRevision);
    dlabel.setLabelData(labelData);

    try {
      GUID guidHelper = new com.lorvetro.shopflow.common.utility.GUID();
      String guidString = guidHelper.toString();
      dlabel.setGuid(guidString);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "createLabel(...)" + " generate GUID for new Label");
    }
    String name = dlabel.getName();
    addObjectToCache(label);
    return label;
  }

  /**
   * Sends the label data to the label-handling proxy and replaces the Label's data with the
   * returned copy, so server-assigned values such as the key reach the caller. The new key is
   * returned. A non-Label object fails the cast and is reported as an MESException.
   */
  public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
    try {
      DLabel dLabel = (DLabel) ManagerSupport.getData((Label) obj);
      dLabel = getServer().getProxyFactory().getLabelHandlingProxy().save(dLabel, toTimestamp(trxTime), comment,
          (short) 2,
          getCurrentTrxInfo(accessPrivilege));
      // Update Object with results from server
      ManagerSupport.setData((Label) obj, dLabel);
      return dLabel.getKey();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * Finds the labels linked to another object by matching both that object's type string and its
   * key, then runs the filter directly.
   */
  public Vector getLabelsByObject(Keyed keyedObject) throws MESException {
    long key = keyedObject.getKey();
    String type = keyedObject.getTypeString();
    LabelFilter f = new LabelFilter(getServer());
    f.forObjectTypeEqualTo(type);
    f.forObjectKeyEqualTo(key);
    return f.exec();
  }

  /**
   * Parses a name of the form design~revision~guid and searches for the matching label. A null or
   * empty name returns null without any lookup.
   */
  public Label getLabelByName(String name) throws MESException {
    try {
      if (name == null || name.length() == 0) {
        return null;
      }

      // Extract the name-parts
      char chars[] = name.toCharArray();
      int pos[] = new int[2];
      int j = 0;
      // Records the positions of the two '~' separators. A third '~' indexes past the two-slot
      // array; that error is caught and rethrown as a readable message. Fewer than two separators
      // fail after the loop.
      for (int i = 0; i < chars.length; i++) {
        try {
          if (chars[i] == '~') {
            pos[j++] = i;
          }
        } catch (ArrayIndexOutOfBoundsException e) {
          throw new Exception("Name contains more than two '~' symbols " + "which is not allowed.");
        }
      }
      if (j < 2) {
        throw new Exception("Name contains less than two '~' symbols " + "which is not allowed.");
      }

      // For "DES~A~g1" the separators sit at 3 and 5, giving design "DES", revision "A" and GUID
      // "g1". Empty parts are possible: "~~x" yields an empty name and revision with GUID "x".
      String labelDesignName = name.substring(0, pos[0]);
      String labelDesignrev = name.substring(pos[0] + 1, pos[1]);
      String guid = name.substring(pos[1] + 1);
      // Search for Label; the first match is returned
      LabelFilter filter = new LabelFilter(getServer());
      filter.forLabelDesignNameEqualTo(labelDesignName);
      filter.forLabelDesignRevisionEqualTo(labelDesignrev);
      filter.forGuidEqualTo(guid);
      // getObjects may return several matches. Only the first is used, and no match gives null.
      List objs = getObjects(filter);
      return objs.size() == 0 ? null : (Label) objs.get(0);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getLabelByName(" + name + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Deletion is never allowed: the attempt is logged and raised as an MESException.
   */
  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
    Exception ex = new Exception("Label objects are generated by the server " + "and could not be deleted manually.");
    EventLog.logException(ex, this, "deleteFromDB" + "(" + obj.getName() + ")");
    throw toMESException(ex, obj);
  }
}
