/*
 * Translates raw share error codes to SDK codes through a static table that is filled once, when
 * the class loads.
 */
package com.fennetix;

import java.util.HashMap;
import java.util.Map;

public final class ShareErrorCodeMapper {
  // raw error code -> SDK error code
  public static Map<Integer, Integer> errorCodes = new HashMap<>();

  static {
    errorCodes.put(-1946157033, 9002002);
    errorCodes.put(-1946157051, 9002001);
    errorCodes.put(-1946157054, 9002003);
    errorCodes.put(-1946157055, 9002005);
    errorCodes.put(-1946157049, 9002004);
    errorCodes.put(-1946157041, 7013001);
    errorCodes.put(-1946157032, 20);
    errorCodes.put(-1946157028, 9003002);
    errorCodes.put(-1946157027, 9003003);
    errorCodes.put(-1946157026, 9003004);
  }

  /**
   * 获取指定 errorCode 对应的正式错误码
   */
  public static int mapErrorCode(int rawCode) {
    // A code absent from the table gives null, and unboxing it to int throws, so the catch returns
    // 9002003. For example, -1946157051 maps to 9002001, while 0 maps to 9002003.
    try {
      return errorCodes.get(rawCode);
    } catch (Exception ignored) {
      // unknown code
      return 9002003;
    }
  }
}
