/*
 * Exercises containers (lots, boxes, carriers, pallets, sublots), batches and inventory batches,
 * orders and order steps, resource pause and restart, state proxies, FSM configurations, semantic
 * properties and keyed-status listeners. logOn gives every test a logged-on connection and a saved
 * part P-100/A in the server and part fields. The sublot-removal tests use
 * serverThatEmptiesResources instead: its ProxyFactory wraps the carrier-handling proxy so that
 * each removeAllSublotsFrom call first detaches the matching sublots through the sublot proxy and
 * then forwards the call. removeAllSublotsFrom then turns on the sublot cache, puts two sublots in
 * the resource, removes all of them, and checks that the client sublots it already held show no
 * container.
 */
package com.lorvetro.compatibility.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.manager.ServerFactoryImpl;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.constants.IOrderStepOutputTypes;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DStateProxy;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.services.CarrierHandling;
import com.lorvetro.shopflow.proxies.ProxyFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * Containers, sublots and batches, orders, resource status and state models through the client
 * objects and their managers, against the stand-in application server.
 */
public class ContainersOrdersStatesTest {

    /**
     * Set anew by logOn before each test.
     */
    private ServerImpl server;
    /**
     * Saved by logOn as P-100 revision A; the lot, batch, inventory and order-step tests refer to
     * it by object or by that number.
     */
    private Part part;

    /**
     * Fails with the first error message, so a refused call reports the server's reason.
     */
    private static void ok(Response r) {
        assertTrue(r.getFirstErrorMessage(), r.isOk());
    }

    @Before
    public void logOn() throws Exception {
        server = (ServerImpl) ServerFactory.connectServer("iiop://" + UUID.randomUUID() + ":3700", null);
        server.login("admin", "admin");
        part = server.getPartManager().createPart("P-100", "A");
        ok(part.save(null, "part"));
    }

    @Test
    public void putsALotInABoxAndTheBoxOnACarrier() throws Exception {
        // The new lot is L-1 with quantity 10 of part P-100/A on route R-1; it comes back as the
        // first element of the Vector in the response's result.
        Response created = server.getLotManager().createStandAloneLot(null, "L-1", 10, "P-100", "A", null, null, "R-1", false, 0, null, "lot");
        ok(created);
        Lot lot = (Lot) ((Vector) created.getResult()).get(0);
        Box box = server.getBoxManager().createBox("B-1");
        ok(box.save(null, "box"));
        Carrier carrier = server.getCarrierManager().createCarrier("C-1");
        ok(carrier.save(null, "carrier"));
        Pallet pallet = server.getPalletManager().createPallet("PL-1");
        ok(pallet.save());
        // The lot goes into the box, and the box then goes onto the carrier, both after each
        // container was saved.
        ok(box.addLot(lot));
        ok(carrier.addBox(box));
        // The box is looked up by name and the pallet by key; each must resolve to the object
        // saved above.
        assertEquals(box.getKey(), server.getBoxManager().getObject("B-1").getKey());
        assertEquals(pallet.getKey(), server.getPalletManager().getObject(pallet.getKey()).getKey());
    }

    @Test
    public void aBoxShowsTheLocalizedTextOfItsTransactionState() throws Exception {
        Box box = server.getBoxManager().createBox("B-2");
        DsMessages texts = server.getMessagesManager().createMessages("PlantOperationsTrxMessage");
        // The text is stored under TRX_STATE_CONSUME in the default locale of the
        // PlantOperationsTrxMessage set, so a new box's transaction state must resolve to that key
        // to read Consumed.
        texts.setMessage("TRX_STATE_CONSUME", Locale.getDefault(), "Consumed");
        ok(texts.save(null, "texts"));
        assertEquals("Consumed", box.getLocalizedTrxState());
    }

