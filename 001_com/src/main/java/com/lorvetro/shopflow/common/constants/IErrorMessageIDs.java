/*
 * Gives symbolic names to fixed message codes. Each field is a String of digits: most are four
 * characters with leading zeros, and some are five characters long. There are no methods and no
 * state, so callers write a name instead of the literal and the code text lives only here. Each
 * field is a compile-time constant, so javac copies its value into every class that uses it, and a
 * changed value reaches a caller only after that caller is recompiled. The codes fall into
 * separate numeric runs, and neither the file order nor the string order matches the numeric
 * order.
 */
package com.lorvetro.shopflow.common.constants;

/**
 * Holds only constant fields. Java makes every field of an interface public, static and final, so
 * the modifiers written on each line change nothing, and no field can be reassigned at run time. A
 * class may implement the interface to use the names without a prefix, or write
 * IErrorMessageIDs.NAME; both forms give the same literal.
 */
public interface IErrorMessageIDs {
  
  // Message IDs
   public static final String NO_ERROR									= "0000" ;
   /**
    * The codes are Strings, so "0001" and "1" are different keys. Integer.parseInt("0001") gives
    * 1, and String.valueOf(1) gives "1", which equals none of the values here. Any code that
    * parses an ID and builds it back must keep the four-digit zero padding, for example with
    * String.format("%04d", n).
    */
   public static final String UNKNOWN_ERROR                             = "0001" ;
   /**
    * From here to SQL_WARNING, each name matches one standard Java exception class. The values run
    * 0003 to 0024 and then 0026 and 0027, so they are not contiguous. An array indexed by the
    * numeric value would have unused slots; a Map keyed by the string has none.
    */
   public static final String ARITHMETIC_EXCEPTION                      = "0003" ;
   /**
    * ArrayIndexOutOfBoundsException (0004) and StringIndexOutOfBoundsException (0024) both extend
    * IndexOutOfBoundsException (0014). A chain of instanceof tests that picks among these IDs must
    * test the two subclasses first, or an array index fault would come out as 0014.
    */
   public static final String ARRAY_INDEX_OUT_OF_BOUNDS_EXCEPTION       = "0004" ;
   public static final String ARRAY_STORE_EXCEPTION                     = "0005" ;
   public static final String CLASS_CAST_EXCEPTION                      = "0006" ;
   /**
    * ClassNotFoundException, CloneNotSupportedException, IllegalAccessException,
    * InstantiationException, InterruptedException, NoSuchFieldException and NoSuchMethodException
    * are checked exceptions outside RuntimeException. A handler that catches only RuntimeException
    * therefore cannot see 0007, 0008, 0009, 0015, 0016, 0018 or 0019.
    */
   public static final String CLASS_NOT_FOUND_EXCEPTION                 = "0007" ;
   public static final String CLONE_NOT_SUPPORTED_EXCEPTION             = "0008" ;
   public static final String ILLEGAL_ACCESS_EXCEPTION                  = "0009" ;
   /**
    * NumberFormatException (0021) and IllegalThreadStateException (0013) both extend
    * IllegalArgumentException. When an ID is chosen by type, both must be tested before 0010. For
    * example, Integer.parseInt("x") throws NumberFormatException and would otherwise be reported
    * as 0010.
    */
   public static final String ILLEGAL_ARGUMENT_EXCEPTION                = "0010" ;
   public static final String ILLEGAL_MONITOR_STATE_EXCEPTION           = "0011" ;
   /**
    * IllegalStateException and IllegalMonitorStateException are unrelated siblings under
    * RuntimeException, so neither is an instance of the other. Their IDs, 0012 and 0011, can be
    * tested in either order without one hiding the other.
    */
   public static final String ILLEGAL_STATE_EXCEPTION                   = "0012" ;
   public static final String ILLEGAL_THREAD_STATE_EXCEPTION            = "0013" ;
   public static final String INDEX_OUT_OF_BOUNDS_EXCEPTION             = "0014" ;
   public static final String INSTANTIATION_EXCEPTION                   = "0015" ;
   public static final String INTERRUPTED_EXCEPTION                     = "0016" ;
   public static final String NEGATIVE_ARRAY_SIZE_EXCEPTION              = "0017" ;
   public static final String NO_SUCH_FIELD_EXCEPTION                   = "0018" ;
   public static final String NO_SUCH_METHOD_EXCEPTION                  = "0019" ;
   /**
    * The value 0020 differs from OBJECT_IS_NULL (0125) and OBJECT_CANNOT_BE_NULL (0127) further
    * down. The three strings differ, so an equals test against one of them does not match the
    * other two.
    */
   public static final String NULL_POINTER_EXCEPTION                    = "0020" ;
   public static final String NUMBER_FORMAT_EXCEPTION                   = "0021" ;
   /**
    * Most exception types named above are subclasses of RuntimeException, which makes 0022 the
    * broadest code in this run. If a type test checks RuntimeException before the specific types,
    * every one of those subclasses is reported as 0022.
    */
   public static final String RUNTIME_EXCEPTION                         = "0022" ;   
   public static final String SECURITY_EXCEPTION                        = "0023" ;
   public static final String STRING_INDEX_OUT_OF_BOUNDS_EXCEPTION      = "0024" ;
   /**
    * SQLWarning extends SQLException. Code that chooses between 0026 and 0027 with instanceof must
    * test SQLWarning first; otherwise 0027 can never be selected.
    */
   public static final String SQL_EXCEPTION                             = "0026" ;
   public static final String SQL_WARNING                               = "0027" ;

   /**
    * A second run of IDs starts at 0050. UNKNOWN_EXCEPTION (0050) and UNKNOWN_ERROR (0001) are
    * different strings, so a caller that compares against one of them with equals will not treat
    * the other as the same case.
    */
   public static final String UNKNOWN_EXCEPTION                         = "0050" ;
   public static final String BAD_DATA_SPECIFIED                        = "0051" ;
   /**
    * This value, 0052, is separate from PARTIAL_QUANTITY_IS_NOT_ALLOWED_FOR_CONTAINED_OBJECT
    * (0241) and NONINTEGRAL_QUANTITY_NOT_ALLOWED_FOR_LOT_TYPE (0267). The names overlap, but the
    * codes are unrelated, so a check for one does not cover the others.
    */
   public static final String PARTIAL_QUANTITY_IS_NOT_ALLOWED_FOR_LOT_TYPE = "0052" ;
   public static final String OBJECT_IS_NOT_ON_THE_ROUTE                = "0053" ;
   public static final String INVALID_CHILD_LOT_QUANTITY_SPECIFIED      = "0054" ;
   public static final String ROUTE_STEP_IS_NOT_ON_THE_ROUTE            = "0057" ;
   public static final String OBJECT_REVISION_DOES_NOT_EXIST            = "0058" ;
   /**
    * CARRIER_CANNOT_BE_ADDED_TO_ITSELF (0060) and CANNOT_ADD_BOX_TO_ITSELF (0218) are two distinct
    * values. Code that handles both must compare against each value separately.
    */
   public static final String CARRIER_CANNOT_BE_ADDED_TO_ITSELF         = "0060" ;
   public static final String CONTENT_IS_NOT_IN_CARRIER                 = "0067" ;
   public static final String USER_HAS_CHECKOUT_ITEMS                   = "0068" ;
   public static final String OBJECT_IS_PAUSED                          = "0069" ;
   public static final String ONLY_PAUSED_TRX_CAN_BE_RESTART            = "0070" ;
   /**
    * DUPLICATE_OBJECT_NAME (0071) and DUPLICATE_OBJECT_NAME_VALUE (0360) are different strings
    * despite the shared prefix. Code comparing IDs must name whichever one it means.
    */
   public static final String DUPLICATE_OBJECT_NAME                     = "0071" ;
   /**
    * The value 0072 sits in the 0xxx run, apart from DB_DEADLOCK_FAILURE, DB_TIMEOUT_FAILURE and
    * DB_QUERY_TIMEOUT_FAILURE at 0501 to 0503, and from DB_UNIQUE_CONSTRAINT_VIOLATION at 8187. A
    * range test on the numeric value cannot gather the DB_ codes into one group.
    */
   public static final String DB_CONNECTION_FAILURE                     = "0072" ;
   /**
    * CHILD_LOT_QUANTITY_CAN is 0073. It is a separate value from
    * INVALID_CHILD_LOT_QUANTITY_SPECIFIED (0054), and the two are not interchangeable.
    */
   public static final String CHILD_LOT_QUANTITY_CAN                    = "0073" ;
   /**
    * The TRX_MERGELOT_ names are spread over 0094, 0110, 0115, 0238, 0239 and 0347 to 0350. They
    * share no range, so code that reacts to every merge-lot case has to list each value.
    */
   public static final String TRX_MERGELOT_FAILED_TO_MERGE_INTO_ITSELF  = "0094" ;
   public static final String TRX_LOTSCRAP_CANNOT_SCRAP_SUBASSEMBLY     = "0095" ;   
   /**
    * INVALID_DATA_SPECIFIED (0097) and BAD_DATA_SPECIFIED (0051) are distinct codes. An equals
    * check for one does not catch the other.
    */
   public static final String INVALID_DATA_SPECIFIED                    = "0097" ;
   public static final String TRX_INVALID_STATUS_AND_STATE              = "0099" ;
   public static final String INVALID_TRXTIME                           = "0100" ;

   /**
    * OBJECT_KEY_DOES_NOT_EXIST (0102), OBJECT_DOES_NOT_EXIST (0111) and OBJECT_DOES_NOT_EXIST2
    * (0424) are three different strings. The suffix 2 gives a new value rather than an alias of
    * 0111.
    */
   public static final String OBJECT_KEY_DOES_NOT_EXIST                 = "0102" ;
   public static final String SUBASSEMBLY_IS_CLOSED                     = "0108" ;
   public static final String SUBASSEMBLY_NORMAL_STATE_REQUIRED         = "0109" ;
   public static final String TRX_MERGELOT_FAILED_DIFFERENT_ORDERITEM   = "0110" ;
   public static final String OBJECT_DOES_NOT_EXIST                     = "0111" ;
   public static final String CONSUMED_PART_DOES_NOT_MATCH              = "0112" ;
   
   /**
    * The TBOM names are spread over 0114, 0165, 0203 to 0205, 0264, 0312 and 0345. Their values
    * lie far apart, so they cannot be picked out by a numeric range.
    */
   public static final String UNABLE_TO_CREATE_COMPLEX_TBOM             = "0114" ;
   
