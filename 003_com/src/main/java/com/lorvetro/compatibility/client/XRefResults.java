package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UDAManager;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DXRefResult;
import com.lorvetro.shopflow.common.dataobjects.DXRefResults;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This class represents the response from a server that determines what objects
 * are related to a specified object.
 * 
 */
public class XRefResults implements Serializable {
    /**
     * The server and list support are transient; readObject sets the server to the default server
     * and rebuilds the list support from dXRefResults.
     */
    private transient ServerImpl       server;
    private           DXRefResults   dXRefResults;
    private transient XRefResultListSupport listSupport;

    protected XRefResults(DXRefResults data, Server server) {
        this.server = (ServerImpl)server;
        this.dXRefResults = data;
        initialize();
    }
    
    /**
     * A null dXRefResults gives list support with no data, so counts are 0 and results are empty.
     */
    private void initialize() {
        listSupport = new XRefResultListSupport(dXRefResults != null ? dXRefResults.getResults() : null);
    }
    
    /**
     * This is a serialization method.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        
        server    = ServerImpl.getDefaultServer();
        
        // Must run after the server is set, because the list support uses the outer server when it
        // builds results and objects.
        initialize();
    }
    
    /**
     * This is a serialization method.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        aOutputStream.defaultWriteObject();
    }
    

    /**
     * Convenience method that returns the objects referenced by the cross reference
     * criteria used to find the miscellaneous cross references.
     */ 
    public List getObjects() {
        
        // The list is built on first call and then cached; later changes on the server are not
        // seen.
        return listSupport.getObjects();
    }
    

    /**
     * Return the number of AT rows that reference the base object.
     */
    public int getAtRowCount() {
        return dXRefResults != null ? dXRefResults.getAtRowCount() : 0;
    }

    /**
     * Return the number of boxes that reference the base object.
     */
    public int getBoxCount() {
        return dXRefResults != null ? dXRefResults.getBoxCount() : 0;
    }
    
    /**
     * Return the number of lots that reference the base object.
     */
    public int getLotCount() {
        return dXRefResults != null ? dXRefResults.getLotCount() : 0;
    }
    
    /**
     * Return the number of units that reference the base object.
     */
    public int getUnitCount() {
        return dXRefResults != null ? dXRefResults.getUnitCount() : 0;
    }

    /**
     * Return the number of TBOMs that reference the base object.
     */
    public int getTBomCount() {
        return dXRefResults != null ? dXRefResults.getTbomCount() : 0;
    }

    /**
     * Return the number of STA instances of the base object.
     */
    public int getSTAInstanceCount() {
        return dXRefResults != null ? dXRefResults.getSTAInstanceCount() : 0;
    }

    /**
     * Return the number of sublots that reference the base object.
     */
    public int getSublotCount() {
        return dXRefResults != null ? dXRefResults.getSublotCount() : 0;
    }

    /**
     * Return the number of control recipes that reference the base object.
     */
    public int getControlRecipeCount() {
        return dXRefResults != null ? dXRefResults.getControlRecipeCount() : 0;
    }

    /**
     * Return the number of order steps that reference the base object.
     */
    public int getOrderStepCount() {
        return dXRefResults != null ? dXRefResults.getOrderStepCount() : 0;
    }

    /**
     * Return the individual cross reference results.
     */
    public XRefResult[] getResults() {
        return listSupport.getResults();
    }

    /**
     * Return true if there are references for the specified type.
     */
    protected boolean hasReferences(Class type) {
        // Like the public count getters, null data reads as zero counts.
        if (type == ATRow.class)
            return getAtRowCount() != 0;
        else if (type == Box.class)
            return getBoxCount() != 0;
        else if (type == Lot.class)
            return getLotCount() != 0;
        else if (type == Unit.class)
            return getUnitCount() != 0;

        // For any other type, this loads every referenced object to compare exact classes;
        // subclasses of type do not match.
        for (ListIterator e = getObjects().listIterator(); e.hasNext();) {
            Object o = e.next();

            if (type == o.getClass())
                return true;
        }
        
        return false;
    }
    
