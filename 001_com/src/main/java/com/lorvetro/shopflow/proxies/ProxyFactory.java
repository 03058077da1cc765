/*
 * Gives a client typed handles to the server's remote services. Every getter hands its interface
 * class to the inherited getProxy. On the first call, getProxy looks the service up by the
 * interface's fully qualified name, trying the IIOP URL and then the HTTP URL. It keeps the proxy
 * per class until reset, login or logout drops the cache, or a password change of the logged-on
 * user does. createProxyFactory checks the URLs; the constructor only records them and takes over
 * a logon kept for the same pair of URLs. The security and system getters fill in the abstract
 * ones that login, logout and changePassword call.
 */
package com.lorvetro.shopflow.proxies;

import com.lorvetro.shopflow.common.services.AccessControl;
import com.lorvetro.shopflow.common.services.ActivitySetHandling;
import com.lorvetro.shopflow.common.services.BatchHandling;
import com.lorvetro.shopflow.common.services.BoxHandling;
import com.lorvetro.shopflow.common.services.CarrierHandling;
import com.lorvetro.shopflow.common.services.ClientUtility;
import com.lorvetro.shopflow.common.services.Compatibility;
import com.lorvetro.shopflow.common.services.EquipmentHandling;
import com.lorvetro.shopflow.common.services.FlexibleStateModel;
import com.lorvetro.shopflow.common.services.FlowLotHandling;
import com.lorvetro.shopflow.common.services.LabelHandling;
import com.lorvetro.shopflow.common.services.LotHandling;
import com.lorvetro.shopflow.common.services.ObjectRetrieval;
import com.lorvetro.shopflow.common.services.ObjectRetrieval2;
import com.lorvetro.shopflow.common.services.ObjectRevisionRetrieval;
import com.lorvetro.shopflow.common.services.ObjectStorage;
import com.lorvetro.shopflow.common.services.ObjectStorage2;
import com.lorvetro.shopflow.common.services.PalletHandling;
import com.lorvetro.shopflow.common.services.ProcessExecution;
import com.lorvetro.shopflow.common.services.ProcessOrderHandling;
import com.lorvetro.shopflow.common.services.ProductionLineHandling;
import com.lorvetro.shopflow.common.services.Security;
import com.lorvetro.shopflow.common.services.SecurityHandling;
import com.lorvetro.shopflow.common.services.SublotHandling;
import com.lorvetro.shopflow.common.services.UnitHandling;
import com.lorvetro.shopflow.common.services.WorkCenterHandling;
import com.lorvetro.shopflow.common.services.WorkFlowHandling;
import com.lorvetro.shopflow.common.services.WorkOrderHandling;
import com.lorvetro.shopflow.common.exceptions.MESProxyException;

/**
 * Hands out the services of one application server: each getXxxProxy() gives the remote interface
 * Xxx of com.lorvetro.shopflow.common.services, looked up by JNDI on the server URL (see
 * ProxyFactoryAbstract). The interface com.lorvetro.shopflow.common.services.System is written in
 * full, as its name hides java.lang.System.
 */
public class ProxyFactory extends ProxyFactoryAbstract {

    /**
     * A factory for the server at the IIOP URL, or at the HTTP URL when the IIOP one does not
     * answer. Nothing is looked up until a service is asked for.
     */
    public static ProxyFactory createProxyFactory(String iiopURL, String httpURL) throws MESProxyException {
        // At least one URL must be non-empty. A null IIOP URL with a non-empty HTTP URL passes,
        // and the first lookup then skips the IIOP choice and connects over HTTP only. Both empty
        // is refused here, before any factory exists.
        if ((iiopURL == null || iiopURL.length() == 0) && (httpURL == null || httpURL.length() == 0)) {
            throw new MESProxyException("No application server URL is given");
        }
        // The constructor takes over a logon kept under the key iiopURL + " " + httpURL. So a
        // factory made after another one logged on to the same URLs starts with isLoggedIn true
        // and that user's credentials.
        return new ProxyFactory(iiopURL, httpURL);
    }

    /**
     * Building the factory directly skips the URL check. With both URLs empty the first getter
     * fails: lookup throws its "No application server URL is given" NamingException, and getProxy
     * rethrows it as IllegalStateException.
     */
    protected ProxyFactory(String iiopURL, String httpURL) {
        super(iiopURL, httpURL);
    }