   public static final String TRX_MERGELOT_FAILED_SERIALIZED_CHILDLOT   = "0115" ;
   public static final String ODBC_DATA_EXCEED_COLUMN_LIMIT             = "0117" ;
   public static final String OPERATION_IS_NOT_ON_ROUTE                 = "0118" ;
   public static final String OPERATION_IS_NOT_FOUND_ON_ROUTE_MAIN_PATH = "0119" ;
   public static final String NO_PART_SPECIFIED_IN_BOMITEM              = "0120" ;
   /**
    * TRX_DEADLOCK (0121) and DB_DEADLOCK_FAILURE (0501) are two values for similarly named
    * conditions. A caller testing for a deadlock by equals must check both if it means both.
    */
   public static final String TRX_DEADLOCK                              = "0121" ;
   public static final String UNIT_SUBASSEMBLY_INVALID_STATUS_STATE     = "0122" ;
   public static final String TRX_IS_NOT_ALLOWED_ON_SUBASSEMBLY         = "0123" ;

   /**
    * TRX_TIMEOUT is 0124. DB_TIMEOUT_FAILURE (0502) and DB_QUERY_TIMEOUT_FAILURE (0503) are two
    * more timeout codes with their own values, so all three are separate keys.
    */
   public static final String TRX_TIMEOUT                               = "0124" ;
   public static final String OBJECT_IS_NULL                            = "0125" ;
   public static final String PART_DOES_NOT_REFERENCE_BOM               = "0126" ;
   public static final String OBJECT_CANNOT_BE_NULL                     = "0127" ;

 
   public static final String OBJECT_IS_SHIPPED                         = "0130" ;
   public static final String OBJECT_IS_FINISHED                        = "0131" ;
   public static final String SP_FAILED_TO_EXECUTE                      = "0133" ;
   /**
    * INVALID_OBJECT_NAME (0134), OBJECT_NAME_LENGTH_OUT_OF_RANGE (0432) and
    * OBJECT_NAME_MUST_NOT_BE_NULL_OR_EMPTY (9104) are three distinct values in three different
    * runs.
    */
   public static final String INVALID_OBJECT_NAME                       = "0134" ;
   public static final String SUBASSEMBLY_PART_ALREADY_CONSUMED         = "0138" ;
   public static final String CANNOT_CHANGE_BOM_PART_ON_ORDERITEM               = "0139" ;
   /**
    * TABLE_IS_NOT_EMPTY is 0140. BOX_IS_NOT_EMPTY (0211), CARRIER_IS_NOT_EMPTY (8209) and
    * STORAGEUNIT_NOT_EMPTY (9225) each have their own code, with no shared prefix in the value.
    */
   public static final String TABLE_IS_NOT_EMPTY                        = "0140" ;
   public static final String ORDERITEM_CANNOT_BE_REMOVED               = "0141" ;
  
   /**
    * INVALID_POSITIVE_INTEGER_VALUE (0142) and INVALID_QUANTITY (0172) are separate, as are
    * QUANTITY_VALUE_MUST_BE_MORE_THAN_ZERO (8050) and QUANTITY_VALUE_MUST_NOT_BE_LESS_THAN_ZERO
    * (8051). Each is its own key.
    */
   public static final String INVALID_POSITIVE_INTEGER_VALUE            = "0142" ;
   public static final String OBJECT_MUST_BE_IN_INPUT_QUEUES_TO_START            = "0144" ;
   public static final String COMPLETE_ONLY_TRX                                          = "0145" ;
   public static final String REASON_CODE_NOT_SATISFIED_EXIT_ARCS = "0146" ;
   public static final String STEP_DOES_NOT_ALLOW_NEW_START = "0149" ;
   public static final String OBJECT_IS_NOT_ON_AN_EXIT_QUEUE = "0151" ;
   public static final String NO_HISTORY_TRX_ALLOWED = "0152" ;
   public static final String UNIT_MERGE_TO_LOT_FAILED = "0153" ;
   public static final String NO_ACTIVE_TRX_ALLOWED = "0155" ;
   /**
    * The value 0157 is unrelated to
    * TRX_UNDOREVIVE_IS_NOT_ALLOWED_GROUPBOX_CONTAIN_OLDLIFECYCLE_UNIT (8185). The longer name is
    * not a refinement that shares any part of this code.
    */
   public static final String TRX_UNDOREVIVE_IS_NOT_ALLOWED = "0157"; 
   public static final String CANNOT_CHANGE_UNIT_TO_AN_UNSERIALIZED_LOT = "0158" ;
   public static final String TRX_UNDOSERIALIZE_UNIT_IS_NOT_ALLOWED = "0159" ;
   public static final String TRX_UNDOSERIALIZE_LOT_IS_NOT_ALLOWED = "0160" ;
   public static final String ROUTE_IS_NOT_AN_EMBEDDED_ROUTE = "0162" ;
   public static final String TRX_ADD_SERIALIZED_LOT_TO_BOX_NOT_ALLOWED = "0163" ;
   public static final String TRX_IS_NOT_ALLOWED_ON_SERIALIZED_LOT = "0164" ;
   public static final String TBOMS_DOES_NOT_MATCH = "0165" ;
   public static final String TRX_FAILED_BECAUSE_CP_DOES_NOT_EXIST = "0166" ;
   public static final String TRX_CP_FAILED_CANNOT_CONSUME_SERIALIZED_LOT = "0167" ;
   public static final String CANNOT_CONSUME_AN_EXPIRED_SUBASSEMBLY = "0168" ;
   public static final String ADMINISTRATOR_PRIVILEGE_REQUIRED = "0169" ;
   /**
    * INVALID_PASSWORD (0170), INVALID_USER_ACCOUNT_OR_PASSWORD (0216), NULL_PASSWORD (0414) and
    * ENTER_VALID_PASSWORD (8011) are four different strings. A caller must choose the exact one it
    * compares against.
    */
   public static final String INVALID_PASSWORD = "0170" ;
  
   public static final String INVALID_QUANTITY = "0172" ;
  
   public static final String CANNOT_REMOVE_WORK_CENTER = "0174" ;
   public static final String PRODUCTION_LINE_IS_NOT_ATTACHED_TO_ROUTE = "0175" ;
   public static final String WORK_CENTER_IS_NOT_ATTACHED_TO_ROUTE_STEP = "0177" ;
   public static final String CANNOT_CORRECT_VALUE_ON_TRACKED_CONSUMPTION = "0178" ;
   public static final String TRX_START_REQUIRED = "0179" ;
   public static final String CANNOT_CHANGEROUTE_OBJECT_IS_ALREADY_ON_THIS_ROUTE = "0180" ;
   public static final String UNIT_BAD_SERIALNUMBER = "0181" ;
   public static final String SITEINFO_IS_NOT_CONFIGURED = "0182" ;
   public static final String TRX_REVIVE_IS_NOT_ALLOWED_FOR_SCRAPPED_UNIT = "0183" ;
   public static final String TRX_REVIVE_IS_NOT_ALLOWED_FOR_UNCLOSED_UNIT = "0184" ;
   public static final String DCS_DUPLICATE_PARM_NAME = "0185" ;
   public static final String HIERARCHY_CANNOT_TRANSFER_TO_HISTORICAL = "0191" ;
   
   /**
    * OBJECT_IS_CLOSED (0192), OBJECT_IS_ALREADY_IN_CONTAINER (0193), OBJECT_IS_NOT_CLOSED (0194)
    * and OBJECT_IS_NOT_IN_CONTAINER (0195) take consecutive values. The negated names therefore
    * sit at plus two, not at plus one.
    */
   public static final String OBJECT_IS_CLOSED = "0192" ;


   public static final String OBJECT_IS_ALREADY_IN_CONTAINER = "0193" ;

   public static final String OBJECT_IS_NOT_CLOSED = "0194" ; 
   public static final String OBJECT_IS_NOT_IN_CONTAINER = "0195" ;

   public static final String TRX_IS_NOT_ALLOWED_OBJECT_IS_IN_CONTAINER = "0196" ;
   public static final String TRX_IS_NOT_ALLOWED_OBJECT_IS_IN_CLOSED_BOX = "0197" ;
   public static final String EXCEED_MAX_VALUE_LIMIT = "0198" ;
   public static final String USER_TAGS_DOES_NOT_MATCH = "0199" ;
   public static final String TRX_IS_NOT_ALLOWED_OBJECT_HAS_CONSUMPTION = "0201" ;
   public static final String OBJECT_CONSUMEDPART_NOT_EFFECTIVE = "0202" ;
   public static final String TMPL_BOM_NO_CURRENT_PART_REV_EXISTS                = "0203" ;
   public static final String TMPL_BOM_SPECIFIED_PART_DOES_NOT_EXIST             = "0204" ;
   public static final String TMPL_BOM_GENERAL_CREATION_PROBLEM              = "0205" ;
   public static final String OBJECT_IS_NOT_ON_RESOURCE_ROUTE      = "0207" ;
   
   public static final String DELETE_TEST_DEFINITION_IS_NOT_ALLOWED = "0209" ; 
   public static final String CANNOT_CHANGE_UNIT_TO_THE_SAME_LOT = "0210" ;
   
   /**
    * The box codes 0211, 0212, 0218, 0244 to 0246, 0252 and 0258 are scattered. Code that acts on
    * any box case must list the values one by one.
    */
   public static final String BOX_IS_NOT_EMPTY = "0211" ;
   public static final String BOX_IS_INSIDE_A_CONTAINER = "0212" ;
   public static final String OBJECT_IS_BEING_REFERENCED = "0213" ;
   
