// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client.HttpRequest): its method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST is defined here. xUtils's HttpMethod also has GET, PUT, DELETE and others.
         */
        POST
    }
}
