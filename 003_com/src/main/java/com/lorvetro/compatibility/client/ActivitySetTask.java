package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTask;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Task object used by ActivitySets to perform their work.
 * 
 *
 */
public class ActivitySetTask extends Task {  

  /**
   * Paused Navigator
   */
  Panel pausedNavigator;   

  /**
   * Creates a new task with an initial task item.
   * @param server Server this task belongs to.
   */
  protected ActivitySetTask(Server server) {
    super(server);
    // The task type code is set before the first item is created, so items built in the
    // constructor see this type.
    setTaskType((short)158);
    // A new task always starts with one item that has no activity set.
    createNewActivitySetTaskItem(null);
  }
  
  /**
   * Creates a task from existing data.
   * @param dActivitySetTask Data of the task.
   * @param server Server this task belongs to.
   */
  protected ActivitySetTask(DActivitySetTask dActivitySetTask, Server server) {
    super(dActivitySetTask, server);
  }

  /**
   * Notification of a deserialization. Called from serialization engine.
   * @param aInputStream Input stream.
   * @throws ClassNotFoundException Thrown if serialized Inner data class cannot be found.
   * @throws IOException Thrown if there is a problem reading the inner data.
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
    // Each deserialized task registers itself in the default server's cache, so a server must
    // already be available when the stream is read.
    ServerImpl.getDefaultServer().getActivitySetTaskManager().addObjectToCache(this);   
  }

  /**
   * Notification of a serialization. Called from serialization engine.
   * @param aOutputStream Output stream.
   * @throws IOException Thrown if there is a problem writing the inner data.
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {

    // Called before the default write so the inner data is up to date when it is serialized.
    getInnerData();
    aOutputStream.defaultWriteObject();
  }  
  
  /**
   * {@inheritDoc}
   */
  public String getClassType() { return "ActivitySetTask"; }

   /**
   * This method creates and adds a {@link TaskItem} to this task.
   * @param activitySet ActivitySet for the new TaskItem, may be null.
   * @return The new TaskItem
   */
  public synchronized TaskItem createNewActivitySetTaskItem(ActivitySet activitySet) {
    // Create the new ActivitySetTaskItem
    TaskItem taskItem = ManagerSupport.createTaskItem(null, this);

    // A null activitySet leaves the item without a set instead of clearing it.
    if(activitySet != null) {
      taskItem.setActivitySet(activitySet);
    }
    
    // Add to dependency list
    taskItemDepListSupport.addObject(taskItem);
    
    // One display item per location: 10, 21 through 26, and 30. The array size of 8 must match the
    // number of items created below.
    DDisplayItem[] dDisplayItems = new DDisplayItem[8];
    
    // Create a display item for each location
    DisplayItem displayItem10 = ManagerSupport.createDisplayItem(null, this);
    displayItem10.setLocation((short)10);
    dDisplayItems[0] = ManagerSupport.getData(displayItem10);
    
    DisplayItem displayItem21 = ManagerSupport.createDisplayItem(null, this);
    displayItem21.setLocation((short)21);
    dDisplayItems[1] = ManagerSupport.getData(displayItem21);
    
    DisplayItem displayItem22 = ManagerSupport.createDisplayItem(null, this);
    displayItem22.setLocation((short)22);
    dDisplayItems[2] = ManagerSupport.getData(displayItem22);
    
    DisplayItem displayItem23 = ManagerSupport.createDisplayItem(null, this);
    displayItem23.setLocation((short)23);
    dDisplayItems[3] = ManagerSupport.getData(displayItem23);
    
    DisplayItem displayItem24 = ManagerSupport.createDisplayItem(null, this);
    displayItem24.setLocation((short)24);
    dDisplayItems[4] = ManagerSupport.getData(displayItem24);
    
    DisplayItem displayItem25 = ManagerSupport.createDisplayItem(null, this);
    displayItem25.setLocation((short)25);
    dDisplayItems[5] = ManagerSupport.getData(displayItem25);
    
    DisplayItem displayItem26 = ManagerSupport.createDisplayItem(null, this);
    displayItem26.setLocation((short)26);
    dDisplayItems[6] = ManagerSupport.getData(displayItem26);
    
    DisplayItem displayItem30 = ManagerSupport.createDisplayItem(null, this);
    displayItem30.setLocation((short)30);
    dDisplayItems[7] = ManagerSupport.getData(displayItem30);
    
    // The display items are passed as data objects, gathered after each location is set, so the
    // locations are included.
    activitySetTaskInitialize(dDisplayItems);
        
    return taskItem;
  }
    
  /**
   * Finds and returns a <code>{@link DisplayItem}</code> of the specified location.
   * @param  location  Location of the <code>DisplayItem</code> to search for.
   * @return  The <code>DisplayItem</code> that was found or null if it wasn't found.
   */
  public DisplayItem getDisplayItem(short location) {
     DisplayItem displayItem = null;
     
     // Loop through all displayed items
     List disVec = displayItemDepListSupport.getAllObjects();
     // Returns the first match in list order. If two items share a location, later ones are never
     // found. Null means no item has this location.
     for(int ii = 0; ii < disVec.size(); ii++) {
        // If this display item is of the specified location, than this is the one we want
        DisplayItem displayItem1 = (DisplayItem)disVec.get(ii);
        if(displayItem1.getLocation() == location) {
           displayItem = displayItem1;
           break;
        }
     }
     
     return displayItem;
  }

  /**
   * Returns the paused navigator.
   * @return The paused navigator.
   */
  public synchronized Panel getPausedNavigator() {
    // Synchronized with the setter so other threads see the latest navigator.
    return pausedNavigator;
  }
  
  /**
   * Sets the paused navigator.
   * @param pausedNavigator The paused navigator.
   */
  public synchronized void setPausedNavigator(Panel pausedNavigator) {
    this.pausedNavigator = pausedNavigator;
  }
}
