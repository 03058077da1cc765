/*
 * Describes ReportDataDefinition to JavaBeans tools through the CategoricalBeanInfo helpers: a
 * bean descriptor naming its customizer and marking it preferred and not a container, plus three
 * property descriptors. The combined name is hidden, while the separate name and revision show as
 * "name" and "revision" and are tied to insertMode under the isEditable key.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ReportDataDefinitionBeanInfo extends CategoricalBeanInfo
{

    /**
     * getBeanDescriptor builds its descriptor on the class returned here.
     */
    @Override
	protected Class getType()
	{
		return ReportDataDefinition.class;
	}
    
    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor(getType(),
             new Object[]
             {
                 "customizerClass", ReportDataDefinitionCustomizer.class,
                 "preferred", Boolean.TRUE,
                 "isContainer", Boolean.FALSE,
                 "shortDescription", "ReportDataDefinition."
             }
        );
    }
    
    
    /**
     * The "name" property joins name and revision, so it is hidden in favour of the two separate
     * parts, which are described as editable through insertMode.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return new PropertyDescriptor[]
        {
           createPropertyDescriptor("name",     		
                    new Object[]
                    {
                    	"hidden", Boolean.TRUE,
                        "shortDescription", "The complete name (with revision) of the report data source. Maximum 64 characters."                        
                    }
                 ),
            createPropertyDescriptor("reportDataDefinitionName",     		
                    new Object[]
                     {
                         "isEditable", "insertMode",
                         "shortDescription", "The real name (without revision) of the ReportDataDefinition. Maximum 64 characters.",
                         "displayName", "name"
                    }
            ),
            createPropertyDescriptor("reportDataDefinitionRevision",     		
                    new Object[]
                     {
                         "isEditable", "insertMode",
                         "shortDescription", "The revision of the ReportDataDefinition. Maximum 64 characters.",
                         "displayName", "revision"
                    }
             )
        };
    }
}
