/*
 * Builds a chainable search over user groups. Each for method records one condition through the
 * inherited addSearchBy, passing an attribute code, a comparison code and a value. Each orderBy
 * method records a sort key through addOrderBy. Every method returns this, so calls can be
 * chained. Shift conditions either compare the shift key directly or nest a ShiftFilter as a
 * sub-search. The current-state methods pass the work to the base class's underscore helpers,
 * along with this filter's object type.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IUserGroupFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UserGroupFilter extends Filter
   implements IUserGroupFilterAttributes, Serializable
{
   public UserGroupFilter( Server server )
   {
      // The code given to the Filter constructor marks which object type this filter searches;
      // UserSequenceFilter passes a different one, so the two filters are not interchangeable.
      super( (short) 49, server );
   }

   private void readObject( ObjectInputStream aInputStream )
      throws ClassNotFoundException, IOException
   {
      aInputStream.defaultReadObject();
   }

   private void writeObject( ObjectOutputStream aOutputStream )
      throws IOException
   {
      getInnerData(); // populate the inner data before default serialization
      aOutputStream.defaultWriteObject();
   }

   public UserGroupFilter forCategoryContaining( String value )
   {
      // Category search shares its attribute code with orderByCategory. The second code picks the
      // kind of match, and the description and name methods below reuse the same three comparison
      // codes (10 for containing, 1 for equal-to, 8 for starting-with).
      addSearchBy( (short) 6, (short) 10, value );

      return this;
   }

   public UserGroupFilter forCategoryEqualTo( String value )
   {
      addSearchBy( (short) 6, (short) 1, value );

      return this;
   }

   public UserGroupFilter forCategoryStartingWith( String value )
   {
      addSearchBy( (short) 6, (short) 8, value );

      return this;
   }

   public UserGroupFilter forDescriptionContaining( String value )
   {
      addSearchBy( (short) 5, (short) 10, value );

      return this;
   }

   public UserGroupFilter forDescriptionEqualTo( String value )
   {
      addSearchBy( (short) 5, (short) 1, value );

      return this;
   }

   public UserGroupFilter forDescriptionStartingWith( String value )
   {
      addSearchBy( (short) 5, (short) 8, value );

      return this;
   }

   public UserGroupFilter forNameContaining( String value )
   {
      addSearchBy( (short) 3, (short) 10, value );

      return this;
   }

   public UserGroupFilter forNameEqualTo( String value )
   {
      addSearchBy( (short) 3, (short) 1, value );

      return this;
   }

   public UserGroupFilter forNameStartingWith( String value )
   {
      addSearchBy( (short) 3, (short) 8, value );

      return this;
   }


   public UserGroupFilter forShiftEqualTo( Shift shift )
   {
      // A null shift adds no condition and returns the filter unchanged, while forShiftKeyEqualTo
      // always adds one.
      if( shift != null )
      {
         return forShiftKeyEqualTo( shift.getKey() );
      }

      return this;
   }

   public UserGroupFilter forShiftKeyEqualTo( long key )
   {
      // Uses the same attribute code as forShiftNameEqualTo but compares the stored key with the
      // given long, with no nested filter.
      addSearchBy( (short) 12, (short) 1, key );

      return this;
   }

   public UserGroupFilter forShiftNameEqualTo( String value )
   {
      // The nested filter is built against this filter's server, so both refer to the same server.
      ShiftFilter    shiftFilter = new ShiftFilter( getServer() );

      shiftFilter.forNameEqualTo( value );

      // Passes the nested ShiftFilter in place of a literal value, so the shift condition is met
      // through the name search set up just above.
      addSearchBy( (short) 12, (short) 2, (short) 2, shiftFilter );

      return this;
   }


   public UserGroupFilter orderByCategory( boolean ascending )
   {
      // true passes direction code 1 and false passes code 2. The attribute code matches the one
      // the category search methods use.
      addOrderBy( (short) 6,
                  ascending ? (short) 1 : (short) 2 );

      return this;
   }

   public UserGroupFilter orderByDescription( boolean ascending )
   {
      addOrderBy( (short) 5,
                  ascending ? (short) 1 : (short) 2 );

      return this;
   }

   public UserGroupFilter orderByUserGroupName( boolean ascending )
   {
      addOrderBy( (short) 3,
                  ascending ? (short) 1 : (short) 2 );

      return this;
   }



   public UserGroupFilter forCurrentStateStartingWith( String fsmRelationshipName, String value )
   {
      // These overloads name the relationship through fsmRelationshipName and pass it along with
      // the value. Every current-state method passes the same leading code and getObjectType() to
      // its base helper.
      super._forCurrentStateStartingWith( (short) 2, fsmRelationshipName, value, getObjectType() );

      return this;
   }

   public UserGroupFilter forCurrentStateEqualTo( String fsmRelationshipName, String value )
   {
      super._forCurrentStateEqualTo( (short) 2, fsmRelationshipName, value, getObjectType() );

      return this;
   }

   public UserGroupFilter forCurrentStateContaining( String fsmRelationshipName, String value )
   {
      super._forCurrentStateContaining( (short) 2, fsmRelationshipName, value, getObjectType() );

      return this;
   }

   public UserGroupFilter forCurrentStateNotEqualTo( String fsmRelationshipName, String value )
   {
      super._forCurrentStateNotEqualTo( (short) 2, fsmRelationshipName, value, getObjectType() );

      return this;
   }

   public UserGroupFilter forCurrentStateIn( String fsmRelationshipName, String[] valueList )
   {
      super._forCurrentStateIn( (short) 2, fsmRelationshipName, valueList, getObjectType() );

      return this;
   }



   /**
    * The one-argument forms leave out the relationship name and call the base overloads that take
    * only the value or value list.
    */
   public UserGroupFilter forCurrentStateNotEqualTo( String value )
   {
      super._forCurrentStateNotEqualTo( (short) 2, value, getObjectType() );

      return this;
   }

   public UserGroupFilter forCurrentStateIn( String[] valueList )
   {
      super._forCurrentStateIn( (short) 2, valueList, getObjectType() );

      return this;
   }

   public UserGroupFilter forCurrentStateStartingWith( String value )
   {
      super._forCurrentStateStartingWith( (short) 2, value, getObjectType() );

      return this;
   }

   public UserGroupFilter forCurrentStateEqualTo( String value )
   {
      super._forCurrentStateEqualTo( (short) 2, value, getObjectType() );

      return this;
   }

   public UserGroupFilter forCurrentStateContaining( String value )
   {
      super._forCurrentStateContaining( (short) 2, value, getObjectType() );

      return this;
   }
}
