package com.lorvetro.compatibility.apps.samplingplan;

interface AnsiZ14NormalSingleSamplingPlan
{
    final int[][][] normalSingleSamplingPlans = createNormalSingleSamplingPlans();

    // One row per AQL level, one entry per sample size code letter; each entry is { sample size, acceptance number }
    @SuppressWarnings("PMD.ExcessiveMethodLength")
    static int[][][] createNormalSingleSamplingPlans()
    {
        return new int[][][] {
            new int[][] {
                new int[] { 1250, 0 }, // code A
                new int[] { 1250, 0 }, // code B
                new int[] { 1250, 0 }, // code C
                new int[] { 1250, 0 }, // code D
                new int[] { 1250, 0 }, // code E
                new int[] { 1250, 0 }, // code F
                new int[] { 1250, 0 }, // code G
                new int[] { 1250, 0 }, // code H
                new int[] { 1250, 0 }, // code J
                new int[] { 1250, 0 }, // code K
                new int[] { 1250, 0 }, // code L
                new int[] { 1250, 0 }, // code M
                new int[] { 1250, 0 }, // code N
                new int[] { 1250, 0 }, // code P
                new int[] { 1250, 0 }, // code Q
                new int[] { 1250, 0 }  // code R
            },
            new int[][] {
                new int[] { 800, 0 }, // code A
                new int[] { 800, 0 }, // code B
                new int[] { 800, 0 }, // code C
                new int[] { 800, 0 }, // code D
                new int[] { 800, 0 }, // code E
                new int[] { 800, 0 }, // code F
                new int[] { 800, 0 }, // code G
                new int[] { 800, 0 }, // code H
                new int[] { 800, 0 }, // code J
                new int[] { 800, 0 }, // code K
                new int[] { 800, 0 }, // code L
                new int[] { 800, 0 }, // code M
                new int[] { 800, 0 }, // code N
                new int[] { 800, 0 }, // code P
                new int[] { 800, 0 }, // code Q
                new int[] { 800, 0 }  // code R
            },
            new int[][] {
                new int[] { 500, 0 },    // code A
                new int[] { 500, 0 },    // code B
                new int[] { 500, 0 },    // code C
                new int[] { 500, 0 },    // code D
                new int[] { 500, 0 },    // code E
                new int[] { 500, 0 },    // code F
                new int[] { 500, 0 },    // code G
                new int[] { 500, 0 },    // code H
                new int[] { 500, 0 },    // code J
                new int[] { 500, 0 },    // code K
                new int[] { 500, 0 },    // code L
                new int[] { 500, 0 },    // code M
                new int[] { 500, 0 },    // code N
                new int[] { 500, 0 },    // code P
                new int[] { 2000, 1 },   // code Q
                new int[] { 2000, 1 }    // code R
            },
            new int[][] {
                new int[] { 315, 0 },    // code A
                new int[] { 315, 0 },    // code B
                new int[] { 315, 0 },    // code C
                new int[] { 315, 0 },    // code D
                new int[] { 315, 0 },    // code E
                new int[] { 315, 0 },    // code F
                new int[] { 315, 0 },    // code G
                new int[] { 315, 0 },    // code H
                new int[] { 315, 0 },    // code J
                new int[] { 315, 0 },    // code K
                new int[] { 315, 0 },    // code L
                new int[] { 315, 0 },    // code M
                new int[] { 315, 0 },    // code N
                new int[] { 1250, 1},    // code P
                new int[] { 1250, 1},    // code Q
                new int[] { 2000, 2}     // code R
            },
            new int[][] {
                new int[] { 200, 0 },    // code A
                new int[] { 200, 0 },    // code B
                new int[] { 200, 0 },    // code C
                new int[] { 200, 0 },    // code D
                new int[] { 200, 0 },    // code E
                new int[] { 200, 0 },    // code F
                new int[] { 200, 0 },    // code G
                new int[] { 200, 0 },    // code H
                new int[] { 200, 0 },    // code J
                new int[] { 200, 0 },    // code K
                new int[] { 200, 0 },    // code L
                new int[] { 200, 0 },    // code M
                new int[] { 800, 1},     // code N
                new int[] { 800, 1},     // code P
                new int[] { 1250, 2},    // code Q
                new int[] { 2000, 3}     // code R
            },
            new int[][] {
                new int[] { 125, 0 },    // code A
                new int[] { 125, 0 },    // code B
                new int[] { 125, 0 },    // code C
                new int[] { 125, 0 },    // code D
                new int[] { 125, 0 },    // code E
                new int[] { 125, 0 },    // code F
                new int[] { 125, 0 },    // code G
                new int[] { 125, 0 },    // code H
                new int[] { 125, 0 },    // code J
                new int[] { 125, 0 },    // code K
                new int[] { 125, 0 },    // code L
                new int[] { 500, 1},     // code M
                new int[] { 500, 1},     // code N
                new int[] { 800, 2},     // code P
                new int[] { 1250, 3},    // code Q
                new int[] { 2000, 5}     // code R
            },
            new int[][] {
                new int[] { 80, 0 },     // code A
                new int[] { 80, 0 },     // code B
                new int[] { 80, 0 },     // code C
                new int[] { 80, 0 },     // code D
                new int[] { 80, 0 },     // code E
                new int[] { 80, 0 },     // code F
                new int[] { 80, 0 },     // code G
                new int[] { 80, 0 },     // code H
                new int[] { 80, 0 },     // code J
                new int[] { 80, 0 },     // code K
                new int[] { 315, 1 },    // code L
                new int[] { 315, 1 },    // code M
                new int[] { 500, 2 },    // code N
                new int[] { 800, 3 },    // code P
                new int[] { 1250, 5 },   // code Q
                new int[] { 2000, 7 }    // code R
            },
            new int[][] {
                new int[] { 50, 0 },     // code A
                new int[] { 50, 0 },     // code B
                new int[] { 50, 0 },     // code C
                new int[] { 50, 0 },     // code D
                new int[] { 50, 0 },     // code E
                new int[] { 50, 0 },     // code F
                new int[] { 50, 0 },     // code G
                new int[] { 50, 0 },     // code H
                new int[] { 50, 0 },     // code J
                new int[] { 200, 1 },    // code K
                new int[] { 200, 1 },    // code L
                new int[] { 315, 2 },    // code M
                new int[] { 500, 3 },    // code N
                new int[] { 800, 5 },    // code P
                new int[] { 1250, 7 },   // code Q
                new int[] { 2000, 10 }   // code R
            },
            new int[][] {
                new int[] { 32, 0 },     // code A
                new int[] { 32, 0 },     // code B
                new int[] { 32, 0 },     // code C
                new int[] { 32, 0 },     // code D
                new int[] { 32, 0 },     // code E
                new int[] { 32, 0 },     // code F
                new int[] { 32, 0 },     // code G
                new int[] { 32, 0 },     // code H
                new int[] { 125, 1 },    // code J
                new int[] { 125, 1 },    // code K
                new int[] { 200, 2 },    // code L
                new int[] { 315, 3 },    // code M
                new int[] { 500, 5 },    // code N
                new int[] { 800, 7 },    // code P
                new int[] { 1250, 10 },  // code Q
                new int[] { 2000, 14 }   // code R
            },
            new int[][] {
                new int[] { 20, 0 },     // code A
                new int[] { 20, 0 },     // code B
                new int[] { 20, 0 },     // code C
                new int[] { 20, 0 },     // code D
                new int[] { 20, 0 },     // code E
                new int[] { 20, 0 },     // code F
                new int[] { 20, 0 },     // code G
                new int[] { 80, 1 },     // code H
                new int[] { 80, 1 },     // code J
                new int[] { 125, 2 },    // code K
                new int[] { 200, 3 },    // code L
                new int[] { 315, 5 },    // code M
                new int[] { 500, 7 },    // code N
                new int[] { 800, 10 },   // code P
                new int[] { 1250, 14 },  // code Q
                new int[] { 2000, 21 }   // code R
            },
            new int[][] {
                new int[] { 13, 0 },     // code A
                new int[] { 13, 0 },     // code B
                new int[] { 13, 0 },     // code C
                new int[] { 13, 0 },     // code D
                new int[] { 13, 0 },     // code E
                new int[] { 13, 0 },     // code F
                new int[] { 50, 1 },     // code G
                new int[] { 50, 1 },     // code H
                new int[] { 80, 2 },     // code J
                new int[] { 125, 3 },    // code K
                new int[] { 200, 5 },    // code L
                new int[] { 315, 7 },    // code M
                new int[] { 500, 10 },   // code N
                new int[] { 800, 14 },   // code P
                new int[] { 1250, 21 },  // code Q
                new int[] { 1250, 21 }   // code R
            },
            new int[][] {
                new int[] { 8, 0 },      // code A
                new int[] { 8, 0 },      // code B
                new int[] { 8, 0 },      // code C
                new int[] { 8, 0 },      // code D
                new int[] { 8, 0 },      // code E
                new int[] { 32, 1 },     // code F
                new int[] { 32, 1 },     // code G
                new int[] { 50, 2 },     // code H
                new int[] { 80, 3 },     // code J
                new int[] { 125, 5 },    // code K
                new int[] { 200, 7 },    // code L
                new int[] { 315, 10 },   // code M
                new int[] { 500, 14 },   // code N
                new int[] { 800, 21 },   // code P
                new int[] { 800, 21 },   // code Q
                new int[] { 800, 21 }    // code R
            },
            new int[][] {
                new int[] { 5, 0 },      // code A
                new int[] { 5, 0 },      // code B
                new int[] { 5, 0 },      // code C
                new int[] { 5, 0 },      // code D
                new int[] { 20, 1 },     // code E
                new int[] { 20, 1 },     // code F
                new int[] { 32, 2 },     // code G
                new int[] { 50, 3 },     // code H
                new int[] { 80, 5 },     // code J
                new int[] { 125, 7 },    // code K
                new int[] { 200, 10 },   // code L
                new int[] { 315, 14 },   // code M
                new int[] { 500, 21 },   // code N
                new int[] { 500, 21 },   // code P
                new int[] { 500, 21 },   // code Q
                new int[] { 500, 21 }    // code R
            },
            new int[][] {
                new int[] { 3, 0 },      // code A
                new int[] { 3, 0 },      // code B
                new int[] { 3, 0 },      // code C
                new int[] { 13, 1 },     // code D
                new int[] { 13, 1 },     // code E
                new int[] { 20, 2 },     // code F
                new int[] { 32, 3 },     // code G
                new int[] { 50, 5 },     // code H
                new int[] { 80, 7 },     // code J
                new int[] { 125, 10 },   // code K
                new int[] { 200, 14 },   // code L
                new int[] { 315, 21 },   // code M
                new int[] { 315, 21 },   // code N
                new int[] { 315, 21 },   // code P
                new int[] { 315, 21 },   // code Q
                new int[] { 315, 21 }    // code R
            },
            new int[][] {
                new int[] { 2, 0 },      // code A
                new int[] { 2, 0 },      // code B
                new int[] { 8, 1 },      // code C
                new int[] { 8, 1 },      // code D
                new int[] { 13, 2 },     // code E
                new int[] { 20, 3 },     // code F
                new int[] { 32, 5 },     // code G
                new int[] { 50, 7 },     // code H
                new int[] { 80, 10 },    // code J
                new int[] { 125, 14 },   // code K
                new int[] { 200, 21 },   // code L
                new int[] { 200, 21 },   // code M
                new int[] { 200, 21 },   // code N
                new int[] { 200, 21 },   // code P
                new int[] { 200, 21 },   // code Q
                new int[] { 200, 21 }    // code R
            },
            new int[][] {
                new int[] { 5, 1 },      // code A
                new int[] { 5, 1 },      // code B
                new int[] { 5, 1 },      // code C
                new int[] { 8, 2 },      // code D
                new int[] { 13, 3 },     // code E
                new int[] { 20, 5 },     // code F
                new int[] { 32, 7 },     // code G
                new int[] { 50, 10 },    // code H
                new int[] { 80, 14 },    // code J
                new int[] { 125, 21 },   // code K
                new int[] { 125, 21 },   // code L
                new int[] { 125, 21 },   // code M
                new int[] { 125, 21 },   // code N
                new int[] { 125, 21 },   // code P
                new int[] { 125, 21 },   // code Q
                new int[] { 125, 21 }    // code R
            },
            new int[][] {
                new int[] { 3, 1 },      // code A
                new int[] { 3, 1 },      // code B
                new int[] { 5, 2 },      // code C
                new int[] { 8, 3 },      // code D
                new int[] { 13, 5 },     // code E
                new int[] { 20, 7 },     // code F
                new int[] { 32, 10 },    // code G
                new int[] { 50, 14 },    // code H
                new int[] { 80, 21 },    // code J
                new int[] { 80, 21 },    // code K
                new int[] { 80, 21 },    // code L
                new int[] { 80, 21 },    // code M
                new int[] { 80, 21 },    // code N
                new int[] { 80, 21 },    // code P
                new int[] { 80, 21 },    // code Q
                new int[] { 80, 21 }     // code R
            },
            new int[][] {
                new int[] { 2, 1 },      // code A
                new int[] { 3, 2 },      // code B
                new int[] { 5, 3 },      // code C
                new int[] { 8, 5 },      // code D
                new int[] { 13, 7 },     // code E
                new int[] { 20, 10 },    // code F
                new int[] { 32, 14 },    // code G
                new int[] { 50, 21 },    // code H
                new int[] { 50, 21 },    // code J
                new int[] { 50, 21 },    // code K
                new int[] { 50, 21 },    // code L
                new int[] { 50, 21 },    // code M
                new int[] { 50, 21 },    // code N
                new int[] { 50, 21 },    // code P
                new int[] { 50, 21 },    // code Q
                new int[] { 50, 21 }     // code R
            },
            new int[][] {
                new int[] { 2, 2 },      // code A
                new int[] { 3, 3 },      // code B
                new int[] { 5, 5 },      // code C
                new int[] { 8, 7 },      // code D
                new int[] { 13, 10 },    // code E
                new int[] { 20, 14 },    // code F
                new int[] { 32, 21 },    // code G
                new int[] { 32, 21 },    // code H
                new int[] { 32, 21 },    // code J
                new int[] { 32, 21 },    // code K
                new int[] { 32, 21 },    // code L
                new int[] { 32, 21 },    // code M
                new int[] { 32, 21 },    // code N
                new int[] { 32, 21 },    // code P
                new int[] { 32, 21 },    // code Q
                new int[] { 32, 21 }     // code R
            },
            new int[][] {
                new int[] { 2, 3 },      // code A
                new int[] { 3, 5 },      // code B
                new int[] { 5, 7 },      // code C
                new int[] { 8, 10 },     // code D
                new int[] { 13, 14 },    // code E
                new int[] { 20, 21 },    // code F
                new int[] { 20, 21 },    // code G
                new int[] { 20, 21 },    // code H
                new int[] { 20, 21 },    // code J
                new int[] { 20, 21 },    // code K
                new int[] { 20, 21 },    // code L
                new int[] { 20, 21 },    // code M
                new int[] { 20, 21 },    // code N
                new int[] { 20, 21 },    // code P
                new int[] { 20, 21 },    // code Q
                new int[] { 20, 21 }     // code R
            },
            new int[][] {
                new int[] { 2, 5 },      // code A
                new int[] { 3, 7 },      // code B
                new int[] { 5, 10 },     // code C
                new int[] { 8, 14 },     // code D
                new int[] { 13, 21 },    // code E
                new int[] { 13, 21 },    // code F
                new int[] { 13, 21 },    // code G
                new int[] { 13, 21 },    // code H
                new int[] { 13, 21 },    // code J
                new int[] { 13, 21 },    // code K
                new int[] { 13, 21 },    // code L
                new int[] { 13, 21 },    // code M
                new int[] { 13, 21 },    // code N
                new int[] { 13, 21 },    // code P
                new int[] { 13, 21 },    // code Q
                new int[] { 13, 21 }     // code R
            },
            new int[][] {
                new int[] { 2, 7 },      // code A
                new int[] { 3, 10 },     // code B
                new int[] { 5, 14 },     // code C
                new int[] { 8, 21 },     // code D
                new int[] { 13, 30 },    // code E
                new int[] { 13, 30 },    // code F
                new int[] { 13, 30 },    // code G
                new int[] { 13, 30 },    // code H
                new int[] { 13, 30 },    // code J
                new int[] { 13, 30 },    // code K
                new int[] { 13, 30 },    // code L
                new int[] { 13, 30 },    // code M
                new int[] { 13, 30 },    // code N
                new int[] { 13, 30 },    // code P
                new int[] { 13, 30 },    // code Q
                new int[] { 13, 30 }     // code R
            },
            new int[][] {
                new int[] { 2, 10 },     // code A
                new int[] { 3, 14 },     // code B
                new int[] { 5, 21 },     // code C
                new int[] { 8, 30 },     // code D
                new int[] { 13, 44 },    // code E
                new int[] { 13, 44 },    // code F
                new int[] { 13, 44 },    // code G
                new int[] { 13, 44 },    // code H
                new int[] { 13, 44 },    // code J
                new int[] { 13, 44 },    // code K
                new int[] { 13, 44 },    // code L
                new int[] { 13, 44 },    // code M
                new int[] { 13, 44 },    // code N
                new int[] { 13, 44 },    // code P
                new int[] { 13, 44 },    // code Q
                new int[] { 13, 44 }     // code R
            },
            new int[][] {
                new int[] { 2, 14 },     // code A
                new int[] { 3, 21 },     // code B
                new int[] { 5, 30 },     // code C
                new int[] { 8, 44 },     // code D
                new int[] { 8, 44 },     // code E
                new int[] { 8, 44 },     // code F
                new int[] { 8, 44 },     // code G
                new int[] { 8, 44 },     // code H
                new int[] { 8, 44 },     // code J
                new int[] { 8, 44 },     // code K
                new int[] { 8, 44 },     // code L
                new int[] { 8, 44 },     // code M
                new int[] { 8, 44 },     // code N
                new int[] { 8, 44 },     // code P
                new int[] { 8, 44 },     // code Q
                new int[] { 8, 44 }      // code R
            },
            new int[][] {
                new int[] { 2, 21 },     // code A
                new int[] { 3, 30 },     // code B
                new int[] { 5, 44 },     // code C
                new int[] { 5, 44 },     // code D
                new int[] { 5, 44 },     // code E
                new int[] { 5, 44 },     // code F
                new int[] { 5, 44 },     // code G
                new int[] { 5, 44 },     // code H
                new int[] { 5, 44 },     // code J
                new int[] { 5, 44 },     // code K
                new int[] { 5, 44 },     // code L
                new int[] { 5, 44 },     // code M
                new int[] { 5, 44 },     // code N
                new int[] { 5, 44 },     // code P
                new int[] { 5, 44 },     // code Q
                new int[] { 5, 44 }      // code R
            },
            new int[][] {
                new int[] { 2, 30 },     // code A
                new int[] { 3, 44 },     // code B
                new int[] { 3, 44 },     // code C
                new int[] { 3, 44 },     // code D
                new int[] { 3, 44 },     // code E
                new int[] { 3, 44 },     // code F
                new int[] { 3, 44 },     // code G
                new int[] { 3, 44 },     // code H
                new int[] { 3, 44 },     // code J
                new int[] { 3, 44 },     // code K
                new int[] { 3, 44 },     // code L
                new int[] { 3, 44 },     // code M
                new int[] { 3, 44 },     // code N
                new int[] { 3, 44 },     // code P
                new int[] { 3, 44 },     // code Q
                new int[] { 3, 44 }      // code R
            }
        };
    }
}
