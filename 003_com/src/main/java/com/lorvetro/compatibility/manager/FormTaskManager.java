/*
 * Reuses TaskManager with the site's form-task cache, adding creation of an unsaved, cached form
 * task and a cross-reference lookup by key.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;

public class FormTaskManager extends TaskManager {
    public FormTaskManager(final ServerImpl server) {
        super(server, server.getSiteCache().getFormTaskCache());
    }

    /**
     * Sets the name, then a key from getNextNewKey, then caches the task; no storage call is made.
     */
    public FormTask creatFormTask(final String name) {
        final FormTask formTask = ManagerSupport.createFormTask(null, getServer());

        formTask.setName(name);
        ManagerSupport.getData(formTask).setKey(getNextNewKey());

        addObjectToCache(formTask);

        return formTask;
    }

    public XRefResults xref(final Keyed target) throws MESException
    {
        return getCrossReferences(target.getKey(), (short) 163);
    }
}
