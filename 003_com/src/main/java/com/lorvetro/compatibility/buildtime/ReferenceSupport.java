/*
 * Gives callers one way to list, add and remove the child objects of a domain object whose
 * concrete type is only known at run time. get picks a support subclass through a chain of
 * instanceof tests, binds the object to it, and returns it. Each support then maps a referent's
 * runtime type to the matching typed setter, adder or remover on that object. Listing runs through
 * _getReferences, which each subclass overrides to return a raw array of single values and lists,
 * and getReferences, which filters that array. Types a subclass does not handle fall through to
 * the base, which handles work instructions and data collection sets for add and remove, and ports
 * and connections for removal only. Many subclasses catch exceptions from the typed calls and
 * report them through EventLog instead of throwing.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.EmbeddedStep;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.IDataCollection;
import com.lorvetro.compatibility.client.IWorkInstruction;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ResourceStep;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.core.eventlog.EventLog;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * The <code>ReferenceSupport</code> hierarchy of classes exist to
 * add and remove an object of a known type to an object of unknown type.
 * All of the known add and remove methods depend upon knowing explicitly
 * the type of the object at compile time. When that type is not know, use
 * the classes in this file to get and set the sub-object on another object.
 */

public class ReferenceSupport {

  /** Get reference support.
   * <p>
   * Returns a reference support for the type of object provided.
   * @return subclass of BaseReferenceSupport
   */
  public static BaseReferenceSupport get(Object data) {
    BaseReferenceSupport supportObject = null;

    // The tests run in order and the first match wins. An object that passes more than one test
    // gets the support of the earlier branch, so where a new type goes in this chain decides its
    // behaviour.
    if (data instanceof Area) {
      supportObject = new AreaReferenceSupport();
    } else if (data instanceof BillOfMaterials) {
      supportObject = new BillOfMaterialsReferenceSupport();
    } else if (data instanceof Carrier) {
      supportObject = new CarrierReferenceSupport();
    } else if (data instanceof DataCollectionSet) {
      supportObject = new DCSDefinitionReferenceSupport();
    } else if (data instanceof DataDictionaryClass) {
      supportObject = new DataDictionaryClassReferenceSupport();
    } else if (data instanceof EmbeddedStep) {
      supportObject = new EmbeddedStepReferenceSupport();
    } else if (data instanceof Equipment) {
      supportObject = new EquipmentReferenceSupport();
    } else if (data instanceof Location) {
      supportObject = new LocationReferenceSupport();
    } else if (data instanceof MasterRecipe) {
      supportObject = new MasterRecipeReferenceSupport();
    } else if (data instanceof Part) {
      supportObject = new PartReferenceSupport();
    } else if (data instanceof ProductionLine) {
      supportObject = new ProductionLineReferenceSupport();
    } else if (data instanceof ProductionQueue) {
      supportObject = new ProductionQueueReferenceSupport();
    } else if (data instanceof ReportDesign) {
      supportObject = new ReportDesignReferenceSupport();
    } else if (data instanceof ResourceCondition) {
      supportObject = new ResourceConditionReferenceSupport();
    } else if (data instanceof ResourceRoute) {
      supportObject = new ResourceRouteReferenceSupport();
    } else if (data instanceof ResourceStep) {
      supportObject = new ResourceStepReferenceSupport();
    } else if (data instanceof Route) {
      supportObject = new RouteReferenceSupport();
    } else if (data instanceof Operation) {
      supportObject = new RouteOperationReferenceSupport();
    } else if (data instanceof Queue) {
      supportObject = new RouteQueueReferenceSupport();
    } else if (data instanceof Site) {
      supportObject = new SiteReferenceSupport();
    } else if (data instanceof Step) {
      supportObject = new RouteStepReferenceSupport();
    } else if (data instanceof Station) {
      supportObject = new StationReferenceSupport();
    } else if (data instanceof StorageUnit) {
      supportObject = new StorageUnitReferenceSupport();
    } else if (data instanceof StorageZone) {
      supportObject = new StorageZoneReferenceSupport();
    } else if (data instanceof TestDefinition) {
      supportObject = new TestDefinitionReferenceSupport();
    } else if (data instanceof User) {
      supportObject = new UserReferenceSupport();
    } else if (data instanceof UserGroup) {
      supportObject = new UserGroupReferenceSupport();
    } else if (data instanceof WorkCenter) {
      supportObject = new WorkCenterReferenceSupport();
    } else {
      // Any other object, including null, gets the base support. That support acts only through
      // IDataCollection, IWorkInstruction and IConnectable. For null, or for an object with none
      // of these, it lists nothing and ignores every add and remove.
      supportObject = new BaseReferenceSupport();
    }
    if (supportObject != null) {
      // Every later call relies on this binding. Each subclass casts object to the type it was
      // chosen for, and the matching instanceof test above is what lets that cast succeed. A new
      // support is built on every call, so supports share no state.
      supportObject.setObject(data);
    }
    return supportObject;
  }

  /** Base Reference Support.
   * <p>
   * The type-specific reference supports extend this class to add, remove
   * or get child references of their parents.
   */

  public static class BaseReferenceSupport {

    /** persistent object reference */
    protected Object object;

    /**
     * Sets the object whose references this support handles.
     */
    protected void setObject(Object data) {
      object = data;
    }

    /** Get Object Reference.
     * <p>
     * Returns the first reference from <code>getReferences()</code> whose
     * class equals the given type, or the first list whose first element
     * has that class. Returns null if there is no such reference.
     */
  
