package org.xutils.http;

/** xUtils3 stand-in: the query parameters of a GET, as "a=1&b=2". */
public class RequestParams {
    private final StringBuilder query = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        if (query.length() > 0) query.append('&');
        query.append(name).append('=').append(value);
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
