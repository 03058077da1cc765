package com.lorvetro.core.xmlpersistence;

import com.lorvetro.shopflow.common.dataobjects.DUser;

/**
 * Converts persistent object type to XML object type and back.
 * This class handles fields or properties of type {@link
 * com.lorvetro.shopflow.common.dataobjects.DUser.passwordExpiration}.
 *
 */
public class PasswordExpirationFieldHandler extends TimestampFieldHandler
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
        // Delegates formatting to the shared timestamp rules, so an absent or empty timestamp
        // yields null and no XML value is written. A user whose password expiration is null also
        // yields null here.
        return toString( ((DUser)object).getPasswordExpiration() );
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
        // Every failure is swallowed, including a non-String value and a parse error, so a bad
        // value leaves the old password expiration unchanged. A null or empty string sets it to
        // null.
        try{ ((DUser)object).setPasswordExpiration( fromString((String)value) ); } catch( Exception x ) { }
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
        ((DUser)object).setPasswordExpiration( null );
    }

}
