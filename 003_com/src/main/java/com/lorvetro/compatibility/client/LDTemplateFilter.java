/*
 * Builds search and sort criteria for a query of filter type 172, one chained call at a time. It
 * offers the same name, category and description searches and sorts as LDTagSetDefinitionFilter,
 * and adds definition searches and a definition sort under field code 9. Each method passes its
 * field and operator codes to addSearchBy or addOrderBy on the Filter superclass and returns this.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ILDTemplateFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LDTemplateFilter extends Filter implements ILDTemplateFilterAttributes, Serializable
{
  public LDTemplateFilter(Server server) 
  {
    // Type code 172 is the only thing that separates this filter's base setup from
    // LDTagSetDefinitionFilter, which passes 173.
    super((short) 172, server);
  }
  
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
  }
  
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException
  {
    // getInnerData is called for its side effects before the default fields are written; its
    // result is discarded.
    getInnerData();
    aOutputStream.defaultWriteObject();
  }
  
  // Public section
  
  public LDTemplateFilter forNameEqualTo(String value)
  {
    addSearchBy((short) 3, (short) 1, value);
    return this;
  }
  
  public LDTemplateFilter forNameStartingWith(String value)
  {
    addSearchBy((short) 3, (short) 8, value);
    return this;
  }
  
  public LDTemplateFilter forNameContaining(String value)
  {
    addSearchBy((short) 3, (short) 10, value);
    return this;
  }
  
  public LDTemplateFilter forCategoryStartingWith(String value)
  {
    // Category has no EqualTo search in this class, only operator codes 8 and 10.
    addSearchBy((short) 6, (short) 8, value);
    return this;
  }
  
  public LDTemplateFilter forCategoryContaining(String value)
  {
    addSearchBy((short) 6, (short) 10, value);
    return this;
  }
  
  public LDTemplateFilter forDescriptionContaining(String value)
  {
    addSearchBy((short) 5, (short) 10, value);
    return this;
  }
  
  public LDTemplateFilter forDescriptionEqualTo(String value)
  {
    addSearchBy((short) 5, (short) 1, value);
    return this;
  }
  
  public LDTemplateFilter forDescriptionStartingWith(String value)
  {
    addSearchBy((short) 5, (short) 8, value);
    return this;
  }
  
  public LDTemplateFilter orderByCategory(boolean ascending)
  {
    addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  public LDTemplateFilter orderByDescription(boolean ascending)
  {
    addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
  public LDTemplateFilter orderByName(boolean ascending)
  {
    addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public LDTemplateFilter forDefinitionEqualTo(String value)
  {
    // Field code 9 appears only in the definition methods, used by the three searches and by the
    // sort.
    addSearchBy((short) 9, (short) 1, value);
    return this;
  }
  
  public LDTemplateFilter forDefinitionStartingWith(String value)
  {
    addSearchBy((short) 9, (short) 8, value);
    return this;
  }
  
  public LDTemplateFilter forDefinitionContaining(String value)
  {
    addSearchBy((short) 9, (short) 10, value);
    return this;
  }
  
  public LDTemplateFilter orderByDefinition(boolean ascending)
  {
    // ascending true yields sort code 1 and false yields 2, matching the other orderBy methods.
    addOrderBy((short) 9, ascending ? (short) 1 : (short) 2);
    return this;
  }
  
}
