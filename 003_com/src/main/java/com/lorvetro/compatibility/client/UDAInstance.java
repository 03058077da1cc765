/*
 * Keeps the user-defined attribute values of one owning client object and converts them between
 * the string form held in a DUDAInstance and typed Java values. The constructor, and readObject
 * after deserialization, wrap the data object's item array in a UDAInstanceItemSupport list of
 * UDAInstanceItem wrappers, and writeObject copies those items back before serializing. Reads look
 * up an item by column, convert its stored strings by type code and resolve type-8 object keys
 * through the owner or fetchSpecial. Writes check the value, store it as strings, update the
 * modification flags and fire a prefixed property change on the owner. The definition that lists
 * the allowed columns is fetched lazily by a key chosen from the owner's class, and a saved event
 * from the owner resets every flag.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

/**
 * Registered as a status listener of its owner so the owner's save can reset the modification
 * flags held here and in each item.
 */
public class UDAInstance implements KeyedStatusListener, Serializable {

  private Keyed owner;
  private DUDAInstance dUDAInstance;
  /**
   * Rebuilt by initialize whenever the data object is set or deserialized, because transient
   * fields come back null after readObject.
   */
  private transient UDAInstanceItemSupport itemSupport;
  /**
   * Cached definition, filled on first use by getUDADefinition; being transient, it is fetched
   * again after deserialization.
   */
  transient UDADefinition udadef;

  /**
   * A null data object gives a fresh DUDAInstance flagged new (0), so a later save inserts it
   * instead of updating it; a non-null one keeps the flag it arrived with.
   */
  protected UDAInstance(Keyed owner, DUDAInstance dUDAInstance) {
    this.owner = owner;
    if (dUDAInstance != null) {
      this.dUDAInstance = dUDAInstance;
      initialize(this.dUDAInstance);
    } else {
      this.dUDAInstance = new DUDAInstance();
      initialize(this.dUDAInstance);
      markNew();
    }
    if (owner != null) {
      owner.addKeyedStatusListener(this);
    }
  }

  /**
   * Default deserialization restores owner and dUDAInstance but not the transient item support, so
   * it is rebuilt from the restored data items.
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
    initialize(dUDAInstance);
  }

  /**
   * getInnerData is called for its side effect: it copies the current item list into dUDAInstance,
   * so defaultWriteObject writes every item edit made since construction.
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws java.io.IOException {
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  /**
   * Undoes the constructor by dropping the data object, its item support and the listener
   * registration on the owner.
   */
  protected final void cleanup() {
    setInnerData(null);
    if (owner != null) {
      owner.removeKeyedStatusListener(this);
    }
  }

  @Override
  public final void objectSaved(KeyedStatusEvent event) {
    markUnchanged();
    itemSupport.markUnchanged();
  }

  @Override
  public final void objectRefreshed(KeyedStatusEvent event) {
  }

  @Override
  public final void objectDeleted(KeyedStatusEvent event) {
  }

  /**
   * The cast relies on the support's inner type being DUDAInstanceItem (see getInnerType), so the
   * support returns a DUDAInstanceItem array that replaces the data object's items.
   */
  protected DUDAInstance getInnerData() {
    dUDAInstance.setDataItems((DUDAInstanceItem[]) itemSupport.getInnerData());
    return dUDAInstance;
  }

  /**
   * Item support exists whenever a data object exists, so it is cleaned up only when there was old
   * data; passing null leaves both fields null.
   */
  private void setInnerData(DUDAInstance innerData) {
    if (dUDAInstance != null) {
      itemSupport.cleanup();
      itemSupport = null;
    }
    dUDAInstance = innerData;
    if (dUDAInstance != null) {
      initialize(dUDAInstance);
    }
  }

  private void initialize(DUDAInstance innerData) {
    itemSupport = new UDAInstanceItemSupport(owner, innerData.getDataItems());
  }

  /**
   * Failures are dispatched to EventLog and give null, which leaves udadef unset so the next
   * getUDADefinition call tries again.
   */
  private UDADefinition fetch(long key) {
    try {
      return owner._getNamedUDADefinition(key);
    } catch (Exception x) {
      EventLog.dispatchException(x, this, "fetch(" + key + ")");
    }
    return null;
  }

  /**
   * Only AT row types (ATRow, ParentATRow) need the column's definition object to load a row;
   * every other sub type is fetched by class and key alone, with a null definition. Errors are
   * logged and give null.
   */
  protected Object fetch(UDAInstanceItem item, String name, long key) {
    try {
      Class subType = getSubType(name);
      Keyed definition = null;
      if (subType == ATRow.class || subType == ParentATRow.class) {
        definition = getUDADefinition().getItem(((DUDAInstanceItem)item.getInnerData()).getName()).getDefinition();
      }
      return owner._getObject(subType, key, definition);
    } catch (Exception x) {
      EventLog.dispatchException(x, this, "fetch(" + name + ", " + key + ")");
    }
    return null;
  }