    /**
     * Return true if there are references.
     */
    public boolean hasReferences() {
        // The TBOM count is not part of this check.
        if (dXRefResults != null) { 
            // Counts are checked first, so the loop over referenced entries runs only when all
            // counts are 0.
            return dXRefResults.getAtRowCount() != 0 ||
                          dXRefResults.getBoxCount() != 0 ||
                          dXRefResults.getLotCount() != 0 ||
                          dXRefResults.getUnitCount() != 0 ||
                          dXRefResults.getSTAInstanceCount() != 0 ||
                          dXRefResults.getSublotCount() != 0 ||
                          dXRefResults.getControlRecipeCount() != 0 ||
                          dXRefResults.getOrderStepCount() != 0 ||
                          listSupport.getCount() != 0;                
        }
        
        return false;
    }   
  
    class XRefResultListSupport {
        private DXRefResult[] data;
        transient List objects;
        
        XRefResultListSupport(DXRefResult[] data) {
	        this.data = data;
        }
        
        /**
         * Always returns an array, empty when there is no data, and makes a new XRefResult wrapper
         * for each entry on every call.
         */
        XRefResult[] getResults() {
        	XRefResult[] results = new XRefResult[0];

            if (data != null) {
                results = new XRefResult[data.length];            
                for (int i=0; i<data.length; i++)
                    results[i] = new XRefResult(data[i], server);
            }

            return results;
        }
        
        int getCount() {
            return (data != null) ? data.length : 0;
        }
       
        /**
         * Entries are turned into objects in order, without duplicates. A failed entry is logged
         * and skipped, so the list can be shorter than getCount.
         */
        List getObjects() {
            if (objects == null) {
                objects= new Vector();

                if (data != null){
		            for (int i=0; i<data.length; i++) {
                        // recipe entries (type 196) are skipped
                        if (196 != data[i].getObjectType()) {
                                // An entry of type 220 is not loaded directly. Every template
                                // recipe is fetched, and the first one holding that key is added.
                                if(220 == data[i].getObjectType()) {
                                    try {
                                        // add the first template recipe that contains the referenced template MFC
                                        ObjectManager manager = server.getObjectManager((short) 221);
                                        TemplateRecipeFilter filter = new TemplateRecipeFilter(server);
                                        List templateRecipes = manager.getObjects(filter);

                                        for(Iterator iter = templateRecipes.iterator(); iter.hasNext();){
                                            TemplateRecipe tr = (TemplateRecipe)iter.next();
                                            TemplateMFC tmfc = tr.getTemplateMFC(data[i].getObjectKey());

                                            if (tmfc != null){
                                                if (!objects.contains(tr)) {
                                                        objects.add(tr);
                                                        // The loop stops only when a recipe is added. If the
                                                        // matching recipe is already in the list, the search
                                                        // goes on to later recipes.
                                                        break;
                                        }
                                }
                                }

                                    } catch (Exception any) {
                			Class t = ClassUtility.toClass(data[i].getObjectType());
                			EventLog.logException(any, this, "getObjects(" + 
                				(t != null ? Utility.stripClassName(t.getName()) : (Short)data[i].getObjectType()) + ", " + 
                                                      data[i].getObjectKey() + ")");

                                    }
                                }
                                else {
                        try {                   
                            ObjectManager manager = server.getObjectManager(data[i].getObjectType());
                            long objectKey = data[i].getObjectKey();
                            // For UDA managers, the key used is the type code looked up from the
                            // entry's object name, not the stored object key.
                            if(manager instanceof UDAManager) {
                                    objectKey = DataTypeMapper.getObjectTypeByClassName(data[i].getObjectName());
                            }
                            Object o = manager.getObject(objectKey);

				        	if (o != null) {
				        	    if(!objects.contains(o)) {
				            	    objects.add(o);
				        	    }
				        	}
                        } catch (Exception x) {
			                Class t = ClassUtility.toClass(data[i].getObjectType());
			                EventLog.logException(x, this, "getObjects(" + 
						        (t != null ? Utility.stripClassName(t.getName()) : (Short)data[i].getObjectType()) + ", " + 
                                                  data[i].getObjectKey() + ")");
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
