package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Filter for finding <code>EditorTask</code> objects.
 */
public class EditorTaskFilter extends TaskFilter implements Serializable
{
  /**
   * Constructs a <code>EditorTaskFilter</code> instance from a <code><a href="Server.html">Server</a></code>.
   *
   * @param server the <code>Server</code> to use.
   */
  public EditorTaskFilter(Server server)
  {
    super(server);
  }

  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws IOException
  {
    getInnerData(); // causes final values to be set
    aOutputStream.defaultWriteObject();
  }

  /**
   * Returns a <code>Vector</code> of all <code>EditorTask</code>s for this <code>EditorTaskFilter</code>.
   *
   * @return <code>Vector</code> containing the <code>EditorTask</code>s.
   *
   * @throws MESException if an error occurs when obtaining <code>EditorTask</code>s.
   */
  public Vector exec() throws MESException
  {
    // A filter marked as sub-filter only is meant to be combined into another filter and cannot
    // run by itself.
    if (isSubFilterOnly())
    {
      throw ErrorHandling.createMESException(this, new NotSupportedException(this, "exec()"));
    }
    // Asks the server for the manager of the same task type that EditorTask sets, and passes this
    // filter so getInnerData below adds the type constraint.
    return (Vector) getServer().getObjectManager((short) 159).getObjects(this);
  }

  /**
   * Applies task type of "EditorTask" constraint to this <code>EditorTaskFilter</code>.
   *
   * @return the <code>DFilter</code> with the task type of "EditorTask" constraint applied.
   */
  protected Object getInnerData()
  {
    // Any existing constraint on field 9 is removed before the editor-task one is added, so
    // repeated calls leave exactly one such constraint instead of stacking them.
    DFilter df = (DFilter) super.getInnerData();
    df = removeSearchConstraint(df, (short) 9);
    df = addSearchConstraint(df,
            new FilterSearchConstraint((short) 9,
                    (short) 1, new Short((short) 159))
    );
    return df;
  }

  /**
   * Removes task type of "EditorTask" constraint from a <code>DFilter</code> before setting it on this
   * <code>EditorTaskFilter</code>.
   *
   * @param df the <code>DFilter</code> to adjust.
   */
  protected void setInnerData(DFilter df)
  {
    // Strips the type constraint on the way in so it is not duplicated when getInnerData adds it
    // again.
    super.setInnerData(removeSearchConstraint(df, (short) 9));
  }

}