    public Object getReference(Class type) {
      // Matching uses exact class equality, not instanceof, so a subclass of type never matches.
      // For a list, only the class of its first element is checked, and the whole list is returned
      // rather than the element. Example: with references [loc, [wi1, wi2]] and type
      // WorkInstruction.class, the result is the list [wi1, wi2]; with Location.class it is loc,
      // but only if loc's class is exactly Location.
      ListIterator iterator = getReferences().listIterator();
      while (iterator.hasNext()) {
        Object referent = iterator.next();
        if (referent instanceof List) {
          // getReferences already drops empty lists; this size test also keeps get(0) from being
          // called on an empty list.
          if (((List)referent).size() > 0) {
            if (type.equals(((List)referent).get(0).getClass())) {
              return referent;
            }
          }
        } else if (referent != null) {
          if (type.equals(referent.getClass())) {
            return referent;
          }
        }
      }
      // Null means no reference of exactly that class. Callers cannot tell this apart from a type
      // the support never lists.
      return null;
    }

    /**
     * Returns the references of <code>_getReferences()</code> without
     * null values and empty lists.
     *
     * @return vector of references
     */
  
    public Vector getReferences() {
      
      // _getReferences is the hook that subclasses override. This method is the filtering wrapper
      // that callers use, and getReference builds on it.
      Object childList[] = _getReferences();

      Vector referenceList = new Vector();
      // A null array from an override gives an empty vector rather than an exception.
      if (childList != null) {
        for (int i = 0; i < childList.length; i++) {
          // Empty lists are dropped, so an object with no children of some kind contributes
          // nothing, not an empty entry.
          if (childList[i] instanceof List) {
            if (! ((List)childList[i]).isEmpty()) {
              referenceList.addElement(childList[i]);
            }
          } else if (childList[i] instanceof Object) {
            referenceList.addElement(childList[i]);
          }
        }
        return referenceList;
      }
      return referenceList;
    }
  
    /**
     * Returns a list of all of the valid references.
     * This list of references, because it is returned as a matrix of zero or
     * more object, can have objects that are null. These null objects are
     * filtered out in <code>getReferences</code> before the data is returned.
     */
    protected Object[] _getReferences() {
      // Both interfaces are tested first so that an object implementing both reports data
      // collections followed by work instructions. The later branches cover one interface each.
      // Subclasses replace this whole method without calling it, so for them these entries appear
      // only where their own array names the getters.
      if (object instanceof IDataCollection &&
          object instanceof IWorkInstruction) {
        return new Object[] {
          ((IDataCollection)object).getDataCollections(),
          ((IWorkInstruction)object).getWorkInstructions()};
      } else if (object instanceof IDataCollection) {
        return new Object[] {
          ((IDataCollection)object).getDataCollections()};
      } else if (object instanceof IWorkInstruction) {
        return new Object[] {
          ((IWorkInstruction)object).getWorkInstructions()};
      }
      // An object with neither interface has no references here.
      return new Object[] {};
    }
  
    /**
     * Tests if a reference points to an actual object.
     */
  
    public boolean isValidReference(Object referent) {
      // A reference is valid only when it is Keyed and its key is above zero. A key of 0 or below,
      // or any object that is not Keyed (null included), is invalid. Example: key 7 gives true,
      // key 0 gives false. Some subclasses apply a carrier rule first and then defer to this test.
      if (referent instanceof Keyed) {
        if (((Keyed)referent).getKey() > 0) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    }
  
    /**
     * Adds a reference to the container class for this base reference
     * support. This reference can be a work instruction or a data
     * collection.
     */
  
    public void addReference(Object referent) {
      // Only two referent types are recognised. Each is applied only if the bound object
      // implements the matching interface. Anything else, including Port and Connection, is
      // ignored with no error and no log. Subclasses reach this only after their own type tests
      // fail.
      if (referent instanceof WorkInstruction) {
        if (object instanceof IWorkInstruction) {
          ((IWorkInstruction)object).addWorkInstruction(
            (WorkInstruction) referent);
        }
      } else if (referent instanceof DataCollectionSet) {
        if (object instanceof IDataCollection) {
          ((IDataCollection)object).addDataCollection(
            (DataCollectionSet) referent);
        }
      }
    }
  
    /**
     * Removes a work instruction, data collection or connectable object
     * reference.
     */
  
    public void removeReference(Object referent) {
      // Removal also covers Port and Connection through IConnectable. Unmatched types, and bound
      // objects that lack the needed interface, are ignored silently.
      if (referent instanceof WorkInstruction) {
        if (object instanceof IWorkInstruction) {
          ((IWorkInstruction)object).removeWorkInstruction(
            (WorkInstruction) referent);
        }
      } else if (referent instanceof DataCollectionSet) {
        if (object instanceof IDataCollection) {
          ((IDataCollection)object).removeDataCollection(
            (DataCollectionSet) referent);
        }
      } else if (referent instanceof Port) {
        if (object instanceof IConnectable) {
          ((IConnectable)object).removePort(
            (Port) referent);
        }
      } else if (referent instanceof Connection) {
        if (object instanceof IConnectable) {
          ((IConnectable)object).removeConnection(
            (Connection) referent);
        }
      }
    }
  
    /**
     * Collapses several single-valued slots into one list entry for _getReferences. Nulls are
     * skipped, and a value already in the list (by equals, through contains) is not added again,
     * so first-seen order is kept. Example: {a, null, a, b} gives [a, b]. An input of all nulls
     * gives an empty list, which getReferences then drops.
     */
    protected List toList(Object elements[]) {
      Vector list = new Vector(elements.length);
      for (int j = 0; j < elements.length; j++) {
        if (elements[j] != null && (! list.contains(elements[j]))) {
          list.addElement(elements[j]);
        }
      }
      return list;
    }
  }


  // area support
  // ------------------------------------------------------------------------

  static class AreaReferenceSupport extends BaseReferenceSupport {

