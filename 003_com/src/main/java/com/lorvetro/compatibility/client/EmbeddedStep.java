package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DRouteStep;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * A component of a <code><a href="Route.html">Route</a></code> which represents a sub-route.
 */
public class EmbeddedStep extends Step implements Serializable
{

  private transient RouteListSupport routeSupport;

  /**
   * Constructs a new <code>EmbeddedStep</code> with a specified route as its embedded route
   * within the given parent route.
   *
   * @param parent         the parent <code>Categorical</code> for this object.
   * @param embeddedRoute  the <code><a href="Route.html">Route</a></code> to embed in this
   *                       <code>EmbeddedStep</code>.
   */
  protected EmbeddedStep(Categorical parent, Route embeddedRoute)
  {
    // Builds on the wrapping constructor, which creates routeSupport, so addRoute below has a list
    // to add to.
    this(new DRouteStep(), parent);
    markNew();
    // Type 2 marks the step data as embedded; it must be set on new steps only, since wrapped data
    // already carries its type.
    dRouteStep.setType((short) 2);
    addRoute(embeddedRoute);
  }

  /**
   * Constructs an <code>EmbeddedStep</code>.
   *
   * @param dembeddedRouteStep the <code>DRouteStep</code> object to wrap.
   * @param parent             the parent <code>Categorical</code> for this object.
   */
  protected EmbeddedStep(DRouteStep dembeddedRouteStep, Categorical parent)
  {
    super(dembeddedRouteStep, parent);
    initialize(dRouteStep);
  }

  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
    // routeSupport is transient, so it is rebuilt from the embedded route keys carried in the
    // deserialized step data.
    initialize(dRouteStep);
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws IOException
  {
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  protected Object getInnerData()
  {
    // The first call refreshes the base data; the keys from the route list are then written into
    // it, and the second call returns the completed object.
    super.getInnerData();
    dRouteStep.setEmbeddedRouteKeys(routeSupport.getInnerData());
    return super.getInnerData();
  }

  protected void setInnerData(DRouteStep innerData)
  {
    // The old route list is released only if data was present before; on the first set,
    // routeSupport may not exist yet.
    if (dRouteStep != null)
    {
      routeSupport.cleanup();
      routeSupport = null;
    }
    super.setInnerData(innerData);
    // A null argument leaves routeSupport null, so later route calls on this step would need new
    // data first.
    if (dRouteStep != null)
    {
      initialize(dRouteStep);
      fireRefreshed();
    }
  }

  private void initialize(DRouteStep innerData)
  {
    routeSupport = new RouteListSupport(this, innerData.getEmbeddedRouteKeys());
  }

  public void getLinkedObject(List result)
  {
    super.getLinkedObject(result);
    appendLinks(result, getRoutes());
  }

  protected void addRoute(Route object)
  {
    routeSupport.addObject(object);
  }

  /**
   * Gets all <code>Route</code>s embedded in this step.
   *
   * @return the embedded <code>Route</code>s.
   */
  public Vector getRoutes()
  {
    Vector allObjects;
    // The read happens under the root lock so it does not overlap changes made under the same
    // lock.
    synchronized (getRootLockObject())
    {
      allObjects = (Vector) routeSupport.getAllObjects();
    }
    return allObjects;
  }


  //----------------------- Cleanup Support -------------------------------------//

  protected void removeObject(Keyed object)
  {
    // Embedded routes are tracked by this step's own list; all other keyed objects go to the base
    // step.
    if (object instanceof Route)
    {
      routeSupport.removeObject(object);
    }
    else
    {
      super.removeObject(object);
    }
  }

  //----------------------- List Support -------------------------------------//

  class RouteListSupport extends ReferenceListSupport
  {
    RouteListSupport(AbstractClient owner, long[] keys)
    {
      super(Route.class, owner, keys);
    }
  }
}
