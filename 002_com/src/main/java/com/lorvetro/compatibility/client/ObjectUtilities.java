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
     * Walks lists, object arrays and nested combinations of them, handing each Keyed element to
     * the public overload; any other element, including null, is skipped.
     */
    private static void loadAllParameters(Object obj)
            throws Exception {

        if (obj instanceof List) {
            ListIterator iter = ((List) obj).listIterator();
            while (iter.hasNext()) {
                loadAllParameters(iter.next());
            }
        }
        else if (obj instanceof Object[]) {
            Object[] array = (Object[]) obj;
            for (int i = 0; i < array.length; i++) {
                loadAllParameters(array[i]);
            }
        } else if (obj instanceof Keyed) {
            loadAllParameters((Keyed) obj);
        }
    }

    /**
     * Throws NullPointerException on a null argument. Children are visited recursively through
     * IChildren, so a whole tree is loaded from its root.
     */
    public static void loadAllParameters(Keyed obj)
            throws Exception {

        if (obj.isParameterSupported()) {
            // The return value is discarded; the call is made only to trigger loading.
            obj.getParameters(); // forces load
        }
        if (obj instanceof IChildren) {
            loadAllParameters(((IChildren) obj).getChildren());
        }
    }

    /**
     * Same traversal as loadAllParameters, applied to markNew; any non-Keyed element, including
     * null, is ignored.
     */
    private static void markNew(Object obj)
            throws Exception {

        if (obj instanceof List) {
            ListIterator iter = ((List) obj).listIterator();
            while (iter.hasNext()) {
                markNew(iter.next());
            }
        }
        else if (obj instanceof Object[]) {
            Object[] array = (Object[]) obj;
            for (int i = 0; i < array.length; i++) {
                markNew(array[i]);
            }
        } else if (obj instanceof Keyed) {
            markNew((Keyed) obj);
        }
    }

    // The client classes share no common interface declaring getUDA, so known types are
    // handled directly and anything else falls back to reflection.
    public static UDAInstance getUDA(Object clientObject) {
        if (clientObject instanceof AbstractResource) {
            return ((AbstractResource) clientObject).getUDA();
        } else if (clientObject instanceof StatefulConnectable) {
            return ((StatefulConnectable) clientObject).getUDA();
        } else if (clientObject != null) { //null is valid so just do nothing.
            // EmbeddedStep is checked only after the null test, so a null argument never reaches
            // reflection and returns null.
            if (clientObject instanceof EmbeddedStep) {
                return ((EmbeddedStep) clientObject).getUDA();
            } else {
                try {
                    // getDeclaredMethod finds only methods declared on the exact runtime class,
                    // not inherited ones, so a getUDA defined only in a superclass ends in the
                    // exception below.
                    Method m = clientObject.getClass().getDeclaredMethod("getUDA");
                    if (m != null) {
                        return (UDAInstance) m.invoke(clientObject);
                    }
                } catch (Throwable t) {
                }
                // Reached when no getUDA is declared or the call fails; markNew catches this and
                // goes on.
                throw new IllegalArgumentException("getUDA(" + clientObject.getClass().getName() + ")");
            }
        } else {
            return null;
        }
    }

    /**
     * Marks the object new, then recurses into children, parameters and a parameter's
     * specification, so an entire object graph is prepared to be stored as new records.
     */
    public static void markNew(Keyed obj)
            throws Exception {
        obj.markNew();
        try {
            UDAInstance uda = getUDA(obj);
            if (uda != null) {
                // Resets the UDA modification flag after markNew so the attribute data starts out
                // unmodified.
                uda.getInnerData().setModificationFlag((short) 0);
            }
        }
        // objects without a reachable UDAInstance are skipped
        catch (IllegalArgumentException ignore) {
        }

        //if obj is the parent, then markNew the children
        if (obj instanceof IChildren) {
            markNew(((IChildren) obj).getChildren());
        }

        //if obj supports Parameters, then markNew the Parameters
        if (obj.isParameterSupported()) {
            markNew(obj.getParameters());
        }

        //if obj is a Parameter, then markNew the Specification
        if (obj instanceof Parameter) {
            Specification theSpec = ((Parameter) obj).getSpecification();
            //if there is a Specification assigned then markNew it
            if (theSpec != null) {
                markNew(theSpec);
            }
        }

        if (obj.getInnerData() instanceof IHasWorkInstructions) {
            IHasWorkInstructions data = (IHasWorkInstructions) obj.getInnerData();
            data.setWorkInstructionKeysChanged(true); // force it to be updated
            // A list key of -1 makes the next save create a fresh instruction list instead of
            // sharing the source object's list; the changed flag makes sure it is written.
            data.setWorkInstructionListKey(-1L); // force creation of a new InstructionList
        }

        if (obj.getInnerData() instanceof DResourceCondition) {
            DResourceCondition data = (DResourceCondition) obj.getInnerData();
            data.setDcsKeysChanged(true); // force it to be updated
            // The same -1 reset is applied below to each data type that holds document control
            // keys, so the copy gets its own list.
            data.setDcsListKey(-1L); // force creation of a new List of Document Control objects instances
        } else if (obj.getInnerData() instanceof DResourceStep) {
            DResourceStep data = (DResourceStep) obj.getInnerData();
            data.setDcsKeysChanged(true); // force it to be updated
            data.setDcsListKey(-1L); // force creation of a new List of Document Control objects instances
        } else if (obj.getInnerData() instanceof DRouteOperation) {
            DRouteOperation data = (DRouteOperation) obj.getInnerData();
            data.setDcsKeysChanged(true); // force it to be updated
            data.setDcsListKey(-1L); // force creation of a new List of Document Control objects instances
        } else if (obj.getInnerData() instanceof DRouteStep) {
            DRouteStep data = (DRouteStep) obj.getInnerData();
            data.setDcsKeysChanged(true); // force it to be updated
            data.setDcsListKey(-1L); // force creation of a new List of Document Control objects instances
        }
    }

    /**
     * The three explicit types are handled with casts; for any other type, reflection looks for a
     * setInnerData whose parameter type exactly matches innerData's runtime class and is declared
     * on obj's own class. If none is found, NoSuchMethodException is thrown.
     */
    public static void setInnerData(Keyed obj, DKeyed innerData)
            throws Exception {
        if (obj instanceof BillOfMaterials) {
            ((BillOfMaterials) obj).setInnerData((DAbstractBom) innerData);
        } else if (obj instanceof ActivitySetTask ||
                obj instanceof EditorTask ||
                obj instanceof FormTask) {
            ((Task) obj).setInnerData((DTask) innerData);
        } else if (obj instanceof UTRow) {
            ((UTRow) obj).setInnerData((DATRow) innerData);
        } else {
            Method m = obj.getClass().getDeclaredMethod("setInnerData",
                    innerData.getClass());
            m.invoke(obj, innerData);
        }
    }
}
