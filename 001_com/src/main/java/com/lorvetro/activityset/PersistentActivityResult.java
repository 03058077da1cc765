package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.ActivityResult;

/**
 * A PersistentValue implementation of a ActivityResult.
 */
public class PersistentActivityResult extends PersistentValue 
{
    private String value;
    
    public PersistentActivityResult() { }

    /**
     * Sets this persistent class to a transient instance.
     * @param transientValue The transient value that this persistent class will represent.
     */
    public void setValue(Object transientValue) 
    {
        if (transientValue != null) 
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
        return fromString(null, value);
    }

    /**
     * Two formats are accepted. Plain is "type;key[~text]". Error is "!type;key~text", built with
     * the error flag. A missing or bad number leaves the type at 0 and the key at -1. Any other
     * parse failure returns a default ActivityResult, never null.
     */
    private Object stringToObject(String strValue)
    {
        Object retObj = null;
        if(strValue != null)
        {
            try
            {
                String sectionOne = null;
                String sectionTwo = null;
                int sectionIndex = strValue.indexOf("~");
                short objType = 0;
                long objDbKey = -1;
                short errorObjType = 0;
                long errorObjDbKey = -1;
                
                // The error form needs "~". Without it, substring(1, -1) throws and the result
                // falls back to the default.
                if(!strValue.startsWith("!"))
                {
                     if(sectionIndex > 0)
                     {
                          sectionOne = strValue.substring(0, sectionIndex);
                          sectionTwo = strValue.substring(sectionIndex + 1);
                     }
                     else
                     {
                          sectionOne = strValue;
                     }
            
                     // If ";" is absent, keyIndex is -1 and substring throws, so the outer catch
                     // returns the default result.
                     int keyIndex = sectionOne.indexOf(";");
                     String objTypeString = sectionOne.substring(0, keyIndex);
                     String objDbKeyString = sectionOne.substring(keyIndex + 1);

                     try
                     {
                          objType = Short.parseShort(objTypeString);
                          objDbKey = Long.parseLong(objDbKeyString);
                     }
                     catch(Exception e)
                     {
                     }

                     retObj = new ActivityResult(objType, objDbKey, sectionTwo);

                }
                else
                {
                     sectionOne = strValue.substring(1, sectionIndex);
                     sectionTwo = strValue.substring(sectionIndex + 1);
                 
                     int keyIndex = sectionOne.indexOf(";");
                     String objTypeString = sectionOne.substring(0, keyIndex);
                     String objDbKeyString = sectionOne.substring(keyIndex + 1);
                        
                     try
                     {
                          errorObjType = Short.parseShort(objTypeString);
                          errorObjDbKey = Long.parseLong(objDbKeyString);
                     }
                     catch(Exception e)
                     {
                     }

                     retObj = new ActivityResult(true, errorObjType, errorObjDbKey, sectionTwo);

                }
            
            }
            catch(Exception e)
            {
            }
        }
        
        if(retObj == null)
        {
            retObj = new ActivityResult();
        }
        return retObj;
    }
    
    /**
     * Gets the persistent storage value as a transient instance.
     * @return The transient value that this persistent class represents.
     */
    public Object fromString(Class cls, String strValue) 
    {
        return stringToObject(strValue);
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
        return ActivityResult.class.equals(cls);
    }
}
