package app.util;

import com.pt.leo.api.model.BaseResult;

/**
 * checks an API result: {@code code} 200 is success
 */
public class ResultChecker {

    public static boolean isSuccess(BaseResult<?> result) {
        return result != null && result.isSuccess();
    }

    /** a success that also carries data */
    public static boolean isValid(BaseResult<?> result) {
        return isSuccess(result) && result.data != null;
    }
}
