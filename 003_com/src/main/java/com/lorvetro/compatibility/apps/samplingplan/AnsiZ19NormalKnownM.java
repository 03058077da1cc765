package com.lorvetro.compatibility.apps.samplingplan;

/**
 * Table for Ansi Z19 - all plans are Normal. Plans are formed with Mean (M) Known.
 *
 */
interface AnsiZ19NormalKnownM {

	/**
	 * ppdNormalKnownM is a three dimensional array.<br>
	 * a) Corresponds to the two letter codes refer to Table 814(B-3) Appendix B in Ansi Z19-1993.<br>
	 * eg II stands for first letter code and II for second letter code.<br>
	 * b) Corresponds to possible value of Ppd refer to Table 814(BA-1, BA-2) Appendix B in Ansi Z19-1993.<br>
	 * c) Two element array, 0 is Sample Size, 1 is M.<br>
	 *
	 */
	double[][][] ppdNormalKnownM = {
				// Row Header for First letter "II" & second letter "II" corresponds to Ppd = 50.
				{{4, 0.29}, {4, 0.29}, {4, 0.29}, {4, 0.29}, {4, 0.29}, {4, 0.29}, {5, 0.296}, {6, 0.321}, {8, 0.33}, {11, 0.326}, {16, 0.308}, {22, 0.296}, {31, 0.283}, {42, 0.285}},
				// Row Header for First letter "IJ" & second letter "IH" corresponds to Ppd = 44.
				{{3, 0.369}, {3, 0.369}, {3, 0.369}, {3, 0.369}, {3, 0.369}, {4, 0.399}, {5, 0.445}, {6, 0.478}, {9, 0.469}, {12, 0.461}, {17, 0.438}, {23, 0.423}, {34, 0.397}, {45, 0.402}},
				// Row Header for First letter "IK" & second letter "IG" corresponds to Ppd = 38.4.
				{{2, 0.31}, {2, 0.31}, {2, 0.31}, {2, 0.31}, {3, 0.568}, {4, 0.681}, {6, 0.721}, {7, 0.756}, {9, 0.76}, {13, 0.721}, {19, 0.673}, {25, 0.655}, {37, 0.615}, {49, 0.62}},
				// Row Header for First letter "IL" & second letter "IF" corresponds to Ppd = 35.1.
				{{2, 0.51}, {2, 0.51}, {2, 0.51}, {2, 0.51}, {3, 0.959}, {5, 1.09}, {6, 1.14}, {8, 1.14}, {10, 1.14}, {14, 1.08}, {21, 1.0}, {27, 0.98}, {40, 0.921}, {54, 0.92}},
				// Row Header for First letter "IM" & second letter "IE" corresponds to Ppd = 30.5.
				{{2, 1.28}, {2, 1.28}, {2, 1.28}, {3, 1.94}, {4, 1.88}, {5, 1.76}, {7, 1.75}, {8, 1.8}, {11, 1.73}, {16, 1.62}, {23, 1.51}, {30, 1.47}, {44, 1.39}, {59, 1.39}},
				// Row Header for First letter "IN" & second letter "ID" corresponds to Ppd = 25.8.
				{{2, 2.73}, {2, 2.73}, {2, 2.23}, {3, 2.76}, {4, 2.58}, {6, 2.57}, {7, 2.62}, {9, 2.59}, {12, 2.49}, {17, 2.35}, {25, 2.19}, {33, 2.12}, {49, 2.0}, {65, 2.0}},
				// Row Header for First letter "IP" & second letter "IC" corresponds to Ppd = 23.9.
				{{2, 3.9}, {2, 3.9}, {2, 3.0}, {3, 3.85}, {4, 3.87}, {6, 3.77}, {8, 3.68}, {10, 3.63}, {14, 3.43}, {19, 3.28}, {28, 3.05}, {36, 2.99}, {54, 2.82}, {71, 2.82}},
				// Row Header for First letter "IQ" & second letter "IB" corresponds to Ppd = 19.1.
				{{2, 6.11}, {2, 6.11}, {3, 7.56}, {4, 6.99}, {5, 6.05}, {7, 5.83}, {9, 5.68}, {11, 5.6}, {15, 5.34}, {22, 4.98}, {32, 4.68}, {42, 4.55}, {61, 4.35}, {81, 4.34}},
				// Row Header for First letter "IR" & second letter "IA" corresponds to Ppd = 15.3.
				{{2, 9.27}, {2, 9.27}, {3, 10.79}, {4, 9.97}, {5, 8.92}, {8, 8.62}, {10, 8.43}, {13, 8.13}, {18, 7.72}, {25, 7.34}, {36, 6.95}, {48, 6.75}, {70, 6.48}, {93, 6.46}},
				// Row Header for First letter "IS" & second letter "II" corresponds to Ppd = 10.6.
				{{3, 17.74}, {3, 17.74}, {3, 15.6}, {5, 15.21}, {6, 13.89}, {9, 12.88}, {12, 12.35}, {15, 12.04}, {20, 11.57}, {29, 10.93}, {42, 10.4}, {55, 10.17}, {82, 9.76}, {109, 9.73}},
				// Row Header for First letter "IT" & second letter "II" corresponds to Ppd = 8.23.
				{{3, 24.22}, {3, 24.22}, {4, 22.97}, {5, 20.8}, {7, 19.46}, {11, 17.88}, {14, 17.36}, {17, 17.05}, {24, 16.23}, {33, 15.61}, {49, 14.87}, {64, 14.58}, {95, 14.09}, {127, 14.02}}

		        };
}
