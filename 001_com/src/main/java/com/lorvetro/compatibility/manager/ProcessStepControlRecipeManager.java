/*
 * Maps control recipes of object type 191 between DControlRecipe data objects and cached
 * ProcessStepControlRecipe objects. Reads go through the object retrieval proxy and drop any
 * recipe of another type, whether it is fetched by key, name, key list or filter. Saves and
 * deletes go through the process execution proxy, and a save copies the server's reply back into
 * the caller's object. Three more calls create or remove a process step sequence on a saved recipe
 * and replicate one process step. Proxy failures are logged and rethrown as MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ProcessStep;
import com.lorvetro.compatibility.client.ProcessStepControlRecipe;
import com.lorvetro.compatibility.client.ProcessStepControlRecipeFilter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DControlRecipe;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ProcessStepControlRecipeManager extends ObjectManager {

    public ProcessStepControlRecipeManager(ServerImpl server) {
        super(server, server.getSiteCache().getProcessStepControlRecipeCache());
    }

    @Override
    protected Keyed createObject(Object data) {
        // Null data gives null, which is how a missing or filtered-out recipe becomes "not found";
        // any other non-null type is rejected with its class name.
        if(data instanceof DControlRecipe) {
            return ManagerSupport.createProcessStepControlRecipe((DControlRecipe)data, getServer());
        } else if(data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // The data of newObj is copied into oldObj, so the cached instance keeps its identity;
        // pairs of any other type are ignored without error.
        if(oldObj instanceof ProcessStepControlRecipe && newObj instanceof ProcessStepControlRecipe) {
            DControlRecipe data = ManagerSupport.getData((ProcessStepControlRecipe)newObj);
            ManagerSupport.setData((ProcessStepControlRecipe)oldObj, data);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DControlRecipe data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getControlRecipeByKey(key, null);
            // only control recipes of object type 191 are handled by this manager
            if (data != null) {
                data = (data.getObjectType() == 191) ? data : null;
            }
            // When the lookup found nothing or the type check cleared it, createObject(null)
            // returns null rather than throwing.
            return createObject(data);
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DControlRecipe data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getControlRecipeByName(name, null);
            // The same type check as the key lookup applies, so a name that belongs to a recipe of
            // another type is reported as absent.
            if (data != null) {
                data = (data.getObjectType() == 191) ? data : null;
            }
            return createObject(data);
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without a server call.
        if(keys == null || keys.isEmpty()) {
            return new Vector();
        }

        Filter filter = new ProcessStepControlRecipeFilter(getServer());
        // The keys become one search criterion and the object type 191 a second one, so the list
        // lookup goes through the same filter path as a caller-supplied filter.
        filter.addSearchBy((short) 2, (short) 2, keys);
        filter.addSearchBy((short) 11, (short) 1, 191);
        return retrieveObjectsFromDB(filter);
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes this check; a filter for any other object type is rejected
            // before the server call, and the catch below logs and converts that exception as
            // well.
            if (filter != null && filter.getObjectType() != 191) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DControlRecipe[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getControlRecipes(
                    FilterSupport.getData(filter), null);
            ArrayList<DControlRecipe> recipes = new ArrayList<DControlRecipe>(data.length);
            // The type is checked again on the results, so if the server returns three recipes of
            // types 191, 5 and 191, only two objects are created.
            for (int i = 0; i < data.length; i++) {
                if (data[i].getObjectType() == 191) {
                    recipes.add(data[i]);
                }
            }
            return createObjects(recipes.toArray(new DControlRecipe[recipes.size()]));
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            ProcessStepControlRecipe controlRecipe = (ProcessStepControlRecipe)obj;
            DControlRecipe dcontrolRecipe = ManagerSupport.getData(controlRecipe);
            // The server's returned data replaces the data in the client object before the key is
            // read, so the key returned below comes after that copy.
            DControlRecipe result = getServer().getProxyFactory().getProcessExecutionProxy().saveControlRecipe(dcontrolRecipe, 
                    toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(controlRecipe, result);

            return controlRecipe.getKey();
        } catch(Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Each process step is turned into its data object in list order, and all of them are sent in
     * one call with the recipe's key. The returned DOrderStep array is passed back as received;
     * neither the ProcessStep objects nor the recipe are updated here.
     */
    public DOrderStep[] createProcessStepSequence(ProcessStepControlRecipe psRec, Vector<ProcessStep> processSteps, Calendar trxTime, 
            String comment, AccessPrivilege accessPrivilege) throws MESException {
        DOrderStep[] savedObjs = null;
        try {
            DOrderStep[] dOrderSteps = new DOrderStep[processSteps.size()];
            for (int i = 0; i < processSteps.size(); i++) {
                dOrderSteps[i] = ManagerSupport.getData(processSteps.get(i));
            }

            savedObjs = getServer().getProxyFactory().getProcessExecutionProxy().createProcessStepSequence(psRec.getKey(), 
                    dOrderSteps, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

            return savedObjs;
        } catch(Exception ex) {
            EventLog.logException(ex, this, "createProcessStepSequence(" + psRec.getName() + ")");
            throw toMESException(ex, psRec);
        }
    }

    public DOrderStep[] replicateProcessStep(ProcessStep ps, int numberOfCopies, Calendar trxTime, 
            String comment, AccessPrivilege accessPrivilege) throws MESException {
        DOrderStep[] savedObjs = null;

        // A null step or a copy count of zero or less returns null without contacting the server,
        // so callers must handle null as well as an array.
        if(ps != null && numberOfCopies > 0) {
            try {
                savedObjs = getServer().getProxyFactory().getProcessExecutionProxy().replicate(ps.getKey(), numberOfCopies, 
                        toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege)); 

                return savedObjs;
            } catch(Exception ex) {
                EventLog.logException(ex, this, "replicateProcessStep(" + ps.getKey() + ")");
                throw toMESException(ex, ps);
            }
        }

        return null;
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Deletion goes by key only; no local object is changed here.
            getServer().getProxyFactory().getProcessExecutionProxy().removeControlRecipe(obj.getKey(), toTimestamp(trxTime), 
                    comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
        } catch(Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    public void removeProcessStepSequence(ProcessStepControlRecipe psRec, int sequenceNumber, Calendar trxTime, 
            String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getProcessExecutionProxy().removeProcessStepSequence(psRec.getKey(), sequenceNumber, 
                    toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

            // After the server removes the sequence, the recipe's cached process steps are cleared
            // so the next read does not show the removed sequence; if the call fails, the cache is
            // left as it was.
            psRec.clearProcessStepCache();
        } catch(Exception ex) {
            EventLog.logException(ex, this, "removeProcessStepSequence(" + psRec.getName() + ")");
            throw toMESException(ex, psRec);
        }
    }
}
