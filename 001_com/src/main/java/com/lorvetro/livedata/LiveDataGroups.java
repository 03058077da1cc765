package com.lorvetro.livedata;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Ordered list of groups under one server. It owns the server's FTLDGroups set while started.
 */
public class LiveDataGroups extends LiveDataBase
{
   private List     groups;

   transient LiveDataServer parent;
   transient FTLDGroups     ftldGroups;

   protected void start() throws FTException
   {
      LiveDataGroup[] array;

      // Binds the server group set before the groups start, because each group resolves its
      // FTLDGroup through it.
      getFTLDGroups();
      array = getGroups();

      if (array == null)
         return;

      for (int i = 0; i < array.length; i++)
         array[i].start();
   }

   protected void stop() throws FTException
   {
      LiveDataGroup[] array;

      array = getGroups();

      if (array != null)
      {
         for (int i = 0; i < array.length; i++)
            array[i].stop();
      }

      // The set is cleared only after every group has stopped and removed its own entry.
      if (ftldGroups != null)
      {
         ftldGroups.clear();
         ftldGroups = null;
      }
   }

   public LiveDataServer getParent()
   {
      return parent;
   }

   protected void setParent(LiveDataServer value)
   {
      parent = value;
   }

   private List getGroupList()
   {
      if (groups == null)
         groups = new Vector();

      return groups;
   }

   private void addGroup(LiveDataGroup value)
   {
      value.setParent(this);
      getGroupList().add(value);
   }

   /**
   * This method adds a new group and sets its default values if this group does not yet exist.  It returns the group if it already exists.
   *
   * @param name To be added LiveData group name.
   */

   public LiveDataGroup addGroup(String name) throws FTException
   {
      LiveDataGroup result;
      LiveDataGroup[] oldValues;

      // Adding an existing name returns that group unchanged. A blank name throws FTException
      // before anything is added.
      result = getGroup(name);

      if (result == null)
      {
         oldValues = getGroups();
         result = new LiveDataGroup();
         result.setName(name);
         addGroup(result);
         firePropertyChange("groups", oldValues, getGroups());

         if (isStarted())
            result.start();
      }

      return result;
   }

   /**
   * This method removes a LiveData group.
   *
   * @param group Removable LiveData group.
   */

   public void removeGroup(LiveDataGroup group) throws FTException
   {
      LiveDataGroup[] oldValues;

      // Stops the group first, so its FTLDGroup leaves the server set before the group leaves this
      // list.
      if (isStarted())
         group.stop();

      oldValues = getGroups();
      getGroupList().remove(group);
      firePropertyChange("groups", oldValues, getGroups());
   }

   /**
   * This method looks up a group by its name.
   *
   * @return Returns LiveData group, or null if none has that name.
   */

   public LiveDataGroup getGroup(String name)
   {
      LiveDataGroup candidate;

      if (name != null)
      {
         for (ListIterator i = getGroupList().listIterator(); i.hasNext(); )
         {
            candidate = (LiveDataGroup) i.next();

            if (name.equals(candidate.getName()))
               return candidate;
         }
      }

      return null;
   }

   /**
    * Each getFTLDGroup call may bind or create a group, so this lookup can create server groups as
    * a side effect.
    */
   protected LiveDataGroup getGroup(FTLDGroup value) throws FTException
   {
      LiveDataGroup[] array;

      array = getGroups();

      if (array == null)
         return null;

      for (int i = 0; i < array.length; i++)
      {
         if (array[i].getFTLDGroup() == value)
            return array[i];
      }

      return null;
   }

   /**
   * This is the collection of LiveData groups.
   *
   * @return Returns groups.
   */

   public LiveDataGroup[] getGroups()
   {
      return (LiveDataGroup[]) Utility.toArray(LiveDataGroup.class, getGroupList());
   }

   /**
    * Replaces the whole list without firing a change event or starting the new groups. Duplicate
    * names are not checked.
    */
   public void setGroups(LiveDataGroup[] value)
   {
      groups = null;

      if (value != null)
      {
         for (int i = 0; i < value.length; i++)
            addGroup(value[i]);
      }
   }

   public FTLDGroups getFTLDGroups() throws FTException
   {
      if (ftldGroups == null)
         ftldGroups = getParent().getFTLDServer().getGroups();

      return ftldGroups;
   }
}