   /**
    * USER_HAS_BEEN_DISABLED (0215) and USER_IS_EXPIRED (0371) are distinct values. So are
    * USER_DELETION_HAS_BEEN_DISABLED (0368) and USER_RENAMING_HAS_BEEN_DISABLED (0369).
    */
   public static final String USER_HAS_BEEN_DISABLED = "0215" ;
   public static final String INVALID_USER_ACCOUNT_OR_PASSWORD = "0216" ;
   public static final String PARAMETER_LESS_DCS_IS_NOT_ALLOWED = "0217" ;
   public static final String CANNOT_ADD_BOX_TO_ITSELF = "0218" ;
   public static final String EQUIPMENT_IS_NOT_A_TOOL = "0219" ;
   public static final String EQUIPMENT_TOOL_IS_ATTACHED_TO_WORK_CENTER = "0220" ;
   public static final String EQUIPMENT_TOOL_IS_NOT_ATTACHED_TO_WORK_CENTER = "0221" ;   
   public static final String START_AND_COMPLETE_WC_DOES_NOT_MATCH = "0222";
   public static final String EQUIPMENT_IS_NOT_ATTACHED_TO_THIS_WORK_CENTER = "0223" ; 
   public static final String OBJECT_IS_ALREADY_ON_EMBEDDED_ROUTE = "0225" ;
   public static final String OBJECT_IS_NOT_ON_EMBEDDED_ROUTE = "0226" ;
   public static final String TRX_IS_NOT_ALLOWED_WHILE_ON_EMBEDDED_ROUTE = "0227" ;   
   
   /**
    * LICENSEKEY_IS_EXPIRED (0232) and LICENSEKEY_NOT_VALID (0233) are adjacent but different
    * strings. An equals test for one does not match the other.
    */
   public static final String LICENSEKEY_IS_EXPIRED = "0232" ;
   public static final String LICENSEKEY_NOT_VALID  = "0233" ;
   public static final String TRX_IS_NOT_ALLOWED_FOR_LOT_TYPE = "0234" ;
   public static final String CANNOT_CONSUME_SUBASSEMBLY_IN_BOX = "0235" ;
   public static final String CANNOT_REMOVE_PRODUCTION_QUEUE = "0236" ;
   public static final String TRX_MERGELOT_FAILED_ON_HAND_STATUS_NOT_MATCHED = "0238" ;
   public static final String TRX_MERGELOT_FAILED_INVENTORY_STATUS_NOT_MATCHED = "0239" ;
   public static final String TRX_MERGEUNIT_FAILED_INVENTORY_STATUS_NOT_MATCHED = "0240" ;
   public static final String PARTIAL_QUANTITY_IS_NOT_ALLOWED_FOR_CONTAINED_OBJECT = "0241" ;
   public static final String P_QUEUE_IS_NOT_ATTACHED_TO_QUEUE = "0242" ;
   public static final String TRX_IS_NOT_ALLOWED_ON_BIN_CARRIER = "0243" ;
   public static final String TRX_IS_NOT_ALLOWED_FOR_BOX_TYPE = "0244" ;
   public static final String TRX_IS_NOT_ALLOWED_FOR_BOX_IN_INITIALIZED_STATE = "0245" ;
   public static final String TRX_IS_NOT_ALLOWED_OBJECT_IS_IN_BOX = "0246" ;
   public static final String TRX_IS_NOT_ALLOWED_CONTENT_STATE_MISMATCHED = "0247" ;
   
   public static final String START_IS_REQUIRED_PRIOR_TO_COMPLETE = "0248" ;
   public static final String OBJECT_IS_ON_HOLD = "0250" ;
   public static final String INVALID_MIXING_OF_BOX_TYPES = "0252" ;
   public static final String TRX_IS_NOT_ALLOWED = "0253" ;
   public static final String TRX_IS_NOT_ALLOWED_BOX_HAS_SC_TRANSACTION = "0258" ;
   public static final String ONLY_STANDALONE_TOBJ_CAN_BE_ADDED_TO_GR_BOX = "0259" ;
   public static final String CANNOT_UNDOCLOSE_A_SUBASSEMBLY_UNIT = "0260" ;
   public static final String TRX_ADD_SUBASSEMBLY_UNIT_TO_BOX_NOT_ALLOWED = "0261" ;
   /**
    * USER_PASSWORD_EXPIRED (0262), USER_PASSWORD_EXPIRED_NOT_MODIFIABLE (0372),
    * PASSWORD_WILL_EXPIRED (8009) and PASSWORD_EXPIRED (8023) are four separate codes spread over
    * two runs.
    */
   public static final String USER_PASSWORD_EXPIRED = "0262" ;
   public static final String TRX_NOT_SUPPORT_EXPLODED_BOMITEM = "0263" ;
   public static final String TEMPLATE_BOM_IS_INVALID = "0264" ;
   
   public static final String TRX_NOT_ALLOWED_FOR_UNIT_WITH_HOLD_RESERVATION = "0265" ;
   
   public static final String TRX_RELEASE_NOT_ALLOWED_UNIT_ON_HOLD_DUE_TO_HR = "0266" ;
   public static final String NONINTEGRAL_QUANTITY_NOT_ALLOWED_FOR_LOT_TYPE = "0267" ;
   public static final String LOT_HAS_ZERO_QUANTITY = "0268" ;
   public static final String CANNOT_CHANGELOT_TO_THE_SAME_ORDERITEM = "0269" ;
   public static final String PART_DOES_NOT_EXIST_OR_NOT_EFFECTIVE = "0270" ;
   
   public static final String TRX_IS_NOT_ALLOWED_LOT_HAS_BEEN_CONSUMED = "0273" ;
   public static final String CREW_NOT_MODIFIED_AFTER_SAVED = "0274" ;
   
   public static final String INVALID_USER  = "0275" ;
   public static final String USER_NOT_VALIDATED  = "0276" ;
   public static final String CREW_NOT_SAVED  = "0277" ;
   public static final String DUP_USER_IN_CREW  = "0278" ;
   public static final String USER_NOT_IN_CREW  = "0279" ;
   public static final String APPROVER_NOT_VALIDATED  = "0280" ;
   public static final String OBJECT_IS_IN_DESTRUCTIVESAMPLE_STATE = "0281" ;
   public static final String CREW_INVALID_MAIN_USER  = "0283" ;
   
   public static final String LOT_HAS_DESTRUCTIVESAMPLE_UNIT = "0285" ;
   
   public static final String CANNOT_UNDODESTRUCTIVESAMPLE_A_SUBASSEMBLY_UNIT = "0287" ;
   public static final String PRIMARY_USER_NOT_REMOVED = "0289" ;
   
   public static final String DCINSTANCE_OWNER_NULL_OR_UNSAVED = "0294" ;
   
   public static final String NO_SERIAL_NUMBERS = "0295" ;
   public static final String WRONG_NUMBER_OF_SERIAL_NUMBERS = "0296" ;
   public static final String SERIAL_NUMBER_CANNOT_BE_BLANK = "0297" ;
   public static final String SERIAL_NUMBER_ALREADY_IN_LIST = "0298" ;
   public static final String SERIAL_NUMBERS_ALREADY_IN_USE = "0299" ;
   
   public static final String ATTRIBUTE_ID_DOES_NOT_EXIST = "0300" ;
   public static final String FILTER_IS_NOT_OF_CLASS_TYPE = "0301" ;
   /**
    * NOT_IMPLEMENTED is 0302, an ordinary code in the same run as the others. Nothing in its value
    * sets it apart from them.
    */
   public static final String NOT_IMPLEMENTED = "0302" ;
   public static final String INVALID_ATTRIBUTE_ID_FOR_OBJECT_TYPE = "0303" ;
   public static final String CREATION_OF_FLOWLOT_IS_NOT_ALLOWED = "0304" ;
   
   public static final String SYSTEM_DEFINED_LOCALE_PACK_CANNOT_BE_DELETED = "0305" ;
   public static final String SYSTEM_DEFINED_LOCALE_MESSAGE_CANNOT_BE_ADDED_DELETED_MODIFIED = "0306" ;
   public static final String SYSTEM_DEFINED_MESSAGE_CANNOT_BE_ADDED_DELETED_MODIFIED = "0307" ;
   public static final String FLOWLOT_KEYS_DO_NOT_EXIST = "0308" ;
   public static final String METHOD_NOT_SUPPORT_FOR_OBJECT_TYPE = "0309" ;
   /**
    * This line has no space before its semicolon, like a few others. Spacing has no effect on the
    * value, which is still the literal 0310.
    */
   public static final String INVALID_TRANSACTION_NAME = "0310";
   public static final String OBJECTS_ARRAY_SIZE_IS_NOT_THE_SAME = "0311" ;
   public static final String TEMPLATE_BOM_HANLDE_KEY_DOES_NOT_EXIST = "0312" ;
   public static final String CANNOT_SAVE_OBJECT_FROM_DIFF_SITE = "0313" ;
   public static final String UDA_IS_NOT_DEFINED = "0314" ;
   public static final String CANNOT_CHANGE_PREDEFINED_UDA        = "0315" ;
   public static final String OBJECT_DOES_NOT_HAVE_HR_AT_QUEUE = "0316" ;
   public static final String CANNOT_CHANGE_UDA_DEF_FOR_TYPE       = "0317" ;
   public static final String OBJECT_ALREADY_HAS_HR_AT_QUEUE = "0318" ;
   public static final String CONSUMPTION_SET_HAS_BOMITEMS_FROM_TWO_OR_MORE_TOBJECTS = "0319" ;
   public static final String CANNOT_PERFORM_TRX_ON_DB_OBJECT = "0320" ;
   public static final String SMTPHOST_IS_NOT_CONFIGURED = "0321" ;
   
   /**
    * OBJECT_IS_READ_ONLY (0322) and OBJECT_IS_READ_ONLY_DISPLAY_NAME (0333) are distinct values.
    * The longer name is not derived from the shorter one's code.
    */
   public static final String OBJECT_IS_READ_ONLY  = "0322" ;   
   public static final String CANNOT_CHANGE_HIERARCHY_NAME_OR_TYPE = "0323" ;      
   public static final String CANNOT_CHANGE_DCS_NAME = "0324" ;         
   public static final String CANNOT_ADD_TOOL_TO_WORK_CENTER = "0325" ;
   
   public static final String TRX_IS_NOT_ALLOWED_CONTENT_ROUTE_INFO_MISMATCHED = "0326" ;
   
   public static final String SECURITY_CHANGE_PWD_SECURITY_USER_REGISTRY = "0327" ;
   public static final String SECURITY_CHANGE_PWD_CHECK_FAILED = "0328" ;
   public static final String SECURITY_CHANGE_PWD_DUPLICATE = "0329" ;
   public static final String CHECK_BOX_COUNT_AND_HEADINGS_MISMATCH = "0330" ;

   public static final String SECURITY_INVALID_CREW_TICKET   = "0331" ;
    public static final String SECURITY_NULL_TRX_INFO          = "0332" ;
    
    public static final String OBJECT_IS_READ_ONLY_DISPLAY_NAME       = "0333" ;
	public static final String DCS_INST_INVALID_ITEM_TYPE      = "0334" ;  
	 
