package com.lorvetro.core.xmlpersistence;

import com.lorvetro.shopflow.common.dataobjects.DUser;

import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.mapping.ValidityException;

/**
 * Converts persistent object type to XML object type and back.
 * This class handles fields or properties of type {@link DUser.userGroupsChanged}.
 *
 */
public class UserGroupsChangedFieldHandler implements FieldHandler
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
        // Always writes false on marshal, whatever the user's actual state.
        return new Boolean(false);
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
        // Any failure is swallowed, including a value that is not a Boolean or an object that is
        // not a DUser. In that case the flag is left unchanged.
        try
        {
            DUser user = (DUser)object;
            Boolean isChanged = (Boolean)value;
            // A null Boolean is passed through as is, so its effect depends on what
            // setUserGroupUsersChanged does with null.
            user.setUserGroupUsersChanged( isChanged );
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
        ((DUser)object).setUserGroupUsersChanged( false );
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
