/*
 * Flags a property as failing when getValue returns a Boolean equal to the configured bad value.
 */
package com.lorvetro.compatibility.formdesigner;

public class BooleanPropertyChecker extends PropertyChecker {
    //-------------- Instance Variables --------------
    private boolean badValue = false;

    //-------------- Constructors --------------
    public BooleanPropertyChecker(boolean badValue) {
        this.badValue = badValue;
    }

    //-------------- Methods --------------
    public boolean failsCheck(Object obj, String property) {
        Object result = getValue(obj, property);
        
        // Null or non-Boolean values never fail.
        if (result == null || !(result instanceof Boolean))
            return false;

        return (badValue == ((Boolean) result).booleanValue());
    }
}
