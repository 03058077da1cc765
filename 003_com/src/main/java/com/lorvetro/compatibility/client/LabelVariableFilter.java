package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ILabelVariableFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Builder for label variable queries. Every method adds one condition or sort key and returns
 * this.
 */
public class LabelVariableFilter 
    extends Filter
    implements ILabelVariableFilterAttributes, Serializable
{
    /**
     * LabelVariableFilter.
     * @param aServer a Server.
     */
    public LabelVariableFilter(Server aServer)
    {
        // The short code 102 names the label variable query type. It is also passed as the type
        // when searching on UDA columns.
        super((short) 102, aServer);
    }

    /**
     * readObject.
     * @param aInputStream a ObjectInputStream.
     */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }

    /**
     * writeObject.
     * @param aOutputStream a ObjectOutputStream.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // Brings the inner state up to date before the default serialization writes it.
        getInnerData(); 
        aOutputStream.defaultWriteObject();
    }
    
  
    /**
     * forNameStartingWith.
     * @param aName a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forNameStartingWith(String aName)
    {
        // Attribute 3 is the name, 6 the category, 5 the description, 12 the type, 9 the default
        // value and 11 the maximum size. Operators are 1 for equality, 8 for prefix and 10 for
        // substring.
        addSearchBy((short) 3, (short) 8, aName);
      return this;
    }

  
    /**
     * forNameContaining.
     * @param aName a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forNameContaining(String aName)
    {
        addSearchBy((short) 3, (short) 10, aName);
      return this;
    }

  
    /**
     * forNameEqualTo.
     * @param aName a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forNameEqualTo(String aName)
    {
        addSearchBy((short) 3, (short) 1, aName);
      return this;
    }


  
    /**
     * forCategoryEqualTo.
     * @param aCategory a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forCategoryEqualTo(String aCategory)
    {
        addSearchBy((short) 6, (short) 1, aCategory);
      return this;
    }

  
    /**
     * forCategoryStartingWith.
     * @param aCategory a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forCategoryStartingWith(String aCategory)
    {
        addSearchBy((short) 6, (short) 8, aCategory);
      return this;
    }

  
    /**
     * forCategoryContaining.
     * @param aCategory a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forCategoryContaining(String aCategory)
    {
        addSearchBy((short) 6, (short) 10, aCategory);
      return this;
    }

  
    /**
     * forDescriptionEqualTo.
     * @param aDescription a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forDescriptionEqualTo(String aDescription)
    {
        addSearchBy((short) 5, (short) 1, aDescription);
      return this;
    }

  
    /**
     * forDescriptionStartingWith.
     * @param aDescription a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forDescriptionStartingWith(String aDescription)
    {
        addSearchBy((short) 5, (short) 8, aDescription);
      return this;
    }

  
    /**
     * forDescriptionContaining.
     * @param aDescription a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forDescriptionContaining(String aDescription)
    {
        addSearchBy((short) 5, (short) 10, aDescription);
      return this;
    }

  
    /**
     * forTypeStartingWith.
     * @param aType a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forTypeStartingWith(String aType)
    {
        addSearchBy((short) 12, (short) 8, aType);
      return this;
    }

  
    /**
     * forTypeContaining.
     * @param aType a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forTypeContaining(String aType)
    {
        addSearchBy((short) 12, (short) 10, aType);
      return this;
    }

  
    /**
     * forTypeEqualTo.
     * @param aType a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forTypeEqualTo(String aType)
    {
        addSearchBy((short) 12, (short) 1, aType);
      return this;
    }

  
    /**
     * forDefaultValueStartingWith.
     * @param aDefaultValue a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forDefaultValueStartingWith(String aDefaultValue)
    {
        addSearchBy((short) 9, (short) 8, aDefaultValue);
      return this;
    }

  
    /**
     * forDefaultValueContaining.
     * @param aDefaultValue a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forDefaultValueContaining(String aDefaultValue)
    {
        addSearchBy((short) 9, (short) 10, aDefaultValue);
      return this;
    }

  
    /**
     * forDefaultValueEqualTo.
     * @param aDefaultValue a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forDefaultValueEqualTo(String aDefaultValue)
    {
        addSearchBy((short) 9, (short) 1, aDefaultValue);
      return this;
    }

  
    /**
     * forMaxSizeStartingWith.
     * @param aMaxSize a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forMaxSizeStartingWith(String aMaxSize)
    {
        // The maximum size is matched as a String, including prefix and substring matches.
        addSearchBy((short) 11, (short) 8, aMaxSize);
      return this;
    }

  
    /**
     * forMaxSizeContaining.
     * @param aMaxSize a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forMaxSizeContaining(String aMaxSize)
    {
        addSearchBy((short) 11, (short) 10, aMaxSize);
      return this;
    }

  
    /**
     * forMaxSizeEqualTo.
     * @param aMaxSize a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forMaxSizeEqualTo(String aMaxSize)
    {
        addSearchBy((short) 11, (short) 1, aMaxSize);
      return this;
    }

  
  
    /**
     * forUda.
     * @param aOps a short.
     * @param aUda a String.
     * @param aColumnIndex a int.
     */
    private void forUda(short aOps, String aUda, int aColumnIndex)
    {
        // Uses LabelVariable.TOTAL_UDA_COLUMN so that index-to-key mapping matches the one used by
        // LabelVariable.setUDA and getUDA.
        forUda(aOps, aUda, aColumnIndex, LabelVariable.TOTAL_UDA_COLUMN, (short) 102);
    }

    /**
     * forUda0EqualTo.
     * @param aUda a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forUda0EqualTo(String aUda)
    {
        // Operator 1 matches the whole value of UDA column 0. The methods for columns 1 to 4
        // differ only in the index.
        forUda((short) 1, aUda, 0);
      return this;
    }

  
    /**
     * forUda1EqualTo.
     * @param aUda a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forUda1EqualTo(String aUda)
    {
        forUda((short) 1, aUda, 1);
      return this;
    }

  
    /**
     * forUda2EqualTo.
     * @param aUda a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forUda2EqualTo(String aUda)
    {
        forUda((short) 1, aUda, 2);
      return this;
    }

  
    /**
     * forUda3EqualTo.
     * @param aUda a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forUda3EqualTo(String aUda)
    {
        forUda((short) 1, aUda, 3);
      return this;
    }

  
    /**
     * forUda4EqualTo.
     * @param aUda a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forUda4EqualTo(String aUda)
    {
        forUda((short) 1, aUda, 4);
      return this;
    }

  
    /**
     * forUda0Containing.
     * @param aUda a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forUda0Containing(String aUda)
    {
        // Operator 10 is a substring match on the given UDA column.
        forUda((short) 10, aUda, 0);
      return this;
    }

  
    /**
     * forUda1Containing.
     * @param aUda a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forUda1Containing(String aUda)
    {
        forUda((short) 10, aUda, 1);
      return this;
    }

  
    /**
     * forUda2Containing.
     * @param aUda a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forUda2Containing(String aUda)
    {
        forUda((short) 10, aUda, 2);
      return this;
    }

  
    /**
     * forUda3Containing.
     * @param aUda a String.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter forUda3Containing(String aUda)
    {
        forUda((short) 10, aUda, 3);
      return this;
    }

  
      /**
       * forUda4Containing.
       * @param aUda a String.
       * @return LabelVariableFilter.
       */
      public LabelVariableFilter forUda4Containing(String aUda)
      {
          forUda((short) 10, aUda, 4);
        return this;
      }
  
      
    /**
     * orderByCategory.
     * @param aIsAscending a boolean.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter orderByCategory(boolean aIsAscending)
    {
        addOrderBy((short) 6, aIsAscending? (short) 1: (short) 2);
        return this;
    }

  
    /**
     * orderByDescription.
     * @param aIsAscending a boolean.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter orderByDescription(boolean aIsAscending)
    {
        addOrderBy((short) 5, aIsAscending? (short) 1: (short) 2);
        return this;
    }

  
    /**
     * orderByDefaultValue.
     * @param aIsAscending a boolean.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter orderByDefaultValue(boolean aIsAscending)
    {
        addOrderBy((short) 9, aIsAscending? (short) 1: (short) 2);
        return this;
    }

  
    /**
     * orderByType.
     * @param aIsAscending a boolean.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter orderByType(boolean aIsAscending)
    {
        addOrderBy((short) 12, aIsAscending? (short) 1: (short) 2);
        return this;
    }

  
    /**
     * orderByMaximumSize.
     * @param aIsAscending a boolean.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter orderByMaximumSize(boolean aIsAscending)
    {
        addOrderBy((short) 11, aIsAscending? (short) 1: (short) 2);
        return this;
    }

  
    /**
     * orderByLabelVariableName.
     * @param aIsAscending a boolean.
     * @return LabelVariableFilter.
     */
    public LabelVariableFilter orderByLabelVariableName(boolean aIsAscending)
    {
        addOrderBy((short) 3, aIsAscending? (short) 1: (short) 2);
        return this;
    }

  
    public LabelVariableFilter orderByUda(int index, boolean aIsAscending)
    {
        // The key is built from a table size of 10, while the search methods use TOTAL_UDA_COLUMN
        // (5). Both must resolve to the same key for a given index, or sorting and searching will
        // refer to different columns.
        String uda = UDADefinition.getUDAKeyFromIndex(10,index);
        orderByUda(uda,aIsAscending);
        return this;
    }  
}
