package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <class>DFormTask</class> is designed to hold information about a task that
 * utilizes a Form.
 * 
 */
@XmlRootElement
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DFormTask")
public class DFormTask extends DTask
{
   public DFormTask()
   {
      super();
   }
}
