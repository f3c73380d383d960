/*
 * Baidu ability model with its own log tag.
 */
package ads.baidu;

public class BaiduAbilityModel extends BaiduNativeModel {
    public static final String LOG_TAG = "ADUnitAbilityModelOfBaiDu-" + " ";
}
