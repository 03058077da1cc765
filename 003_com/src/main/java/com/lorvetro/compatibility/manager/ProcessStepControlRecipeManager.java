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

/**
 * Manager implementation for ProcessStepControlRecipe objects.
 */
public class ProcessStepControlRecipeManager extends ObjectManager {

    /**
     * Creates a new instance of ProcessStepControlRecipeManager
     * @param server The server associated with this manager
     */
    public ProcessStepControlRecipeManager(ServerImpl server) {
        // The manager is bound to the site's process-step control recipe cache, which the base
        // class uses for lookups.
        super(server, server.getSiteCache().getProcessStepControlRecipeCache());
    }

    /**
     * Create a wrapper object (ProcessStepControlRecipe) for the DO
     * @return ProcessStepControlRecipe
     * @param data The DO
     */
    @Override
    protected Keyed createObject(Object data) {
        // Null input returns null, and any type other than DControlRecipe raises
        // IllegalArgumentException naming the class.
        if (data instanceof DControlRecipe) {
            return ManagerSupport.createProcessStepControlRecipe((DControlRecipe)data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * Update an wrapper object (ProcessStepControlRecipe) with the contents from the DO
     * @param oldObj object containing previous data
     * @param newObj object containing new data
     */
    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Copies the new wrapper's data object into the old wrapper so cached references stay
        // valid; a pair of mismatched types is left unchanged.
        if (oldObj instanceof ProcessStepControlRecipe &&
            newObj instanceof ProcessStepControlRecipe) {
            DControlRecipe data = ManagerSupport.getData((ProcessStepControlRecipe)newObj);
            ManagerSupport.setData((ProcessStepControlRecipe)oldObj, data);
        }
    }

    /**
     * Refresh an object from DB
     * @param key The object key
     * @throws MESException If object creation fails
     * @return Keyed
     */
    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DControlRecipe data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getControlRecipeByKey(
                                                                                   key,
                                                                                   null);
            if (data != null) {
                // Only control recipes of object type 191 belong to this manager; a record of any
                // other type is treated as not found, so null goes on to createObject and null is
                // returned.
                data = data.getObjectType() == 191 ? data : null;
            }
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Retrieve an object from DB.
     * @param name Name of object
     * @throws MESException if fails to retrieve object
     * @return Keyed
     */
    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DControlRecipe data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getControlRecipeByName(
                                                                                   name,
                                                                                   null);
            if (data != null) {
                // Same type guard as the key lookup: a recipe found by name but of a type other
                // than 191 is reported as absent rather than wrapped.
                data = data.getObjectType() == 191 ? data : null;
            }
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Retrieve a group of objects from DB
     * @param keys ProcessStepControlRecipe keys
     * @throws MESException
     * @return Vector
     */
    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without calling the database.
        if (keys != null && ! keys.isEmpty()) {
            Filter filter = new ProcessStepControlRecipeFilter(getServer());
            // Search on the key list and, below, also restrict to object type 191, so a key that
            // belongs to another recipe type yields nothing.
            filter.addSearchBy((short) 2, (short) 2, keys);
            filter.addSearchBy((short) 11, (short) 1, 191);
            return retrieveObjectsFromDB(filter);
        } else {
            return new Vector();
        }
    }

    /**
     * Retrieve ControlRecipes via a filter
     * @param filter contains criteria for data retrieval
     * @throws MESException
     * @return Vector
     */
    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter is accepted and passed on as is; any filter of a type other than 191
            // is rejected before the proxy is called.
            if (filter == null || filter.getObjectType() == 191) {
                DControlRecipe[]  data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getControlRecipes(
                                                                                           FilterSupport.getData(filter),
                                                                                           null);
                // Keep only PS Control Recipes
                ArrayList<DControlRecipe> l = new ArrayList<DControlRecipe>(data.length);
                for (int i = 0; i < data.length; i++) {
                    if (data[i].getObjectType() == 191) {
                        l.add(data[i]);
                    }
                }
                return createObjects(l.toArray(new DControlRecipe[l.size()]));
            } else {
                // Thrown inside the try on purpose, so the catch below logs it and converts it to
                // an MESException like every other failure.
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Save an object in the database.
     * @param obj object to be saved
     * @param trxTime date and time of the transaction
     * @param comment transaction comment for history
     * @param accessPrivilege AccessPrivilege
     * @return key associated to the saved object
     * @throws MESException if fails to save the object
     */
    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            ProcessStepControlRecipe controlRecipe = (ProcessStepControlRecipe) obj;
            DControlRecipe dcontrolRecipe = ManagerSupport.getData(controlRecipe);
            DControlRecipe result = getServer().getProxyFactory().getProcessExecutionProxy().saveControlRecipe(
                                                                                                                            dcontrolRecipe,
                                                                                                                            toTimestamp(
                                                                                                                                        trxTime),
                                                                                                                            comment,
                                                                                                                            (short) 2,
                                                                                                                            getCurrentTrxInfo(
                                                                                                                                              accessPrivilege));
            // The wrapper takes the data object returned by the save, so the key returned below is
            // the one the server assigned, not the one sent in.
            ManagerSupport.setData(controlRecipe, result);
            return controlRecipe.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Defines a sequence of process steps for the control recipe.
     * @param psRec ProcessStepControlRecipe
     * @param processSteps steps to define
     * @param trxTime date and time of the transaction
     * @param comment transaction comment for history
     * @param accessPrivilege AccessPrivilege
     * @return the saved order steps
     * @throws MESException If fails to create sequence
     */
    public DOrderStep[] createProcessStepSequence(ProcessStepControlRecipe psRec, Vector<ProcessStep> processSteps, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        DOrderStep[] savedObjs = null;
        try {
            // The array keeps the order of processSteps, and that order is the sequence passed to
            // the server. A null list throws inside the try and is reported as an MESException.
            DOrderStep[] dOrderSteps = new DOrderStep[processSteps.size()];
            for (int ii = 0; ii < processSteps.size(); ii++) {
                dOrderSteps[ii] = ManagerSupport.getData(processSteps.get(ii));
            }

            savedObjs = getServer().getProxyFactory().getProcessExecutionProxy().createProcessStepSequence(
                                                                             psRec.getKey(),
                                                                             dOrderSteps,
                                                                             toTimestamp(trxTime),
                                                                             comment,
                                                                             (short) 2,
                                                                             getCurrentTrxInfo(accessPrivilege));
            return savedObjs;
        } catch (Exception ex) {
            // If psRec is null this line throws NullPointerException itself, and that exception
            // escapes the handler.
            EventLog.logException(ex, this, "createProcessStepSequence(" + psRec.getName() + ")");
            throw toMESException(ex, psRec);
        }
    }

    /**
     * Replicates a process step.
     * @return the order steps returned by the replication, or null if the step is null
     *         or the number of copies is not positive
     * @param ps source process step
     * @param numberOfCopies number of process steps to be created
     * @param trxTime the creation date and time of the process steps
     * @param comment reason for creation
     * @param accessPrivilege AccessPrivilege
     * @throws MESException if anything goes wrong
     */
    public DOrderStep[] replicateProcessStep(ProcessStep ps, int numberOfCopies, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // A null step or a copy count of zero or less returns null without any server call.
        if (ps != null && numberOfCopies > 0) {
            DOrderStep[] savedObjs = null;
            try {
                savedObjs = getServer().getProxyFactory().getProcessExecutionProxy().replicate(
                                                                             ps.getKey(),
                                                                             numberOfCopies,
                                                                             toTimestamp(trxTime),
                                                                             comment,
                                                                             (short) 2,
                                                                             getCurrentTrxInfo(accessPrivilege));
                return savedObjs;
            } catch (Exception ex) {
                EventLog.logException(ex, this, "replicateProcessStep(" + ps.getKey() + ")");
                throw toMESException(ex, ps);
            }
        } else {
            return null;
        }
    }

    /**
     * Delete a control recipe from the database.
     * @param obj Object to be deleted
     * @param trxTime Date and time of processing
     * @param comment transaction comment for history
     * @param accessPrivilege AccessPrivilege
     * @throws MESException
     */
    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getProcessExecutionProxy().removeControlRecipe(
                                                                                         obj.getKey(),
                                                                                         toTimestamp(trxTime),
                                                                                         comment,
                                                                                         (short) 2,
                                                                                         getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Remove a step from the ControlRecipe sequence
     * @param psRec ProcessStepControlRecipe to be changed
     * @param sequenceNumber position of the step to be removed
     * @param trxTime date and time of the action
     * @param comment transaction comment for history
     * @param accessPrivilege AccessPrivilege
     * @throws MESException
     */
    public void removeProcessStepSequence(ProcessStepControlRecipe psRec, int sequenceNumber, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Unlike the other process-execution calls here, this one passes no short argument.
            getServer().getProxyFactory().getProcessExecutionProxy().removeProcessStepSequence(
                                                                                          psRec.getKey(),
                                                                                          sequenceNumber,
                                                                                          toTimestamp(trxTime),
                                                                                          comment,
                                                                                          getCurrentTrxInfo(accessPrivilege));
            // Clear the cache
            psRec.clearProcessStepCache();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeProcessStepSequence(" + psRec.getName() + ")");
            throw toMESException(ex, psRec);
        }
    }
}
