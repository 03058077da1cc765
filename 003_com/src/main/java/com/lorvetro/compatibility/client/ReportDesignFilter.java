/*
 * Builds a query description for ReportDesign objects by adding search conditions and sort orders
 * through the inherited addSearchBy and addOrderBy. Each public method passes an attribute code
 * and an operator code, then returns this so calls can be chained, for example new
 * ReportDesignFilter(server).forCategoryStartingWith("A").orderByReportDesignName(true). Private
 * helpers such as forCategory fix the attribute code, so the public methods differ only in the
 * operator they pass. The same attribute code serves both searching and ordering: 6 for category
 * in both forCategory and orderByCategory. The current-state methods delegate to the superclass
 * and pass the same code 117 that the constructor passes.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IReportDesignFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *  Use this to filter the set of ReportDesigns that are returned when querying for them.
 *  
 */
public class ReportDesignFilter extends Filter 
    implements IReportDesignFilterAttributes, Serializable {
    /**
     *  Creates a new, empty filter.  You can create a singleton filter instance like this:
     *  
     * <pre>    
     * ReportDesignFilter filter = new ReportDesignFilter( server );
     * Set result = server.get( filter );
     * </pre>
     * 
     */
    public ReportDesignFilter( Server server ) {
        // The code 117 is repeated as the last argument of every current-state call below, so keep
        // those calls in step if this value changes.
        super( (short) 117, server );
    }
    
    /**
     * Restores the fields with default deserialization; this class rebuilds no extra state
     * afterwards.
     */
    private void readObject( ObjectInputStream aInputStream ) 
          throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject( ObjectOutputStream aOutputStream ) 
          throws IOException {
        // The result is discarded; if the superclass holds something other than a DFilter, the
        // cast in getInnerData throws ClassCastException before any field is written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    protected Object getInnerData() {
        // The return type stays Object, so this cast is checked only at run time.
        return (DFilter)super.getInnerData();
    }
    
    protected void setInnerData( DFilter innerData ) {
        super.setInnerData( innerData );
    }

    /**
     * Fixes attribute code 6; op chooses the comparison, for example 8 from
     * forCategoryStartingWith and 10 from forCategoryContaining.
     */
    private void forCategory( short op, String value ) {
        addSearchBy( (short) 6, op, value );
    }
    
    public ReportDesignFilter forCategoryStartingWith( String value ) {
        forCategory( (short) 8, value );
        return this;
    }
    
    public ReportDesignFilter forCategoryContaining( String value ) {
        forCategory( (short) 10, value );
        return this;
    }
    private void forDescription( short op, String value ) {
        addSearchBy( (short) 5, op, value );
    }
    
    public ReportDesignFilter forDescriptionContaining( String value ) {
        forDescription( (short) 10, value );
        return this;
    }
    
    public ReportDesignFilter forDescriptionStartingWith( String value ) {
        forDescription( (short) 8, value );
        return this;
    }
    /**
     * Across this class, every EqualTo method passes operator 1, every StartingWith method passes
     * 8, and every Containing method passes 10, so a new method of one of these kinds should reuse
     * the same code.
     */
    private void forName( short op, String value ) {
        addSearchBy( (short) 9, op, value );
    }
    
    public ReportDesignFilter forReportDesignNameContaining( String value ) {
        forName( (short) 10, value );
        return this;
    }
    
    public ReportDesignFilter forReportDesignNameStartingWith( String value ) {
        forName( (short) 8, value ); 
        return this;
    }
    
    public ReportDesignFilter forReportDesignNameEqualTo( String value ) {
        forName( (short) 1, value );
        return this;
    }
    private void forRevision( short op, String value ) {
        addSearchBy( (short) 10, op, value );
    }
    
    public ReportDesignFilter forReportDesignRevisionStartingWith( String value ) {
        forRevision( (short) 8, value );
        return this;
    }
    
    public ReportDesignFilter forReportDesignRevisionContaining( String value ) {
        forRevision( (short) 10, value );
        return this;
    }
    
    public ReportDesignFilter forReportDesignRevisionEqualTo( String value ) {
        forRevision( (short) 1, value );
        return this;
    }
    
    /**
     * Takes a long instead of a String and always uses operator 1, the same code the EqualTo
     * string methods use; attribute 11 is also the code orderByReportDataDefintionKey sorts on.
     */
    public ReportDesignFilter forReportDataDefinitionKeyEqualTo( long value ) {
        addSearchBy( (short) 11, (short) 1, value );
        return this;
    }
    /**
     * Attribute 7 gets operator 5 from forCreationTimeLessThan, 6 from
     * forCreationTimeGreaterThanOrEqualTo, 14 from the OfDayLessThan variant and 15 from the
     * OfDayGreaterThanOrEqualTo variant.
     */
    private void forCreationTime( short op, Time time ) {
        addSearchBy( (short) 7, op, time );
    }
    
    public ReportDesignFilter forCreationTimeOfDayLessThan( Time time ) {
        forCreationTime( (short) 14, time );
        return this;
    }
    
    public ReportDesignFilter forCreationTimeGreaterThanOrEqualTo( Time time ) {
        forCreationTime( (short) 6, time );
        return this;
    }
    
    public ReportDesignFilter forCreationTimeOfDayGreaterThanOrEqualTo( Time time ) {
        forCreationTime( (short) 15, time );
        return this;
    }
    
    public ReportDesignFilter forCreationTimeLessThan( Time time ) {
        forCreationTime( (short) 5, time );
        return this;
    }
    
    /**
     * Ascending maps to order code 1 and descending to 2; for example, orderByCategory(false)
     * calls addOrderBy(6, 2).
     */
    private ReportDesignFilter orderBy( short column, boolean ascending ) {
        addOrderBy( column, ascending ? (short) 1 : (short) 2 );
        return this;
    }
    
    public ReportDesignFilter orderByCategory( boolean ascending ) {
        return orderBy( (short) 6, ascending );
    }
    
    public ReportDesignFilter orderByDescription( boolean ascending ) {
        return orderBy( (short) 5, ascending );
    }
    
    public ReportDesignFilter orderByReportDesignName( boolean ascending ) {
        return orderBy( (short) 9, ascending );
    }
    
    public ReportDesignFilter orderByReportDesignRevision( boolean ascending ) {
        return orderBy( (short) 10, ascending );
    }
    
    public ReportDesignFilter orderByReportDataDefintionKey( boolean ascending ) {
        return orderBy( (short) 11, ascending );
    }
    
    public ReportDesignFilter orderByCreationTime( boolean ascending ) {
        return orderBy( (short) 7, ascending );
    }
    /**
     * This overload takes a relationship name; the overloads further down pass only the value.
     * Both forms pass 2 and 117.
     */
    public ReportDesignFilter forCurrentStateStartingWith( 
            String fsmRelationshipName, String value ) {
        super._forCurrentStateStartingWith( (short) 2, fsmRelationshipName, value, 
            (short) 117);
        return this;
    }
    
    public ReportDesignFilter forCurrentStateEqualTo( 
            String fsmRelationshipName, String value ) {
        super._forCurrentStateEqualTo( (short) 2, fsmRelationshipName, value, 
            (short) 117);
        return this;
    }
    
    public ReportDesignFilter forCurrentStateContaining( 
            String fsmRelationshipName, String value ) {
        super._forCurrentStateContaining( (short) 2, fsmRelationshipName, value, 
            (short) 117);
        return this;
    }
    
    /**
     * For validity times, attribute 13 is used for start and 14 for end; the operators are 14 for
     * less than, 16 for less than or equal and 15 for greater than or equal, and creation time
     * uses the same 14 and 15.
     */
    public ReportDesignFilter forValidityStartTimeOfDayLessThan( Time time ) {
        addSearchBy( (short) 13, (short) 14, time );
        return this;
    }
    
    public ReportDesignFilter forValidityEndTimeOfDayLessThanOrEqualTo( Time time ) {
        addSearchBy( (short) 14, (short) 16, time );
        return this;
    }
    
    public ReportDesignFilter forValidityStartTimeOfDayGreaterThanOrEqualTo( Time time ) {
        addSearchBy( (short) 13, (short) 15, time );
        return this;        
    }
    
    public ReportDesignFilter forValidityEndTimeOfDayGreaterThanOrEqualTo( 
            Time time ) {
        addSearchBy( (short) 14, (short) 15, time );
        return this;
    }
    
    /**
     * Attribute 15 is shared by the level methods, which pass an Integer with operator 6, 7 or 1,
     * and by forValidityVersionStringLike, which passes a String pattern with operator 17.
     */
    public ReportDesignFilter forValidityFirstVersionLevelGreaterThanOrEqualTo(
            Integer level) {
        addSearchBy( (short) 15, (short) 6, level );
        return this;
    }
    
    
    public ReportDesignFilter forValidityFirstVersionLevelLessThanOrEqualTo(
            Integer level) {
        addSearchBy( (short) 15, (short) 7, level );
        return this;        
    }
    
    public ReportDesignFilter forValidityVersionStringLike(String pattern ) {
        addSearchBy( (short) 15, (short) 17, pattern );
        return this;
    }
    
    public ReportDesignFilter forValidityFirstVersionLevelEqual( Integer value ) {
        addSearchBy( (short) 15, (short) 1, value );
        return this;
    }
    
    public ReportDesignFilter forCurrentStateNotEqualTo( 
            String fsmRelationshipName, String value ) {
        super._forCurrentStateNotEqualTo( (short) 2, fsmRelationshipName, value, 
            (short) 117);
        return this;
    }
    
    /**
     * Takes an array of values instead of one string; the overload without a relationship name
     * works the same way.
     */
    public ReportDesignFilter forCurrentStateIn( 
            String fsmRelationshipName, String[] valueList ) {
        super._forCurrentStateIn( (short) 2, fsmRelationshipName, valueList, 
            (short) 117);
        return this;
    }
    
    public ReportDesignFilter forCurrentStateNotEqualTo( String value ) {
        super._forCurrentStateNotEqualTo( (short) 2, value, (short) 117 );
        return this;
    }
    
    public ReportDesignFilter forCurrentStateIn( String[] valueList ) {
        super._forCurrentStateIn( (short) 2, valueList, (short) 117 );
        return this;
    }
    
    public ReportDesignFilter forCurrentStateStartingWith( String value ) {
        super._forCurrentStateStartingWith( (short) 2, value, (short) 117);
        return this;
    }
    
    public ReportDesignFilter forCurrentStateEqualTo( String value ) {
        super._forCurrentStateEqualTo( (short) 2, value, (short) 117);
        return this;
    }
    
    public ReportDesignFilter forCurrentStateContaining( String value ) {
        super._forCurrentStateContaining( (short) 2, value, 
                                                              (short) 117 );
        return this;        
    }     
    
 }
