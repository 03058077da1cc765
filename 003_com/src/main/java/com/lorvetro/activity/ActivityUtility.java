package com.lorvetro.activity;

import com.lorvetro.compatibility.client.Error;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.utility.ErrorHandling;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * This class contains activity related utility methods.
 */
public class ActivityUtility{


    /**
     * Adds the item into the hash table.
     * If the item value is <code>null</code>, it will be removed
     * from the table; otherwise, it will be added.
     */
    public static void putItem(Hashtable tab, String key, Object value){
        // A null value removes the key; Hashtable rejects null values.
        if(null==value){
            tab.remove(key);
        }
        else{
            tab.put(key,value);
        }
    }

    /**
     * Create an error response.
     * @param env The environment used to create the error.
     * @param exc The exception thrown.
     * @return The response containing an error with the specified exception.
     * If the specified environment is <code>null</code>, <code>null</code> is returned.
     * @see Environment#getServer() */
    public static Response createErrorResponse(Environment env, Throwable exc){
        // Callers may get null back and must allow for it.
        if(null==env)   return null;
        Response resp=new Response();
        Error error=new Error(exc,env.getServer());
        resp.addError(error);
        return resp;
    }

    private static HashSet SPECIAL_WHOLE_NUM_VALIDATE_INFO = new HashSet();
    private static HashSet SPECIAL_DECIMAL_NUM_VALIDATE_INFO = new HashSet();
    private static int VALIDATION_ERROR_TYPE_MISS_REQUIRED_VALUE = 0;
    private static int VALIDATION_ERROR_TYPE_MISS_REQUIRED_TYPE_MISS_MATCHED = 1;
    static {
        SPECIAL_WHOLE_NUM_VALIDATE_INFO.add(Long.class);
        SPECIAL_WHOLE_NUM_VALIDATE_INFO.add(Integer.class);
        SPECIAL_WHOLE_NUM_VALIDATE_INFO.add(Short.class);
        SPECIAL_WHOLE_NUM_VALIDATE_INFO.add(Byte.class);
        SPECIAL_DECIMAL_NUM_VALIDATE_INFO.add(Float.class);
        SPECIAL_DECIMAL_NUM_VALIDATE_INFO.add(Double.class);
    }

    private static void wholeRangeCheck(Environment env, Object value, Class type, Response response, String fieldName) {
        // The value arrives already in a boxed type that can hold it, so for example an Integer
        // 300 checked against Byte fails because 300 > 127.
        long longvalue = getWholeNUMValue(value);
        long maxvalue = getWholeMaxValue(type);
        long minvalue = getWholeMinValue(type);
        // Allowed range for each declared type, for example Short gives -32768..32767.
        if(!(maxvalue>=longvalue&&longvalue>=minvalue)) {
            String[] args = new String[2];
            args[0] = fieldName;
            args[1] = ""+longvalue;
            MESException dse = ErrorHandling.createMESException("9103",args,env.getServer());
            response.addError(new Error(dse,env.getServer()));
        }
    }

    private static long getWholeNUMValue(Object value) {
        Class c = value.getClass();
        if(c == Long.class)
            return ((Long)value).longValue();
        else if(c == Integer.class)
            return ((Integer)value).intValue();
        else if(c == Short.class)
            return ((Short)value).shortValue();
        else // value is Byte type.
            return ((Byte)value).byteValue();
    }

    /**
     * Any class that is not Long, Integer or Short is treated as Byte.
     */
    private static long getWholeMaxValue(Class c) {
        if(c == Long.class)
            return Long.MAX_VALUE;
        else if(c == Integer.class)
            return Integer.MAX_VALUE;
        else if(c == Short.class)
            return Short.MAX_VALUE;
        else // c is Byte type
            return Byte.MAX_VALUE;
    }

    private static long getWholeMinValue(Class c) {
        if(c == Long.class)
            return Long.MIN_VALUE;
        else if(c == Integer.class)
            return Integer.MIN_VALUE;
        else if(c == Short.class)
            return Short.MIN_VALUE;
        else // c is Byte type
            return Byte.MIN_VALUE;
    }

    private static void decimalRangeCheck(Environment env, Object value, Class type, Response response, String fieldName) {
        // Only the magnitude is checked against the maximum; for example a Double 1e39 checked
        // against Float fails because 1e39 > about 3.4e38.
        double longvalue = getDecimalNUMValue(value);
        double maxvalue = getDecimalMaxValue(type);
        if(!(maxvalue>=Math.abs(longvalue))) {
            String[] args = new String[2];
            args[0] = fieldName;
            args[1] = ""+longvalue;
            MESException dse = ErrorHandling.createMESException("9103",args,env.getServer());
            response.addError(new Error(dse,env.getServer()));
        }
    }

    private static double getDecimalNUMValue(Object value) {
        Class c = value.getClass();
        if(c == Double.class)
            return ((Double)value).doubleValue();
        else // value is Float type.
            return ((Float)value).floatValue();
    }

