/*
 * Holds an error reply's code and message, both strings that Gson fills from the JSON keys "code"
 * and "message", and prints them in toString.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Value object: equals and hashCode cover code and message.
 */
public class ErrorResponse {

    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ErrorResponse)) return false;

        ErrorResponse that = (ErrorResponse) o;

        // Two null codes count as equal, but a null code never equals a non-null one; message
        // follows the same rule.
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        return message != null ? message.equals(that.message) : that.message == null;
    }

    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        // The multiply by 31 mixes code into the result, so swapping the code and message values
        // usually changes the hash; a null field adds 0.
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ErrorResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
