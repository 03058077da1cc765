package com.lorvetro.compatibility.client;

/**
 * Represents the <code>StorageUnitClass</code> customizer, which provides the UDAs tab to the customizer.
 */
public class StorageUnitClassCustomizer extends AbstractCustomizer {
  /**
   * Created with the customizer, so the tab exists before any object is set.
   */
  UDAControl udas = new UDAControl();

  public StorageUnitClassCustomizer() {
    tabPane.add("UDAs", udas);
  }

  public void setObject(Object bean) {
    super.setObject(bean);
    // The UDA control only receives StorageUnitClass beans. Other objects go only to the base
    // customizer.
    if (bean instanceof StorageUnitClass) {
      udas.setObject(bean);
    }
  }
}
