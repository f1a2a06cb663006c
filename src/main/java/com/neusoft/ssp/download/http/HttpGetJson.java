package com.neusoft.ssp.download.http;

/**
 * The older name of the JSON GET helper.
 */
public class HttpGetJson extends HttpNewGetJson {
}
