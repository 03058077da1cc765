package com.lorvetro.core.xmlpersistence;

import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;

import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.mapping.ValidityException;

/**
 * Converts persistent object type to XML object type and back.
 * This class handles fields or properties of type {@link DUser.userGroups}.
 *
 */
public class UserGroupKeysFieldHandler implements FieldHandler
{

    /**
     * Returns the value of the field from the persistence capable object.
     *
     *
     * @param object The persistence capable object
     * @return The field value
     * @throws java.lang.IllegalStateException The object passed in is not the type expected
     * by this field handler.
     */
    public Object getValue( Object object ) throws IllegalStateException
    {
        // Always returns null, so group keys are only read on unmarshal and never written on
        // marshal.
        return null;
    }

    /**
     * Sets the value of the field from the persistence capable object to the supplied value.
     *
     *
     * @param object The persistence capable object.
     * @param value The value to set.
     * @throws java.lang.IllegalStateException The object passed in is not the type expected
     * by this field handler.
     * @throws java.lang.IllegalArgumentException The value passed in is not the type expected
     * by this field handler.
     */
    public void setValue( Object object, Object value )
        throws IllegalStateException, IllegalArgumentException
    {
        // Any failure is swallowed, including a value that is not a Long or an object that is not
        // a DUser, and the user is left unchanged.
        try
        {
            DUser user = (DUser)object;
            Long groupKey = (Long)value;
            // A null key leaves the current group list as it is rather than clearing it.
            if( groupKey != null )
            {
                // Each key is appended to the user's existing group list, so every key read
                // stays on the user.
                DUserGroupUser[] existing = user.getUserGroupUsers();
                int count = existing == null ? 0 : existing.length;
                DUserGroupUser[] userGroupUsers = new DUserGroupUser[count + 1];
                if( count > 0 )
                {
                    System.arraycopy( existing, 0, userGroupUsers, 0, count );
                }
                DUserGroupUser obj = new DUserGroupUser();
                // The link takes the user's key at this moment, so a key assigned to the user
                // later is not reflected in it.
                obj.setUserKey( user.getKey() );
                obj.setGroupKey( groupKey );
                userGroupUsers[count] = obj;
                user.setUserGroupUsers( userGroupUsers );
            }
        }
        catch( Exception x )
        {
        }
    }

    /**
     * Resets the value of the field from the persistence capable object to its default value.
     *
     *
     * @param object The persistence capable object.
     * @throws java.lang.IllegalStateException The object passed in is not the type expected
     * by this field handler.
     * @throws java.lang.IllegalArgumentException The value being reset was never set previously
     * and cannot be reset.
     */
    public void resetValue( Object object )
        throws IllegalStateException, IllegalArgumentException
    {
        ((DUser)object).setUserGroupUsers( null );
    }

    /**
     * Checks the validity of the persistence capable object.
     *
     *
     * @param object The persistence capable object.
     * @throws org.exolab.castor.mapping.ValidityException The persistence capable object is not valid.
     * @throws java.lang.IllegalStateException The object passed in is not the type expected
     * by this field handler.
     */
    public void checkValidity( Object object )
        throws ValidityException, IllegalStateException
    {
        // always valid
    }

    /**
     * Creates a new instance of the persistence capable field object extracted from it's
     * parent persistence capable object.
     *
     *
     * @param parent The persistence capable object to extract the field from.
     * @return The field from the persistence capable object.
     * @throws java.lang.IllegalStateException The object passed in is not the type expected
     * by this field handler.
     */
    public Object newInstance( Object parent ) throws IllegalStateException
    {
        // Always returns null, so no field instance is created for this handler. The parent is not
        // read or cast, so any type is accepted here.
        return null;
    }

}