  /**
   * The instance is marked changed before the owner is notified; the name gets a prefix, so column
   * "Color" fires "nameduda_Color".
   */
  private void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    markChanged();
    owner.firePropertyChange("nameduda_" + propertyName, oldValue, newValue);
  }

  // Modification flags: 0 = new, 1 = unchanged, 2 = changed, 3 = deleted
  private boolean isNew() {
    return dUDAInstance.getModificationFlag() == 0;
  }

  private boolean isDeleted() {
    return dUDAInstance.getModificationFlag() == 3;
  }

  private void markNew() {
    dUDAInstance.setModificationFlag((short) 0);
  }

  /**
   * A new or deleted record keeps its flag, so an unsaved instance is still inserted rather than
   * updated after an edit.
   */
  private void markChanged() {
    if (!(isNew() || isDeleted())) {
      dUDAInstance.setModificationFlag((short) 2);
    }
  }

  /**
   * The null check covers the state after cleanup, when no item support exists.
   */
  public void markUnchanged() {
    dUDAInstance.setModificationFlag((short) 1);
    if (itemSupport != null) {
      itemSupport.markUnchanged();
    }
  }

  // Maps the owner's client class to the key of its UDA definition
  private long getUDADefinitionKey(Keyed owner) {
    // The instanceof tests run top down and the first match wins, so a subclass must be tested
    // before its superclass. Some classes share a key: OrderStep and ProcessStep give 114,
    // ControlRecipe and ProcessStepControlRecipe give 113, EmbeddedStep and Step give 34.
    if (owner instanceof AccessPrivilege) {
      return 98L;
    } else
    if (owner instanceof Account) {
      return 1L;
    } else
    if (owner instanceof ActivitySet) {
      return 123L;
    } else
    if (owner instanceof ActivitySetLink) {
      return 126L;
    } else
    if (owner instanceof ActivitySetStep) {
      return 124L;
    } else
    if (owner instanceof ActivitySetTransition) {
      return 125L;
    } else
    if (owner instanceof ActivitySetVariable) {
      return 127L;
    } else
    if (owner instanceof AlternateBomItem) {
      return 72L;
    } else
    if (owner instanceof AlternatePart) {
      return 194L;
    } else
    if (owner instanceof AlternatePartGroup) {
      return 195L;
    } else
    if (owner instanceof Application) {
      return 93L;
    } else
    if (owner instanceof Area) {
      return 171L;
    } else
    if (owner instanceof Batch) {
      return 105L;
    } else
    if (owner instanceof BillOfMaterials) {
      return 2L;
    } else
    if (owner instanceof BomItem) {
      // Bill of materials items use one of two definitions depending on isRuntime: 36 when true, 3
      // when false.
      return ((BomItem)owner).isRuntime() ? 36L : 3L;
    } else
    if (owner instanceof Box) {
      return 4L;
    } else
    if (owner instanceof Carrier) {
      return 5L;
    } else
    if (owner instanceof CarrierClass) {
      return 67L;
    } else
    if (owner instanceof Connection) {
      return 206L;
    } else
    if (owner instanceof ControlRecipe) {
      return 113L;
    } else
    if (owner instanceof ConsumptionPlan) {
      return 75L;
    } else
    if (owner instanceof DataDictionaryClass) {
      return 141L;
    } else
    if (owner instanceof DataDictionaryElement) {
      return 142L;
    } else
    if (owner instanceof DefectRepairEntry) {
      return 10L;
    } else
    if (owner instanceof InventoryBatch) {
      return 233L;
    } else
    if (owner instanceof EmbeddedStep) {
      return 34L;
    } else
    if (owner instanceof Equipment) {
      return 12L;
    } else
    if (owner instanceof EquipmentClass) {
      return 68L;
    } else
    if (owner instanceof Label) {
      return 103L;
    } else
    if (owner instanceof LabelDesign) {
      return 101L;
    } else
    if (owner instanceof LabelDataDefinition) {
      return 100L;
    } else
    if (owner instanceof LabelVariable) {
      return 102L;
    } else
    if (owner instanceof Location) {
      return 18L;
    } else
    if (owner instanceof Lot) {
      return 19L;
    } else
    if (owner instanceof MasterRecipe) {
      return 107L;
    } else
    if (owner instanceof NamedPath) {
      return 234L;
    } else
    if (owner instanceof NamedPathSegment) {
      return 235L;
    } else
    if (owner instanceof TemplateRecipe) {
      return 221L;
    } else
    if (owner instanceof MFC) {
      return 108L;
    } else
    if (owner instanceof RuntimeMFC) {
      return 196L;
    } else
    if (owner instanceof TemplateMFC) {
      return 220L;
    } else
    if (owner instanceof OrderStep ||
        owner instanceof ProcessStep) {
      return 114L;
    } else
    if (owner instanceof OrderStepInput ||
        owner instanceof ProcessStepConsumedSublotInfo ||
        owner instanceof PlannedConsumption) {
      return 119L;
    } else
    if (owner instanceof OrderStepOutput ||
        owner instanceof PlannedProduction) {
      return 120L;
    } else
    if (owner instanceof OrderStepRelationship) {
      return 121L;
    } else
    if (owner instanceof Pallet) {
      return 207L;
    } else
    if (owner instanceof Parameter) {
      return 70L;
    } else
    if (owner instanceof Part) {
      return 21L;
    } else
    if (owner instanceof PartClass) {
      return 69L;
    } else
    if (owner instanceof ProcessBillOfMaterials) {
      return 109L;
    } else
    if (owner instanceof Port) {
      return 214L;
    } else
    if (owner instanceof ProcessBomItem) {
      return 110L;
    } else
    if (owner instanceof ProcessStepControlRecipe) {
      return 113L;
    } else
    if (owner instanceof ProductionLine) {
      return 23L;
    } else
    if (owner instanceof ProductionPlan) {
      return 78L;
    } else
    if (owner instanceof ProductionQueue) {
      return 24L;
    } else
    if (owner instanceof ReportDataDefinition) {
      return 115L;
    } else
    if (owner instanceof ReportDesign) {
      return 117L;
    } else
    if (owner instanceof Report) {
      return 118L;
    } else
    if (owner instanceof ResourceArc) {
      return 25L;
    } else
    if (owner instanceof ResourceCondition) {
      return 26L;
    } else
    if (owner instanceof ResourceRoute) {
      return 28L;
    } else
    if (owner instanceof ResourceStep) {
      return 29L;
    } else
    if (owner instanceof Route) {
      return 30L;
    } else
    if (owner instanceof Arc) {
      return 31L;
    } else
    if (owner instanceof Operation) {
      return 32L;
    } else
    if (owner instanceof Queue) {
      return 33L;
    } else
    if (owner instanceof Step) {
      return 34L;
    } else
    if (owner instanceof Shift) {
      return 198L;
    } else
    if (owner instanceof Site) {
      return 170L;
    } else
    if (owner instanceof Station) {
      return 38L;
    } else
    if (owner instanceof StorageUnit) {
      return 208L;
    } else
    if (owner instanceof StorageUnitClass) {
      return 209L;
    } else
    if (owner instanceof StorageZone) {
      return 211L;
    } else
    if (owner instanceof Sublot) {
      return 106L;
    } else
    if (owner instanceof TestDefinition) {
      return 41L;
    } else
    if (owner instanceof TestInstance) {
      return 42L;
    } else
    if (owner instanceof TestResult) {
      return 43L;
    } else
    if (owner instanceof Unit) {
      return 47L;
    } else
    if (owner instanceof User) {
      return 48L;
    } else
    if (owner instanceof UserGroup) {
      return 49L;
    } else
    if (owner instanceof WorkCenter) {
      return 51L;
    } else
    if (owner instanceof WorkCenterClass) {
      return 166L;
    } else
    if (owner instanceof WorkFlow) {
      return 52L;
    } else
    if (owner instanceof WorkInstruction) {
      return 53L;
    } else
    if (owner instanceof Order) {
      return 54L;
    } else
    if (owner instanceof OrderItem) {
      return 55L;
    } else
    if (owner instanceof WorkSchedule) {
      return 199L;
    } else
    if (owner instanceof ProcessOrder) {
      return 111L;
    } else
    if (owner instanceof ProcessOrderItem) {
      return 112L;
    } else
    if (owner instanceof SemanticPropertySet) {
      return 130L;
    } else
    if (owner instanceof FlexibleStateModel) {
      return 128L;
    } else
    if (owner instanceof RuntimeActivitySet) { 
      return 137L;
    } else
    if (owner instanceof RuntimeActivitySetStep) { 
      return 138L;
    } else
    if (owner instanceof TaskGroup) {
      return 161L;
    } else
    if (owner instanceof StateProxy) { 
      return 231L;
    } else 
    if (owner != null) 
      throw new IllegalArgumentException("getUDADefinitionKey(" + owner.getClass().getName() + ")");
    return 0L;
  }

  /**
   * A null result is not cached, so a failed fetch is retried on every call.
   */
  public UDADefinition getUDADefinition() {
    if (udadef == null) {
      udadef = fetch(getUDADefinitionKey(owner));
    }
    return udadef;
  }

  /**
   * Gives null when the definition cannot be fetched or has no item with this column name.
   */
  private UDADefinitionItem getDefinitionItem(String column) {
    UDADefinition udadef = getUDADefinition();
    return udadef != null ? udadef.getItem(column) : null;
  }

  private List getDefinitionItems() {
    UDADefinition o = getUDADefinition();
    return o != null ? o.getItems() : null;
  }

  public String getDescription(String column) {
    UDADefinitionItem item = getDefinitionItem(column);
    return item != null ? item.getDescription() : null;
  }

  /**
   * Any items missing from the instance are first created from the definition, with their defaults
   * (see UDAInstanceItemSupport.getAllObjects).
   */
  public List getItems() {
    return itemSupport.getAllObjects();
  }

  /**
   * With create set, an absent item is built from the definition item; if the column is not in the
   * definition, addItem gets null and this also returns null.
   */
  protected UDAInstanceItem getItem(String column, boolean create) {
    UDAInstanceItem result = (UDAInstanceItem)itemSupport.getObject(column);
    if (result == null && create) { 
      result = itemSupport.addItem(getDefinitionItem(column));
    }
    return result;
  }

  /**
   * The column must exist in the definition; the item is used without a null check.
   */
  protected Keyed getDefinition(String column) {
    UDADefinitionItem item = getDefinitionItem(column);
    return item.getDefinition();
  }

  /**
   * Derived from the definition's object type code, mapped to a client class by AbstractClient;
   * null when the column is unknown.
   */
  public Class getSubType(String column) {
    UDADefinitionItem item = getDefinitionItem(column);
    return item != null ? AbstractClient.getClientClass(item.getObjectType()) : null;
  }

  /**
   * Uses the stored type code of an existing instance item, not the definition, so it is null for
   * a column whose item has not been created yet.
   */
  public Class getType(String column) {
    UDAInstanceItem item = getItem(column, false);
    return item != null ? Utility.getClass(item.getType()) : null;
  }

  /**
   * Requires the column to exist in the definition, like getDefinition.
   */
  public boolean isListSupport(String column) {
   UDADefinitionItem item = getDefinitionItem(column);
   return item.isListSupport();
  }

  /**
   * Asks the server for state histories whose key equals the given one and wraps the first match;
   * no match, or any failure (logged), gives null.
   */
  public ObjectStateHistory getObjectStateHistory(long key) {
    ObjectStateHistoryFilter filter = new ObjectStateHistoryFilter(owner.getServerImpl());
    try {
      DObjectStateHistory dObjectStateHistory[] = filter.getServer().getProxyFactory().getObjectRetrieval2Proxy().
          getObjectStateHistories(FilterSupport.getData(filter.forObjectStateHistoryKeyEqualTo(key)), null);
      if (dObjectStateHistory != null && dObjectStateHistory.length > 0) {
        return ManagerSupport.createObjectStateHistory(dObjectStateHistory[0], owner.getServerImpl());
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getObjectStateHistory()");
    }
    return null;
  }

  public Object getUDA(String column) throws MESException {
    return getUDA(column, true);
  }

  /**
   * Items of type 8 hold keys, not objects: a single Long is resolved to one object, and a List of
   * Longs to a new list of the same length and order. History and AT row sub types go through
   * fetchSpecial, where getDetails matters only for AT rows; all other types are returned as
   * converted by getValue.
   */
  protected Object getUDA(String column, boolean getDetails) throws MESException {
    UDAInstanceItem item = getItem(column, false);
    // type 8 = object reference
    if (item != null && item.getType() == 8) {
      Object value = item.getValue();
      Class type = getSubType(column);
      boolean isSpecial = type == ObjectStateHistory.class || type == ATRow.class || type == ParentATRow.class;
      if (value instanceof Long) {
        Long key = (Long)value;
        if (isSpecial) {
          return fetchSpecial(column, type, key.longValue(), getDetails);
        } else {
          return fetch(item, column, key.longValue());
        }
      } else
      if (value instanceof List) {
        List listValue = (List)value;
        // Each element is placed at index i, so result[i] corresponds to key listValue[i]; a
        // failed fetch leaves null at that index.
        List result = new ArrayList(listValue.size());
        for (int i = 0; i < listValue.size(); i++) {
          Long key = (Long)listValue.get(i);
          if (isSpecial) {
            result.add(i, fetchSpecial(column, type, key.longValue(), getDetails));
          } else {
            result.add(i, fetch(item, column, key.longValue()));
          }
        }
        return result;
      }
    }
    // Non-reference items, and reference values that are neither Long nor List, are returned as
    // stored; an absent item gives null.
    return item != null ? item.getValue() : null;
  }

  /**
   * An AT row needs an ATManager obtained from the column's definition, and only an ATDefinition
   * yields one; otherwise, and for any other type, null is returned.
   */
  protected Object fetchSpecial(String column, Class type, long key, boolean getDetails) throws MESException {
    if (type == ObjectStateHistory.class) {
      return getObjectStateHistory(key);
    }
    else if (type == ATRow.class || type == ParentATRow.class) {
      Keyed atDef = getDefinition(column);
      ATManager manager = atDef instanceof ATDefinition ? owner.getServerImpl().getATManager((ATDefinition)atDef) : null;
      if (manager != null) {
        return owner.getATRow(manager, key, getDetails);
      }
    }
    return null;
  }

  /**
   * Creates the item from the definition when absent, so any column listed in the definition can
   * be written even if it was never stored. The old and new values passed to the change event are
   * both read through getValue, so they are the converted forms.
   */
  protected void setUDA_(String column, Object value) throws MESException {
    UDAInstanceItem item = getItem(column, true);
    if (item != null) {
      if (value != null && item.getType() == 8) {
        int objectType = item.getObjectType();
        // Each of the four step and recipe classes is accepted only for its own object type code;
        // for example, an OrderStep is rejected unless the item's object type is 114.
        if ((value instanceof OrderStep && objectType != 114) ||
            (value instanceof ProcessStep && objectType != 188) ||
            (value instanceof ControlRecipe && objectType != 113) ||
            (value instanceof ProcessStepControlRecipe && objectType != 191)) {
          throw ErrorHandling.createMESException(owner, new IllegalArgumentException("Invalid UDA value object type."));
        }
      }
      try {
        Object oldValue = item.getValue();
        item.setValue(value);
        firePropertyChange(item.toString(), oldValue, item.getValue());
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
        throw ErrorHandling.createMESException(owner, e);
      } catch (Exception e) {
        e.printStackTrace();
        throw ErrorHandling.createMESException(owner, e);
      }
    } else {
      // Reached when the column is neither stored nor listed in the definition.
      throw ErrorHandling.createMESException(owner, new IllegalArgumentException("UDA " + column + " does not exist."));
    }
  }

  /**
   * The parameter order here is (value, key), the reverse of setUDA_; a failure is logged and then
   * rethrown.
   */
  public void setUDA(Object value, String key) throws MESException {
    try {
      setUDA_(key, value);
    } catch (MESException e) {
      EventLog.logException(e, this, "setUDA(" + value + ", " + key + ")");
      throw e;
    }
  }

  /**
   * Only MESException is caught and logged, giving null; a stored value that is not a String makes
   * the cast throw ClassCastException to the caller.
   */
  public String getUDAString(String key) {
    String uda = null;
    try {
      uda = (String) getUDA(key);
    } catch (MESException e) {
      EventLog.logException(e, this, "getUDAString(" + key + ")");
    }
    return uda;
  }

  /**
   * Failures are only logged, so the caller cannot tell whether the value was stored.
   */
  public void setUDAString(String key, String value) {
    try {
      setUDA_(key, value);
    } catch (MESException e) {
      EventLog.logException(e, this, "getUDAString(" + key + ", " + value + ")");
    }
  }

  /**
   * As with getUDAString, a value of another type makes the cast throw instead of giving null.
   */
  public Time getUDATime(String key) {
    try {
      return (Time) getUDA(key);
    } catch (MESException e) {
      EventLog.logException(e, this, "getUDATime(" + key + ")");
      return null;
    }
  }

  public void setUDATime(String key, Time value) {
    try {
      setUDA_(key, value);
    } catch (MESException e) {
      EventLog.logException(e, this, "setUDATime(" + key + ", " + value + ")");
    }
  }

  /**
   * Adapts the instance's DUDAInstanceItem array to a list of UDAInstanceItem wrappers:
   * fromInnerData wraps each stored item, and toInnerData unwraps it when getInnerData rebuilds
   * the array.
   */
  class UDAInstanceItemSupport extends InnerListSupport {

    UDAInstanceItemSupport(AbstractClient owner, DUDAInstanceItem[] objects) {
      super(owner, objects);
    }

    @Override
    protected Class getInnerType() {
      return DUDAInstanceItem.class;
    }

    @Override
    protected Object toInnerData(Object target) {
      return ((UDAInstanceItem)target).getInnerData();
    }

    @Override
    protected Object fromInnerData(Object data) {
      return new UDAInstanceItem((Keyed)owner, (DUDAInstanceItem)data);
    }

    /**
     * Copies the name, type codes, default value and list flag from the definition item; a null
     * definition item adds nothing and gives null.
     */
    protected UDAInstanceItem addItem(UDADefinitionItem item) {
      return item != null ? addItem(item.getName(), item.getType(), item.getObjectType(), item.getDefaultValue(), item.isListSupport() ) : null;
    }

    /**
     * Fills in definition items the instance lacks before listing them. With no items at all, one
     * item is added per definition item. When the counts differ, only the names not found are
     * added; for example, a definition of 3 items and an instance holding 2 gets the missing one
     * with its default. Equal counts skip the name check.
     */
    @Override
    protected List getAllObjects() {
      List items = UDAInstance.this.getDefinitionItems();
      if (items != null) {
        if (objects == null) {
          ListIterator e = items.listIterator();
          while (e.hasNext()) {
            addItem((UDADefinitionItem)e.next());
          }
        } else
        if (items.size() != objects.size()) {
          ListIterator e = items.listIterator();
          while (e.hasNext()) {
            UDADefinitionItem item = (UDADefinitionItem)e.next();
            if (getObject(item.getName()) == null)
              addItem(item);
          }
        }
      }
      return super.getAllObjects();
    }

    /**
     * The new item is flagged new, so setting the default through setValue leaves the flag at 0,
     * because markChanged does not touch new items.
     */
    private UDAInstanceItem addItem(String name, short type, short objectType, Object defaultValue, boolean listSupport) {
      UDAInstanceItem result = new UDAInstanceItem((Keyed)owner, name, type, objectType, listSupport);
      if (defaultValue != null) {
        result.setValue(defaultValue);
      }
      addObject(result);
      return result;
    }

    /**
     * New items with a null value stay flagged new; an item whose value cannot be read is treated
     * as null.
     */
    protected void markUnchanged() {
      if (objects != null) {
        ListIterator e = objects.listIterator();
        while (e.hasNext()) {
          UDAInstanceItem item = (UDAInstanceItem)e.next();
          // don't mark unchanged for empty default values
          Object itemValue = null;
          try {
            itemValue = item.getValue();
          } catch(Exception e1) {
          }
          if (!item.isNew() || (itemValue != null)) {
            item.markUnchanged();
          }
        }
      }
    }
  }

  /**
   * Wraps one DUDAInstanceItem, which stores its value as a string or, when list support is on, as
   * a string array, interpreted by the type code.
   */
  class UDAInstanceItem {
    DUDAInstanceItem dItem;
    Keyed owner;

    UDAInstanceItem(Keyed owner, DUDAInstanceItem item) {
      this.owner = owner;
      dItem = item;
    }

    /**
     * Builds an item flagged new, for columns the definition has but the stored data lacks.
     */
    UDAInstanceItem(Keyed owner, String name, short type, short objectType, boolean listSupport) {
      this(owner, new DUDAInstanceItem());
      markNew();
      dItem.setName(name);
      dItem.setType(type);
      dItem.setListSupport(listSupport);
      dItem.setObjectType(objectType);
    }

    private boolean isNew() {
      return dItem.getModificationFlag() == 0;
    }

    private boolean isDeleted() {
      return dItem.getModificationFlag() == 3;
    }

    private void markNew() {
      dItem.setModificationFlag((short) 0);
    }

    /**
     * Same rule as the instance's markChanged: new and deleted items keep their flags.
     */
    private void markChanged() {
      if (!(isNew() || isDeleted())) {
        dItem.setModificationFlag((short) 2);
      }
    }

    void markUnchanged() {
      dItem.setModificationFlag((short) 1);
    }

    Object getInnerData() {
      return dItem;
    }

    short getType() {
      return dItem.getType();
    }

    short getObjectType() {
      return dItem.getObjectType();
    }

    boolean isListSupport() {
      return dItem.isListSupport();
    }

    /**
     * Chooses between the scalar and list forms by the item's list flag; any conversion error is
     * wrapped in MESException for the owner.
     */
    Object getValue() throws MESException {
      try {
        if (!dItem.isListSupport()) {
          return toValue(dItem.getType(), dItem.getValue());
        } else {
          return toListValue(dItem.getType(), dItem.getListValue());
        }
      } catch (Exception x) {
        throw ErrorHandling.createMESException(owner, x);
      }
    }

    private void setItemValue(String value) {
      dItem.setValue(value);
      markChanged();
    }

    private void setListValue(String[] value) {
      dItem.setListValue(value);
      markChanged();
    }

    // Data types: 2 = long, 3 = float, 4 = string, 5 = decimal, 6 = date/time,
    // 8 = object, 10 = measured value, 13 = UoM conversion
    void setValue(Object value) {
      // A String is converted before the type switch: an empty string clears the value, and for
      // non-string types it is parsed by toValue, so "42" on a type-2 item becomes Long 42 and is
      // stored via fromLong. An unparsable string stays a String and fails the type check below.
      if (!dItem.isListSupport()) {
        if (value instanceof String) {
          if (((String)value).length() == 0) {
            value = null;
          } else
          if (dItem.getType() != 4) {
            try {
              value = toValue(dItem.getType(), (String)value);
            } catch (Exception x) {
              // Ignore exception if value is not parsable
            }
          }
        }
        // Null, including an empty string, clears the stored value and marks the item changed.
        if (value == null) {
          setItemValue(null);
          return;
        }
        // A value of the wrong Java type throws IllegalArgumentException, which the catch below
        // dispatches to EventLog, so setValue never throws and the stored value stays as it was.
        try {
          switch (dItem.getType()) {
            case 2:
              if (value instanceof Number) {
                setItemValue(DataConverter.fromLong(((Number)value).longValue()));
              } else {
                throw new IllegalArgumentException(getIllegalTypeException());
              }
              break;
            case 3:
              if (value instanceof Number) {
                setItemValue(DataConverter.fromFloat(((Number)value).floatValue()));
              } else {
                throw new IllegalArgumentException(getIllegalTypeException());
              }
              break;
            case 4:
              if (value instanceof String) {
                setItemValue((String)value);
              } else {
                throw new IllegalArgumentException(getIllegalTypeException());
              }
              break;
            case 5:
              if (value instanceof BigDecimal) {
                setItemValue(DataConverter.fromDecimal((BigDecimal)value));
              } else {
                throw new IllegalArgumentException(getIllegalTypeException());
              }
              break;
            case 6:
              if (value instanceof Calendar) {
                setItemValue(DataConverter.fromCalendar((Calendar)value));
              } else
              if (value instanceof Time) {
                setItemValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
              } else
              if (value instanceof Date) {
                setItemValue(DataConverter.fromDate((Date)value));
              } else {
                throw new IllegalArgumentException(getIllegalTypeException());
              }
              break;
            case 8:
              // Only Keyed values are stored, as their key in decimal text; any other value leaves
              // the stored key unchanged without an error.
              if (value instanceof Keyed) {
                setItemValue(String.valueOf(((Keyed)value).getKey()));
              }
              break;
            case 10:
              if (value instanceof MeasuredValue) {
                setItemValue(DataConverter.fromMeasuredValue(((MeasuredValue)value).getValue(),
                                                         ((MeasuredValue)value).getScale(),
                                                         ((MeasuredValue)value).getSymbol()));
              } else {
                throw new IllegalArgumentException(getIllegalTypeException());
              }
              break;
            case 13:
              // The conversion's inner data object is serialized, not the wrapper itself.
              if (value instanceof UoMConversion) {
                setItemValue(DataConverter.fromUoMConversion((DUoMConversion)((UoMConversion)value).getInnerData()));
              } else {
                throw new IllegalArgumentException(getIllegalTypeException());
              }
              break;
          }
        } catch (Exception x) {
          EventLog.dispatchException(x, this, "setValue(" + String.valueOf(value) +")");
        }
        return;
      } else {
        // In list mode, a plain String value is ignored for every type and leaves the stored list
        // unchanged, and null clears the list.
        try {
          if (value == null) {
            setListValue(null);
            return;
          }
          switch (dItem.getType()) {
          case 2:
            if (value instanceof String) {
              return;
            } else
            if (value instanceof List) {
              // String elements are parsed only to check that they are valid longs, and a bad one
              // aborts the whole call; Long elements are stored with toString, so ["5", 7L]
              // becomes {"5","7"}. Elements of other types leave null entries.
              List list = (List)value;
              String[] resultLong = new String[list.size()];
              for (int i = 0; i < list.size(); i++) {
                Object subValue = list.get(i);
                if (subValue instanceof String ) {
                  DataConverter.toLong((String)subValue);
                  resultLong[i] = (String)list.get(i);
                }
                else if (subValue instanceof Long) {
                  resultLong[i] = subValue.toString();
                }
              }
              setListValue(resultLong);
            } else {
              throw new IllegalArgumentException(getIllegalTypeException());
            }
            break;
          case 3:
            if (value instanceof String) {
              return;
            } else
            if (value instanceof List) {
              // Same scheme as the long list, checked with toFloat and accepting Float elements.
              List list = (List)value;
              String[] resultFloat = new String[list.size()];
              for (int i = 0; i < list.size(); i++) {
                Object subValue = list.get(i);
                if (subValue instanceof String ) {
                  DataConverter.toFloat((String)subValue);
                  resultFloat[i] = (String)subValue;
                }
                else if (subValue instanceof Float) {
                  resultFloat[i] = subValue.toString();
                }
              }
              setListValue(resultFloat);
            } else {
              throw new IllegalArgumentException(getIllegalTypeException());
            }
            break;
          case 4:
            if (value instanceof String) {
              return;
            } else
            if (value instanceof List) {
              List list = (List)value;
              // toArray throws ArrayStoreException for any non-String element, and the catch below
              // then dispatches it.
              String[] resultStr = (String[])list.toArray(new String[list.size()]);
              setListValue(resultStr);
            } else {
              throw new IllegalArgumentException(getIllegalTypeException());
            }
            break;
          case 5:
            if (value instanceof String) {
              return;
            } else
            if (value instanceof List) {
              List list = (List)value;
              // An empty decimal list returns without storing anything, so the previous list is
              // kept.
              if (list.size() == 0)
                 return;
              String[] result = new String[list.size()];
              for (int i = 0; i < list.size(); i++) {
                result[i] = list.get(i).toString();
              }
              setListValue(result);
            } else {
              throw new IllegalArgumentException(getIllegalTypeException());
            }
            break;
          case 6:
            if (value instanceof String) {
              return;
            } else
            if (value instanceof List) {
              List list = (List)value;
              // Time elements are stored through their Calendar, and String elements are first
              // parsed by the Time(String) constructor; other element types leave null entries.
              String[] result = new String[list.size()];
              for (int i = 0; i < list.size(); i++) {
                Object time = list.get(i);
                if (time instanceof Time) {
                  result[i] = DataConverter.fromCalendar(((Time)time).getCalendar());
                }
                if (time instanceof String) {
                  result[i] = DataConverter.fromCalendar((new Time((String)time)).getCalendar());
                }
              }
              setListValue(result);
            } else {
              throw new IllegalArgumentException(getIllegalTypeException());
            }
            break;
          case 8:
            if (value instanceof String) {
              return;
            } else
            if (value instanceof List) {
              List list = (List)value;
              // An empty reference list clears the stored list, unlike the decimal case.
              if (list.size() == 0) {
                setListValue(null);
                return;
              }
              String[] result = new String[list.size()];
              for (int i = 0; i < list.size(); i++) {
                // Every element must be Keyed; any other element makes the cast fail and the whole
                // call is dispatched as an error.
                result[i] = String.valueOf(((Keyed)list.get(i)).getKey());
              }
              setListValue(result);
            } else {
              throw new IllegalArgumentException(getIllegalTypeException());
            }
            break;
          case 10:
            if (value instanceof String) {
              return;
            } else
            if (value instanceof List) {
              List list = (List)value;
              String[] resultMeasured = new String[list.size()];
              for (int i = 0; i < list.size(); i++) {
            	Object measured = list.get(i);
                if (measured instanceof String){
                	resultMeasured[i] = measured.toString();
                } else if (measured instanceof MeasuredValue) {
                	resultMeasured[i] = DataConverter.fromMeasuredValue(((MeasuredValue)measured).getValue(), ((MeasuredValue)measured).getScale(), ((MeasuredValue)measured).getSymbol());
                }
              }
              setListValue(resultMeasured);
            } else {
              throw new IllegalArgumentException(getIllegalTypeException());
            }
            break;
          case 13:
            if (value instanceof String) {
              break;
            } else
            if (value instanceof List) {
              List list = (List)value;
              String[] resultConversion = new String[list.size()];
              for (int i = 0; i < list.size(); i++) {
                Object conversion = list.get(i);
                // Each element first takes its toString form, which the branches below then
                // replace for String and UoMConversion elements.
                resultConversion[i] = conversion.toString();
                if (conversion instanceof String){
                  resultConversion[i] = conversion.toString();
                } else if (conversion instanceof UoMConversion) {
                  resultConversion[i] = DataConverter.fromUoMConversion((DUoMConversion)((UoMConversion)conversion).getInnerData());
                }
              }
              setListValue(resultConversion);
            } else {
              throw new IllegalArgumentException(getIllegalTypeException());
            }
            break;
        }
        } catch (Exception x) {
          EventLog.dispatchException(x, this, "setValue(" + String.valueOf(value) +")");
        }
      }
    }

    @Override
    public String toString() {
      return dItem.getName();
    }

    /**
     * Builds the message text for type mismatches, naming the item.
     */
    private String getIllegalTypeException() {
      return "Data type of " + dItem.getName() + " is incorrect";
    }

    /**
     * Converts a stored string back to a typed value, the reverse of scalar setValue; type 8 gives
     * the referenced key as a Long, and an unknown type code gives null.
     */
    private Object toValue(short type, String value) throws Exception {
      if (value == null) {
        return null;
      }
      switch (type) {
      case 2:
        return new Long(DataConverter.toLong(value));
      case 3:
        return new Float(DataConverter.toFloat(value));
      case 4:
        return value;
      case 5:
        return DataConverter.toDecimal(value);
      case 6:
        return owner.toTime(value);
      case 8:
        return new Long(DataConverter.toLong(value));
      case 10:
        // The stored text is trimmed before it is parsed.
        return new MeasuredValueFormat(owner.getServer()).formatMeasuredValue(value.trim());
      case 13:
        return new UoMConversionFormat(owner.getServer()).formatUoMConversion(DataConverter.toUoMConversion(value));
      }
      return null;
    }

    /**
     * Converts each stored string with the same type rules as toValue, keeping the array order; a
     * null array gives null, and an unknown type code gives null rather than an empty list.
     */
    private Object toListValue(short type, String[] listValue) throws Exception {
      if (listValue == null) {
        return null;
      }
      List resultValue = new ArrayList();
      switch (type) {
      case 2:
        for (int i = 0; i < listValue.length; i++) {
          resultValue.add(new Long(DataConverter.toLong(listValue[i])));
        }
        return resultValue;
      case 3:
        for (int i = 0; i < listValue.length; i++) {
          resultValue.add(new Float(DataConverter.toFloat(listValue[i])));
        }
        return resultValue;
      case 4:
        for (int i = 0; i < listValue.length; i++) {
          resultValue.add(listValue[i]);
        }
        return resultValue;
      case 5:
        for (int i = 0; i < listValue.length; i++) {
          resultValue.add(DataConverter.toDecimal(listValue[i]));
        }
        return resultValue;
      case 6:
        for (int i = 0; i < listValue.length; i++) {
          // Dates are parsed with toDate and wrapped in Time, while the scalar path uses
          // owner.toTime.
          resultValue.add(new Time(DataConverter.toDate(listValue[i])));
        }
        return resultValue;
      case 8:
        for (int i = 0; i < listValue.length; i++) {
          resultValue.add(new Long(DataConverter.toLong(listValue[i])));
        }
        return resultValue;
      case 10:
    	for (int i = 0; i < listValue.length; i++) {
          DMeasuredValue dmv = DataConverter.toMeasuredValue(listValue[i]);
          // The scale passed to MeasuredValue is taken from the parsed BigDecimal, so a stored
          // "2.50" keeps scale 2.
          MeasuredValue mv = new MeasuredValue(dmv.getValue(), dmv.getUnitOfMeasure(), dmv.getValue().scale(), owner.getServerImpl());
          resultValue.add(mv);
    	}
        return resultValue;
      case 13:
        for (int i = 0; i < listValue.length; i++) {
          UoMConversion uomConversion = new UoMConversionFormat(owner.getServerImpl()).
          formatUoMConversion(DataConverter.toUoMConversion(listValue[i]));
          resultValue.add(uomConversion);
        }
        return resultValue;
      }
      return null;
    }
  }
}