   public static final String SECURITY_SAVE_USER_NOGROUP = "0335" ;
   
   public static final String OBJECT_IS_CHECKED_OUT = "0336" ;
   public static final String OBJECT_IS_NOT_CHECKED_OUT = "0337" ;
   public static final String OBJECT_MUST_BE_CHECKED_OUT_TO_SAVE = "0338"   ;
   public static final String OBJECT_REVISION_MUST_BE_ENABLE_TO_CHECK_OUT = "0339" ;
   public static final String ALL_SIBLING_NODES_MUST_BE_ON_SAME_HIERARCHY_LEVEL = "0340" ;
   
   /**
    * CALENDAR_ codes 0341 to 0344 share the same four-digit form and the same run as the error
    * codes around them. Nothing in this interface separates them, so the value alone does not show
    * what kind of message it is.
    */
   public static final String CALENDAR_NEXT_MONTH = "0341" ;
   public static final String CALENDAR_PREVIOUS_MONTH = "0342" ;
   public static final String CALENDAR_NEXT_YEAR = "0343" ;
   public static final String CALENDAR_PREVIOUS_YEAR = "0344" ;  
   
   
   public static final String TBOM_KEY_DOES_NOT_BELONG_TO_TOBJECT               = "0345" ;
   public static final String TRX_IS_NOT_ALLOWED_OBJECTS_STATE_MISMATCHED = "0346" ;
   public static final String TRX_MERGELOT_IS_NOT_ALLOWED_CHILDOBJECT_FINISHED = "0347" ;
   public static final String TRX_MERGELOT_IS_NOT_ALLOWED_CHILDOBJECT_SHIPPED = "0348" ;
   public static final String TRX_MERGELOT_IS_NOT_ALLOWED_CHILDOBJECT_NOT_FINISHED = "0349" ;
   public static final String TRX_MERGELOT_IS_NOT_ALLOWED_CHILDOBJECT_NOT_SHIPPED = "0350" ;
   /**
    * CANNOT_CHANGE_OBJECT_NAME_RT_TABLE_IS_NOT_EMPTY (0351) is a separate code from
    * TABLE_IS_NOT_EMPTY (0140). A check for the general code does not match this one.
    */
   public static final String CANNOT_CHANGE_OBJECT_NAME_RT_TABLE_IS_NOT_EMPTY   = "0351" ; 
   public static final String INDEX_EXCEED_COLUMNS_LIMIT   = "0352" ;
   public static final String ALL_DATA_ITEMS_MUST_BELONG_TO_THE_SAME_DEFINITION_OBJECT = "0353" ;
   public static final String DUPLICATES_NOT_ALLOWED_IN_LIST = "0354" ;
   public static final String LIST_ITEMS_DOES_NOT_EXIST = "0355" ;
   
   public static final String DCS_INVALID_COLUMN_NAME       = "0356" ;   
   public static final String CHILD_LOCATION_ALREADY_HAS_PARENT       = "0357" ;
   public static final String HIERARCHY_IS_INCOMPLETE       = "0358" ;
   public static final String HIERARCHY_NODE_KEYS_NOT_VALID       = "0359" ;
   public static final String DUPLICATE_OBJECT_NAME_VALUE       = "0360" ;
   public static final String COLUMN_CONTAINS_INVALID_OBJECT_TYPE = "0361" ;
   public static final String COLUMN_REF_NON_EXISTS_OBJECT_KEY = "0362" ;
   
   public static final String CONSUMED_PART_NOT_IN_RUNTIME_BOM_ITEM = "0363" ;
   public static final String HIERARCHY_LEVEL_INVALID_COLUMN_NAME 	= "0364";
   public static final String SEQUENCE_RANGE_NOT_BIG_ENOUGH_FOR_KEYS_COUNT = "0365" ;
   
   public static final String CALLING_USER_AND_SPECIFIED_USER_DONT_MATCH = "0367" ;
   
   public static final String USER_DELETION_HAS_BEEN_DISABLED = "0368" ;
   public static final String USER_RENAMING_HAS_BEEN_DISABLED = "0369" ;
   
   public static final String CANNOT_CONSUME_SUBASSEMBLY_IN_CARRIER = "0370" ;
   
   public static final String USER_IS_EXPIRED = "0371" ;
   
   public static final String USER_PASSWORD_EXPIRED_NOT_MODIFIABLE = "0372" ;
   public static final String USER_PASSWORD_CHANGE_FAIL_CHECK = "0373" ;
   
   public static final String TABLE_EXCEEDS_ROW_SIZE_LIMIT  = "0374" ;
   
   public static final String PARTIAL_LOT_CANNOT_BE_ADDED_TO_GR_BOX = "0375" ;
   
   public static final String CANNOT_CONSUME_LOT = "0376" ;
   
   public static final String OVER_CONSUMPTION_IS_NOT_ALLOWED = "0377" ;
   
   public static final String EXCEED_AVAIL_LOT_QUANTITY_LIMIT = "0378" ;
   
   public static final String TRX_IS_NOT_ALLOWED_LOT_HAS_UNITS_IN_GROUP_BOX = "0379" ;
   
   public static final String TRX_IS_NOT_ALLOWED_ORDER_HAS_LOTS_UNITS_IN_GROUP_BOX = "0380" ;

   public static final String LOT_KEYS_DOES_NOT_EXIST  = "0381" ;
   
   // Parameter related
   public static final String PARAMETER_NESTING     = "0382";  
   /**
    * The PARAMETER_ codes run from 0382 to 0387, and two more sit at 0398, 0430 and 0431. Code
    * that treats every parameter case alike cannot use one range test.
    */
   public static final String PARAMETER_STEP_KEY_DOES_NOT_EXIST     = "0383";  
   public static final String PARAMETER_OBJECT_VALUE_DOES_NOT_EXIST = "0384";
   public static final String PARAMETER_OBJECT_VALUE_INVALID_CLASS  = "0385";  
   public static final String PARAMETER_DECIMAL_VALUE_RESCALING_LOSE_PRECISION = "0386";  
   public static final String PARAMETER_WRONG_OWNER_KEY_OR_TYPE = "0387";

   /**
    * The three precision codes are PARAMETER_DECIMAL_VALUE_RESCALING_LOSE_PRECISION (0386),
    * DECIMAL_VALUE_RESCALING_LOSE_PRECISION (0388) and
    * SPECIFICATION_DECIMAL_VALUE_RESCALING_LOSE_PRECISION (0394). Each is a different string, so a
    * caller that means one must not compare against another.
    */
   public static final String DECIMAL_VALUE_RESCALING_LOSE_PRECISION = "0388";  

    public static final String MIX_CONSUMPTION_NOT_ALLOWED                        = "0389";	
    public static final String OVER_REPLACEMENT_CONSUMPTION_NOT_ALLOWED           = "0390";	
    public static final String CONSUMPTION_NOT_ALLOWED_ON_OUTPUT_BOMITEM           = "0391";	
    public static final String ALTERNATE_RATIO_MUST_BE_GREATER_THAN_ZERO           = "0392";	


	public static final String INVALID_DECIMAL_SCALE    = "0393";
	public static final String SPECIFICATION_DECIMAL_VALUE_RESCALING_LOSE_PRECISION = "0394";
	  
	/**
	 * The ROUTE_STEPS_REMOVED_ASSOCIATED_TO_ names take 0395, 0403 to 0408 and 8056. Code that
	 * must react to all eight needs each value listed, because two of them lie outside the 0403 to
	 * 0408 block.
	 */
	public static final String ROUTE_STEPS_REMOVED_ASSOCIATED_TO_PARAMETERS = "0395";
    public static final String BOMITEM_INVALID_PROCESSING_TYPE = "0396";
    public static final String BOMITEM_NOT_SPECIFIED = "0397";
    public static final String PARAMETER_INVALID_DATATYPE = "0398";

    public static final String DUPLICATE_ALTERNATES = "0399";
    public static final String ALTERNATE_DOES_NOT_EXIST_IN_BOMITEM = "0400";
    public static final String OUTPUT_LOT_PART_NUMBER_DOES_NOT_MATCH = "0401";
    public static final String BOMITEM_MUST_BE_FROM_PARENT_LOT = "0402";
    
    public static final String ROUTE_STEPS_REMOVED_ASSOCIATED_TO_CONSUMPTION_PLAN = "0403";
    public static final String ROUTE_STEPS_REMOVED_ASSOCIATED_TO_PRODUCTION_PLAN = "0404";

    public static final String ROUTE_STEPS_REMOVED_ASSOCIATED_TO_RUNTIME_CONSUMPTION_PLAN = "0405";
    public static final String ROUTE_STEPS_REMOVED_ASSOCIATED_TO_RUNTIME_PRODUCTION_PLAN = "0406";
    public static final String ROUTE_STEPS_REMOVED_ASSOCIATED_TO_TEMPLATE_CONSUMPTION_PLAN = "0407";
    public static final String ROUTE_STEPS_REMOVED_ASSOCIATED_TO_TEMPLATE_PRODUCTION_PLAN = "0408";
    public static final String INVALID_BOMTYPE                      = "0409";
    public static final String BOMITEM_INVALID_PROCESSING_DATATYPE  = "0410";
    
    public static final String  MAX_REPLCAEMENT_PERCENT_MUST_GREATERTHANZERO_LESSTHANHUNDRED  = "0412";    
    public static final String  BOMITEM_QUANTITY_MUST_GREATERTHAN_OR_EQUAL_TO_ZERO = "0413";
    public static final String  NULL_PASSWORD = "0414";
    public static final String  OBJECT_NEEDS_TO_BE_SAVED = "0415";
    public static final String  INVALID_CATEGORY = "0416";
    public static final String  BOMITEM_INVALID_MAX_PERCENT_ENFORCEMENT_TYPE = "0417";
    public static final String  PASSWORD_CANNOT_BE_MODIFIED = "0418";
    public static final String  EMBEDDED_STEP_ASSOCIATION_NOT_ALLOWED = "0419";
    public static final String  PARTBOM_INVALID_TRACKEDMODE_DATATYPE = "0420";
    public static final String  ROUTE_INVALID_ENFORCEMENT_DATATYPE = "0421";
    public static final String  INDEX_COLUMN_CANNOT_BE_NULL = "0422";
    public static final String  CANNOT_FIND_AT_DEFINITION = "0423";
    /**
     * OBJECT_DOES_NOT_EXIST2 has the value 0424, not 0111. An equals test against
     * OBJECT_DOES_NOT_EXIST will not match it.
     */
    public static final String  OBJECT_DOES_NOT_EXIST2 = "0424";
    public static final String  SAME_USER_RELOG = "0425";
    
