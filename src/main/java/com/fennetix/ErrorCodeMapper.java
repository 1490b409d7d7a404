package com.fennetix;

import java.util.HashMap;
import java.util.Map;

public final class ErrorCodeMapper {
  // raw error code -> SDK error code
  public static Map<Integer, Integer> errorCodes = new HashMap<>();

  static {
    errorCodes.put(-1946157054, 9001001);
    errorCodes.put(-1946157051, 9001002);
    errorCodes.put(-1946157043, 9001003);
  }

  /**
   * 获取指定 errorCode 对应的正式错误码
   */
  public static int mapErrorCode(int rawCode) {
    // An unknown code makes get() return null, and unboxing that null throws. The catch turns this
    // into the default 9001001.
    try {
      return errorCodes.get(rawCode);
    } catch (Exception ignored) {
      // unknown code
      return 9001001;
    }
  }
}
