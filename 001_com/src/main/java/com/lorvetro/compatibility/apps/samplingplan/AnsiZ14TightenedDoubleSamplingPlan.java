/*
 * Builds a fixed three-level table of int quadruples and exposes it as a constant of this
 * interface. The constant's initializer calls the static builder. The builder allocates 26 outer
 * slots, fills each with its own block of 16 four-element rows, and returns the array. Rows
 * written as new int[4] hold four zeros by Java default. The filled rows follow a diagonal
 * pattern: each successive block starts its filled run one row earlier. Callers index the constant
 * as tightenedDoubleSamplingPlans[slot][row][field].
 */
package com.lorvetro.compatibility.apps.samplingplan;

/**
 * Tightened double sampling plans based on ANSI/ASQC Z1.4 specifications
**/

interface AnsiZ14TightenedDoubleSamplingPlan {

	/**
	 * the tightened double sampling plan space
	 */
	int[][][] tightenedDoubleSamplingPlans = begin$tightenedDoubleSamplingPlans();

	/**
	 * initializes and returns the double sampling plan space
	 * 
	 * @return the sampling plans
	 */
	public static int[][][] begin$tightenedDoubleSamplingPlans() {
		// The counter i selects the outer slot being filled. Every block assignment is followed by
		// i++, so the 26 assignments land in slots 0 through 25 in order and no slot is left null.
		// A 27th assignment would throw ArrayIndexOutOfBoundsException, and dropping one increment
		// would overwrite a slot and leave the last one null.
		int i = 0;
		// Only the outer dimension is sized here. Each slot then receives an inner array of
		// exactly 16 rows of length 4, so every index [0..25][0..15][0..3] is valid.
		int[][][] plans = new int[26][][];
	
		// Slots 0 and 1 contain only rows built as new int[4], so every lookup in these two blocks
		// yields {0,0,0,0}.
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
		};
		i++;
		
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
		};
		i++;
		// Filled rows begin with this slot, at rows 14 and 15. Through slot 15, each next block
		// starts its run one row earlier, and the first value steps down through 2000, 1250, 800,
		// 500 and onward. For example, {2000,0,2,1} sits at row 14 here, {1250,0,2,1} at row 13 in
		// slot 3, and {800,0,2,1} at row 12 in slot 4.
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[]{2000,0,2,1}
				,new int[]{2000,0,2,1}
		};
		i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[]{1250,0,2,1}
				,new int[]{1250,0,2,1}
				,new int[]{1250,0,2,1}
		};
		i++;
		// The last three values of filled rows follow one sequence down the rows: (0,2,1)
		// repeated, then (0,3,3), (1,4,4), (2,5,6), (3,7,11), (6,10,15) and (9,14,23). The first
		// value rises alongside. In slot 9, for instance, it goes from 80 with (0,2,1) up to 1250
		// with (9,14,23). Here row 15 is the first to reach (0,3,3), paired with 1250.
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[]{800,0,2,1}
				,new int[]{800,0,2,1}
				,new int[]{800,0,2,1}
				,new int[]{1250,0,3,3}
		};
		i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[]{500,0,2,1}
				,new int[]{500,0,2,1}
				,new int[]{500,0,2,1}
				,new int[]{800,0,3,3}
				,new int[]{1250,1,4,4}
			};
		i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[]{315,0,2,1}
				,new int[]{315,0,2,1}
				,new int[]{315,0,2,1}
				,new int[]{500,0,3,3}
				,new int[]{800,1,4,4}
				,new int[]{1250,2,5,6}
			};
		i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[]{200,0,2,1}
				,new int[]{200,0,2,1}
				,new int[]{200,0,2,1}
				,new int[]{315,0,3,3}
				,new int[]{500,1,4,4}
				,new int[]{800,2,5,6}
				,new int[]{1250,3,7,11}
			};
		i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[]{125,0,2,1}
				,new int[]{125,0,2,1}
				,new int[]{125,0,2,1}
				,new int[]{200,0,3,3}
				,new int[]{315,1,4,4}
				,new int[]{500,2,5,6}
				,new int[]{800,3,7,11}
				,new int[]{1250,6,10,15}
			};
		i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[]{80,0,2,1}
				,new int[]{80,0,2,1}
				,new int[]{80,0,2,1}
				,new int[]{125,0,3,3}
				,new int[]{200,1,4,4}
				,new int[]{315,2,5,6}
				,new int[]{500,3,7,11}
				,new int[]{800,6,10,15}
				,new int[]{1250,9,14,23}
			};
		i++;
		// From this slot on, once a block reaches (9,14,23), the rows after it copy that row
		// unchanged. Here rows 14 and 15 are both {800,9,14,23}. Slot 11 repeats {500,9,14,23}
		// over rows 13 to 15, and the repeated tail grows by one row per slot.
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[]{50,0,2,1}
				,new int[]{50,0,2,1}
				,new int[]{50,0,2,1}
				,new int[]{80,0,3,3}
				,new int[]{125,1,4,4}
				,new int[]{200,2,5,6}
				,new int[]{315,3,7,11}
				,new int[]{500,6,10,15}
				,new int[]{800,9,14,23}
				,new int[]{800,9,14,23}
			};
			i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[]{32,0,2,1}
				,new int[]{32,0,2,1}
				,new int[]{32,0,2,1}
				,new int[]{50,0,3,3}
				,new int[]{80,1,4,4}
				,new int[]{125,2,5,6}
				,new int[]{200,3,7,11}
				,new int[]{315,6,10,15}
				,new int[]{500,9,14,23}
				,new int[]{500,9,14,23}
				,new int[]{500,9,14,23}
			};
			i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[4]
				,new int[]{20,0,2,1}
				,new int[]{20,0,2,1}
				,new int[]{20,0,2,1}
				,new int[]{32,0,3,3}
				,new int[]{50,1,4,4}
				,new int[]{80,2,5,6}
				,new int[]{125,3,7,11}
				,new int[]{200,6,10,15}
				,new int[]{315,9,14,23}
				,new int[]{315,9,14,23}
				,new int[]{315,9,14,23}
				,new int[]{315,9,14,23}
			};
			i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[4]
				,new int[]{13,0,2,1}
				,new int[]{13,0,2,1}
				,new int[]{13,0,2,1}
				,new int[]{20,0,3,3}
				,new int[]{32,1,4,4}
				,new int[]{50,2,5,6}
				,new int[]{80,3,7,11}
				,new int[]{125,6,10,15}
				,new int[]{200,9,14,23}
				,new int[]{200,9,14,23}
				,new int[]{200,9,14,23}
				,new int[]{200,9,14,23}
				,new int[]{200,9,14,23}
			};
			i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[4]
				,new int[]{8,0,2,1}
				,new int[]{8,0,2,1}
				,new int[]{8,0,2,1}
				,new int[]{13,0,3,3}
				,new int[]{20,1,4,4}
				,new int[]{32,2,5,6}
				,new int[]{50,3,7,11}
				,new int[]{80,6,10,15}
				,new int[]{125,9,14,23}
				,new int[]{125,9,14,23}
				,new int[]{125,9,14,23}
				,new int[]{125,9,14,23}
				,new int[]{125,9,14,23}
				,new int[]{125,9,14,23}
			};
			i++;
		// Slot 15 is the first block with no zero rows: its run starts at row 0. Four rows, 0 to
		// 3, carry {5,0,2,1} before {8,0,3,3} appears at row 4.
		plans[i] = new int[][]	{
				 new int[]{5,0,2,1}
				,new int[]{5,0,2,1}
				,new int[]{5,0,2,1}
				,new int[]{5,0,2,1}
				,new int[]{8,0,3,3}
				,new int[]{13,1,4,4}
				,new int[]{20,2,5,6}
				,new int[]{32,3,7,11}
				,new int[]{50,6,10,15}
				,new int[]{80,9,14,23}
				,new int[]{80,9,14,23}
				,new int[]{80,9,14,23}
				,new int[]{80,9,14,23}
				,new int[]{80,9,14,23}
				,new int[]{80,9,14,23}
				,new int[]{80,9,14,23}
			};
			i++;
		plans[i] = new int[][]	{
				 new int[]{3,0,2,1}
				,new int[]{3,0,2,1}
				,new int[]{3,0,2,1}
				,new int[]{5,0,3,3}
				,new int[]{8,1,4,4}
				,new int[]{13,2,5,6}
				,new int[]{20,3,7,11}
				,new int[]{32,6,10,15}
				,new int[]{50,9,14,23}
				,new int[]{50,9,14,23}
				,new int[]{50,9,14,23}
				,new int[]{50,9,14,23}
				,new int[]{50,9,14,23}
				,new int[]{50,9,14,23}
				,new int[]{50,9,14,23}
				,new int[]{50,9,14,23}
			};
			i++;
		// The run of (0,2,1) keeps shrinking. It covers rows 0 to 2 in slot 16 and only rows 0 and
		// 1 here, and it disappears in slot 18.
		plans[i] = new int[][]	{
				 new int[]{2,0,2,1}
				,new int[]{2,0,2,1}
				,new int[]{3,0,3,3}
				,new int[]{5,1,4,4}
				,new int[]{8,2,5,6}
				,new int[]{13,3,7,11}
				,new int[]{20,6,10,15}
				,new int[]{32,9,14,23}
				,new int[]{32,9,14,23}
				,new int[]{32,9,14,23}
				,new int[]{32,9,14,23}
				,new int[]{32,9,14,23}
				,new int[]{32,9,14,23}
				,new int[]{32,9,14,23}
				,new int[]{32,9,14,23}
				,new int[]{32,9,14,23}
			};
			i++;
		// Slots 18 to 25 leave row 0 at zero and start filled data at row 1 with first value 2.
		// Each later slot starts row 1 one step further along the triple sequence: (0,3,3) here,
		// (1,4,4) in slot 19, (2,5,6) in slot 20.
		plans[i] = new int[][]	{
				 new int[4]
				,new int[]{2,0,3,3}
				,new int[]{3,1,4,4}
				,new int[]{5,2,5,6}
				,new int[]{8,3,7,11}
				,new int[]{13,6,10,15}
				,new int[]{20,9,14,23}
				,new int[]{20,9,14,23}
				,new int[]{20,9,14,23}
				,new int[]{20,9,14,23}
				,new int[]{20,9,14,23}
				,new int[]{20,9,14,23}
				,new int[]{20,9,14,23}
				,new int[]{20,9,14,23}
				,new int[]{20,9,14,23}
				,new int[]{20,9,14,23}
			};
			i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[]{2,1,4,4}
				,new int[]{3,2,5,6}
				,new int[]{5,3,7,11}
				,new int[]{8,6,10,15}
				,new int[]{13,9,14,23}
				,new int[]{13,9,14,23}
				,new int[]{13,9,14,23}
				,new int[]{13,9,14,23}
				,new int[]{13,9,14,23}
				,new int[]{13,9,14,23}
				,new int[]{13,9,14,23}
				,new int[]{13,9,14,23}
				,new int[]{13,9,14,23}
				,new int[]{13,9,14,23}
				,new int[]{13,9,14,23}
			};
			i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[]{2,2,5,6}
				,new int[]{3,3,7,11}
				,new int[]{5,6,10,15}
				,new int[]{8,9,14,23}
				,new int[]{8,9,14,23}
				,new int[]{8,9,14,23}
				,new int[]{8,9,14,23}
				,new int[]{8,9,14,23}
				,new int[]{8,9,14,23}
				,new int[]{8,9,14,23}
				,new int[]{8,9,14,23}
				,new int[]{8,9,14,23}
				,new int[]{8,9,14,23}
				,new int[]{8,9,14,23}
				,new int[]{8,9,14,23}
			};
			i++;
		// The triple (15,20,34) first appears here, with first value 8 at rows 4 to 15. In slot 22
		// it moves to row 3 with first value 5, and (23,29,52) fills rows 4 to 15 after it.
		plans[i] = new int[][]	{
				 new int[4]
				,new int[]{2,3,7,11}
				,new int[]{3,6,10,15}
				,new int[]{5,9,14,23}
				,new int[]{8,15,20,34}
				,new int[]{8,15,20,34}
				,new int[]{8,15,20,34}
				,new int[]{8,15,20,34}
				,new int[]{8,15,20,34}
				,new int[]{8,15,20,34}
				,new int[]{8,15,20,34}
				,new int[]{8,15,20,34}
				,new int[]{8,15,20,34}
				,new int[]{8,15,20,34}
				,new int[]{8,15,20,34}
				,new int[]{8,15,20,34}
			};
			i++;
		plans[i] = new int[][]	{
				 new int[4]
				,new int[]{2,6,10,15}
				,new int[]{3,9,14,23}
				,new int[]{5,15,20,34}
				,new int[]{8,23,29,52}
				,new int[]{8,23,29,52}
				,new int[]{8,23,29,52}
				,new int[]{8,23,29,52}
				,new int[]{8,23,29,52}
				,new int[]{8,23,29,52}
				,new int[]{8,23,29,52}
				,new int[]{8,23,29,52}
				,new int[]{8,23,29,52}
				,new int[]{8,23,29,52}
				,new int[]{8,23,29,52}
				,new int[]{8,23,29,52}
			};
			i++;
	plans[i] = new int[][]	{
				 new int[4]
				,new int[]{2,9,14,23}
				,new int[]{3,15,20,34}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
				,new int[]{5,23,29,52}
			};
		i++;
	plans[i] = new int[][]	{
				 new int[4]
				,new int[]{2,15,20,34}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
				,new int[]{3,23,29,52}
			};
	i++;
	// The last slot holds {2,23,29,52} in every row from 1 to 15, so only row 0 differs within
	// this block.
	plans[i] = new int[][]	{
				 new int[4]
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
				,new int[]{2,23,29,52}
			};
				
			// Every call builds new arrays. Any result obtained by calling the method directly
			// therefore shares no rows with the array stored in tightenedDoubleSamplingPlans
			// during interface initialization.
			return plans;
		}

}
