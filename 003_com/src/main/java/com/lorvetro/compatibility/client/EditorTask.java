package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DEditorTask;
import com.lorvetro.shopflow.common.dataobjects.DTask;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A <code>Task</code> whose task items refer to editable classes.
 */
public class EditorTask extends Task implements Serializable
{
  /**
   * Constructs an <code>EditorTask</code> specifying its
   * <code><a href="Server.html">Server</a></code>.
   *
   * @param server the <code>Server</code> instance to use.
   */
  protected EditorTask(Server server)
  {
    super(server);
    // Marks a freshly built task as an editor task; the filter's exec below asks the server for
    // the object manager of this same type, so both must change together.
    setTaskType((short) 159);
  }

  /**
   * Constructs an <code>EditorTask</code>.
   *
   * @param dataObject the <code>DEditorTask</code> object to wrap.
   * @param server     the <code>Server</code> instance to use.
   */
  protected EditorTask(DEditorTask dataObject, Server server)
  {
    super(dataObject, server);
  }

  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
    // A deserialized copy registers itself in the default server's editor task cache, so every
    // read adds this instance there rather than to the server passed in at construction.
    ServerImpl.getDefaultServer().getEditorTaskManager().addObjectToCache(this);
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws IOException
  {
    // Called for its side effect before the default write, so the wrapped data is brought up to
    // date before the fields are written.
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  /**
   * Gets the object class tag.
   *
   * @return the class tag: "EditorTask".
   */
  public String getClassType()
  {
    return "EditorTask";
  }

  /**
   * Appends a new <code><a href="TaskItem.html">TaskItem</a></code> to the current task for a
   * given class.
   *
   * @param editableClassName the name of the editable class associated with the
   *                          <code>TaskItem</code>.
   *
   * @return the new <code>TaskItem</code>.
   */
  public synchronized TaskItem createNewEditorTaskItem(String editableClassName)
  {
    // The item is created with no data object and this task as owner, then named after the
    // editable class.
    TaskItem item = ManagerSupport.createTaskItem(null, this);
    item.setClassName(editableClassName);
    // Adding to the list alone does not flag the change; the task item changed flag on the data
    // object is set next so the new item is picked up.
    taskItemDepListSupport.addObject(item);
    DTask dm = (DTask) getInnerData();
    dm.setTaskItemChanged(true);
    return item;
  }

  /**
   * Determines whether a confirmation should be shown before deleting an object.
   *
   * @return the flag.
   */
  public synchronized boolean getConfirmOnDelete()
  {
    DTask dm = (DTask) getInnerData();
    return dm.isConfirmOnDelete();
  }

  /**
   * Sets whether a confirmation should be shown before deleting an object.
   *
   * @param confirm the flag.
   */
  public synchronized void setConfirmOnDelete(boolean confirm)
  {
    DTask dm = (DTask) getInnerData();
    boolean oldValue = dm.isConfirmOnDelete();
    dm.setConfirmOnDelete(confirm);
    // Listeners receive both old and new values; an unchanged value still goes through
    // firePropertyChange, which leaves it to the bean support to suppress.
    firePropertyChange("confirmOnDelete",
            oldValue,
            confirm
    );
  }
}
