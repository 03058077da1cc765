package com.lorvetro.compatibility.apps.samplingplan;

/**
 * Table for Ansi Z19 - all plans are Normal. Plans are formed with Sigma Unknown.
 *
 */
interface AnsiZ19NormalUnknownK {

	/**
	 * ppdNormalUnknownK is a three dimensional array.<br>
	 * a) Corresponds to the two letter codes refer to Table 876(B-3)(i) Appendix B in Ansi Z19-1993.<br>
	 * eg II stands for first letter code and II for second letter code.<br>
	 * b) Corresponds to possible value of Ppd refer to Table 876(B-1)(i), 876(B-2)(i) Appendix B in Ansi Z19-1993.<br>
	 * c) Two element array, 0 is Sample Size, 1 is  
	 * k = (ppdi - ppdii)sqrt(n)/(2 sqrt((n-1)(1 + 1/(2n)))).<br>
	 * Values are picked from Table 876(B-3)(i) Appendix B in Ansi Z19-1993.<br>
	 * {"7","2.22"} in column Ppd 50 & row 44 means, if ppdi = 50 ppdii= 44  
	 * sample size = 7 and k = (ppdi - ppdii)sqrt(n)/(2 sqrt((n-1)(1 + 1/(2n)))) = 2.22.<br>
	 *
	 */
	double[][][] ppdNormalUnknownK = {
				// Row Header for First letter "II" & second letter "II" corresponds to Ppd = 50.
				{{7, 2.22}, {7, 2.22}, {7, 2.22}, {7, 2.22}, {10, 2.34}, {15, 2.42}, {20, 2.47}, {25, 2.5}, {35, 2.55}, {50, 2.61}, {75, 2.66}, {100, 2.69}, {150, 2.73}, {200, 2.73}},
				// Row Header for First letter "IJ" & second letter "IH" corresponds to Ppd = 44.
				{{7, 2.13}, {7, 2.13}, {7, 2.13}, {7, 2.13}, {10, 2.24}, {15, 2.32}, {20, 2.37}, {25, 2.4}, {35, 2.45}, {50, 2.5}, {75, 2.55}, {100, 2.58}, {150, 2.62}, {200, 2.62}},
				// Row Header for First letter "IK" & second letter "IG" corresponds to Ppd = 38.4.
				{{7, 2}, {7, 2}, {7, 2}, {7, 2}, {10, 2.11}, {15, 2.19}, {20, 2.23}, {25, 2.26}, {35, 2.31}, {50, 2.36}, {75, 2.41}, {100, 2.43}, {150, 2.47}, {200, 2.47}},
				// Row Header for First letter "IL" & second letter "IF" corresponds to Ppd = 35.1.
				{{5, 1.77}, {5, 1.77}, {5, 1.77}, {7, 1.88}, {10, 1.98}, {15, 2.06}, {20, 2.1}, {25, 2.13}, {35, 2.18}, {50, 2.22}, {75, 2.27}, {100, 2.29}, {150, 2.33}, {200, 2.33}},
				// Row Header for First letter "IM" & second letter "IE" corresponds to Ppd = 30.5.
				{{5, 1.65}, {5, 1.65}, {5, 1.65}, {7, 1.75}, {10, 1.84}, {15, 1.92}, {20, 1.96}, {25, 1.98}, {35, 2.03}, {50, 2.08}, {75, 2.12}, {100, 2.14}, {150, 2.18}, {200, 2.18}},
				// Row Header for First letter "IN" & second letter "ID" corresponds to Ppd = 25.8.
				{{4, 1.46}, {4, 1.46}, {5, 1.52}, {7, 1.62}, {10, 1.72}, {15, 1.79}, {20, 1.83}, {25, 1.85}, {35, 1.89}, {50, 1.94}, {75, 1.98}, {100, 2}, {150, 2.03}, {200, 2.04}},
				// Row Header for First letter "IP" & second letter "IC" corresponds to Ppd = 23.9.
				{{4, 1.34}, {4, 1.34}, {5, 1.4}, {7, 1.5}, {10, 1.59}, {15, 1.65}, {20, 1.69}, {25, 1.72}, {35, 1.76}, {50, 1.8}, {75, 1.84}, {100, 1.86}, {150, 1.89}, {200, 1.89}},
				// Row Header for First letter "IQ" & second letter "IB" corresponds to Ppd = 19.1.
				{{3, 1.12}, {4, 1.17}, {5, 1.24}, {7, 1.33}, {10, 1.41}, {15, 1.48}, {20, 1.51}, {25, 1.53}, {35, 1.57}, {50, 1.61}, {75, 1.65}, {100, 1.67}, {150, 1.7}, {200, 1.7}},
				// Row Header for First letter "IR" & second letter "IA" corresponds to Ppd = 15.3.
				{{3, 0.958}, {4, 1.01}, {5, 1.07}, {7, 1.15}, {10, 1.23}, {15, 1.3}, {20, 1.33}, {25, 1.35}, {35, 1.39}, {50, 1.42}, {75, 1.46}, {100, 1.48}, {150, 1.51}, {200, 1.51}},
				// Row Header for First letter "IS" & second letter "II" corresponds to Ppd = 10.6.
				{{3, 0.765}, {4, 0.815}, {5, 0.874}, {7, 0.955}, {10, 1.03}, {15, 1.09}, {20, 1.12}, {25, 1.14}, {35, 1.18}, {50, 1.21}, {75, 1.25}, {100, 1.26}, {150, 1.29}, {200, 1.29}},
				// Row Header for First letter "IT" & second letter "II" corresponds to Ppd = 8.23.
				{{3, 0.566}, {4, 0.617}, {5, 0.675}, {7, 0.755}, {10, 0.828}, {15, 0.885}, {20, 0.916}, {25, 0.935}, {35, 0.968}, {50, 1.0}, {75, 1.03}, {100, 1.05}, {150, 1.07}, {200, 1.08}}

		        };
}
