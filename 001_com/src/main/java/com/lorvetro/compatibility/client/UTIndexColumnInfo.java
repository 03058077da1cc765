package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATIndexColumnInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Abstraction for columns added to an index.
 *
 */
public class UTIndexColumnInfo extends AbstractClient {
    private DATIndexColumnInfo datIndexColumnInfo;
    private UTIndexDefinition owner;

    protected UTIndexColumnInfo(UTIndexDefinition owner) {
        // Starts from an empty inner column info with no column set.
        this(new DATIndexColumnInfo(), owner);
    }

    protected UTIndexColumnInfo(DATIndexColumnInfo datIndexColumnInfo,
                                UTIndexDefinition owner) {
        super(datIndexColumnInfo, owner.getServer());
        this.datIndexColumnInfo = datIndexColumnInfo;
        this.owner = owner;
    }

    private void readObject(ObjectInputStream aInputStream)
                     throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
                      throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    protected void setInnerData(DATIndexColumnInfo datIndexColumnInfo) {
        super.setInnerData(datIndexColumnInfo);
        this.datIndexColumnInfo = datIndexColumnInfo;
    }

    @Override
    protected Object getInnerData() {
        return datIndexColumnInfo;
    }

    private boolean equals(Object first,
                           Object second) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null.
        if (first == null) {
            if (second == null)
                return true;
            else
                return false;
        } else
            return first.equals(second);
    }

    /**
     * Gets the column associated with this AssociativeIndex
     *
     * @return the column associated with this AssociativeIndex
     */
    public UTColumnDefinition getColumn() {
        // Returns null while no column is set; otherwise the column is looked up by name through
        // the owning index's table, so a renamed or removed column may give null.
        if (datIndexColumnInfo.getColumn() == null)
            return null;
        return owner.getATColumnDefinition(((DATColumnDefinition) datIndexColumnInfo.
                                            getColumn()).getName());
    }

    /**
     * Checks the status of the column.
     *
     * @return true if column is set, else false.
     */
    public boolean isColumnSet() {
        if (datIndexColumnInfo.getColumn() != null)
            return true;
        return false;
    }

    /**
     * Gets the sort direction
     *
     * @return the sort direction
     */
    public short getSortDirection() {
        return datIndexColumnInfo.getSortDirection();
    }

    /**
     * Sets column.
     *
     * @param definition column to set on the index
     */
    public void setColumn(UTColumnDefinition definition) {
        DATColumnDefinition oldValue = datIndexColumnInfo.getColumn();

        // Stores the column's inner data object, which the owning index compares by identity in
        // getIndexForATColumnDefinition.
        datIndexColumnInfo.setColumn(((DATColumnDefinition) definition.getInnerData()));
        firePropertyChange("atColumnDefinition", oldValue,
                           datIndexColumnInfo.getColumn());
    }

    /**
     * Sets indexed column's sort direction.
     *
     * @param   direction   short   Sort direction.
     */
    public void setSortDirection(short direction) {
        short oldValue = getSortDirection();

        datIndexColumnInfo.setSortDirection(direction);
        firePropertyChange("sortDirection", oldValue, getSortDirection());
    }

    /**
     * Gets if this index column is to be sorted in descending order.
     *
     * @return  boolean Whether or not this index column is sorted in
     * descending order.
     */
    public boolean isSortDesc() {
        // sort direction 1 is descending
        if (datIndexColumnInfo.getSortDirection() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Sets if this index is to be sorted in descending order, otherwise
     *  in ascending order.
     */
    public void setSortDesc(boolean desc) {
        // Only 1 and 0 are ever written here.
        setSortDirection(((desc) ? (short) 1
                                 : (short) 0));
    }

    /**
     * Gets class type
     */
    @Override
    public String getClassType() {
        return "ATIndexColumnInfo";
    }

    /**
     * Gets "audit" attribute from the associated IndexDefinition
     */
    @Override
    public boolean isAudit() {
        return owner.isAudit();
    }

    /**
     * Gets "historical" attribute from the associated IndexDefinition
     */
    @Override
    public boolean isHistorical() {
        return owner.isHistorical();
    }

    @Override
    public String getName() {
        // Throws NullPointerException while no column is set.
        return datIndexColumnInfo.getColumn().getName();
    }
}
