/*
 * Builds client Filter objects for object types, choosing the Filter subclass from a shared lookup
 * table keyed by either a model Class or a short type code. createFilter(DFilter) first reads the
 * filter's search constraints for a few types whose subclass depends on a constraint value. Every
 * other type goes to createFilter(short), which resolves the class through getFilterType and calls
 * its public (Server) constructor. getFilterType fills the table lazily: a short code becomes a
 * model class through ClassUtility.toClass, and a class maps to the class named by its own name
 * plus "Filter", with each success cached. Creation failures are logged through EventLog rather
 * than thrown.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Only static state is used. The table is shared by all callers and grows as lookups succeed, and
 * Hashtable synchronizes each get and put. The static table is not part of serialized state.
 */
public class FilterSupport implements Serializable {

    // ------------------------------------------------------------------
    // Class Initialization
    // ------------------------------------------------------------------

    static Hashtable map = new Hashtable();

    static {

        // Each class key here maps to a filter whose name is not the model class name plus
        // "Filter", so getFilterType(Class) could not derive it by name.
        map.put(BillOfMaterials.class,      BomFilter.class                 );
        map.put(Checklist.class,    ChecklistInstanceFilter.class   );
        map.put(ChecklistDefinition.class,  ChecklistFilter.class   );
        map.put(DeAnzaForm.class,   FormFilter.class                );
        map.put(DsImage.class,      ImageFilter.class               );
        map.put(DsList.class,       ListFilter.class                );
        map.put(DsMessages.class,          MessagesFilter.class               );
        map.put(ProcessBillOfMaterials.class,   ProcessBomFilter.class  );
        map.put(Queue.class, RouteQueueFilter.class                     );
        map.put(RTBom.class, RuntimeBomFilter.class                     );
        map.put(Step.class, RouteStepFilter.class                       );
        map.put(VPVersionConfiguration.class, VPVersionConfigFilter.class   );
        map.put(ParentATRow.class, ATRowFilter.class                        );

        // Short keys are type codes that getFilterType(short) finds directly without converting to
        // a model class. Being boxed Shorts, they never collide with the Class keys above.
        map.put(new Short((short) 84), 
                                        CarrierClassCarrierFilter.class);
        map.put(new Short((short) 85), 
                                        EquipmentClassEquipmentFilter.class);
        map.put(new Short((short) 152), 
                                        VPVersionConfigFilter.class);
        map.put(new Short((short) 81), 
                                        ParameterRouteStepFilter.class);
        map.put(new Short((short) 86), 
                                        PartClassPartFilter.class);
        map.put(new Short((short) 36), 
                                        RuntimeBomItemFilter.class);
        map.put(new Short((short) 56), 
                                        WorkFlowObjectFilter.class);
        map.put(new Short((short) 167), 
                                        WorkCenterClassWorkCenterFilter.class);
        map.put(new Short((short) 177), 
                                        SiteAreaFilter.class);
        map.put(new Short((short) 178), 
                                        AreaProductionLineFilter.class);
        map.put(new Short((short) 180), 
                                        ProductionLineProductionQueueFilter.class);
        map.put(new Short((short) 179), 
                                        ProductionLineWorkCenterFilter.class);
        map.put(new Short((short) 181), 
                                        WorkCenterEquipmentFilter.class);
        map.put(new Short((short) 182), 
                                        EquipmentEquipmentFilter.class);
        map.put(new Short((short) 223), 
                                        ProductionLineCarrierFilter.class);
        map.put(new Short((short) 224), 
                                        WorkCenterCarrierFilter.class);
        map.put(new Short((short) 225), 
                                        StorageZoneCarrierFilter.class);

    } // static

    // ------------------------------------------------------------------
    // Static Methods
    // ------------------------------------------------------------------

