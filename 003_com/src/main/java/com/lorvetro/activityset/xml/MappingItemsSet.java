package com.lorvetro.activityset.xml;

/**
 * Root object for marshalling several MappingItems together; the array may be null and is stored
 * by reference.
 */
public class MappingItemsSet {
    private MappingItems[] itemsArray;

   
    public MappingItemsSet() {
    }

   
    
    public MappingItemsSet( MappingItems[] objects) {
        setItemsArray(objects);
    }


	/**
	 * @return Returns the itemsArray.
	 */
	public MappingItems[] getItemsArray() {
		return itemsArray;
	}
	/**
	 * @param itemsArray The itemsArray to set.
	 */
	public void setItemsArray(MappingItems[] itemsArray) {
		this.itemsArray = itemsArray;
	}

   
   
}