    /**
     * LOGON_MESSAGE (0426) and SUBFILTER_ALREADY_EXIST (0427) use the same plain four-digit form.
     * The interface gives no field that marks a code as a message rather than a failure.
     */
    public static final String LOGON_MESSAGE    = "0426";
    public static final String SUBFILTER_ALREADY_EXIST     = "0427";
    public static final String PARAMETER_TYPE_CAN_NOT_CHANGED     = "0430";    
    public static final String PARAMETER_OBJECT_TYPE_CAN_NOT_CHANGED     = "0431";

	// Start Added new Message ID for name length checking
	public static final String OBJECT_NAME_LENGTH_OUT_OF_RANGE = "0432";
	/**
	 * The values 0432 and 0433 end the low run. The next value, 0501 on DB_DEADLOCK_FAILURE,
	 * begins a separate block, so no code in this interface lies between 0434 and 0500.
	 */
	public static final String INVALID_DESCRIPTION = "0433";
	// End new Message ID for name length checking
	
	public static final String DB_DEADLOCK_FAILURE                         = "0501";
    /**
     * DB_TIMEOUT_FAILURE (0502) and DB_QUERY_TIMEOUT_FAILURE (0503) are distinct. A caller that
     * handles both timeouts has to compare against both strings.
     */
    public static final String DB_TIMEOUT_FAILURE                          = "0502";
    public static final String DB_QUERY_TIMEOUT_FAILURE                    = "0503";
    
    
    //MeasuredValue.java
    public static final String MEASURED_VALUE_NOT_COMPARABLE = "8000";
    /**
     * The 8xxx run begins here at 8000. Compared as strings, a code such as "0503" sorts before
     * "8000", and "8000" sorts before "9000", because String.compareTo works character by
     * character.
     */
    public static final String MEASURED_VALUE_CANNOT_CONVERT = "8001";
    public static final String MEASURED_VALUE_CANNOT_MULTIPLY = "8002";
    public static final String MEASURED_VALUE_CANNOT_MULTIPLY_WITH_NON_SCALAR = "8003";
    public static final String MEASURED_VALUE_CANNOT_TAKE_PERCENT = "8004";
    public static final String MEASURED_VALUE_CANNOT_DIVIDE = "8005";
    public static final String MEASURED_VALUE_CANNOT_FIND_PERCENT = "8006";
    public static final String MEASURED_VALUE_CANNOT_CREATE_UOMCONVERSION = "8007";
    public static final String MEASURED_VALUE_CANNOT_PARSE = "8008";
   
    public static final String  PASSWORD_WILL_EXPIRED = "8009";
    public static final String  ENTER_VALID_USERNAME = "8010";
    public static final String  ENTER_VALID_PASSWORD = "8011";
    /**
     * PASSWORD_COMPLEXITY_RULES (8012) differs from PASSWORD_COMPLEXITY (8040) further down. The
     * two names look alike but are not the same key.
     */
    public static final String  PASSWORD_COMPLEXITY_RULES = "8012";
    public static final String DELETE_DEFAULT_USER_GROUP_NOT_ALLOW = "8013";
    
    //Security 
    public static final String SYSTEM_ENFORCES_ACCESS_PRIVILEGE = "8014";
    /**
     * The access-privilege codes run 8014 to 8022, and more sit at 8026 to 8029, 8113, 8123 and
     * 8124. Their values are not grouped into one block.
     */
    public static final String NOT_A_PERFORMER_OF_ACCESS_PRIVILEGE = "8015";
    public static final String NOT_A_VERIFIER_OF_ACCESS_PRIVILEGE = "8016";
    public static final String ACCESS_PRIVILEGE_REQUIRES_PERFORMER_ESIG = "8017";
    public static final String ACCESS_PRIVILEGE_REQUIRES_VERIFIER_ESIG = "8018";
    public static final String DELETE_EJB_DEFAULT_ACCESS_PRIVILEGE_NOT_ALLOW = "8019";
    public static final String DELETE_SYSTEM_DEFINIED_ACCESS_PRIVILEGE_NOT_ALLOW = "8020";
    public static final String UPDATE_SYSTEM_DEFINIED_ACCESS_PRIVILEGE_NAME_NOT_ALLOW = "8021";
    public static final String DELETE_CLASS_LEVEL_REFERENCED_ACCESS_PRIVILEGE_NOT_ALLOW = "8022";   
    
    /**
     * PASSWORD_EXPIRED (8023) and USER_PASSWORD_EXPIRED (0262) are two different strings in
     * different runs. Matching one never matches the other.
     */
    public static final String PASSWORD_EXPIRED = "8023";
    
  //Transaction Grouping
    public static final String TRANSACTION_GROUPING_NOT_SUPPORT_NONRMI = "8024";
    /**
     * TRANSACTION_GROUPING_ codes are 8024, 8025 and 8036 to 8038. The ESIG codes between them,
     * 8030 to 8035, break the run.
     */
    public static final String TRANSACTION_GROUPING_NOT_SUPPORT_NONIBMJRE = "8025";
    
    public static final String ACCESS_PRIVILEGE_REQUIRES_AT_LEAST_ONE_PERFORMER_USERGROUP = "8026";
    public static final String USER_MUST_BE_A_MEMBER_OF_AT_LEAST_ONE_USERGROUP = "8027";
    public static final String THE_SPECIFIED_ACCESS_PRIVILEGE_IS_NOT_EFFECTIVE = "8028";
    public static final String EJB_DEFAULT_ACCESS_PRIVILEGE_IS_NOT_EFFECTIVE = "8029";
    
    /**
     * ESIG_ codes appear at 8030 to 8035 and 8039, and ESIG_EXCEPTION_COMMENT and
     * ESIG_CANCEL_EXCEPTION add 8118 and 8120. Code grouping signature cases must list them all.
     */
    public static final String ESIG_EXCEPTION_ENVIRONMENT      = "8030";
    public static final String ESIG_EXCEPTION_ACCESSPRIVILEGE  = "8031";
    public static final String ESIG_EXCEPTION_PERFORMER        = "8032";
    public static final String ESIG_EXCEPTION_ARGUMENT         = "8033";
    public static final String ESIG_EMAIL_MESSAGE              = "8034";
    
    public static final String ESIG_VERIFIER_MUST_BE_A_DIFFERENT_USER = "8035";
    
    public static final String TRANSACTION_GROUPING_NOT_SUPPORT_NESTEDTRX = "8036";
    public static final String TRANSACTION_GROUPING_THREAD_SHUTDOWN    = "8037";
    public static final String TRANSACTION_GROUPING_COMMIT_ERROR   = "8038";
    
    public static final String ESIG_EXCEPTION_BEGINSIGNATURE = "8039";

    /**
     * PASSWORD_COMPLEXITY is 8040, and the minimum-length codes follow at 8041 to 8045. Each limit
     * therefore has a code of its own, and a check can report which limit failed.
     */
    public static final String PASSWORD_COMPLEXITY        = "8040";
    public static final String PASSWORD_MINIMUM_LENGTH    = "8041";
    public static final String PASSWORD_MINIMUM_UPPERCASE_LENGTH = "8042";
    public static final String PASSWORD_MINIMUM_LOWERCASE_LENGTH = "8043";
    public static final String PASSWORD_MINIMUM_NUMERIC_LENGTH   = "8044";
    public static final String PASSWORD_MINIMUM_SPECIAL_CHARACTER_LENGTH   = "8045";

    
    public static final String TRX_IS_ONLY_ALLOWED_ON_BIN_CARRIER = "8046";
    
    /**
     * The sublot transfer codes run 8047 to 8054. NO_SUCH_SOURCE_SUBLOT (8054) is distinct from
     * THE_SOURCE_SUBLOT_IS_NOT_ATTACHED_TO_OSI (8190) further down.
     */
    public static final String BATCH_AND_SUBLOT_UOM_MUST_HAVE_SAME_TYPE = "8047";
    public static final String NO_CREATION_SUBLOT_INFO = "8048";
    public static final String NO_TRANSFER_SUBLOT_INFO = "8049";
    public static final String QUANTITY_VALUE_MUST_BE_MORE_THAN_ZERO = "8050";
    public static final String QUANTITY_VALUE_MUST_NOT_BE_LESS_THAN_ZERO = "8051";
    public static final String THE_TRANSFERRED_QUANTITY_VALUE_ERROR = "8052";
    public static final String THE_TRANSFERRED_QUANTITY_UOM_ERROR = "8053";
    public static final String NO_SUCH_SOURCE_SUBLOT = "8054";
    
    // HARD DELETE
    public static final String DELETION_OF_OBJECT_IS_NOT_ALLOWED = "8055";
    
    /**
     * ROUTE_STEPS_REMOVED_ASSOCIATED_TO_MFCS (8056) belongs to the same name family as 0395 and
     * 0403 to 0408. Its value lies far outside them.
     */
    public static final String ROUTE_STEPS_REMOVED_ASSOCIATED_TO_MFCS = "8056";
    public static final String PROCESS_BOM_ITEM_REMOVED_ASSOCIATED_TO_MFCS = "8057";
    
    public static final String OSI_ALREADY_HAS_SUBLOT_ATTACHED = "8058";
   
    public static final String LOCALE_MUST_HAVE_COUNTRY_CODE = "8059";
    
    /**
     * UPDATE_SYSTEM_DEFINED_USER_GROUP_NAME_NOT_ALLOW (8060) and
     * SYSTEM_DEFINED_LOCALE_CANNOT_BE_DELETED_MODIFIED (8061) are distinct from the
     * SYSTEM_DEFINED_ codes at 0305 to 0307.
     */
    public static final String UPDATE_SYSTEM_DEFINED_USER_GROUP_NAME_NOT_ALLOW = "8060";
    public static final String SYSTEM_DEFINED_LOCALE_CANNOT_BE_DELETED_MODIFIED = "8061";
    
    public static final String SYSTEM_DEFINED_SEM_PROPERTY_CANNOT_BE_DELETED_MODIFIED = "8062";