    // Creates the filter using DFilter objects
    public static Filter createFilter(DFilter data, Server server) {
        // Starts as null, so a case whose constraint value matches nothing falls through to the
        // plain Filter built below.
        Filter result = null;
        try {
            // Types 14, 27, 44, 45, 163 and 114 pick their subclass from the value of a single
            // searchBy constraint. Every other type goes through the type-code table.
            switch (data.getObjectType()) {
                case 14:
                    {
                        // The attribute 9 value is compared with the stripped class names of
                        // DsImage and NamedFilter, which is the same constraint
                        // createFilter(Class) adds for those two classes. Any other value, or no
                        // such constraint, leaves result null.
                        String type = getSearchConstraintValue(data, 
                                        (short) 9);
                        if (Utility.stripClassName(DsImage.class.getName()).equals(type)) {
                            result = new ImageFilter(server);
                        } else if (Utility.stripClassName(NamedFilter.class.getName()).equals(type)) {
                            result = new NamedFilterFilter(server);
                        }
                    }
                    break;
                case 27:
                    {
                        // The attribute 6 value is matched against stripped class names. For
                        // example, the stripped name of Lot gives LotQueueHistoryFilter under type
                        // 44 and LotHistoryFilter under type 45.
                        String type = getSearchConstraintValue(data, 
                                        (short) 6);
                        if (Utility.stripClassName(Equipment.class.getName()).equals(type)) {
                            result = new EquipmentHistoryFilter(server);
                        } else if (Utility.stripClassName(ProductionLine.class.getName()).equals(type)) {
                            result = new ProductionLineHistoryFilter(server);
                        } else if (Utility.stripClassName(WorkCenter.class.getName()).equals(type)) {
                            result = new WorkCenterHistoryFilter(server);
                        } else if (Utility.stripClassName(WorkFlow.class.getName()).equals(type)) {
                            result = new WorkFlowHistoryFilter(server);
                        }
                    }
                    break;
                case 44:
                    {
                        String type = getSearchConstraintValue(data, 
                                        (short) 6);
                        if (Utility.stripClassName(Box.class.getName()).equals(type)) {
                            result = new BoxQueueHistoryFilter(server);
                        } else if (Utility.stripClassName(Lot.class.getName()).equals(type)) {
                            result = new LotQueueHistoryFilter(server);
                        } else if (Utility.stripClassName(Unit.class.getName()).equals(type)) {
                            result = new UnitQueueHistoryFilter(server);
                        }
                    }
                    break;
                case 45:
                    {
                        String type = getSearchConstraintValue(data, 
                                        (short) 6);
                        if (Utility.stripClassName(Box.class.getName()).equals(type)) {
                            result = new BoxHistoryFilter(server);
                        } else if (Utility.stripClassName(Lot.class.getName()).equals(type)) {
                            result = new LotHistoryFilter(server);
                        } else if (Utility.stripClassName(Unit.class.getName()).equals(type)) {
                            result = new UnitHistoryFilter(server);
                        }
                    }
                    break;
                case 163:
                    {
                        String value = getSearchConstraintValue(data, 
                                        (short) 9);
                        // The value must be numeric text. If it is missing or not a number,
                        // parseShort throws, and the catch logs it before the plain Filter
                        // fallback. For example, "160" creates FormTaskFilter, the same type code
                        // FormTask assigns to new tasks.
                        short type = Short.parseShort(value);
                        if (type == 158) {
                            result = new ActivitySetTaskFilter(server);
                        }
                        if (type == 159) {
                            result = new EditorTaskFilter(server);
                        }
                        if (type == 160) {
                            result = new FormTaskFilter(server);
                        }
                    }
                    break;
                case 114:
                    {
                        // Attribute 13 holds a numeric code: 114 gives OrderStepFilter, 188 gives
                        // ProcessStepFilter, and any other value leaves result null.
                        String value = getSearchConstraintValue(data, 
                                        (short) 13);
                        short type = Short.parseShort(value);
                        if (type == 114) {
                            result = new OrderStepFilter(server);
                        }
                        if (type == 188) {
                            result = new ProcessStepFilter(server);
                        }
                    }
                    break;
                default:
                    // This path never yields null, because createFilter(short) falls back to a
                    // plain Filter on its own.
                    result = createFilter(data.getObjectType(), server);
                    break;
            }
        } catch (Exception x) {
            EventLog.logException(x, FilterSupport.class,
                                  "createFilter(" + data.getObjectType() + ")");
        }

        // A subclass instance is built with only a Server, so the caller's DFilter is attached
        // afterwards as its inner data, replacing whatever the constructor set.
        if (result != null) {
            result.setInnerData(data);
        } else {
            // Reached when no subclass matched or construction threw. The plain Filter then wraps
            // the given data directly.
            result = new Filter(data, server);
        }
        return result;
    } // public static Filter createFilter(DFilter data, Server server)

    // Creates the filter of the subclass registered for the type
    public static Filter createFilter(short type, Server server) {
        try {
            // Any failure is caught and logged under the type's enum name, and a plain Filter for
            // that type is returned, so callers always get a non-null result. Failures include a
            // type with no registered or derivable filter class and a subclass without a public
            // (Server) constructor.
            Constructor c = getFilterType(type).getConstructor(Server.class);
            return (Filter)c.newInstance(server);
        } catch (Exception x) {
            EventLog.logException(x, FilterSupport.class,
                        "createFilter(" + Utility.getEnum(IObjectTypes.class, type) + ")");
            return new Filter(type, server);
        }
    } // public static Filter createFilter(short type, Server server)

