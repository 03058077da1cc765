package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DResourceArc;
import com.lorvetro.shopflow.common.dataobjects.DResourceArcRule;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 *  This class describes the logical connection between two ResourceSteps.  Operations 
 *  may send parts from one operation to another only if the connection exists.  Composition 
 *  determines which operations are children of a particular route, so the route name can be 
 *  ignored.  Similarly, to and from refer to the ResourceSteps on the end points of the arc. 
 *  These props let you define the execution behavior of the route. Additionally each arc can 
 *  have a number of rules defining the routing behavior, if the arc is used on an exit arc of a 
 *  branching ResourceStep.
 *
 */
public class ResourceArc extends Dependent implements INamedUDA, Serializable {

  protected static final int TOTAL_UDA_COLUMN = 5;

  
  // ResourceSteps from and to have to be synchronized with the from and to step names
  // of dResourceArc - these are the server relationships of the arc 
  // we have to be able to establish in and out arc relationships to and from the steps
  private DResourceArc dResourceArc;
  /**
   * from, to, udaSupport and ruleSupport are transient and are rebuilt from dResourceArc by
   * initialize() after deserialization. The parent must therefore be a ResourceRoute that already
   * holds the named steps.
   */
  private transient ResourceStep from;
  private transient ResourceStep to;
  private transient UDAInstance udaSupport;
  private transient ResourceArcRuleSupport ruleSupport;

  protected ResourceArc( ResourceStep from, ResourceStep to, boolean mainPath ) {
    // The parent route is taken from the from step. A null from therefore gives a null parent, and
    // initialize() would then fail on the cast to ResourceRoute.
    this( new DResourceArc(), from != null ? from.getParent() : null );
    markNew();

    // initialize() has already resolved from and to by name from an empty DResourceArc. These
    // assignments overwrite those results with the actual step objects.
    this.from = from;
    this.to = to;
    // This runs after from is assigned, so that turning on the main path can switch off any other
    // main-path arc leaving the same step.
    setMainPath( mainPath );
  }

  protected ResourceArc( DResourceArc dResourceArc, Categorical parent ) {
    super( dResourceArc, parent );

    this.dResourceArc = dResourceArc;
    initialize( dResourceArc );
  }

