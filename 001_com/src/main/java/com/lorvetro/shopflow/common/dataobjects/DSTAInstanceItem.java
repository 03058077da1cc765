package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is an object that can be used as a DTO.
 */

@XmlRootElement
@XmlType(name = "DSTAInstanceItem",namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSTAInstanceItem extends DDataObject implements IRuntimeInstanceItem{

 // Name of the property definition
 private String name;

 /**
  * Defaults to 0 until set.
  */
 private short objectType;

 //Used to reference the type of property, used to cast the " value " member 
 private short dataType;

 //Holds the property value 
 private String value;
 
 //Holds a list of property values, used when listSupport is TRUE.
 private String[] valueList;
 
 /**
  * Defaults to false; read with valueList, which is null until set.
  */
 private boolean listSupport;

 /**
  * Binary data kept apart from the text value.
  */
 private byte[] blobData;


 /**
  * Returns the stored array itself, so changes made by the caller show up in this object.
  */
 public byte[] getBlobData() {
  return blobData;
 }

 @Override
 public short getDataType() {
  return dataType;
 }

 public String getName() {
  return name;
 }

 public short getObjectType() {
  return objectType;
 }

 @Override
 public String getValue() {
  return value;
 }

 public void setBlobData(byte[] blobData) {
  this.blobData = blobData;
 }

 public void setDataType(short dataType) {
  this.dataType = dataType;
 }

 public void setName(String name) {
  this.name = name;
 }

 public void setObjectType(short objectType) {
  this.objectType = objectType;
 }

 @Override
 public void setValue(String value) {
  this.value = value;
 }

 @Override
 public String[] getValueList() {
  return valueList;
 }

 public void setValueList(String[] valueList) {
  this.valueList = valueList;
 }

 public boolean isListSupport() {
   return listSupport;
 }

 public void setListSupport(boolean listSupport) {
   this.listSupport = listSupport;
 }

}
