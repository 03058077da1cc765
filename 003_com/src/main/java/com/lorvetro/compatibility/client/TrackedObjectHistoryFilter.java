/*
 * Builds search and sort criteria for tracked-object step history and runs them through a
 * TrackableManager supplied by each concrete subclass. The for methods append a search condition
 * made of an attribute code, an operator code and a value, the orderBy methods append a sort on an
 * attribute code with a direction code, and every one returns this so calls can be chained before
 * exec, getCount or getArrayData hands the whole filter to the manager. The type name taken from
 * the constructor's class is applied in getInnerData, which drops any attribute-6 condition and
 * adds one for that name, while setInnerData strips attribute 6 from incoming data, so the type
 * condition comes from the field. Serialization writes the default fields after a call to
 * getInnerData.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.TrackableManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.filtering.ITrackedObjectStepHistoryFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Abstract because the manager is left to subclasses; Serializable, with private readObject and
 * writeObject hooks that default serialization calls.
 */
public abstract class TrackedObjectHistoryFilter extends Filter implements ITrackedObjectStepHistoryFilterAttributes, Serializable
{
  /**
   * Holds the stripped class name used as the type condition; null means getInnerData adds no type
   * restriction. It is not transient, so default serialization writes and restores it.
   */
  String type = null;

  public TrackedObjectHistoryFilter (Class type, Server server)
  {
    // Passes this filter's fixed code 45 to Filter before the type is recorded.
    super ((short) 45, server);
    // A null class leaves type null; otherwise the stored string is Utility.stripClassName of the
    // fully qualified name from getName, and that string is the value the attribute-6 condition
    // compares with.
    if (type != null) this.type = Utility.stripClassName (type.getName ());
  }

