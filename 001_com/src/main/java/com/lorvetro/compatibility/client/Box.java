package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.utility.TrackedObjectUtility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Box View World Class.
 */
public class Box extends Keyed implements IBoundObject, INamedUDA
{
  /**
   * UDA indexes run from 0 to 4, and these counts are also returned by getUDACount and
   * getUDTCount.
   */
  public static final int TOTAL_UDA_COLUMN= 5; // 0->4
  public static final int TOTAL_UDT_COLUMN= 3; // 0->2

  private static final int BILL_ACCOUNT = 0;
  private static final int BUILD_ACCOUNT = 1;
  private static final int SHIP_ACCOUNT = 2;

  private static final int ACCOUNT_SIZE = 3;
  private static final int USER_ACCOUNT_SIZE = 1;

  public static final int  BOX_TYPE_NORMAL         = 0;
  public static final int  BOX_TYPE_GROUP          = 1;
  public static final int  BOX_TYPE_REUSABLE       = 2;
  public static final int  BOX_TYPE_TRACKEDREUSABLE= 3;
  /**
   * The array index equals the BOX_TYPE_* value, so BOX_TYPE[BOX_TYPE_GROUP] is "Group".
   */
  public static final String[] BOX_TYPE = {"Normal",
                                           "Group",
                                           "Reusable",
                                           "TrackedReusable"
                                          };
  private transient Route m_route = null;
  private transient WorkCenter m_workcenter = null;
  private transient ProductionLine m_productionline = null;
  private transient Keyed m_container = null;
  private transient Vector m_boxHistoryVector = null;
  private com.lorvetro.shopflow.common.dataobjects.DBox dbox;
  private transient AccountSupport accountSupport;
  private transient UDAInstance udaSupport;
  private transient KeyedSupport boxSupport;
  private transient KeyedSupport lotSupport;
  private transient KeyedSupport unitSupport;

  /**
   * A new box starts with an empty DBox and is marked new, so it has no key until it is saved.
   */
  protected Box(Server server)
  {
    this(new com.lorvetro.shopflow.common.dataobjects.DBox(), server);
    markNew();
  }

  protected Box(com.lorvetro.shopflow.common.dataobjects.DBox dbox, Server server)
  {
    super(dbox, server);
    this.dbox = dbox;
    initialize();
  }

  /**
   * Transient fields come back null after deserialization, so initialize() rebuilds the UDA,
   * account and content helpers from the deserialized dbox. The box is then registered in the
   * default server's box cache.
   */
  private void readObject(ObjectInputStream aInputStream) 
    throws ClassNotFoundException, IOException 
  {
    aInputStream.defaultReadObject();
    initialize();
    ServerImpl.getDefaultServer().getBoxManager().addObjectToCache(this);
  }
  
  /**
   * Only dbox is non-transient, so getInnerData() must first copy the pending UDA values and
   * account keys into dbox. Without this step, edits held only in udaSupport or accountSupport
   * would be missing from the stream.
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
  {
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  public String getClassType()
  {
    return "Box";
  }

  public final synchronized String getCategory()
  {
    return dbox.getExtendedAttributes().getCategory();
  }

  public final synchronized String getDescription()
  {
    return dbox.getExtendedAttributes().getDescription();
  }

  /**
   * Pushes the state held by the transient helpers back into dbox and returns it. Account keys are
   * read by position: index 0 is bill, 1 is build and 2 is ship. Only user account index 0 is
   * stored, which matches USER_ACCOUNT_SIZE of 1.
   */
  protected synchronized Object getInnerData()
  {
    super.getInnerData();
    dbox.setUserDefinedAttributes(udaSupport.getInnerData());
    if (dbox.getExtendedAttributes() != null) {
      long[] accountKeys = accountSupport.getAccountKeys();
      com.lorvetro.shopflow.common.dataobjects.DBoxExtended dboxExt = dbox.getExtendedAttributes();
      dboxExt.setBillAccountKey(accountKeys[BILL_ACCOUNT]);
      dboxExt.setBuildAccountKey(accountKeys[BUILD_ACCOUNT]);
      dboxExt.setShipAccountKey(accountKeys[SHIP_ACCOUNT]);
      dboxExt.setUserAccountKey(accountSupport.getUserAccountKeys()[0]);
    }

    return dbox;
  }

  /**
   * The old helpers are torn down only when a previous dbox existed. If innerData is null, the
   * helpers stay null and no refresh event is fired, so callers must not use the UDA or account
   * accessors until a non-null dbox is set again.
   */
  protected synchronized void setInnerData(com.lorvetro.shopflow.common.dataobjects.DBox innerData)
  {
    super.setInnerData(innerData);
    if (dbox != null) {
      udaSupport.cleanup();
      udaSupport = null;
      accountSupport = null;
    }

    dbox = innerData;
    if (dbox != null) {
      initialize();
      fireRefreshed();
    }
  }

  /**
   * Rebuilds every transient helper from dbox. Callers are the constructor, readObject and
   * setInnerData, and each must have assigned dbox first. The cached route is cleared so it is
   * resolved again against the new data.
   */
  private void initialize()
  {
    m_route = null;
    udaSupport = new UDAInstance(this, dbox.getUserDefinedAttributes());
    // Guarantees non-null extended attributes. getCategory, getComment, getFinishedTime and
    // similar getters dereference them without a check.
    if (dbox.getExtendedAttributes() == null) {
      dbox.setExtendedAttributes(new com.lorvetro.shopflow.common.dataobjects.DBoxExtended());
    }

    com.lorvetro.shopflow.common.dataobjects.DBoxExtended dboxExt = dbox.getExtendedAttributes();
    // The key array order must match BILL_ACCOUNT, BUILD_ACCOUNT and SHIP_ACCOUNT, because
    // getInnerData reads the keys back by those indexes.
    accountSupport = new AccountSupport(this,
                                        ACCOUNT_SIZE,
                                        USER_ACCOUNT_SIZE,
                                        new long[]{
                                          dboxExt.getBillAccountKey(),
                                          dboxExt.getBuildAccountKey(),
                                          dboxExt.getShipAccountKey()},
                                        new long[]{dboxExt.getUserAccountKey()}
                                       );

    initBoxSupport();
    initLotSupport();
    initUnitSupport();
  }

  synchronized UDAInstance getUDA()
  {
    return udaSupport;
  }

  public synchronized Object getUDA(String key)
    throws MESException
  {
    return udaSupport.getUDA(key);
  }

  public synchronized void setUDA(Object value, String key)
    throws MESException
  {
    udaSupport.setUDA(value, key);
  }