    //Report Messages
    public static final String ERR_REPORT_DESIGN_NOT_FOUND = "8070";
    /**
     * The ERR_, WARN_, INF_, TITLE_ and MSG_ prefixes share one numeric run, 8070 to 8106. The
     * values carry no severity, so the prefix in the name is the only marker of kind in this file.
     */
    public static final String ERR_REPORT_DESIGN_NOT_ASSIGNED = "8071";
    public static final String ERR_NO_REPORT_GENERATED = "8072";
    public static final String ERR_REPORT_PERSISTENT = "8073";
    public static final String ERR_GLOB_REPORT_VAR_MISSING = "8074";
    public static final String ERR_GLOB_REPORT_VAR_NOT_GLOBAL = "8075";
    public static final String ERR_DYN_REPORT_VAR_MISSING = "8076";
    public static final String ERR_DYN_REPORT_VAR_GLOBAL = "8077";
    public static final String ERR_INVALID_REPORT_DESIGN_NAME = "8080";
    public static final String TITLE_MISSING_REPORT_VARS = "8081";
    public static final String MSG_MISSING_REPORT_VAR = "8082";
    public static final String WARN_EXPORT_REPORT_DESIGN = "8090";
    public static final String ERR_EXPORT_REPORT_DESIGN = "8091";
    public static final String ERR_IMPORT_REPORT_DESIGN = "8092";
    public static final String ERR_RESET_REPORT_DESIGN = "8093";
    public static final String ERR_PREVIEW_REPORT_DESIGN = "8094";
    public static final String ERR_OPEN_REPORT_DESIGNER = "8095";
    public static final String INF_EXPORT_REPORT_DESIGN = "8096";
    public static final String INF_IMPORT_REPORT_DESIGN = "8097";
    public static final String INF_RESET_REPORT_DESIGN = "8098";
    /**
     * The report field and parameter codes are 8100 to 8106. ERR_INVALID_CLASS (8110) and
     * ERR_INVALID_DATATYPE (8111) come after a jump that leaves 8107 to 8109 unassigned here.
     */
    public static final String ERR_REPORT_FIELD_NOT_FOUND = "8100";
    public static final String ERR_REPORT_PARAMETER_MISSING = "8101";
    public static final String ERR_REPORT_PARAMETER_DATATYPE = "8102";
    public static final String ERR_REPORT_FIELD_MISSING = "8103";
    public static final String ERR_REPORT_FIELD_DATATYPE = "8104";
    public static final String ERR_JRMX_FORMAT = "8105";
    public static final String ERR_PRINTER_NOT_FOUND = "8106";
    public static final String ERR_INVALID_CLASS = "8110";
    public static final String ERR_INVALID_DATATYPE = "8111";
    /**
     * DELETE_OBJECT_PROMPT (8112) uses the same digit form as the failure codes near it. A caller
     * cannot tell a prompt from a fault by the value.
     */
    public static final String DELETE_OBJECT_PROMPT = "8112";
    
    public static final String ASSING_ACCESS_PRIVILEGE_ITSELF_IS_NOT_ALLOWED = "8113";
    
    
    // LabelDesigner
    public static final String ERR_LABELDESIGN_IS_LOCKED_COULD_NOT_REMOVED = "8114";
    
    public static final String NO_PARTS_TO_CONSUME = "8115";

    /**
     * MUST_HAVE_SAME_UOM_TYPE_OF_MEASUREDVALUE (8116) and MUST_HAVE_SAME_SCALE_OF_MEASUREDVALUE
     * (8117) sit apart from the MEASURED_VALUE_ block at 8000 to 8008.
     */
    public static final String MUST_HAVE_SAME_UOM_TYPE_OF_MEASUREDVALUE = "8116";
    public static final String MUST_HAVE_SAME_SCALE_OF_MEASUREDVALUE = "8117";
    
     // ESignature
    public static final String ESIG_EXCEPTION_COMMENT         = "8118";
    public static final String VERIFIER_SIGNATURE_COEXIST     = "8119";
    public static final String ESIG_CANCEL_EXCEPTION          = "8120";
    
    //UDA
    public static final String UDA_LENGTH_MISMATCH         = "8121";
    /**
     * COLUMN_ALREADY_INDEXED (8122) is separate from INDEX_EXCEED_COLUMNS_LIMIT (0352) and
     * INDEX_COLUMN_CANNOT_BE_NULL (0422).
     */
    public static final String COLUMN_ALREADY_INDEXED = "8122";
    
    //ForeSignature
    public static final String NOT_A_PERFORMER_OF_ACCESS_PRIVILEGE_FORESIGNATURE = "8123";
    /**
     * The FORESIGNATURE pair, 8123 and 8124, parallels NOT_A_PERFORMER_OF_ACCESS_PRIVILEGE (8015)
     * and NOT_A_VERIFIER_OF_ACCESS_PRIVILEGE (8016). The four values are all different.
     */
    public static final String NOT_A_VERIFIER_OF_ACCESS_PRIVILEGE_FORESIGNATURE = "8124";
    public static final String VALIDATION_ERROR = "8125";
    /**
     * FSM-named codes appear at 8126, 8130, 8131, 8183, 9000, 9002 and 9013. They span the 8xxx
     * and 9xxx runs, so one range test cannot select them.
     */
    public static final String FSM_CONFIGURATION_DOES_NOT_EXIST = "8126";
    
    public static final String SYSTEM_DEFINED_SEM_PROP_MODIFIED_NOT_ALLOWED = "8127";
    public static final String OBJECT_NOT_CONNECTED_TO_FSM_RELATIONSHIP = "8128";
    public static final String SERVER_SIDE_STATE_NOT_ALLOWED = "8129";
    public static final String FSM_MUST_HAVE_DEFAULT_STATE = "8130";
    public static final String FSM_CONFIGURATIONITEM_DOES_NOT_EXIST = "8131";
    
    /**
     * The semantic-property codes run 8132 to 8142, with more at 8147 to 8151, 8156, 8157, 8161,
     * 9327 and 9328.
     */
    public static final String NOT_FIND_SEMANTIC_PROPERTY_FOR_OVERRIDEVALUE = "8132";
    public static final String ASSIGN_STATE_REPEATABLE_SEMANTIC_PROPERTY_NOT_ALLOWED = "8133";
    public static final String ASSIGN_TRANINST_REPEATABLE_SEMANTIC_PROPERTY_NOT_ALLOWED = "8134";
    public static final String SET_STATE_REPEATABLE_OVERRIDEVALUES_NOT_ALLOWED = "8135";
    public static final String SET_TRANINST_REPEATABLE_OVERRIDEVALUES_NOT_ALLOWED = "8136";
    
    public static final String SEMANTIC_PROPERTY_SET_NOT_EXIST = "8137";
    public static final String STATE_SEMANTIC_PROPERTY_IS_NOT_IN_SEMANTIC_PROPERTY_SET = "8138";
    public static final String TRANINST_SEMANTIC_PROPERTY_IS_NOT_IN_SEMANTIC_PROPERTY_SET = "8139";
    public static final String MUST_HAVE_CURRENT_STATE_FOR_TRANINST  = "8140";
    public static final String MUST_HAVE_NEXT_STATE_FOR_TRANINST = "8141";
    public static final String MUST_HAVE_CURRENT_TRANSITION_FOR_TRANINST = "8142";
    
    public static final String MESSAGE_PACKAGE_SET_NOT_EXIST = "8143";
    public static final String MESSAGE_ID_IS_NOT_IN_MESSAGE_PACKAGE = "8144";
    
    public static final String MUST_HAVE_IS_TRUE_TRANSITION_ON_EXIT_EXPESS = "8145";
    public static final String MUST_HAVE_IS_FALSE_TRANSITION_ON_EXIT_EXPESS = "8146";
    public static final String SAVING_A_SEMANTICPROPERTY_WITH_INVALID_SEMANTIC_TYPE_IS_NOT_ALLOWED = "8147";
    public static final String SAVING_A_SEMANTICPROPERTY_WITH_INVALID_USED_FOR_TYPE_IS_NOT_ALLOWED = "8148";
    public static final String SAVING_A_SEMANTICPROPERTY_WITH_UNSUPPORTED_OBJECT_TYPE_IS_NOT_ALLOWED = "8149";
    public static final String SAVING_A_SEMANTICPROPERTY_WITH_INVALID_DEFAULT_VALUE = "8150";
    public static final String SEMATIC_PROPERTY_OBJECT_VALUE_DOES_NOT_EXIST = "8151";
    public static final String TRX_HANDLE_PRE_TRANSITION_EVENT_FAIL = "8152";
    
    public static final String STATE_REFERENCE_BY_TRANSITIONINSTANCE = "8153";
    public static final String TRANSITION_REFERENCE_BY_TRANSITIONINSTANCE = "8154";
    public static final String THE_DEFUALT_STATE_OF_FSM_DOES_NOT_BELONG_TO_THIS_FSM = "8155";
    public static final String SEMANTIC_PROPERTY_NOT_ALLOWED_FOR_STATE = "8156";
    public static final String SEMANTIC_PROPERTY_NOT_ALLOWED_FOR_TRANSITION_INSTANCE = "8157";
    public static final String SAVING_A_OVERRIDE_VALUE_WITH_UNSUPPORTED_DATA_TYPE_IS_NOT_ALLOWED = "8158";
    public static final String SAVING_A_OVERRIDE_VALUE_WITH_INVALID_DEFAULT_VALUE = "8159";
    
    public static final String  OBJECT_VALUE_DOES_NOT_EXIST = "8160";
    public static final String SAVING_A_SEMANTICPROPERTY_WITH_UNSUPPORTED_DATA_TYPE_IS_NOT_ALLOWED = "8161";
    public static final String TRX_NOT_ALLOWED_PERMISSION_SEM_PROP_MISSING = "8162";
    
    public static final String FSMCONFIGURATIONITEM_HAS_REFERENCE = "8163";
    public static final String STATE_HAS_REFERENCE = "8164";
    public static final String CAN_NOT_CREATE_FSMCONFIGURATION = "8165";
    
   
    
