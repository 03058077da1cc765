/*
 * Builds a query description for Report objects: each public method adds a search condition or
 * sort order through addSearchBy or addOrderBy, using an attribute code and an operator code, and
 * returns this so calls can be chained. Here the private helpers return this themselves, so each
 * public method is a single return statement. Attribute codes are specific to this filter; forName
 * uses 2 here, while ReportDesignFilter uses 9 for its name.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IReportFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *  Use this to filter the set of Reports that are returned when querying for them.
 *  
 */
public class ReportFilter extends Filter 
    implements IReportFilterAttributes, Serializable {
    /**
     *  Creates a new, empty filter.  You can create a singleton filter instance like this:
     *  
     * <pre>    
     * ReportFilter filter = new ReportFilter( server );
     * Set result = server.get( filter );
     * </pre>
     * 
     */
    public ReportFilter( Server server ) {
        // Type code 118 is handed to Filter; this class has no current-state methods, so the code
        // appears only here.
        super( (short) 118, server );
    }
    
    private void readObject( ObjectInputStream aInputStream ) 
          throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject( ObjectOutputStream aOutputStream ) 
          throws IOException {
        // The result is discarded; the DFilter cast in getInnerData throws ClassCastException
        // before any field is written if the inner data has another type.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    protected Object getInnerData() {
        return (DFilter)super.getInnerData();        
    }
    
    protected void setInnerData( DFilter innerData ) {
        super.setInnerData( innerData );
    }


    /**
     * Fixes attribute 5; as in the other filter, the EqualTo, StartingWith and Containing variants
     * pass operators 1, 8 and 10.
     */
    private ReportFilter forDescription( short op, String value ) {
        addSearchBy( (short) 5, op, value );
        return this;
    }
    
    public ReportFilter forDescriptionContaining( String value ) {
        return forDescription( (short) 10, value );
    }
    
    public ReportFilter forDescriptionStartingWith( String value ) {
        return forDescription( (short) 8, value );
    }
    
    public ReportFilter forDescriptionEqualTo( String value ) {
        return forDescription( (short) 1, value );
    }
    private ReportFilter forName( short op, String value ) {
        addSearchBy( (short) 2, op, value );
        return this;
    }
    
    public ReportFilter forNameEqualTo( String value ) {
        return forName( (short) 1, value );
    }
    /**
     * Attribute 13 is used only for searching; no orderBy method here sorts on it.
     */
    private ReportFilter forPrintedByUserName( short op, String value ) {
        addSearchBy( (short) 13, op, value );
        return this;
    }
    
    public ReportFilter forPrintedByUserNameContaining( String value ) {
        return forPrintedByUserName( (short) 10, value );
    }
    
    public ReportFilter forPrintedByUserNameStartingWith( String value ) {
        return forPrintedByUserName( (short) 8, value );
    }
    
    public ReportFilter forPrintedByUserNameEqualTo( String value ) {
        return forPrintedByUserName( (short) 1, value );
    }
    /**
     * Attribute 11 is also the sort code for orderByGuid.
     */
    private ReportFilter forGuid( short op, String value ) {
        addSearchBy( (short) 11, op, value );
        return this;
    }
    
    public ReportFilter forGuidContaining( String value ) {
        return forGuid( (short) 10, value );
    }
    
    public ReportFilter forGuidStartingWith( String value ) {
        return forGuid( (short) 8, value );
    }
    
    public ReportFilter forGuidStartingEqualTo( String value ) {
        return forGuid( (short) 1, value );
    }
    
    /**
     * Both key searches take a long with operator 1; their attribute codes, 9 and 10, are the
     * codes orderByReportDesignKey and orderByReportSuperKeyReport sort on.
     */
    public ReportFilter forReportDesignKeyEqualTo( long value ) {
        addSearchBy( (short) 9, (short) 1, value );
        return this;
    }
    
    public ReportFilter forReportSuperKeyEqualTo( long value ) {
        addSearchBy( (short) 10, (short) 1, value );
        return this;
    }
    /**
     * Uses the same operator codes as the other filter: 5, 6, 14 and 15 for LessThan,
     * GreaterThanOrEqualTo and the two OfDay variants.
     */
    private ReportFilter forCreationTime( short op, Time time ) {
        addSearchBy( (short) 7, op, time );
        return this;
    }
    
    public ReportFilter forCreationTimeOfDayLessThan( Time time ) {
        return forCreationTime( (short) 14, time );
    }
    
    public ReportFilter forCreationTimeGreaterThanOrEqualTo( Time time ) {
        return forCreationTime( (short) 6, time );
    }
    
    public ReportFilter forCreationTimeOfDayGreaterThanOrEqualTo( Time time ) {
        return forCreationTime( (short) 15, time );
    }
    
    public ReportFilter forCreationTimeLessThan( Time time ) {
        return forCreationTime( (short) 5, time );
    }
    
    /**
     * For example, orderByCreationTime(true) calls addOrderBy(7, 1), and passing false gives
     * addOrderBy(7, 2).
     */
    private ReportFilter orderBy( short column, boolean ascending ) {
        addOrderBy( column, ascending ? (short) 1 : (short) 2 );
        return this;
    }
    
    public ReportFilter orderByDescription( boolean ascending ) {
        return orderBy( (short) 5, ascending );
    }
    
    public ReportFilter orderByGuid( boolean ascending ) {
        return orderBy( (short) 11, ascending );
    }
    
    public ReportFilter orderByReportSuperKeyReport( boolean ascending ) {
        return orderBy( (short) 10, ascending );
    }
    
    public ReportFilter orderByReportDesignKey( boolean ascending ) {
        return orderBy( (short) 9, ascending );
    }
    
    public ReportFilter orderByCreationTime( boolean ascending ) {
        return orderBy( (short) 7, ascending );
    } 
    
 }