  public synchronized String getUDA(int index)
  {
    return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(Box.TOTAL_UDA_COLUMN, index));
  }

  public synchronized void setUDA(String value, int index)
  {
    udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(Box.TOTAL_UDA_COLUMN, index), value);
  }

  public synchronized Time getUDT(int index)
  {
    return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(Box.TOTAL_UDT_COLUMN, index));
  }

  public synchronized void setUDT(Time value, int index)
  {
    udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(Box.TOTAL_UDT_COLUMN, index), value);
  }

  public int getUDACount()
  {
    return TOTAL_UDA_COLUMN;
  }

  public int getUDTCount()
  {
    return TOTAL_UDT_COLUMN;
  }

  /**
   * Stores the route's key and name and clears the cached route object, so the next getRoute
   * resolves it again.
   */
  public synchronized void setRoute(Route route)
  {
    dbox.setRouteKey(route.getRouteKey());
    dbox.setRouteName(route.getName());
    m_route = null;
  }

  /*
   * Retrieve box's route.
   */
  protected synchronized void fetchRoute()
  {
    try {
      if (!isHistorical()) {
        // A positive key takes precedence over the name. Both fields are overwritten from the
        // resolved route so they stay consistent. A historical box never resolves a route, so
        // m_route stays null and each getRoute call retries.
        if (dbox.getRouteKey() > 0) {
          m_route = (Route)getServerImpl().getRouteManager().getObject(dbox.getRouteKey());
        } else if (getRouteName() != null) {
          m_route = (Route)getServerImpl().getRouteManager().getObject(getRouteName());
        }
        if (m_route != null) {
          dbox.setRouteKey(m_route.getKey());
          dbox.setRouteName(m_route.getName());
        }
      }
    } catch (Exception x) {
      EventLog.logException(x, this, "fetchRoute(" + getRouteName() + ")");
    }
  }

  /**
   * Container type 2 is resolved through the box manager and type 1 through the carrier manager.
   * Any other value leaves m_container null.
   */
  protected synchronized void fetchContainer()
  {
    try {
      if (dbox.getContainerType() == 2) { // Box
        m_container = getServerImpl().getBoxManager().getObject(getContainerName());
      } else if (dbox.getContainerType() == 1) { // Carrier
        m_container = getServerImpl().getCarrierManager().getObject(getContainerName());
      }
    } catch (Exception x) {
      EventLog.logException(x, this, "fetchContainer()");
    }
  }

  protected synchronized void fetchProductionLine()
  {
    // Historical boxes and boxes without a line name never resolve a line. The key getter then
    // returns -1 on every call.
    if (getProductionLineName() != null && !isHistorical()) {
      try {
        m_productionline = (ProductionLine)getServerImpl().getProductionLineManager().getObject(getProductionLineName());
      } catch (Exception x) {
        EventLog.logException(x, this, "fetchProductionLine(" + getProductionLineName() + ")");
      }
    }
  }

  protected synchronized void fetchWorkCenter()
  {
    if (getWorkCenterName() != null && !isHistorical()) {
      try {
        m_workcenter = (WorkCenter)getServerImpl().getWorkCenterManager().getObject(getWorkCenterName());
      } catch (Exception x) {
        EventLog.logException(x, this, "fetchWorkCenter(" + getWorkCenterName() + ")");
      }
    }
  }

  public String getName()
  {
    return dbox.getName();
  }

  /**
   * Same as addBox(null, box, null, null)
   */
  public Response addBox(Box box)
  {
    return addBox(box, null);
  }

  /**
   * Same as addBox(null, box, null, accessPrivilege)
   */
  public Response addBox(Box box, AccessPrivilege accessPrivilege)
  {
    return addBox((Time)null, box, null, accessPrivilege);
  }

  /**
   * Same as addBox(trxTime, box, comment, null)
   */
  public Response addBox(Time trxTime, Box box, String comment)
  {
    return addBox(trxTime, box, comment, null);
  }

  /**
   * Add a child box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param box Box to add.
   * @param comment Comments.
   * @param accessPrivilege Access Privilege.
   * @return Response object indicating success or failure.
   */
  public synchronized Response addBox(Time trxTime, Box box, String comment, AccessPrivilege accessPrivilege)
  {
    // Every public transaction overload follows this pattern: an MESException becomes the returned
    // Response, and an empty Response means success.
    Response r = new Response();

    try {
      addBox_(trxTime, box, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * The manager transaction runs first. If it throws, the local cache is left unchanged.
   */
  private void addBox_(Time trxTime, Box box, String comment, AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().addBoxToBox(trxTime, user, this, box, comment, accessPrivilege);
    boxSupport.addObject(box);
  }

  /**
   * Same as addLot(null, lot, null, null)
   */
  public Response addLot(Lot lot)
  {
    return addLot(lot, null);
  }

  /**
   * Same as addLot(null, lot, null, accessPrivilege)
   */
  public Response addLot(Lot lot, AccessPrivilege accessPrivilege)
  {
    return addLot((Time)null, lot, null, accessPrivilege);
  }

  /**
   * Same as addLot(trxTime, lot, comment, null)
   */
  public Response addLot(Time trxTime, Lot lot, String comment)
  {
    return addLot(trxTime, lot, comment, null);
  }

  /**
   * Add a lot. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param lot Lot to add.
   * @param comment Comments.
   * @param accessPrivilege Access Privilege.
   * @return Response object indicating success or failure.
   */
  public Response addLot(Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      addLot_(trxTime, lot, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void addLot_(Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().addLotToBox(trxTime, user, this, lot, comment, accessPrivilege);
    lotSupport.addObject(lot);
  }

  /**
   * Add partial lots. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param lot Lot to add.
   * @param quantity Number to add.
   * @param comment Comments.
   * @return Response object indicating success or failure.
   */
  public Response addLotQuantity(Time trxTime, Lot lot, BigDecimal quantity, String comment)
  {
    return addLotQuantity(trxTime, lot, quantity, comment, null);
  }

  /**
   * Add partial lots. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param lot Lot to add.
   * @param quantity Number to add.
   * @param comment Comments.
   * @param accessPrivilege Access Privilege.
   * @return Response object indicating success or failure.
   */
  public Response addLotQuantity(Time trxTime,
                                 Lot lot,
                                 BigDecimal quantity,
                                 String comment,
                                 AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      User user = getServerImpl().getUserManager().getCurrentUser();
      getServerImpl().getBoxManager().addLotQuantityToBox(trxTime,
                                                          user,
                                                          this,
                                                          lot,
                                                          quantity,
                                                          comment,
                                                          accessPrivilege);
      lotSupport.addObject(lot);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Same as addUnit(null, unit, null, null)
   */
  public Response addUnit(Unit unit)
  {
    return addUnit(unit, null);
  }

  /**
   * Same as addUnit(null, unit, null, accessPrivilege)
   */
  public Response addUnit(Unit unit, AccessPrivilege accessPrivilege)
  {
    return addUnit((Time)null, unit, null, accessPrivilege);
  }

  /**
   * Same as addUnit(trxTime, unit, comment, null)
   */
  public Response addUnit(Time trxTime, Unit unit, String comment)
  {
    return addUnit(trxTime, unit, comment, null);
  }

  /**
   * Add a unit. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param unit Unit to add.
   * @param comment Comments.
   * @param accessPrivilege Access Privilege.
   * @return Response object indicating success or failure.
   */
  public Response addUnit(Time trxTime, Unit unit, String comment, AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      addUnit_(trxTime, unit, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void addUnit_(Time trxTime, Unit unit, String comment, AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().addUnitToBox(trxTime, user, this, unit, comment, accessPrivilege);
    unitSupport.addObject(unit);
  }

  /**
   * Same as addToQueue(null, queue, null, null)
   */
  public Response addToQueue(Queue queue)
  {
    return addToQueue(queue, null);
  }

  /**
   * Same as addToQueue(null, queue, null, accessPrivilege)
   */
  public Response addToQueue(Queue queue, AccessPrivilege accessPrivilege)
  {
    return addToQueue((Time)null, queue, null, accessPrivilege);
  }

  /**
   * Same as addToQueue(trxTime, queue, comment, null)
   */
  public Response addToQueue(Time trxTime, Queue queue, String comment)
  {
    return addToQueue(trxTime, queue, comment, null);
  }

  /**
   * Add a box to a production queue
   * @param trxTime The transaction time.
   * @param queue The queue to add this box to.
   * @param comment User-supplied comments.
   * @param accessPrivilege Access Privilege.
   * @return reponse The response of this transaction.
   */
  public synchronized Response addToQueue(Time trxTime, Queue queue, String comment, AccessPrivilege accessPrivilege)
  {
    Response r = new Response();
    try {
      addToQueue_(trxTime, queue, comment, accessPrivilege);
    } catch (MESException de) {
      r = de.getResponse();
    }
    return r;
  }

  private void addToQueue_(Time trxTime, Queue queue, String comment, AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().addToQueue(trxTime, user, this, queue, comment, accessPrivilege);
  }

  /**
   * Same as changeProductionLine(null, productionLineName, null, null)
   */
  public Response changeProductionLine(String productionLineName)
  {
    return changeProductionLine(productionLineName, null);
  }

  /**
   * Same as changeProductionLine(null, productionLineName, null, accessPrivilege)
   */
  public Response changeProductionLine(String productionLineName, AccessPrivilege accessPrivilege)
  {
    return changeProductionLine((Time)null, productionLineName, null, accessPrivilege);
  }

  /**
   * Same as changeProductionLine(trxTime, productionLineName, comment, null)
   */
  public Response changeProductionLine(Time trxTime, String productionLineName, String comment)
  {
    return changeProductionLine(trxTime, productionLineName, comment, null);
  }

  /**
   * Change this box to a new production line
   * @param trxTime Transaction time.
   * @param productionLineName Name of the new production line.
   * @param comment  Comments.
   * @param accessPrivilege Access Privilege.
   * @return Response Object indicating success or failure.
   */
  public synchronized Response changeProductionLine(Time trxTime,
                                                    String productionLineName,
                                                    String comment,
                                                    AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      changeProductionLine_(trxTime, productionLineName, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void changeProductionLine_(Time trxTime,
                                     String productionLineName,
                                     String comment,
                                     AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().changeProductionLine(trxTime,
                                                         user,
                                                         this,
                                                         productionLineName,
                                                         comment,
                                                         accessPrivilege);
  }

  /**
   * Same as changeRoute(null, routeName, null, null)
   */
  public Response changeRoute(String routeName)
  {
    return changeRoute(routeName, null);
  }

  /**
   * Same as changeRoute(null, routeName, null, accessPrivilege)
   */
  public Response changeRoute(String routeName, AccessPrivilege accessPrivilege)
  {
    return changeRoute((Time)null, routeName, null, false, accessPrivilege);
  }

  /**
   * Same as changeRoute(null, routeName, null, overrideRouteEnforcement)
   */
  public Response changeRoute(String routeName, boolean overrideRouteEnforcement)
  {
    return changeRoute(routeName, overrideRouteEnforcement, null);
  }

  /**
   * Same as changeRoute(null, routeName, null, overrideRouteEnforcement, accessPrivilege)
   */
  public Response changeRoute(String routeName,
                              boolean overrideRouteEnforcement,
                              AccessPrivilege accessPrivilege)
  {
    return changeRoute((Time)null, routeName, null, overrideRouteEnforcement, accessPrivilege);
  }

  /**
   * Same as changeRoute(trxTime, routeName, comment, overrideRouteEnforcement, null)
   */
  public Response changeRoute(Time trxTime,
                              String routeName,
                              String comment,
                              boolean overrideRouteEnforcement)
  {
    return changeRoute(trxTime, routeName, comment, overrideRouteEnforcement, null);
  }

  /**
   * Change this box to the route with the given name.
   */
  public synchronized Response changeRoute(Time trxTime,
                                            String routeName,
                                            String comment,
                                            boolean overrideRouteEnforcement,
                                            AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      changeRoute_(trxTime, routeName, comment, overrideRouteEnforcement, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Change this box to the given route.
   */
  public synchronized Response changeRoute(Time trxTime,
                                            Route route,
                                            String comment,
                                            boolean overrideRouteEnforcement,
                                            AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      changeRoute_(trxTime, route, comment, overrideRouteEnforcement, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void changeRoute_(Time trxTime,
                            String routeName,
                            String comment,
                            boolean overrideRouteEnforcement,
                            AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().changeRoute(trxTime,
                                                user,
                                                this,
                                                routeName,
                                                comment,
                                                overrideRouteEnforcement,
                                                accessPrivilege);
  }

  private void changeRoute_(Time trxTime,
                            Route route,
                            String comment,
                            boolean overrideRouteEnforcement,
                            AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().changeRoute(trxTime,
                                                user,
                                                this,
                                                route,
                                                comment,
                                                overrideRouteEnforcement,
                                                accessPrivilege);
  }

  public synchronized void clearBoxHistory()
  {
    m_boxHistoryVector = null;
  }


  /**
   * Same as close(reason, null)
   */
  public Response close(String reason)
  {
    return close(reason, null);
  }

  /**
   * Same as close(null, reason, null, accessPrivilege)
   */
  public Response close(String reason, AccessPrivilege accessPrivilege)
  {
    return close((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as close(reason, validateRouteEnforcement, null)
   */
  public Response close(String reason, boolean validateRouteEnforcement)
  {
    return close(reason, validateRouteEnforcement, null);
  }

  /**
   * Same as close(null, reason, null, validateRouteEnforcement, accessPrivilege)
   */
  public Response close(String reason,
                        boolean validateRouteEnforcement,
                        AccessPrivilege accessPrivilege)
  {
    return close((Time)null, reason, null, validateRouteEnforcement, accessPrivilege);
  }

  /**
   * Same as close(trxTime, reason, comment, null)
   */
  public Response close(Time trxTime, String reason, String comment)
  {
    return close(trxTime, reason, comment, null);
  }

  /**
   * Same as close(trxTime, reason, comment, true, accessPrivilege)
   */
  public synchronized Response close(Time trxTime,
                                     String reason,
                                     String comment,
                                     AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      close_(trxTime, reason, comment, true, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Same as close(trxTime, reason, comment, validateRouteEnforcement, null)
   */
  public Response close(Time trxTime,
                        String reason,
                        String comment,
                        boolean validateRouteEnforcement)
  {
    return close(trxTime, reason, comment, validateRouteEnforcement, null);
  }

  /**
   * Close this box.
   * @param trxTime transaction time.
   * @param reason user-supplied reason.
   * @param comment user-supplied comments.
   * @param validateRouteEnforcement should this route enforced.
   * @return response This Response of this transaction.
   */
  public synchronized Response close(Time trxTime,
                                     String reason,
                                     String comment,
                                     boolean validateRouteEnforcement,
                                     AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      close_(trxTime, reason, comment, validateRouteEnforcement, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void close_(Time trxTime,
                      String reason,
                      String comment,
                      boolean validateRouteEnforcement,
                      AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().close(trxTime,
                                          user,
                                          this,
                                          reason,
                                          comment,
                                          validateRouteEnforcement,
                                          accessPrivilege);
  }

  /**
   * Same as completeAtOperation(operationName, reason, null)
   */
  public Response completeAtOperation(String operationName, String reason)
  {
    return completeAtOperation(operationName, reason, null);
  }

  /**
   * Same as completeAtOperation(null, operationName, reason, null, accessPrivilege)
   */
  public Response completeAtOperation(String operationName,
                                      String reason,
                                      AccessPrivilege accessPrivilege)
  {
    return completeAtOperation((Time)null, operationName, reason, null, accessPrivilege);
  }

  /**
   * Same as completeAtOperation(operationName, reason, validateRouteEnforcement, null)
   */
  public Response completeAtOperation(String operationName,
                                      String reason,
                                      boolean validateRouteEnforcement)
  {
    return completeAtOperation(operationName, reason, validateRouteEnforcement, null);
  }

  /**
   * Same as completeAtOperation(null, operationName, reason, null, validateRouteEnforcement, accessPrivilege)
   */
  public Response completeAtOperation(String operationName,
                                      String reason,
                                      boolean validateRouteEnforcement,
                                      AccessPrivilege accessPrivilege)
  {
    return completeAtOperation((Time)null,
                               operationName,
                               reason,
                               null,
                               validateRouteEnforcement,
                               accessPrivilege);
  }

  /**
   * Same as completeAtOperation(trxTime, operationName, reason, comment, null)
   */
  public Response completeAtOperation(Time trxTime,
                                      String operationName,
                                      String reason,
                                      String comment)
  {
    return completeAtOperation(trxTime, operationName, reason, comment, null);
  }

  /**
   * Same as completeAtOperation(trxTime, operationName, reason, comment, true, accessPrivilege)
   */
  public Response completeAtOperation(Time trxTime,
                                      String operationName,
                                      String reason,
                                      String comment,
                                      AccessPrivilege accessPrivilege)
  {
    return completeAtOperation(trxTime,
                               operationName,
                               reason,
                               comment,
                               true,
                               accessPrivilege);
  }

  /**
   * Same as completeAtOperation(trxTime, operationName, reason, comment, validateRouteEnforcement, null)
   */
  public Response completeAtOperation(Time trxTime,
                                      String operationName,
                                      String reason,
                                      String comment,
                                      boolean validateRouteEnforcement)
  {
    return completeAtOperation(trxTime,
                               operationName,
                               reason,
                               comment,
                               validateRouteEnforcement,
                               null);
  }

  /**
   * Complete this box at specified operation. If transaction time is
   * not provided current time is used.
   * @param trxTime transaction time.
   * @param operationName operation to complete at.
   * @param reason The reason for this transaction.
   * @param comment The user specified comment.
   * @param validateRouteEnforcement should this route be enforced.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response completeAtOperation(Time trxTime,
                                                    String operationName,
                                                    String reason,
                                                    String comment,
                                                    boolean validateRouteEnforcement,
                                                    AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      completeAtOperation_(trxTime,
                           operationName,
                           reason,
                           comment,
                           validateRouteEnforcement,
                           accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void completeAtOperation_(Time trxTime,
                                    String operationName,
                                    String reason,
                                    String comment,
                                    boolean validateRouteEnforcement,
                                    AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().completeAtOperation(trxTime,
                                                        user,
                                                        this,
                                                        operationName,
                                                        reason,
                                                        comment,
                                                        validateRouteEnforcement,
                                                        accessPrivilege);
  }

  /**
   * Same as completeAtRouteStep(routeStepName, reason, null)
   */
  public Response completeAtRouteStep(String routeStepName, String reason)
  {
    return completeAtRouteStep(routeStepName, reason, null);
  }

  /**
   * Same as completeAtRouteStep(null, routeStepName, reason, null, accessPrivilege)
   */
  public Response completeAtRouteStep(String routeStepName,
                                      String reason,
                                      AccessPrivilege accessPrivilege)
  {
    return completeAtRouteStep((Time)null, routeStepName, reason, null, accessPrivilege);
  }

  /**
   * Same as completeAtRouteStep(routeStepName, reason, validateRouteEnforcement, null)
   */
  public Response completeAtRouteStep(String routeStepName,
                                      String reason,
                                      boolean validateRouteEnforcement)
  {
    return completeAtRouteStep(routeStepName, reason, validateRouteEnforcement, null);
  }

  /**
   * Same as completeAtRouteStep(null, routeStepName, reason, null, validateRouteEnforcement, accessPrivilege)
   */
  public Response completeAtRouteStep(String routeStepName,
                                      String reason,
                                      boolean validateRouteEnforcement,
                                      AccessPrivilege accessPrivilege)
  {
    return completeAtRouteStep((Time)null,
                               routeStepName,
                               reason,
                               null,
                               validateRouteEnforcement,
                               accessPrivilege);
  }

  /**
   * Same as completeAtRouteStep(trxTime, routeStepName, reason, comment, null)
   */
  public Response completeAtRouteStep(Time trxTime,
                                      String routeStepName,
                                      String reason,
                                      String comment)
  {
    return completeAtRouteStep(trxTime, routeStepName, reason, comment, null);
  }

  /**
   * Same as completeAtRouteStep(trxTime, routeStepName, reason, comment, true, accessPrivilege)
   */
  public Response completeAtRouteStep(Time trxTime,
                                      String routeStepName,
                                      String reason,
                                      String comment,
                                      AccessPrivilege accessPrivilege)
  {
    return completeAtRouteStep(trxTime,
                               routeStepName,
                               reason,
                               comment,
                               true,
                               accessPrivilege);
  }

  /**
   * Same as completeAtRouteStep(trxTime, routeStepName, reason, comment, validateRouteEnforcement, null)
   */
  public Response completeAtRouteStep(Time trxTime,
                                      String routeStepName,
                                      String reason,
                                      String comment,
                                      boolean validateRouteEnforcement)
  {
    return completeAtRouteStep(trxTime,
                               routeStepName,
                               reason,
                               comment,
                               validateRouteEnforcement,
                               null);
  }

  /**
   * Complete this box at specified step. If transaction time is not
   * provided current time is used.
   * @param trxTime transaction time.
   * @param routeStepName name of route step.
   * @param reason The reason for this transaction.
   * @param comment The user specified comment.
   * @param validateRouteEnforcement should this route be enforced.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response completeAtRouteStep(Time trxTime,
                                                    String routeStepName,
                                                    String reason,
                                                    String comment,
                                                    boolean validateRouteEnforcement,
                                                    AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      completeAtRouteStep_(trxTime,
                           routeStepName,
                           reason,
                           comment,
                           validateRouteEnforcement,
                           accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void completeAtRouteStep_(Time trxTime,
                                    String routeStepName,
                                    String reason,
                                    String comment,
                                    boolean validateRouteEnforcement,
                                    AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().completeAtRouteStep(trxTime,
                                                        user,
                                                        this,
                                                        routeStepName,
                                                        reason,
                                                        comment,
                                                        validateRouteEnforcement,
                                                        accessPrivilege);
  }

  /*
   * Same as completeAtStepAtWorkCenter(routeStepName, workCenterName, reason, null)
   */
  public Response completeAtStepAtWorkCenter(String routeStepName,
                                             String workCenterName,
                                             String reason)
  {
    return completeAtStepAtWorkCenter(routeStepName, workCenterName, reason, null);
  }

  /*
   * Same as completeAtStepAtWorkCenter(null, routeStepName, workCenterName, reason, null, accessPrivilege)
   */
  public Response completeAtStepAtWorkCenter(String routeStepName,
                                             String workCenterName,
                                             String reason,
                                             AccessPrivilege accessPrivilege)
  {
    return completeAtStepAtWorkCenter((Time)null,
                                      routeStepName,
                                      workCenterName,
                                      reason,
                                      null,
                                      accessPrivilege);
  }

  /*
   * Same as completeAtStepAtWorkCenter(routeStepName, workCenterName, reason, validateRouteEnforcement, null)
   */
  public Response completeAtStepAtWorkCenter(String routeStepName,
                                             String workCenterName,
                                             String reason,
                                             boolean validateRouteEnforcement)
  {
    return completeAtStepAtWorkCenter(routeStepName,
                                      workCenterName,
                                      reason,
                                      validateRouteEnforcement,
                                      null);
  }

  /*
   * Same as completeAtStepAtWorkCenter(null, routeStepName, workCenterName, reason, null, validateRouteEnforcement, accessPrivilege)
   */
  public Response completeAtStepAtWorkCenter(String routeStepName,
                                             String workCenterName,
                                             String reason,
                                             boolean validateRouteEnforcement,
                                             AccessPrivilege accessPrivilege)
  {
    return completeAtStepAtWorkCenter((Time)null,
                                      routeStepName,
                                      workCenterName,
                                      reason,
                                      null,
                                      validateRouteEnforcement,
                                      accessPrivilege);
  }

  /*
   * Same as completeAtStepAtWorkCenter(routeStepName, workCenterName, equipments, reason, validateRouteEnforcement, null)
   */
  public Response completeAtStepAtWorkCenter(String routeStepName,
                                             String workCenterName,
                                             Vector equipments,
                                             String reason,
                                             boolean validateRouteEnforcement)
  {
    return completeAtStepAtWorkCenter(routeStepName,
                                      workCenterName,
                                      equipments,
                                      reason,
                                      validateRouteEnforcement,
                                      null);
  }

  /*
   * Same as completeAtStepAtWorkCenter(null, routeStepName, workCenterName, equipments, reason, null, validateRouteEnforcement, accessPrivilege)
   */
  public Response completeAtStepAtWorkCenter(String routeStepName,
                                             String workCenterName,
                                             Vector equipments,
                                             String reason,
                                             boolean validateRouteEnforcement,
                                             AccessPrivilege accessPrivilege)
  {
    return completeAtStepAtWorkCenter((Time)null,
                                      routeStepName,
                                      workCenterName,
                                      equipments,
                                      reason,
                                      null,
                                      validateRouteEnforcement,
                                      accessPrivilege);
  }

  /**
   * Same as completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, null)
   */
  public Response completeAtStepAtWorkCenter(Time trxTime,
                                             String routeStepName,
                                             String workCenterName,
                                             String reason,
                                             String comment)
  {
    return completeAtStepAtWorkCenter(trxTime,
                                      routeStepName,
                                      workCenterName,
                                      reason,
                                      comment,
                                      null);
  }

  /*
   * Same as completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, true, accessPrivilege)
   */
  public Response completeAtStepAtWorkCenter(Time trxTime,
                                             String routeStepName,
                                             String workCenterName,
                                             String reason,
                                             String comment,
                                             AccessPrivilege accessPrivilege)
  {
    return completeAtStepAtWorkCenter(trxTime,
                                      routeStepName,
                                      workCenterName,
                                      reason,
                                      comment,
                                      true,
                                      accessPrivilege);
  }

  /**
   * Same as completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, validateRouteEnforcement, null)
   */
  public Response completeAtStepAtWorkCenter(Time trxTime,
                                             String routeStepName,
                                             String workCenterName,
                                             String reason,
                                             String comment,
                                             boolean validateRouteEnforcement)
  {
    return completeAtStepAtWorkCenter(trxTime,
                                      routeStepName,
                                      workCenterName,
                                      reason,
                                      comment,
                                      validateRouteEnforcement,
                                      null);
  }

  /**
   * Complete a box at a work center
   * @param trxTime The transaction time to use.
   * @param routeStepName name of the step to complete at.
   * @param workCenterName name of the work center.
   * @param reason reason for this transaction.
   * @param comment user comment
   * @param validateRouteEnforcement enforce route constraints.
   * @param accessPrivilege Access Privilege.
   * @return response This Response of this transaction.
   */
  public synchronized Response completeAtStepAtWorkCenter(Time trxTime,
                                                           String routeStepName,
                                                           String workCenterName,
                                                           String reason,
                                                           String comment,
                                                           boolean validateRouteEnforcement,
                                                           AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      completeAtStepAtWorkCenter_(trxTime,
                                  routeStepName,
                                  workCenterName,
                                  null,
                                  null,
                                  reason,
                                  comment,
                                  validateRouteEnforcement,
                                  accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /*
   * Same as completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, equipments, reason, comment, validateRouteEnforcement, null)
   */
  public Response completeAtStepAtWorkCenter(Time trxTime,
                                             String routeStepName,
                                             String workCenterName,
                                             Vector equipments,
                                             String reason,
                                             String comment,
                                             boolean validateRouteEnforcement)
  {
    return completeAtStepAtWorkCenter(trxTime,
                                      routeStepName,
                                      workCenterName,
                                      equipments,
                                      reason,
                                      comment,
                                      validateRouteEnforcement,
                                      null);
  }

  /**
   * Complete a box at a work center
   * @param trxTime The transaction time to use.
   * @param routeStepName name of the step to complete at.
   * @param workCenterName name of the work center.
   * @param equipments The list of equipments.
   * @param reason reason for this transaction.
   * @param comment user comment
   * @param validateRouteEnforcement enforce route constraints.
   * @param accessPrivilege Access Privilege.
   * @return response This Response of this transaction.
   */
  public synchronized Response completeAtStepAtWorkCenter(Time trxTime,
                                                           String routeStepName,
                                                           String workCenterName,
                                                           Vector equipments,
                                                           String reason,
                                                           String comment,
                                                           boolean validateRouteEnforcement,
                                                           AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      completeAtStepAtWorkCenter_(trxTime,
                                  routeStepName,
                                  workCenterName,
                                  equipments,
                                  null,
                                  reason,
                                  comment,
                                  validateRouteEnforcement,
                                  accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /*
   * Same as completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, null).
   */
  public Response completeAtStepAtWorkCenter(Time trxTime,
                                             String routeStepName,
                                             String workCenterName,
                                             Vector equipments,
                                             String productionQueueName,
                                             String reason,
                                             String comment,
                                             boolean validateRouteEnforcement)
  {
    return completeAtStepAtWorkCenter(trxTime,
                                      routeStepName,
                                      workCenterName,
                                      equipments,
                                      productionQueueName,
                                      reason,
                                      comment,
                                      validateRouteEnforcement,
                                      null);
  }

  /**
   * Complete a box at a work center
   * @param trxTime The transaction time to use.
   * @param routeStepName name of the step to complete at.
   * @param workCenterName name of the work center.
   * @param equipments The list of equipments.
   * @param productionQueueName The production queue name.
   * @param reason reason for this transaction.
   * @param comment user comment
   * @param validateRouteEnforcement enforce route constraints.
   * @param accessPrivilege Access Privilege.
   * @return response This Response of this transaction.
   */
  public synchronized Response completeAtStepAtWorkCenter(Time trxTime,
                                                           String routeStepName,
                                                           String workCenterName,
                                                           Vector equipments,
                                                           String productionQueueName,
                                                           String reason,
                                                           String comment,
                                                           boolean validateRouteEnforcement,
                                                           AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      completeAtStepAtWorkCenter_(trxTime,
                                  routeStepName,
                                  workCenterName,
                                  equipments,
                                  productionQueueName,
                                  reason,
                                  comment,
                                  validateRouteEnforcement,
                                  accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void completeAtStepAtWorkCenter_(Time trxTime,
                                           String routeStepName,
                                           String workCenterName,
                                           Vector equipments,
                                           String pQueueName,
                                           String reason,
                                           String comment,
                                           boolean validateRouteEnforcement,
                                           AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().completeAtStepAtWorkCenter(trxTime,
                                                               user,
                                                               this,
                                                               routeStepName,
                                                               workCenterName,
                                                               equipments,
                                                               pQueueName,
                                                               reason,
                                                               comment,
                                                               validateRouteEnforcement,
                                                               accessPrivilege);
  }

  /**
   * Same as completeRoute(reason, null)
   */
  public Response completeRoute(String reason)
  {
    return completeRoute(reason, null);
  }

  /**
   * Same as completeRoute(null, reason, null, true, accessPrivilege)
   */
  public Response completeRoute(String reason, AccessPrivilege accessPrivilege)
  {
    return completeRoute((Time)null, reason, null, true, accessPrivilege);
  }

  /**
   * Same as completeRoute(trxTime, reason, comment, validateRouteEnforcement, null)
   */
  public Response completeRoute(Time trxTime,
                                String reason,
                                String comment,
                                boolean validateRouteEnforcement)
  {
    return completeRoute(trxTime, reason, comment, validateRouteEnforcement, null);
  }

  /**
   * Complete a route.
   * @param trxTime The transaction time to use.
   * @param reason The user-supplied reason.
   * @param comment The user-supplied comments.
   * @param validateRouteEnforcement Should the route be enforced.
   * @return Response The Response of this transaction.
   */
  public synchronized Response completeRoute(Time trxTime,
                                             String reason,
                                             String comment,
                                             boolean validateRouteEnforcement,
                                             AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      completeRoute_(trxTime, reason, comment, validateRouteEnforcement, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void completeRoute_(Time trxTime,
                              String reason,
                              String comment,
                              boolean validateRouteEnforcement,
                              AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().completeRoute(trxTime,
                                                  user,
                                                  this,
                                                  reason,
                                                  comment,
                                                  validateRouteEnforcement,
                                                  accessPrivilege);
  }
  
  /** 
   * Same as @link #delete(AccessPrivilege) delete(null)
   */
  public Response delete()
  {
     return delete(null);
  }
  
  /**
   * Delete this object from system.
   */
  public synchronized Response delete(AccessPrivilege accessPrivilege)
  {
    Response r = new Response();
    try {
      User user = getServerImpl().getUserManager().getCurrentUser();
      getServerImpl().getBoxManager().delete(this, null, null, accessPrivilege);
    } catch (MESException de) {
      r = de.getResponse();
    } catch (Exception x) {
      EventLog.logException(x, this, "delete()");
    }

    fireDeleted();

    return r;
  }

  /**
   * Same @link #delete(Time, String, AccessPrivilege) as delete(trxTime, comment, null).
   */
  public Response delete(Time trxTime, String comment)
  {
    return delete(trxTime, comment, null);
  }

  /**
   * Delete this object from system. 
   * @param trxTime The transaction time to use.
   * @param comment The user-defined comment.
   * @param accessPrivilege The AccessPrivilege for this transaction.
   * @return Response The Response of this transaction.
   */
  public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
  {
    Response r = new Response();
    try {
      delete_(trxTime, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    fireDeleted();

    return r;
  }

  /**
   * Delete this object from system, wrapping any failure in an MESException.
   * @param trxTime The transaction time to use.
   * @param comment The user-defined comment.
   * @param accessPrivilege The AccessPrivilege for this transaction.
   * @throws MESException
   */
  protected synchronized void delete_(Time trxTime,
                                      String comment,
                                      AccessPrivilege accessPrivilege)
    throws MESException
  {
    // Any failure, checked or not, is wrapped in an MESException for the public delete overload.
    try {
      getServerImpl().getBoxManager().delete(this, trxTime, comment, accessPrivilege);
    } catch (Exception e) {
      throw ErrorHandling.createMESException(this, e);
    }
  }

  /**
   * A box with no key yet (0 or below) equals only itself. Two unsaved boxes with the same
   * contents are never equal. Once saved, two instances with the same key are equal.
   */
  public synchronized boolean equals(Object obj)
  {
    boolean result = false;

    if (obj instanceof Box) {
      if (getKey() <= 0) {
        result = (this == (Box)obj);
      } else {
        result = getKey() == ((Box)obj).getKey();
      }
    }

    return result;
  }

  /**
   * Never leaves m_boxHistoryVector null. On failure it becomes an empty Vector, so getBoxHistory
   * will not query again until clearBoxHistory() is called.
   */
  private void fetchBoxHistory()
  {
    // perform history query
    BoxHistoryFilter filter = new BoxHistoryFilter(getServer());
 
    filter.forBoxKeyEqualTo(getKey());

    try {
      // A historical box is looked up in the historical store and must also be narrowed by its
      // site number.
      if (isHistorical()) {
        filter.setHistorical(true);
        filter.forSiteNumberEqualTo(this.getSiteNumber());
      }
      m_boxHistoryVector = getServerImpl().getBoxManager().retrieveFilteredStepHistory(filter);
    } catch (Exception e) {
      EventLog.logException(e, this, "fetchBoxHistory()");
      m_boxHistoryVector = null;
    }
    if (m_boxHistoryVector == null) {
      m_boxHistoryVector = new Vector();
    }
  }

  /**
   * Same as finish(reason, null)
   */
  public Response finish(String reason)
  {
    return finish(reason, null);
  }

  /**
   * Same as finish(null, reason, null, accessPrivilege)
   */
  public Response finish(String reason, AccessPrivilege accessPrivilege)
  {
    return finish((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as finish(reason, validateRouteEnforcement, null)
   */
  public Response finish(String reason, boolean validateRouteEnforcement)
  {
    return finish(reason, validateRouteEnforcement, null);
  }

  /**
   * Same as finish(null, reason, null, validateRouteEnforcement, accessPrivilege)
   */
  public Response finish(String reason,
                         boolean validateRouteEnforcement,
                         AccessPrivilege accessPrivilege)
  {
    return finish((Time)null, reason, null, validateRouteEnforcement, accessPrivilege);
  }

  /**
   * Same as finish(trxTime, reason, comment, null)
   */
  public Response finish(Time trxTime, String reason, String comment)
  {
    return finish(trxTime, reason, comment, null);
  }

  /**
   * Same as finish(trxTime, reason, comment, true, accessPrivilege)
   */
  public synchronized Response finish(Time trxTime,
                                      String reason,
                                      String comment,
                                      AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      finish_(trxTime, reason, comment, true, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Same as finish(trxTime, reason, comment, validateRouteEnforcement, null)
   */
  public Response finish(Time trxTime,
                         String reason,
                         String comment,
                         boolean validateRouteEnforcement)
  {
    return finish(trxTime, reason, comment, validateRouteEnforcement, null);
  }

  /**
   * Finish this box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param validateRouteEnforcement Should this route be enforced.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response finish(Time trxTime,
                                      String reason,
                                      String comment,
                                      boolean validateRouteEnforcement,
                                      AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      finish_(trxTime, reason, comment, validateRouteEnforcement, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void finish_(Time trxTime,
                       String reason,
                       String comment,
                       boolean validateRouteEnforcement,
                       AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().finish(trxTime,
                                           user,
                                           this,
                                           reason,
                                           comment,
                                           validateRouteEnforcement,
                                           accessPrivilege);
  }

    /**
     * Retrieve a list of all of the child boxes.
     * Does not include the parent box.
     * @return Vector List of contained boxes.
     */
    public synchronized Vector getAllBoxes()
    {
        // Normal boxes build the list by recursing through their contained boxes. Other box types
        // ask the manager for all contents of the box type code in one call.
        try {
            Vector boxes = new Vector();
            if (isTypeNormal()) {
                boxes = getContainedBoxes();
                // Only the direct children are visited. Entries appended during the loop are
                // already fully expanded by the recursion.
                for (int i = 0, n = boxes.size(); i < n; ++i) {
                    Box box = (Box)boxes.get(i);
                    Vector innerBoxes = box.getAllBoxes();
                    for (int j = 0; j < innerBoxes.size(); ++j) {
                        boxes.add(innerBoxes.get(j));
                    }
                }
            } else {
                boxes = getServerImpl().getBoxManager().getContentsByType(this,
                    (short) 4);
            }
            return boxes;
        } catch (MESException e) {
            EventLog.logException(e, this, "getAllBoxes()");
            return new Vector();
        }
    }

    /**
     * Retrieve a list of all the lots for this box.
     * This will return all the lots for children boxes of this box.
     * @return Vector the vector of lots
     */
    public synchronized Vector getAllLots()
    {
        try {
            Vector lots = new Vector();
            if (isTypeNormal()) {
                lots = getContainedLots();
                Vector boxes = getContainedBoxes();
                for (int i = 0; i < boxes.size(); ++i) {
                    Box box = (Box)boxes.elementAt(i);
                    Vector innerLots = box.getAllLots();
                    for (int j = 0; j < innerLots.size(); ++j) {
                        lots.addElement(innerLots.elementAt(j));
                    }
                }
            } else {
                lots = getServerImpl().getBoxManager().getContentsByType(this,
                    (short) 19);
            }
            return lots;
        } catch (MESException e) {
            EventLog.logException(e, this, "getAllLots()");
            return new Vector();
        }
    }

    /**
     * Retrieve a list of all the units for this box.
     * This will return all the units for children boxes of this box.
     * @return Vector the vector of units
     */
    public synchronized Vector getAllUnits()
    {
        try {
            Vector units = new Vector();
            if (isTypeNormal()) {
                units = getContainedUnits();
                Vector boxes = getContainedBoxes();
                for (int i = 0; i < boxes.size(); ++i) {
                    Box box = (Box)boxes.get(i);
                    Vector innerUnits = box.getAllUnits();
                    for (int j = 0; j < innerUnits.size(); ++j) {
                        units.add(innerUnits.get(j));
                    }
                }
            } else {
                units = getServerImpl().getBoxManager().getContentsByType(this,
                    (short) 47);
            }
            return units;
        } catch (MESException e) {
            EventLog.logException(e, this, "getAllUnits()");
            return new Vector();
        }
    }

    /**
     * Uses only objects already cached in the helpers and never queries the server. Lots reached
     * through several child boxes appear once, compared by equals.
     */
    public synchronized Vector getAllLoadedLots()
    {
      Vector lots = getContainedLotsIfLoaded();
      Vector boxes = getContainedBoxesIfLoaded();

      for (int i = 0; i < boxes.size(); i++) {
        Box box = (Box)boxes.get(i);
        Vector innerLots = box.getAllLoadedLots();

        for (int j = 0; j < innerLots.size(); j++) {
          Object o = innerLots.get(j);
          if (!lots.contains(o)) {
            lots.add(o);
          }
        }
      }

      return lots;
    }

    /**
     * Same rules as getAllLoadedLots, applied to units.
     */
    public synchronized Vector getAllLoadedUnits()
    {
      Vector units = getContainedUnitsIfLoaded();
      Vector boxes = getContainedBoxesIfLoaded();

      for (int i = 0; i < boxes.size(); i++) {
        Box box = (Box)boxes.get(i);
        Vector innerUnits = box.getAllLoadedUnits();

        for (int j = 0; j < innerUnits.size(); j++) {
          Object o = innerUnits.get(j);
          if (!units.contains(o)) {
            units.add(o);
          }
        }
      }

      return units;
    }

  public synchronized Account getBillAccount()
  {
    return accountSupport.getAccount(BILL_ACCOUNT);
  }

  public synchronized long getBillAccountKey()
  {
    return accountSupport.getAccountKeys()[BILL_ACCOUNT];
  }

  public synchronized Vector getBoxHistory()
  {
    if (m_boxHistoryVector == null) {
      fetchBoxHistory();
    }

    return m_boxHistoryVector;
  }

  public synchronized Vector getBoxQueueHistory()
  {
    try {
      BoxQueueHistoryFilter filter = new BoxQueueHistoryFilter(getServer());
      filter.forBoxKeyEqualTo(getKey());
      if (this.isHistorical()) {
          filter.setHistorical(true);
          filter.forSiteNumberEqualTo(this.getSiteNumber());
      }
      return getServerImpl().getBoxManager().retrieveFilteredQueueHistory(filter);
    } catch (Exception e) {
      EventLog.logException(e, this, "getBoxQueueHistory()");
      return new Vector();
    }
  }

  /**
   * Same as getKey()
   */
  public long getBoxKey()
  {
    return dbox.getKey();
  }

  /**
   * Same as getName()
   */
  public String getBoxName()
  {
    return getName();
  }

  public synchronized Account getBuildAccount()
  {
    return accountSupport.getAccount(BUILD_ACCOUNT);
  }

  public synchronized long getBuildAccountKey()
  {
    return accountSupport.getAccountKeys()[BUILD_ACCOUNT];
  }

  public synchronized int getCapacity()
  {
    return dbox.getCapacity();
  }

  public synchronized String getComment()
  {
    return dbox.getExtendedAttributes().getComment();
  }

  /**
   * The count stored on dbox avoids a query when the box is empty. Otherwise reset() discards the
   * cache, so each call reloads from the server.
   */
  public synchronized Vector getContainedBoxes()
  {
    if (dbox.getBoxCount() > 0) {
      boxSupport.reset();
      return boxSupport.getAllObjects();
    }
    return new Vector();
  }

  protected synchronized Vector getContainedBoxesIfLoaded()
  {
    return boxSupport.getCachedObjects();
  }

  /**
   * Partially contained lots count too, so a box holding only part of a lot still loads its lot
   * list.
   */
  public synchronized Vector getContainedLots()
  {
    if ((dbox.getLotCount() > 0) ||
        (dbox.getPartialLotCount() > 0)) {
      lotSupport.reset();
      return lotSupport.getAllObjects();
    }
    return new Vector();
  }

  private Vector getContainedLotsIfLoaded()
  {
    return lotSupport.getCachedObjects();
  }

  public synchronized Vector getContainedUnits()
  {
    if (dbox.getUnitCount() > 0) {
      unitSupport.reset();
      return unitSupport.getAllObjects();
    }
    return new Vector();
  }

  protected synchronized Vector getContainedUnitsIfLoaded()
  {
    return unitSupport.getCachedObjects();
  }

  public synchronized Vector getContainerBoxes()
  {
    if (!isHistorical()) {
      try {
        return getServerImpl().getBoxManager().getContainerBoxes(this.getKey(), "Box");
      } catch (Exception e) {
        EventLog.logException(e, this, "getContainerBoxes()");
      }
    }
    return new Vector();
  }

  public synchronized Vector getContainerBoxHistory()
  {
    if (!isHistorical()) {
      try {
        return getServerImpl().getBoxManager().getContainerBoxHistory(this.getKey(), "Box");
      } catch (Exception e) {
        EventLog.logException(e, this, "getContainerBoxHistory()");
      }
    }
    return new Vector();
  }

  public synchronized Vector getTotalHistory()
  {
    if (!isHistorical()) {
      try {
        return getServerImpl().getUtilityManager().getTotalHistory(this.getKey(), "Box");
      } catch (Exception e) {
        EventLog.logException(e, this, "getTotalHistory()");
      }
    }
    return new Vector();
  }

  /**
   * Returns -1 when the box has no resolvable container. When resolution fails, every call tries
   * again.
   */
  public synchronized long getContainerKey()
  {
    if (m_container == null) {
      fetchContainer();
    }

    if (m_container != null) {
      return m_container.getKey();
    } else {
      return -1;
    }
  }

  public synchronized String getContainerName()
  {
    return dbox.getContainerName();
  }

  public synchronized String getContainerType()
  {
    return TrackedObjectUtility.getContainerTypeString(dbox.getContainerType());
  }

  public synchronized String getCurrentOperationName()
  {
    return dbox.getOperationName();
  }

  public synchronized String getCurrentStatus()
  {
    return TrackedObjectUtility.getStatusString(dbox.getStatus());
  }

  /**
   * If the localized message cannot be obtained, the plain status string is returned.
   */
  public synchronized String getLocalizedCurrentStatus()
  {
    String result = null;
    try {
      result = getServerImpl().getMessagesManager()
          .getLocalizedTrxMessage(TrackedObjectUtility.getLocalizedStatusString(dbox.getStatus()));
    } catch (Exception e) {
      result = getCurrentStatus();
    }
    return result;
  }

  public synchronized Time getFinishedTime()
  {
    return toTime(dbox.getExtendedAttributes().getFinishedTime());
  }

  public synchronized Time getLastModifiedTime()
  {
    return toTime(dbox.getExtendedAttributes().getLastModifiedTime());
  }

  /**
   * Retrieve the location
   * @return location
   */
  public String getLocation()
  {
    // If dbox holds no explicit location name, the location is inherited from the container box or
    // carrier. If there is no container, it falls back to the production queue, then the work
    // center, then the production line. Lookup failures are logged and give null.
    String location = null;

    try {
      // if effective location is set, return it
      location = dbox.getLocationName();

      if (location == null) {
        if ("Carrier".equals(this.getContainerType())) {
          Carrier c = (Carrier)getServerImpl().getCarrierManager().getObject(this.getContainerName());
          location = (c != null) ? c.getLocation() : null;
        } else if ("Box".equals(this.getContainerType())) {
          // Recurses through nested boxes until one has a location or sits in a non-box container.
          Box b = (Box)getServerImpl().getBoxManager().getObject(this.getContainerName());
          location = (b != null) ? b.getLocation() : null;
        } else {
          if (getProductionQueueName() != null) {
            ProductionQueue pq =
              (ProductionQueue)getServerImpl().
              getProductionQueueManager().getObject(this.getProductionQueueName());
            Location l = pq != null ? pq.getLocation() : null;
            location = l != null ? l.toString() : null;
          } else if (getWorkCenterName() != null) {
            WorkCenter wc =
              (WorkCenter)getServerImpl().
              getWorkCenterManager().getObject(this.getWorkCenterName());
            Location l = wc != null ? wc.getLocation() : null;
            location = l != null ? l.toString() : null;
          } else if (getProductionLineName() != null) {
            ProductionLine pl =
              (ProductionLine)getServerImpl().
              getProductionLineManager().getObject(this.getProductionLineName());
            Location l = pl != null ? pl.getLocation() : null;
            location = l != null ? l.toString() : null;
          }
        }
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getLocation()");
    }

    return location;
  }

  /**
   * A box that has a queue name has already completed its step. The stored step and operation then
   * count as "previous", so the "present" accessors return null. The "previous" accessors below
   * mirror this rule.
   */
  public synchronized String getPresentOperationName()
  {
    if (getQueueName() != null) {
      return null;
    } else {
      return dbox.getOperationName();
    }
  }

  /**
   * Retrieve current route step for this box.
   * @return Step
   * @throws MESException
   */
  public Step getPresentRouteStep()
    throws MESException
  {
    // A queued box has no present step, so null is returned before any route lookup.
    if (getQueueName() != null) {
      return null;
    }

    Step step = null;
    String stepName = getRouteStepName();
    Route route = getRoute();

    if ((stepName != null) && (route != null)) {
      step = route.getStep(stepName);
    }

    return step;
  }

  /**
   * Returns null while queued. Returns an empty string when either the step or the operation name
   * is missing. Otherwise the result has the form "S10 (Drill)".
   */
  public synchronized String getPresentRouteStepAndOperationName()
  {
    if (getQueueName() != null) {
      return null;
    }

    String stepName = getRouteStepName();
    String opName = getCurrentOperationName();
    String rsoName = "";
    if ((stepName != null) && (opName != null)) {
      rsoName = stepName + " (" + opName + ")";
    }
    return rsoName;
  }

  public synchronized String getPresentRouteStepName()
  {
    if (getQueueName() != null) {
      return null;
    }

    return getRouteStepName();
  }

  public synchronized String getPreviousNodeName()
  {
    return dbox.getExtendedAttributes().getPreviousNodeName();
  }

  public synchronized String getPreviousNodeType()
  {
    return dbox.getExtendedAttributes().getPreviousNodeType();
  }

  public synchronized String getPreviousOperationName()
  {
    if (getQueueName() == null) {
      return null;
    } else {
      return dbox.getOperationName();
    }
  }

  /**
   * Retrieve previous route step for this box.
   * @return Step
   * @throws MESException
   */
  public Step getPreviousRouteStep()
    throws MESException
  {
    if (getQueueName() == null) {
      return null;
    }

    Step step = null;
    String stepName = getRouteStepName();
    Route route = getRoute();

    if ((stepName != null) && (route != null)) {
      step = route.getStep(stepName);
    }

    return step;
  }

  public synchronized String getPreviousRouteStepAndOperationName()
  {
    if (getQueueName() == null) {
      return null;
    }

    String stepName = getRouteStepName();
    String opName = getCurrentOperationName();
    String rsoName = "";
    if ((stepName != null) && (opName != null)) {
      rsoName = stepName + " (" + opName + ")";
    }
    return rsoName;
  }

  public synchronized String getPreviousRouteStepName()
  {
    if (getQueueName() == null) {
      return null;
    } else {
      return getRouteStepName();
    }
  }

  public synchronized long getProductionLineKey()
  {
    if (m_productionline == null) {
      fetchProductionLine();
    }

    if (m_productionline != null) {
      return m_productionline.getKey();
    } else {
      return -1;
    }
  }

  public synchronized String getProductionLineName()
  {
    return dbox.getProductionLineName();
  }


  /**
   * Finds the queue by name among the production line's queues and returns -1 when the line or the
   * queue is not found. getName() is called on each entry, so every queue needs a non-null name.
   */
  public long getProductionQueueKey()
  {
    long returnKey = -1;
    if (m_productionline == null) {
      fetchProductionLine();
    }

    if (m_productionline != null) {
      List productionQueues = m_productionline.getProductionQueues();
      Iterator iterProductionQueues = productionQueues.iterator();

      Keyed keyed = null;
      while (iterProductionQueues.hasNext()) {
        keyed = (Keyed)iterProductionQueues.next();
        if (keyed.getName().equals(getProductionQueueName())) {
          returnKey = keyed.getKey();
          break;
        }
      }
    }
    return returnKey;
  }

  public synchronized String getProductionQueueName()
  {
    return dbox.getProductionQueueName();
  }

  public synchronized int getQuantity()
  {
    return dbox.getQuantity();
  }

  public Queue getQueue()
  {
    Route route = getRoute();

    if (route != null) {
      return route.getQueue(getQueueName());
    }
    return null;
  }

  public long getQueueKey()
  {
    // Returns -1 when there is no route, or when the route has no queue with the stored name.
    Queue q = getQueue();
    return (q != null) ? q.getKey() : -1;
  }

  public synchronized String getQueueName()
  {
    return dbox.getQueueName();
  }

  public synchronized String getReason()
  {
    return dbox.getReason();
  }

  public synchronized Route getRoute()
  {
    if (m_route == null) {
      fetchRoute();
    }

    return m_route;
  }

  /**
   * A route key of -1 means the route is known only by name. In that case the route is resolved,
   * and fetchRoute writes the resolved key back into dbox.
   */
  public synchronized long getRouteKey()
  {
    if (dbox.getRouteKey() != -1) {
      return dbox.getRouteKey();
    }

    if (m_route == null) {
      fetchRoute();
    }

    if (m_route != null) {
      return m_route.getKey();
    }

    return -1;
  }

  public synchronized String getRouteName()
  {
    return dbox.getRouteName();
  }

  public Step getRouteStep()
  {
    Route route = getRoute();

    if (route != null) {
      return route.getStep(getRouteStepName());
    }
    return null;
  }

  public synchronized String getRouteStepAndOperationName()
  {
    String stepName = getRouteStepName();
    String opName = getCurrentOperationName();
    String rsoName = "";
    if ((stepName != null) && (opName != null)) {
      rsoName = stepName + " (" + opName + ")";
    }
    return rsoName;
  }

  public long getRouteStepKey()
  {
    Step step = getRouteStep();
    return (step != null) ? step.getKey() : -1;
  }

  public synchronized String getRouteStepName()
  {
    return dbox.getRouteStepName();
  }

  /**
   * dbox keeps a single entry time. While the box is not queued, that time is the step start. Once
   * it is queued, the same value is the step completion, so exactly one of these two getters is
   * non-null.
   */
  public synchronized Time getRouteStepStartTime()
  {
    return (getQueueName() == null) ? toTime(dbox.getEntryTime()) : null;
  }

  public synchronized Time getRouteStepCompletedTime()
  {
    return (getQueueName() != null) ? toTime(dbox.getEntryTime()) : null;
  }

  public synchronized Account getShipAccount()
  {
    return accountSupport.getAccount(SHIP_ACCOUNT);
  }

  public synchronized long getShipAccountKey()
  {
    return accountSupport.getAccountKeys()[SHIP_ACCOUNT];
  }

  public synchronized Time getShippedTime()
  {
    return toTime(dbox.getExtendedAttributes().getShippedTime());
  }

  public synchronized String getTrxState()
  {
    return TrackedObjectUtility.getStateString(dbox.getState());
  }

  public synchronized String getLocalizedTrxState()
  {
    String result = null;
    try {
      result = getServerImpl().getMessagesManager()
          .getLocalizedTrxMessage(TrackedObjectUtility.getLocalizedStateString(dbox.getState()));
    } catch (Exception e) {
      result = getTrxState();
    }
    return result;
  }

  public synchronized short getType()
  {
    return dbox.getType();
  }

  public String getBoxTypeString()
  {
    return TrackedObjectUtility.getBoxTypeString(getType());
  }

  /**
   * Type codes 0 to 3 follow the BOX_TYPE_* constants. For any other code the message id stays
   * null. If the localized lookup throws, the unlocalized type string is used instead.
   */
  public synchronized String getLocalizedBoxTypeString()
  {
    short boxType = getType();
    String boxTypeMsgID = null;
    String result = null;
    switch (boxType)
    {
      case 0:
          boxTypeMsgID = "BOX_TYPE_NORMAL";
          break;
      case 1:
          boxTypeMsgID = "BOX_TYPE_GROUP";
          break;
      case 2:
          boxTypeMsgID = "BOX_TYPE_REUSABLE";
          break;
      case 3:
          boxTypeMsgID = "BOX_TYPE_TRACKED_REUSABLE";
          break;
    }
    try {
      result = getServerImpl().getMessagesManager()
          .getLocalizedTrxMessage(boxTypeMsgID);
    } catch (Exception e) {
      result = getBoxTypeString();
    }
    return result;
  }

  public synchronized Account getUserAccount(int index)
  {
    return accountSupport.getUserAccount(index);
  }

  /**
   * An index outside 0..USER_ACCOUNT_SIZE-1 returns -1 rather than throwing.
   */
  public synchronized long getUserAccountKey(int index)
  {
    if ((index >= 0) && (index < USER_ACCOUNT_SIZE)) {
      return accountSupport.getUserAccountKeys()[index];
    } else {
      return -1;
    }
  }

  public synchronized long getWorkCenterKey()
  {
    if (m_workcenter == null) {
      fetchWorkCenter();
    }

    if (m_workcenter != null) {
      return m_workcenter.getKey();
    } else {
      return -1;
    }
  }

  public synchronized String getWorkCenterName()
  {
    return dbox.getWorkCenterName();
  }

  /**
   * Same as hold(reason, null).
   */
  public Response hold(String reason)
  {
    return hold(reason, null);
  }

  /**
   * Same as hold(null, reason, null, accessPrivilege).
   */
  public Response hold(String reason, AccessPrivilege accessPrivilege)
  {
    return hold((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as hold(trxTime, reason, comment, null).
   */
  public Response hold(Time trxTime, String reason, String comment)
  {
    return hold(trxTime, reason, comment, null);
  }

  /**
   * Hold this box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response hold(Time trxTime,
                                     String reason,
                                     String comment,
                                     AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      hold_(trxTime, reason, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void hold_(Time trxTime,
                     String reason,
                     String comment,
                     AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().hold(trxTime, user, this, reason, comment, accessPrivilege);
  }

  /**
   * The container filter is applied only when the box has a name. An existing helper keeps its
   * identity and receives the new filter, so its cache is bound to the current key.
   */
  private void initBoxSupport()
  {
    BoxFilter boxFilter = new BoxFilter(getServer());
    if (getName() != null) {
      boxFilter.forContainerBoxKeyEqualTo(getKey());
    }
    if (boxSupport == null) {
      boxSupport = new KeyedSupport(Box.class, this, boxFilter);
    } else {
      boxSupport.setFilter(boxFilter);
    }
  }

  private void initLotSupport()
  {
    LotFilter lotFilter = new LotFilter(getServer());
    if (getName() != null) {
      lotFilter.forContainerBoxKeyEqualTo(getKey());
    }

    if (lotSupport == null) {
      lotSupport = new KeyedSupport(Lot.class, this, lotFilter);
    } else {
      lotSupport.setFilter(lotFilter);
    }
  }

  private void initUnitSupport()
  {
    UnitFilter unitFilter = new UnitFilter(getServer());
    if (getName() != null) {
      unitFilter.forContainerBoxKeyEqualTo(getKey());
    }

    if (unitSupport == null) {
      unitSupport = new KeyedSupport(Unit.class, this, unitFilter);
    } else {
      unitSupport.setFilter(unitFilter);
    }
  }

  /**
   * Requires all four conditions: no quantity, no route (key of 0 or below), status "Created" and
   * state "Normal". getRouteKey may trigger a route lookup.
   */
  public synchronized boolean isInInitializedState()
  {
    if ((getQuantity() == 0) &&
        (getRouteKey() <= 0) &&
        "Created".equals(getCurrentStatus()) &&
        "Normal".equals(getTrxState())) {
      return true;
    } else {
      return false;
    }
  }

  public synchronized boolean isContainerBoxHistoryPresent()
  {
    try {
      return getServerImpl().getBoxManager().isContainerBoxHistoryPresent(this.getKey());
    } catch (MESException e) {
      return false;
    }
  }

  public synchronized boolean isTypeGroup()
  {
    if (getType() == Box.BOX_TYPE_GROUP) {
      return true;
    } else {
      return false;
    }
  }

  public synchronized boolean isTypeNormal()
  {
    if (getType() == Box.BOX_TYPE_NORMAL) {
      return true;
    } else {
      return false;
    }
  }

  public synchronized boolean isTypeReusable()
  {
    if (getType() == Box.BOX_TYPE_REUSABLE) {
      return true;
    } else {
      return false;
    }
  }

  public synchronized boolean isTypeTrackedReusable()
  {
    if (getType() == Box.BOX_TYPE_TRACKEDREUSABLE) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Same as open(reason, null)
   */
  public Response open(String reason)
  {
    return open(reason, null);
  }

  /**
   * Same as open((Time)null, reason, null, accessPrivilege)
   */
  public Response open(String reason, AccessPrivilege accessPrivilege)
  {
    return open((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as open(trxTime, reason, comment, null)
   */
  public Response open(Time trxTime, String reason, String comment)
  {
    return open(trxTime, reason, comment, null);
  }

  /**
   * Open this box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response open(Time trxTime,
                                    String reason,
                                    String comment,
                                    AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      open_(trxTime, reason, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void open_(Time trxTime,
                     String reason,
                     String comment,
                     AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().open(trxTime, user, this, reason, comment, accessPrivilege);
  }

  /**
   * Same as pause(reason, null)
   */
  public Response pause(String reason)
  {
    return pause(reason, null);
  }

  /**
   * Same as pause(null, reason, null, accessPrivilege)
   */
  public Response pause(String reason, AccessPrivilege accessPrivilege)
  {
    return pause((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as pause(trxTime, reason, comment, null)
   */
  public Response pause(Time trxTime, String reason, String comment)
  {
    return pause(trxTime, reason, comment, null);
  }

  /**
   * Pause this box.
   * If transaction time is not provided current time is used.
   * @param trxTime transaction time to set.
   * @param reason user-supplied reason.
   * @param comment user-supplied comment.
   * @param accessPrivilege Access Privilege.
   * @return Response Response from this transaction.
   */
  public synchronized Response pause(Time trxTime,
                                     String reason,
                                     String comment,
                                     AccessPrivilege accessPrivilege)
  {
    Response r = new Response();
    try {
      pause_(trxTime, reason, comment, accessPrivilege);
    } catch (MESException de) {
      r = de.getResponse();
    }
    return r;
  }

  private void pause_(Time trxTime,
                      String reason,
                      String comment,
                      AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().pause(trxTime, user, this, reason, comment, accessPrivilege);
  }

  /**
   * Same as quarantine(reason, null).
   */
  public Response quarantine(String reason)
  {
    return quarantine(reason, null);
  }

  /**
   * Same as quarantine(null, reason, null, accessPrivilege).
   */
  public Response quarantine(String reason, AccessPrivilege accessPrivilege)
  {
    return quarantine((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as quarantine(trxTime, reason, comment, null).
   */
  public Response quarantine(Time trxTime, String reason, String comment)
  {
    return quarantine(trxTime, reason, comment, null);
  }

  /**
   * Quarantine this box . If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response quarantine(Time trxTime,
                                           String reason,
                                           String comment,
                                           AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      quarantine_(trxTime, reason, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void quarantine_(Time trxTime,
                           String reason,
                           String comment,
                           AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().quarantine(trxTime, user, this, reason, comment, accessPrivilege);
  }

  public synchronized void refresh()
    throws MESException
  {
    if (isHistorical()) {
      return;
    }

    getServerImpl().getBoxManager().refresh(this);
    refreshContents();
  }

  /**
   * Re-fetches, by key and in one query per kind, only the objects already cached. This refreshes
   * their cached instances without loading anything new. Boxes are limited to direct children,
   * while lots and units cover the whole loaded tree.
   */
  public synchronized void refreshContents()
    throws MESException
  {
    if (isHistorical()) {
      return;
    }

    Vector boxes = getContainedBoxesIfLoaded();
    if (boxes != null && boxes.size() > 0) {
      List boxkeys = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(boxes));
      BoxFilter boxFilter = new BoxFilter(getServer());
      boxFilter.addSearchBy((short) 2, (short) 2, boxkeys);
      getServerImpl().getBoxManager().getObjects(boxFilter);
    }

    Vector lots = getAllLoadedLots();
    if (lots != null && lots.size() > 0) {
      List lotkeys = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(lots));
      LotFilter lotFilter = new LotFilter(getServer());
      lotFilter.addSearchBy((short) 2, (short) 2, lotkeys);
      getServerImpl().getLotManager().getObjects(lotFilter);
    }

    Vector units = getAllLoadedUnits();
    if (units != null && units.size() > 0) {
      List unitkeys = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(units));
      UnitFilter unitFilter = new UnitFilter(getServer());
      unitFilter.addSearchBy((short) 2, (short) 2, unitkeys);
      getServerImpl().getUnitManager().getObjects(unitFilter);
    }
  }

  /**
   * Same as release(reason, null).
   */
  public Response release(String reason)
  {
    return release(reason, null);
  }

  /**
   * Same as release(null, reason, null, accessPrivilege).
   */
  public Response release(String reason, AccessPrivilege accessPrivilege)
  {
    return release((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as release(trxTime, reason, comment, null).
   */
  public Response release(Time trxTime, String reason, String comment)
  {
    return release(trxTime, reason, comment, null);
  }

  /**
   * Release this box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response release(Time trxTime,
                                        String reason,
                                        String comment,
                                        AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      release_(trxTime, reason, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void release_(Time trxTime,
                        String reason,
                        String comment,
                        AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().release(trxTime, user, this, reason, comment, accessPrivilege);
  }

  /**
   * Same as removeAll(null, null, null).
   */
  public Response removeAll()
  {
    return removeAll(null);
  }

  /**
   * Same as removeAll(null, null, accessPrivilege).
   */
  public Response removeAll(AccessPrivilege accessPrivilege)
  {
    return removeAll((Time)null, null, accessPrivilege);
  }

  /**
   * Same as removeAll(trxTime, comment, null).
   */
  public Response removeAll(Time trxTime, String comment)
  {
    return removeAll(trxTime, comment, null);
  }

  /**
   * Removes all contained lots, boxes or units from this box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response removeAll(Time trxTime,
                                          String comment,
                                          AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      removeAll_(trxTime, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void removeAll_(Time trxTime,
                          String comment,
                          AccessPrivilege accessPrivilege)
    throws MESException
  {
    // Group and reusable boxes hand their loaded lots to the manager for refreshing.
    Vector lotsToRefresh = null;
    // Group and reusable boxes collect their loaded lots before the removal. The helper caches are
    // reset afterwards, so this list must be read first.
    if (this.isTypeGroup() || this.isTypeReusable() || this.isTypeTrackedReusable()) {
      // collect the lot info first
      lotsToRefresh = getContainedLotsIfLoaded();
    }

    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().removeAll(trxTime,
                                              user,
                                              this,
                                              comment,
                                              lotsToRefresh,
                                              accessPrivilege);

    // Contents changed on the server side, so all three caches are dropped. The next access
    // reloads them.
    boxSupport.reset();
    lotSupport.reset();
    unitSupport.reset();
  }

  /**
   * Same as removeBox(null, box, null, null).
   */
  public Response removeBox(Box box)
  {
    return removeBox(box, null);
  }

  /**
   * Same as removeBox(null, box, null, accessPrivilege).
   */
  public Response removeBox(Box box, AccessPrivilege accessPrivilege)
  {
    return removeBox((Time)null, box, null, accessPrivilege);
  }

  /**
   * Same as removeBox(trxTime, box, comment, null).
   */
  public Response removeBox(Time trxTime, Box box, String comment)
  {
    return removeBox(trxTime, box, comment, null);
  }

  /**
   * Remove a child box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param box Box to remove.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response removeBox(Time trxTime,
                                          Box box,
                                          String comment,
                                          AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      removeBox_(trxTime, box, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void removeBox_(Time trxTime,
                          Box box,
                          String comment,
                          AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().removeBoxFromBox(trxTime, user, this, box, comment, accessPrivilege);
    boxSupport.removeObject(box);
  }

  /**
   * Same as removeLot(null, lot, null, null).
   */
  public Response removeLot(Lot lot)
  {
    return removeLot(lot, null);
  }

  /**
   * Same as removeLot(null, lot, null, accessPrivilege).
   */
  public Response removeLot(Lot lot, AccessPrivilege accessPrivilege)
  {
    return removeLot((Time)null, lot, null, accessPrivilege);
  }

  /**
   * Same as removeLot(trxTime, lot, comment, null).
   */
  public Response removeLot(Time trxTime, Lot lot, String comment)
  {
    return removeLot(trxTime, lot, comment, null);
  }

  /**
   * Remove a lot. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param lot Lot to remove.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response removeLot(Time trxTime,
                                          Lot lot,
                                          String comment,
                                          AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      removeLot_(trxTime, lot, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void removeLot_(Time trxTime,
                          Lot lot,
                          String comment,
                          AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().removeLotFromBox(trxTime, user, this, lot, comment, accessPrivilege);
    lotSupport.removeObject(lot);
  }

  /**
   * Remove partial lots. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param lot Lot to remove.
   * @param quantity Number to remove.
   * @param comment user comment.
   * @return Response object indicating success or failure.
   */
  public Response removeLotQuantity(Time trxTime,
                                    Lot lot,
                                    BigDecimal quantity,
                                    String comment)
  {
    return removeLotQuantity(trxTime, lot, quantity, comment, null);
  }

  /**
   * Remove partial lots. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param lot Lot to remove.
   * @param quantity Number to remove.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   * @return Response object indicating success or failure.
   */
  public synchronized Response removeLotQuantity(Time trxTime,
                                                 Lot lot,
                                                 BigDecimal quantity,
                                                 String comment,
                                                 AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      User user = getServerImpl().getUserManager().getCurrentUser();
      getServerImpl().getBoxManager().removeLotQuantityFromBox(trxTime,
                                                               user,
                                                               this,
                                                               lot,
                                                               quantity,
                                                               comment,
                                                               accessPrivilege);
      lotSupport.addObject(lot);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Same as removeUnit(null, unit, null, null).
   */
  public Response removeUnit(Unit unit)
  {
    return removeUnit(unit, null);
  }

  /**
   * Same as removeUnit(null, unit, null, accessPrivilege).
   */
  public Response removeUnit(Unit unit, AccessPrivilege accessPrivilege)
  {
    return removeUnit((Time)null, unit, null, accessPrivilege);
  }

  /**
   * Same as removeUnit(trxTime, unit, comment, null).
   */
  public Response removeUnit(Time trxTime, Unit unit, String comment)
  {
    return removeUnit(trxTime, unit, comment, null);
  }

  /**
   * Remove a unit. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param unit Unit to remove.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response removeUnit(Time trxTime,
                                          Unit unit,
                                          String comment,
                                          AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      removeUnit_(trxTime, unit, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void removeUnit_(Time trxTime,
                           Unit unit,
                           String comment,
                           AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().removeUnitFromBox(trxTime, user, this, unit, comment, accessPrivilege);
    unitSupport.removeObject(unit);
  }

  /**
   * Same as restart(null, null, null).
   */
  public Response restart()
  {
    return restart(null);
  }

  /**
   * Same as restart(null, null, accessPrivilege).
   */
  public Response restart(AccessPrivilege accessPrivilege)
  {
    return restart(null, null, accessPrivilege);
  }

  /**
   * Same as restart(trxTime, comment, null).
   */
  public Response restart(Time trxTime, String comment)
  {
    return restart(trxTime, comment, null);
  }

  /**
   * Restart this Box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   * @return Response object indicating success or failure.
   */
  public synchronized Response restart(Time trxTime,
                                        String comment,
                                        AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      restart_(trxTime, comment, accessPrivilege);
    } catch (MESException de) {
      r = de.getResponse();
    }

    return r;
  }

  private void restart_(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().restart(trxTime, user, this, comment, accessPrivilege);
  }

  /**
   * Same as save(null, null, null).
   */
  public Response save()
  {
    return save(null, null, null);
  }

  /**
   * Same as save(trxTime, comment, null).
   */
  public Response save(Time trxTime, String comment)
  {
    return save(trxTime, comment, null);
  }

  /**
   * Save this Box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   * @return Response object indicating success or failure.
   */
  public synchronized Response save(Time trxTime,
                                    String comment,
                                    AccessPrivilege accessPrivilege)
  {
    // markUnchanged and fireSaved run only when save_ completes. A non-MESException is logged, and
    // the caller still receives the default Response.
    Response r = new Response();

    try {
      save_(trxTime, comment, accessPrivilege);
      markUnchanged();
      fireSaved();
    } catch (MESException de) {
      r = de.getResponse();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "save(...)");
    }

    return r;
  }

  private void save_(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().save(this, trxTime, comment, accessPrivilege);
  }

  public synchronized void setBillAccount(Account account)
  {
    accountSupport.setAccount(BILL_ACCOUNT, account);
  }

  public synchronized void setBoxName(String boxName)
  {
    String oldValue = getBoxName();
    dbox.setName(boxName);
    firePropertyChange("boxName", oldValue, getBoxName());
  }

  public synchronized void setBuildAccount(Account account)
  {
    accountSupport.setAccount(BUILD_ACCOUNT, account);
  }

  public synchronized void setCapacity(int capacity)
  {
    int oldValue = getCapacity();
    dbox.setCapacity(capacity);
    firePropertyChange("capacity", oldValue, getCapacity());
  }

  public final synchronized void setCategory(String category)
  {
    String oldValue = getCategory();
    dbox.getExtendedAttributes().setCategory(category);
    firePropertyChange("category", oldValue, getCategory());
  }

  public final synchronized void setDescription(String description)
  {
    String oldValue = getDescription();
    dbox.getExtendedAttributes().setDescription(description);
    firePropertyChange("description", oldValue, getDescription());
  }

  public synchronized void setComment(String comment)
  {
    String oldValue = getComment();
    dbox.getExtendedAttributes().setComment(comment);
    firePropertyChange("comment", oldValue, getComment());
  }


  /**
   * Resetting the key to -1 and clearing the cached route forces the next getRoute or getRouteKey
   * to resolve by the new name, rather than keep using the old key.
   */
  public synchronized void setRouteName(String routeName)
  {
    String oldValue = getRouteName();
    dbox.setRouteName(routeName);
    dbox.setRouteKey(-1);
    firePropertyChange("routeName", oldValue, getRouteName());
    m_route = null;
  }


  public synchronized void setShipAccount(Account account)
  {
    accountSupport.setAccount(SHIP_ACCOUNT, account);
  }

  private void setType(short value)
  {
    short oldValue = getType();
    dbox.setType(value);
    firePropertyChange("type", oldValue, getType());
  }

  public synchronized void setTypeGroup()
  {
    setType((short) Box.BOX_TYPE_GROUP);
  }

  public synchronized void setTypeNormal()
  {
    setType((short) Box.BOX_TYPE_NORMAL);
  }

  public synchronized void setTypeReusable()
  {
    setType((short) Box.BOX_TYPE_REUSABLE);
  }

  public synchronized void setTypeTrackedReusable()
  {
    setType((short) Box.BOX_TYPE_TRACKEDREUSABLE);
  }

  /**
   * Override to Fill in ProcessData
   * @param target DCInstance
   */

  protected void setupDCInstance(DCInstance target)
  {
    super.setupDCInstance(target);
    target.setRouteName(getRouteName());
    target.setRouteKey(getRouteKey());
    target.setRouteStepName(getRouteStepName());
    target.setOperationName(getCurrentOperationName());
    target.setLocation(getLocation());
  }

  public synchronized void setUserAccount(int index, Account account)
  {
    accountSupport.setUserAccount(index, account);
  }

  /**
   * Same as scrap(reason, null).
   */
  public Response scrap(String reason)
  {
    return scrap(reason, null);
  }

  /**
   * Same as scrap(null, reason, null, accessPrivilege).
   */
  public Response scrap(String reason, AccessPrivilege accessPrivilege)
  {
    return scrap((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as scrap(trxTime, reason, comment, null).
   */
  public Response scrap(Time trxTime, String reason, String comment)
  {
    return scrap(trxTime, reason, comment, null);
  }

  /**
   * Scrap this box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason Reason for transaction
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response scrap(Time trxTime,
                                     String reason,
                                     String comment,
                                     AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      scrap_(trxTime, reason, comment, accessPrivilege);
    } catch (MESException de) {
      r = de.getResponse();
    }

    return r;
  }

  private void scrap_(Time trxTime,
                      String reason,
                      String comment,
                      AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().scrap(trxTime, user, this, reason, comment, accessPrivilege);
  }

  /**
   * Same as ship(reason, null).
   */
  public Response ship(String reason)
  {
    return ship(reason, null);
  }

  /**
   * Same as ship(null, reason, null, accessPrivilege).
   */
  public Response ship(String reason, AccessPrivilege accessPrivilege)
  {
    return ship((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as ship(reason, validateRouteEnforcement, null).
   */
  public Response ship(String reason, boolean validateRouteEnforcement)
  {
    return ship(reason, validateRouteEnforcement, null);
  }

  /**
   * Same as ship(null, reason, null, validateRouteEnforcement, accessPrivilege).
   */
  public Response ship(String reason,
                       boolean validateRouteEnforcement,
                       AccessPrivilege accessPrivilege)
  {
    return ship((Time)null, reason, null, validateRouteEnforcement, accessPrivilege);
  }

  /**
   * Same as ship(trxTime, reason, comment, null).
   */
  public Response ship(Time trxTime, String reason, String comment)
  {
    return ship(trxTime, reason, comment, null);
  }

  /**
   * Same as ship(trxTime, reason, comment, true, accessPrivilege).
   */
  public synchronized Response ship(Time trxTime,
                                     String reason,
                                     String comment,
                                     AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      ship_(trxTime, reason, comment, true, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Same as ship(trxTime, reason, comment, validateRouteEnforcement, null).
   */
  public Response ship(Time trxTime,
                       String reason,
                       String comment,
                       boolean validateRouteEnforcement)
  {
    return ship(trxTime, reason, comment, validateRouteEnforcement, null);
  }

  /**
   * Complete this box and ship it out. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param validateRouteEnforcement Should this route be enforced.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response ship(Time trxTime,
                                     String reason,
                                     String comment,
                                     boolean validateRouteEnforcement,
                                     AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      ship_(trxTime, reason, comment, validateRouteEnforcement, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void ship_(Time trxTime,
                     String reason,
                     String comment,
                     boolean validateRouteEnforcement,
                     AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().ship(trxTime, user, this, reason, comment, validateRouteEnforcement, accessPrivilege);
  }

  /**
   * Same as startAtOperation(operationName, null).
   */
  public Response startAtOperation(String operationName)
  {
    return startAtOperation(operationName, null);
  }

  /**
   * Same as startAtOperation(null, operationName, null, accessPrivilege).
   */
  public Response startAtOperation(String operationName, AccessPrivilege accessPrivilege)
  {
    return startAtOperation((Time)null, operationName, null, accessPrivilege);
  }

  /**
   * Same as startAtOperation(operationName, validateRouteEnforcement, null).
   */
  public Response startAtOperation(String operationName, boolean validateRouteEnforcement)
  {
    return startAtOperation(operationName, validateRouteEnforcement, null);
  }

  /**
   * Same as startAtOperation(null, operationName, null, validateRouteEnforcement, accessPrivilege).
   */
  public Response startAtOperation(String operationName,
                                   boolean validateRouteEnforcement,
                                   AccessPrivilege accessPrivilege)
  {
    return startAtOperation((Time)null,
                            operationName,
                            null,
                            validateRouteEnforcement,
                            accessPrivilege);
  }

  /**
   * Same as startAtOperation(trxTime, operationName, comment, null).
   */
  public Response startAtOperation(Time trxTime, String operationName, String comment)
  {
    return startAtOperation(trxTime, operationName, comment, null);
  }

  /**
   * Same as startAtOperation(trxTime, operationName, comment, true, accessPrivilege).
   */
  public Response startAtOperation(Time trxTime,
                                   String operationName,
                                   String comment,
                                   AccessPrivilege accessPrivilege)
  {
    return startAtOperation(trxTime, operationName, comment, true, accessPrivilege);
  }

  /**
   * Same as startAtOperation(trxTime, operationName, comment, validateRouteEnforcement, null).
   */
  public Response startAtOperation(Time trxTime,
                                   String operationName,
                                   String comment,
                                   boolean validateRouteEnforcement)
  {
    return startAtOperation(trxTime, operationName, comment, validateRouteEnforcement, null);
  }

  /**
   * Start this box at an operation.
   * @param trxTime The transaction time.
   * @param operationName The operation to use.
   * @param comment The user-specified comment.
   * @param validateRouteEnforcement Should I enforce this routes.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response startAtOperation(Time trxTime,
                                                 String operationName,
                                                 String comment,
                                                 boolean validateRouteEnforcement,
                                                 AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      startAtOperation_(trxTime, operationName, comment, validateRouteEnforcement, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void startAtOperation_(Time trxTime,
                                 String operationName,
                                 String comment,
                                 boolean validateRouteEnforcement,
                                 AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().startAtOperation(trxTime,
                                                     user,
                                                     this,
                                                     operationName,
                                                     comment,
                                                     validateRouteEnforcement,
                                                     accessPrivilege);
  }

  /**
   * Same as startAtRouteStep(routeStepName, null).
   */
  public Response startAtRouteStep(String routeStepName)
  {
    return startAtRouteStep(routeStepName, null);
  }

  /**
   * Same as startAtRouteStep(null, routeStepName, null, accessPrivilege).
   */
  public Response startAtRouteStep(String routeStepName, AccessPrivilege accessPrivilege)
  {
    return startAtRouteStep((Time)null, routeStepName, null, accessPrivilege);
  }

  /**
   * Same as startAtRouteStep(routeStepName, validateRouteEnforcement, null).
   */
  public Response startAtRouteStep(String routeStepName, boolean validateRouteEnforcement)
  {
    return startAtRouteStep(routeStepName, validateRouteEnforcement, null);
  }

  /**
   * Same as startAtRouteStep(null, routeStepName, null, validateRouteEnforcement, accessPrivilege).
   */
  public Response startAtRouteStep(String routeStepName,
                                   boolean validateRouteEnforcement,
                                   AccessPrivilege accessPrivilege)
  {
    return startAtRouteStep((Time)null,
                            routeStepName,
                            null,
                            validateRouteEnforcement,
                            accessPrivilege);
  }

  /**
   * Same as startAtRouteStep(trxTime, routeStepName, comment, null).
   */
  public Response startAtRouteStep(Time trxTime, String routeStepName, String comment)
  {
    return startAtRouteStep(trxTime, routeStepName, comment, null);
  }

  /**
   * Same as startAtRouteStep(trxTime, routeStepName, comment, true, accessPrivilege).
   */
  public Response startAtRouteStep(Time trxTime,
                                   String routeStepName,
                                   String comment,
                                   AccessPrivilege accessPrivilege)
  {
    return startAtRouteStep(trxTime, routeStepName, comment, true, accessPrivilege);
  }

  /**
   * Same as startAtRouteStep(trxTime, routeStepName, comment, validateRouteEnforcement, null).
   */
  public Response startAtRouteStep(Time trxTime,
                                   String routeStepName,
                                   String comment,
                                   boolean validateRouteEnforcement)
  {
    return startAtRouteStep(trxTime, routeStepName, comment, validateRouteEnforcement, null);
  }

  /**
   * Start this box at a route step.
   * @param trxTime The transaction time.
   * @param routeStepName The route step name.
   * @param comment The user-specified comment.
   * @param validateRouteEnforcement Should I enforce this routes.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response startAtRouteStep(Time trxTime,
                                                 String routeStepName,
                                                 String comment,
                                                 boolean validateRouteEnforcement,
                                                 AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      startAtRouteStep_(trxTime, routeStepName, comment, validateRouteEnforcement, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void startAtRouteStep_(Time trxTime,
                                 String routeStepName,
                                 String comment,
                                 boolean validateRouteEnforcement,
                                 AccessPrivilege accessPrivilege)
    throws MESException
  {
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().startAtRouteStep(trxTime,
                                                     user,
                                                     this,
                                                     routeStepName,
                                                     comment,
                                                     validateRouteEnforcement,
                                                     accessPrivilege);
  }

  /*
   * Same as startAtStepAtWorkCenter(routeStepName, workCenterName, null)
   */
  public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName)
  {
    return startAtStepAtWorkCenter(routeStepName, workCenterName, null);
  }

  /*
   * Same as startAtStepAtWorkCenter(null, routeStepName, workCenterName, null, accessPrivilege).
   */
  public Response startAtStepAtWorkCenter(String routeStepName,
                                          String workCenterName,
                                          AccessPrivilege accessPrivilege)
  {
    return startAtStepAtWorkCenter((Time)null,
                                   routeStepName,
                                   workCenterName,
                                   null,
                                   accessPrivilege);
  }

  /*
   * Same as startAtStepAtWorkCenter(routeStepName, workCenterName, validateRouteEnforcement, null).
   */
  public Response startAtStepAtWorkCenter(String routeStepName,
                                          String workCenterName,
                                          boolean validateRouteEnforcement)
  {
    return startAtStepAtWorkCenter(routeStepName, workCenterName, validateRouteEnforcement, null);
  }

  /*
   * Same as startAtStepAtWorkCenter(null, routeStepName, workCenterName, null, validateRouteEnforcement, accessPrivilege).
   */
  public Response startAtStepAtWorkCenter(String routeStepName,
                                          String workCenterName,
                                          boolean validateRouteEnforcement,
                                          AccessPrivilege accessPrivilege)
  {
    return startAtStepAtWorkCenter((Time)null,
                                   routeStepName,
                                   workCenterName,
                                   null,
                                   validateRouteEnforcement,
                                   accessPrivilege);
  }

  /**
   * Same as startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, null).
   */
  public Response startAtStepAtWorkCenter(Time trxTime,
                                          String routeStepName,
                                          String workCenterName,
                                          String comment)
  {
    return startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, null);
  }

  /*
   * Same as startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, true, accessPrivilege)
   */
  public Response startAtStepAtWorkCenter(Time trxTime,
                                          String routeStepName,
                                          String workCenterName,
                                          String comment,
                                          AccessPrivilege accessPrivilege)
  {
    return startAtStepAtWorkCenter(trxTime,
                                   routeStepName,
                                   workCenterName,
                                   comment,
                                   true,
                                   accessPrivilege);
  }

  /**
   * Same as startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, validateRouteEnforcement, null)
   */
  public Response startAtStepAtWorkCenter(Time trxTime,
                                          String routeStepName,
                                          String workCenterName,
                                          String comment,
                                          boolean validateRouteEnforcement)
  {
    return startAtStepAtWorkCenter(trxTime,
                                   routeStepName,
                                   workCenterName,
                                   comment,
                                   validateRouteEnforcement,
                                   null);
  }

  /*
   * Start a box at a work center.
   * @param trxTime The transaction time to use.
   * @param routeStepName Name of the route step.
   * @param workCenterName name of the work center.
   * @param comment user specified comment.
   * @param validateRouteEnforcement enforce route constraints.
   * @param accessPrivilege Access Privilege.
   * @return Response	The response of this transaction.
   */
  public synchronized Response startAtStepAtWorkCenter(Time trxTime,
                                                        String routeStepName,
                                                        String workCenterName,
                                                        String comment,
                                                        boolean validateRouteEnforcement,
                                                        AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      startAtStepAtWorkCenter_(trxTime, routeStepName, workCenterName, comment, validateRouteEnforcement, accessPrivilege);
    } catch (MESException de) {
      r = de.getResponse();
    }

    return r;
  }

  private void startAtStepAtWorkCenter_(Time trxTime,
                                        String routeStepName,
                                        String workCenterName,
                                        String comment,
                                        boolean validateRouteEnforcement,
                                        AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().startAtStepAtWorkCenter(trxTime,
                                                            user,
                                                            this,
                                                            routeStepName,
                                                            workCenterName,
                                                            comment,
                                                            validateRouteEnforcement,
                                                            accessPrivilege);
  }

  /**
   * Same as startRoute(route, null).
   */
  public Response startRoute(Route route)
  {
    return startRoute(route, null);
  }

  /**
   * Same as startRoute(null, route, null, true, accessPrivilege).
   */
  public Response startRoute(Route route, AccessPrivilege accessPrivilege)
  {
    return startRoute((Time)null, route, null, true, accessPrivilege);
  }

  /**
   * Same as startRoute(trxTime, route, comment, validateRouteEnforcement, null).
   */
  public Response startRoute(Time trxTime,
                             Route route,
                             String comment,
                             boolean validateRouteEnforcement)
  {
    return startRoute(trxTime, route, comment, validateRouteEnforcement, null);
  }

  /**
   * Start this box on a route.
   * @param trxTime The transaction time to use.
   * @param route The route to start on.
   * @param comment user specified comment.
   * @param validateRouteEnforcement enforce route constraints.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response startRoute(Time trxTime,
                                           Route route,
                                           String comment,
                                           boolean validateRouteEnforcement,
                                           AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      startRoute_(trxTime, route, comment, validateRouteEnforcement, accessPrivilege);
    } catch (MESException de) {
      r = de.getResponse();
    }

    return r;
  }

  private void startRoute_(Time trxTime,
                           Route route,
                           String comment,
                           boolean validateRouteEnforcement,
                           AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().startRoute(trxTime,
                                               user,
                                               this,
                                               route,
                                               comment,
                                               validateRouteEnforcement,
                                               accessPrivilege);
  }

  public String toString()
  {
    return getBoxName();
  }

  /**
   * Same as undoClose(reason, null).
   */
  public Response undoClose(String reason)
  {
    return undoClose(reason, null);
  }

  /**
   * Same as undoClose(null, reason, null, accessPrivilege).
   */
  public Response undoClose(String reason, AccessPrivilege accessPrivilege)
  {
    return undoClose((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as undoClose(trxTime, reason, comment, null).
   */
  public Response undoClose(Time trxTime, String reason, String comment)
  {
    return undoClose(trxTime, reason, comment, null);
  }

  /**
   * Reopen this box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response undoClose(Time trxTime,
                                          String reason,
                                          String comment,
                                          AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      undoClose_(trxTime, reason, comment, true, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Same as undoClose(Reason, bPropagateTransaction, null).
   * @param reason reason for transaction.
   * @param bPropagateTransaction If set to true, then all child objects will be propagated.
   * @return Response The response of this transaction.
   */
  public Response undoClose(String reason, boolean bPropagateTransaction)
  {
    return undoClose(reason, bPropagateTransaction, null);
  }

  /**
   * Same as undoClose(null, reason, null, bPropagateTransaction, accessPrivilege).
   * @param reason reason for transaction.
   * @param bPropagateTransaction If set to true, then all child objects will be propagated.
   * @param accessPrivilege Access Privilege.
   * @return Response The response of this transaction.
   */
  public Response undoClose(String reason,
                            boolean bPropagateTransaction,
                            AccessPrivilege accessPrivilege)
  {
    return undoClose((Time)null, reason, null, bPropagateTransaction, accessPrivilege);
  }

  /**
   * Same as undoClose(trxTime, reason, comment, bPropagateTransaction, null).
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param bPropagateTransaction If set to true, then all child objects will be propagated.
   * @return Response The response of this transaction.
   */
  public Response undoClose(Time trxTime,
                            String reason,
                            String comment,
                            boolean bPropagateTransaction)
  {
    return undoClose(trxTime, reason, comment, bPropagateTransaction, null);
  }

  /**
   * Reopen this box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param bPropagateTransaction If set to true, then all child objects will be propagated.
   * @param accessPrivilege Access Privilege.
   * @return Response The response of this transaction.
   */
  public synchronized Response undoClose(Time trxTime,
                                         String reason,
                                         String comment,
                                         boolean bPropagateTransaction,
                                         AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      undoClose_(trxTime, reason, comment, bPropagateTransaction, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void undoClose_(Time trxTime,
                          String reason,
                          String comment,
                          boolean bPropagateTransaction,
                          AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().undoClose(trxTime, user, this, reason, comment, bPropagateTransaction, accessPrivilege);
  }

  /**
   * Same as undoFinish(reason, null).
   */
  public Response undoFinish(String reason)
  {
    return undoFinish(reason, null);
  }

  /**
   * Same as undoFinish(null, reason, null, accessPrivilege).
   */
  public Response undoFinish(String reason, AccessPrivilege accessPrivilege)
  {
    return undoFinish((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as undoFinish(trxTime, reason, comment, null).
   */
  public Response undoFinish(Time trxTime, String reason, String comment)
  {
    return undoFinish(trxTime, reason, comment, null);
  }

  /**
   * Undo the finish of this box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response undoFinish(Time trxTime,
                                          String reason,
                                          String comment,
                                          AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      undoFinish_(trxTime, reason, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void undoFinish_(Time trxTime,
                           String reason,
                           String comment,
                           AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().undoFinish(trxTime, user, this, reason, comment, accessPrivilege);
  }

  /**
   * Same as undoScrap(reason, null).
   */
  public Response undoScrap(String reason)
  {
    return undoScrap(reason, null);
  }

  /**
   * Same as undoScrap(null, reason, null, accessPrivilege).
   */
  public Response undoScrap(String reason, AccessPrivilege accessPrivilege)
  {
    return undoScrap((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as undoScrap(trxTime, reason, comment, null).
   */
  public Response undoScrap(Time trxTime, String reason, String comment)
  {
    return undoScrap(trxTime, reason, comment, null);
  }

  /**
   * Undo the scrap of this box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response undoScrap(Time trxTime,
                                          String reason,
                                          String comment,
                                          AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      undoScrap_(trxTime, reason, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void undoScrap_(Time trxTime,
                          String reason,
                          String comment,
                          AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().undoScrap(trxTime, user, this, reason, comment, accessPrivilege);
  }

  /**
   * Same as undoShip(reason, null).
   */
  public Response undoShip(String reason)
  {
    return undoShip(reason, null);
  }

  /**
   * Same as undoShip(null, reason, null, accessPrivilege).
   */
  public Response undoShip(String reason, AccessPrivilege accessPrivilege)
  {
    return undoShip((Time)null, reason, null, accessPrivilege);
  }

  /**
   * Same as undoShip(trxTime, reason, comment, null).
   */
  public Response undoShip(Time trxTime, String reason, String comment)
  {
    return undoShip(trxTime, reason, comment, null);
  }

  /**
   * Undo the shipping of this box. If transaction time is not provided current time is used.
   * @param trxTime Transaction time.
   * @param reason reason for transaction.
   * @param comment user comment.
   * @param accessPrivilege Access Privilege.
   */
  public synchronized Response undoShip(Time trxTime,
                                        String reason,
                                        String comment,
                                        AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try {
      undoShip_(trxTime, reason, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private void undoShip_(Time trxTime,
                         String reason,
                         String comment,
                         AccessPrivilege accessPrivilege)
    throws MESException
  {
    disallowTransactionIfHistorical();
    User user = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getBoxManager().undoShip(trxTime, user, this, reason, comment, accessPrivilege);
  }

  /**
   * Unloads cached children depth-first before this box. The result is true only if every unload
   * succeeded, and the caches are reset even when some child fails.
   */
  public synchronized boolean unload(boolean bUnloadContainedObjects)
  {
    boolean result = true;

    if (bUnloadContainedObjects) {
      ListIterator boxIterator = getContainedBoxesIfLoaded().listIterator();
      while (boxIterator.hasNext()) {
        result &= ((Box)boxIterator.next()).unload(true);
      }
      boxSupport.reset();

      ListIterator lotIterator = getContainedLotsIfLoaded().listIterator();
      while (lotIterator.hasNext()) {
        result &= ((Lot)lotIterator.next()).unload(true);
      }
      lotSupport.reset();

      ListIterator unitIterator = getContainedUnitsIfLoaded().listIterator();
      while (unitIterator.hasNext()) {
        result &= ((Unit)unitIterator.next()).unload();
      }
      unitSupport.reset();

    }
    result &= getServerImpl().getBoxManager().unloadObject(this, null);
    return result;
  }
}
