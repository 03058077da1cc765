/*
 * Wraps a unit-of-measure conversion record that links a source unit and a target unit with a
 * factor and an offset. Instances are built from unit objects, from unit symbols looked up through
 * the server's unit manager, or from an existing record. All three routes go through the
 * record-based constructor, which stores the record and may wrap its units. getInnerData copies
 * the current unit data back into the record before it is serialized or read for privilege keys.
 * Deserialized instances add themselves to the default server's conversion cache, and
 * parseUoMConversion builds a record from text such as "1 kg = 1000 g".
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasureManager;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversion;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversionManager;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class UoMConversion
    extends Categorical
    implements IUoMConversion, Serializable, IUpdateDeleteAccessControlled,ILinkObject
{
    /**
     * Backing record that holds the factor, offset, scale, name and privilege keys; the getters
     * fall back to null, 0 or "" while it is null.
     */
    protected DUoMConversion dUoMConversion;
    protected IUnitOfMeasure targetUnitOfMeasure;
    protected IUnitOfMeasure sourceUnitOfMeasure;
    /**
     * Transient, so it is null again after deserialization until setOwner is called.
     */
    transient Keyed owner;

    
    /**
     * The unit arguments must be UnitOfMeasure instances with DUnitOfMeasure inner data, because
     * both casts below fail otherwise; the source unit also becomes the owner.
     */
    public UoMConversion( IUnitOfMeasure sourceUnitOfMeasure,IUnitOfMeasure targetUnitOfMeasure, BigDecimal factor, BigDecimal offset,Server server)
    {                                             
        // Delegating with false leaves both unit fields unset, so this constructor fills them from
        // its arguments.
        this( new DUoMConversion() ,server ,false );
        dUoMConversion.setSourceDUnitOfMeasure( (DUnitOfMeasure) sourceUnitOfMeasure.getInnerData() );
        dUoMConversion.setTargetDUnitOfMeasure( (DUnitOfMeasure) targetUnitOfMeasure.getInnerData() );
        dUoMConversion.setFactor( factor );
        dUoMConversion.setOffset( offset );
        // The record is named after its source unit; getInnerData later keeps this name in step
        // with that unit.
        dUoMConversion.setName( ((DUnitOfMeasure) sourceUnitOfMeasure.getInnerData()).getName() );    
        this.sourceUnitOfMeasure = sourceUnitOfMeasure;
        this.targetUnitOfMeasure = targetUnitOfMeasure;
        setOwner( (UnitOfMeasure) this.sourceUnitOfMeasure );
    }
    
    /**
     * Resolves both units by symbol, so the units must already be known to the server's unit
     * manager.
     */
    public UoMConversion( String sourceUoMSymbom, String targetUoMSymbom, BigDecimal factor, BigDecimal offset, Server server )
        throws Exception
    {
        // Must run first, because the delegated constructor sets up the server that
        // getUnitOfMeasureManager reads through getServerImpl.
        this( new DUoMConversion() ,server ,false );
        
        this.sourceUnitOfMeasure = getUnitOfMeasureManager().getUnitOfMeasureBySymbol( sourceUoMSymbom );
        this.targetUnitOfMeasure = getUnitOfMeasureManager().getUnitOfMeasureBySymbol( targetUoMSymbom );
        
        dUoMConversion.setSourceDUnitOfMeasure( (DUnitOfMeasure) sourceUnitOfMeasure.getInnerData() );
        dUoMConversion.setTargetDUnitOfMeasure( (DUnitOfMeasure) targetUnitOfMeasure.getInnerData() );
        dUoMConversion.setName( ((DUnitOfMeasure) sourceUnitOfMeasure.getInnerData()).getName() );        
        dUoMConversion.setFactor( factor );
        dUoMConversion.setOffset( offset );
        setOwner( (UnitOfMeasure) sourceUnitOfMeasure );
    }
    
    /**
     * With hasUnitOfMeasure true, the record's source and target unit data are wrapped in new
     * UnitOfMeasure objects whose parent is this conversion; with false, both stay null for the
     * caller to set.
     */
    public UoMConversion( DUoMConversion dUoMConversion ,Server server ,boolean hasUnitOfMeasure )
    {
        super( dUoMConversion , server );

        this.dUoMConversion = dUoMConversion;

        if( hasUnitOfMeasure )
        {
            this.sourceUnitOfMeasure = new UnitOfMeasure(this ,dUoMConversion.getSourceDUnitOfMeasure(), server );
            this.targetUnitOfMeasure = new UnitOfMeasure( this, dUoMConversion.getTargetDUnitOfMeasure(), server );
            setOwner( (UnitOfMeasure) this.sourceUnitOfMeasure );
        }     
    }
        
    private void readObject( ObjectInputStream aInputStream )
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        
        // After the default fields are read back, the object registers itself with the default
        // server's conversion manager, so a deserialized copy can be found through that cache.
        ServerImpl.getDefaultServer().getUoMConversionManager().addObjectToCache( this );
    }

    private void writeObject( ObjectOutputStream aOutputStream )
        throws IOException
    {
        // Called for its side effect: it copies the wrapped units' current data into
        // dUoMConversion before that field is written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    public IUnitOfMeasureManager getUnitOfMeasureManager()
    {
        return getServerImpl().getUnitOfMeasureManager();
    }

    public IUoMConversionManager getUoMConversionManager()
    {
        return getServerImpl().getUoMConversionManager();
    }

    public String getClassType()
    {
        return "UoMConversion";
    }

    protected void refresh_()
        throws MESException
    {
        this.getServerImpl().getUoMConversionManager().refresh( this );
    }

    protected void save_( Time time ,String comment ,AccessPrivilege accessPrivilege )
        throws MESException
    {
        throw new RuntimeException( "NotImplemented" );
    }

    synchronized public BigDecimal getFactor()
    {
        return ( this.dUoMConversion != null ) ? this.dUoMConversion.getFactor() : null;
    }

    synchronized public BigDecimal getOffset()
    {
        return ( this.dUoMConversion != null ) ? this.dUoMConversion.getOffset() : null;
    }

    synchronized public int getScale()
    {
        return ( this.dUoMConversion != null ) ? this.dUoMConversion.getScale() : 0;
    }

    public IUnitOfMeasure getSourceUnitOfMeasure()
    {
        return sourceUnitOfMeasure;
    }

    public IUnitOfMeasure getTargetUnitOfMeasure()
    {
        return targetUnitOfMeasure;
    }

    /**
     * Rebuilds the record from the wrapped units on every call, so callers always get unit data
     * and a name that match the current source and target objects; a null unit leaves its part of
     * the record unchanged.
     */
    public Object getInnerData()
    {
        super.getInnerData();

        if( this.sourceUnitOfMeasure != null )
        {
            this.dUoMConversion.setSourceDUnitOfMeasure( (DUnitOfMeasure) this.sourceUnitOfMeasure.getInnerData() );
            this.dUoMConversion.setName( this.dUoMConversion.getSourceDUnitOfMeasure().getName() );
        }

        if( this.targetUnitOfMeasure != null )
            this.dUoMConversion.setTargetDUnitOfMeasure( (DUnitOfMeasure) this.targetUnitOfMeasure.getInnerData() );
        return this.dUoMConversion;
    }

    public String getName()
    {
        return ( this.dUoMConversion != null ) ? this.dUoMConversion.getName() : "";
    }

    synchronized public Keyed getOwner()
    {
        return owner;
    }

    synchronized public void setOwner( Keyed owner )
    {
        this.owner = owner;
    }

    synchronized protected void setSourceUnitOfMeasure( UnitOfMeasure unitOfMeasure )
    {
        this.sourceUnitOfMeasure = unitOfMeasure;
    }

    /**
     * The change is applied only while the conversion is new and its source unit is not
     * system-defined; otherwise the call is ignored and no event fires. The source unit must be
     * set, or the check itself fails.
     */
    synchronized public void setFactor( BigDecimal value )
    {
        if( !this.getSourceUnitOfMeasure().isSystemDefined() && isNew() )
        {
            BigDecimal oldValue = getFactor();
            this.dUoMConversion.setFactor( value );
            firePropertyChange( "factor" ,oldValue ,value );
        }
    }

    /**
     * Same guard as setFactor: offsets can be edited only on new conversions whose source unit is
     * not system-defined.
     */
    synchronized public void setOffset( BigDecimal value )
    {
        if( !this.getSourceUnitOfMeasure().isSystemDefined() && isNew() )
        {
            BigDecimal oldValue = this.getOffset();
            this.dUoMConversion.setOffset( value );
            firePropertyChange( "offset" ,oldValue ,value );
        }
    }

    synchronized protected void delete_( Time time, String comment, AccessPrivilege accessPrivilege )
        throws MESException
    {
        throw new RuntimeException( "NotImplemented" );
    }

    /**
     * A null privilege is stored as key -1; listeners receive both the old and the new key.
     */
    synchronized public void setUpdatePrivilege( AccessPrivilege privilege )
    {
        long oldUpdatePrivlegeKey = ( (IUDAccessControlled) this.getInnerData() ).getUpdatePrivilegeKey();
        long privilegeKey = ( privilege == null ) ? -1L : privilege.getKey();
        ( (IUDAccessControlled) getInnerData() ).setUpdatePrivilegeKey( privilegeKey );
        fireAccessPrivilegeChanged( "updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey );
    }

    /**
     * Mirrors setUpdatePrivilege for the delete key, again storing -1 for null.
     */
    synchronized public void setDeletePrivilege( AccessPrivilege privilege )
    {
        long oldDeletePrivlegeKey = ( (IUDAccessControlled) this.getInnerData() ).getDeletePrivilegeKey();
        long privilegeKey = ( privilege == null ) ? -1L : privilege.getKey();
        ( (IUDAccessControlled) getInnerData() ).setDeletePrivilegeKey( privilegeKey );
        fireAccessPrivilegeChanged( "deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey );
    }

    /**
     * Looks up the privilege by its stored key, using key 0 when the record does not carry
     * privilege keys. A MESException from the lookup is logged and null is returned.
     */
    synchronized public AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege privilege = null;
        try
        {
            long key = ( this.getInnerData() instanceof IUDAccessControlled ) ? ( (IUDAccessControlled) this.getInnerData() ).getUpdatePrivilegeKey(): 0;
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject( key );
        }
        catch( MESException e )
        {
            EventLog.logException( e, this, "getUpdatePrivilege()" );
        }
        return privilege;
    }

    /**
     * Same lookup as getUpdatePrivilege, reading the delete key instead.
     */
    synchronized public AccessPrivilege getDeletePrivilege()
    {
        AccessPrivilege privilege = null;
        try
        {
            long key = ( this.getInnerData() instanceof IUDAccessControlled ) ? ( (IUDAccessControlled) this.getInnerData() ).getDeletePrivilegeKey(): 0;
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject( key );
        }
        catch( MESException e )
        {
            EventLog.logException( e, this, "getDeletePrivilege()" );
        }
        return privilege;
    }

    /**
     * Renders one target unit in terms of the source unit. For example, factor 1000 and offset -5
     * from g to kg give "1 kg = 1000 g - 5 g". The offset part is left out when the offset is null
     * or equals the zero value from DataConverter.
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        BigDecimal qty = new BigDecimal( 1 );
        String uomTarget = ( getTargetUnitOfMeasure() != null ) ? getTargetUnitOfMeasure().getSymbol() : null;
        String uomSource = ( getSourceUnitOfMeasure() != null ) ? getSourceUnitOfMeasure().getSymbol() : null;
        BigDecimal factor = getFactor();
        BigDecimal offset = getOffset();

        result.append(qty).append(" ").append( uomTarget );
        result.append(" = ");
 
        if( factor != null )
            result.append( qty.multiply( factor ) ).append(" ").append(uomSource);
        if( offset != null && !offset.equals( DataConverter.getZeroBigDecimal() ) )
        {
            // The sign is written as text and the absolute value is printed, so a negative offset
            // shows as " - 5" rather than " + -5".
            result.append( ( offset.signum() >= 0 ) ? " + " : " - " );
            result.append( qty.multiply( offset.abs() ) ).append(" ").append(uomSource);
        }
        return result.toString();
    }

    /**
     * Reads the name straight from the record's source unit data without resyncing through
     * getInnerData.
     */
    public String getUniqueName()
    {
        return this.dUoMConversion.getSourceDUnitOfMeasure().getName();
    }

    /**
     * Adds links only for units that are not system-defined. Any exception, including a failed
     * cast, is logged and ends the method, so result may already hold the source links.
     */
    public void getLinkedObject( List result )
    {
        try
        {
            if( !( (UnitOfMeasure) getSourceUnitOfMeasure() ).isSystemDefined() )
               appendLinks( result, (UnitOfMeasure) getSourceUnitOfMeasure() );

            if( !( (UnitOfMeasure) getTargetUnitOfMeasure() ).isSystemDefined() )
                appendLinks( result, (UnitOfMeasure) getTargetUnitOfMeasure() );
        }
        catch (Exception e)
        {
            EventLog.logException( e, this, "getLinkedObject("+ this.getKey()  + ")");
        }
    }

    synchronized public boolean equals(Object obj)
    {
        if( !(obj instanceof IUoMConversion) )
            return false;
        else
            return equals( (IUoMConversion) obj );
    }

    synchronized protected boolean equals(IUoMConversion inUom)
    {
        boolean result = false;

        // An unsaved conversion with key 0 or less is equal only to itself; a saved one is equal
        // to any conversion with the same key.
        if( getKey() <= 0 )
            result = (this == inUom);
        else
            result = (getKey() == ((UoMConversion) inUom).getKey());
        return result;
    }

    /** Parses text of the form "qty targetSymbol = factor sourceSymbol". **/   
    public static UoMConversion parseUoMConversion( String value, Server server )
        throws Exception
    {
        // A null input returns null. Input without " = " after its first character skips the
        // parsing and passes an empty record to the formatter.
        if( value == null )
            return null;

        DUoMConversion result = new DUoMConversion();
        String separator = " = ";

        if( value.indexOf( separator ) > 0 )
        {
            // split takes a regular expression, but " = " has no special characters, so it splits
            // on the literal separator.
            String[] tokens = value.split( separator );

            if( tokens != null )
            {  
                for( int i = 0; i < tokens.length; i++ )
                {
                    if( tokens[i] != null )
                        tokens[i] = tokens[i].trim();
                }
                String[] sourceToken = null;
                String[] targetToken = null;

                // The cases fall through on purpose: with two tokens, the source side is parsed
                // and then control falls into case 1 to parse the target side. For "1 kg = 1000
                // g", tokens are "1 kg" and "1000 g".
                switch( tokens.length )
                {
                    case 2:
                        if( ( tokens[1] != null ) && ( tokens[1].length() > 0 ) )
                        {
                            // For "1000 g", this gives "1000" and "g". Case 2 makes a source unit
                            // whose symbol and name are both "g", then falls into case 1, which
                            // sets the factor to 1000.
                            sourceToken = tokens[1].split( " " );

                            if( sourceToken != null )
                            {
                                for( int i = 0; i < sourceToken.length; i++ )
                                {
                                    if( sourceToken[i] != null )
                                        sourceToken[i] = sourceToken[i].trim();
                                }
                                switch( sourceToken.length )
                                {
                                    case 2:
                                        if( ( sourceToken[1] != null ) && ( sourceToken[1].length() > 0 ) )
                                        {
                                            DUnitOfMeasure uom = new DUnitOfMeasure();
                                            uom.setSymbol( sourceToken[1] );
                                            uom.setName( sourceToken[1] );
                                            result.setSourceDUnitOfMeasure( uom );
                                        }
                                    case 1:
                                        if( ( sourceToken[0] != null ) && ( sourceToken[0].length() > 0 ) )
                                            result.setFactor( new BigDecimal( sourceToken[0] ) );
                                }
                            }
                        }
                    case 1:
                        if( ( tokens[0] != null ) && ( tokens[0].length() > 0 ) )
                        {
                            // For "1 kg", the second part "kg" becomes the target unit with the
                            // same symbol and name; the leading quantity is not stored in the
                            // record.
                            targetToken = tokens[0].split( " " );
                            if( targetToken != null )
                            {
                                for( int i = 0; i < targetToken.length; i++ )
                                {
                                    if( targetToken[i] != null )
                                        targetToken[i] = targetToken[i].trim();
                                }
                                switch( targetToken.length )
                                {
                                    case 2:
                                        if( ( targetToken[1] != null ) && ( targetToken[1].length() > 0 ) )
                                        {
                                            DUnitOfMeasure uom = new DUnitOfMeasure();
                                            uom.setSymbol(targetToken[1]);
                                            uom.setName( targetToken[1]);
                                            result.setTargetDUnitOfMeasure( uom );
                                        }
                                    case 1:
                                        if( ( targetToken[0] != null ) && ( targetToken[0].length() > 0 ) );
                                }
                            }
                        }                       
                }
            }
        }
        // The parsed record, with any parts that could not be read left unset, is handed to
        // UoMConversionFormat to produce the returned conversion.
        return new UoMConversionFormat(server).formatUoMConversion(result);
    }
}
