package ad.report;

/**
 * @description 广告素材常量
 */
public class AdMaterial {
    /**
     * 广告素材类型
     */
    public enum MaterialType {
        //未知
        none,
        //视频类型
        video,
        //图文类型
        image_text,
    }
}
