/*
 * The two request methods that HttpClient's request calls take.
 */
package com.valbeto.ttclub.network;

/**
 * 
 * 请求方式
 * 
 */
public enum HttpMethod {

    POST,
    GET;


}
