/*
 * A mutable name and value holder used to build the signed payment parameter lists.
 */
package com.valbeto.ttclub.wxpay.model;

public class NameValuePair {
    public String name;
    public String value;
}
