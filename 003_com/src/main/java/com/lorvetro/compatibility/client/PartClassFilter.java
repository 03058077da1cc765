/*
 * Builds a query for part classes by recording search and order constraints on the inherited
 * Filter, with each chained method returning this. Part-based searches go to a
 * PartClassPartFilter. That filter is created on first use and attached to this filter as a
 * sub-filter constraint. It shares the field itemFilter with reset() and setInnerData(). After
 * setInnerData() or deserialization, any stored sub-filter constraint is removed and its data is
 * replayed into a fresh sub filter. That keeps later forPartEqualTo calls adding to the same sub
 * filter.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IPartClassFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class PartClassFilter extends Filter
    implements IPartClassFilterAttributes, Serializable
{
    // constructor
    
    public PartClassFilter(Server server) {
        super((short) 69, server);
        // Distinct-only is set here and set again in reset(), so a cleared filter keeps this
        // default.
        setDistinctOnly(true);
    }    
    
    // serializable methods
    
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // getInnerData() is called only for its side effects before the default field write; its
        // return value is discarded.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    // inner data methods
    
    protected void setInnerData(DFilter innerData) 
    {
        // The parent must load the data first, so that the stored sub-filter constraint exists to
        // be found. The first three codes match those passed to addSearchBy in
        // getPartClassPartFilter, and 86 is the type code of PartClassPartFilter.
        super.setInnerData(innerData);
        FilterSearchConstraint fsc = 
            getSearchBySubFilter(
                (short) 2,
                (short) 2,
                (short) 3, 
                (short) 86);
        // Without a stored sub filter nothing changes and itemFilter keeps its current value. With
        // one, its constraint is removed and its data is copied into the filter that
        // getPartClassPartFilter returns, which attaches its own constraint in place of the
        // removed one.
        if (fsc != null) {
            DSubFilter d = (DSubFilter)fsc.getSubFilter().getInnerData();
            removeSearchBy(fsc);
            getPartClassPartFilter().copyFrom(d);
        }
    }

    // reset

    public void reset() {
        super.reset();
        // Dropping itemFilter makes the next part search build and attach a new sub filter rather
        // than reuse one tied to the cleared constraints.
        itemFilter = null;
        setDistinctOnly(true);
    }

    // search methods
            
    public PartClassFilter forNameContaining(String value) {
        // The three name searches differ only in their relation code: 10 for Containing, 1 for
        // EqualTo and 8 for StartingWith. The category methods reuse these codes with field code 6
        // and the description methods with field code 5.
        addSearchBy(
            (short) 3,
            (short) 10,
            value
        );
        return this;
    }

    public PartClassFilter forNameEqualTo(String value) {
        addSearchBy(
            (short) 3,
            (short) 1,
            value
        );
        return this;
    }

    public PartClassFilter forNameStartingWith(String value) {
        addSearchBy(
            (short) 3,
            (short) 8,
            value
        );
        return this;
    }

    public PartClassFilter forCategoryContaining(String value) {
        addSearchBy(
            (short) 6,
            (short) 10,
            value
        );
        return this;
    }

    public PartClassFilter forCategoryEqualTo(String value) {
        addSearchBy(
            (short) 6,
            (short) 1,
            value
        );
        return this;
    }

    public PartClassFilter forCategoryStartingWith(String value) {
        addSearchBy(
            (short) 6,
            (short) 8,
            value
        );
        return this;
    }

    public PartClassFilter forDescriptionContaining(String value) {
        addSearchBy(
            (short) 5,
            (short) 10,
            value
        );
        return this;
    }

    public PartClassFilter forDescriptionEqualTo(String value) {
        addSearchBy(
            (short) 5,
            (short) 1,
            value
        );
        return this;
    }

    public PartClassFilter forDescriptionStartingWith(String value) {
        addSearchBy(
            (short) 5,
            (short) 8,
            value
        );
        return this;
    }
    
    public PartClassFilter forPartEqualTo(long value) {
        // The part constraint lands on the shared sub filter, so several calls accumulate there
        // instead of adding top-level constraints.
        getPartClassPartFilter().forPartEqualTo(value);
        return this;
    }
    
    public PartClassFilter forUda0EqualTo(String value) {
        // look for part classes with an attribute key of
        //   "uda0"  with an attribute value equal to the given value
        forUda((short) 1, value, 0);
        return this;
    }

    public PartClassFilter forUda1EqualTo(String value) {
        forUda((short) 1, value, 1);
        return this;
    }

    public PartClassFilter forUda2EqualTo(String value) {
        forUda((short) 1, value, 2);
        return this;
    }

    public PartClassFilter forUda3EqualTo(String value) {
        forUda((short) 1, value, 3);
        return this;
    }

    public PartClassFilter forUda4EqualTo(String value) {
        forUda((short) 1, value, 4);
        return this;
    }

    public PartClassFilter forUda0Containing(String value) {
        // Relation code 10 is the same one the other Containing methods use; the third argument
        // picks which uda slot, 0 to 4, is searched.
        forUda((short) 10, value, 0);
        return this;
    }

    public PartClassFilter forUda1Containing(String value) {
        forUda((short) 10, value, 1);
        return this;
    }

    public PartClassFilter forUda2Containing(String value) {
        forUda((short) 10, value, 2);
        return this;
    }

    public PartClassFilter forUda3Containing(String value) {
        forUda((short) 10, value, 3);
        return this;
    }

    public PartClassFilter forUda4Containing(String value) {
        forUda((short) 10, value, 4);
        return this;
    }
    
    // orderby methods

    public PartClassFilter orderByCategory(boolean ascending) {
        // Each order field uses the same code as its search methods; the direction code is 1 when
        // ascending and 2 otherwise.
        addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public PartClassFilter orderByDescription(boolean ascending) {
        addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public PartClassFilter orderByName(boolean ascending) {
        addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public PartClassFilter orderByUda(int index, boolean ascending) {
        // The index becomes a uda key through UDADefinition, using the same 5 that the private
        // forUda passes on.
        String uda = UDADefinition.getUDAKeyFromIndex(5, index);
        orderByUda(uda, ascending);
        return this;
    }
    
    // private methods
    
    private PartClassPartFilter getPartClassPartFilter() 
    {
        // Until the first part search, itemFilter is null and no sub-filter constraint exists.
        if (itemFilter == null) {
            itemFilter = new PartClassPartFilter(getServer());
            itemFilter.setObjectSource(getObjectSource());
            addSearchBy(
                (short) 2,
                (short) 2,
                (short) 3, 
                itemFilter
            );
            // copy the site number constraints to the sub filter
            FilterSearchConstraint searchConstraint = null;
            // Site-number constraints (field 4) are copied only when the object source is 3, and
            // only at creation. Site constraints added after the sub filter exists are not copied
            // to it.
            if (getObjectSource() == 3) {
                List siteNumberConstraints = getSearchBy((short) 4);
                if (siteNumberConstraints != null) {
                    for (int i = 0; i < siteNumberConstraints.size(); i++) {
                        searchConstraint =
                            (FilterSearchConstraint)siteNumberConstraints.get(i);
                        itemFilter.addSearchBy(
                            (short) 4,
                            searchConstraint.getRelation(),
                            searchConstraint.getValue()
                        );
                    }
                }
            }
        }
        return itemFilter;
    }

    private void forUda(short op, String value, int udaIndex) {
        // Fixes the uda group (5) and this filter's type code (short) 69 for every uda search on
        // part classes.
        forUda(
            op, 
            value, 
            udaIndex, 
            5,
            (short) 69
        );
    }
    
    // member variables
    
    private PartClassPartFilter itemFilter = null;
}
