/*
 * Static helpers that walk a Keyed object graph recursively. loadAllParameters makes each object
 * that supports parameters fetch them. markNew flags each object and its UDA, children, parameters
 * and a parameter's specification as new, and resets the work-instruction and DCS list keys.
 * getUDA and setInnerData choose a typed call from the runtime type and fall back to reflection.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAbstractBom;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions;

import java.lang.reflect.Method;
import java.util.List;
import java.util.ListIterator;

public class ObjectUtilities
{
  /**
   * Lists and arrays are walked element by element; any other value, null included, ends the walk.
   */
  private static void loadAllParameters(Object o) throws Exception
  {
    if (o instanceof List)
    {
      ListIterator iterator = ((List) o).listIterator();
      while (iterator.hasNext())
      {
        Object o2 = iterator.next();
        loadAllParameters(o2);
      }
    }
    else if (o instanceof Object[])
    {
      Object[] array = (Object[]) o;
      for (int i = 0; i < array.length; i++)
        loadAllParameters(array[i]);
    }
    else if (o instanceof Keyed)
      loadAllParameters((Keyed) o);
  }

  public static void loadAllParameters(Keyed target) throws Exception
  {
    if (target.isParameterSupported())
    {
      // The returned parameters are discarded; the call is made only for its side effect.
      target.getParameters();
    }
    if (target instanceof IChildren)
    {
      // Children go through the generic overload, so a list or array of them is handled element by
      // element.
      loadAllParameters(((IChildren) target).getChildren());
    }
  }

  private static void markNew(Object o) throws Exception
  {
    if (o instanceof List)
    {
      ListIterator iterator = ((List) o).listIterator();
      while (iterator.hasNext())
      {
        Object o2 = iterator.next();
        markNew(o2);
      }
    }
    else if (o instanceof Object[])
    {
      Object[] array = (Object[]) o;
      for (int i = 0; i < array.length; i++)
        markNew(array[i]);
    }
    else if (o instanceof Keyed)
      markNew((Keyed) o);
  }
  public static UDAInstance getUDA(Object target)
  {
    if (target instanceof AbstractResource)
    {
      return ((AbstractResource) target).getUDA();
    }
    if (target instanceof StatefulConnectable)
    {
      return ((StatefulConnectable) target).getUDA();
    }
    // A null target fails every instanceof test and returns null.
    if(target != null)
    {
      if (target instanceof EmbeddedStep)
      {
        return ((EmbeddedStep)target).getUDA();
      }
      else
      {
        //see if the object has a getUDA() method and try to invoke it
        try
        {
          // getDeclaredMethod finds only methods declared on the target's own class, not inherited
          // ones; any reflection failure or wrong return type is caught and becomes the
          // IllegalArgumentException below.
          Method m = target.getClass().getDeclaredMethod("getUDA",new Class[0]);
          if(m != null)
          {
            return (UDAInstance)m.invoke(target,new Object[0]);
          }
        }catch(Throwable x){}
        throw new IllegalArgumentException("getUDA(" + target.getClass().getName() + ")");
      }
    }    
    return null;
  }
  public static void markNew(Keyed target) throws Exception
  {
    target.markNew();
    try
    {
      // Types without a UDA make getUDA throw IllegalArgumentException, which is ignored here.
      UDAInstance uda = getUDA(target);
      if(uda != null)
      {
        uda.getInnerData().setModificationFlag((short) 0);
      }
    }catch(IllegalArgumentException x){}
    if (target instanceof IChildren)
    {
      markNew(((IChildren) target).getChildren());
    }
    if (target.isParameterSupported())
    {
      markNew(target.getParameters());
    }
    if (target instanceof Parameter)
    {
      Specification spec = ((Parameter) target).getSpecification();
      if(spec != null)
      {
        markNew(spec);
      }
    }
    // Sets the work-instruction list key to -1 and raises its changed flag, so the key no longer
    // refers to the earlier list.
    if (target.getInnerData() instanceof IHasWorkInstructions)
    {
      IHasWorkInstructions data = (IHasWorkInstructions) target.getInnerData();
      data.setWorkInstructionKeysChanged(true);
      data.setWorkInstructionListKey(-1L);
    }
    // The DCS branches form an else-if chain, so at most one of them runs for each object.
    if (target.getInnerData() instanceof DResourceCondition)
    {
      DResourceCondition data = (DResourceCondition) target.getInnerData();
      data.setDcsKeysChanged(true);
      data.setDcsListKey(-1L);
    }
    else if (target.getInnerData() instanceof DResourceStep)
    {
      DResourceStep data = (DResourceStep) target.getInnerData();
      data.setDcsKeysChanged(true);
      data.setDcsListKey(-1L);
    }
    else if (target.getInnerData() instanceof DRouteOperation)
    {
      DRouteOperation data = (DRouteOperation) target.getInnerData();
      data.setDcsKeysChanged(true);
      data.setDcsListKey(-1L);
    }
    else if (target.getInnerData() instanceof DRouteStep)
    {
      DRouteStep data = (DRouteStep) target.getInnerData();
      data.setDcsKeysChanged(true);
      data.setDcsListKey(-1L);
    }
  }

  /**
   * Bills of materials, the three task kinds and AT rows use their typed setters; every other type
   * goes through reflection.
   */
  public static void setInnerData(Keyed target, DKeyed data) throws Exception
  {
    if (target instanceof BillOfMaterials)
    {
      ((BillOfMaterials) target).setInnerData((DAbstractBom) data);
    }
    else if (target instanceof ActivitySetTask || target instanceof EditorTask || target instanceof FormTask)
    {
      ((Task) target).setInnerData((DTask) data);
    }
    else if (target instanceof ATRow)
    {
      ((ATRow) target).setInnerData((DATRow) data);
    }
    else
    {
      // Reflection needs a method declared on the target's own class whose parameter type is
      // exactly data's runtime class; otherwise NoSuchMethodException propagates.
      Method m = target.getClass().getDeclaredMethod("setInnerData",new Class[] {data.getClass()});
      m.invoke(target,new Object[] {data});
    }

  }
}