    // Creates the filter and initialize the class type if it is one of 
    // the following: DsImage, NamedFilter
    public static Filter createFilter(Class type, Server server) {
        // Unlike the other two overloads, this one returns null when no filter class is found or
        // construction fails, so callers must check the result.
        Filter result = null;
        try {
            Class clazz = getFilterType(type);
            if (clazz != null) {
                Constructor c = clazz.getConstructor(Server.class);
                result = (Filter)c.newInstance(server);
                // The comparison is by identity, so subclasses of DsImage or NamedFilter do not
                // get the constraint. The added attribute 9, relation 1 value is the one
                // createFilter(DFilter) reads back for type 14.
                if ((type == DsImage.class) || (type == NamedFilter.class)) {
                    result.addSearchBy((short) 9, (short) 1,
                                       Utility.stripClassName(type.getName()));
                }
            }
        } catch (Exception x) {
            EventLog.logException(x, FilterSupport.class,
                                  "createFilter(" + Utility.stripClassName(type.getName()) + ")");
        }
        return result;
    } // public static Filter createFilter(Class type, Server server)

    // Returns the DFilter object stored in the filter
    public static DFilter getData(Filter filter) {
        // A null filter gives null. The inner data is cast to DFilter, so any other inner data
        // type throws ClassCastException.
        return (filter != null ? (DFilter)filter.getInnerData() : null);
    } // public static DFilter getData(Filter filter)

    // ------------------------------------------------------------------
    // Property Accessors
    // ------------------------------------------------------------------

    // Returns the filter class of the type
    private static Class getFilterType(short type) {
        // The table is checked first, then the model class from ClassUtility.toClass and its
        // class-based lookup. A hit from that second route is cached under the Short key so later
        // calls skip it. A miss is not cached and is retried on every call.
        Class result = (Class)map.get(new Short(type));
        if (result == null) {
            Class c = ClassUtility.toClass(type);
            if (c != null) {
                result = FilterSupport.getFilterType(c);
                if (result != null) {
                    map.put(new Short(type), result);
                }
            }
        }
        return result;
    } // private static Class getFilterType(short type)

    // Return the filter class of the class argument
    public static Class getFilterType(Class type) {
        // The fallback appends "Filter" to the fully qualified name, so a class p.Lot resolves to
        // p.LotFilter. A missing class is swallowed and yields null. Misses are not cached, so
        // each repeated miss repeats the Class.forName attempt.
        Class result = (Class)map.get(type);
        if (result == null) {
            try {
                result = Class.forName(type.getName() + "Filter");
                if (result != null) {
                    map.put(type, result);
                }
            } catch (ClassNotFoundException x) {
            }
        }
        return result;
    } // public static Class getFilterType(Class type)

    // Returns the values of the search constraint specified by the attribute
    private static String[] getSearchConstraintValues(DFilter data, short attribute,
                                                      short relation) {
        // Returns the values of the first constraint matching both attribute and operator,
        // ignoring later matches. The result is null both when nothing matches and when the filter
        // has no constraint array.
        DFilterSearchConstraint[] a = data.getSearchConstraints();
        if (a != null) {
            for (int i = 0; i < a.length; i++) {
                if ((a[i].getAttribute() == attribute) &&
                    (a[i].getComparisonOperator() == relation)) {
                    return a[i].getValues();
                }
            }
            return null;
        } else {
            return null;
        }
    }

    // Returns the value of the simple searchBy constraint
    private static String getSearchConstraintValue(DFilter data, short attribute) {
        // Operator code 1 is used for every lookup in createFilter. Only the first value is
        // returned, and a null or empty value array gives null.
        String[] a = getSearchConstraintValues(data, attribute, (short) 1);
        return (((a != null) && (a.length > 0)) ? a[0] : null);
    } // private static String getSearchConstraintValue(DFilter data, short attribute)

    // Returns all the search constraints of the given attribute
    protected static DFilterSearchConstraint[] getSearchConstraints(DFilter data, short attribute) {
        // Matches on attribute alone, whatever the comparison operator, and keeps the original
        // order. A null constraint array is treated as having no constraints.
        Vector result = new Vector();
        DFilterSearchConstraint[] a = data.getSearchConstraints();
        if (a != null) {
            for (int i = 0; i < a.length; i++) {
                if (a[i].getAttribute() == attribute) {
                    result.add(a[i]);
                }
            }
        }
        return Utility.toArray(DFilterSearchConstraint.class, result);
    }

    // ------------------------------------------------------------------
    // Object Serialization Support
    // ------------------------------------------------------------------
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException,
                                                                   IOException {
        // No instance fields are declared here, so both hooks only run default serialization.
        aInputStream.defaultReadObject();
    } // private void readObject(ObjectInputStream aInputStream)
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        aOutputStream.defaultWriteObject();
    } // private void writeObject(ObjectOutputStream aOutputStream)

} // public class FilterSupport
