// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http.RequestParams): form body parameters.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name, value });
    }

    /** The body parameters in the order added, form-encoded in UTF-8; a null value is sent empty. */
    public String toFormBody() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (String[] param : bodyParams) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param[0], "UTF-8")).append('=');
            if (param[1] != null) {
                body.append(URLEncoder.encode(param[1], "UTF-8"));
            }
        }
        return body.toString();
    }
}
