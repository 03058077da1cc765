package com.lorvetro.activityset;

import java.io.Serializable;

import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.converters.BooleanConverter;
import org.apache.commons.beanutils.converters.ByteConverter;
import org.apache.commons.beanutils.converters.CharacterConverter;
import org.apache.commons.beanutils.converters.DoubleConverter;
import org.apache.commons.beanutils.converters.FloatConverter;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.beanutils.converters.ShortConverter;

/**
 * class used by the runtime to persist simple data types.
 */
public class PersistentSimpleType extends PersistentValue
{
    /**
     * used to reconstruct the correct type of the persistent value
     */
    private static transient ConvertUtilsBean convert = new ConvertUtilsBean();

    /**
     * Each wrapper class and its primitive type get their own converter, so fromString works
     * whether the caller passes Integer.class or int.class.
     */
    static
    {
        // The converters are created without a default value, so a string that cannot be parsed
        // makes the conversion throw rather than return a fallback.
        convert.register(new ByteConverter(), Byte.class);
        convert.register(new ByteConverter(), Byte.TYPE);

        convert.register(new ShortConverter(), Short.class);
        convert.register(new ShortConverter(), Short.TYPE);

        convert.register(new IntegerConverter(), Integer.class);
        convert.register(new IntegerConverter(), Integer.TYPE);

        convert.register(new LongConverter(), Long.class);
        convert.register(new LongConverter(), Long.TYPE);

        convert.register(new CharacterConverter(), Character.class);
        convert.register(new CharacterConverter(), Character.TYPE);

        convert.register(new DoubleConverter(), Double.class);
        convert.register(new DoubleConverter(), Double.TYPE);

        convert.register(new FloatConverter(), Float.class);
        convert.register(new FloatConverter(), Float.TYPE);

        convert.register(new BooleanConverter(), Boolean.class);
        convert.register(new BooleanConverter(), Boolean.TYPE);
    }

    /**
     * persistent value
     */
    private Serializable value;

    /**
     * sets a value object
     * @param transientValue tranient value
     */
    public void setValue(final Object transientValue)
    {
        // Fails with ClassCastException for values that are not Serializable; supportsClass should
        // be checked first.
        value = (Serializable) transientValue;
    }

    /**
     * gets a value object
     * @return value object
     */
    public Object getValue()
    {
        return value;
    }

    /**
     * creates a value object from a string
     */
    public Object fromString(final Class cls, final String strValue)
    {
        // The class passed in picks the registered converter; the stored value is not consulted.
        // For example fromString(Integer.TYPE, "42") yields Integer 42.
        return convert.convert(strValue, cls);
    }

    /**
     * returns a string representation of the value object
     */
    public String toString()
    {
        // A null value is written as an empty string rather than "null".
        return value == null ? "" : value.toString();
    }

    /**
     * does the type support the supplied class?
     */
    public boolean supportsClass(final Class cls)
    {
        // Accepts any Serializable class, not only the simple types that have converters
        // registered above.
        return Serializable.class.isAssignableFrom(cls);
    }

}
