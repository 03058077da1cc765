/*
 * Builds search conditions for production line to carrier associations: each for... method adds
 * one condition through Filter.addSearchBy and returns this, so calls chain. The object type code
 * 223 passed to the superclass selects what is searched, and isSubFilterOnly returns true for
 * every instance.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IProductionLineCarrierFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ProductionLineCarrierFilter extends Filter implements IProductionLineCarrierFilterAttributes , Serializable{
    /**
     * @param aServer
     */
    public ProductionLineCarrierFilter(
        Server aServer) {
      // object type code of a production line carrier
      super((short) 223, aServer);
    }
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
      aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
      // getInnerData's return value is not used; defaultWriteObject then writes the non-transient
      // fields.
      getInnerData();
      aOutputStream.defaultWriteObject();
    }
    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.client.Filter#isSubFilterOnly()
     */
    protected boolean isSubFilterOnly() {
        return true;
    }

    // attribute and operator codes: 2 = production line key, 3 = carrier key,
    // 4 = site number; 1 = equal to, 2 = in association
    public ProductionLineCarrierFilter forProductionLineKeyEqualTo(
            long productionLineKey) {
        // Three-argument form: attribute code, operator code, value. Here this means production
        // line key equal to productionLineKey.
        addSearchBy(
            (short) 2,
            (short) 1,
            productionLineKey);
        return this;
    }
    public ProductionLineCarrierFilter forCarrierKeyEqualTo(long carrierKey) {
        addSearchBy(
            (short) 3,
            (short) 1,
            carrierKey);
        return this;
    }
    public ProductionLineCarrierFilter forSiteNumberEqualTo(int siteNumber) {
        // Matches on the site number attribute (code 4) using the equality operator.
        addSearchBy(
            (short) 4,
            (short) 1,
            siteNumber);
        return this;
    }
    public ProductionLineCarrierFilter forChildCarriersIn(
            CarrierFilter carrierFilter) {
        // Nested form: carrier key attribute (3) with operator 2, a further code 2, and a
        // CarrierFilter whose matches limit the carriers.
        addSearchBy(
            (short) 3,
            (short) 2,
            (short) 2,
            carrierFilter);
        return this;
    }
    public ProductionLineCarrierFilter forParentProductionLinesIn(
            ProductionLineFilter productionLineFilter) {
        // Same nested form as forChildCarriersIn, on the production line key attribute (2) with a
        // ProductionLineFilter.
        addSearchBy(
            (short) 2,
            (short) 2,
            (short) 2,
            productionLineFilter);
        return this;
    }
}
