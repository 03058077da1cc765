package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATIndexColumnInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//-------------------------------------------------------------------------------
// ATIndexColumnInfo
//-------------------------------------------------------------------------------
/**
 * index column information. contains an ATColumnDefinition index column and it's sort direction. 
 * instances of this class are contained in ATIndexDefinition
 * instances.  
 *
 */
public class ATIndexColumnInfo extends AbstractClient
{
    /**
     * This is the same object that is handed to super, and setInnerData keeps the two in step.
     */
    private DATIndexColumnInfo datIndexColumnInfo;
    /**
     * The parent index definition supplies the server, the audit and history flags, and the column
     * lookup.
     */
    private ATIndexDefinition owner;   //parent

    //-------------------------------------------------------------------------------
    // ATIndexColumnInfo::ATIndexColumnInfo
    //-------------------------------------------------------------------------------

    protected ATIndexColumnInfo( ATIndexDefinition owner )
    {
        // Starts with an empty data object, so no column is set until setColumn is called.
        this( new DATIndexColumnInfo(), owner );
    }

    protected ATIndexColumnInfo( DATIndexColumnInfo datIndexColumnInfo,
            ATIndexDefinition owner )
    {
        super( datIndexColumnInfo, owner.getServer() );
        this.datIndexColumnInfo = datIndexColumnInfo;
        this.owner = owner;
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        
        // Deserialize all non-transient data
        aInputStream.defaultReadObject();
        
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // initialize ALL transient Lazy Fetch Collections
        getInnerData();
        // Serialize all non-transient data
        aOutputStream.defaultWriteObject();
    }

    protected void setInnerData( DATIndexColumnInfo datIndexColumnInfo )
    {
        super.setInnerData( datIndexColumnInfo );
        // Both the superclass copy and this field must be updated, or getInnerData and the
        // superclass disagree.
        this.datIndexColumnInfo = datIndexColumnInfo;
    }

    //-------------------------------------------------------------------------------
    // ATIndexColumnInfo::getInnerData
    //-------------------------------------------------------------------------------
    protected Object getInnerData()
    {
        return datIndexColumnInfo;
    }

    private boolean equals( Object left, Object right )
    {
        // A null-tolerant comparison: two nulls count as equal.
        return left == null? right == null: left.equals( right );
    }

    //-------------------------------------------------------------------------------
    // ATIndexColumnInfo::getAtColumnDefinition
    //-------------------------------------------------------------------------------

    /**
     * get the ATColumnDefinition for this index column
     * 
     * @return atColumnDefinition, or null if no column has been set
     */
    public ATColumnDefinition getColumn()
    {
        if ( datIndexColumnInfo.getColumn() == null )
        {
            return null;
        }
        // Looks up the owner's column by name, so the owner's own instance is returned rather than
        // a wrapper around the stored data.
        return owner.getATColumnDefinition( datIndexColumnInfo.getColumn().getName() );
    }
    
    /**
     * Used to test whether the ATColumnDefinition has been set.
     * 
     * @return Returns true if the ATColumnDefinition has been set.
     */
    public boolean isColumnSet()
    {
        return datIndexColumnInfo.getColumn() != null;
    }

    //-------------------------------------------------------------------------------
    // ATIndexColumnInfo::getSortDirection
    //-------------------------------------------------------------------------------

    /**
     *
     *
     * sort direction attribute
     */
    public short getSortDirection()
    {
        return datIndexColumnInfo.getSortDirection();
    }
    
    //-------------------------------------------------------------------------------
    // ATIndexColumnInfo::setColumn
    //-------------------------------------------------------------------------------

    /**
     * sets ATColumnDefinition for this index column
     *
     * @param column
     */
    public void setColumn( ATColumnDefinition column )
    {
        DATColumnDefinition oldValue = datIndexColumnInfo.getColumn();
        // The column must be non-null, or getInnerData throws NullPointerException; use
        // isColumnSet to tell whether a column has been set.
        datIndexColumnInfo.setColumn( ( DATColumnDefinition )column.getInnerData() );
        firePropertyChange( "atColumnDefinition", oldValue, datIndexColumnInfo.getColumn() );
    }

    //-------------------------------------------------------------------------------
    // ATIndexColumnInfo::setSortDirection
    //-------------------------------------------------------------------------------

    /**
     * sets sort direction
     *
     * @param sortDirection
     */
    public void setSortDirection( short sortDirection )
    {
        short oldValue = getSortDirection();
        datIndexColumnInfo.setSortDirection( sortDirection );
        // The new value is read back so the event carries what was actually stored.
        firePropertyChange( "sortDirection", oldValue, getSortDirection() );
    }

    // sort direction 1 is descending, 0 is ascending
    public boolean isSortDesc()
    {
        // Any value other than 1 counts as ascending.
        return datIndexColumnInfo.getSortDirection() == 1;
    }

    public void setSortDesc( boolean sortDesc )
    {
        setSortDirection( sortDesc ? (short) 1 : (short) 0 );
    }
    
    //-------------------------------------------------------------------------------
    // public methods required by AbstractClient
    //-------------------------------------------------------------------------------

    /**
     * Used by system to obtain client class type.
     * No resources should be created in the implementation of this method.
     * @return String client class type
     */
    public String getClassType()
    {
        return "ATIndexColumnInfo";
    }

    public boolean isAudit()
    {
        return owner.isAudit();
    }

    public boolean isHistorical()
    {
        return owner.isHistorical();
    }

    public String getName()
    {
        // Throws NullPointerException when no column is set; check isColumnSet first.
        return datIndexColumnInfo.getColumn().getName();
    }

}
