/*
 * Produces plural labels for business object classes, cached per class, plus "Filters" labels and
 * a fixed class test. getCollectionString first checks a table seeded with irregular plurals;
 * otherwise it derives a plural from the class's display name by suffix rules and stores it for
 * later calls.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.Subroutine;

import java.util.Hashtable;

/*
 * Class:       ClassUtility
 *
 * Description: Builds and caches plural display names for business object
 *              classes, used as collection and filter labels.
 */

public class ClassUtility
  extends    com.lorvetro.compatibility.client.ClassUtility
{
  static Hashtable mapPlurals = new Hashtable();

  static
  {
    mapPlurals.put(BillOfMaterials.class, "Bills of Materials");
    mapPlurals.put(Equipment.class, "Equipment");
    mapPlurals.put(ProcessBillOfMaterials.class, "Process Bills of Materials");
  }

  public static String getCollectionString(Class type)
  {
    String result = (String) mapPlurals.get(type);

    if (result == null)
    {
      result = getDefaultCollectionString(type);

      if (result != null)
      {
        mapPlurals.put(type, result);
      }
    }

    return result;
  }
  
  private static String getDefaultCollectionString(Class type)
  {
    String result = getDisplayName(type);
    
    // Rules are checked in order, so "Scales" is kept before the general "s" rule would give
    // "Scaleses", and "ay" is tested before "y"; "Class" becomes "Classes", "Relay" becomes
    // "Relays", "Assembly" becomes "Assemblies", and "Carrier" falls through to "Carriers".
    if (result.endsWith("Batch"))
    {
      return result + "es";
    }
    else if (result.endsWith("Scales"))
    {
      return result;
    }
    else if (result.endsWith("Box"))
    {
      return result + "es";
    }
    else if (result.endsWith("s"))
    {
      return result + "es";
    }
    else if (result.endsWith("ay"))
    {
      return result + "s";
    }
    else if (result.endsWith("y"))
    {
      return result.substring(0, result.length() - 1) + "ies";
    }

    return result + "s";
  }

  static Hashtable mapFilters = new Hashtable();

  static String getCollectionStringForFilters(Class type)
  {
    String result = (String) mapFilters.get(type);

    if (result == null)
    {
      result = getDefaultCollectionStringForFilters(type);

      if (result != null)
      {
        mapFilters.put(type, result);
      }
    }

    return result;
  }
  
  static String getDefaultCollectionStringForFilters(Class type)
  {
    // A display name of "Carrier" gives "Carrier Filters"; getCollectionStringForFilters caches it
    // per class.
    return getDisplayName(type) + " Filters";
  }
  
  /**
   * Compares with ==, so only these exact four classes match, not their subclasses.
   */
  static boolean isRevisioningLevel1(Class type)
  {
    return ((type == DeAnzaForm.class)
      || (type == Subroutine.class)
      || (type == EventSheetHolder.class)
       || (type == AddOn.class)
      );
  }
}
