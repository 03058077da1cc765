/*
 * A Task for forms: new instances carry task type 160, and it can add task items that reference a
 * form looked up by name. Each deserialized instance registers itself in the default server's form
 * task cache.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DFormTask;
import com.lorvetro.shopflow.common.dataobjects.DTask;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FormTask extends Task implements Serializable {


    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------

    protected FormTask(Server server) {
        super(server);
        // Only this constructor stamps type 160. Type 160 is the value createFilter(DFilter) maps
        // to FormTaskFilter.
        setTaskType((short) 160);
    } // protected FormTask(Server server)

    protected FormTask(DFormTask dFormTask, Server server) {
        // Wraps existing data without setting a task type here.
        super((DTask)dFormTask, server);
    } // protected FormTask(DFormTask dFormTask, Server server)
    
    // ------------------------------------------------------------------
    // Object Cache Support
    // ------------------------------------------------------------------

     private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, 
                                                                   IOException {
        // After the fields are restored, the instance is added to the FormTaskManager cache of the
        // default server, not of the server it was created with.
        aInputStream.defaultReadObject();
        (ServerImpl.getDefaultServer()).getFormTaskManager().addObjectToCache(this);
    } // private void readObject(ObjectInputStream aInputStream)
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    } // private void writeObject(ObjectOutputStream aOutputStream)

    // ------------------------------------------------------------------
    // Property Accessors
    // ------------------------------------------------------------------

    public String getClassType() {
        return "FormTask";
    } // public String getClassType()

    // ------------------------------------------------------------------
    // Public Methods
    // ------------------------------------------------------------------

    public synchronized TaskItem createNewFormTaskItem(String formName) {
        // The item is created through ManagerSupport with a null first argument and this task as
        // the second argument.
        TaskItem taskItem = (TaskItem)ManagerSupport.createTaskItem(null, this);
        try {
            // The form is looked up by name through the default server's FormManager. Any
            // exception is swallowed, leaving the item without a form key or name, but it is still
            // added below.
            Keyed theForm = (ServerImpl.getDefaultServer().getFormManager()).getObject(formName);
            taskItem.setFormKey(theForm.getKey());
            taskItem.setFormName(formName);
        } catch (Exception e) {
        }
        // Adding the item to the dependent list and flagging the inner DTask as item-changed both
        // happen even when the form lookup failed. The method's lock keeps the two steps together
        // for this task.
        taskItemDepListSupport.addObject(taskItem);
        DTask task = (DTask)getInnerData();
        task.setTaskItemChanged(true);
        return taskItem;
    } // public synchronized TaskItem createNewFormTaskItem(String formName)


   
} // public class FormTask extends Task
