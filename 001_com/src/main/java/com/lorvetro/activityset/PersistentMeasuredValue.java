package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

public class PersistentMeasuredValue extends PersistentValue 
{
    String value = null;
    
    public PersistentMeasuredValue()
    {
    }
    
    
    /**
     * Sets this persistent class to a transient instance.
     * @param transientValue The transient value that this persistent class will represent.
     */
    public void setValue(Object transientValue)
    {
        if (transientValue == null)
        {
            value = null;
        }
        else
        {
            value = transientValue.toString();
        }
    }
    
    /**
     * Gets this persistent class as a transient instance.
     * @return The transient value that this persistent class represents.
     */
    public Object getValue() 
    {
        return getValue(value);
    }

    protected Object getValue(String strValue)
    {
        if (strValue == null || strValue.length() == 0)
        {
            return null;
        }
        else
        {
            try
            {
                // Input is trimmed before parsing. Parse errors are logged and return null, so
                // callers cannot tell bad text from an empty value.
                IMeasuredValue mValue = new MeasuredValueFormat(getServerImpl()).parse(strValue.trim());
                
                return mValue;
            }
            catch(Exception e)
            {
                EventLog.logException(e, PersistentMeasuredValue.class, 
                    "Error when parsing the measured value "+strValue);
                return null;
            }
            
        }
    }
    

    
    /**
     * Gets the persistent storage value as a transient instance.
     * @return The transient value that this persistent class represents.
     */
    public Object fromString(Class cls, String strValue)
    {
        return getValue(strValue);
    }
    
    /**
     * Gets the persistent storage value as a printable string.
     * @return The transient value that this persistent class represents.
     */
    public String toString()
    {
        return (value == null ? "" : value);
    }
    
    /**
     * Tests whether or not this persistent value can be converted to a transient value of
     * type <tt>cls</tt>.
     * @param cls The class in question.
     * @return <tt>true</tt> whether we can get an object of type <tt>cls</tt> from this persistent value.
     */
    public boolean supportsClass(Class cls)
    {
        return IMeasuredValue.class.isAssignableFrom(cls);
    }
}
