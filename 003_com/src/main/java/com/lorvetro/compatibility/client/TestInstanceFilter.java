/*
 * Builds search criteria for test instances and hands the finished filter to the server's test
 * definition manager to count, fetch or project the matching records. Each for* method appends one
 * criterion through the inherited addSearchBy with numeric codes and returns this, so calls chain.
 * Each orderBy* method appends a sort key the same way. A test definition name given at
 * construction is kept in a field: it adds a joined TestDefinitionFilter sub-filter, reset re-adds
 * that sub-filter, and the part-number methods use the name to pick a unit or lot join.
 * Serialization calls getInnerData before the default field write.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Provides a representation of a filter that can be applied to test instance retrieval  
 * 
 */
public class TestInstanceFilter extends com.lorvetro.compatibility.client.Filter implements com.lorvetro.shopflow.common.constants.filtering.ITestInstanceFilterAttributes, Serializable
{
    /**
     * Set only by the two-argument constructor and only when non-null. It is read by reset,
     * getTestDefinitionName and forPartNumber, and because it is not transient it is written by
     * defaultWriteObject.
     */
    private String testDefinitionName;
	
	public TestInstanceFilter(Server aServer)
	{
		// Both constructors pass through here, so every instance gets the same fixed numeric code
		// for Filter.
		super((short) 42, aServer);
	}
    
