package com.lorvetro.compatibility.apps.samplingplan;

/**
 * Table for Ansi Z19 - all plans are Normal. Plans are formed with Sigma Known.
 *
 */
interface AnsiZ19NormalKnownK {

	/**
	 * ppdNormalKnownK is a three dimensional array.<br>
	 * a) Corresponds to the two letter codes refer to Table 814(B-3) Appendix B in Ansi Z19-1993.<br>
	 * eg II stands for first letter code and II for second letter code.<br>
	 * b) Corresponds to possible value of Ppd refer to Table 814(B-1, B-2) Appendix B in Ansi Z19-1993.<br>
	 * c) Two element array, 0 is Sample Size, 1 is K (ppdi - ppdii)sqrt(n)/(sigma).<br>
	 *
	 */
	double[][][] ppdNormalKnownK = {
				// Row Header for First letter "II" & second letter "II" corresponds to Ppd = 50.
				{{4, 2.39}, {4, 2.39}, {4, 2.39}, {4, 2.39}, {4, 2.39}, {4, 2.39}, {5, 2.46}, {6, 2.49}, {8, 2.54}, {11, 2.59}, {16, 2.65}, {22, 2.69}, {31, 2.72}, {42, 2.73}},
				// Row Header for First letter "IJ" & second letter "IH" corresponds to Ppd = 44.
				{{3, 2.19}, {3, 2.19}, {3, 2.19}, {3, 2.19}, {3, 2.19}, {4, 2.3}, {5, 2.34}, {6, 2.37}, {9, 2.45}, {12, 2.49}, {17, 2.54}, {23, 2.57}, {34, 2.62}, {45, 2.62}},
				// Row Header for First letter "IK" & second letter "IG" corresponds to Ppd = 38.4.
				{{2, 1.94}, {2, 1.94}, {2, 1.94}, {2, 1.94}, {3, 2.07}, {4, 2.14}, {6, 2.23}, {7, 2.25}, {9, 2.29}, {13, 2.35}, {19, 2.41}, {25, 2.43}, {37, 2.47}, {49, 2.48}},
				// Row Header for First letter "IL" & second letter "IF" corresponds to Ppd = 35.1.
				{{2, 1.81}, {2, 1.81}, {2, 1.81}, {2, 1.81}, {3, 1.91}, {5, 2.05}, {6, 2.08}, {8, 2.13}, {10, 2.16}, {14, 2.21}, {21, 2.27}, {27, 2.29}, {40, 2.33}, {54, 2.34}},
				// Row Header for First letter "IM" & second letter "IE" corresponds to Ppd = 30.5.
				{{2, 1.58}, {2, 1.58}, {2, 1.58}, {3, 1.69}, {4, 1.8}, {5, 1.88}, {7, 1.95}, {8, 1.96}, {11, 2.01}, {16, 2.07}, {23, 2.12}, {30, 2.14}, {44, 2.17}, {59, 2.18}},
				// Row Header for First letter "IN" & second letter "ID" corresponds to Ppd = 25.8.
				{{2, 1.36}, {2, 1.36}, {2, 1.42}, {3, 1.56}, {4, 1.69}, {6, 1.78}, {7, 1.8}, {9, 1.83}, {12, 1.88}, {17, 1.93}, {25, 1.97}, {33, 2}, {49, 2.03}, {65, 2.04}},
				// Row Header for First letter "IP" & second letter "IC" corresponds to Ppd = 23.9.
				{{2, 1.25}, {2, 1.25}, {2, 1.33}, {3, 1.44}, {4, 1.53}, {6, 1.62}, {8, 1.68}, {10, 1.7}, {14, 1.75}, {19, 1.79}, {28, 1.84}, {36, 1.86}, {54, 1.89}, {71, 1.89}},
				// Row Header for First letter "IQ" & second letter "IB" corresponds to Ppd = 19.1.
				{{2, 1.09}, {2, 1.09}, {3, 1.17}, {4, 1.28}, {5, 1.39}, {7, 1.45}, {9, 1.49}, {11, 1.51}, {15, 1.56}, {22, 1.61}, {32, 1.65}, {42, 1.67}, {61, 1.69}, {81, 1.7}},
				// Row Header for First letter "IR" & second letter "IA" corresponds to Ppd = 15.3.
				{{2, 0.936}, {2, 0.936}, {3, 1.01}, {4, 1.11}, {5, 1.2}, {8, 1.28}, {10, 1.31}, {13, 1.34}, {18, 1.38}, {25, 1.42}, {36, 1.46}, {48, 1.48}, {70, 1.51}, {93, 1.51}},
				// Row Header for First letter "IS" & second letter "II" corresponds to Ppd = 10.6.
				{{3, 0.755}, {3, 0.755}, {3, 0.825}, {5, 0.919}, {6, 0.991}, {9, 1.07}, {12, 1.11}, {15, 1.13}, {20, 1.17}, {29, 1.21}, {42, 1.24}, {55, 1.26}, {82, 1.29}, {109, 1.29}},
				// Row Header for First letter "IT" & second letter "II" corresponds to Ppd = 8.23.
				{{3, 0.573}, {3, 0.573}, {4, 0.641}, {5, 0.728}, {7, 0.797}, {11, 0.877}, {14, 0.906}, {17, 0.924}, {24, 0.964}, {33, 0.995}, {49, 1.03}, {64, 1.05}, {95, 1.07}, {127, 1.07}}

		        };
}
