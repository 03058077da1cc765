package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ILabelHistoryFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Builder for label history queries. Each for* method adds one search condition and each orderBy*
 * method adds one sort key, and both return this so calls can be chained.
 */
public class LabelHistoryFilter 
    extends Filter
    implements ILabelHistoryFilterAttributes, Serializable
{
    /**
     * Constructor for LabelHistoryFilter.
     * @param aServer a Server.
     */
    public LabelHistoryFilter(Server aServer)
    {
        // The short code 122 tells the Filter base class which kind of object this filter
        // searches; it has to match the query type the server expects for label history.
        super((short) 122, aServer);
    }

    /**
     * readObject.
     * @param aInputStream a ObjectInputStream.
     */
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        // There are no transient fields to rebuild, so the default read is all that is needed.
        aInputStream.defaultReadObject();
    }

    /**
     * writeObject.
     * @param aOutputStream a ObjectOutputStream.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // getInnerData() is called first so the base class state is brought up to date in the
        // serialized fields before they are written.
        getInnerData(); 
        aOutputStream.defaultWriteObject();
    }
    
  
    /**
     * forActionTimeGreaterThanOrEqualTo.
     * @param aActionTime a Time.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forActionTimeGreaterThanOrEqualTo(Time aActionTime)
    {
        // Attribute 13 is the action time. Operator 6 is the ">=" bound, the counterpart of 5 in
        // forActionTimeLessThan, so the two together give a half-open range.
        addSearchBy((short) 13, (short) 6, aActionTime);
        return this;
    }
    
  
    /**
     * forActionTimeOfDayGreaterThanOrEqualTo.
     * @param aActionTime a Time.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forActionTimeOfDayGreaterThanOrEqualTo(Time aActionTime)
    {
        // Same attribute with operator 15, which compares only the time of day. Its counterpart is
        // 14 in forActionTimeOfDayLessThan.
        addSearchBy((short) 13, (short) 15, aActionTime);
        return this;
    }
    
    
    /**
     * forActionTimeLessThan.
     * @param aActionTime a Time.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forActionTimeLessThan(Time aActionTime)
    {
        // Operator 5 is the exclusive upper bound. Combined with operator 6 it covers [from, to)
        // with no overlap between neighbouring ranges.
        addSearchBy((short) 13, (short) 5, aActionTime);
      return this;
    }


    /**
     * forActionTimeOfDayLessThan.
     * @param aActionTime a Time.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forActionTimeOfDayLessThan(Time aActionTime)
    {
        addSearchBy((short) 13, (short) 14, aActionTime);
        return this;
    }
    
    
    /**
     * orderByActionTime.
     * @param aIsAscending a boolean.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter orderByActionTime(boolean aIsAscending)
    {
        // In every orderBy* method, sort direction 1 means ascending and 2 means descending.
        addOrderBy((short) 13, aIsAscending? (short) 1: (short) 2);
        return this;
    }

  
    /**
     * forActionEqualTo.
     * @param aAction a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forActionEqualTo(String aAction)
    {
        // Attribute 7 is the action. Operator 1 is equality, and 3 in the next method is its
        // negation.
        addSearchBy((short) 7, (short) 1, aAction);
      return this;
    }

    
    /**
     * forActionNotEqualTo.
     * @param aAction a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forActionNotEqualTo(String aAction)
    {
        addSearchBy((short) 7, (short) 3, aAction);
      return this;
    }
    
  
    /**
     * orderByAction.
     * @param aIsAscending a boolean.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter orderByAction(boolean aIsAscending)
    {
        addOrderBy((short) 7, aIsAscending? (short) 1: (short) 2);
        return this;
    }

  
    /**
     * forLabelKeyEqualTo.
     * @param aObjectKey a long.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forLabelKeyEqualTo(long aObjectKey)
    {
        // Attribute 5 is the label key, and it is matched on a long value.
        addSearchBy((short) 5, (short) 1, aObjectKey);
      return this;
    }

  
    /**
     * orderByLabelKey.
     * @param aIsAscending a boolean.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter orderByLabelKey(boolean aIsAscending)
    {
        addOrderBy((short) 5, aIsAscending? (short) 1: (short) 2);
        return this;
    }

    
    /**
     * forUserNameEqualTo.
     * @param aUserName a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forUserNameEqualTo(String aUserName)
    {
        addSearchBy((short) 8, (short) 1, aUserName);
      return this;
    }

    
    /**
     * forUserNameNotEqualTo.
     * @param aUserName a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forUserNameNotEqualTo(String aUserName)
    {
        addSearchBy((short) 8, (short) 3, aUserName);
      return this;
    }

  
    /**
     * forUserNameStartingWith.
     * @param aUserName a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forUserNameStartingWith(String aUserName)
    {
        // Operator 8 is a prefix match, and 10 in the next method is a substring match. The same
        // codes are used for the printer, workstation and result attributes.
        addSearchBy((short) 8, (short) 8, aUserName);
      return this;
    }

  
    /**
     * forUserNameContaining.
     * @param aUserName a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forUserNameContaining(String aUserName)
    {
        addSearchBy((short) 8, (short) 10, aUserName);
      return this;
    }
  
    
    /**
     * orderByUserName.
     * @param aIsAscending a boolean.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter orderByUserName(boolean aIsAscending)
    {
        addOrderBy((short) 8, aIsAscending? (short) 1: (short) 2);
        return this;
    }

  
    /**
     * forPrinterEqualTo.
     * @param aPrinter a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forPrinterEqualTo(String aPrinter)
    {
        // Attribute 11 is the printer, 12 the workstation and 14 the result. Each of them supports
        // operators 1, 3, 8 and 10.
        addSearchBy((short) 11, (short) 1, aPrinter);
        return this;
    }

    
    /**
     * forPrinterNotEqualTo.
     * @param aPrinter a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forPrinterNotEqualTo(String aPrinter)
    {
        addSearchBy((short) 11, (short) 3, aPrinter);
        return this;
    }

  
    /**
     * forPrinterStartingWith.
     * @param aPrinter a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forPrinterStartingWith(String aPrinter)
    {
        addSearchBy((short) 11, (short) 8, aPrinter);
        return this;
    }

  
    /**
     * forPrinterContaining.
     * @param aPrinter a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forPrinterContaining(String aPrinter)
    {
        addSearchBy((short) 11, (short) 10, aPrinter);
        return this;
    }
  
    
    /**
     * orderByPrinter.
     * @param aIsAscending a boolean.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter orderByPrinter(boolean aIsAscending)
    {
        addOrderBy((short) 11, aIsAscending? (short) 1: (short) 2);
        return this;
    }

  
    /**
     * forWorkstationEqualTo.
     * @param aResource a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forWorkstationEqualTo(String aResource)
    {
        addSearchBy((short) 12, (short) 1, aResource);
        return this;
    }

    
    /**
     * forWorkstationNotEqualTo.
     * @param aResource a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forWorkstationNotEqualTo(String aResource)
    {
        addSearchBy((short) 12, (short) 3, aResource);
        return this;
    }

  
    /**
     * forWorkstationStartingWith.
     * @param aResource a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forWorkstationStartingWith(String aResource)
    {
        addSearchBy((short) 12, (short) 8, aResource);
        return this;
    }

  
    /**
     * forWorkstationContaining.
     * @param aResource a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forWorkstationContaining(String aResource)
    {
        addSearchBy((short) 12, (short) 10, aResource);
        return this;
    }
  
    
    /**
     * orderByWorkstation.
     * @param aIsAscending a boolean.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter orderByWorkstation(boolean aIsAscending)
    {
        addOrderBy((short) 12, aIsAscending? (short) 1: (short) 2);
        return this;
    }
    
    
    /**
     * forResultEqualTo.
     * @param aResult a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forResultEqualTo(String aResult)
    {
        addSearchBy((short) 14, (short) 1, aResult);
      return this;
    }

    
    /**
     * forResultNotEqualTo.
     * @param aResult a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forResultNotEqualTo(String aResult)
    {
        addSearchBy((short) 14, (short) 3, aResult);
      return this;
    }

  
    /**
     * forResultStartingWith.
     * @param aResult a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forResultStartingWith(String aResult)
    {
        addSearchBy((short) 14, (short) 8, aResult);
      return this;
    }

  
    /**
     * forResultContaining.
     * @param aResult a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forResultContaining(String aResult)
    {
        addSearchBy((short) 14, (short) 10, aResult);
      return this;
    }
  
    
    /**
     * orderByResult.
     * @param aIsAscending a boolean.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter orderByResult(boolean aIsAscending)
    {
        addOrderBy((short) 14, aIsAscending? (short) 1: (short) 2);
        return this;
    }
    
    
    /**
     * forGuidEqualTo.
     * @param aGUID a String.
     * @return LabelHistoryFilter.
     */
    public LabelHistoryFilter forGuidEqualTo(String aGUID)
    {
        // Attribute 16 is the GUID, and only equality is offered for it.
        addSearchBy((short) 16, (short) 1, aGUID);
        return this;
    }
}
