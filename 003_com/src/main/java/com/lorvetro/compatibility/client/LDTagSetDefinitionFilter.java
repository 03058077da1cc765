/*
 * Builds search and sort criteria for a query of filter type 173, one chained call at a time. Each
 * for... method adds one criterion through addSearchBy with a field code and an operator code.
 * Each orderBy... method adds one sort key through addOrderBy. All of them return this, so
 * criteria pile up in the Filter superclass in the order the calls are made.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ILDTagSetDefinitionFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LDTagSetDefinitionFilter extends Filter implements ILDTagSetDefinitionFilterAttributes, Serializable
{
  public LDTagSetDefinitionFilter(Server server) 
  {
    // The short 173 tells the Filter superclass which filter type this is; LDTemplateFilter passes
    // 172 and otherwise uses the same field and operator codes.
    super((short) 173, server);
  }
  
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
  }
  
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException
  {
    // getInnerData is called for its side effects before the default fields are written, and its
    // return value is discarded.
    getInnerData();
    aOutputStream.defaultWriteObject();
  }
  
  // Public section
  
  public LDTagSetDefinitionFilter forNameEqualTo(String value)
  {
    // Every name method here uses field code 3. Every EqualTo method uses operator code 1, every
    // StartingWith method uses 8 and every Containing method uses 10.
    addSearchBy((short) 3, (short) 1, value);
    return this;
  }
  
  public LDTagSetDefinitionFilter forNameStartingWith(String value)
  {
    addSearchBy((short) 3, (short) 8, value);
    return this;
  }
  
  public LDTagSetDefinitionFilter forNameContaining(String value)
  {
    addSearchBy((short) 3, (short) 10, value);
    return this;
  }
  
  public LDTagSetDefinitionFilter forCategoryStartingWith(String value)
  {
    addSearchBy((short) 6, (short) 8, value);
    return this;
  }
  
  public LDTagSetDefinitionFilter forCategoryContaining(String value)
  {
    addSearchBy((short) 6, (short) 10, value);
    return this;
  }
  
  public LDTagSetDefinitionFilter forDescriptionContaining(String value)
  {
    addSearchBy((short) 5, (short) 10, value);
    return this;
  }
  
  public LDTagSetDefinitionFilter forDescriptionEqualTo(String value)
  {
    addSearchBy((short) 5, (short) 1, value);
    return this;
  }
  
  public LDTagSetDefinitionFilter forDescriptionStartingWith(String value)
  {
    addSearchBy((short) 5, (short) 8, value);
    return this;
  }
  
  public LDTagSetDefinitionFilter orderByCategory(boolean ascending)
  {
    // ascending true maps to sort code 1 and false maps to 2; the same mapping is used by every
    // orderBy method.
    addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  public LDTagSetDefinitionFilter orderByDescription(boolean ascending)
  {
    addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  public LDTagSetDefinitionFilter orderByName(boolean ascending)
  {
    addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
    return this;
  }
}