    private static double getDecimalMaxValue(Class c) {
        if(c == Double.class)
            return Double.MAX_VALUE;
        else // c is Float type
            return Float.MAX_VALUE;
    }

    /**
     * Not called by the range check.
     */
    private static double getDecimalMinValue(Class c) {
        if(c == Double.class) {
            return Double.MIN_VALUE;
        }
        else { // c is Float type.
            return Float.MIN_VALUE;
        }
    }


    /**
     * Validate the configurationItems.<BR>
     * case 1: validate all
     * case 2: validate all required and validate the type of the optional parameters <BR>
     * case 3: only validate the type of the all the parameters <BR>
     * @param typeOnly only check the paramters type
     * @param env The environment used to create the errors
     * @param itemDescs the descriptions of configuration items
     * @param configurationItems the submitted configuration items, a style of {ItemDescriptor name, value}
     * @param valuesNeededItemNames the item names that the value are needed. if null is set this param,
     *  no valueneed test case is performed
     * @return A <code> Response</code> instance
     */
    public static Response validateItems(boolean typeOnly,Environment env,ItemDescriptor[] itemDescs,Hashtable configurationItems,String[] valuesNeededItemNames) {
        Response response = new Response();
        HashSet descItemNames = new HashSet();
        // A null descItemNames means every item is required. With typeOnly and no names, an empty
        // set makes every item optional, so only the type is checked.
        if(valuesNeededItemNames==null&&!typeOnly) {
            descItemNames = null;
        } else if(valuesNeededItemNames!=null) {
            for(int i=0;i<valuesNeededItemNames.length;i++) {
                if(descItemNames!=null)
                descItemNames.add(valuesNeededItemNames[i]);
            }
        }

        // Items are looked up by display name, while errors report getName().
        for(int i = 0;i<itemDescs.length;i++) {
            ItemDescriptor indi = itemDescs[i];
            String name = indi.getDisplayName();
            if(descItemNames==null) {
                validateItem(env,response,itemDescs[i],configurationItems.get(name),true);
            } else if(descItemNames.contains(name)) {
                validateItem(env,response,itemDescs[i],configurationItems.get(name),true);
            } else {
                validateItem(env,response,itemDescs[i],configurationItems.get(name),false);
            }
        }
        return response;
    }

    private static void validateItem(Environment env,Response response,ItemDescriptor itemDescsIndi,Object indivalue,boolean requredValue) {
        Class definition = itemDescsIndi.getPropertyType();
        // A missing required value adds one error, and then the checks stop.
        if(requredValue&&indivalue==null) {
            addValidationError(env,response,itemDescsIndi,VALIDATION_ERROR_TYPE_MISS_REQUIRED_VALUE,indivalue);
        }
        if(indivalue==null)return;

        // Whole-number and decimal values that fit the family are range-checked in place of
        // isInstance, so an Integer is accepted for a Long field, but an Integer for a Double
        // field still fails the type check.
        if(SPECIAL_WHOLE_NUM_VALIDATE_INFO.contains(itemDescsIndi.getPropertyType())
                && SPECIAL_WHOLE_NUM_VALIDATE_INFO.contains(indivalue.getClass())) {
            wholeRangeCheck(env,indivalue,itemDescsIndi.getPropertyType(),response,itemDescsIndi.getName());
            return;
        }else if(SPECIAL_DECIMAL_NUM_VALIDATE_INFO.contains(itemDescsIndi.getPropertyType())
                && SPECIAL_DECIMAL_NUM_VALIDATE_INFO.contains(indivalue.getClass())) {
            decimalRangeCheck(env,indivalue,itemDescsIndi.getPropertyType(),response,itemDescsIndi.getName());
            return;
        }

        if(!definition.isInstance(indivalue)) {
            addValidationError(env,response,itemDescsIndi,VALIDATION_ERROR_TYPE_MISS_REQUIRED_TYPE_MISS_MATCHED,indivalue);
        }
    }

    private static void addValidationError(Environment env,Response response,ItemDescriptor itemDescsIndi,int errorType,Object indivalue) {
        Error error = null;
        if(errorType==VALIDATION_ERROR_TYPE_MISS_REQUIRED_VALUE) {
            String[] args = new String[1];
            args[0] = itemDescsIndi.getName();
            MESException dse = ErrorHandling.createMESException("9101",args,env.getServer());
            error = new Error(dse,env.getServer());
        } else if(errorType==VALIDATION_ERROR_TYPE_MISS_REQUIRED_TYPE_MISS_MATCHED) {
            String[] args = new String[2];
            args[0] = itemDescsIndi.getName();
            args[1] = indivalue.getClass().getName();
            MESException dse = ErrorHandling.createMESException("9100",args,env.getServer());
            error = new Error(dse,env.getServer());
        }
        // Any other error type would add null.
        response.addError(error);
    }

}
