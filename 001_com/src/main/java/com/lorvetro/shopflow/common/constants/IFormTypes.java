package com.lorvetro.shopflow.common.constants;

/**
 * The constants represents the types of forms.
 * 
 */
public interface IFormTypes
{
   /*
    * FORM_TYPE_ORIGINAL - The original form type.
    */
   public static final short FORM_TYPE_ORIGINAL = (short)0;

   /*
    * FORM_TYPE_COMPATIBILITY - Form type used for compatibility. 
    */
   public static final short FORM_TYPE_COMPATIBILITY = (short)1;

   /*
    * FORM_TYPE_ENHANCED - Enhanced form type. 
    */
   public static final short FORM_TYPE_ENHANCED = (short)2;

   /*
    * FORM_TYPE_EVENT - Event form type. 
    */
   public static final short FORM_TYPE_EVENT = (short)3;
   
   /**
    * Each string pairs with the short code of the same suffix, 0 to 3; the compatibility name
    * keeps its spelling, so renaming it breaks references.
    */
   public static final String FORM_TYPE_STR_ORIGINAL  = "Original";
   public static final String FORM_TYPE_STR_COMPATABILITY  = "Compatibility";
   public static final String FORM_TYPE_STR_ENHANCED  = "Enhanced";
   public static final String FORM_TYPE_STR_EVENT  = "Event";
   
}
