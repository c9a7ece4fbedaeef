/* Stand-in for OkGo's model.Response: the body of a failed call, or the exception that broke it. */
package com.lzy.okgo.model;

/**
 * Keeps only the body and the exception; OkGo's own Response also carries the HTTP code and the
 * raw call and response.
 */
public class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
