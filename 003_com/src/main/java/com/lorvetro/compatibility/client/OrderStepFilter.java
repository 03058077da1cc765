/*
 * Builds a query for order-step objects and runs it on a server. Each chained method adds a search
 * constraint or a sort key to the filter state inherited from Filter and returns this object, so
 * calls can be chained. exec hands the whole filter to the server's object manager for type 114
 * and returns the matches as a Vector. getInnerData and setInnerData keep the constraint on
 * attribute 13 out of the stored state and add it back only when the data is read out.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.constants.filtering.IOrderStepFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class OrderStepFilter extends Filter implements IOrderStepFilterAttributes, Serializable
{
    /**
     * The 114 given to Filter here is the same code that exec uses to pick the object manager and
     * that getInnerData puts on attribute 13.
     */
    public OrderStepFilter(Server server)
    {
        super((short) 114, server);
    }
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * A filter marked as sub-filter only cannot run on its own and fails with a
     * NotSupportedException wrapped as an MESException. Otherwise the manager's result is cast to
     * Vector, so the manager must return one.
     */
    public Vector exec() throws MESException
    {
        if (isSubFilterOnly())
            throw ErrorHandling.createMESException(this, new NotSupportedException(this, "exec()"));
        return (Vector) getServer().getObjectManager((short) 114).getObjects(this);
    }

    /**
     * Any existing attribute-13 constraint is removed before the new one is added. Without that
     * step, each call would add another copy, and a constraint set by a caller could differ from
     * the required one. The result always holds exactly one attribute-13 constraint, with operator
     * 1 and value 114.
     */
    protected Object getInnerData()
    {
        DFilter result = (DFilter) super.getInnerData();
        result = removeSearchConstraint(result, (short) 13);
        result = addSearchConstraint(result, new FilterSearchConstraint((short) 13, (short) 1, new Short((short) 114)));
        return result;
    }

    /**
     * Incoming data is stored with its attribute-13 constraint removed. getInnerData adds that
     * constraint again on each read, so data passed back and forth keeps one copy.
     */
    protected void setInnerData(DFilter innerData)
    {
        super.setInnerData(removeSearchConstraint(innerData, (short) 13));
    }

    /**
     * In the shown code, every EqualTo method uses operator 1, every StartingWith method uses 8,
     * and every Containing method uses 10. Only the attribute code changes between them: 3 for
     * name, 6 for category, 5 for description.
     */
    public OrderStepFilter forNameEqualTo(String value)
    {
        addSearchBy((short) 3, (short) 1, value);
        return this;
    }

    public OrderStepFilter forCategoryStartingWith(String value)
    {
        addSearchBy((short) 6, (short) 8, value);
        return this;
    }

    public OrderStepFilter forCategoryEqualTo(String value)
    {
        addSearchBy((short) 6, (short) 1, value);
        return this;
    }

    public OrderStepFilter forCategoryContaining(String value)
    {
        addSearchBy((short) 6, (short) 10, value);
        return this;
    }

    /**
     * Full creation time uses operator 6 for the lower bound here and 5 for the upper bound below.
     * So a range built with both methods includes its start and excludes its end.
     */
    public OrderStepFilter forCreationTimeGreaterThanOrEqualTo(Time time)
    {
        addSearchBy((short) 7, (short) 6, time);
        return this;
    }
    
    /**
     * The time-of-day variants use operators 15 and 14 on the same attribute 7, in place of 6 and
     * 5.
     */
    public OrderStepFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        addSearchBy((short) 7, (short) 15, time);
        return this;
    }

    public OrderStepFilter forCreationTimeLessThan(Time time)
    {
        addSearchBy((short) 7, (short) 5, time);
        return this;
    }
    
    public OrderStepFilter forCreationTimeOfDayLessThan(Time time)
    {
        addSearchBy((short) 7, (short) 14, time);
        return this;
    }

    public OrderStepFilter forDescriptionStartingWith(String value)
    {
        addSearchBy((short) 5, (short) 8, value);
        return this;
    }

    public OrderStepFilter forDescriptionEqualTo(String value)
    {
        addSearchBy((short) 5, (short) 1, value);
        return this;
    }

    public OrderStepFilter forDescriptionContaining(String value)
    {
        addSearchBy((short) 5, (short) 10, value);
        return this;
    }

    public OrderStepFilter forControlRecipeKeyEqualTo(long value)
    {
        addSearchBy((short) 9, (short) 1, value);
        return this;
    }

    public OrderStepFilter forRouteStepKeyEqualTo(long value)
    {
        addSearchBy((short) 10, (short) 1, value);
        return this;
    }

    /**
     * The direction is passed as a code: true gives 1 and false gives 2.
     */
    public OrderStepFilter orderByCategory(boolean ascending)
    {
    addOrderBy((short) 6, (ascending) ? (short) 1 : (short) 2);
        return this;
    }

    public OrderStepFilter orderByDescription(boolean ascending)
    {
        addOrderBy((short) 5, (ascending) ? (short) 1 : (short) 2);
        return this;
    }
 
    /**
     * The current-state methods all pass attribute 2 and type 114 to the protected helpers in
     * Filter. This group also names the state-machine relationship to match.
     */
    public OrderStepFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) 
        {
                super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 114);
                return this;
        }
        
        public OrderStepFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) 
        {
                super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 114);
                return this;
        }
    
        public OrderStepFilter forCurrentStateContaining(String fsmRelationshipName, String value) 
        {
                super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 114);
                return this;
        }
        
        public OrderStepFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) 
        {
                super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 114);
                return this;
        }
        
        public OrderStepFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList) 
        {
                super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, (short) 114);
                return this;
        }
        
        /**
         * These overloads omit the relationship name, so the choice of relationship is left to the
         * Filter helpers.
         */
        public OrderStepFilter forCurrentStateNotEqualTo(String value) 
        {
                super._forCurrentStateNotEqualTo((short) 2, value, (short) 114);
                return this;
        }
        
        public OrderStepFilter forCurrentStateIn(String[] valueList) 
        {
                super._forCurrentStateIn((short) 2, valueList, (short) 114);
                return this;
        }
        
        public OrderStepFilter forCurrentStateStartingWith(String value) 
        {
                super._forCurrentStateStartingWith((short) 2, value, (short) 114);
                return this;
        }
        
        public OrderStepFilter forCurrentStateEqualTo(String value) 
        {
                super._forCurrentStateEqualTo((short) 2, value, (short) 114);
                return this;
        }
    
        public OrderStepFilter forCurrentStateContaining(String value) 
        {
                super._forCurrentStateContaining((short) 2, value, (short) 114);
                return this;
        }
    
}
