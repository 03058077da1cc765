package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DExceptionDay;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A LegacyObject to hold Exception date information.
 */
public class ExceptionDay  
        extends WorkDay 
	    implements Serializable
{
    private DExceptionDay dExceptionDay;

    /**
     * New, unsaved exception day under the given parent, marked new so the first save creates it.
     */
    protected ExceptionDay(Categorical parent) {
        this(new DExceptionDay(), parent);
        this.markNew();
    }
	
    protected ExceptionDay(DExceptionDay data, Categorical parent) {
        super(data, parent);
        dExceptionDay = data;
        initialize(dExceptionDay);
    }
    /**
     * Default state is restored before initialize, which currently does nothing but keeps the same
     * hook as sibling classes.
     */
    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        s.defaultReadObject();
		this.initialize(dExceptionDay);
    }
    private void writeObject(ObjectOutputStream s) throws IOException {
        this.getInnerData(); // Ensure inner data current before serializing.
        s.defaultWriteObject();
    }
    
    /**
     * returns true if the date of this day is of the same year, month and day
     * as the parameter 'value'
     * 
     * @param value the date matched against the date of this day.
     * 
     * @return true if and only if the dates are equal
     */
    public boolean dateMatches(Time value) {
    	boolean result = false;
        Time time = getExceptionDate();
        
        // Null argument or unset date always gives false, never an exception.
        if(value != null && time != null)
        {
        	result =
	        	value.getYear() == time.getYear() &&
				value.getMonth() == time.getMonth() &&
				value.getDay() == time.getDay();
        }
        
    	return result;
    }
    
    @Override
    public String getClassType() {
        return "ExceptionDay";
    }
    
    /**
     * Return the exception date.
     *
     * @return Time
     */
    public Time getExceptionDate() {
        return toTime(dExceptionDay.getExceptionDate());
    }
    
    @Override
    protected Object getInnerData() {
        super.getInnerData();
        return dExceptionDay;
    }
    
    private void initialize(DExceptionDay data) {
    	
    }
    
    /**
     * Set the exception date.
     *
     * @param exceptionDate the new exception date
     */
    public void setExceptionDate(Time exceptionDate) {
        Time oldValue = getExceptionDate();
        // Stored as a timestamp; getExceptionDate converts back, so the event reports the
        // converted values.
        dExceptionDay.setExceptionDate(toTimestamp(exceptionDate));
        firePropertyChange("exceptionDate", oldValue, getExceptionDate());
    }
    
    
    protected void setInnerData(DExceptionDay data) {
        super.setInnerData(data);
        dExceptionDay = data;
    }
}
