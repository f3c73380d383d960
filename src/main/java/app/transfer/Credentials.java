/*
 * Holds an access key, a secret key and a token, each starting empty.
 */
package app.transfer;

/**
 * 存储accessKey和secretKey信息
 */
public class Credentials {
    public String accessKey = "";

    /**
     * 秘钥
     */
    public String secretKey = "";

    public String token = "";
}
