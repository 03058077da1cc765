/*
 * Chainable filter for DsList objects built on Filter with filter type 17. Each for* method
 * appends one equality condition and returns this, so several calls combine on one filter
 * instance. Boolean and short inputs are converted to the form the search stores before they are
 * added.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IListFilterAttributes;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DsListFilter
    extends Filter implements IListFilterAttributes, Serializable {
  public DsListFilter(Server server) {
    super((short) 17, server);
  }

  private void readObject(ObjectInputStream aInputStream) throws
      ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws
      IOException {
    // getInnerData is called for its effect before the default fields are written; its result is
    // discarded.
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  public DsListFilter forAllowDuplicatesEqualTo(boolean value) {
    // The flag is passed as the integer 1 for true and 0 for false.
    addSearchBy((short) 11, (short) 1,
                value == true ? 1 : 0);

    return this;
  }

  public DsListFilter forListTypeEqualTo(short value) {
    // The list type is searched as the string DataTypeMapper gives for the code, not as the raw
    // short. The object type in the next method likewise becomes a class name.
    String strType = DataTypeMapper.convertToItemTypeString(value);
    addSearchBy((short) 9, (short) 1, strType);
    return this;
  }

  public DsListFilter forListObjectTypeEqualTo(short value) {
    String strObjectType = DataTypeMapper.getClassNameByType(value);
    addSearchBy((short) 10, (short) 1, strObjectType);
    return this;
  }
}
