/*
 * Builds search conditions over user-defined attribute list values, passing object type code 157
 * and the server to Filter. Each forUDAObjectListElementsEquals overload adds an equality
 * condition on the column name under attribute 10. It then adds an equality condition on the
 * value, under an attribute chosen by the value's type.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IDUDAValueListFilterAttributes;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DUDAValueListFilter extends Filter implements IDUDAValueListFilterAttributes, Serializable
{
  /** Creates a new instance of DUDAValueListFilter */
  public DUDAValueListFilter(Server aServer)
  {
      super((short) 157, aServer);
  }

  private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException
  {
    // Resolving before defaultWriteObject makes the written fields hold the resolved filter.
    getInnerData(); // force filter to resolve
    aOutputStream.defaultWriteObject();
  }

  /**
   * The value matched is the key of objs, under attribute 14.
   */
  public DUDAValueListFilter forUDAObjectListElementsEquals(Keyed objs, String columnName){
        addSearchBy((short) 10, (short) 1, columnName);
        addSearchBy((short) 14, (short) 1, objs.getKey());
      return this;
  }

  public DUDAValueListFilter forUDAObjectListElementsEquals(String sValue, String columnName){
        addSearchBy((short) 10, (short) 1, columnName);
        addSearchBy((short) 12, (short) 1, sValue);
      return this;
  }
  public DUDAValueListFilter forUDAObjectListElementsEquals(int iValue, String columnName){
        addSearchBy((short) 10, (short) 1, columnName);
        addSearchBy((short) 13, (short) 1, iValue);
      return this;
  }

  public DUDAValueListFilter forUDAObjectListElementsEquals(MeasuredValue mvalue, String columnName){
        addSearchBy((short) 10, (short) 1, columnName);
        // The measured value, scale and symbol are combined into one string that is matched under
        // attribute 17.
        String formatMeasuredValue = DataConverter.fromMeasuredValue(mvalue.getValue(), mvalue.getScale(), mvalue.getSymbol());
        addSearchBy((short) 17, (short) 1, formatMeasuredValue);
        return this;
  }
}