    /**
     * VERTICAL_RULE_ codes take 8166 to 8170, 8172, 8173 and 8178 to 8182. The VERSIONING_ codes
     * at 8171 and 8174 to 8177 are interleaved with them.
     */
    public static final String VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_INEFFECTIVE = "8166";
    public static final String VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_RANK_TOO_HIGH = "8167";
    public static final String VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE  = "8168";
    public static final String VERTICAL_RULE_CHILD_EFFECTIVITY_END_TOO_EARLY = "8169";
    public static final String VERTICAL_RULE_PARENT_INEFFECTIVE_CHILD_RANK_TOO_LOW = "8170";
    public static final String VERSIONING_RULES_VIOLATION                    = "8171";
    public static final String VERTICAL_RULE_FATAL_ERROR_CAN_NOT_MOVE_TO_EFFECTIVE_STAGE = "8172";
    public static final String VERTICAL_RULE_FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK = "8173";
    public static final String CAN_NOT_USE_VERSIONING_RELATIONSHIP_NAME = "8174";
    public static final String VERSIONING_HORIZONTAL_RULES_VIOLATION = "8175";
    public static final String VERSIONING_REVISION_INTEGER_RULE = "8176";
    public static final String VERSIONING_VERTICAL_RULE_GENERAL_VIOLATION = "8177";
    
    /**
     * The parent-side rules at 8178 to 8182 each have a value distinct from the child-side rules
     * at 8166 to 8170. Mirrored names do not share codes.
     */
    public static final String VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE = "8178";
    public static final String VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW = "8179";
    public static final String VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER = "8180";
    public static final String VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE  = "8181";
    public static final String VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOHIGH = "8182";
    
    public static final String DUPLICATE_RELATIONSHIPNAME_FOR_AUTOMATIC_FSM_CONFIG_ITEM = "8183";
    
    public static final String DETACH_SUBLOT_IS_NOT_ALLOWED = "8184";
    
    
    public static final String TRX_UNDOREVIVE_IS_NOT_ALLOWED_GROUPBOX_CONTAIN_OLDLIFECYCLE_UNIT = "8185";
    public static final String TRX_INVALID_FOR_OLD_LIFECYCLE = "8186";
    /**
     * DB_UNIQUE_CONSTRAINT_VIOLATION (8187) is in the 8xxx run, far from the other DB_ codes at
     * 0072 and 0501 to 0503.
     */
    public static final String DB_UNIQUE_CONSTRAINT_VIOLATION = "8187";
    
    /**
     * USER_PASSWORD_LENGTH_OUT_OF_RANGE (8188) and USER_NOTE_LENGTH_OUT_OF_RANGE (8189) are
     * distinct from OBJECT_NAME_LENGTH_OUT_OF_RANGE (0432).
     */
    public static final String USER_PASSWORD_LENGTH_OUT_OF_RANGE = "8188";
    public static final String USER_NOTE_LENGTH_OUT_OF_RANGE      = "8189";
    
    //OperationSubLot
    public static final String THE_SOURCE_SUBLOT_IS_NOT_ATTACHED_TO_OSI = "8190";
	/**
	 * The OSI codes are 8058, 8190 to 8194, 9016 and 9218. The names share a word, but the values
	 * are spread over three blocks.
	 */
	public static final String SPECIFIED_OSI_DOES_NO_EXIST_ON_OS = "8191";
	public static final String CAN_NOT_DETERMINE_OSI = "8192";
	public static final String NO_OSI_EXIST_ON_OS = "8193";
	public static final String OSI_DOES_NOT_HAVE_SUBLOT_ATTACHED = "8194";
	
    public static final String TRX_NOT_ALLOW_ON_CHECKOUT_OBJECT = "8195";
	public static final String WAS_SAS_UNAUTHENTICATED_USER =  "8196";
	
	//Multi siaunit
	public static final String TRX_NOT_ALLOWED_FOR_SERIALIZED_UNIT = "8197";
	/**
	 * TRX_NOT_ALLOWED_ORDERITEM_HAS_MORE_THAN_ONE_LOT (8198) and
	 * TRX_NOT_ALLOWED_NO_MATCHING_ORDERITEM_FOUND (8199) fill the last four-digit slots before the
	 * run continues with five digits.
	 */
	public static final String TRX_NOT_ALLOWED_ORDERITEM_HAS_MORE_THAN_ONE_LOT = "8198";
	public static final String TRX_NOT_ALLOWED_NO_MATCHING_ORDERITEM_FOUND = "8199";
	/**
	 * After 8199 the run switches to five digits, 81100 to 81102. As strings, "81100" sorts after
	 * "8110" and before "8111", not after "8199". Short.parseShort("81100") throws
	 * NumberFormatException because 81100 exceeds 32767, while Integer.parseInt handles it. Code
	 * that takes substring(0, 4) of "81100" gets "8110", which is ERR_INVALID_CLASS.
	 */
	public static final String TRX_NOT_ALLOWED_THIS_AND_OTHER_UNITS_NOT_MATCHED = "81100";
	public static final String TRX_NOT_ALLOWED_UNIT_IS_STANDALONE = "81101";
	public static final String TRX_NOT_ALLOWED_NO_MATCHING_UNITS_FOUND = "81102";
	
    /**
     * The ATDEF codes run 8200 to 8208, with 8211 and 8216 later. CARRIER_IS_NOT_EMPTY (8209) and
     * CARRIER_EXIST_PARENT (8210) sit between them.
     */
    public static final String CANNOT_CREATE_ATROW_FOR_DEPENDENT_ATDEF = "8200";
    public static final String CANNOT_CREATE_DEPENDENT_ATROW_FOR_ATDEF = "8201";
    public static final String ATDEF0_IS_NOT_A_DEPENDENT_OF_ATDEF1 = "8202";
    public static final String CANNOT_CREATE_ATROWFILTER_FOR_DEPENDENT_ATDEF = "8203";
    
    public static final String CANNOT_SAVE_DEPENDENT_ATDEF = "8204";
    public static final String CANNOT_DELETE_DEPENDENT_ATDEF = "8205";
    public static final String DEPENDENT_ATDEF_HAS_NO_PARENT_KEY = "8206";
    public static final String PARENT_ATDEF_MUST_HAS_DEPENDENT_ATDEF  = "8207";
    public static final String STANDALONE_ATDEF_CANNOT_REF_PARENT_OR_HAVE_DEPENDENT  = "8208";
    public static final String CARRIER_IS_NOT_EMPTY = "8209";
    public static final String CARRIER_EXIST_PARENT = "8210";
    
    public static final String CANNOT_MAKE_ATDEF_EXPORTABLE_AT_TABLE_HAS_DUPLICATE_ATR_NAME = "8211";
    
 // OperationSubLot unplanned consumption
	public static final String UNPLANNED_CONSUMPTION_OF_SUBLOT_NOT_ALLOWED  =   "8212";
 

    /**
     * OVER_CONSUMPTION_IS_NOT_ALLOWED_ON_SUBLOT (8213) is its own value. It is distinct from
     * OVER_CONSUMPTION_IS_NOT_ALLOWED (0377) and OVER_REPLACEMENT_CONSUMPTION_NOT_ALLOWED (0390).
     */
    public static final String OVER_CONSUMPTION_IS_NOT_ALLOWED_ON_SUBLOT = "8213";
    public static final String TRANSACTION_IS_NOT_ALLOWED_BECAUSE_OF_SUBLOT_CONSUMPTION = "8214";
	
    public static final String BOMITEM_NOT_BELONG_TO_TRACKED_TYPE = "8215";
	public static final String CANNOT_CHANGE_ATDEF_TYPE = "8216";
    
    
    /**
     * The 9xxx run starts at 9000 and is split into blocks at 9000 to 9022, 9100 to 9106, 9200 to
     * 9205 and 9210 onward. 9999 sits apart at the end of the file.
     */
    public static final String FSM_ALREADY_CONTAINS_STADEFINITION       = "9000";  
    public static final String STADEFINITION_INDEX_COLUMN_NULL          = "9001";  
    public static final String FSM_DOES_NOT_CONTAIN_STADEFINITION       = "9002";
    public static final String EQUIPMENT_TOOL_CANNOT_BE_PARENT          = "9003";
    public static final String EQUIPMENT_TOOL_CANNOT_BE_CHILD           = "9004";
    public static final String PRODUCESUBLOT_NOT_ALLOWED_PART_DOES_NOT_MATCH = "9005";
    public static final String PRODUCESUBLOT_NOT_ALLOWED_BAD_SUBLOT     = "9006";
    public static final String REPLICATE_NOT_ALLOW_ON_NON_LEADING_STEP  = "9007";
    public static final String CHILD_EQUIPMENT_CANNOT_BE_TOOL           = "9008";
    public static final String INVALID_TRANSITION_INSTANCE              = "9009";
    public static final String TRANSITION_NAME_DOES_NOT_EXIST           = "9010";
    public static final String OBJECTA_ALREADY_CONTAIN_OBJECTB          = "9011";
    public static final String TRX_NOT_ALLOW_ON_CURRENT_OSH             = "9012";
	public static final String STATE_DOES_NOT_EXIST_WITHIN_FSM			= "9013";    
	/**
	 * SPLITTIME_MUST_BE_WITHIN_RANGE (9014) and ACTIVITY_VALIDATOR_OUT_OF_RANGE (9103) are two
	 * different range codes. Neither stands for the other.
	 */
	public static final String SPLITTIME_MUST_BE_WITHIN_RANGE			= "9014";
	public static final String TRANSACTION_IS_NOT_ALLOWED_NO_PRODUCED_SUBLOT = "9015";
	public static final String TRANSACTION_IS_NOT_ALLOWED_OS_NOT_OWN_PSI = "9016";
	public static final String TRANSACTION_IS_NOT_ALLOWED_SUBLOT_IS_CONSUMED = "9017";
	public static final String TRANSACTION_IS_NOT_ALLOWED_SUBLOT_IS_TRANSFERRED = "9018";
	public static final String TRANSACTION_IS_NOT_ALLOWED_PRODUCED_QUANTITY_IS_HIGH = "9019";
	public static final String CANNOT_REMOVE_PROCESSSTEPSEQUENCE		= "9020";
	public static final String PROCESSSTEP_SEQUENCE_CANNOT_LESS_THAN_ZERO		= "9021";
	public static final String PROCESSSTEPSEQUENCE_DOES_NOT_EXIST		= "9022";
    /**
     * ACTIVITY_VALIDATOR_ codes are 9100, 9101 and 9103. OBJECT_NAME_MUST_NOT_BE_NULL_OR_EMPTY
     * follows at 9104, so a range test from 9100 to 9104 would include a code with another prefix.
     */
    public static final String ACTIVITY_VALIDATOR_TYPE_MISMATCH = "9100";
    public static final String ACTIVITY_VALIDATOR_NULL_VALUE_FOR_REQURED_FIELD="9101";
    public static final String ACTIVITY_VALIDATOR_OUT_OF_RANGE="9103";
    public static final String OBJECT_NAME_MUST_NOT_BE_NULL_OR_EMPTY="9104";
    
