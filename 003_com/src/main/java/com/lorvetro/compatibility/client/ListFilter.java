package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IListFilterAttributes;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Encapsulates a search criteria for Lists
 */
public class ListFilter extends Filter implements IListFilterAttributes,
        Serializable {

    /**
     * Creates a ListFilter bound to the passed server.
     *
     * @param server Server
     */
    public ListFilter(Server server) {
        super((short) 17, server);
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

    /**
     * Add search constraint for the Allow Duplicates attribute of Lists
     * @param value boolean value of Allow Duplicates (true or false)
     * @return ListFilter
     */
    public ListFilter forAllowDuplicatesEqualTo(boolean value) {
        // The boolean is sent as 1 or 0, since the search value is an integer.
        this.addSearchBy((short) 11,
                (short) 1,
                value ? 1 : 0);
        return this;
    }

    /**
     * Add search constraint for the List Type attribute of Lists
     * @param value list type
     * @return ListFilter
     */
    public ListFilter forListTypeEqualTo(short value) {
        // The short type code is converted to its string form before it is used as the search
        // value.
        String strType = DataTypeMapper.convertToItemTypeString(value);
        this.addSearchBy((short) 9,
                (short) 1,
                strType);
        return this;
    }

    /**
     * Add search constraint for the List Object Type attribute of Lists
     * @param value list object type
     * @return ListFilter
     */
    public ListFilter forListObjectTypeEqualTo(short value) {
        // The object type code is converted to a class name, which is the value the search
        // compares against.
        String strObjectType = DataTypeMapper.getClassNameByType(value);
        this.addSearchBy((short) 10,
                (short) 1,
                strObjectType);
        return this;
    }
}
