package com.lorvetro.compatibility.formdesigner;

/**
 * The rules for incorporating particular forms, subroutines, and event sheets
 * into a working set.
 */
public class WorkingSetDefinition {
   /**
    * Labels indexed by the constraint codes below, e.g. CONSTRAINT_STRINGS[STARTS_WITH_CONSTRAINT]
    * is "STARTS WITH".
    */
   public static final String[] CONSTRAINT_STRINGS = { "NONE", "EQUALS", "STARTS WITH", "CONTAINS"};

   public static final int NO_CONSTRAINT = 0;
   public static final int EQ_CONSTRAINT = 1;
   public static final int STARTS_WITH_CONSTRAINT = 2;
   public static final int CONTAINS_CONSTRAINT = 3;

   private String name;   // it is the name given to the working set

   // form constraints
   protected int formCategoryConstraint = NO_CONSTRAINT;
   /**
    * Empty values together with NO_CONSTRAINT mean that no filter applies.
    */
   protected String formCategoryValue = "";
   protected int formNameConstraint = NO_CONSTRAINT;
   protected String formNameValue = "";
   protected boolean forms = true;

   // subroutine constraints
   protected int subroutineCategoryConstraint = NO_CONSTRAINT;
   protected String subroutineCategoryValue = "";
   protected int subroutineNameConstraint = NO_CONSTRAINT;
   protected String subroutineNameValue = "";
   /**
    * By default forms and event sheets are included and subroutines are not.
    */
   protected boolean subroutines = false;

   // event sheet constraints
   protected int eventSheetCategoryConstraint = NO_CONSTRAINT;
   protected String eventSheetCategoryValue = "";
   protected int eventSheetNameConstraint = NO_CONSTRAINT;
   protected String eventSheetNameValue = "";
   protected boolean eventSheets = true;



   /**
    * Creates a working set with the given name.
    * Upon construction, default constraints are given.
    */
   public WorkingSetDefinition(String workingSetName) {
      super();
      this.name = workingSetName;
   }


   /**
    * Returns the name of this working set
    */
   public String getName() {
      return name;
   }

   /**
    * Returns the working set name
    */
   public String toString() {
      // Returns the name so the set shows by its name in lists; this may be null.
      return name;
   }

}
