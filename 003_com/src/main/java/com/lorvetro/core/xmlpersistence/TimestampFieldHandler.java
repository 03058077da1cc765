package com.lorvetro.core.xmlpersistence;

import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;

import java.text.ParseException;
import java.util.Calendar;

import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.mapping.ValidityException;

/**
 * Base for handlers that store a DTimestamp as one string, the timestamp optionally followed by
 * ";" and a timezone ID. Subclasses supply the getter and setter for their own field.
 */
abstract class TimestampFieldHandler implements FieldHandler
{
    protected String toString( DTimestamp object )
    {
        if( object == null ) return null;
        // An empty timestamp counts as absent, so the timezone is dropped with it and null is
        // returned.
        if( object.getTimestamp()==null || object.getTimestamp().length()==0 ) return null;
        // With no timezone the bare timestamp is written without a trailing ";".
        if( object.getTimezone()==null || object.getTimezone().length()==0 ) return object.getTimestamp();
        return object.getTimestamp() + ";" + object.getTimezone();
    }

    protected DTimestamp fromString( String value ) throws ParseException
    {
        DTimestamp result = null;

        if( value!=null && value.length()>0 )
        {
            // Parsing is left to ISO8601CalendarFormat, and a ParseException it throws reaches the
            // caller. A null calendar yields a null result.
            Calendar calendar = ISO8601CalendarFormat.parse( value );
            if( calendar != null )
            {
                result = new DTimestamp();
                // The timestamp is reformatted from the parsed calendar rather than copied, so the
                // stored text follows the formatter's layout, not the input's.
                result.setTimestamp( ISO8601CalendarFormat.format( calendar ) );
                result.setTimezone( calendar.getTimeZone().getID() );
            }
        }
        return result;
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
        // all objects are treated as valid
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
        // unused
        return null;
    }

}