  private void readObject( ObjectInputStream aInputStream ) 
        throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
    // Rebuilds the transient step references and support objects, which default deserialization
    // leaves null.
    initialize( dResourceArc );
  }

  private void writeObject( ObjectOutputStream aOutputStream ) 
        throws IOException {
    // Writes the current from and to names, UDAs and rules back into dResourceArc so the
    // serialized form reflects in-memory changes.
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  public String getClassType() {
    return "ResourceArc";
  }

  protected Object getInnerData() {
    super.getInnerData();

    // write back the from and to values to the inner data member
    dResourceArc.setFromStepName( from.getName() );
    dResourceArc.setToStepName( to.getName() );
    dResourceArc.setUserDefinedAttributes( udaSupport.getInnerData() );
    dResourceArc.setEntryRules( ruleSupport.getInnerData() );

    return dResourceArc;
  }

  protected void setInnerData( DResourceArc aDResourceArc ) {
    super.setInnerData( aDResourceArc );

    // The old UDA support is cleaned up before it is replaced. Passing null leaves the arc with no
    // support objects at all.
    if ( this.dResourceArc != null ) {
      udaSupport.cleanup();
      udaSupport = null;
      ruleSupport = null;
    }

    this.dResourceArc = aDResourceArc;

    if ( this.dResourceArc != null ) {
      // reads in all the relationships of the arc and loads them into this object
      initialize( aDResourceArc );
      fireRefreshed();
    }
  }

  private void initialize( DResourceArc aDResourceArc ) {
    // here in the method the programmer has to setup the from and to relationship which
    // are controlled by the server attributes and pull out the corresponding values from the
    // transfer object
    from = ((ResourceRoute)getParent()).getResourceStep( aDResourceArc.getFromStepName() );
    to = ((ResourceRoute)getParent()).getResourceStep( aDResourceArc.getToStepName() );
    udaSupport = new UDAInstance( this, aDResourceArc.getUserDefinedAttributes());
    ruleSupport = new ResourceArcRuleSupport( this, aDResourceArc.getEntryRules());
  }
  
  protected UDAInstance getUDA() {
    return udaSupport;
  }

  public Object getUDA(String uda) throws MESException {
    return udaSupport.getUDA(uda);
  }

  public void setUDA(Object value, String uda) throws MESException {
    udaSupport.setUDA(value, uda);
  }
    
  /**
   *  Gets the ResourceArcKey property for this ResourceArc object.  The 
   *  ResourceArcKey is set by the MES server and cannot be modified here.
   */
  public long getResourceArcKey() {
    // The key is assigned by the server and cannot be set through this class.
    return getKey();
	}

  public ArcRule addRule( String reason ) {
		ArcRule result = new ResourceArcRule( this, reason, null );
		ruleSupport.add( result);
		return result;
	}

	public void removeRule( ArcRule rule ) {
		ruleSupport.remove( rule );
	}
	
  /**
   *  Gets the From property for this ResourceArc object.
   */
  public ResourceStep getFrom() {
    return from;
  }
    
  public List getRules() {
		return ruleSupport.getAll();
	}

  /**
   *  Gets the To property for this ResourceArc object.
   */
  public ResourceStep getTo() {
    return to;
  }

  protected ResourceStep getFromResourceStep() {
    return from;    
  }
 
  protected ResourceStep getToResourceStep() {
    return to; 
  }
    
  /**
   *  Indicates that this ResourceArc should be highlighted as the main
   *  flow of parts.
   */
  public boolean isMainPath() {
    return dResourceArc.isMainPath();
  }
  
  /**
   *  Set main path on or off for this resource arc.
   */
  public void setMainPath( boolean value ) {
    // At most one arc leaving a given step can be the main path. Setting this arc clears the flag
    // on the step's previous main arc. The arc != this check avoids recursing into this same arc.
    if ( value && from != null ) {
      ResourceArc arc = from.getMainPath(); 
      if ( arc != null && arc != this ) arc.setMainPath( false );
    }
    boolean oldValue = isMainPath();
    dResourceArc.setMainPath( value );
    // The old value is read before the change and the new value after it, so listeners receive the
    // values actually stored.
    firePropertyChange( "mainPath", oldValue, isMainPath() );
  }
  
  public String toString() {
    // A non-empty name takes priority. Otherwise the text has the form "fromName:condition -->
    // toName:condition", and either half is omitted when that end is null.
    if (getName() != null && getName().length() > 0)
      return getName();

    StringBuffer sb = new StringBuffer();
    if ( from != null ) sb.append( from.getName() + ":" + from.getResourceConditionName() );
    if ( getToResourceStep() != null) {
      sb.append( " --> " );
      sb.append( getToResourceStep().getName() + ":" + getToResourceStep().getResourceConditionName() ); 
    }
    return sb.toString();
  }
  
	class ResourceArcRule extends ArcRule {
		ResourceArcRule( Dependent owner, DResourceArcRule rule ) {
			this( owner, rule.getReason(), rule.getArcHistory() ); 
		}
		
		ResourceArcRule( Dependent owner, String reason, String[] arcs ) {
			super( owner, reason, arcs );
		}
		
		/**
		 * Walks the path backwards from this arc's from step. Each arc must belong to the same
		 * route and end at the step reached so far. For example, for the path [A->B, X->A] with
		 * owner from B, the first arc must go to B and the next must go to A. An empty path is
		 * valid.
		 */
		protected boolean isValid( List path ) {
			ResourceRoute route = (ResourceRoute)((ResourceArc)owner).getParent();
			ResourceStep step = ((ResourceArc)owner).getFrom();
      ListIterator iterator = path.listIterator();
			while ( iterator.hasNext() ) {
        ResourceArc arc = (ResourceArc)iterator.next();

			 	if ( !route.getArcs().contains( arc ) )
			 		return false;

			 	if ( arc.getTo() != step )
			 		return false;

			 	step = arc.getFrom();
			}
			
			return true;
		}
		
		protected boolean isValid() {
			return isValid( getPath() );
		}
		
		protected Object toArc( String arcKey ) {
			// The stored history holds arc keys in decimal form; a malformed key throws
			// NumberFormatException.
			long key = Long.parseLong( arcKey );
			return ((ResourceRoute)owner.getParent()).getArc( key );
		}
		
		public DResourceArcRule toInnerData() {
			DResourceArcRule result = new DResourceArcRule();
			result.setReason( getReason());
			// A resolved path is saved as the keys of its arcs in path order. If there is no path,
			// any raw arc strings are passed through unchanged; if neither exists, the history is
			// left unset.
			if (path != null) {
	  		String[] arcHistory = new String[path.size()];
	  		for (int i = path.size() - 1; i>= 0; i-- ) {
		  		arcHistory[i] = Long.toString(((ResourceArc)path.get(i)).getKey());
	  		}
		  	result.setArcHistory(arcHistory);
			}
			else {
				if (arcs != null)
					result.setArcHistory(arcs);
			} 
			return result;
		}
	}

	class ResourceArcRuleSupport extends ArcRuleSupport {
		ResourceArcRuleSupport( Dependent owner, DResourceArcRule[] rules ) {
			super( owner );
			setInnerData( rules );
		}
		
		protected DResourceArcRule[] getInnerData() {
			// A missing or empty rule list is serialized as null, not as an empty array.
			DResourceArcRule[] result = null;
        
			if ( objects != null && objects.size() != 0 ) {
				result = new DResourceArcRule[objects.size()];
				for ( int i = 0; i < objects.size(); i++ )
					result[i] = ((ResourceArcRule)objects.get( i )).toInnerData();
			}
      
			return result;
		}
		
		private void setInnerData( DResourceArcRule[] rules ) {
			// A null array leaves objects unchanged, so the rule set keeps whatever the superclass
			// initialised.
			if ( rules == null )
				return;
			
			objects = new Vector( rules.length );
			for ( int i = 0; i < rules.length; i++ )
				objects.add( new ResourceArcRule( owner, rules[i] ));
		}
	}
}
