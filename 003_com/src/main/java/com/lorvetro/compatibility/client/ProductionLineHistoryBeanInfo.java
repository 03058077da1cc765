/*
 * Supplies JavaBeans metadata for ProductionLineHistory: getType names the described class, and
 * the descriptor methods mark it preferred and not a container and expose two debug-extra
 * properties.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ProductionLineHistoryBeanInfo extends ResourceObjectHistoryBeanInfo {
	@Override
	protected Class getType() {
		return ProductionLineHistory.class;
	}
	
	@Override
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(),
			new Object[]{"preferred", Boolean.TRUE,
			"isContainer" , Boolean.FALSE,
			"shortDescription", "ProductionLineHistory."
	});
	}
	
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each name matches a getter on ProductionLineHistory, getProductionLine and
		// getProductionLineName, and the override returns only these two descriptors.
		return new PropertyDescriptor[] {
		
			// ProductionLine
			createPropertyDescriptor("productionLine", new Object[]{
			"debugExtra", Boolean.TRUE,
			"shortDescription", "The ProductionLine property."}),
		
			// ProductionLineName
			createPropertyDescriptor("productionLineName", new Object[]{
			"debugExtra", Boolean.TRUE,
			"shortDescription", "The ProductionLineName property."})
		
		};	
	}
}
