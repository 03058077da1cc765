/*
 * Integer constants shared by the live data classes: server handle kinds, access rights, server
 * states, quality masks and values, limit bits, browse types, property IDs and VARIANT type tags.
 * The quality values are laid out so that one quality byte splits into class, status and limit
 * fields with the three masks.
 */
package com.lorvetro.livedata;

public interface FTLDConstants {
	//--- Server Handle Types ---//
	   
	   final static int OPCCache = 1;
	   final static int OPCDevice = 2;
	   
	   
	   //--- Access Rights ---//
	   
	   final static int OPCReadable = 1;
	   final static int OPCWritable = 2;
	   
	   
	   //--- Server States ---//
	   
	   final static int OPCRunning = 1;
	   final static int OPCFailed = 2;
	   final static int OPCNoconfig = 3;
	   final static int OPCSuspended = 4;
	   final static int OPCTest = 5;
	   final static int OPCDisconnected = 6;


	   //--- Quality ---//

	   final static int OPCQualityMask         = 0xC0;
	   final static int OPCStatusMask          = 0xFC;
	   final static int OPCLimitMask           = 0x03;


	   //--- Quality Constants ---//

	   // Quality field bit definitions
	   final static int OPCQualityBad              = 0x00;
	   /**
	    * Class values compared against quality & OPCQualityMask, as FTLDGroupDataEvent does for
	    * good quality.
	    */
	   final static int OPCQualityUncertain        = 0x40;
	   final static int OPCQualityGood             = 0xC0;

	   /**
	    * These status codes have both class bits clear, so each one counts as bad; for example
	    * 0x18 & 0xC0 is 0x00.
	    */
	   final static int OPCQualityConfigError      = 0x04;
	   final static int OPCQualityNotConnected     = 0x08;
	   final static int OPCQualityDeviceFailure    = 0x0C;
	   final static int OPCQualitySensorFailure    = 0x10;
	   final static int OPCQualityLastKnown        = 0x14;
	   final static int OPCQualityCommFailure      = 0x18;
	   final static int OPCQualityOutOfService     = 0x1C;
	   final static int OPCQualityWaitingForInitialData        = 0x20;

	   /**
	    * These have 0x40 set, so they are uncertain; for example 0x54 & 0xC0 is 0x40.
	    */
	   final static int OPCQualityLastUsable       = 0x44;
	   final static int OPCQualitySensorCal        = 0x50;
	   final static int OPCQualityEGUExceeded      = 0x54;
	   final static int OPCQualitySubNormal        = 0x58;

	   /**
	    * 0xD8 & 0xC0 is 0xC0, so this override still counts as good quality.
	    */
	   final static int OPCQualityLocalOverride    = 0xD8;


	   //--- Limit Bits ---//
	   
	   final static int OPCLimitOk = 0x00;
	   /**
	    * Limit bits sit in the two lowest bits, so 0xC1 means good quality at the low limit: 0xC1
	    * & 0xC0 is 0xC0 and 0xC1 & 0x03 is 1.
	    */
	   final static int OPCLimitLow = 0x01;
	   final static int OPCLimitHigh = 0x02;
	   final static int OPCLimitConst = 0x03;
	   

	   //--- Browsing Types ---//
	   
	   final static int OPCBranch = 1;
	   /**
	    * FTLDBrowser lists child branches with OPCBranch and items with OPCLeaf.
	    */
	   final static int OPCLeaf = 2;
	   final static int OPCFlat = 3;
	   
	   
	   //--- OPC Property IDs ---//

	   final static int OPC_PROPERTY_DATATYPE = 1;
	   final static int OPC_PROPERTY_VALUE = 2;
	   final static int OPC_PROPERTY_QUALITY = 3;
	   final static int OPC_PROPERTY_TIMESTAMP = 4;
	   final static int OPC_PROPERTY_ACCESS_RIGHTS = 5;
	   final static int OPC_PROPERTY_SCAN_RATE = 6;
	   
	   
	   //--- VARIANT types and flags ---//
	      final static int VT_EMPTY   = 0;    
	      final static int VT_NULL    = 1;    
	      final static int VT_I2      = 2;    
	      final static int VT_I4      = 3;    
	      final static int VT_R4      = 4;    
	      final static int VT_R8      = 5;    
	      final static int VT_DATE    = 7;    
	      final static int VT_BSTR    = 8;    
	      final static int VT_ERROR   =10;    
	      final static int VT_BOOL    =11;    
	         
	      final static int VT_I1      =16; 
	         
	      /**
	       * Following the COM VARIANT convention, VT_ARRAY is a flag on top of a base type and
	       * VT_TYPEMASK removes it; (0x2000 | VT_R8) & 0xFFF gives 5.
	       */
	      final static int VT_ARRAY   = 0x2000;
	      final static int VT_TYPEMASK= 0xFFF;
	      
}
