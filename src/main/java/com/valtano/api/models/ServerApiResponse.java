/*
 * Wraps a generic data payload and an ErrorResponse, and compares instances by value through
 * equals and hashCode.
 */
package com.valtano.api.models;

import java.util.Objects;

public class ServerApiResponse<T> {

    private T data;
    private ErrorResponse errors;

    public T getData() {
        return data;
    }

    public ErrorResponse getErrors() {
        return errors;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Type arguments are erased, so a response typed for one payload type can equal one typed
        // for another when data and errors match, for example when both are null.
        if (!(o instanceof ServerApiResponse)) return false;

        ServerApiResponse<?> that = (ServerApiResponse<?>) o;

        if (!Objects.equals(getData(), that.getData())) return false;
        return Objects.equals(getErrors(), that.getErrors());

    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for null, so a response with both fields null hashes to 31*0+0
        // = 0.
        int result = Objects.hashCode(getData());
        result = 31 * result + Objects.hashCode(getErrors());
        return result;
    }

    @Override
    public String toString() {
        return "ServerApiResponse{" +
                "data=" + data +
                ", errors=" + errors +
                '}';
    }
}
