/*
 * Reports whether the user's security level from DebugHelperService counts as secured.
 */
package com.tencent.reading.rss.util;

import com.tencent.reading.debughelper.DebugHelperService;

public class SecurityLevelUtils {
   public static Boolean isSecured() {
      boolean secured;
      // Only exactly "0" is unsecured; null or any other string gives true.
      if("0".equals(getUserSecurityLevel())) {
         secured = false;
      } else {
         secured = true;
      }

      return secured;
   }

   public static String getUserSecurityLevel() {
      return DebugHelperService.getInstance().getUserSecurityLevel();
   }
}
