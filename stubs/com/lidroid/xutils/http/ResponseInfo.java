// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http.ResponseInfo): a successful answer.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The response body. */
    public final T result;

    /**
     * Holds only the body. xUtils's ResponseInfo also carries statusCode and more.
     */
    public ResponseInfo(T result) {
        this.result = result;
    }
}
