/*
 * Task subtype whose items refer to forms, looked up by name through the default server's form
 * manager. The server-only constructor sets task type 160, and the constructor taking a DFormTask
 * does not set a type itself. A deserialized instance registers itself in the form task manager's
 * cache. createNewFormTaskItem builds an item, fills in its form key and name, appends it to the
 * item list and flags the task's items as changed.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DFormTask;
import com.lorvetro.shopflow.common.dataobjects.DTask;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>
 * A type of Task whose items refer to forms.
 * </p>
 */
public class FormTask extends Task implements Serializable {

    protected FormTask(Server server) {
        super(server);
        setTaskType((short) 160);
    }

    protected FormTask(DFormTask innerData, Server server) {
        super(innerData,server);
    }
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // register the deserialized task with the form task manager's cache
        ServerImpl.getDefaultServer().getFormTaskManager().addObjectToCache(this);
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * @return The unqualified class name: "FormTask".
     */
    public String getClassType() {
        return "FormTask";
    }
 
    public synchronized TaskItem createNewFormTaskItem(String formName) {
        TaskItem taskItem = ManagerSupport.createTaskItem(null, this);
        // Any exception from the lookup or the setters is caught and ignored, and the item is
        // still appended. If getObject returns null, for instance, getKey throws, and neither the
        // form key nor the form name is set.
        try {
			Keyed theForm = ServerImpl.getDefaultServer().getFormManager().getObject(formName);
			taskItem.setFormKey(theForm.getKey());
			taskItem.setFormName(formName);
        } catch (Exception e) {
        }

        taskItemDepListSupport.addObject(taskItem);
        ((DTask)getInnerData()).setTaskItemChanged(true);
        return taskItem;
    }

}
