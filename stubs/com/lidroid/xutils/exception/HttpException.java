// Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception.HttpException).
package com.lidroid.xutils.exception;

/** A request that got no 2xx answer: an error status or an I/O failure (the cause). */
public class HttpException extends Exception {

    /**
     * No status code is kept, so the status appears only in the message. xUtils's HttpException
     * also has getExceptionCode.
     */
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
