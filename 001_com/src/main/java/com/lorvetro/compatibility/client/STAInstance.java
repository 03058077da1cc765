/*
 * Wraps a DSTAInstance data object and exposes its named items, whose names, data types and object
 * types come from an STADefinition, as readable and writable values. The items live in an inner
 * InnerListSupport subclass that is rebuilt from the data object whenever that object is replaced
 * or deserialized, and copied back into it by getInnerData before saving or serializing. Reads of
 * items with data type 8 turn stored keys into objects through the server's managers, while writes
 * go through setValue_, fire a property change and pass the change mark on to the owning
 * ObjectStateHistory when one is loaded.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstanceItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class STAInstance extends Keyed implements Serializable {
    /**
     * Lazily filled by getSTADefinition from the data's FSM key when the instance was built from
     * existing data rather than from a definition.
     */
    private STADefinition staDefinition = null;
    private DSTAInstance dSTAInstance;
    /**
     * Transient, so readObject must rebuild it from the deserialized data object.
     */
    private transient STAInstanceItemSupport itemSupport;
    /**
     * Transient, so after deserialization it is null and getObjectStateHistory fetches it again by
     * the data's owner key.
     */
    private transient ObjectStateHistory parent = null;

    /**
     * The definition must be stored before initSTAInstance runs, because item creation looks up
     * definition items through getSTADefinition, which returns this field.
     */
    protected STAInstance(STADefinition staDefinition)  {
        this(new DSTAInstance(), staDefinition.getServer());
        markNew();
        this.staDefinition = staDefinition;
        initSTAInstance();
    }

    /**
     * Leaves staDefinition null; it is resolved on first use from the data's FSM key.
     */
    protected STAInstance(DSTAInstance dSTAInstance, Server server) {
        super(dSTAInstance, server);
        this.dSTAInstance = dSTAInstance;
        initialize(dSTAInstance);
    }

    /**
     * With the parent supplied up front, markChanged and delete notify it without a server lookup.
     */
    protected STAInstance(DSTAInstance dSTAInstance, ObjectStateHistory parent) {
        super(dSTAInstance, parent.getServer());
        this.dSTAInstance = dSTAInstance;
        this.parent = parent;
        initialize(dSTAInstance);
    }


    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
        // The transient item support is null after the default read, so it is rebuilt here from
        // the restored data object.
        initialize(dSTAInstance);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Copies the current item objects into dSTAInstance first, since itemSupport is transient
        // and its state would otherwise not be written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }


    public synchronized void delete( ) {
        // loads the owning history so that it can be notified below
        getObjectStateHistory();

        markDeleted();

        // The parent is non-null here only if it was supplied or the lookup above succeeded; a
        // failed lookup skips the notification.
        if (parent != null)
            parent.markChanged();
    }


    public String getClassType() {
        return "STAInstance";
    }

    /**
     * Refreshes the base data and then replaces the data object's item array with one built from
     * the item objects, so the returned object reflects unsaved item edits.
     */
    protected synchronized Object getInnerData() {
        super.getInnerData();
        dSTAInstance.setSTAInstanceItems((DSTAInstanceItem[]) itemSupport.getInnerData());
        return dSTAInstance;
    }


    protected synchronized void setInnerData(DSTAInstance input) {
        super.setInnerData(input);

        // The old support is released only when there was old data; if input is null, no new
        // support is created.
        if (dSTAInstance != null) {
            itemSupport.cleanup();
            itemSupport = null;
        }

        dSTAInstance = input;
        if (dSTAInstance != null) initialize(dSTAInstance);
    }

    private void initialize(DSTAInstance dSTAInstance) {
        itemSupport = new STAInstanceItemSupport(this, dSTAInstance.getSTAInstanceItems());
    }

    /**
     * Sets the definition and model keys, then creates one item for each definition item name, so
     * a new instance starts with the full item layout.
     */
    private void initSTAInstance()  {
        dSTAInstance.setSTADefinitionKey(staDefinition.getKey());
        dSTAInstance.setFSMKey(staDefinition.getOwner().getKey());
        DSTADefinition sdi = ManagerSupport.getData(staDefinition);
        if (sdi != null) {
            DSTADefinitionItem[] items = sdi.getSTADefinitionItems();
            DSTAInstanceItem dii[] = new DSTAInstanceItem[items.length];

            for (int i = 0; i < items.length; i++) {
                DSTADefinitionItem item = items[i];
                getInstanceItem(item.getName(), true);
            }

        }
    }

      /**
       * Unsaved instances (key zero or below) are equal only to themselves; saved ones compare by
       * key, so two separate objects both with key 42 are equal.
       */
      public synchronized boolean equals(Object object) {
        boolean isEqual = false;

        if (object instanceof STAInstance) {
          if (this.getKey() <= 0)
            isEqual = (this == (STAInstance) object);
          else
            isEqual = (this.getKey() == ( (STAInstance) object).getKey());
        }
        return isEqual;
      }

      public synchronized Time getLastModifiedTime() {
        return toTime(dSTAInstance.getLastModifiedTime());
      }

      /**
       * Returns the STADefinition associated with the STAInstance object. If the
       * STADefinition is null then the associated FlexibleStateModel for the
       * STAInstance is retrieved and the STADefinition is retrieved from FlexibleStateModel
       * obj
       * @return null or STADefinition obj
       */
      public STADefinition getSTADefinition() {
        try {
          // The lookup runs only for a positive FSM key; on failure the exception is logged, the
          // field stays null and the lookup is tried again on the next call.
          if ( (this.staDefinition == null) && (this.dSTAInstance != null) && (this.dSTAInstance.getFSMKey() > 0) ) {
            FlexibleStateModel fsm = (FlexibleStateModel)getServerImpl().getFlexibleStateModelManager().getObject(this.dSTAInstance.getFSMKey());
            this.staDefinition = fsm.getSTADefinition();
          }
        } catch (Exception e) {
          EventLog.dispatchException(e, this, "getSTADefinition()");
        }
        return this.staDefinition;
      }

      protected void setSTADefinition(STADefinition staDef) {
        this.staDefinition = staDef;
      }

      /**
       * Values come back in the order of the raw item array, each resolved through getValue, so
       * data type 8 items yield objects rather than keys; any failure makes the whole result null.
       */
      public synchronized Object[] getAllValues() {
        Object [] reVal = null;
        try {
          DSTAInstanceItem [] items = dSTAInstance.getSTAInstanceItems();
          if (items != null) {
            reVal = new Object[items.length];
            for (int i=0;i<items.length;i++)
              reVal[i] = getValue(items[i].getName());
          }
        } catch (Exception e) {
          reVal = null;
        }


        return reVal;
      }
      /**
       * Returns the first matching position in the raw item array, or -1 when the name is absent
       * or there is no array.
       */
      protected synchronized int getIndex(String name) {

        DSTAInstanceItem[] items = dSTAInstance.getSTAInstanceItems();
        if (items != null) {
          for (int i=0;i<items.length;i++) {
            if (items[i].getName().equals(name))
              return i;
          }
          return -1;
        } else {
          return -1;
        }
      }

      /**
       * Returns null, not an empty array, when the data holds no item array.
       */
      public String[] getNames() {

        DSTAInstanceItem[] items = dSTAInstance.getSTAInstanceItems();
        String[] reVal = null;
        if (items != null) {
          reVal = new String[items.length];
          for (int i=0;i<items.length;i++) reVal[i] = items[i].getName();
        }

        return reVal;
      }

    private List getDefinitionItems() {
        STADefinition o = getSTADefinition();
        return o != null ? o.getSTADefinitionItems() : null;
    }

    private STADefinitionItem getDefinitionItem(String name) {
        STADefinition o = getSTADefinition();
        return o != null ? (STADefinitionItem) o.getSTADefinitionItem(name) : null;
    }

    /**
     * With create set, a missing item is added only if the definition has an item of that name;
     * otherwise null is returned.
     */
    private STAInstanceItem getInstanceItem(String name, boolean create) {
        STAInstanceItem i = (STAInstanceItem) itemSupport.getObject(name);

        if (i == null && create) {
            i = (STAInstanceItem) itemSupport.addItem(getDefinitionItem(name));
        }

        return i;
    }

      /**
       * On a lookup failure the exception is logged and null is returned, and the lookup is tried
       * again on the next call.
       */
      public synchronized ObjectStateHistory getObjectStateHistory() {
        if (parent == null) {
          try {
            parent = (ObjectStateHistory) getServerImpl().getObjectStateHistoryManager().getObjectStateHistoryByKey(dSTAInstance.getOwnerKey());
          } catch (MESException ex) {
            EventLog.logException(ex, this, "getObjectStateHistory()");
          }
        }
        return (ObjectStateHistory) parent;
      }

      /**
       * Null when the definition has no item of this name or no definition is found.
       */
      public synchronized Class getSubType(String name) {
        STADefinitionItem sdi = getDefinitionItem(name);
        return sdi != null ? AbstractClient.getClientClass(sdi.getObjectType()) : null;
      }

      protected synchronized Object fetchSpecial(String name, short objectType, long key, boolean fully) throws MESException {
        // Object type 144 is fetched as an object state history; types 64 and 168 are fetched
        // through an AT manager; any other type, or a definition with no manager, yields null.
        if (objectType == 144) return getServerImpl().getObjectStateHistoryManager().getObjectStateHistoryByKey(key);

        if (objectType == 64 || objectType == 168) {

            UTDefinition atdef = getDefinitionItem(name).getObjectDefinition();

            // The manager is chosen per object definition; without one the method falls through to
            // null.
            ATManager mgr = atdef != null ? getServerImpl().getATManager(atdef) : null;

            if (mgr != null) return getATRow(mgr, key, fully);
        }

        return null; // invalid
      }

      /**
       * Returns the FlexibleStateModel object associated with the fsmKey or null if cannot find
       * object with the fsmKey
       * @param fsmKey long
       * @return FlexibleStateModel obj or null
       */
      protected synchronized FlexibleStateModel fetchFSM(long fsmKey) {
        try {
          return (FlexibleStateModel)getServerImpl().getFlexibleStateModelManager().getObject(fsmKey);
        } catch (Exception x) {
          EventLog.dispatchException(x, this, "fetchFSM(" + fsmKey + ")");
        }
        return null;
      }

      /**
       * UTRow and ParentUTRow objects are fetched with the STA definition as owner; other types
       * get no owner. Any failure is logged and yields null.
       */
      protected Object fetchObject(STAInstanceItem ii, String name, long key) {
        try {
          Class sub = null;

          if (ii != null) sub = AbstractClient.getClientClass(ii.getObjectType());
          Keyed owner = null;
          if (sub == UTRow.class || sub == ParentUTRow.class) {
            owner = getSTADefinition();
          }
          return _getObject(sub, key, owner);
        } catch (Exception x) {
          EventLog.dispatchException(x, this, "fetchObject(" + name + ", " + key + ")");
        }

        return null;
      }

      public Object getValue(String name) throws MESException {
        return getValue(name, true);
      }


      /**
       * Items are looked up without being created, so an unknown name yields null. Only data type
       * 8 values are resolved: a Long gives one object, a List gives a new list in the same order,
       * and every element of that list must be a Long. For example, object type 144 with value [5,
       * 7] returns two histories fetched by keys 5 and 7. Other shapes and data types return the
       * raw value.
       */
      protected synchronized Object getValue(String name, boolean fully) throws MESException {
        STAInstanceItem ii = getInstanceItem(name, false);

        if (ii != null && ii.getDataType() == 8) {
            Object value = ii.getValue();
            short type = ii.getObjectType();

            // Types 144, 64 and 168 are special and are resolved by fetchSpecial.
            boolean special = (type == 144
                    || type == 64 || type == 168);

            if (value instanceof Long) {
                long key = ((Long) value).longValue();

                if (special)
                    return fetchSpecial(name, type, key, fully);
                else
                    return fetchObject(ii, name, key);
            } else if (value instanceof List) {
                List lst = (List) value;
                List reVal = new ArrayList(lst.size());

                for (int i = 0; i < lst.size(); i++) {
                    long key = ((Long) lst.get(i)).longValue();

                    if (special)
                        reVal.add(fetchSpecial(name, type, key, fully));
                    else
                        reVal.add(fetchObject(ii, name, key));
                }
                return reVal;
            }
        }

        return ii != null ? ii.getValue() : null;
      }

        protected synchronized void markChanged() {
            super.markChanged();
            // The parent is told only if it is already loaded; this does not trigger a lookup.
            if (parent != null) parent.markChanged();
        }

      /**
       * Turns an MESException into its Response; on success an empty Response is returned. An
       * unknown name throws IllegalArgumentException, which this method does not catch.
       */
      public Response setValue(String name, Object value) {
        Response r = new Response();
        try {
          setValue_(name, value);
        } catch (MESException de) {
          r = de.getResponse();
        }
        return r;
      }

      public synchronized void setValue_(String name, Object value) throws MESException {
        // Creates the item when the definition knows the name, so values can be set on items not
        // yet present.
        STAInstanceItem ii = getInstanceItem(name, true);

        if (ii == null) throw new IllegalArgumentException("No such item name : " + name);

        try {
          Object oldValue = ii.getValue();
          ii.setValue(value);
          // The new value is read back from the item, so the event carries the value as the item
          // stored it.
          firePropertyChange(ii.toString(), oldValue, ii.getValue());
        } catch (IllegalArgumentException e) {
          throw ErrorHandling.createMESException(this, e);
        } catch (Exception e) {
          throw ErrorHandling.createMESException(this, e);
        }
      }

      /**
       * Converts between STAInstanceItem objects and their DSTAInstanceItem data, keeping the item
       * list in line with the definition.
       */
      class STAInstanceItemSupport extends com.lorvetro.compatibility.client.InnerListSupport {
        STAInstanceItemSupport(AbstractClient owner, DSTAInstanceItem[] dii) {
          super(owner, dii);
        }

        protected Class getInnerType() { return DSTAInstanceItem.class; }

        protected Object toInnerData(Object sai) {
          return ( (STAInstanceItem) sai).getInnerData();
        }

        protected Object fromInnerData(Object inner) {
          return new STAInstanceItem((Keyed) owner, (DSTAInstanceItem) inner);
        }

        /**
         * A null definition item adds nothing and returns null.
         */
        protected STAInstanceItem addItem(STADefinitionItem sdi) {
            return sdi != null ? addItem(sdi.getName(), sdi.getDataType(), sdi.getObjectType(), sdi.isListSupport()) : null;
        }

        /**
         * Before listing, adds items the definition has but the list lacks. When the list does not
         * exist yet, all definition items are added. Otherwise names are checked only when the
         * sizes differ; for example, with three definition items and two objects, the missing one
         * is added.
         */
        protected List getAllObjects() {
            List lst = getDefinitionItems();
            STADefinitionItem sdi = null;

            if (lst != null) {
                if (objects == null) {
                    // all
                    ListIterator ite = lst.listIterator();
                    while (ite.hasNext()) {
                        sdi = (STADefinitionItem) ite.next();
                        addItem(sdi);
                    }
                }
                else {
                    // When sizes are equal no names are checked, so a list with the same count but
                    // other names is left as it is.
                    if (lst.size() != objects.size()) {
                        ListIterator ite = lst.listIterator();
                        while (ite.hasNext()) {
                            sdi = (STADefinitionItem) ite.next();
                            STAInstanceItem ii = (STAInstanceItem) getObject(sdi.getName());
                            if (ii == null) addItem(sdi);
                        }
                    }
                }
            }

            return super.getAllObjects();
        }

        private STAInstanceItem addItem(String name, short dataType, short objectType, boolean list) {
            STAInstanceItem i = new STAInstanceItem((Keyed) owner, name, dataType, objectType, list);
            addObject(i);
            return i;
        }

        /**
         * A new item whose value is still null stays marked, so an unset new item is not treated
         * as saved. An exception while reading the value counts as null.
         */
        protected void markUnchanged() {
            if (objects != null) {
                ListIterator ite = objects.listIterator();
                while (ite.hasNext()) {
                    STAInstanceItem ii = (STAInstanceItem) ite.next();
                    Object v = null;

                    try {
                        v = ii.getValue();
                    } catch (Exception ignore) {} // DO NOTHING

                    if (!ii.isNew() || v != null) ii.markUnchanged();
                }
            }
        }
      }
}
