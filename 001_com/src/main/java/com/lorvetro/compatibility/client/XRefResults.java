/*
 * Client view of a cross-reference query: per-type counts read straight from the DXRefResults
 * data, plus the record list, which XRefResultListSupport turns either into XRefResult wrappers or
 * into objects resolved through the server's managers. Null data reads as zero counts, an empty
 * array and an empty list. The server and the list helper are transient and are rebuilt after
 * deserialization against the default server, so the resolved-object cache starts empty again. The
 * hasReferences methods report whether any reference was found, overall or for one class.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UDAManager;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DXRefResult;
import com.lorvetro.shopflow.common.dataobjects.DXRefResults;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class XRefResults implements Serializable {
    private transient ServerImpl server;
    private DXRefResults dXRefResults;
    /**
     * Built by initialize from the record array of the data object; it also holds the lazily
     * resolved object list.
     */
    private transient XRefResultListSupport listSupport;

    protected XRefResults(DXRefResults data, Server server) {
        this.server = (ServerImpl) server;
        dXRefResults = data;
        initialize();
    }
    /**
     * Null data gives a helper with no records, so getResults returns an empty array and
     * getObjects an empty list.
     */
    private void initialize() {
        listSupport = new XRefResultListSupport(dXRefResults != null ? dXRefResults
                .getResults() : null);
    }
    private void readObject(java.io.ObjectInputStream aInputStream)
            throws ClassNotFoundException, java.io.IOException {
        aInputStream.defaultReadObject();
        server = ServerImpl.getDefaultServer();
        initialize();
    }
    private void writeObject(java.io.ObjectOutputStream aOutputStream)
            throws java.io.IOException {
        aOutputStream.defaultWriteObject();
    }
    public List getObjects() {
        return listSupport.getObjects();
    }
    /**
     * Each count getter returns zero when there is no data object.
     */
    public int getAtRowCount() {
        return (dXRefResults != null ? dXRefResults.getAtRowCount() : 0);
    }
    public int getBoxCount() {
        return (dXRefResults != null ? dXRefResults.getBoxCount() : 0);
    }
    public int getLotCount() {
        return (dXRefResults != null ? dXRefResults.getLotCount() : 0);
    }
    public int getUnitCount() {
        return (dXRefResults != null ? dXRefResults.getUnitCount() : 0);
    }
    public int getTBomCount() {
        return (dXRefResults != null ? dXRefResults.getTbomCount() : 0);
    }
    public int getSTAInstanceCount() {
        return (dXRefResults != null ? dXRefResults.getSTAInstanceCount() : 0);
    }
    public int getSublotCount() {
        return (dXRefResults != null ? dXRefResults.getSublotCount() : 0);
    }
    public int getControlRecipeCount() {
        return (dXRefResults != null ? dXRefResults.getControlRecipeCount() : 0);
    }
    public int getOrderStepCount() {
        return (dXRefResults != null ? dXRefResults.getOrderStepCount() : 0);
    }
    public XRefResult[] getResults() {
        return listSupport.getResults();
    }
    /**
     * UTRow, Box, Lot and Unit are answered from counts. Other types are answered by scanning the
     * resolved objects, matching the exact class, not subclasses. Null data reads as zero counts.
     */
    protected boolean hasReferences(Class type) {
        if (type == UTRow.class) {
            if (getAtRowCount() != 0)
                return true;
            return false;
        }
        if (type == Box.class) {
            if (getBoxCount() != 0)
                return true;
            return false;
        }
        if (type == Lot.class) {
            if (getLotCount() != 0)
                return true;
            return false;
        }
        if (type == Unit.class) {
            if (getUnitCount() != 0)
                return true;
            return false;
        }
        // Reached for any other class; the first getObjects call resolves every record, which may
        // query several managers.
        for (ListIterator e = getObjects().listIterator(); e.hasNext(); ) {
            Object o = e.next();
            if (type == o.getClass())
                return true;
        }
        return false;
    }
    /**
     * True when any of the listed counts is non-zero or at least one record exists; null data
     * means no references. The record count comes from the raw array, so records that cannot be
     * resolved still count.
     */
    public boolean hasReferences() {
        if (dXRefResults != null) {
            if (dXRefResults.getAtRowCount() == 0
                    && dXRefResults.getBoxCount() == 0
                    && dXRefResults.getLotCount() == 0
                    && dXRefResults.getUnitCount() == 0
                    && dXRefResults.getSTAInstanceCount() == 0
                    && dXRefResults.getSublotCount() == 0
                    && dXRefResults.getControlRecipeCount() == 0
                    && dXRefResults.getOrderStepCount() == 0
                    && listSupport.getCount() == 0) {
                return false;
            }
            return true;
        }
        return false;
    }
    class XRefResultListSupport {
        /**
         * Raw records; null when the data object supplied none.
         */
        private DXRefResult[] data;

        /**
         * Resolved objects, built on the first getObjects call and then returned as the same list
         * on later calls.
         */
        transient List objects;
        XRefResultListSupport(DXRefResult[] data) {
            this.data = data;
        }
        /**
         * Builds fresh wrappers on every call, one per record and in record order, each bound to
         * the enclosing server field.
         */
        XRefResult[] getResults() {
            XRefResult[] results = new XRefResult[0];
            if (data != null) {
                results = new XRefResult[data.length];
                for (int i = 0; i < data.length; i++) {
                    results[i] = new XRefResult(data[i], server);
                }
                return results;
            }
            return results;
        }
        int getCount() {
            return data != null ? data.length : 0;
        }
        /**
         * Records are resolved in order, and duplicates are dropped through contains, so equal
         * objects such as two saved work instructions with the same key appear only once.
         */
        List getObjects() {
            if (objects == null) {
                objects = new Vector();
                if (data != null) {
                    for (int i = 0; i < data.length; i++) {
                        // Records of type 196 are skipped entirely.
                        if (196 != data[i].getObjectType()) {
                            // For type 220 the record key is searched for among all template
                            // recipes fetched from the type 221 manager with a
                            // TemplateRecipeFilter.
                            if (220 == data[i]
                                    .getObjectType()) {
                                try {
                                    ObjectManager manager = server
                                            .getObjectManager((short) 221);
                                    TemplateRecipeFilter filter = new TemplateRecipeFilter(
                                            server);
                                    List templateRecipes = manager
                                            .getObjects(filter);
                                    Iterator iter = templateRecipes.iterator();
                                    while (iter.hasNext()) {
                                        TemplateRecipe tr = (TemplateRecipe) iter
                                                .next();
                                        TemplateMFC tmfc = tr
                                                .getTemplateMFC(data[i]
                                                        .getObjectKey());
                                        // A recipe holding the key is added and ends the search; a
                                        // recipe that is already listed does not, so with recipes
                                        // A and B both holding the key and A already present, B is
                                        // added.
                                        if (tmfc != null) {
                                            if (!objects.contains(tr)) {
                                                objects.add(tr);
                                                // only the first matching template recipe is taken
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception any) {
                                    // The failure is logged with the short class name for the
                                    // type, or the raw type number when no class maps to it, plus
                                    // the key; the record is skipped and the loop goes on.
                                    Class t = ClassUtility.toClass(data[i]
                                            .getObjectType());
                                    EventLog.logException(
                                            any,
                                            this,
                                            "getObjects("
                                                    + (t != null ? Utility
                                                            .stripClassName(t
                                                                    .getName())
                                                            : (Object) new Short(
                                                                    data[i]
                                                                            .getObjectType()))
                                                    + ", "
                                                    + data[i].getObjectKey()
                                                    + ")");
                                }
                            } else {
                                try {
                                    ObjectManager manager = server
                                            .getObjectManager(data[i]
                                                    .getObjectType());
                                    long objectKey = data[i].getObjectKey();
                                    // For a UDA manager the lookup key is not the record key but a
                                    // value that DataTypeMapper derives from the record's object
                                    // name.
                                    if (manager instanceof UDAManager) {
                                        objectKey = DataTypeMapper
                                                .getObjectTypeByClassName(data[i]
                                                        .getObjectName());
                                    }
                                    Object o = manager.getObject(objectKey);
                                    // A null lookup result is left out of the list.
                                    if (o != null) {
                                        if (!objects.contains(o))
                                            objects.add(o);
                                    }
                                } catch (Exception x) {
                                    // Logged in the same form as the branch above; the failing
                                    // record is left out and the loop continues.
                                    Class t = ClassUtility.toClass(data[i]
                                            .getObjectType());
                                    EventLog.logException(
                                            x,
                                            this,
                                            "getObjects("
                                                    + (t != null ? Utility
                                                            .stripClassName(t
                                                                    .getName())
                                                            : (Object) new Short(
                                                                    data[i]
                                                                            .getObjectType()))
                                                    + ", "
                                                    + data[i].getObjectKey()
                                                    + ")");
                                }
                            }
                        }
                    }
                }
            }
            return objects;
        }
    }
}
