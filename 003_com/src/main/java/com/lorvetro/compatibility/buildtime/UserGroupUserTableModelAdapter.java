/*
 * Presents the memberships of one parent, a UserGroup or a User, as a two-column table of name and
 * role, built on a property-based table model. The parent constructor keeps only the two matching
 * bean descriptors found for UserGroupUser and sets the headers. Each row lookup reads the
 * parent's membership list, sorted in place, and the base class reads the column's property from
 * that row object.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.UserGroupUser;
import com.lorvetro.shopflow.property.PropertyTableModel;
import com.lorvetro.shopflow.property.util.DescriptorComparator;

import java.beans.PropertyDescriptor;
import java.util.Collections;

public class UserGroupUserTableModelAdapter extends PropertyTableModel {
    
    /**
     * A null parent, as left by the no-arg constructor, makes getRowCount return 0 and getObject
     * return null.
     */
    Keyed parent = null;
    
    String[] columns = new String[2];
    
    /** Creates a new instance of UserGroupUserTableModelAdapter */
    UserGroupUserTableModelAdapter() {
        init(UserGroupUser.class);
        filter(true, true, true);
        if(descriptors != null)
            java.util.Arrays.sort(descriptors, new DescriptorComparator());
    }
    
    UserGroupUserTableModelAdapter(Keyed newParent) {
        parent = newParent;
        // Slot 0 holds the name descriptor and slot 1 the role descriptor; a parent of neither
        // type leaves both slots null.
        PropertyDescriptor[] descriptorsNew = new PropertyDescriptor[2];
        if (parent instanceof UserGroup) {
            columns[0] = "User Name";
            columns[1] = "Role";
        }
        else if (parent instanceof User) {
            columns[0] = "Group Name";
            columns[1] = "Role";
        }
        
        // init and filter must run before the loops below, because they fill descriptors, which
        // the loops read and the constructor then replaces with the two-slot array.
        init(UserGroupUser.class);
        filter(true, true, true);        
        
        if (parent instanceof UserGroup) {                             
            for (int i=0;i<descriptors.length;i++) {           
                if (descriptors[i].getName().equalsIgnoreCase("UserName"))
                    descriptorsNew[0] = descriptors[i];
                else if (descriptors[i].getName().equalsIgnoreCase("Role"))
                    descriptorsNew[1] = descriptors[i];
            }
        }
        else if (parent instanceof User) {                             
            for (int i=0;i<descriptors.length;i++) {           
                if (descriptors[i].getName().equalsIgnoreCase("GroupName"))
                    descriptorsNew[0] = descriptors[i];
                else if (descriptors[i].getName().equalsIgnoreCase("Role"))
                    descriptorsNew[1] = descriptors[i];
            }
        }     
        descriptors = descriptorsNew;
    }
    
    /**
     * Sorts the parent's own list in place on every call, so row indexes follow the elements'
     * natural order; one getObject call runs this three times.
     */
    private java.util.List getUserGroupUsers() {
        java.util.List userGroupUser = null;
        if (parent instanceof UserGroup)
            userGroupUser = ((UserGroup) parent).getUserGroupUsers();
        else if (parent instanceof User)
            userGroupUser = ((User) parent).getUserGroupUsers();
        if (userGroupUser != null)
            Collections.sort(userGroupUser);
        return userGroupUser;
    }
    
    @Override
    protected Object getObject(int rowIndex, int columnIndex) {
        Object o = null;
        if( (parent != null) && (getUserGroupUsers() != null) && (getUserGroupUsers().size() >= 1) )
        {
            o =  getUserGroupUsers().get(rowIndex);
        }
        else
        {
            return null;
        }
        return o;
    }
    
    /**
     * The row is ignored: every row shares its column's descriptor.
     */
    protected PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex) 
    {
        return descriptors[columnIndex];
    }
    
    /**
     * A negative column returns the whole UserGroupUser for the row instead of a property value;
     * for example getValueAt(2, -1) gives the third sorted membership.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object o = getObject(rowIndex, columnIndex);
        if(columnIndex < 0)
        {
            return o;
        }
        return super.getValueAt(rowIndex, columnIndex);
    }
    
    /**
     * Always 2, since columns is created with length two.
     */
    public int getColumnCount() 
    {
        return columns.length;
    }
    
    public String getColumnName(int columnIndex) {
        return columns[columnIndex];
    }
    
    public int getRowCount() 
    {
        return (getUserGroupUsers() != null) ? getUserGroupUsers().size() : 0;
    }
    
    /**
     * Only the role column is editable, whatever row is asked.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {
        PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
        return isRoleProperty(pd);
    }
        
    private boolean isRoleProperty(PropertyDescriptor desc) 
    {
        return ("role".equals(desc.getName()));
    }
    
}
