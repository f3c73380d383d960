/*
 * Pairs numeric error codes with user-facing messages.
 */
package app.transfer;

public enum ErrorCode {
    //错误码
    FILE_NOT_FOUND(1001, "文件不存在。"),

    //默认错误码
    UNKOWN(4000, "未知异常。"),
    ;

    public int code;
    public String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Scans the constants in order, so fromCode(1001) gives FILE_NOT_FOUND and any unknown code,
     * such as 42, gives UNKOWN.
     */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode1 : ErrorCode.values()) {
            if (errorCode1.code == code) {
                return errorCode1;
            }
        }
        return UNKOWN;
    }
}