    /**
     * A connection to a stand-in server of its own whose calls that remove all sublots from a
     * resource take them out of it first, as the application server does (the stand-in answers
     * those calls without changing the sublots).
     */
    private static ServerImpl serverThatEmptiesResources() throws Exception {
        // Both the factory and the connection use this one URL, so they reach the same server.
        String url = "iiop://" + UUID.randomUUID() + ":3700";
        // Every other proxy comes unchanged from ProxyFactory; only the carrier-handling proxy is
        // wrapped.
        ProxyFactory factory = new ProxyFactory(url, null) {
            public CarrierHandling getCarrierHandlingProxy() {
                // The wrapped proxy is fetched from the superclass on each call, and the dynamic
                // proxy implements only CarrierHandling.
                final CarrierHandling handling = super.getCarrierHandlingProxy();
                return (CarrierHandling) Proxy.newProxyInstance(CarrierHandling.class.getClassLoader(),
                        new Class<?>[] {CarrierHandling.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
                        // Intercepts every method whose name starts with removeAllSublotsFrom and
                        // reads the first argument as the resource's key.
                        if (m.getName().startsWith("removeAllSublotsFrom")) {
                            // Lists every sublot with null criteria and detaches those whose
                            // container key equals the resource key, clearing both key and type
                            // before saving.
                            for (DSublot sublot : getObjectRetrieval2Proxy().getSublots(null, null)) {
                                if (sublot.getContainerKey() == ((Long) a[0]).longValue()) {
                                    sublot.setContainerKey(0);
                                    sublot.setContainerType(null);
                                    getSublotHandlingProxy().saveSublot(sublot, null, null, (short) 2, null);
                                }
                            }
                        }
                        // Every call, intercepted or not, is then passed to the wrapped proxy with
                        // its original arguments.
                        try {
                            return m.invoke(handling, a);
                        } catch (InvocationTargetException e) {
                            // Rethrows the cause, so callers see the server's own exception, such
                            // as MESException, instead of the reflection wrapper.
                            throw e.getCause();
                        }
                    }
                });
            }
        };
        // The factory is logged on before it is handed to the connection.
        factory.login("admin", "admin");
        return (ServerImpl) ServerFactoryImpl.connectServer(url, null, factory, true);
    }

    /** A sublot held in the resource, as the client has it. */
    private static Sublot sublotIn(ServerImpl server, Keyed resource, String containerType, String name) throws Exception {
        DSublot data = new DSublot();
        data.setName(name);
        data.setContainerKey(resource.getKey());
        data.setContainerType(containerType);
        // The sublot is saved straight through the sublot proxy, which returns its key; the client
        // object is then fetched through the sublot manager so that it goes through the client
        // cache.
        long key = server.getProxyFactory().getSublotHandlingProxy().saveSublot(data, null, null, (short) 2, null).getKey();
        Sublot sublot = (Sublot) server.getSublotManager().getObject(key);
        // Confirms the container type was stored before any removal, so the later null shows a
        // change.
        assertEquals(containerType, sublot.getContainerType());
        return sublot;
    }

    /**
     * Removes all sublots from a saved resource that holds two, with sublots cached as
     * enableRuntimeObjectCaching caches them, and checks that the cached sublots are out of it.
     */
    private static void removeAllSublotsFrom(ServerImpl server, ISublotContainer resource, String containerType) throws Exception {
        // The cache is switched on so that the sublots fetched below stay cached instances and the
        // removal must update those same instances.
        ClientCache cache = server.getSiteCache().getSublotCache();
        cache.setCacheEnabled(true);
        try {
            Sublot first = sublotIn(server, (Keyed) resource, containerType, "S-3");
            Sublot second = sublotIn(server, (Keyed) resource, containerType, "S-4");
            ok(resource.removeAllSublots(null, "empty", null));
            // These are the instances fetched before the removal, so a null container type shows
            // they were refreshed in place.
            assertNull(first.getContainerType());
            assertNull(second.getContainerType());
        } finally {
            // The cache is switched off again even if an assertion fails.
            cache.setCacheEnabled(false);
        }
    }

    @Test
    public void removingAllSublotsFromEquipmentRefreshesTheRemovedOnes() throws Exception {
        ServerImpl emptying = serverThatEmptiesResources();
        Equipment equipment = emptying.getEquipmentManager().createEquipment("EQ-2");
        ok(equipment.save());
        removeAllSublotsFrom(emptying, equipment, "Equipment");
    }

    @Test
    public void removingAllSublotsFromAWorkCenterRefreshesTheRemovedOnes() throws Exception {
        ServerImpl emptying = serverThatEmptiesResources();
        WorkCenter workCenter = emptying.getWorkCenterManager().createWorkCenter("WC-2");
        ok(workCenter.save());
        removeAllSublotsFrom(emptying, workCenter, "WorkCenter");
    }

    @Test
    public void removingAllSublotsFromAProductionLineRefreshesTheRemovedOnes() throws Exception {
        ServerImpl emptying = serverThatEmptiesResources();
        ProductionLine line = emptying.getProductionLineManager().createProductionLine("LINE-2");
        ok(line.save());
        removeAllSublotsFrom(emptying, line, "ProductionLine");
    }

    @Test
    public void removingAllSublotsFromAConnectionRefreshesTheRemovedOnes() throws Exception {
        ServerImpl emptying = serverThatEmptiesResources();
        DConnection data = new DConnection();
        data.setName("CN-1");
        // The connection is saved straight through the storage proxy and read back by key through
        // the connection manager, which gives the client object used here.
        long key = emptying.getProxyFactory().getObjectStorage2Proxy().saveConnection(data, null, null, null).getKey();
        Connection connection = (Connection) emptying.getConnectionManager().getObject(key);
        // a connection asks for its sublots by container type 12, Equipment
        removeAllSublotsFrom(emptying, connection, "Equipment");
    }

    @Test
    public void keepsBatchesAndInventoryBatches() throws Exception {
        Batch batch = server.getBatchManager().createBatch("BA-1", part, null);
        ok(batch.save());
        assertEquals(batch.getKey(), server.getBatchManager().getObject("BA-1").getKey());
        // The value 5 is used both for the creation sublot here and for the inventory receipt
        // below.
        MeasuredValue five = ManagerSupport.createMeasuredValue(new BigDecimal(5), null, 0, server);
        Vector sublots = new Vector();
        sublots.add(server.getBatchManager().createCreationSublotInfo("S-1", five));
        // The sublot info list holds one entry, S-1 with quantity 5; the response result is a List
        // whose first element is the new Sublot.
        Response created = batch.createSublots(null, sublots, "new sublots", null);
        ok(created);
        assertEquals("S-1", ((Sublot) ((List) created.getResult()).get(0)).getName());

        WorkCenter workCenter = server.getWorkCenterManager().createWorkCenter("WC-1");
        ok(workCenter.save());
        // A positive key right after creation shows that the inventory batch at the work center
        // was created on the server, not only on the client.
        InventoryBatch inventory = server.getInventoryBatchManager().createInventoryBatch(null, workCenter, "IB-1", part, (short) 1, false, "stock", null);
        assertTrue(inventory.getKey() > 0);
        ok(inventory.receive(null, part, "supplier", five, "S-2", false, "received", null));
    }

    @Test
    public void keepsAnOrderWithItsItems() throws Exception {
        Order order = server.getOrderManager().createOrder("O-1");
        // The item is added before the order's first save and must be stored along with it.
        ok(order.addOrderItem("I-1", "P-100", 5));
        ok(order.save());
        Order found = (Order) server.getOrderManager().getObject("O-1");
        assertEquals(order.getKey(), found.getKey());
        assertEquals(1, found.getOrderItems().size());
    }

    @Test
    public void addsAnItemToASavedOrder() throws Exception {
        Order order = server.getOrderManager().createOrder("O-2");
        ok(order.save());
        // Here the item is added after the save; unloading and reloading the order shows it
        // reached the server by itself.
        ok(order.addOrderItem("I-2", "P-100", 3));
        server.getOrderManager().unloadObject(order);
        Order found = (Order) server.getOrderManager().getObject("O-2");
        assertEquals("I-2", ((OrderItem) found.getOrderItems().get(0)).getOrderItem());
    }

    @Test
    public void keepsTheTypeOfACoProductOutput() throws Exception {
        // The step is built from empty data, and the co-product output type passed in must come
        // back as the output's processing type.
        OrderStep step = ManagerSupport.createOrderStep(new DOrderStep(), server);
        OrderStepOutput output = step.addOrderStepOutput(part, IOrderStepOutputTypes.OUTPUT_TYPE_CO_PRODUCT);
        assertEquals(IOrderStepOutputTypes.OUTPUT_TYPE_CO_PRODUCT, output.getProcessingType());
    }

    @Test
    public void pausesAndRestartsResources() throws Exception {
        Equipment equipment = server.getEquipmentManager().createEquipment("EQ-1");
        ok(equipment.save());
        WorkCenter workCenter = server.getWorkCenterManager().createWorkCenter("WC-1");
        ok(workCenter.save());
        ProductionLine line = server.getProductionLineManager().createProductionLine("LINE-1");
        ok(line.save());
        // Each resource type must accept a pause with a reason and a restart, in that order.
        ok(equipment.pause("maintenance"));
        ok(equipment.restart());
        ok(workCenter.pause("maintenance"));
        ok(workCenter.restart());
        ok(line.pause("maintenance"));
        ok(line.restart());
    }

    @Test
    public void keepsStateProxies() throws Exception {
        StateProxy proxy = server.getStateProxyManager().createStateProxy("SP-1", null, null);
        ok(proxy.save());
        assertEquals(proxy.getKey(), server.getStateProxyManager().getObject("SP-1").getKey());
        DFSMConfiguration data = new DFSMConfiguration();
        // Key -1 is set before the configuration is built; after one configuration item is added,
        // the save must keep exactly that item.
        data.setKey(-1);
        data.setName("Lot states");
        FSMConfiguration configuration = ManagerSupport.createFSMConfiguration(data, server);
        configuration.addConfigurationItem();
        ok(configuration.save());
        // The configuration is read back by name, and its item count must be 1.
        FSMConfiguration found = (FSMConfiguration) server.getFSMConfigurationManager().getObject("Lot states");
        assertNotNull(found);
        assertEquals(1, found.getConfigurationItems().size());
    }

    @Test
    public void aLongStateModelPropertyKeepsItsValue() throws Exception {
        SemanticProperty property = server.getSemanticPropertyManager().createSemanticProperty("Batch size");
        // 5000000000 is above Integer.MAX_VALUE (2147483647), so a value kept as an int would not
        // read back equal to this Long.
        property.setValue(Long.valueOf(5000000000L));
        assertEquals(Long.valueOf(5000000000L), property.getValue());
    }

    @Test
    public void anIntegerSetOverTheSameTextReadsBackAsAnInteger() throws Exception {
        SemanticProperty property = server.getSemanticPropertyManager().createSemanticProperty("Batch count");
        // The text 5 is set first and then the Integer 5; the value read back must be the Integer,
        // not the earlier String.
        property.setValue("5");
        property.setValue(Integer.valueOf(5));
        assertEquals(Integer.valueOf(5), property.getValue());
    }

    @Test
    public void aRejectedRemoveTellsNoListenerOfADeletion() throws Exception {
        // Only deletions are recorded; saves and refreshes are ignored.
        final List<KeyedStatusEvent> deleted = new ArrayList<KeyedStatusEvent>();
        KeyedStatusListener listener = new KeyedStatusListener() {
            public void objectSaved(KeyedStatusEvent e) { }
            public void objectRefreshed(KeyedStatusEvent e) { }
            public void objectDeleted(KeyedStatusEvent e) { deleted.add(e); }
        };
        // the server refuses the delete, as for a step or proxy that is in use
        OrderStep step = new OrderStep(new DOrderStep(), server) {
            // The overrides throw MESException in place of the server's refusal, so each object's
            // own delete path fails.
            protected synchronized void remove_(Time time, String comment, AccessPrivilege privilege) throws MESException {
                throw new MESException(new Response(new Error(this, new IllegalStateException("in use"))));
            }
        };
        StateProxy proxy = new StateProxy(new DStateProxy(), server) {
            protected synchronized void delete_(Time time, String comment, AccessPrivilege privilege) throws MESException {
                throw new MESException(new Response(new Error(this, new IllegalStateException("in use"))));
            }
        };
        step.addKeyedStatusListener(listener);
        proxy.addKeyedStatusListener(listener);
        // Both removals must report the failure as an error response and not throw.
        assertTrue(step.remove().isError());
        assertTrue(proxy.remove(null, null, null).isError());
        // Because both deletes failed, the listener must have received no deletion event from
        // either object.
        assertEquals(0, deleted.size());
    }
}