    /**
     * The array mixes values that addReference treats through setters (location, work schedule)
     * with values it treats through add and remove methods. Any null value or empty list here is
     * dropped by getReferences.
     */
    protected Object[] _getReferences(){
      // The cast relies on get having chosen this support for an Area. Binding any other object
      // would throw ClassCastException here.
      Area area = (Area)object;
      return new Object[] {
        area.getAreas(),
        area.getLocation(),
        area.getProductionLines(),
        area.getStorageZones(),
        area.getWorkInstructions(),
        area.getWorkSchedule(),
        area.getPorts(),
        area.getConnections()
      };
    }

    public void addReference(Object referent) {
      // The cast is outside the try, so a wrong bound type throws to the caller instead of being
      // logged.
      Area area = (Area)this.object;
      // Exceptions from the typed calls are caught and passed to EventLog with the operation name
      // and the referent's text. The caller gets no sign that the add failed.
      try {
        if (referent instanceof Area) {
          area.addArea((Area)referent);
        } else if (referent instanceof Location) {
          // Location and work schedule are single-valued. Setting one replaces whatever the area
          // held before.
          area.setLocation((Location)referent);
        } else if (referent instanceof ProductionLine) {
          area.addProductionLine((ProductionLine)referent);
        } else if (referent instanceof StorageZone) {
          area.addStorageZone((StorageZone)referent);
        } else if (referent instanceof WorkSchedule) {
          area.setWorkSchedule((WorkSchedule)referent);
        } else {
          // Work instructions and data collection sets reach the area through the base's interface
          // handling; other types are dropped there.
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    public void removeReference(Object referent) {
      Area area = (Area)this.object;
      try {
        if (referent instanceof Area) {
          area.removeArea((Area)referent);
        } else if (referent instanceof Location) {
          // Single-valued links are cleared without comparing the referent to the current value,
          // so removing any Location clears this area's location.
          area.setLocation(null);
        } else if (referent instanceof ProductionLine) {
          area.removeProductionLine((ProductionLine)referent);
        } else if (referent instanceof StorageZone) {
          area.removeStorageZone((StorageZone)referent);
        } else if (referent instanceof WorkSchedule) {
          area.setWorkSchedule(null);
        } else {
          super.removeReference(referent);
        }
      } catch (Exception x) {
        // As in addReference, failures are logged and swallowed.
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }


  // bill of materials support
  // ------------------------------------------------------------------------

  static class BillOfMaterialsReferenceSupport extends BaseReferenceSupport {
  }


  // carrier support
  // ------------------------------------------------------------------------

  static class CarrierReferenceSupport extends BaseReferenceSupport {

    /**
     * Only ports and connections are listed. There are no add or remove overrides, so adding a
     * port or connection is ignored by the base, and removing one works only if the carrier
     * implements IConnectable.
     */
    protected Object[] _getReferences(){
      Carrier carrier = (Carrier)object;
      return new Object[] {
        carrier.getPorts(),
        carrier.getConnections()
      };
    }
  }


  // datadictionary support
  // ------------------------------------------------------------------------

  static class DataDictionaryClassReferenceSupport
    extends BaseReferenceSupport {

    /**
     * The message pack is the only listed reference. When it is null, getReferences returns an
     * empty vector.
     */
    protected Object[] _getReferences() {
      DataDictionaryClass dataDictionary = (DataDictionaryClass)object;
      return new Object[] {
        dataDictionary.getMessagePack()
        };
    }

    public void addReference(Object referent) {
      DataDictionaryClass dataDictionary = (DataDictionaryClass)this.object;
      try {
        if (referent instanceof DsMessages) {
          // Setting the pack replaces any existing one.
          dataDictionary.setMessagePack((DsMessages)referent);
        } else {
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    public void removeReference(Object referent) {
      DataDictionaryClass dataDictionary = (DataDictionaryClass)this.object;
      try {
        if (referent instanceof DsMessages) {
          // Any DsMessages referent clears the pack, whichever pack object is passed.
          dataDictionary.setMessagePack(null);
        } else {
          super.removeReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }


  // data collection set support
  // ------------------------------------------------------------------------

  static class DCSDefinitionReferenceSupport extends BaseReferenceSupport {
  }


  // equipment support
  // ------------------------------------------------------------------------

  static class EquipmentReferenceSupport extends BaseReferenceSupport {

    /**
     * Location, resource route and work schedule are handled through setters below; child
     * equipment, work instructions, ports and connections are handled through add and remove
     * methods.
     */
    protected Object[] _getReferences() {
      Equipment equipment = (Equipment)object;
      return new Object[] {
        equipment.getEquipment(),
        equipment.getLocation(),
        equipment.getResourceRoute(),
        equipment.getWorkInstructions(),
        equipment.getWorkSchedule(),
        equipment.getPorts(),
        equipment.getConnections()
      };
    }

    /**
     * Unlike most supports here, this has no try/catch, so exceptions from the typed calls reach
     * the caller. Location and ResourceRoute are tested before Equipment, so a referent passing
     * more than one test takes the first matching branch.
     */
    public void addReference(Object referent) {
      Equipment equipment = (Equipment)this.object;
      if (referent instanceof Location) {
        equipment.setLocation((Location)referent);
      } else if (referent instanceof ResourceRoute) {
        equipment.setResourceRoute((ResourceRoute)referent);
      } else if (referent instanceof Equipment) {
        // An Equipment referent becomes a child of the bound equipment.
        equipment.addEquipment((Equipment)referent);
      } else if (referent instanceof WorkSchedule) {
        equipment.setWorkSchedule((WorkSchedule)referent);
      } else {
        super.addReference(referent);
      }
    }

    public void removeReference(Object referent) {
      Equipment equipment = (Equipment)this.object;
      if (referent instanceof Location) {
        // Location, route and schedule are cleared whichever object is passed; only child
        // equipment is removed by object.
        equipment.setLocation(null);
      } else if (referent instanceof ResourceRoute) {
        equipment.setResourceRoute(null);
      } else if (referent instanceof Equipment) {
        equipment.removeEquipment((Equipment)referent);
      } else if (referent instanceof WorkSchedule) {
        equipment.setWorkSchedule(null);
      } else {
        super.removeReference(referent);
      }
    }
  }


  // location support
  // ------------------------------------------------------------------------

  static class LocationReferenceSupport extends BaseReferenceSupport {

    /**
     * Only child locations are listed. Work instructions and data collections are not, because
     * this override replaces the base array entirely.
     */
    protected Object[] _getReferences() {
      Location location = (Location)object;
      return new Object[] {
        location.getLocations()
        };
    }

    /**
     * A Location referent is nested as a child. Add failures are logged, but removeReference below
     * has no try, so remove failures propagate.
     */
    public void addReference(Object referent) {
      Location location = (Location)this.object;
      try {
        if (referent instanceof Location) {
          location.addLocation((Location)referent);
        } else {
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    public void removeReference(Object referent) {
      Location location = (Location)this.object;
      if (referent instanceof Location) {
        location.removeLocation((Location)referent);
      } else {
        super.removeReference(referent);
      }
    }
  }


  // master recipe support
  // ------------------------------------------------------------------------

  static class MasterRecipeReferenceSupport extends BaseReferenceSupport {

    /**
     * Returns an empty array, so getReferences and getReference report nothing for a recipe. This
     * holds even if the recipe implements the base interfaces, because this override replaces the
     * base array.
     */
    protected Object[] _getReferences() {
      MasterRecipe recipe = (MasterRecipe)object;
      return new Object[] {
        };
    }

    /**
     * Only the base behaviour applies, wrapped so that its failures are logged rather than thrown.
     */
    public void addReference(Object referent) {
      MasterRecipe recipe = (MasterRecipe)this.object;
      try {
        super.addReference(referent);
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    /**
     * Removal gets the same wrapping as addReference.
     */
    public void removeReference(Object referent) {
      MasterRecipe recipe = (MasterRecipe)this.object;
      try {
        super.removeReference(referent);
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }


  // part support
  // ------------------------------------------------------------------------

  static class PartReferenceSupport extends BaseReferenceSupport {

    /**
     * The four account slots (bill, build, ship, user account 0) are merged into one entry by
     * toList, so an account used in two slots appears once. Example: bill = A, build = A, ship =
     * null, user 0 = B gives [A, B]. All four null gives an empty list, which getReferences drops.
     * Only user account index 0 is read.
     */
    protected Object[] _getReferences(){
      Part part = (Part)this.object;
      Object values[] = new Object[4];
      values[0] = toList(
        new Object[] {
          part.getBillAccount(),
          part.getBuildAccount(),
          part.getShipAccount(),
          part.getUserAccount(0)
        });
      values[1] = part.getBillOfMaterials();
      values[2] = part.getWorkInstructions();
      values[3] = part.getCarrierClass();
      return values;
    }

    /**
     * Accounts have no add branch, so an Account referent falls to the base and is ignored. There
     * is no try/catch, so failures propagate.
     */
    public void addReference(Object referent) {
      Part part = (Part) this.object;
        if (referent instanceof BillOfMaterials) {
          part.setBillOfMaterials((BillOfMaterials) referent);
        } else if (referent instanceof CarrierClass) {
          part.setCarrierClass((CarrierClass) referent);
        } else {
          super.addReference(referent);
        }
      }

    public void removeReference(Object referent) {
      Part part = (Part) this.object;
      // Accounts are matched by identity (==), not equals, and every slot holding that exact
      // object is cleared. Example: if bill and ship both hold A, removing A nulls both and leaves
      // build as it was.
      if (referent instanceof Account) {
        if (part.getBillAccount() == (Account) referent) {
          part.setBillAccount(null);
        }
        if (part.getBuildAccount() == (Account) referent) {
          part.setBuildAccount(null);
        }
        if (part.getShipAccount() == (Account) referent) {
          part.setShipAccount(null);
        }
        // The loop covers only user account index 0, the same single slot that _getReferences
        // reads.
        for (int i = 0; i < 1; i++) {
          if (part.getUserAccount(i) == (Account) referent) {
            part.setUserAccount(i, null);
          }
        }
      } else if (referent instanceof BillOfMaterials) {
        // Bill of materials and carrier class are cleared whatever object is passed.
        part.setBillOfMaterials(null);
      } else if (referent instanceof CarrierClass) {
        part.setCarrierClass(null);
      } else {
        super.removeReference(referent);
      }
    }
  }


  // production line support
  // ------------------------------------------------------------------------

  static class ProductionLineReferenceSupport extends BaseReferenceSupport {

    /**
     * Carriers listed here can include non-inventory ones. isValidReference below is where such
     * carriers are reported invalid.
     */
    protected Object[] _getReferences(){
      ProductionLine line = (ProductionLine)object;
      return new Object[] {
        line.getLocation(),
        line.getProductionQueues(),
        line.getResourceRoute(),
        line.getCarriers(),
        line.getStorageUnits(),
        line.getWorkCenters(),
        line.getWorkInstructions(),
        line.getWorkSchedule(),
        line.getPorts(),
        line.getConnections()
      };
    }
    
    /**
     * Carriers must be of inventory type to be valid here. A non-inventory carrier is rejected
     * whatever its key, while an inventory carrier, like any other referent, still needs a
     * positive key from the base test. Example: inventory carrier with key 12 gives true;
     * non-inventory carrier with key 12 gives false.
     */
    public boolean isValidReference(Object referent) {
      if (referent instanceof Carrier) {
        if (!( ((Carrier)referent).isTypeInventory() )) {
          return false;
        }
      }
      return super.isValidReference(referent);
    }

    /**
     * Location, resource route and schedule replace the current value; production queues,
     * carriers, storage units and work centers are added to collections. This method does not
     * consult isValidReference, so the inventory rule applies only where callers test it.
     */
    public void addReference(Object referent) {
      ProductionLine line = (ProductionLine)this.object;
      try {
        if (referent instanceof Location) {
          line.setLocation((Location)referent);
        } else if (referent instanceof ProductionQueue) {
          line.addProductionQueue((ProductionQueue)referent);
        } else if (referent instanceof ResourceRoute) {
          line.setResourceRoute((ResourceRoute)referent);
        } else if (referent instanceof Carrier) {
          line.addCarrier((Carrier)referent);
        } else if (referent instanceof StorageUnit) {
          line.addStorageUnit((StorageUnit)referent);
        } else if (referent instanceof WorkCenter) {
          line.addWorkCenter((WorkCenter)referent);
        } else if (referent instanceof WorkSchedule) {
          line.setWorkSchedule((WorkSchedule)referent);
        } else {
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    public void removeReference(Object referent) {
      ProductionLine line = (ProductionLine)this.object;
      try {
        if (referent instanceof Location) {
          // For location, route and schedule, removal clears the slot whichever object is passed.
          // The other types are removed by object.
          line.setLocation(null);
        } else if (referent instanceof ProductionQueue) {
          line.removeProductionQueue((ProductionQueue)referent);
        } else if (referent instanceof ResourceRoute) {
          line.setResourceRoute(null);
        } else if (referent instanceof Carrier) {
          line.removeCarrier((Carrier)referent);
        } else if (referent instanceof StorageUnit) {
          line.removeStorageUnit((StorageUnit)referent);
        } else if (referent instanceof WorkCenter) {
          line.removeWorkCenter((WorkCenter)referent);
        } else if (referent instanceof WorkSchedule) {
          line.setWorkSchedule(null);
        } else {
          super.removeReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }


  // production queue support
  // ------------------------------------------------------------------------

  static class ProductionQueueReferenceSupport extends BaseReferenceSupport {

    /**
     * Location and work instructions only. Neither add nor remove has a try/catch, so failures
     * propagate.
     */
    protected Object[] _getReferences() {
      ProductionQueue queue = (ProductionQueue)object;
      return new Object[] {
        queue.getLocation(),
        queue.getWorkInstructions()
        };
    }

    public void addReference(Object referent) {
      ProductionQueue queue = (ProductionQueue)this.object;
      if (referent instanceof Location) {
        queue.setLocation((Location)referent);
      } else {
        super.addReference(referent);
      }
    }

    public void removeReference(Object referent) {
      ProductionQueue queue = (ProductionQueue)this.object;
      if (referent instanceof Location) {
        queue.setLocation(null);
      } else {
        super.removeReference(referent);
      }
    }
  }


  // report design support
  // ------------------------------------------------------------------------

  static class ReportDesignReferenceSupport extends BaseReferenceSupport {

    /**
     * The report data definition is the only listed reference. When it is null, nothing is listed.
     */
    protected Object[] _getReferences() {
      ReportDesign report = (ReportDesign)object;
      return new Object[] {
        report.getReportDataDefinition()
        };
    }

    public void addReference(Object referent) {
      ReportDesign report = (ReportDesign)this.object;
      try {
        if (referent instanceof ReportDataDefinition) {
          // A ReportDataDefinition replaces the current one. On removal, any ReportDataDefinition
          // clears it.
          report.setReportDataDefinition((ReportDataDefinition)referent);
        } else {
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    public void removeReference(Object referent) {
      ReportDesign report = (ReportDesign)this.object;
      try {
        if (referent instanceof ReportDataDefinition) {
          report.setReportDataDefinition(null);
        } else {
          super.removeReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }


  // resource condition support
  // ------------------------------------------------------------------------

  static class ResourceConditionReferenceSupport extends BaseReferenceSupport {

    /**
     * Form and image are single values. Data collections and work instructions are listed here but
     * are added and removed only through the base, which needs the condition to implement the
     * matching interface.
     */
    protected Object[] _getReferences() {
      ResourceCondition condition = (ResourceCondition)object;
      return new Object[] {
        condition.getForm(),
        condition.getImage(),
        condition.getDataCollections(),
        condition.getWorkInstructions()
        };
    }

    public void addReference(Object referent) {
      ResourceCondition condition = (ResourceCondition)this.object;
      try {
        if (referent instanceof DeAnzaForm) {
          condition.setForm((DeAnzaForm)referent);
        } else if (referent instanceof DsImage) {
          condition.setImage((DsImage)referent);
        } else {
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    public void removeReference(Object referent) {
      ResourceCondition condition = (ResourceCondition)this.object;
      try {
        if (referent instanceof DeAnzaForm) {
          condition.setForm(null);
        } else if (referent instanceof DsImage) {
          condition.setImage(null);
        } else {
          super.removeReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }


  // resource route support
  // ------------------------------------------------------------------------

  static class ResourceRouteReferenceSupport extends BaseReferenceSupport {

    /**
     * Form and work instructions are listed. Add and remove run without try/catch.
     */
    protected Object[] _getReferences() {
      ResourceRoute route = (ResourceRoute)object;
      return new Object[] {
        route.getForm(),
        route.getWorkInstructions()
        };
    }

    public void addReference(Object referent) {
      ResourceRoute route = (ResourceRoute)this.object;
      if (referent instanceof DeAnzaForm) {
        route.setForm((DeAnzaForm)referent);
      } else {
        super.addReference(referent);
      }
    }

    public void removeReference(Object referent) {
      ResourceRoute route = (ResourceRoute)this.object;
      if (referent instanceof DeAnzaForm) {
        route.setForm(null);
      } else {
        super.removeReference(referent);
      }
    }
  }


  // resource step support
  // ------------------------------------------------------------------------

  static class ResourceStepReferenceSupport extends BaseReferenceSupport {

    /**
     * Data collections are listed, yet a DataCollectionSet referent is handled by the base. It is
     * therefore added only if the step implements IDataCollection.
     */
    protected Object[] _getReferences() {
      ResourceStep step = (ResourceStep)object;
      return new Object[] {
        step.getForm(),
        step.getDataCollections(),
        step.getWorkInstructions()
        };
    }

    public void addReference(Object referent) {
      ResourceStep step = (ResourceStep)this.object;
      if (referent instanceof DeAnzaForm) {
        step.setForm((DeAnzaForm)referent);
      } else {
        super.addReference(referent);
      }
    }

    public void removeReference(Object referent) {
      ResourceStep step = (ResourceStep)this.object;
      if (referent instanceof DeAnzaForm) {
        step.setForm(null);
      } else {
        super.removeReference(referent);
      }
    }
  }


  // route support
  // ------------------------------------------------------------------------

  static class RouteReferenceSupport extends BaseReferenceSupport {

    /**
     * The form is single-valued, while production lines are added to and removed from the route
     * one at a time.
     */
    protected Object[] _getReferences() {
      Route route = (Route)object;
      return new Object[] {
        route.getForm(),
        route.getProductionLines(),
        route.getWorkInstructions()
        };
    }

    public void addReference(Object referent) {
      Route route = (Route)this.object;
      if (referent instanceof DeAnzaForm) {
        route.setForm((DeAnzaForm)referent);
      } else if (referent instanceof ProductionLine) {
        route.addProductionLine((ProductionLine)referent);
      } else {
        super.addReference(referent);
      }
    }

    public void removeReference(Object referent) {
      Route route = (Route)this.object;
      if (referent instanceof DeAnzaForm) {
        route.setForm(null);
      } else if (referent instanceof ProductionLine) {
        route.removeProductionLine((ProductionLine)referent);
      } else {
        super.removeReference(referent);
      }
    }
  }


  // route operation support
  // ------------------------------------------------------------------------

  static class RouteOperationReferenceSupport extends BaseReferenceSupport {

    /**
     * Checklist, form and image are single values. Data collections and work instructions are
     * lists handled by the base.
     */
    protected Object[] _getReferences() {
      Operation operation = (Operation)this.object;
      return new Object[] {
        operation.getChecklist(),
        operation.getForm(),
        operation.getImage(),
        operation.getDataCollections(),
        operation.getWorkInstructions()
      };
    }

    public void addReference(Object referent) {
      // The cast is inside the try, so binding a non-Operation is logged rather than thrown. This
      // differs from supports that cast before their try.
      try {
        Operation operation = (Operation)this.object;
        if (referent instanceof ChecklistDefinition) {
          operation.setChecklist((ChecklistDefinition)referent);
        } else if (referent instanceof DeAnzaForm) {
          operation.setForm((DeAnzaForm)referent);
        } else if (referent instanceof DsImage) {
          operation.setImage((DsImage)referent);
        } else {
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    public void removeReference(Object referent) {
      try {
        Operation operation = (Operation)this.object;
        if (referent instanceof ChecklistDefinition) {
          operation.setChecklist(null);
        } else if (referent instanceof DeAnzaForm) {
          operation.setForm(null);
        } else if (referent instanceof DsImage) {
          operation.setImage(null);
        } else {
          super.removeReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }


  // route queue support
  // ------------------------------------------------------------------------

  static class RouteQueueReferenceSupport extends BaseReferenceSupport {

    /**
     * Only production queues are listed. Add and remove take ProductionQueue referents and pass
     * everything else to the base.
     */
    protected Object[] _getReferences() {
      Queue queue = (Queue)object;
      return new Object[] {
        queue.getProductionQueues()
        };
    }

    public void addReference(Object referent) {
      Queue queue = (Queue)this.object;
      if (referent instanceof ProductionQueue) {
        queue.addProductionQueue((ProductionQueue)referent);
      } else {
        super.addReference(referent);
      }
    }

    public void removeReference(Object referent) {
      Queue queue = (Queue)this.object;
      if (referent instanceof ProductionQueue) {
        queue.removeProductionQueue((ProductionQueue)referent);
      } else {
        super.removeReference(referent);
      }
    }
  }


  // embedded step support
  // ------------------------------------------------------------------------

  static class EmbeddedStepReferenceSupport extends RouteStepReferenceSupport {
    // reuse
  }


  // route step support
  // ------------------------------------------------------------------------

  static class RouteStepReferenceSupport extends BaseReferenceSupport {

    /**
     * EmbeddedStepReferenceSupport inherits this method, so for embedded steps the bound object is
     * also cast to Step. The cast throws ClassCastException for any object that is not a Step.
     */
    protected Object[] _getReferences() {
      Step step = (Step)this.object;
      return new Object[] {
        step.getChecklist(),
        step.getForm(),
        step.getDataCollections(),
        step.getWorkCenters(),
        step.getWorkInstructions()
      };
    }

    /**
     * Checklist and form replace the current value; work centers are added to a collection. There
     * is no try/catch, so failures propagate.
     */
    public void addReference(Object referent) {
      Step step = (Step)this.object;
      if (referent instanceof ChecklistDefinition) {
        step.setChecklist((ChecklistDefinition)referent);
      } else if (referent instanceof DeAnzaForm) {
        step.setForm((DeAnzaForm)referent);
      } else if (referent instanceof WorkCenter) {
        step.addWorkCenter((WorkCenter)referent);
      } else {
        super.addReference(referent);
      }
    }

    public void removeReference(Object referent) {
      Step step = (Step)this.object;
      if (referent instanceof ChecklistDefinition) {
        step.setChecklist(null);
      } else if (referent instanceof DeAnzaForm) {
        step.setForm(null);
      } else if (referent instanceof WorkCenter) {
        step.removeWorkCenter((WorkCenter)referent);
      } else {
        super.removeReference(referent);
      }
    }
  }


  // site support
  // ------------------------------------------------------------------------

  static class SiteReferenceSupport extends BaseReferenceSupport {

    /**
     * Areas are the only collection handled here; location and work schedule are single values.
     */
    protected Object[] _getReferences() {
      Site site = (Site)object;
      return new Object[] {
        site.getLocation(),
        site.getAreas(),
        site.getWorkInstructions(),
        site.getWorkSchedule(),
        site.getPorts(),
        site.getConnections()
      };
    }

    public void addReference(Object referent) {
      Site site = (Site)this.object;
      try {
        if (referent instanceof Location) {
          site.setLocation((Location)referent);
        } else if (referent instanceof Area) {
          // Areas are attached to the site as children, while the area support attaches areas to
          // other areas. The same Area type can therefore sit under either parent.
          site.addArea((Area)referent);
        } else if (referent instanceof WorkSchedule) {
          site.setWorkSchedule((WorkSchedule)referent);
        } else {
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    public void removeReference(Object referent) {
      Site site = (Site)this.object;
      try {
        if (referent instanceof Location) {
          site.setLocation(null);
        } else if (referent instanceof Area) {
          site.removeArea((Area)referent);
        } else if (referent instanceof WorkSchedule) {
          site.setWorkSchedule(null);
        } else {
          super.removeReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }


  // station support
  // ------------------------------------------------------------------------

  static class StationReferenceSupport extends BaseReferenceSupport {

    /**
     * Form, location and work center are single values; only work instructions come as a list.
     */
    protected Object[] _getReferences() {
      Station station = (Station)object;
      return new Object[] {
        station.getForm(),
        station.getLocation(),
        station.getWorkCenter(),
        station.getWorkInstructions()
        };
    }

    public void addReference(Object referent) {
      Station station = (Station)this.object;
      if (referent instanceof Location) {
        station.setLocation((Location)referent);
      } else if (referent instanceof DeAnzaForm) {
        station.setForm((DeAnzaForm)referent);
      } else if (referent instanceof WorkCenter) {
        // A station holds one work center, unlike a step, so adding a WorkCenter replaces it and
        // removing any WorkCenter clears it.
        station.setWorkCenter((WorkCenter)referent);
      } else {
        super.addReference(referent);
      }
    }

    public void removeReference(Object referent) {
      Station station = (Station)this.object;
      if (referent instanceof Location) {
        station.setLocation(null);
      } else if (referent instanceof DeAnzaForm) {
        station.setForm(null);
      } else if (referent instanceof WorkCenter) {
        station.setWorkCenter(null);
      } else {
        super.removeReference(referent);
      }
    }
  }


  // storage unit support
  // ------------------------------------------------------------------------

  static class StorageUnitReferenceSupport extends BaseReferenceSupport {

    /**
     * Part class and location are single values. Ports and connections go through the base, which
     * removes them but never adds them.
     */
    protected Object[] _getReferences() {
      StorageUnit unit = (StorageUnit)object;
      return new Object[] {
        unit.getLocation(),
        unit.getPartClass(),
        unit.getPorts(),
        unit.getConnections()
      };
    }

    public void addReference(Object referent) {
      StorageUnit unit = (StorageUnit)this.object;
      try {
        if (referent instanceof Location) {
          unit.setLocation((Location)referent);
        } else if (referent instanceof PartClass) {
          // A PartClass replaces the unit's current part class.
          unit.setPartClass((PartClass)referent);
        } else {
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    public void removeReference(Object referent) {
      StorageUnit unit = (StorageUnit)this.object;
      try {
        if (referent instanceof Location) {
          unit.setLocation(null);
        } else if (referent instanceof PartClass) {
          unit.setPartClass(null);
        } else {
          super.removeReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }


  // storage zone support
  // ------------------------------------------------------------------------

  static class StorageZoneReferenceSupport extends BaseReferenceSupport {

    protected Object[] _getReferences() {
      StorageZone zone = (StorageZone)object;
      return new Object[] {
        zone.getCarriers(),
        zone.getStorageUnits(),
        zone.getLocation(),
        zone.getPorts(),
        zone.getConnections()
      };
    }

    /**
     * This is the same inventory-carrier rule used by production lines and work centers:
     * non-inventory carriers are invalid, and everything else still needs a positive key.
     */
    public boolean isValidReference(Object referent) {
      if (referent instanceof Carrier) {
        if (!( ((Carrier)referent).isTypeInventory() )) {
          return false;
        }
      }
      return super.isValidReference(referent);
    }

    /**
     * Carriers and storage units are added to the zone; a Location replaces the previous one. As
     * elsewhere, carrier validity is not checked here.
     */
    public void addReference(Object referent) {
      StorageZone zone = (StorageZone)this.object;
      try {
        if (referent instanceof Location) {
          zone.setLocation((Location)referent);
        } else if (referent instanceof Carrier) {
          zone.addCarrier((Carrier)referent);
        } else if (referent instanceof StorageUnit) {
          zone.addStorageUnit((StorageUnit)referent);
        } else {
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    public void removeReference(Object referent) {
      StorageZone zone = (StorageZone)this.object;
      try {
        if (referent instanceof Location) {
          zone.setLocation(null);
        } else if (referent instanceof Carrier) {
          zone.removeCarrier((Carrier)referent);
        } else if (referent instanceof StorageUnit) {
          zone.removeStorageUnit((StorageUnit)referent);
        } else {
          super.removeReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }


  // test definition support
  // ------------------------------------------------------------------------

  static class TestDefinitionReferenceSupport extends BaseReferenceSupport {

    /**
     * The three code lists are merged by toList into one entry, so a DsList used for two purposes
     * appears once. Example: defect = L, repair = L, result = M gives [L, M]. Work instructions
     * follow as a separate entry.
     */
    protected Object[] _getReferences() {
      TestDefinition definition = (TestDefinition) object;
      Object values[] = new Object[2];
      values[0] = toList(
        new Object[] {
          definition.getDefectCodeList(),
          definition.getRepairCodeList(),
          definition.getTestResultCodeList()
        });
      values[1] = definition.getWorkInstructions();
      return values;
    }

    /**
     * There is no addReference override, so DsList referents cannot be attached through this
     * support; the base ignores them.
     */
    public void removeReference(Object referent) {
      TestDefinition definition = (TestDefinition)this.object;
      // Each code-list slot holding this exact object (==) is cleared, so one DsList shared by
      // several slots is detached from all of them.
      if (referent instanceof DsList) {
        if (definition.getDefectCodeList() == (DsList) referent) {
          definition.setDefectCodeList(null);
        }
        if (definition.getRepairCodeList() == (DsList) referent) {
          definition.setRepairCodeList(null);
        }
        if (definition.getTestResultCodeList() == (DsList) referent) {
          definition.setTestResultCodeList(null);
        }
      } else {
        super.removeReference(referent);
      }
    }
  }


  // user support
  // ------------------------------------------------------------------------

  static class UserReferenceSupport extends BaseReferenceSupport {

    /**
     * Form and shift fill fixed slots 0 and 1. Either may be null, and getReferences then drops
     * it.
     */
    protected Object[] _getReferences(){
      User user = (User)this.object;
      Object values[] = new Object[2];
      values[0] = user.getForm();
      values[1] = user.getShift();
      return values;
    }

    /**
     * There is no try/catch, so failures in setForm or setShift propagate to the caller.
     */
    public void addReference(Object referent) {
      User user = (User)this.object;
        if (referent instanceof DeAnzaForm) {
          user.setForm((DeAnzaForm)referent);
        } else if (referent instanceof Shift) {
          user.setShift((Shift)referent);
        } else {
          super.addReference(referent);
        }
      }

    public void removeReference(Object referent) {
      User user = (User)this.object;
      if (referent instanceof DeAnzaForm) {
        user.setForm(null);
      } else if (referent instanceof Shift) {
        user.setShift(null);
      } else {
        super.removeReference(referent);
      }
    }
  }


  // user group support
  // ------------------------------------------------------------------------

  static class UserGroupReferenceSupport extends BaseReferenceSupport {

    /**
     * The shift is the only reference, so a group without a shift lists nothing.
     */
    protected Object[] _getReferences(){
      UserGroup group = (UserGroup)this.object;
      Object values[] = new Object[1];
      values[0] = group.getShift();
      return values;
    }

    /**
     * A Shift replaces the group's current one. Failures are logged, not thrown.
     */
    public void addReference(Object referent) {
      UserGroup group = (UserGroup)this.object;
      try {
        if (referent instanceof Shift) {
          group.setShift((Shift)referent);
        } else {
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    public void removeReference(Object referent) {
      UserGroup group = (UserGroup)this.object;
      try {
        if (referent instanceof Shift) {
          group.setShift(null);
        } else {
          super.removeReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }


  // work center support
  // ------------------------------------------------------------------------

  static class WorkCenterReferenceSupport extends BaseReferenceSupport {

    /**
     * Location, resource route and schedule are single values. Equipment, carriers, storage units,
     * work instructions, ports and connections are handled as collections.
     */
    protected Object[] _getReferences() {
      WorkCenter center = (WorkCenter)object;
      return new Object[] {
        center.getEquipment(),
        center.getLocation(),
        center.getResourceRoute(),
        center.getCarriers(),
        center.getStorageUnits(),
        center.getWorkInstructions(),
        center.getWorkSchedule(),
        center.getPorts(),
        center.getConnections()
      };
    }

    /**
     * Non-inventory carriers are invalid whatever their key; every other referent falls to the
     * positive-key test.
     */
    public boolean isValidReference(Object referent) {
      if (referent instanceof Carrier) {
        if (!( ((Carrier)referent).isTypeInventory() )) {
          return false;
        }
      }
      return super.isValidReference(referent);
    }

    /**
     * Equipment, carriers and storage units are added to collections; location, resource route and
     * schedule are replaced. Failures are logged through EventLog.
     */
    public void addReference(Object referent) {
      WorkCenter center = (WorkCenter)this.object;
      try {
        if (referent instanceof Location) {
          center.setLocation((Location)referent);
        } else if (referent instanceof Equipment) {
          center.addEquipment((Equipment)referent);
        } else if (referent instanceof ResourceRoute) {
          center.setResourceRoute((ResourceRoute)referent);
        } else if (referent instanceof Carrier) {
          center.addCarrier((Carrier)referent);
        } else if (referent instanceof StorageUnit) {
          center.addStorageUnit((StorageUnit)referent);
        } else if (referent instanceof WorkSchedule) {
          center.setWorkSchedule((WorkSchedule)referent);
        } else {
          super.addReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "addReference(" + referent.toString() + ")");
      }
    }

    /**
     * Collection members are removed by object, while single-valued links are cleared whatever
     * object is passed. Failures are logged and swallowed.
     */
    public void removeReference(Object referent) {
      WorkCenter center = (WorkCenter)this.object;
      try {
        if (referent instanceof Location) {
          center.setLocation(null);
        } else if (referent instanceof Equipment) {
          center.removeEquipment((Equipment)referent);
        } else if (referent instanceof ResourceRoute) {
          center.setResourceRoute(null);
        } else if (referent instanceof Carrier) {
          center.removeCarrier((Carrier)referent);
        } else if (referent instanceof StorageUnit) {
          center.removeStorageUnit((StorageUnit)referent);
        } else if (referent instanceof WorkSchedule) {
          center.setWorkSchedule(null);
        } else {
          super.removeReference(referent);
        }
      } catch (Exception x) {
        EventLog.dispatchException(x, this,
          "removeReference(" + referent.toString() + ")");
      }
    }
  }
}
