/*
 * Describes UserGroupUser to JavaBeans tooling. The bean descriptor marks it as preferred and not
 * a container. The property list exposes groupName, role and userName, and flags name and the
 * three key properties as hidden. Descriptors are built with helpers inherited from
 * DependentBeanInfo, and getType supplies the bean class.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UserGroupUserBeanInfo extends DependentBeanInfo
{
   protected Class getType()
   {
      return UserGroupUser.class;
   }

   public BeanDescriptor getBeanDescriptor()
   {
      return createBeanDescriptor( getType(), new Object[] { "preferred", Boolean.TRUE,
                                                             "isContainer", Boolean.FALSE,
                                                             "shortDescription","UserGroupUser." } );
   }

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      // Hidden entries are still described, only flagged hidden. Removing an entry from this array
      // drops that property from the descriptor set entirely.
      return new PropertyDescriptor[] {
         createPropertyDescriptor( "groupName", new Object[] { "shortDescription", "The groupName property." } ),
         createPropertyDescriptor( "role", new Object[] { "shortDescription", "The role property." } ),
         createPropertyDescriptor( "userName", new Object[] { "shortDescription", "The userName property." } ),
         createPropertyDescriptor( "name", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The name property." } ),
         createPropertyDescriptor( "groupKey", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The groupKey property." } ),
         createPropertyDescriptor( "key", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The key property." } ),
         createPropertyDescriptor( "userKey", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "The userKey property." } ),
      };
   }
}
