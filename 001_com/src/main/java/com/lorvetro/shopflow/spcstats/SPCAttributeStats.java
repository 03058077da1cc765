/*
 * Keeps a rolling window of attribute-chart samples (defect counts, plus sample sizes where the
 * chart type uses them) for the chart type chosen at construction, and derives from them the
 * plotted statistic, the centre line and 3-sigma limits. The add methods append raw samples, trim
 * the oldest ones past the element cap and mark the state dirty. update() then lazily rebuilds
 * m_data, m_average and the limits, and the getters for derived values call it before reading.
 * EWMA series and limits are built on demand and cached until the next change. Four families of
 * user-defined run rules are stored separately; each test method scans the current data for a
 * window that breaks a chosen rule and returns the offending indices or null. The whole state
 * round-trips through a keyed Hashtable converted to and from bytes.
 */
package com.lorvetro.shopflow.spcstats;

import com.lorvetro.shopflow.utility.Statistics;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class SPCAttributeStats {

  /**
   * Chart type codes; the constructor accepts only the range P_CHART..U_CHART, and update() treats
   * P_CHART as its default branch.
   */
  public static final int P_CHART = 0;
  public static final int NP_CHART = 1;
  public static final int C_CHART = 2;
  public static final int U_CHART = 3;
  /**
   * Initial cap on stored samples; setMaximumElements changes it.
   */
  private static final int DEFAULT_MAX = 100;
  /**
   * Raw defect or reject counts, oldest first, stored as Double.
   */
  private Vector m_defects;
  /**
   * Sample sizes kept index-aligned with m_defects for P, NP and U charts; C charts never add to
   * it.
   */
  private Vector m_sampleSize;
  /**
   * Plotted statistic rebuilt by update(): a proportion for P, a rate per unit for U, and the raw
   * count for NP and C.
   */
  protected Vector m_data;
  /**
   * Per-sample limits, filled only by the P and U update paths because their limits vary with each
   * sample size.
   */
  protected Vector m_UclVector;
  protected Vector m_LclVector;
  /**
   * Cached EWMA series and limits; null means not built yet, and setDirty() nulls them so the next
   * getter rebuilds them.
   */
  private Vector m_ewmaData;
  private Vector m_ewmaUCL;
  private Vector m_ewmaLCL;
  /**
   * Per-sample context and time labels, trimmed against the same element cap as the samples.
   */
  private Vector m_context_field;
  private Vector m_time_field;
  /**
   * Starts at 1; changing it marks the state dirty and it is written by exportData.
   */
  private int m_subgroup;
  protected int m_type;
  /**
   * Centre line from the last update: mean proportion for P, mean count for NP and C, and pooled
   * defects over pooled sample size for U.
   */
  private double m_average;
  /**
   * Scalar limits assigned by the C and NP update paths; P and U charts carry theirs in the limit
   * vectors instead.
   */
  protected double m_UCL;
  protected double m_LCL;
  /**
   * True when samples or parameters changed since the last update(), so derived values must be
   * rebuilt before use.
   */
  private boolean m_dirty;
  private int m_maxElements;
  /**
   * EWMA weight given to each new point; the remaining 1 - lambda goes to the running value.
   */
  private double m_ewmaLambda;
  /**
   * When true, the rule tests keep scanning after a hit so the last (newest) violating window is
   * reported instead of the first.
   */
  private boolean m_newest;
  /**
   * Within and Beyond rules are int[3] {violatingPts, outOf, sigmaMultiplier}; UpDown and
   * Oscillating rules are a single Integer point count.
   */
  private Vector m_customRulesWithin;
  private Vector m_customRulesBeyond;
  private Vector m_customRulesUpDown;
  private Vector m_customRulesOscillating;

  /**
   * Rejects type codes outside 0..3 up front, so later switches only ever see the four chart
   * types.
   */
  public SPCAttributeStats(int type) {
    if (type < P_CHART || type > U_CHART ) {
      throw new IllegalArgumentException("Invalid type");
    }
    m_defects = new Vector();
    m_sampleSize = new Vector();
    m_data = new Vector();
    m_context_field = new Vector();
    m_time_field = new Vector();
    m_UclVector = new Vector();
    m_LclVector = new Vector();
    m_type = type;
    m_dirty = false;
    m_maxElements = DEFAULT_MAX;
    m_ewmaData = null;
    m_ewmaUCL = null;
    m_ewmaLCL = null;
    m_ewmaLambda = 0.20;
    m_newest = false;
    m_subgroup = 1;
    m_customRulesWithin = new Vector();
    m_customRulesBeyond = new Vector();
    m_customRulesUpDown = new Vector();
    m_customRulesOscillating = new Vector();
  }

  /**
   * Registers a rule meaning "at least violatingPts of outOf consecutive points lie strictly
   * inside the sigmaMultiplier limits". An outOf smaller than violatingPts is raised to it, e.g.
   * (3, 2, 2) is stored as (3, 3, 2). Duplicates are ignored silently, and any argument below 1
   * throws.
   */
  public void addCustomRuleWithin(int violatingPts, int outOf, int sigmaMultiplier) {
    if (outOf >= 1 && violatingPts >= 1 && sigmaMultiplier >= 1) {
      outOf = (outOf < violatingPts) ? violatingPts : outOf;
      if (findRuleWithin(violatingPts, outOf, sigmaMultiplier) == -1) {
        int[] rule = new int[3];
        rule[0] = violatingPts;
        rule[1] = outOf;
        rule[2] = sigmaMultiplier;
        m_customRulesWithin.addElement(rule);
      }
    } else {
      throw new IllegalArgumentException("Illegal argument(s) specified");
    }
  }

  private void checkRuleWithinIndex(int index) throws IllegalArgumentException {
    if (index < 0 || index >= m_customRulesWithin.size()) {
      throw new IllegalArgumentException("Invalid rule within index");
    }
  }

  /**
   * Matches all three values exactly against the stored, already normalised triples, so a lookup
   * for (3, 2, 2) will not find a rule that was added as (3, 2, 2) and stored as (3, 3, 2).
   * Returns -1 when nothing matches.
   */
  public int findRuleWithin(int violatingPts, int outOf, int sigmaMultiplier) {
    int index = -1;
    int[] r;
    for (int i = 0; i < m_customRulesWithin.size(); i++) {
      r = (int[]) m_customRulesWithin.elementAt(i);
      if (r[0] == violatingPts && r[1] == outOf && r[2] == sigmaMultiplier) {
        index = i;
        break;
      }
    }
    return index;
  }

  public int getCustomRuleWithinCount() {
    return m_customRulesWithin.size();
  }

  /**
   * Returns the stored array itself, so writing into it changes the registered rule.
   */
  public int[] getCustomRuleWithin(int index) throws IllegalArgumentException {
    checkRuleWithinIndex(index);
    return (int[]) m_customRulesWithin.elementAt(index);
  }

  public void removeCustomRuleWithin(int index) throws IllegalArgumentException {
    checkRuleWithinIndex(index);
    m_customRulesWithin.removeElementAt(index);
  }

  /**
   * Slides a window of outOf points over the data and counts points strictly between the limits
   * computed with the rule's sigma multiple. When a window reaches violatingPts such points, their
   * indices are returned. Returns null when the rule holds, the data are too short, or the limits
   * are unusable.
   */
  public int[] testCustomRuleWithin(int index)
    throws IllegalArgumentException
  {
    checkRuleWithinIndex(index);
    int diff;
    boolean inControl = true;
    double[] data = Statistics.vectorToArray(getData());
    int[] rule = (int[]) m_customRulesWithin.elementAt(index);
    int violatingPts = rule[0];
    int outOf = rule[1];
    int sigmaMultiple = rule[2];
    int badPoints[] = getBadPointsArray(violatingPts);
    // This check comes before the limit calls, so an empty data set returns here before the NP
    // limit code reads the first sample size.
    if (data.length < outOf) {
      return null;
    }
    double ucl = getUpperLimitForType(sigmaMultiple);
    if (Double.isNaN(ucl)) {
      return null;
    }
    double lcl = getLowerLimitForType(sigmaMultiple);
    if (Double.isNaN(lcl)) {
      return null;
    }
    // A non-positive upper limit, as happens when every count is zero, leaves no band to test, so
    // no result is given.
    if (ucl <= 0.0) {
      return null;
    }
    if (lcl < 0.0) {
      lcl = 0.0;
    }
    // diff is the number of window starts. For example, 5 points with violatingPts 2 give starts
    // 0..3, and a window near the end is cut short by the data length, so start 3 sees only
    // indices 3 and 4.
    diff = (data.length - violatingPts + 1);
    if (diff == 0) {
      diff = violatingPts;
    }
    int results[] = new int[violatingPts];
    l1: for (int i = 0; i < diff; i++) {
      int count = 0;
      for (int j = 0; j < outOf && (i + j) < data.length; j++) {
        // Both comparisons are strict, so a point exactly on a limit never counts as inside.
        if (data[i + j] < ucl && data[i + j] > lcl) {
          count++;
          results[count - 1] = i + j;
        }
        if (count >= violatingPts) {
          break;
        }
      }
      // results holds the first violatingPts matching indices of this window. Without m_newest the
      // first hit ends the scan; with it, later hits overwrite badPoints.
      if (count >= violatingPts) {
        inControl = false;
        for (int k = 0; k < violatingPts; k++) {
          badPoints[k] = results[k];
        }
        if (!m_newest) {
          break l1;
        }
      }
    }
    if (inControl) {
      badPoints = null;
    }
    return badPoints;
  }

  public void addCustomRuleBeyond(int violatingPts, int outOf, int sigmaMultiplier) {
    if (outOf >= 1 && violatingPts >= 1 && sigmaMultiplier >= 1) {
      outOf = (outOf < violatingPts) ? violatingPts : outOf;
      if (findRuleBeyond(violatingPts, outOf, sigmaMultiplier) == -1) {
        int[] rule = new int[3];
        rule[0] = violatingPts;
        rule[1] = outOf;
        rule[2] = sigmaMultiplier;
        m_customRulesBeyond.addElement(rule);
      }
    } else {
      throw new IllegalArgumentException("Illegal argument(s) specified");
    }
  }

  private void checkRuleBeyondIndex(int index) throws IllegalArgumentException {
    if (index < 0 || index >= m_customRulesBeyond.size()) {
      throw new IllegalArgumentException("Invalid rule within index");
    }
  }

  public int findRuleBeyond(int violatingPts, int outOf, int sigmaMultiplier) {
    int index = -1;
    int[] r;
    for (int i = 0; i < m_customRulesBeyond.size(); i++) {
      r = (int[]) m_customRulesBeyond.elementAt(i);
      if (r[0] == violatingPts && r[1] == outOf && r[2] == sigmaMultiplier) {
        index = i;
        break;
      }
    }
    return index;
  }

  public int getCustomRuleBeyondCount() {
    return m_customRulesBeyond.size();
  }

  public int[] getCustomRuleBeyond(int index) throws IllegalArgumentException {
    checkRuleBeyondIndex(index);
    return (int[]) m_customRulesBeyond.elementAt(index);
  }

  public void removeCustomRuleBeyond(int index) throws IllegalArgumentException {
    checkRuleBeyondIndex(index);
    m_customRulesBeyond.removeElementAt(index);
  }

  /**
   * Same window scan as testCustomRuleWithin, but it counts points strictly above the upper or
   * below the lower sigma-multiple limit. For example, rule (2, 3, 2) flags any three consecutive
   * points of which two fall outside the 2-sigma band.
   */
  public int[] testCustomRuleBeyond(int index)
    throws IllegalArgumentException
  {
    checkRuleBeyondIndex(index);
    int diff;
    boolean inControl = true;
    double[] data = Statistics.vectorToArray(getData());
    int[] rule = (int[]) m_customRulesBeyond.elementAt(index);
    int violatingPts = rule[0];
    int outOf = rule[1];
    int sigmaMultiple = rule[2];
    int badPoints[] = getBadPointsArray(violatingPts);
    if (data.length < outOf) {
      return null;
    }
    double ucl = getUpperLimitForType(sigmaMultiple);
    if (Double.isNaN(ucl)) {
      return null;
    }
    double lcl = getLowerLimitForType(sigmaMultiple);
    if (Double.isNaN(lcl)) {
      return null;
    }
    if (ucl <= 0.0) {
      return null;
    }
    if (lcl < 0.0) {
      lcl = 0.0;
    }
    diff = (data.length - violatingPts + 1);
    if (diff == 0) {
      diff = violatingPts;
    }
    int results[] = new int[violatingPts];
    l1: for (int i = 0; i < diff; i++) {
      int count = 0;
      for (int j = 0; j < outOf && (i + j) < data.length; j++) {
        if (data[i + j] > ucl || data[i + j] < lcl) {
          count++;
          results[count - 1] = i + j;
        }
        if (count >= violatingPts) {
          break;
        }
      }
      if (count >= violatingPts) {
        inControl = false;
        for (int k = 0; k < violatingPts; k++) {
          badPoints[k] = results[k];
        }
        if (!m_newest) {
          break l1;
        }
      }
    }
    if (inControl) {
      badPoints = null;
    }
    return badPoints;
  }

  /**
   * Registers a trend rule of violatingPts consecutive points that all rise or all fall; counts
   * below 1 throw and duplicates are ignored.
   */
  public void addCustomRuleUpDown(int violatingPts) {
    if (violatingPts < 1) {
      throw new IllegalArgumentException("Illegal argument specified");
    }
    if (findRuleUpDown(violatingPts) == -1) {
      m_customRulesUpDown.addElement(new Integer(violatingPts));
    }
  }

  private void checkRuleUpDownIndex(int index) throws IllegalArgumentException {
    if (index < 0 || index >= m_customRulesUpDown.size()) {
      throw new IllegalArgumentException("Invalid rule within index");
    }
  }

  public int findRuleUpDown(int violatingPts) {
    int index = -1;
    Integer r;
    for (int i = 0; i < m_customRulesUpDown.size(); i++) {
      r = (Integer) m_customRulesUpDown.elementAt(i);
      if (r.intValue() == violatingPts) {
        index = i;
        break;
      }
    }
    return index;
  }

  public int getCustomRuleUpDownCount() {
    return m_customRulesUpDown.size();
  }

  public int getCustomRuleUpDown(int index) throws IllegalArgumentException {
    checkRuleUpDownIndex(index);
    Integer r = (Integer) m_customRulesUpDown.elementAt(index);
    return r.intValue();
  }

  public void removeCustomRuleUpDown(int index) throws IllegalArgumentException {
    checkRuleUpDownIndex(index);
    m_customRulesUpDown.removeElementAt(index);
  }

  /**
   * For each start, compares every neighbouring pair in a window of violatingPts points. It
   * reports the window when all violatingPts - 1 steps go up or all go down; for example, with 4
   * points the data 1, 2, 3, 4 flag indices 0..3.
   */
  public int[] testCustomRuleUpDown(int index)
    throws IllegalArgumentException
  {
    checkRuleUpDownIndex(index);
    int diff;
    boolean inControl = true;
    double data[] = Statistics.vectorToArray(getData());
    int violatingPts = getCustomRuleUpDown(index);
    // A single point has no step to compare, so rules of size 1 can be stored but never fire.
    if (violatingPts < 2) {
      return null;
    }
    int[] badPoints = getBadPointsArray(violatingPts);
    if (data.length < violatingPts) {
      return null;
    }
    // Because the loop below runs while i <= diff, the starts run 0..length - violatingPts. When
    // length equals violatingPts, diff becomes violatingPts, and the extra starts are cut short by
    // the (i + j) < data.length bound.
    diff = (data.length - violatingPts);
    if (diff == 0) {
      diff = violatingPts;
    }
    int results[] = new int[violatingPts];
    for (int i = 0; i <= diff; i++) {
      int increasing = 0;
      int decreasing = 0;
      results[0] = i;
      int j = 1;
      for (j = 1; j < violatingPts && (i + j) < data.length; j++) {
        results[j] = i + j;
        // Only strict changes count; equal neighbours add to neither counter, so a flat step
        // breaks a run.
        if (data[i + j] > data[i + j - 1]) {
          increasing++;
        } else {
          if (data[i + j] < data[i + j - 1]) {
            decreasing++;
          }
        }
        if (increasing >= violatingPts - 1 || decreasing >= violatingPts - 1) {
          inControl = false;
          for (int k = 0; k < violatingPts; k++) {
            badPoints[k] = results[k];
          }
          break;
        }
      }
      // The inner break leaves only that window; this check stops the outer scan unless the newest
      // violation is wanted.
      if (!inControl && !m_newest) {
        break;
      }
    }
    if (inControl) {
      badPoints = null;
    }
    return badPoints;
  }

  /**
   * Registers a rule for violatingPts points that alternate up and down; counts below 1 throw and
   * duplicates are ignored.
   */
  public void addCustomRuleOscillating(int violatingPts) {
    if (violatingPts < 1) {
      throw new IllegalArgumentException("Illegal argument specified");
    }
    if (findRuleOscillating(violatingPts) == -1) {
      m_customRulesOscillating.addElement(new Integer(violatingPts));
    }
  }

  private void checkRuleOscillatingIndex(int index) throws IllegalArgumentException {
    if (index < 0 || index >= m_customRulesOscillating.size()) {
      throw new IllegalArgumentException("Invalid rule within index");
    }
  }

  public int findRuleOscillating(int violatingPts) {
    int index = -1;
    Integer r;
    for (int i = 0; i < m_customRulesOscillating.size(); i++) {
      r = (Integer) m_customRulesOscillating.elementAt(i);
      if (r.intValue() == violatingPts) {
        index = i;
        break;
      }
    }
    return index;
  }

  public int getCustomRuleOscillatingCount() {
    return m_customRulesOscillating.size();
  }

  public int getCustomRuleOscillating(int index)
    throws IllegalArgumentException
  {
    checkRuleOscillatingIndex(index);
    Integer r = (Integer)m_customRulesOscillating.elementAt(index);
    return r.intValue();
  }

  public void removeCustomRuleOscillating(int index)
    throws IllegalArgumentException
  {
    checkRuleOscillatingIndex(index);
    m_customRulesOscillating.removeElementAt(index);
  }

  /**
   * For each start, sets the first direction from the first pair and then requires every following
   * step to reverse it. For example, with 4 points the data 1, 3, 2, 4 go up, down, up and flag
   * indices 0..3. Rules shorter than 4 points return null.
   */
  public int[] testCustomRuleOscillating(int index)
    throws IllegalArgumentException
  {
    checkRuleOscillatingIndex(index);
    int diff;
    boolean inControl = true;
    boolean oscillating = false;
    boolean wasUp = true;
    double[] data = Statistics.vectorToArray(getData());
    int violatingPts = getCustomRuleOscillating(index);
    if (violatingPts < 4) {
      return null;
    }
    if (data.length < violatingPts) {
      return null;
    }
    int[] badPoints = getBadPointsArray(violatingPts);
    int results[] = new int[violatingPts];
    diff = (data.length - violatingPts + 1);
    l1: for (int i = 0; i < diff; i++) {
      wasUp = true;
      oscillating = true;
      results[0] = i;
      // The first pair fixes the expected direction; equal values are handled by the check below,
      // which ends the window.
      wasUp = (data[i] < data[i + 1]) ? true : false;
      for (int j = 1; j < violatingPts && oscillating; j++) {
        // This compares only the window's first pair, so a tie there rejects the window before any
        // index is recorded.
        if (data[i] == data[i + 1]) {
          oscillating = false;
          continue;
        }
        results[j] = i + j;
        // The comparison past the window's last point is skipped, and so is any comparison past
        // the end of the data, so the final index is recorded without looking ahead.
        if ( (i + j + 1) == data.length || (j + 1) == badPoints.length) {
          continue;
        }
        if (wasUp) {
          // A step in the same direction or a tie ends the oscillation; otherwise the expected
          // direction flips for the next step.
          if (data[i + j + 1] >= data[i + j]) {
            oscillating = false;
          } else {
            wasUp = false;
          }
        } else {
          if (data[i + j + 1] <= data[i + j]) {
            oscillating = false;
          } else {
            wasUp = true;
          }
        }
      }
      if (oscillating) {
        inControl = false;
        for (int k = 0; k < violatingPts; k++) {
          badPoints[k] = results[k];
        }
        if (!m_newest) {
          break l1;
        }
      }
    }
    if (inControl) {
      badPoints = null;
    }
    return badPoints;
  }

  /**
   * Pre-fills with -1 so that slots not overwritten by a hit are recognisable.
   */
  private int[] getBadPointsArray(int outOf) {
    int[] badPoints = new int[outOf];
    for (int i = 0; i < badPoints.length; i++) {
      badPoints[i] = -1;
    }
    return badPoints;
  }

  /**
   * Rebuilds the whole state from bytes produced by exportData. A null array throws, but any
   * failure during conversion or restoring is caught and printed, not passed to the caller.
   */
  public void importData(byte[] ba)
    throws IllegalArgumentException
  {
    if (ba == null) {
      throw new IllegalArgumentException("Invalid byte array specified.");
    }
    Hashtable h;
    try {
      h = (Hashtable) Statistics.byteArrayToObject(ba);
      setInnerData(h);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Snapshot of the full state, including the rules and the cached EWMA vectors if built,
   * converted to bytes for importData.
   */
  public byte[] exportData() {
    Hashtable h = genHashtable();
    return Statistics.objectToByteArray(h);
  }

  /**
   * Replaces every field from the table written by genHashtable. The scalar entries are unboxed
   * directly and so must be present. Missing EWMA entries come back as null caches, and missing
   * rule lists default to empty vectors.
   */
  private void setInnerData(Hashtable h) {
    String className = (String) h.get("className");
    java.util.Date date = (java.util.Date) h.get("creationDate");
    String javaVersion = (String) h.get("javaVersion");
    m_defects = (Vector) h.get("m_defects");
    m_sampleSize = (Vector) h.get("m_sampleSize");
    m_data = (Vector) h.get("m_data");
    m_time_field = (Vector) h.get("m_time_field");
    m_context_field = (Vector) h.get("m_context_field");
    m_UclVector = (Vector) h.get("m_UclVector");
    m_LclVector = (Vector) h.get("m_LclVector");
    m_ewmaData = (Vector) h.get("m_ewmaData");
    m_ewmaUCL = (Vector) h.get("m_ewmaUCL");
    m_ewmaLCL = (Vector) h.get("m_ewmaLCL");
    m_type = ( (Integer) h.get("m_type")).intValue();
    m_newest = ( (Boolean) h.get("m_newest")).booleanValue();
    m_average = ( (Double) h.get("m_average")).doubleValue();
    m_UCL = ( (Double) h.get("m_UCL")).doubleValue();
    m_LCL = ( (Double) h.get("m_LCL")).doubleValue();
    m_dirty = ( (Boolean) h.get("m_dirty")).booleanValue();
    m_maxElements = ( (Integer) h.get("m_maxElements")).intValue();
    m_ewmaLambda = ( (Double) h.get("m_ewmaLambda")).doubleValue();
    m_customRulesWithin = (Vector) h.get("m_customRulesWithin");
    if (m_customRulesWithin == null) {
      m_customRulesWithin = new Vector();
    }
    // The Beyond list is stored under the key m_customRuleBeyond in both this method and
    // genHashtable, so the two must change together.
    m_customRulesBeyond = (Vector) h.get("m_customRuleBeyond");
    if (m_customRulesBeyond == null) {
      m_customRulesBeyond = new Vector();
    }
    m_customRulesUpDown = (Vector) h.get("m_customRulesUpDown");
    if (m_customRulesUpDown == null) {
      m_customRulesUpDown = new Vector();
    }
    m_customRulesOscillating = (Vector) h.get("m_customRulesOscillating");
    if (m_customRulesOscillating == null) {
      m_customRulesOscillating = new Vector();
    }
  }

  /**
   * Builds the keyed table read by setInnerData, adding the class name, creation time and Java
   * version as metadata next to the fields.
   */
  private Hashtable genHashtable() {
    Hashtable h = new Hashtable();
    h.put("className", getClass().getName());
    h.put("creationDate", new java.util.Date());
    h.put("javaVersion", System.getProperty("java.version"));
    h.put("m_defects", m_defects);
    h.put("m_sampleSize", m_sampleSize);
    h.put("m_data", m_data);
    h.put("m_time_field", m_time_field);
    h.put("m_context_field", m_context_field);
    h.put("m_subgroup", new Integer(m_subgroup));
    h.put("m_UclVector", m_UclVector);
    h.put("m_LclVector", m_LclVector);
    // Hashtable rejects null values, so EWMA caches that were never built are left out rather than
    // stored as null.
    if (m_ewmaData != null) {
      h.put("m_ewmaData", m_ewmaData);
    }
    if (m_ewmaUCL != null) {
      h.put("m_ewmaUCL", m_ewmaUCL);
    }
    if (m_ewmaLCL != null) {
      h.put("m_ewmaLCL", m_ewmaLCL);
    }
    h.put("m_type", new Integer(m_type));
    h.put("m_newest", new Boolean(m_newest));
    h.put("m_average", new Double(m_average));
    h.put("m_UCL", new Double(m_UCL));
    h.put("m_LCL", new Double(m_LCL));
    h.put("m_dirty", new Boolean(m_dirty));
    h.put("m_maxElements", new Integer(m_maxElements));
    h.put("m_ewmaLambda", new Double(m_ewmaLambda));
    h.put("m_customRulesWithin", m_customRulesWithin);
    h.put("m_customRuleBeyond", m_customRulesBeyond);
    h.put("m_customRulesUpDown", m_customRulesUpDown);
    h.put("m_customRulesOscillating", m_customRulesOscillating);
    return h;
  }

  /**
   * Appends one P-chart sample (rejects out of numberTested). When the cap is exceeded, the oldest
   * entries are dropped from both vectors together so they stay index-aligned.
   */
  public void addPdata(int rejects, int numberTested) {
    if (m_type != P_CHART) {
      throw new IllegalArgumentException("Type invalid for data");
    }
    m_defects.addElement(new Double(rejects));
    m_sampleSize.addElement(new Double(numberTested));
    while (m_defects.size() > m_maxElements) {
      m_defects.removeElementAt(0);
      m_sampleSize.removeElementAt(0);
    }
    setDirty();
  }

  /**
   * NP charts require one constant sample size, which is why the limit code reads only the first
   * one. A sample whose size differs from the first stored size throws before anything is added.
   */
  public void addNPdata(int rejects, int numberTested) {
    if (m_type != NP_CHART) {
      throw new IllegalArgumentException("Type invalid for data");
    }
    if (m_sampleSize.size() > 0) {
      Double d = (Double) m_sampleSize.elementAt(0);
      if (d.doubleValue() != numberTested) {
        throw new IllegalArgumentException(
            "Can't change number test for NP charts");
      }
    }
    m_defects.addElement(new Double(rejects));
    m_sampleSize.addElement(new Double(numberTested));
    while (m_defects.size() > m_maxElements) {
      m_defects.removeElementAt(0);
      m_sampleSize.removeElementAt(0);
    }
    setDirty();
  }

  /**
   * C charts record counts only, so m_sampleSize stays empty and only m_defects is trimmed.
   */
  public void addCdata(int nonConforming) {
    if (m_type != C_CHART) {
      throw new IllegalArgumentException("Type invalid for data");
    }
    m_defects.addElement(new Double(nonConforming));
    while (m_defects.size() > m_maxElements) {
      m_defects.removeElementAt(0);
    }
    setDirty();
  }

  /**
   * Appends a U-chart sample of nonConforming defects found in numberTested units, with the same
   * paired trimming as the P chart.
   */
  public void addUdata(int nonConforming, int numberTested) {
    if (m_type != U_CHART) {
      throw new IllegalArgumentException("Type invalid for data");
    }
    m_defects.addElement(new Double(nonConforming));
    m_sampleSize.addElement(new Double(numberTested));
    while (m_defects.size() > m_maxElements) {
      m_defects.removeElementAt(0);
      m_sampleSize.removeElementAt(0);
    }
    setDirty();
  }

  /**
   * Counts raw stored samples without calling update().
   */
  public int getDataSize() {
    int size = 0;
    if (m_defects != null) {
      size = m_defects.size();
    }
    return size;
  }

  /**
   * Returns the live m_data vector after bringing it up to date; a later update() clears and
   * refills that same object.
   */
  public Vector getData() {
    update();
    return m_data;
  }

  /**
   * Controls whether the rule tests return the first or the last violating window.
   */
  public void setNewestViolation(boolean flag) {
    m_newest = flag;
  }

  public boolean getNewestViolation() {
    return m_newest;
  }

  public double getEwmaLambda() {
    return m_ewmaLambda;
  }

  /**
   * Seeds the EWMA with the centre line and folds each point in order. For example, with lambda
   * 0.2, centre 0.1 and a first point of 0.2, the first value is 0.2*0.2 + 0.8*0.1 = 0.12. Cached
   * until the next change.
   */
  public Vector getEwmaDataVector() {
    if (!m_dirty && m_ewmaData != null) {
      return m_ewmaData;
    }
    update();
    double ewma = m_average;
    m_ewmaData = new Vector();
    for (int i = 0; i < m_data.size(); i++) {
      Double d = (Double) m_data.elementAt(i);
      ewma = m_ewmaLambda * d.doubleValue() + (1 - m_ewmaLambda) * ewma;
      m_ewmaData.addElement(new Double(ewma));
    }
    return m_ewmaData;
  }

  /**
   * Per-point lower EWMA limit: centre minus 3 * sqrt(factor * lambda / ((2 - lambda) * n) * (1 -
   * (1 - lambda)^(2(i+1)))). The last term starts small and tends to 1, so the limits widen over
   * the first points; with lambda 0.2 it is 0.36 at i = 0. Only the factor and n differ by chart
   * type.
   */
  public Vector getEwmaLclVector() {
    if (!m_dirty && m_ewmaLCL != null) {
      return m_ewmaLCL;
    }
    update();
      double xhat0 = m_average;
      m_ewmaLCL = new Vector();

      double n = 1;
      double value = 0;
      double factor = 0;

      switch (m_type) {
        case NP_CHART:
          for (int i = 0; i < m_data.size(); i++) {
            n = ((Double)m_sampleSize.elementAt(i)).doubleValue();
            factor = n * xhat0 * (1.0 - xhat0 / n);
            value = xhat0 - 3 * Math.sqrt(factor * m_ewmaLambda / ((2.0 - m_ewmaLambda) * n) * (1.0 - Math.pow((1.0 - m_ewmaLambda), 2 * (i + 1))));
            m_ewmaLCL.addElement(new Double(value));
          }
          break;
        // This branch never reads a sample size, so n keeps its initial value of 1.
        case C_CHART:
          for (int i = 0; i < m_data.size(); i++) {
            factor = xhat0;
            value = xhat0 - 3 * Math.sqrt(factor * m_ewmaLambda / ((2.0 - m_ewmaLambda) * n) * (1.0 - Math.pow((1.0 - m_ewmaLambda), 2 * (i + 1))));
            m_ewmaLCL.addElement(new Double(value));
          }
          break;
        case U_CHART:
          for (int i = 0; i < m_data.size(); i++) {
            n = ((Double)m_sampleSize.elementAt(i)).doubleValue();
            factor = xhat0;
            value = xhat0 - 3 * Math.sqrt(factor * m_ewmaLambda / ((2.0 - m_ewmaLambda) * n) * (1.0 - Math.pow((1.0 - m_ewmaLambda), 2 * (i + 1))));
            m_ewmaLCL.addElement(new Double(value));
          }
          break;
        default: // P_CHART
          for (int i = 0; i < m_data.size(); i++) {
            n = ((Double)m_sampleSize.elementAt(i)).doubleValue();
            factor = xhat0 * (1.0 - xhat0);
            value = xhat0 - 3 * Math.sqrt(factor * m_ewmaLambda / ((2.0 - m_ewmaLambda) * n) * (1.0 - Math.pow((1.0 - m_ewmaLambda), 2 * (i + 1))));
            m_ewmaLCL.addElement(new Double(value));
          }
      } // end switch

      return m_ewmaLCL;
  }

  /**
   * Mirror of getEwmaLclVector with the 3-sigma term added instead of subtracted; it rebuilds the
   * cache when the state is dirty or the cache is missing.
   */
  public Vector getEwmaUclVector() {
    if (!m_dirty && m_ewmaUCL != null) {
      return m_ewmaUCL;
    }
    update();
      double xhat0 = m_average;
      m_ewmaUCL = new Vector();

      double n = 1;
      double value = 0;
      double factor = 0;

      switch (m_type) {
        case NP_CHART:
          for (int i = 0; i < m_data.size(); i++) {
            n = ((Double)m_sampleSize.elementAt(i)).doubleValue();
            factor = n * xhat0 * (1.0 - xhat0 / n);
            value = xhat0 + 3 * Math.sqrt(factor * m_ewmaLambda / ((2.0 - m_ewmaLambda) * n) * (1.0 - Math.pow((1.0 - m_ewmaLambda), 2 * (i + 1))));
            m_ewmaUCL.addElement(new Double(value));
          }
          break;
        case C_CHART:
          for (int i = 0; i < m_data.size(); i++) {
            factor = xhat0;
            value = xhat0 + 3 * Math.sqrt(factor * m_ewmaLambda / ((2.0 - m_ewmaLambda) * n) * (1.0 - Math.pow((1.0 - m_ewmaLambda), 2 * (i + 1))));
            m_ewmaUCL.addElement(new Double(value));
          }
          break;
        case U_CHART:
          for (int i = 0; i < m_data.size(); i++) {
            n = ((Double)m_sampleSize.elementAt(i)).doubleValue();
            factor = xhat0;
            value = xhat0 + 3 * Math.sqrt(factor * m_ewmaLambda / ((2.0 - m_ewmaLambda) * n) * (1.0 - Math.pow((1.0 - m_ewmaLambda), 2 * (i + 1))));
            m_ewmaUCL.addElement(new Double(value));
          }
          break;
        default: // P_CHART
          for (int i = 0; i < m_data.size(); i++) {
            n = ((Double)m_sampleSize.elementAt(i)).doubleValue();
            factor = xhat0 * (1.0 - xhat0);
            value = xhat0 + 3 * Math.sqrt(factor * m_ewmaLambda / ((2.0 - m_ewmaLambda) * n) * (1.0 - Math.pow((1.0 - m_ewmaLambda), 2 * (i + 1))));
            m_ewmaUCL.addElement(new Double(value));
          }
      } // end switch

      return m_ewmaUCL;
  }

  /**
   * Scalar lower limit from the last update; only the C and NP paths assign it.
   */
  public double getLCL() {
    update();
    return m_LCL;
  }

  /**
   * Averages the per-sample lower limits. It returns 0 when the vector is empty, which includes C
   * and NP charts because their update paths never fill it.
   */
  public double getLclFromVector() {
      double avgLcl = 0.0;
      update();
      if (m_LclVector == null || m_LclVector.size() < 1) {
        return avgLcl;
      }
      double[] lclArray = Statistics.vectorToArray(m_LclVector);
      avgLcl = Statistics.average(lclArray);
      return avgLcl;
    }

  /**
   * Lower limit at an arbitrary sigma multiple for the rule tests, clamped at 0. P and U charts
   * average their per-sample limits into one value.
   */
  private double getLowerLimitForType(int sigmaMultiple) {
    update();
    double lower = 0.0;
    if (m_type == C_CHART) {
      //use sqrt(cbar) as estimator of population standard deviation
      double sigma = Math.sqrt(m_average);
      // For example, counts averaging 4 give sigma 2, so a multiple of 3 gives 4 - 6, which is
      // clamped to 0.
      lower = m_average - sigmaMultiple * sigma;
      if (lower < 0.0) {
        lower = 0.0;
      }
    } else if (m_type == NP_CHART) {
      // Recomputes pbar from the raw counts and the first sample size. For example, counts 2, 4, 3
      // with size 50 give pbar 9/150 = 0.06, centre 3 and sigma sqrt(2.82) ≈ 1.68, so a 3-sigma
      // lower limit of about -2.04 clamps to 0.
      double pbarSum = 0.0;
      Double xi;
      double pbar, k;
      for (int i = 0; i < m_defects.size(); i++) {
        xi = (Double) m_defects.elementAt(i);
         pbarSum += xi.doubleValue();
      }
      double n = m_defects.size();
      k = ((Double) m_sampleSize.elementAt(0)).doubleValue();
      pbar =  pbarSum/(n * k);
      lower = k*pbar - sigmaMultiple * Math.sqrt(k * pbar * (1.0 - pbar));
      if (lower < 0.0) {
        lower = 0.0;
      }
    } else if (m_type == P_CHART) {
      double _lower;
      Double ni;
      Vector lowerVector = new Vector();
      for (int i = 0; i < m_defects.size(); i++) {
        ni = (Double) m_sampleSize.elementAt(i);
        // Each sample's limit is clamped before averaging, so the average is never negative.
        _lower = m_average - sigmaMultiple * Math.sqrt(m_average * (1.0 - m_average)/ni.doubleValue());
        _lower = _lower < 0.0 ? 0.0 : _lower;
        lowerVector.addElement(new Double(_lower));
      }
      //LCL is average of LCL_VECTOR
      double[] lowerArray;
      if (lowerVector.size() > 0) {
        lowerArray = Statistics.vectorToArray(lowerVector);
        lower = Statistics.average(lowerArray);
      }
    } else if (m_type == U_CHART) {
      double _lower;
      Double ni;
      Vector lowerVector = new Vector();
      for (int i = 0; i < m_defects.size(); i++) {
        ni = (Double) m_sampleSize.elementAt(i);
        _lower = m_average - sigmaMultiple * Math.sqrt(m_average/ni.doubleValue());
        _lower = _lower < 0.0 ? 0.0 : _lower;
        lowerVector.addElement(new Double(_lower));
      }
      //LCL is average of LCL_VECTOR
      double[] lowerArray;
      if (lowerVector.size() > 0) {
        lowerArray = Statistics.vectorToArray(lowerVector);
        lower = Statistics.average(lowerArray);
      }
    }
    return lower;
  }

  public Vector getLclVector() {
    update();
    return m_LclVector;
  }

  public double getUCL() {
    update();
    return m_UCL;
  }

  /**
   * Live per-sample upper limits after update(); the vector is filled only for P and U charts.
   */
  public Vector getUclVector() {
    update();
    return m_UclVector;
  }

  public double getUclFromVector() {
    double avgUcl = 0.0;
    update();
    if (m_UclVector == null || m_UclVector.size() < 1) {
      return avgUcl;
    }
    double[] uclArray = Statistics.vectorToArray(m_UclVector);
    avgUcl = Statistics.average(uclArray);
    return avgUcl;
  }

  /**
   * Same derivation as getLowerLimitForType with the sigma term added and no clamping. For the NP
   * example of counts 2, 4, 3 with size 50, a multiple of 3 gives about 8.04.
   */
  private double getUpperLimitForType(int sigmaMultiple) {
    update();
    double upper = 0.0;
    if (m_type == C_CHART) {
      //use sqrt(cbar) as estimator of population standard deviation
      double sigma = Math.sqrt(m_average);
      upper = m_average + sigmaMultiple * sigma;
    } else if (m_type == NP_CHART) {
      double pbarSum = 0.0;
      Double xi;
      double pbar, k;
      for (int i = 0; i < m_defects.size(); i++) {
        xi = (Double) m_defects.elementAt(i);
         pbarSum += xi.doubleValue();
      }
      double n = m_defects.size();
      k = ((Double) m_sampleSize.elementAt(0)).doubleValue();
      pbar =  pbarSum/(n * k);
      upper = k*pbar + sigmaMultiple * Math.sqrt(k * pbar * (1.0 - pbar));
    } else if (m_type == P_CHART) {
      double _upper;
      Double ni;
      Vector upperVector = new Vector();
      for (int i = 0; i < m_defects.size(); i++) {
        ni = (Double) m_sampleSize.elementAt(i);
        _upper = m_average + sigmaMultiple * Math.sqrt(m_average * (1.0 - m_average)/ni.doubleValue());
        upperVector.addElement(new Double(_upper));
      }
      //UCL is average of UCL_VECTOR
      double[] upperArray;
      if (upperVector.size() > 0) {
        upperArray = Statistics.vectorToArray(upperVector);
        upper = Statistics.average(upperArray);
      }
    } else if (m_type == U_CHART) {
      double _upper;
      Double ni;
      Vector upperVector = new Vector();
      for (int i = 0; i < m_defects.size(); i++) {
        ni = (Double) m_sampleSize.elementAt(i);
        _upper = m_average + sigmaMultiple * Math.sqrt(m_average/ni.doubleValue());
        upperVector.addElement(new Double(_upper));
      }
      //UCL is average of UCL_VECTOR
      double[] upperArray;
      if (upperVector.size() > 0) {
        upperArray = Statistics.vectorToArray(upperVector);
        upper = Statistics.average(upperArray);
      }
    }
    return upper;
  }

  public int getMaximumElements() {
    return m_maxElements;
  }

  /**
   * Brings the limits up to date first, then tests C and NP charts against the scalar limits and P
   * and U charts against the per-sample limit vectors.
   */
  public boolean isInControl() {
    update();
    boolean inControl = false;
    if (m_type == C_CHART || m_type == NP_CHART) {
      inControl = testFixedLimits();
    } else if (m_type == P_CHART || m_type == U_CHART) {
      inControl = testVariableLimits();
    }
    return inControl;
  }

  /**
   * Clears the samples and derived vectors, but keeps the rules, the type, the cap and the context
   * and time labels.
   */
  public void resetData() {
    m_defects.removeAllElements();
    m_sampleSize.removeAllElements();
    m_data.removeAllElements();
    m_UclVector.removeAllElements();
    m_LclVector.removeAllElements();
    setDirty();
  }

  /**
   * Drops the EWMA caches and forces the next update() to recompute everything; every change to
   * samples or parameters must call it.
   */
  private void setDirty() {
    m_ewmaData = null;
    m_ewmaUCL = null;
    m_ewmaLCL = null;
    m_dirty = true;
  }

  public void setEwmaLambda(double value) {
    m_ewmaLambda = value;
    setDirty();
  }

  /**
   * Trims the oldest samples at once when the new cap is smaller. C charts hold no sample sizes,
   * so only their counts are removed.
   */
  public void setMaximumElements(int size) {
    if (size <= 0) {
      throw new IllegalArgumentException(
          "Number of elements must be greater than 0");
    }
    m_maxElements = size;
    if (m_maxElements < m_defects.size()) {
      while (m_defects.size() > m_maxElements) {
        m_defects.removeElementAt(0);
        if (m_type != C_CHART) {
          m_sampleSize.removeElementAt(0);
        }
      }
      setDirty();
    }
  }

  /**
   * Builds or reuses the three EWMA vectors, which all have one entry per data point, and fails on
   * the first point strictly outside its own limits.
   */
  public boolean testEWMA() {
    double[] data = Statistics.vectorToArray(getEwmaDataVector());
    double[] ucl = Statistics.vectorToArray(getEwmaUclVector());
    double[] lcl = Statistics.vectorToArray(getEwmaLclVector());
    boolean inControl = true;
    for (int i = 0; i < data.length; i++) {
      if (data[i] < lcl[i] || data[i] > ucl[i]) {
        inControl = false;
        break;
      }
    }
    return inControl;
  }

  /**
   * Relies on update() having run, since it reads m_data, m_UCL and m_LCL directly.
   */
  private boolean testFixedLimits() {
    boolean inControl = true;
    double value;
    for (int i = 0; i < m_data.size(); i++) {
      value = ((Double)m_data.elementAt(i)).doubleValue();
      if (value > m_UCL || value < m_LCL) {
        inControl = false;
        break;
      }
    }
    return inControl;
  }

  /**
   * Index i of m_data lines up with index i of both limit vectors because the P and U update paths
   * fill all three in the same sample order.
   */
  private boolean testVariableLimits() {
    boolean inControl = true;
    double value;
    double ucl;
    double lcl;
    for (int i = 0; i < m_data.size(); i++) {
      value = ((Double)m_data.elementAt(i)).doubleValue();
      ucl = ((Double)m_UclVector.elementAt(i)).doubleValue();
      lcl = ((Double)m_LclVector.elementAt(i)).doubleValue();
      if (value > ucl || value < lcl) {
        inControl = false;
        break;
      }
    }
    return inControl;
  }

  /**
   * Recomputes only when dirty, dispatching on the chart type, and clears the flag afterwards so
   * repeated getter calls cost nothing until the next change.
   */
  public void update() {
    if (!m_dirty) {
      return;
    }
    switch (m_type) {
      case NP_CHART:
        updateNPchart();
        break;
      case C_CHART:
        updateCchart();
        break;
      case U_CHART:
        updateUchart();
        break;
      default: //P_CHART
        updatePchart();
        break;
    }
    m_dirty = false;
  }

  /**
   * Copies the counts into m_data and uses sqrt(mean) as sigma. For example, counts 4, 1, 4 give
   * mean 3 and sigma ≈ 1.73, so UCL ≈ 8.20 and LCL 3 - 5.20, clamped to 0. With no samples both
   * limits become 0 and m_average is left unchanged.
   */
  private void updateCchart() {
    m_data.removeAllElements();

    if (m_defects.size() == 0) {
      m_UCL = 0.0;
      m_LCL = 0.0;
      return;
    }
    double cbarSum = 0.0;
    Double ci;
    for (int i = 0; i < m_defects.size(); i++) {
      ci = (Double) m_defects.elementAt(i);
      cbarSum += ci.doubleValue();
      m_data.addElement(ci);
    }
    m_average = cbarSum / m_defects.size();
    double sigma = Math.sqrt(m_average);
    m_UCL = m_average + 3 * sigma;
    m_LCL = m_average - 3 * sigma;
    m_LCL = m_LCL < 0.0 ? 0.0 : m_LCL;
  }

  /**
   * Uses the first sample size k for every sample, which is valid because addNPdata refuses any
   * other size. m_average becomes the mean count pbar * k.
   */
  private void updateNPchart() {
    m_data.removeAllElements();

    if (m_defects.size() == 0) {
      m_UCL = 0.0;
      m_LCL = 0.0;
      return;
    }
    double pbarSum = 0.0;
    Double xi;
    for (int i = 0; i < m_defects.size(); i++) {
      xi = (Double) m_defects.elementAt(i);
      pbarSum += xi.doubleValue();
      m_data.addElement(xi);
    }
    double n = m_defects.size();
    double k = ((Double) m_sampleSize.elementAt(0)).doubleValue();
    double pbar =  pbarSum/(n * k);
    m_average = pbar * k;
    m_UCL = k*pbar + 3 * Math.sqrt(k*pbar*(1.0-pbar));
    m_LCL = k*pbar - 3 * Math.sqrt(k*pbar*(1.0-pbar));
    m_LCL = m_LCL < 0.0 ? 0.0 : m_LCL;
  }

  /**
   * Plots each sample's proportion, averages the proportions and gives each sample its own limits
   * from its size. For example, 2/100, 3/100 and 1/50 give a mean of about 0.0233; a size of 100
   * then gives sigma ≈ 0.0151, so UCL ≈ 0.0686 and LCL clamps to 0.
   */
  private void updatePchart() {
  double phatSum = 0.0;
  Double xi;
  Double ni;
  double phati, ucl, lcl;
  m_data.removeAllElements();
  m_UclVector.removeAllElements();
  m_LclVector.removeAllElements();

  if (m_defects.size() == 0) {
    return;
  }
  for (int i = 0; i < m_defects.size(); i++) {
    xi = (Double) m_defects.elementAt(i);
    ni = (Double) m_sampleSize.elementAt(i);
    phati = xi.doubleValue()/ni.doubleValue();
    m_data.addElement(new Double(phati));
    phatSum += phati;
  }

  m_average = phatSum / m_defects.size();

  for (int i = 0; i < m_defects.size(); i++) {
    ni = (Double) m_sampleSize.elementAt(i);
    ucl = m_average + 3 * Math.sqrt(m_average * (1.0 - m_average)/ni.doubleValue());
    lcl = m_average - 3 * Math.sqrt(m_average * (1.0 - m_average)/ni.doubleValue());
    lcl = lcl < 0.0 ? 0.0 : lcl;
    m_UclVector.addElement(new Double(ucl));
    m_LclVector.addElement(new Double(lcl));
   }
  }

  /**
   * Plots defects per unit for each sample but takes the centre from pooled totals. For example, 3
   * in 2 units and 5 in 3 units plot 1.5 and 1.667 with centre 8/5 = 1.6, not their mean of 1.583.
   */
  private void updateUchart() {
    Double ci;
    Double ni;
    m_data.removeAllElements();
    m_UclVector.removeAllElements();
    m_LclVector.removeAllElements();
    if (m_defects.size() == 0) {
      return;
    }
    double ucl, lcl;
    double npu;
    double cSum = 0;
    double nSum = 0;
    for (int i = 0; i < m_defects.size(); i++) {
      ci = (Double) m_defects.elementAt(i);
      ni = (Double) m_sampleSize.elementAt(i);
      cSum += ci.doubleValue();
      nSum += ni.doubleValue();
      npu = ci.doubleValue()/ni.doubleValue();
      m_data.addElement(new Double(npu));
    }
    m_average = cSum/nSum;

    //add UCL_VECTOR and LCL_VECTOR elements
    for (int i = 0; i < m_defects.size(); i++) {
      // For the size-2 sample above, sigma is sqrt(1.6/2) ≈ 0.894, giving UCL ≈ 4.28 and LCL 1.6 -
      // 2.68, clamped to 0.
      ni = (Double) m_sampleSize.elementAt(i);
      ucl = m_average + 3 * Math.sqrt(m_average / ni.doubleValue());
      lcl = m_average - 3 * Math.sqrt(m_average / ni.doubleValue());
      lcl = lcl < 0.0 ? 0.0 : lcl;
      m_UclVector.addElement(new Double(ucl));
      m_LclVector.addElement(new Double(lcl));
    }
  }

  /**
   * Stores the value's string form, or null, so each call adds exactly one entry. Each call drops
   * at most one oldest entry once the cap is passed, and neither setMaximumElements nor resetData
   * touches this list.
   */
  public void addContextFieldData(Object value)
  {
      if(value == null)
          m_context_field.add(null);
      else
          m_context_field.add(value.toString());

    if(m_context_field.size() > m_maxElements)
        m_context_field.removeElementAt(0);
  }
  /**
   * Only a value whose runtime class name equals the one named below is stored, as its string
   * form. Anything else, like null, stores a null placeholder so each call still adds one entry.
   */
  public void addTimeFieldData(Object value)
      throws IllegalArgumentException, SecurityException, IllegalAccessException,
      InvocationTargetException, NoSuchMethodException
  {
      if(value == null)
      {
          m_time_field.add(null);
      }
      else
      {
        if(value.getClass().getName().equals("com.lorvetro.compatibility.ui.Time"))
        {
          m_time_field.add(value.toString());
        }
        else
        {
          m_time_field.add(null);
        }
      }

      if(m_time_field.size() > m_maxElements)
        m_time_field.removeElementAt(0);
  }

  /**
   * Hands out the live label vectors rather than copies, so callers see later additions and
   * trimming.
   */
  protected Vector getAdditionalContextFieldVector()
  {
    return m_context_field;
  }
  protected Vector getAdditionalTimeFieldVector()
  {
    return m_time_field;
  }

  /**
   * Marks the state dirty only when the size actually changes, so setting the same value keeps the
   * caches.
   */
  public void setSubgroupSize(int size) {
    if (size != m_subgroup) {
      m_subgroup = size;
      setDirty();
    }
  }

  public int getSubgroupSize() {
    return m_subgroup;
  }
}
