package com.lorvetro.shopflow.common.constants;

/**
 * The constants represents the type of library.
 * 
 */
public interface ILibraryTypes
{
   /*
    * LIBRARY_TYPE_ORIGINAL - The original library type.
    */
   public static final short LIBRARY_TYPE_ORIGINAL = (short)0;

   /*
    * LIBRARY_TYPE_COMPATIBILITY - Library type used for compatibility. 
    */
   public static final short LIBRARY_TYPE_COMPATIBILITY = (short)1;

   /*
    * LIBRARY_TYPE_ENHANCED - Enhanced library type. 
    */
   public static final short LIBRARY_TYPE_ENHANCED = (short)2;
   
   /**
    * Pairs with the short codes 0 to 2 by suffix; the values are the same as the form type
    * strings, so they do not tell library from form.
    */
   public static final String LIBRARY_TYPE_STR_ORIGINAL  = "Original";
   public static final String LIBRARY_TYPE_STR_COMPATABILITY  = "Compatibility";
   public static final String LIBRARY_TYPE_STR_ENHANCED  = "Enhanced";
}
