/*
 * Walks Keyed objects and everything nested in them (children, parameters, and the lists or arrays
 * that hold them) to either load parameters or reset each object to the new state. markNew also
 * sets the UDA modification flag to 0, sets stored work-instruction and DCS list keys to -1, and
 * flags those key sets as changed. Reflection covers getUDA and setInnerData for classes the
 * explicit type checks do not handle.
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

public class ObjectUtilities {

	/**
	 * Dispatcher for untyped values: lists and arrays are recursed element by element, Keyed
	 * objects go to the public overload, and anything else, including null, is ignored.
	 */
	private static void loadAllParameters(Object o) throws Exception {
		if (o instanceof List) {
			for(ListIterator e = ((List)o).listIterator(); e.hasNext(); ) {
				loadAllParameters(e.next());
			}
		}
		else if (o instanceof Object[]) {
			Object[] a = (Object[])o;
			for (int i = 0; i < a.length; i++) {
				loadAllParameters(a[i]);
			}
		}
		else if (o instanceof Keyed) {
			loadAllParameters((Keyed)o);
		}		
	}
	
	/**
	 * Parameters are loaded only when the target supports them, then the same walk runs over the
	 * children, so a whole tree is loaded.
	 */
	public static void loadAllParameters(Keyed target) throws Exception {
		if (target.isParameterSupported()) {
			target.getParameters();
		}
		if (target instanceof IChildren) {
			loadAllParameters(((IChildren)target).getChildren());
		}				
	}
	
	private static void markNew(Object o) throws Exception {
		if (o instanceof List) {
			for (ListIterator e = ((List)o).listIterator(); e.hasNext(); ) {
				markNew(e.next());
			}
		}
		else if (o instanceof Object[]) {
			Object[] a = (Object[])o;
			for (int i = 0; i < a.length; i++) {
				markNew(a[i]);
			}
		}
		else if (o instanceof Keyed) {
			markNew((Keyed)o);
		}		
	}
	
	/**
	 * Known types are asked directly. Any other non-null object needs a getUDA declared on its own
	 * runtime class, because getDeclaredMethod does not see inherited methods. A null target
	 * returns null.
	 */
	public static UDAInstance getUDA(Object target) {
		if (target instanceof AbstractResource) {
			return ((AbstractResource) target).getUDA();
		}
		if (target instanceof StatefulConnectable) {
			return ((StatefulConnectable) target).getUDA();
		}
		if (target != null) {
			if (target instanceof EmbeddedStep) {
				return ((EmbeddedStep) target).getUDA();
			}
			try {
				Method m = target.getClass().getDeclaredMethod("getUDA");
				if (m != null) {
					return (UDAInstance)m.invoke(target);
				}
			}
			catch (Throwable t) {}
			// Reached only when the lookup or the call failed, since the caught Throwable is
			// discarded.
			throw new IllegalArgumentException("getUDA(" + target.getClass().getName() + ")");
		}
		return null;
	}
	
	/**
	 * The target is marked new first, then the same reset runs recursively over children,
	 * parameters and a parameter's specification.
	 */
	public static void markNew(Keyed target) throws Exception {
		target.markNew();
		try {
			UDAInstance uda = getUDA(target);
			if (uda != null) {
				uda.getInnerData().setModificationFlag((short) 0);
			}
		}
		catch (IllegalArgumentException ei){}
			
		if (target instanceof IChildren) {
			markNew(((IChildren)target).getChildren());
		}
		if (target.isParameterSupported()) {
			markNew(target.getParameters());
		}
		if (target instanceof Parameter) {
			Specification spec = ((Parameter)target).getSpecification();
			if (spec != null) {
				markNew(spec);
			}
		}
		if (target.getInnerData() instanceof IHasWorkInstructions) {
			IHasWorkInstructions data = (IHasWorkInstructions)target.getInnerData();
			data.setWorkInstructionKeysChanged(true);
			data.setWorkInstructionListKey(-1);
		}		
		// Only the first matching data type in this chain is updated.
		if (target.getInnerData() instanceof DResourceCondition) {
			DResourceCondition data = (DResourceCondition)target.getInnerData();
			data.setDcsKeysChanged(true);
			data.setDcsListKey(-1);
		}
		else if (target.getInnerData() instanceof DResourceStep) {
			DResourceStep data = (DResourceStep)target.getInnerData();
			data.setDcsKeysChanged(true);
			data.setDcsListKey(-1);
		}
		else if (target.getInnerData() instanceof DRouteOperation) {
			DRouteOperation data = (DRouteOperation)target.getInnerData();
			data.setDcsKeysChanged(true);
			data.setDcsListKey(-1);
		}
		else if (target.getInnerData() instanceof DRouteStep) {
			DRouteStep data = (DRouteStep)target.getInnerData();
			data.setDcsKeysChanged(true);
			data.setDcsListKey(-1);
		}
	}
	
	/**
	 * The three explicit branches call typed overloads directly. Other targets rely on reflection.
	 */
	public static void setInnerData(Keyed target, DKeyed data) throws Exception {
		if (target instanceof BillOfMaterials) {
			((BillOfMaterials)target).setInnerData((DAbstractBom)data);
		}
		else if ((target instanceof ActivitySetTask) || (target instanceof EditorTask) || (target instanceof FormTask)) {
			((Task)target).setInnerData((DTask)data);
		}
		else if (target instanceof UTRow) {
			((UTRow)target).setInnerData((DATRow)data);
		}
		else {
			// getDeclaredMethod matches parameter types exactly, so this works only if the target
			// declares setInnerData taking the runtime class of data itself. Otherwise
			// NoSuchMethodException reaches the caller.
			Method m = target.getClass().getDeclaredMethod("setInnerData",data.getClass());
			m.invoke(target,data);
		}
	}

}