    public TestInstanceFilter(String testDefName, Server aServer)
    {
        // Chaining to the one-argument constructor first makes getServer() usable for building the
        // sub-filter below.
        this(aServer);
        // With a null name the filter starts unrestricted, and the field stays null, so reset and
        // forPartNumber skip their test-definition steps.
        if (testDefName != null)
        {
            testDefinitionName = testDefName;
            TestDefinitionFilter subFilter = new TestDefinitionFilter(getServer());
            subFilter.forNameEqualTo(testDefName);
            // This four-argument overload takes a sub-filter instead of a value. The identical
            // call is repeated in reset, so the two must be kept in sync.
            addSearchBy((short) 21, (short) 2, (short) 2, subFilter);
        }
    }
    
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// The return value of getInnerData is discarded, so only its effect on this object
		// matters. It has to run before defaultWriteObject to take effect in the written fields.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.client.Filter#getCount()
	 */
	public long getCount() throws MESException 
	{
        // The count reflects whatever criteria have been added at the time of the call. Any
        // MESException from the manager propagates to the caller unchanged.
        return getServer().getTestDefinitionManager().getTestInstanceCount(this);
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.client.Filter#exec()
	 */
	public Vector exec() throws MESException 
	{
		return (getServer().getTestDefinitionManager().getTestInstances(this));
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.client.Filter#getArrayData(java.lang.String[])
	 */
	public Vector getArrayData(String[] arrayOfTitleStrings) throws MESException {		
        return getServer().getTestDefinitionManager().getObjectAttributes(arrayOfTitleStrings, this);
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.client.Filter#reset()
	 */
	public void reset() {
		// Re-adding after super.reset() keeps a filter built with a test definition name
		// restricted to that definition after every reset. Criteria added through the for* and
		// orderBy* methods are not restored here.
		super.reset();
        if (testDefinitionName != null)
        {
            TestDefinitionFilter subFilter = new TestDefinitionFilter(getServer());
            subFilter.forNameEqualTo(testDefinitionName);
            addSearchBy((short) 21, (short) 2, (short) 2, subFilter);
        }
	}	
    
    public String getTestDefinitionName() {
        return testDefinitionName;
    }    

	/**
	 * Each call appends another criterion and returns this. For example,
	 * forUserNameEqualTo(a).forRouteNameEqualTo(b) leaves two criteria on the filter.
	 */
	public TestInstanceFilter forUserNameEqualTo(String userName) {
		addSearchBy((short) 9, (short) 1, userName);
		return this;
	}	
    
	/**
	 * All four route-name methods use first code 10 and differ only in the second code (1, 3, 8,
	 * 10). The location methods reuse the same second codes with first code 11.
	 */
	public TestInstanceFilter forRouteNameEqualTo(String routeName) {
		addSearchBy((short) 10, (short) 1, routeName);
		return this;
	}

	public TestInstanceFilter forRouteNameNotEqualTo(String routeName) {
		addSearchBy((short) 10, (short) 3, routeName);
		return this;
	}

	public TestInstanceFilter forRouteNameStartingWith(String routeName) {
		addSearchBy((short) 10, (short) 8, routeName);		
		return this;
	}

	public TestInstanceFilter forRouteNameContaining(String routeName) {
		addSearchBy((short) 10, (short) 10, routeName);
		return this;
	}

	public TestInstanceFilter forLocationEqualTo(String location) {
		addSearchBy((short) 11, (short) 1, location);
		return this;
	}

	public TestInstanceFilter forLocationNotEqualTo(String location) {
		addSearchBy((short) 11, (short) 3, location);
		return this;
	}

	public TestInstanceFilter forLocationStartingWith(String locationPrefix) {
		addSearchBy((short) 11, (short) 8, locationPrefix);
		return this;
	}

	public TestInstanceFilter forLocationContaining(String substring) {
		addSearchBy((short) 11, (short) 10, substring);
		return this;
	}

	public TestInstanceFilter forRouteStepNameEqualTo(String routeStepName) {
		addSearchBy((short) 12, (short) 1, routeStepName);
		return this;
	}

	public TestInstanceFilter forOperationNameEqualTo(String operationName) {
		addSearchBy((short) 13, (short) 1, operationName);
		return this;
	}

	/**
	 * The created-time methods use first code 7. The plain variants pass second codes 6 and 5, and
	 * the time-of-day variants pass 15 and 14, so the two styles add distinct criteria.
	 */
	public TestInstanceFilter forCreatedTimeGreaterThanOrEqualTo(Time greaterThanOrEqualTo) {
		addSearchBy((short) 7, (short) 6, greaterThanOrEqualTo);
		return this;
	}

	public TestInstanceFilter forCreatedTimeOfDayGreaterThanOrEqualTo(Time greaterThanOrEqualTo) {
		addSearchBy((short) 7, (short) 15, greaterThanOrEqualTo);
		return this;
	}

	public TestInstanceFilter forCreatedTimeLessThan(Time lessThan) {
		addSearchBy((short) 7, (short) 5, lessThan);
		return this;
	}
	
	public TestInstanceFilter forCreatedTimeOfDayLessThan(Time lessThan) {
		addSearchBy((short) 7, (short) 14, lessThan);
		return this;
	}

	public TestInstanceFilter forLastSaveTimeGreaterThanOrEqualTo(Time greaterThanOrEqualTo) {
		addSearchBy((short) 8, (short) 6, greaterThanOrEqualTo);
		return this;
	}

	public TestInstanceFilter forLastSaveTimeOfDayGreaterThanOrEqualTo(Time greaterThanOrEqualTo) {
		addSearchBy((short) 8, (short) 15, greaterThanOrEqualTo);
		return this;
	}

	public TestInstanceFilter forLastSaveTimeLessThan(Time lessThan) {
		addSearchBy((short) 8, (short) 5, lessThan);
		return this;
	}
	
	public TestInstanceFilter forLastSaveTimeOfDayLessThan(Time lessThan) {
		addSearchBy((short) 8, (short) 14, lessThan);
		return this;
	}

	/**
	 * The long overload of addSearchBy is used here. forTestInstanceKeyEqualTo does the same with
	 * first code 2.
	 */
	public TestInstanceFilter forObjectKeyEqualTo(long aStartValue) {
		addSearchBy((short) 14, (short) 1, aStartValue);
		return this;
	}
    
	public TestInstanceFilter forTestInstanceKeyEqualTo(long aStartValue) {
		addSearchBy((short) 2, (short) 1, aStartValue);
		return this;
	}
    
    /**
     * These methods use the boolean overload with second code 1; forTestValidEqualTo follows the
     * same pattern with code 16.
     */
    public TestInstanceFilter forTestPassedEqualTo(boolean testPassed) {
        addSearchBy((short) 15, (short) 1, testPassed);
        return this;
    }   
    
    public TestInstanceFilter forTestValidEqualTo(boolean testValid) {
        addSearchBy((short) 16, (short) 1, testValid);
        return this;
    } 
    
    public TestInstanceFilter forObjectNameEqualTo(String objectName) {
        addSearchBy((short) 17, (short) 1, objectName);
        return this;
    }     

	private TestInstanceFilter forPartNumber(String partNumber, short joinType) throws MESException {
        // The lookup uses the stored test definition name, so the result depends on how the filter
        // was constructed. If the manager returns null, the method adds nothing and still returns
        // this.
        TestDefinition testDef = (TestDefinition)getServer().getTestDefinitionManager().getObject(testDefinitionName);
        if (testDef != null)
        {
            /* 	get the collection level, we will inner join the unit (unit level) or lot (lot level) to the appropriate parts filter */
            int colLevel = testDef.getLevel();
            // Only levels 0 and 2 add a criterion. Any other level value falls to default and
            // leaves the filter unchanged without an error.
            switch (colLevel)
            {
                case 0:
                {
                    /* Create a unit filter. */
                    UnitFilter unitFilter = new UnitFilter(getServer());
                    /* Using the incoming join type, add a domain part search by module number clause. */
                    unitFilter.addSearchBy((short) 46, joinType, partNumber);
                    // The unit sub-filter is joined with first code 14 and the same (2, 2) codes
                    // as the test-definition join. For example, forPartNumberEqualTo("X") on a
                    // level-0 definition adds unitFilter.addSearchBy(46, 1, "X") and then this
                    // join.
                    addSearchBy((short) 14, (short) 2, (short) 2, unitFilter);
                    break;
                }

                case 2:
                {
                    /* Create a lot filter. */
                    LotFilter lotFilter = new LotFilter(getServer());
                    /* Using the incoming join type, add a domain part search by module number clause. */
                    lotFilter.addSearchBy((short) 39, joinType, partNumber);
                    // For a level-2 definition the lot sub-filter is used instead, with code 39.
                    // For example, forPartNumberStartingWith("AB") adds lotFilter.addSearchBy(39,
                    // 8, "AB") and joins it with code 14.
                    addSearchBy((short) 14, (short) 2, (short) 2, lotFilter);
                    break;
                }

                default:
                    break;
            }
        }
		return this;
	}

    public TestInstanceFilter forPartNumberEqualTo(String partNumber) throws MESException {
        // The second argument is passed straight through as the sub-filter's second code. Here it
        // is 1, the value the other EqualTo methods use, while the StartingWith and Containing
        // forms pass 8 and 10.
        return forPartNumber(partNumber, (short) 1);
    }   
    
    public TestInstanceFilter forPartNumberStartingWith(String numberPrefix) throws MESException {
        return forPartNumber(numberPrefix, (short) 8);
    }    
    
    public TestInstanceFilter forPartNumberContaining(String partNumberSubstring) throws MESException {
        return forPartNumber(partNumberSubstring, (short) 10);
    }
	
    public TestInstanceFilter forSiteIdEqualTo(String siteId)
    {	    
        // Site ID goes through the separate addSearchSiteIdBy helper, which takes only the second
        // code and the value.
        addSearchSiteIdBy((short) 1, siteId);
        return this;
    }  
	
    public TestInstanceFilter forSiteNumberEqualTo(int siteNumber)
    {	    
        // This is the int overload of addSearchBy with first code 4.
        addSearchBy((short) 4, (short) 1, siteNumber);
        return this;
    }

    /**
     * Test end time uses first code 19 and test start time uses 20, with the same second codes as
     * the created-time methods (6, 15, 5, 14).
     */
    public TestInstanceFilter forTestEndTimeGreaterThanOrEqualTo(Time greaterThanOrEqualTo) {
        addSearchBy((short) 19, (short) 6, greaterThanOrEqualTo);
        return this;
    }

    public TestInstanceFilter forTestEndTimeTimeOfDayGreaterThanOrEqualTo(Time greaterThanOrEqualTo) {
        addSearchBy((short) 19, (short) 15, greaterThanOrEqualTo);
        return this;
    }

    public TestInstanceFilter forTestEndTimeLessThan(Time lessThan) {
        addSearchBy((short) 19, (short) 5, lessThan);
        return this;
    }
    
    public TestInstanceFilter forTestEndTimeOfDayLessThan(Time lessThan) {
        addSearchBy((short) 19, (short) 14, lessThan);
        return this;
    }

    public TestInstanceFilter forTestStartTimeGreaterThanOrEqualTo(Time greaterThanOrEqualTo) {
        addSearchBy((short) 20, (short) 6, greaterThanOrEqualTo);
        return this;
    }

    public TestInstanceFilter forTestStartTimeTimeOfDayGreaterThanOrEqualTo(Time greaterThanOrEqualTo) {
        addSearchBy((short) 20, (short) 15, greaterThanOrEqualTo);
        return this;
    }

    public TestInstanceFilter forTestStartTimeLessThan(Time lessThan) {
        addSearchBy((short) 20, (short) 5, lessThan);
        return this;
    }

    public TestInstanceFilter forTestStartTimeOfDayLessThan(Time lessThan) {
        addSearchBy((short) 20, (short) 14, lessThan);
        return this;
    }
    
    public TestInstanceFilter forCompletedCountEqualTo(int aCompleteCount)
    {	    
        // Completed count uses first code 26 across six second codes (1, 3, 4, 6, 5, 7). The
        // pass-count methods repeat the same set with first code 27.
        addSearchBy((short) 26, (short) 1, aCompleteCount);
        return this;
    }

    public TestInstanceFilter forCompletedCountNotEqualTo(int aCompleteCount)
    {	    
        addSearchBy((short) 26, (short) 3, aCompleteCount);
        return this;
    }
    
    public TestInstanceFilter forCompletedCountGreaterThan(int greaterThan)
    {	    
        addSearchBy((short) 26, (short) 4, greaterThan);
        return this;
    }
    
    public TestInstanceFilter forCompletedCountGreaterThanOrEqualTo(int greaterThanOrEqualTo)
    {	    
        addSearchBy((short) 26, (short) 6, greaterThanOrEqualTo);
        return this;
    }

    public TestInstanceFilter forCompletedCountLessThan(int aCompleteCount)
    {	    
        addSearchBy((short) 26, (short) 5, aCompleteCount);
        return this;
    }
    
    public TestInstanceFilter forCompletedCountLessThanOrEqualTo(int lessThanOrEqualTo)
    {	    
        addSearchBy((short) 26, (short) 7, lessThanOrEqualTo);
        return this;
    }   
    
    public TestInstanceFilter forPassCountEqualTo(int passCount)
    {       
        addSearchBy((short) 27, (short) 1, passCount);
        return this;
    }

    public TestInstanceFilter forPassCountNotEqualTo(int passCount)
    {       
        addSearchBy((short) 27, (short) 3, passCount);
        return this;
    }
    
    public TestInstanceFilter forPassCountGreaterThan(int greaterThan)
    {       
        addSearchBy((short) 27, (short) 4, greaterThan);
        return this;
    }
    
    public TestInstanceFilter forPassCountGreaterThanOrEqualTo(int greaterThanOrEqualTo)
    {       
        addSearchBy((short) 27, (short) 6, greaterThanOrEqualTo);
        return this;
    }

    public TestInstanceFilter forPassCountLessThan(int passCount)
    {       
        addSearchBy((short) 27, (short) 5, passCount);
        return this;
    }
    
    public TestInstanceFilter forPassCountLessThanOrEqualTo(int lessThanOrEqualTo)
    {       
        addSearchBy((short) 27, (short) 7, lessThanOrEqualTo);
        return this;
    }   
	
	public TestInstanceFilter orderByLocation(boolean isAscending) {
		// A true isAscending passes 1 and false passes 2. Each orderBy call appends another sort
		// key rather than replacing an earlier one.
		addOrderBy((short) 11, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TestInstanceFilter orderByObjectName(boolean isAscending) {
		addOrderBy((short) 17, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TestInstanceFilter orderByOperationName(boolean isAscending) {
		addOrderBy((short) 13, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TestInstanceFilter orderByRouteName(boolean isAscending) {
		addOrderBy((short) 10, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TestInstanceFilter orderByRouteStepName(boolean isAscending) {
		addOrderBy((short) 12, isAscending ? (short) 1 : (short) 2);
		return this;
	}
	
    public TestInstanceFilter orderBySiteId(boolean isAscending)
    {
        addOrderBy((short) 4, isAscending ? (short) 1 : (short) 2);
        return this;
    }     

	public TestInstanceFilter orderByUserName(boolean isAscending) {
		addOrderBy((short) 9, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TestInstanceFilter orderByCreatedTime(boolean isAscending) {
		addOrderBy((short) 7, isAscending ? (short) 1 : (short) 2);
		return this;
	}

	public TestInstanceFilter orderByLastSaveTime(boolean isAscending) {
		addOrderBy((short) 8, isAscending ? (short) 1 : (short) 2);
		return this;
	}

    public TestInstanceFilter orderByTestEndTime(boolean isAscending) {
        addOrderBy((short) 19, isAscending ? (short) 1 : (short) 2);
        return this;
    }

    public TestInstanceFilter orderByTestStartTime(boolean isAscending) {
        // Test start time sorts on code 20, the same first code its filter methods use.
        addOrderBy((short) 20, isAscending ? (short) 1 : (short) 2);
        return this;
    }
}