    public static final String INVENTORY_CARRIER_CANNOT_BE_CONTAINER_CONTENT="9105";
    
    public static final String INVENTORY_MISMATCH_CARRIER_CLASS="9106";       
  
    /**
     * The port and connection codes run 9200 to 9205. They form one contiguous block, so a numeric
     * range check covers exactly these six.
     */
    public static final String INVALID_PAIR_OF_PORTS = "9200";
    public static final String INVALID_PORT_TYPE = "9201";
    public static final String PORT_MUST_BE_OWNED_BY_CONNECTABLE= "9202";
    public static final String CONNECTION_NOT_CONNECTED_TO_PORTS = "9203";
    public static final String CANNOT_SAVE_NEW_PORT = "9204";
    public static final String CANNOT_SAVE_NEW_CONNECTION = "9205";
    
      
    /**
     * The WHILE_PRODUCING codes run 9210 to 9215. INVENTORY_MISMATCH_PART_CLASS takes 9216 right
     * after them.
     */
    public static final String INVALID_BATCH_NAME_WHILE_PRODUCING = "9210";
    public static final String INVALID_SUBLOT_NAME_WHILE_PRODUCING = "9211";
    public static final String INVALID_QUANTITY_WHILE_PRODUCING = "9212";
    public static final String INVALID_PART_WHILE_PRODUCING = "9213";
    public static final String INVALID_PRODUCTION_TYPE_WHILE_PRODUCING = "9214";
    public static final String CREATEORDERSTEPOUTPUT_FAILED_WHILE_PRODUCING = "9215";

 
    public static final String INVENTORY_MISMATCH_PART_CLASS = "9216";


    /**
     * TRANSACTION_IS_NOT_ALLOWED_QUANTITY_RESULT_IN_NEGATIVE (9217) and
     * QUANTITY_RESULT_IN_NEGATIVE (9319) are different strings. An equals test for one does not
     * match the other.
     */
    public static final String TRANSACTION_IS_NOT_ALLOWED_QUANTITY_RESULT_IN_NEGATIVE = "9217";
    public static final String TRANSACTION_IS_NOT_ALLOWED_OSI_MUST_BE_ON_SAME_SEQUENCE = "9218";
    /**
     * The UNIT_OF_MEASURE codes are 9219 to 9222. UOMCONVERSION_IS_NULL (9227) and
     * MEASURED_VALUE_CANNOT_CREATE_UOMCONVERSION (8007) are separate from them.
     */
    public static final String SYSTEM_DEFINED_UNIT_OF_MEASURE_CANNOT_BE_UPDATED_DELETED_SAVED = "9219";
    public static final String SOURCE_AND_TARGET_UNIT_OF_MEASURE_CANNOT_BE_DIFFERENT_TYPE = "9220";
    public static final String INVALID_TARGET_FOR_SOURCE_UNIT_OF_MEASURE = "9221";
    public static final String SYSTEM_DEFINED_UNIT_OF_MEASURE_CANNOT_BE_DELETED = "9222";
    public static final String NOT_AN_INVENTORY_CARRIER = "9223";
    public static final String INVALID_POTENCY_FOR_SUBLOT_BATCH = "9224";
    public static final String STORAGEUNIT_NOT_EMPTY = "9225";
    public static final String INVALID_SUBLOTCAPACITY_LOGICALLY_EMPTYQTY = "9226";
    public static final String UOMCONVERSION_IS_NULL = "9227";
    public static final String CANNOT_DELETE_PALLET = "9228";
    /**
     * From 9300 the inventory batch and sublot codes continue to 9338. INVALID_CLASS_TYPE (9300)
     * is distinct from ERR_INVALID_CLASS (8110).
     */
    public static final String INVALID_CLASS_TYPE = "9300";
    public static final String SUBLOT_INVENTORYBATCH_PART_MISMATCH = "9301";
    public static final String INVENTORYBATCH_PART_MISMATCH = "9302";
    public static final String SUBLOT_RELATION_DOES_NOT_HAS_EXPECTED_OPERATION_STATUS = "9303";
    public static final String CONTAINER_CAN_HAS_ONLY_ONE_INV_BATCH = "9304";
    public static final String BATCH_CANNOT_BE_INVENTORY_BATCH = "9305";
    public static final String INVENTORY_BATCH_IS_EMPTY = "9306";
    public static final String SUBLOT_RELATION_NOT_FOUND = "9307";
    public static final String NO_WORKING_SUBLOT_FOUND = "9308";
    public static final String WITHDRAWAL_SUBLOT_ALREADY_EXISTS = "9309";
    public static final String CONTAINER_HAS_NO_INVENTORY_BATCH = "9310";
    public static final String MGNT_STYLE_PART_MIXING_TYPE_MISMATCH = "9311";
    /**
     * NOT_AN_INVENTORY_CARRIER2 has the value 9312. NOT_AN_INVENTORY_CARRIER has 9223, so the two
     * names are not aliases.
     */
    public static final String NOT_AN_INVENTORY_CARRIER2 = "9312";
    /**
     * The IN_PROGRESS codes are 9313 to 9316, 9318, 9322 and 9337. A caller that treats every
     * in-progress case the same must test all seven values.
     */
    public static final String SUBLOT_RECEIVE_IN_PROGRESS = "9313";
    public static final String SUBLOT_SHIP_IN_PROGRESS = "9314";
    public static final String SUBLOT_TRANSFER_IN_PROGRESS = "9315";
    public static final String INVBATCH_TRANSACTION_IN_PROGRESS = "9316";
    public static final String SRC_DST_BATCHES_CANNOT_BE_THE_SAME = "9317";
    public static final String SUBLOT_CONSUME_IN_PROGRESS = "9318";
    public static final String QUANTITY_RESULT_IN_NEGATIVE = "9319";
    public static final String NO_SUBLOT_RELATION_STATUS_FOUND = "9320";
    public static final String NO_INVENTORYBATCH_ITEMINFO_FOUND = "9321";
    public static final String SUBLOT_PRODUCE_IN_PROGRESS = "9322";
    /**
     * NAMED_PATH_VALIDATION_FAILED1 is 9323 and NAMED_PATH_VALIDATION_FAILED2 is 9325. The digit
     * in each name does not follow from the value.
     */
    public static final String NAMED_PATH_VALIDATION_FAILED1 = "9323";
    public static final String NAMED_PATH_VALIDATION_FAILED2 = "9325";
    public static final String INVENTORY_BATCH_IS_REMOVED = "9326";
    

 	public static final String NO_SEM_PROP_PRIORITY_AT_STATE				= "9327";
 	public static final String SEM_PROP_PRIORITY_NOT_INTEGER				= "9328";
    
    public static final String SAME_RELSHIP_DIFFERENT_FSM                   = "9329";
    
    /**
     * TRX_NOT_ALLOW_ON_INV_BATCH_CONTAINER (9330) and TRX_NOT_ALLOW_ON_WORKING_SUBLOT (9331) use
     * the TRX_NOT_ALLOW_ prefix, like 8195, 9012 and 10112. Their values are unrelated.
     */
    public static final String TRX_NOT_ALLOW_ON_INV_BATCH_CONTAINER = "9330";
    public static final String TRX_NOT_ALLOW_ON_WORKING_SUBLOT = "9331";
    public static final String RANDOM_ACCESS_TYPE_NOT_SUPPORT = "9332";
    public static final String INVALID_MANAGEMENT_STYLE = "9333";
    public static final String WITHDRAWAL_STATE_MISSING_ON_BATCH = "9334";
    public static final String INVENTORY_MISMATCH_CONTAINER_CLASS = "9335";
    public static final String STATE_MISSING_ON_INVENTORY_BATCH = "9336";
    public static final String SUBLOT_TRANSFORM_IN_PROGRESS = "9337";
    
    public static final String DUPLICATE_ROUTE_ARC_REASON_CODE = "9338";

    /**
     * This value is 10101 and is written before 10100 on the line below, so the file order here is
     * not numeric. As strings, every 10xxx code sorts after the 0xxx codes and before "8000",
     * because '1' falls between '0' and '8'.
     */
    public static final String PROCESS_ORDER_ITEM_PROCESS_BOM_CREATE_ERROR = "10101";


    /**
     * The 10xxx codes are five digits long. Any code that assumes four-character IDs will shorten
     * them: "10100".substring(0, 4) is "1010", which equals none of the values here.
     */
    public static final String CANNOT_ASSIGN_WC_KEYS_TO_PROD_QUEUE = "10100";      
    
    public static final String CANNOT_ASSIGN_PL_KEYS_TO_WC_QUEUE = "10102";        
    public static final String DPROD_QUEUE_HAS_INVALID_RESOURCE_TYPE        = "10103" ;        
    public static final String QUEUE_DOES_NOT_EXIST_ON_ROUTE                = "10104" ;        
    public static final String TRX_NOT_ALLOWED_WHILE_TOBJECT_IS_ON_WC_ROUTE = "10105" ;       
	public static final String USE_COMPLETE_AT_STEP_AT_RESOURCE             = "10106" ;       
	public static final String USE_START_AT_STEP_AT_RESOURCE                = "10107" ;				
	public static final String ROUTE_IS_DIFF_THAN_CURRENT_ROUTE             = "10108" ;				
	public static final String EQUIPMENT_IS_NOT_ATTACHED_TO_ROUTE_STEP      = "10109" ;				
	public static final String INVALID_RESOURCE_TYPE                        = "10110" ;
	/**
	 * The last block runs 10100 to 10110, then 10112 and 10113. No constant here has the value
	 * 10111.
	 */
	public static final String TRX_NOT_ALLOW_ON_WORKCENTER_ROUTE            = "10112" ;
	public static final String START_AND_COMPLETE_EQUIP_DOES_NOT_MATCH      = "10113" ;

    
   
   /**
    * APPLICATION_SOLUTIONS_ERROR is last in the file, but numerically 9999 is below 10100. As a
    * string, "9999" sorts after every other code here because its first character, '9', is the
    * highest leading digit used.
    */
   public static final String APPLICATION_SOLUTIONS_ERROR = "9999";
}
