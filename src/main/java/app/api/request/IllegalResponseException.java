/*
 * Turns a rejected BaseResult into a checked exception that keeps its code and description.
 * Callers can read both fields after catching it.
 */
package app.api.request;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.BaseResult;

public class IllegalResponseException extends Exception {
    public int statusCode;
    public String desc;

    public IllegalResponseException(BaseResult<?> result) {
        // The default message appends result.desc to a fixed prefix. The result must be non-null,
        // because its field is read before delegating.
        this(result, "Illegal http response, " + result.desc);
    }

    public IllegalResponseException(BaseResult<?> response, String message) {
        super(message);
        this.statusCode = response.code;
        this.desc = response.desc;
    }

    @NonNull
    @Override
    public String toString() {
        return "IllegalResponseException{" +
                "statusCode=" + statusCode +
                ", desc='" + desc + '\'' +
                '}';
    }
}
