/*
 * Translates ad error information into a small shared set of codes from 0 to 6, with 6 as the
 * fallback. mapAdSource chooses a table by the source string ("baidu", "csj" or "ylh") and sends
 * the error through it. getSourceCode instead builds a code from a placement flag, the size of a
 * source list and whether a token is present. Both methods are static and share no state.
 */
package app.util;

import android.text.TextUtils;

import java.util.List;

public class AdSourceMapper {
  public static final int CODE_28 = 28;
  public static final int CODE_29 = 29;
  public static final int CODE_30 = 30;
  public static final int CODE_33 = 33;
  public static final int CODE_34 = 34;
  public static final int CODE_35 = 35;
  public static final int CODE_36 = 36;
  public static final int CODE_37 = 37;
  public static final int CODE_2 = 2;
  public static final int CODE_3 = 3;
  public static final int CODE_4 = 4;
  public static final int CODE_5 = 5;
  /**
   * 将广告源的错误码映射为统一的错误码
   */
  public static int mapAdSource(String adSource, int error) {

    // TextUtils.equals compares by content, so a null or unknown source matches none of the names
    // and ends at the final return of 6.
    if (TextUtils.equals("baidu", adSource)) {
      switch (error) {
        case CODE_28:
        case CODE_29:
          return 2;
        case CODE_30:
          return 0;
        case CODE_33:
        case CODE_34:
          return 1;
        case CODE_35:
        case CODE_36:
          return 4;
        case CODE_37:
          return 5;
          // Any Baidu code outside the eight constants above, for example 31 or 32, lands here and
          // gives 6.
          default:
        return 6;
      }
    } else if (TextUtils.equals("csj", adSource)) {
      // This branch starts from 6 and overwrites it only for codes 2 to 5, so error 3 gives 2
      // while error 28 stays 6.
      int errorCode = 6;
      switch (error) {
        case CODE_2:
          errorCode = 1;
          break;
        case CODE_3:
          errorCode = 2;
          break;
        case CODE_4:
          errorCode = 4;
          break;
        case CODE_5:
          errorCode = 5;
          break;
        default:
          break;
      }
      return errorCode;
    } else if (TextUtils.equals("ylh", adSource)) {
      int errorCode = 6;
      switch (error) {
        default:
          break;
      }
      return errorCode;
    }

    return 6;
  }


  /**
   * Checks run in priority order: the placement flag wins first, then an empty or null list is
   * judged by the token, then the list size. For example, a null list with token "t" gives 1,
   * three sources give 4, and four or more give 6.
   */
  public static int getSourceCode(String adSource, List<String> sources,
                                  String getRequestYlhToken, boolean badCsjPlacementId) {
    if (badCsjPlacementId) {
      return 5;
    }
    int errorCode = 6;
    if (sources == null || sources.isEmpty()) {
      if (TextUtils.isEmpty(getRequestYlhToken)) {
        errorCode = 6;
      } else {
        errorCode = 1;
      }
      return errorCode;
    }
    switch (sources.size()) {
      case 1:
        errorCode = 2;
        break;
      case 2:
        errorCode = 3;
        break;
      case 3:
        errorCode = 4;
        break;
      default:
        break;
    }
    return errorCode;
  }
}
