/*
 * An ATRow that owns dependent rows, kept in the inherited dependentATRowSupport. A new dependent
 * is checked against this row's ATDefinition, created through the AT manager for the dependent
 * definition, and then registered in the support. Lookups, removal and markUnchanged all go
 * through that same support.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class ParentATRow
extends ATRow implements Serializable {

  protected ParentATRow(DATDefinition datDefinition, Server server) {
    super(datDefinition, server);
  }

  protected ParentATRow(ATDefinition atDefinition, Server server) {
    super(atDefinition, server);
  }
  
  protected ParentATRow(DATRow datRow, Server server) {
    super(datRow, server);
  }

  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
  }
  
  /**
   * getInnerData is called before the default field writing; its return value is not used here.
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    getInnerData();

    aOutputStream.defaultWriteObject();
  }
  
  //=========================================
  // DependentATRows-specific implementation:
  //=========================================
  
  protected void validateDependentATDefinition(ATDefinition dependentATDefinition)
  throws MESException {
    // Checks run in order: the definition is present, it is marked dependent, and it is declared
    // by name under this row's own ATDefinition; the first failing check throws its MESException.
    if (dependentATDefinition == null)
      throw ErrorHandling.createMESException(this, "0127",
          new String[] { "dependentATDefinition" });
    if (!dependentATDefinition.isDependent())
      throw ErrorHandling.createMESException(this, "8201", null);
    ATDefinition parentATDefinition = getATDefinition();
    if (parentATDefinition.getDependentATDefinition(dependentATDefinition.getName()) == null)
      throw ErrorHandling.createMESException(this, "8202",
          new String[] {dependentATDefinition.getName(),
          parentATDefinition.getName(), });
  }
  
  /**
   * Wraps createDependentATRow_ for callers that want a Response: on success the new row is the
   * result, and an MESException is replaced by the exception's own Response; other exceptions
   * propagate.
   */
  public Response createDependentATRow(ATDefinition dependentATDefinition, String atRowName) {

    Response r = new Response();
      
    try {
      	
    	DependentATRow dependent = createDependentATRow_(dependentATDefinition, atRowName);
        
      r.setResult(dependent);
        
    }
    catch (MESException de) {
    	r = de.getResponse();
    }
    return r;      
 }
  
  
  /**
   * @param atRowName name of the dependent ATRow
   * @return the created DependentATRow
   */
  
  public DependentATRow createDependentATRow_(ATDefinition dependentATDefinition, String atRowName) 
  throws MESException {
    // Validation comes first, so the manager is never asked to create a row for a definition this
    // parent does not declare.
    validateDependentATDefinition(dependentATDefinition);

    DependentATRow newATRow =
      getServerImpl().getATManager(dependentATDefinition).createDependentATRow(this, atRowName);

    // Registered only after the manager succeeds, so a failed create leaves the support unchanged.
    dependentATRowSupport.addObject(newATRow);
    return newATRow;
  }
  
  /**
   * Returns the first dependent of the given definition whose name equals dependentATRowName. A
   * definition that fails validation is logged and gives null, the same as no match.
   */
  public DependentATRow getDependentATRowByName(ATDefinition dependentATDefinition, String dependentATRowName) {
    try {
    	validateDependentATDefinition(dependentATDefinition);
      Vector atRows = getDependentATRows(dependentATDefinition);
	  DependentATRow foundItem = null;
	  for (int i = 0; foundItem == null && i < atRows.size(); i++) {
	    DependentATRow atRow = (DependentATRow) atRows.get(i);
	    if (atRow.getName().equals(dependentATRowName)) {
	      foundItem = atRow;
	    }
	  }

	  return foundItem;
    } catch (MESException e) {
		EventLog.logException(e, this, "getDependentATRowByName(...)");
    }
    return null;
  }
  
  public Vector getDependentATRows() {
    if (dependentATRowSupport != null) {
      // Returns a fresh Vector, so callers may change it without touching the support; a null
      // support gives an empty Vector.
      return new Vector(dependentATRowSupport.getAllObjects());
    } 
    return new Vector();
  }
  
  public synchronized Vector getDependentATRows(ATDefinition dependentATDefinition) {
    if (dependentATRowSupport != null) {
      return dependentATRowSupport.getDependentATRows(dependentATDefinition);
    } 
    return new Vector();
  }
  
  
public synchronized void removeDependentATRow(DependentATRow dependentATRow)
  throws MESException {
	  dependentATRowSupport.removeObject(dependentATRow);
  }
  
  public void markUnchanged() {
	  super.markUnchanged();

		// Cascades to the dependents after this row's own state is reset; elements that are not
		// DependentATRow are skipped.
		Vector dependents = getDependentATRows();
		for (int i=0; i < dependents.size(); i++) {
			Object o = dependents.elementAt(i);
			if (o instanceof DependentATRow)
    			((DependentATRow)o).markUnchanged();
		}
  }

}
