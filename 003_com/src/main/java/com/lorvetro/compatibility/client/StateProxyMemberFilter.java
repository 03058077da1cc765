/*
 * Builds search criteria for state proxy members, linked to a server. Each forXxx method appends
 * one criterion through the inherited addSearchBy and returns this so calls can be chained.
 * StateProxyFilter chains all three on a fresh instance to match members by object key, object
 * type and association status.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IStateProxyMemberFilterAttributes;

public class StateProxyMemberFilter extends com.lorvetro.compatibility.client.Filter
    implements IStateProxyMemberFilterAttributes

{
    public StateProxyMemberFilter(com.lorvetro.compatibility.client.Server aServer) {super ((short) 232,aServer);}

    private void readObject( java.io.ObjectInputStream aInputStream )
        throws java.lang.ClassNotFoundException, java.io.IOException
    {
        aInputStream.defaultReadObject();
    }

    private void writeObject( java.io.ObjectOutputStream aOutputStream )
        throws java.io.IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }


    /**
     * The three criteria pass the same second code, (short) 1, and differ only in the first code
     * and the value type: 5 with a long key, 6 with a short type and 8 with an int status.
     */
    public StateProxyMemberFilter forObjectKeyEqualTo(
        long aValue )
    {
        addSearchBy(
                (short) 5,
                (short) 1,
                aValue );
        return this;
    }

    public StateProxyMemberFilter forObjectTypeEqualTo(
          short aValue )
    {
        addSearchBy(
                (short) 6,
                (short) 1,
                aValue );
        return this;
    }

    public StateProxyMemberFilter forAssociationStatusEqualTo(
          int aValue )
    {
        addSearchBy(
                (short) 8,
                (short) 1,
                aValue );
        return this;
    }
  }
