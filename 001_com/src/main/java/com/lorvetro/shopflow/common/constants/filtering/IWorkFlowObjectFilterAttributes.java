/*
 * Keys 2 through 5 for work flow object rows, pairing an object key and type with a workflow key
 * and a site number.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkFlowObjectFilterAttributes */
public interface IWorkFlowObjectFilterAttributes extends IBaseFilterAttributes {

  short OBJECT_KEY = 2;
  short OBJECT_TYPE = 3;
  short WORKFLOW_KEY = 4;
  short SITE_NUMBER = 5;
}
