/*
 * Static helpers for client-side wrapper objects. Two recursive walkers, one loading parameters
 * and one marking objects new, go through lists, arrays and Keyed objects via an Object-typed
 * dispatcher and a Keyed-typed worker. UDA support maps a client class to a fixed key, fetches the
 * definition from the default server's UDA manager, and reads an object's UDA instance directly or
 * by reflection. markNew and getUDAKeys both depend on getUDA, which throws
 * IllegalArgumentException for objects without UDA support. The remaining helpers pick a
 * setInnerData overload, place a queue beside its step, and format a unit conversion.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAbstractBom;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This class consists exclusively of static utility methods on compatibility classes
 * and interfaces within the client subpackage.
 *
 */
public class ClientUtility
{
/**
 * This utility method gets the inner data object from an object in the client
 * namespace.
 *
 * @param	target	client-side object
 *
 * @return the inner data object of the target
 */
public static Object getInnerData(AbstractClient target)
{
	// Plain delegation; a null target fails with a NullPointerException.
	return target.getInnerData();
}

/**
 * This utility method gets a list of all the inner data objects of all the client-side
 * objects in the entire ancestor/children/parameters/connections/whatever hierarchy of
 * the passed list.
 *
 */
public static List getAllReferences(List objects) {
	// A new Vector is filled in place by AbstractClient.appendLinks, so each call returns its own
	// list rather than a shared one.
	List result = new Vector();
	AbstractClient.appendLinks(result, objects);
	return result;
}
/**
 * helper utility for loadAllParameters(Keyed).
 *
 */
private static void loadAllParameters(Object object) throws Exception {
	// Elements come back typed as Object, so the recursive calls land here again: nested lists and
	// arrays are flattened to any depth, and null or other element types are ignored.
	if (object instanceof List) {
		ListIterator it = ((List) object).listIterator();
		while (it.hasNext()) {
			loadAllParameters(it.next());
		}
	} else if (object instanceof Object[]) {
		Object[] array = (Object[]) object;
		for (int i = 0; i < array.length; ++i) {
			loadAllParameters(array[i]);
		}
	} else if (object instanceof Keyed) {
		// The cast is what selects the Keyed overload; without it the call would resolve to this
		// method and recurse forever.
		loadAllParameters((Keyed) object);
	}
}
/**
 * This utility method loads all the parameters of all the client-side objects within the
 * entire ancestor/children/connections/whatever hierarchy of the passed object.
 *
 */
public static void loadAllParameters(Keyed target) throws Exception {
	// getParameters is called only for its loading side effect and its result is discarded;
	// recursion then continues only through children, which may be a List or an array.
	if (target.isParameterSupported()) target.getParameters();
	if (target instanceof IChildren) loadAllParameters(((IChildren) target).getChildren());
}
/**
 * Helper utility.
 *
 */
private static void markNew(Object object) throws Exception {
	// Same List, array and Keyed dispatch as the loadAllParameters helper, feeding the Keyed
	// overload below.
	if (object instanceof List) {
		ListIterator it = ((List) object).listIterator();
		while (it.hasNext()) {
			markNew(it.next());
		}
	} else if (object instanceof Object[]) {
		Object[] array = (Object[]) object;
		for (int i = 0; i < array.length; ++i) {
			markNew(array[i]);
		}
	} else if (object instanceof Keyed) {
		markNew((Keyed) object);
	}
}
/**
 * Recursively marks the passed object and all its sub objects as new.
 *
 * @param	target	client-side object to mark new
 *
 * @see Keyed#markNew
 */
public static void markNew(Keyed target) throws Exception {
	// The target is marked before anything under it, then its UDA flag is cleared, then children,
	// parameters, a parameter's specification, connections and ports are marked, and the inner
	// data's list keys are reset last.
	target.markNew();
	// getUDA throws IllegalArgumentException for objects it cannot read a UDA from, so the catch
	// turns that into "no UDA", and a null instance is skipped.
	try {
		UDAInstance uda = getUDA(target);
		if (uda != null) uda.getInnerData().setModificationFlag((short) 0);
	} catch (IllegalArgumentException x) {
		// the object does not support UDAs
	}
	if (target instanceof IChildren) markNew(((IChildren) target).getChildren());
	if (target.isParameterSupported()) {
		markNew(target.getParameters());
	}
	if (target instanceof Parameter) {
		// A parameter's specification is walked as well, so a copied parameter does not keep an
		// old specification.
		Specification spec = ((Parameter) target).getSpecification();
		if (spec != null) markNew(spec);
	}
	if (target instanceof Connectable) {
		markNew(((Connectable) target).getConnections());
		markNew(((Connectable) target).getPorts());
	}
	// reset the linked list keys so the lists are stored again for the new object
	Object data = target.getInnerData();
	if (data instanceof IHasWorkInstructions) {
		IHasWorkInstructions work = (IHasWorkInstructions) data;
		work.setWorkInstructionKeysChanged(true);
		work.setWorkInstructionListKey(-1);
	}
	// These four data classes sit in one else-if chain, so only the first match is reset; the
	// work-instruction check above is separate, so one data object can get both resets.
	if (data instanceof DResourceCondition) {
		DResourceCondition work = (DResourceCondition) data;
		work.setDcsKeysChanged(true);
		work.setDcsListKey(-1);
	} 
	else if (data instanceof DResourceStep) {
		DResourceStep work = (DResourceStep) data;
		work.setDcsKeysChanged(true);
		work.setDcsListKey(-1);
	} 
	else if (data instanceof DRouteOperation) {
		DRouteOperation work = (DRouteOperation) data;
		work.setDcsKeysChanged(true);
		work.setDcsListKey(-1);
	} 
	else if (data instanceof DRouteStep) {
		DRouteStep work = (DRouteStep) data;
		work.setDcsKeysChanged(true);
		work.setDcsListKey(-1);
	}
}
/**
 * This generic method sets the object's inner data to the passed data.
 *
 * @param	target	client-side object with inner data
 * @param	data	input data object
 *
 */
public static void setInnerData(Keyed target, DKeyed data) throws Exception {
	// Known client types get their typed overload; a data object of the wrong class fails here
	// with a ClassCastException.
	if (target instanceof BillOfMaterials) ((BillOfMaterials) target).setInnerData((DAbstractBom) data);
	else if (target instanceof ActivitySetTask
		|| target instanceof EditorTask
		|| target instanceof FormTask) {
	    ((Task) target).setInnerData((DTask) data);
	} else if (target instanceof ATRow) {
	    ((ATRow) target).setInnerData((DATRow) data);
	} else {
		// fall back to the class's own setInnerData for this data type
		Method m = target.getClass().getDeclaredMethod("setInnerData", ((Object) data).getClass());
		// getDeclaredMethod matches only methods declared on the exact runtime class whose
		// parameter type is exactly the data's runtime class, so an inherited method or a
		// supertype parameter gives NoSuchMethodException, and a null data gives
		// NullPointerException.
		m.invoke(target, new Object[] { data });
	}
}
/**
 * Places the queue beside the step of its main path, on the side from which most
 * incoming arcs arrive.
 *
 */
public static Point calcLocation(Queue target) {
	// Votes per side of the main step: index 0 left, 1 above, 2 right, 3 below.
	int[] count = new int[] { 0, 0, 0, 0 };
	Arc mainArc = target.getMainPath();
	Dependent to = mainArc != null ? mainArc.getTo() : null;
	// With no main path, or a path with no end, there is nothing to place against and null is
	// returned.
	if (to == null) return null;
	// The end of the main path must be a Step; any other Dependent throws ClassCastException here.
	Rectangle rectStep = ((Step) to).getBounds();
	ListIterator it = target.getIncomingArcs().listIterator();
	while (it.hasNext()) {
		Arc arc = (Arc) it.next();
		Rectangle rect = null;
		if (arc.getFrom() instanceof Step) {
			rect = ((Step) arc.getFrom()).getBounds();
		}
		// Arcs whose source is not a Step have no bounds and cast no vote.
		if (rect == null) {
			continue;
		}
		// A source at the same top-left corner votes equally for all four sides, so it never
		// changes which side wins.
		if (rect.x == rectStep.x && rect.y == rectStep.y) {
			count[0]++;
			count[1]++;
			count[2]++;
			count[3]++;
			continue;
		}
		// Each axis votes separately and the comparisons are strict, so a source whose range
		// overlaps or touches the step's on an axis casts no vote on that axis.
		if (rect.x + rect.width < rectStep.x) {
			count[0]++;
		} else if (rectStep.x + rectStep.width < rect.x) {
			count[2]++;
		}
		if (rect.y + rect.height < rectStep.y) {
			count[1]++;
		} else if (rectStep.y + rectStep.height < rect.y) {
			count[3]++;
		}
	}
	// Only a strictly larger count replaces the current best, so ties go to the lowest index and
	// zero votes place the queue on the left; for example counts {1,2,2,0} pick index 1, above.
	int max = 0;
	for (int i = 1; i < count.length; ++i) {
		if (count[max] < count[i]) {
			max = i;
		}
	}
	Point point = new Point();
	// The queue sits 15 units outside the chosen edge, centred along it; for a step at x=100,
	// y=50, width 40, height 20 with index 1 chosen, the point is (120, 35).
	final int delta = 15;
	switch (max) {
		case 0:
			point.x = rectStep.x - delta;
			point.y = rectStep.y + rectStep.height / 2;
			break;
		case 1:
			point.x = rectStep.x + rectStep.width / 2;
			point.y = rectStep.y - delta;
			break;
		case 2:
			point.x = rectStep.x + rectStep.width + delta;
			point.y = rectStep.y + rectStep.height / 2;
			break;
		case 3:
			point.x = rectStep.x + rectStep.width / 2;
			point.y = rectStep.y + rectStep.height + delta;
			break;
		default:
			break;
	}
	return point;
}
/**
 * Known resource and connectable types are read directly; any other non-null object needs a getUDA
 * declared on its own class, and null yields null instead of an exception.
 */
public static UDAInstance getUDA(Object target) {
	if (target instanceof AbstractResource) {
		return ((AbstractResource) target).getUDA();
	} else if (target instanceof StatefulConnectable) {
		return ((StatefulConnectable) target).getUDA();
	} else if (target != null) {
		if (target instanceof EmbeddedStep) {
			return ((EmbeddedStep) target).getUDA();
		} else {
			try {
				Method m = target.getClass().getDeclaredMethod("getUDA");
				// Any Throwable, whether a missing method, one that cannot be invoked, an
				// exception inside getUDA or a result that is not a UDAInstance, is swallowed and
				// reported as the IllegalArgumentException below.
				if (m != null) return (UDAInstance) m.invoke(target, new Object[] {});
			} catch (Throwable x) {
				// the class has no usable getUDA method
			}
			throw new IllegalArgumentException("getUDA(" + target.getClass().getName() + ")");
		}
	} else {
		return null;
	}
}
/**
 * Looks up the UDA definition for a client class; returns null if the class has none.
 *
 */
public static UDADefinition getUDADefinition(Class type) {
	// the definition is loaded by its fixed UDA key value
	long key = -1;
	// Classes are compared by identity, so a subclass not listed here keeps key -1 and gets null;
	// a few classes share a key, such as Step and EmbeddedStep.
	if (type == AccessPrivilege.class) key = 98;
	else if (type == Account.class) key = 1;
	else if (type == ActivitySet.class) key = 123;
	else if (type == ActivitySetLink.class) key = 126;
	else if (type == ActivitySetStep.class) key = 124;
	else if (type == ActivitySetTransition.class) key = 125;
	else if (type == ActivitySetVariable.class) key = 127;
	else if (type == AlternateBomItem.class) key = 72;
	else if (type == Application.class) key = 93;
	else if (type == Area.class) key = 171;
	else if (type == Batch.class) key = 105;
	else if (type == BillOfMaterials.class) key = 2;
	else if (type == BomItem.class) key = 3;
	else if (type == Box.class) key = 4;
	else if (type == Carrier.class) key = 5;
	else if (type == CarrierClass.class) key = 67;
	else if (type == Connection.class) key = 206;
	else if (type == ConsumptionPlan.class) key = 75;
	else if (type == ControlRecipe.class) key = 113;
	else if (type == DataDictionaryClass.class) key = 141;
	else if (type == DataDictionaryElement.class) key = 142;
	else if (type == Equipment.class) key = 12;
	else if (type == EquipmentClass.class) key = 68;
	else if (type == InventoryBatch.class) key = 233;
	else if (type == Label.class) key = 103;
	else if (type == LabelDataDefinition.class) key = 100;
	else if (type == LabelVariable.class) key = 102;
	else if (type == LabelDesign.class) key = 101;
	else if (type == Location.class) key = 18;
	else if (type == Lot.class) key = 19;
	else if (type == MasterRecipe.class) key = 107;
	else if (type == MFC.class) key = 108;
	else if (type == OrderStep.class) key = 114;
	else if (type == OrderStepInput.class) key = 119;
	else if (type == OrderStepOutput.class) key = 120;
	else if (type == OrderStepRelationship.class) key = 121;
	else if (type == Pallet.class) key = 207;
	else if (type == Part.class) key = 21;
	else if (type == PartClass.class) key = 69;
	else if (type == Port.class) key = 214;
	else if (type == ProcessBillOfMaterials.class) key = 109;
	else if (type == ProcessBomItem.class) key = 110;
	else if (type == ProcessStepControlRecipe.class) key = 113;
	else if (type == ProductionLine.class) key = 23;
	else if (type == ProductionPlan.class) key = 78;
	else if (type == ProductionQueue.class) key = 24;
	else if (type == ReportDataDefinition.class) key = 115;
	else if (type == ReportDesign.class) key = 117;
	else if (type == Report.class) key = 118;
	else if (type == ResourceArc.class) key = 25;
	else if (type == ResourceCondition.class) key = 26;
	else if (type == ResourceRoute.class) key = 28;
	else if (type == ResourceStep.class) key = 29;
	else if (type == Route.class) key = 30;
	else if (type == Arc.class) key = 31;
	else if (type == Operation.class) key = 32;
	else if (type == Queue.class) key = 33;
	else if (type == Shift.class) key = 198;
	else if (type == Site.class) key = 170;
	else if (type == Step.class) key = 34;
	else if (type == EmbeddedStep.class) key = 34;
	else if (type == Station.class) key = 38;
	else if (type == StorageUnit.class) key = 208;
	else if (type == StorageUnitClass.class) key = 209;
	else if (type == StorageZone.class) key = 211;
	else if (type == Sublot.class) key = 106;
	else if (type == TestDefinition.class) key = 41;
	else if (type == TestInstance.class) key = 42;
	else if (type == Unit.class) key = 47;
	else if (type == User.class) key = 48;
	else if (type == UserGroup.class) key = 49;
	else if (type == WorkCenter.class) key = 51;
	else if (type == WorkCenterClass.class) key = 166;
	else if (type == WorkFlow.class) key = 52;
	else if (type == WorkInstruction.class) key = 53;
	else if (type == Order.class) key = 54;
	else if (type == WorkSchedule.class) key = 199;
	else if (type == ProcessOrder.class) key = 111;
	else if (type == SemanticPropertySet.class) key = 130;
	else if (type == FlexibleStateModel.class) key = 128;
	else if (type == TaskGroup.class) key = 161;
	else if (type == TemplateRecipe.class) key = 221;
	// Only a positive key is looked up, and any lookup failure is logged and reported as null, the
	// same as an unmapped class.
	if (key > 0) {
		try {
			return (UDADefinition) ServerImpl.getDefaultServer().getUDAManager().getObject(key);
		} catch (Exception x) {
			EventLog.logException(x, ClientUtility.class, "getUDADefinition(" + type.getName() + ")");
			return null;
		}
	} else {
		return null;
	}
}
/**
 * A Class argument lists the items of the class's definition, and any other object lists the items
 * of its own instance, each by toString; no definition or instance gives an empty array, and
 * objects without UDA support throw IllegalArgumentException from getUDA.
 */
public static String[] getUDAKeys(Object target) {
	Vector keys = new Vector();
	if (target instanceof Class) {
		UDADefinition udadef = getUDADefinition((Class) target);
		if (udadef != null) {
			ListIterator it = udadef.getItems().listIterator();
			while (it.hasNext()) {
				UDADefinitionItem item = (UDADefinitionItem) it.next();
				keys.add(item.toString());
			}
		}
	} else {
		UDAInstance udaInstance = getUDA(target);
		if (udaInstance != null) {
			ListIterator it = udaInstance.getItems().listIterator();
			while (it.hasNext()) {
				UDAInstance.UDAInstanceItem item = (UDAInstance.UDAInstanceItem) it.next();
				keys.add(item.toString());
			}
		}
	}
	return Utility.toArray(String.class, keys);
}
public static List getValidProductionQueues(Route route) {
	return route.getValidProductionQueues();
}
public static List getValidWorkCenters(Route route) {
	return route.getValidWorkCenters();
}
public static String toString(UoMConversion data) {
	// The quantity is fixed at 1, so the text shows the factor and offset as they are; factor 1.8
	// and offset 32 with symbols s and t give "1 s = 1.8 t + 32 t".
	BigDecimal qty = new BigDecimal(1);
	// A missing unit leaves its symbol null, which StringBuffer appends as the text "null".
	String uomTarget = data.getTargetUnitOfMeasure() != null ? data.getTargetUnitOfMeasure().getSymbol() : null;
	String uomSource = data.getSourceUnitOfMeasure() != null ? data.getSourceUnitOfMeasure().getSymbol() : null;
	BigDecimal factor = data.getFactor();
	BigDecimal offset = data.getOffset();
	StringBuffer result = new StringBuffer();
	result.append(qty).append(" ").append(uomSource);
	result.append(" = ");
	// With no factor the text after " = " holds only the offset part, or nothing at all.
	if (factor != null) {
		result.append(qty.multiply(factor)).append(" ").append(uomTarget);
	}
	if (offset != null && !offset.equals(DataConverter.getZeroBigDecimal())) {
		// The sign becomes the operator and the absolute value is printed, so an offset of -5
		// appears as " - 5 t".
		result.append(offset.signum() >= 0 ? " + " : " - ").append(qty.multiply(offset.abs())).append(" ").append(
			uomTarget);
	}
	return result.toString();
}
}
