/*
 * Decides whether a candidate object satisfies one property test. isValid reads the named property
 * from the target by reflection, and for "Name" it substitutes a type-specific name. It then
 * dispatches on the type code to one of two check overloads. One matches strings by prefix, suffix
 * or substring, or by their negations. The other compares a Time before or after a date value. The
 * operator and value can be changed through setters after construction, and each check reads them
 * at call time.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

/**
 * BOMs are treated as data prototypes.  Each candidate object is run through a
 * set of property constraints to see if it qualifies as an expression for this
 * BOM.  The PropertyConstraint is a simple object for evaluating one constraint.
 */
class PropertyConstraint implements Serializable {
   public static final int DISABLE       =0;
   public static final int STARTS_WITH   =1;
   public static final int ENDS_WITH     =2;
   public static final int CONTAINING    =3;
   public static final int BEFORE        =6; // this works on time-based values like start date
   public static final int AFTER         =7; // this works on time-based values like end date
   /**
    * The negated operators are bitwise complements of their positive forms, so NOT_STARTS_WITH is
    * -2, NOT_ENDS_WITH -3 and NOT_CONTAINS -4; they cannot collide with the non-negative codes
    * above.
    */
   public static final int NOT_STARTS_WITH=~STARTS_WITH;
   public static final int NOT_ENDS_WITH  =~ENDS_WITH;
   public static final int NOT_CONTAINS  =~CONTAINING;

   String property;
   short type;
   int operator;
   Object value;

   /**
    * Starts as DISABLE with no value, so isValid accepts every target of a handled type code until
    * an operator is set.
    */
   PropertyConstraint(String property, short type) {
      this(property, type, DISABLE, null);
   }

   PropertyConstraint(String property,
                      short type,
                      final int operator,
                      Object value ) {
      this.property = property;
      this.type = type;
      this.operator = operator;
      this.value = value;
   }

   String getProperty() {
      return property;
   }

   short getType() {
      return type;
   }

   int getOperator() {
      return this.operator;
   }

   void setOperator(final int value) {
      this.operator = value;
   }

   Object getValue() {
      return value;
   }

   void setValue(Object value) {
      this.value = value;
   }

   /**
    * Based on the type of the constraint, we know how to process the value.
    */
   boolean isValid(Object target) {
      // The reflected property is read for every target; for "Name" it is then overridden below
      // when the target is one of the listed types, and kept otherwise.
      Object value = getValue(target);
      switch (type) {
         // Only type codes 4 and 6 are handled; any other code rejects every target.
         case 4: { // string-valued property
            if ("Name".equals(property)) {
               if (target instanceof BillOfMaterials) {
                  BillOfMaterials bom = (BillOfMaterials)target;
                  value = bom.getBomName();
               }
               else if (target instanceof Part) {
                  Part part = (Part)target;
                  value = part.getPartNumber();
               }
               else if (target instanceof ProcessBillOfMaterials) {
                  ProcessBillOfMaterials processBom = (ProcessBillOfMaterials)target;
                  value = processBom.getBomName();
               }
               else if (target instanceof MasterRecipe) {
                  MasterRecipe masterRecipe = (MasterRecipe)target;
                  value = masterRecipe.getName();
               }
               else if (target instanceof Route) {
                  Route route = (Route)target;
                  value = route.getRouteName();
               }
            }
            return check((String)value);
         }
         case 6: { // time-valued property
            return check((Time)value);
         }
         default:
            return false;
      }
   }

   /**
    * Calls the public no-argument getter named "get" plus the property, e.g. property "StartDate"
    * calls getStartDate(). Any failure, such as a missing method or an exception from the getter,
    * is logged and yields null, which the checks treat as empty text or a missing time.
    */
   private Object getValue(Object target) {
      Object result = null;
      try {
         Method m;
         m = target.getClass().getMethod("get" + property, null);
         result = m.invoke(target, null);
      }
      catch (Exception x) {
         EventLog.logException(x, this, "getValue(" + Utility.stripClassName(target.getClass().getName()) + ")");
      }
      return result;
   }

   private boolean check(String target) {
      // Nulls are treated as empty strings; a null constraint value is replaced in the field
      // itself, so the constraint keeps the empty string afterwards.
      if (target == null)
         target = "";
      if (value == null)
         value = "";
      switch (operator) {
         case STARTS_WITH: {
            return target.startsWith((String)value) ? true : false;
         }
         case ENDS_WITH: {
            return target.endsWith((String)value) ? true : false;
         }
         case CONTAINING: {
            return target.indexOf((String)value) != -1 ? true : false;
         }
         case NOT_STARTS_WITH: {
            return !target.startsWith((String)value);
         }
         case NOT_ENDS_WITH: {
            return !target.endsWith((String)value);
         }
         case NOT_CONTAINS: {
            return target.indexOf((String)value) == -1 ? true : false;
         }
         // DISABLE accepts anything, while an unknown operator code rejects, including BEFORE or
         // AFTER on a string property.
         case DISABLE: {
            return true;
         }
         default: {
            return false;
         }
      }
   }

   private boolean check(Time target) {
      // A Date value is wrapped in a Calendar so it can be compared with the target's Calendar;
      // e.g. AFTER with a value of 1 March accepts a target time on 2 March.
      if (value instanceof Date) {
         Calendar cal = Calendar.getInstance();
         cal.setTime((Date)value);
         switch (operator) {
            case BEFORE: {
               // A null target time fails both BEFORE and AFTER.
               return target != null ? target.getCalendar().before(cal) : false;
            }
            case AFTER: {
               return target != null ? target.getCalendar().after(cal) : false;
            }
            case DISABLE: {
               return true;
            }
            default:
               return false;
         }
      }
      else {
         // Other values go straight to Calendar.before/after, which return true only when the
         // argument is a Calendar, so a value of any other type rejects every target for these
         // operators.
         switch (operator) {
            case BEFORE: {
               return target != null ? target.getCalendar().before(value) : false;
            }
            case AFTER: {
               return target != null ? target.getCalendar().after(value) : false;
            }
            case DISABLE: {
               return true;
            }
            default:
               return false;
         }
      }
   }

   /**
    * The property name alone is the display text.
    */
   public String toString() {
      return property;
   }
}
