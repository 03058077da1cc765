package com.lorvetro.compatibility.servlet;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ServletUtility {
  static Hashtable map = new Hashtable();

  /**
   * The browser kind the pages are written for: 0 for Internet Explorer (its user agent names
   * "MSIE" or "Trident"), 1 for any other browser.
   */
  public static int getBrowser(HttpServletRequest request) {
    String agent = request.getHeader("user-agent");
    return (agent != null && (agent.indexOf("MSIE") >= 0 || agent.indexOf("Trident") >= 0)) ? 0 : 1;
  }

  /**
   * The Accept-Language HTTP request header may be parsed in order to determine the
   * user's default Locale.
   */
  static Vector parseAcceptLanguage(String value) {
    // Never returns null; a null or empty header gives an empty Vector.
    Vector result = new Vector();
    String [] token = (value != null) ? value.split(",") : null;

    if (token != null) {
      for (int i = 0; i < token.length; i++) {
        int j = token[i].indexOf(";");

        // Drops any ";q=..." weight, so the order of the header is kept and the weights are
        // ignored.
        if (j >= 0) {
          token[i] = token[i].substring(0, j);
        }

        Locale l = parseLocale(token[i]);

        if (l != null) {
          result.add(l);
        }
      }
    }

    return result;
  }

  static Locale parseLocale(String locale) {
    Locale result = null;
    // Splits on both '-' and '_', so "en-US" and "en_US" both give language "en" and country "US";
    // four or more parts give null.
    String [] token = (locale != null) ? locale.split("[-_]") : null;

    if (token != null) {
      switch (token.length) {
        case 1:
          result = new Locale(token[0]);
          break;
        case 2:
          result = new Locale(token[0], token[1]);
          break;
        case 3:
          result = new Locale(token[0], token[1], token[2]);
          break;
        default:
          break;
      }
    }

    return result;
  }
}