    public AccessControl getAccessControlProxy() {
        // Only the first call per factory goes to the server; later calls return the same cached
        // proxy. A naming failure arrives as an unchecked IllegalStateException, not as
        // MESProxyException, so this getter declares nothing.
        return getProxy(AccessControl.class);
    }

    public ActivitySetHandling getActivitySetHandlingProxy() {
        return getProxy(ActivitySetHandling.class);
    }

    public BatchHandling getBatchHandlingProxy() {
        return getProxy(BatchHandling.class);
    }

    public BoxHandling getBoxHandlingProxy() {
        return getProxy(BoxHandling.class);
    }

    public CarrierHandling getCarrierHandlingProxy() {
        return getProxy(CarrierHandling.class);
    }

    public ClientUtility getClientUtilityProxy() {
        return getProxy(ClientUtility.class);
    }

    public Compatibility getCompatibilityProxy() {
        return getProxy(Compatibility.class);
    }

    public EquipmentHandling getEquipmentHandlingProxy() {
        return getProxy(EquipmentHandling.class);
    }

    public FlexibleStateModel getFlexibleStateModelProxy() {
        return getProxy(FlexibleStateModel.class);
    }

    public FlowLotHandling getFlowLotHandlingProxy() {
        return getProxy(FlowLotHandling.class);
    }

    public LabelHandling getLabelHandlingProxy() {
        return getProxy(LabelHandling.class);
    }

    public LotHandling getLotHandlingProxy() {
        return getProxy(LotHandling.class);
    }

    public ObjectRetrieval getObjectRetrievalProxy() {
        return getProxy(ObjectRetrieval.class);
    }

    /**
     * ObjectRetrieval2 is a separate interface, with its own JNDI name and its own cache entry,
     * and is looked up independently of ObjectRetrieval.
     */
    public ObjectRetrieval2 getObjectRetrieval2Proxy() {
        return getProxy(ObjectRetrieval2.class);
    }

    public ObjectRevisionRetrieval getObjectRevisionRetrievalProxy() {
        return getProxy(ObjectRevisionRetrieval.class);
    }

    public ObjectStorage getObjectStorageProxy() {
        return getProxy(ObjectStorage.class);
    }

    public ObjectStorage2 getObjectStorage2Proxy() {
        return getProxy(ObjectStorage2.class);
    }

    public PalletHandling getPalletHandlingProxy() {
        return getProxy(PalletHandling.class);
    }

    public ProcessExecution getProcessExecutionProxy() {
        return getProxy(ProcessExecution.class);
    }

    public ProcessOrderHandling getProcessOrderHandlingProxy() {
        return getProxy(ProcessOrderHandling.class);
    }

    public ProductionLineHandling getProductionLineHandlingProxy() {
        return getProxy(ProductionLineHandling.class);
    }

    /**
     * login and logout call this getter. login resets the connection first, so the Security proxy
     * it gets here is looked up anew with the new user's credentials.
     */
    @Override
    public Security getSecurityProxy() {
        return getProxy(Security.class);
    }

    @Override
    public SecurityHandling getSecurityHandlingProxy() {
        return getProxy(SecurityHandling.class);
    }

    public SublotHandling getSublotHandlingProxy() {
        return getProxy(SublotHandling.class);
    }

    @Override
    public com.lorvetro.shopflow.common.services.System getSystemProxy() {
        // The JNDI name looked up is com.lorvetro.shopflow.common.services.System, not
        // java.lang.System. changePassword sends the encrypted old and new passwords through this
        // proxy.
        return getProxy(com.lorvetro.shopflow.common.services.System.class);
    }

    public UnitHandling getUnitHandlingProxy() {
        return getProxy(UnitHandling.class);
    }

    public WorkCenterHandling getWorkCenterHandlingProxy() {
        return getProxy(WorkCenterHandling.class);
    }

    public WorkFlowHandling getWorkFlowHandlingProxy() {
        return getProxy(WorkFlowHandling.class);
    }

    public WorkOrderHandling getWorkOrderHandlingProxy() {
        return getProxy(WorkOrderHandling.class);
    }
}
