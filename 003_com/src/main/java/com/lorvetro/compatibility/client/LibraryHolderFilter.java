package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IAddOnFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Encapsulates a search criteria for LibraryHolders
 */
public class LibraryHolderFilter extends Filter implements IAddOnFilterAttributes, Serializable {

  /**
   * Creates a LibraryHolderFilter bound to the passed server.
   *
   * @param server Server
   */
  public LibraryHolderFilter(Server server) {
    super((short) 147, server);
  }
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
  }
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	getInnerData();
	aOutputStream.defaultWriteObject();
  }

  /**
   * Return the inner data of the Filter
   */
  protected Object getInnerData() {
    // The type constraint is stripped and re-added on every call, so the filter never holds a
    // duplicate and always restricts the search to type 3.
    DFilter result = (DFilter) super.getInnerData();

    // Ensure any existing search constraint on the type attribute is removed
    result = removeSearchConstraint(result, (short) 9);
    // Always limit search to library holders
    result = this.addSearchConstraint(result,
      new FilterSearchConstraint(
        (short) 9,
        (short) 1,
        new Integer(3)));

    return result;
  }

  /**
   * Sets the inner data without the forced type constraint
   */
  protected void setInnerData(DFilter innerData) {
    // The forced type constraint is removed on the way in, so the stored data never carries it and
    // getInnerData can add it afresh.
    super.setInnerData(removeSearchConstraint(innerData, (short) 9));
  }
}