  private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    // Restores only the default fields, type included; nothing is rebuilt here, since getInnerData
    // derives the type condition again whenever it is called.
    aInputStream.defaultReadObject ();
  }

  private void writeObject (ObjectOutputStream aOutputStream) throws IOException
  {
    // getInnerData runs before defaultWriteObject; the DFilter it returns is not kept, so only
    // whatever that call does to this object's state matters to what gets written.
    getInnerData ();
    aOutputStream.defaultWriteObject ();
  }

  /**
   * Called afresh by getCount, exec and getArrayData on each query; this class keeps no reference
   * to the manager.
   */
  protected abstract TrackableManager getTrackableManager ();

  protected Object getInnerData ()
  {
    // Assumes the superclass data is a DFilter, otherwise the cast throws ClassCastException.
    DFilter result = (DFilter)super.getInnerData ();

    // Restrict the results to the tracked object type this filter was created for
    if (type != null)
    {
      // Removing first means the result carries one type condition built from the field, not one
      // left in earlier data alongside it; the new one uses operator 1, the code every EqualTo
      // method here passes.
      result = removeSearchConstraint (result, (short) 6);
      result = addSearchConstraint (result, new FilterSearchConstraint ((short) 6, (short) 1, type));
    }

    return result;
  }

  protected void setInnerData (DFilter innerData)
  {
    // Strips attribute 6 on the way in so stored data cannot change the type restriction;
    // getInnerData puts the field-based condition back on the way out.
    super.setInnerData (removeSearchConstraint (innerData, (short) 6));
  }

  /**
   * Hands the whole filter to the manager's count call; no rows are fetched here, and failures
   * surface as MESException.
   */
  public long getCount () throws MESException
  {
    return getTrackableManager ().retrieveFilteredStepHistoryCount (this);
  }

  public Vector exec () throws MESException
  {
    return getTrackableManager ().retrieveFilteredStepHistory (this);
  }

  /**
   * The column names are passed through unchanged, so their qualification must match what the
   * manager expects.
   */
  public Vector getArrayData (String[] qualifiedColumns) throws MESException
  {
    return getTrackableManager ().getObjectAttributes (qualifiedColumns, this);
  }

  /**
   * Attribute 13 is shared by the four completed-time methods and orderByCompletedTime. For
   * example, forCompletedTimeGreaterThanOrEqualTo(a).forCompletedTimeLessThan(b) adds two
   * attribute-13 conditions, operator 6 with a and operator 5 with b.
   */
  public TrackedObjectHistoryFilter forCompletedTimeGreaterThanOrEqualTo (Time time)
  {
    addSearchBy ((short) 13, (short) 6, time);
    return this;
  }
  
  /**
   * The time-of-day variants keep attribute 13 but use operators 15 and 14 in place of the 6 and 5
   * used by the plain time comparisons.
   */
  public TrackedObjectHistoryFilter forCompletedTimeOfDayGreaterThanOrEqualTo (Time time)
  {
    addSearchBy ((short) 13, (short) 15, time);
    return this;
  }
  
  public TrackedObjectHistoryFilter forCompletedTimeLessThan (Time time)
  {
    addSearchBy ((short) 13, (short) 5, time);
    return this;
  }
  
  public TrackedObjectHistoryFilter forCompletedTimeOfDayLessThan (Time time)
  {
    addSearchBy ((short) 13, (short) 14, time);
    return this;
  }
  
  public TrackedObjectHistoryFilter forCompletedUserNameEqualTo (String value )
  {
    addSearchBy ((short) 14, (short) 1, value);
    return this;
  }
  
  /**
   * Across this class, operators 1, 3, 6 and 5 pair with EqualTo, NotEqualTo, GreaterThanOrEqualTo
   * and LessThan in every method that uses them.
   */
  public TrackedObjectHistoryFilter forCompletedCountEqualTo ( int value )
  {
    addSearchBy ((short) 9, (short) 1, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forCompletedCountNotEqualTo ( int value )
  {
    addSearchBy ((short) 9, (short) 3, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forCompletedCountGreaterThanOrEqualTo ( int value )
  {
    addSearchBy ((short) 9, (short) 6, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forCompletedCountLessThan ( int value )
  {
    addSearchBy ((short) 9, (short) 5, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forCompletedReasonEqualTo ( String value )
  {
    addSearchBy ((short) 12, (short) 1, value);
    return this;
  }
  
  /**
   * Operators 8 and 10 pair with StartingWith and Containing on each string attribute that offers
   * them: 12, 8, 19, 17, 16 and 24.
   */
  public TrackedObjectHistoryFilter forCompletedReasonStartingWith ( String value )
  {
    addSearchBy ((short) 12, (short) 8, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forCompletedReasonContaining ( String value )
  {
    addSearchBy ((short) 12, (short) 10, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forCompletedCommentStartingWith ( String value)
  {
    addSearchBy ((short) 8, (short) 8, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forCompletedCommentContaining ( String value )
  {
    addSearchBy ((short) 8, (short) 10, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forStartedCommentStartingWith (String value )
  {
    addSearchBy ((short) 19, (short) 8, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forStartedCommentContaining (String value )
  {
    addSearchBy ((short) 19, (short) 10, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forStartedUserNameEqualTo (String value )
  {
    addSearchBy ((short) 23, (short) 1, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forOperationEqualTo ( String value )
  {
    addSearchBy ((short) 15, (short) 1, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forRouteNameEqualTo (String value )
  {
    addSearchBy ((short) 17, (short) 1, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forRouteNameNotEqualTo ( String value )
  {
    addSearchBy ((short) 17, (short) 3, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forRouteNameStartingWith (String value )
  {
    addSearchBy ((short) 17, (short) 8, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forRouteNameContaining (String value )
  {
    addSearchBy ((short) 17, (short) 10, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forRouteStepNameEqualTo ( String value )
  {
    addSearchBy ((short) 18, (short) 1, value);
    return this;
  }
  
  /**
   * The site id goes through addSearchSiteIdBy with only an operator code, so no attribute code is
   * chosen here, while the site number uses attribute 4 through addSearchBy.
   */
  public TrackedObjectHistoryFilter forSiteIdEqualTo (String value )
  {
    addSearchSiteIdBy ((short) 1, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forSiteNumberEqualTo (int value )
  {
    addSearchBy ((short) 4, (short) 1, value);
    return this;
  }
  
  // Step mode is not a supported search attribute; this has no effect
  public TrackedObjectHistoryFilter forStepModeEqualTo ( String value )
  {
    return this;
  }
  
  // Step mode is not a supported search attribute; this has no effect
  public TrackedObjectHistoryFilter forStepModeNotEqualTo ( String value )
  {
    return this;
  }
  
  /**
   * Started time uses attribute 22 with the same four operator codes that completed time uses with
   * 13.
   */
  public TrackedObjectHistoryFilter forStartedTimeGreaterThanOrEqualTo ( Time time )
  {
    addSearchBy ((short) 22, (short) 6, time);
    return this;
  }
  
  public TrackedObjectHistoryFilter forStartedTimeOfDayGreaterThanOrEqualTo ( Time time )
  {
    addSearchBy ((short) 22, (short) 15, time);
    return this;
  }
  
  public TrackedObjectHistoryFilter forStartedTimeLessThan ( Time time )
  {
    addSearchBy ((short) 22, (short) 5, time);
    return this;
  }
  
  public TrackedObjectHistoryFilter forStartedTimeOfDayLessThan ( Time time )
  {
    addSearchBy ((short) 22, (short) 14, time);
    return this;
  }
  
  public TrackedObjectHistoryFilter forProductionLineNameEqualTo ( String value )
  {
    addSearchBy ((short) 16, (short) 1, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forProductionLineNameNotEqualTo ( String value )
  {
    addSearchBy ((short) 16, (short) 3, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forProductionLineNameStartingWith (String value )
  {
    addSearchBy ((short) 16, (short) 8, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forProductionLineNameContaining (String value )
  {
    addSearchBy ((short) 16, (short) 10, value);
    return this;
  }
  
  // Equipment name is not a supported search attribute; this has no effect
  public TrackedObjectHistoryFilter forEquipmentNameEqualTo ( String value )
  {
    return this;
  }
  
  // Equipment name is not a supported search attribute; this has no effect
  public TrackedObjectHistoryFilter forEquipmentNameNotEqualTo ( String value )
  {
    return this;
  }
  
  // Equipment name is not a supported search attribute; this has no effect
  public TrackedObjectHistoryFilter forEquipmentNameStartingWith ( String value )
  {
    return this;
  }
  
  // Equipment name is not a supported search attribute; this has no effect
  public TrackedObjectHistoryFilter forEquipmentNameContaining ( String value )
  {
    return this;
  }
  
  /**
   * Work center name is attribute 24, which orderByWorkCenterName also sorts on.
   */
  public TrackedObjectHistoryFilter forWorkCenterNameEqualTo (String value )
  {
    addSearchBy ((short) 24, (short) 1, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forWorkCenterNameNotEqualTo (String value )
  {
    addSearchBy ((short) 24, (short) 3, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forWorkCenterNameStartingWith (String value )
  {
    addSearchBy ((short) 24, (short) 8, value);
    return this;
  }
  
  public TrackedObjectHistoryFilter forWorkCenterNameContaining (String value )
  {
    addSearchBy ((short) 24, (short) 10, value);
    return this;
  }
  
  /**
   * Each orderBy call maps the flag to 1 for ascending and 2 for descending;
   * orderByCompletedComment(false) therefore adds a sort on attribute 8 with direction 2.
   */
  public TrackedObjectHistoryFilter orderByCompletedComment (boolean ascending)
  {
    addOrderBy ((short) 8, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public TrackedObjectHistoryFilter orderByCompletedCount (boolean ascending)
  {
    addOrderBy ((short) 9, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public TrackedObjectHistoryFilter orderByCompletedReason (boolean ascending)
  {
    addOrderBy ((short) 12, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public TrackedObjectHistoryFilter orderByCompletedTime (boolean ascending)
  {
    addOrderBy ((short) 13, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public TrackedObjectHistoryFilter orderByCompletedUserName (boolean ascending)
  {
    addOrderBy ((short) 14, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  public TrackedObjectHistoryFilter orderByOperation (boolean ascending)
  {
    addOrderBy ((short) 15, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public TrackedObjectHistoryFilter orderByProductionLineName (boolean ascending)
  {
    addOrderBy ((short) 16, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public TrackedObjectHistoryFilter orderByRouteName ( boolean ascending)
  {
    addOrderBy ((short) 17, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public TrackedObjectHistoryFilter orderByRouteStepName ( boolean ascending)
  {
    addOrderBy ((short) 18, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public TrackedObjectHistoryFilter orderByStartedComment ( boolean ascending)
  {
    addOrderBy ((short) 19, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public TrackedObjectHistoryFilter orderByStartedTime ( boolean ascending)
  {
    addOrderBy ((short) 22, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public TrackedObjectHistoryFilter orderByStartedUserName ( boolean ascending)
  {
    addOrderBy ((short) 23, ascending ? (short) 1 : (short) 2);
    return this;
  }

  // Step mode is not a supported sort attribute; this has no effect
  public TrackedObjectHistoryFilter orderByStepMode ( boolean ascending)
  {
    return this;
  }
  
  public TrackedObjectHistoryFilter orderByType (boolean ascending )
  {
    // Sorts on attribute 6, the same code getInnerData uses for its type condition.
    addOrderBy ((short) 6, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  public TrackedObjectHistoryFilter orderByWorkCenterName ( boolean ascending)
  {
    addOrderBy ((short) 24, ascending ? (short) 1 : (short) 2);
    return this;
  }
}
