/*
 * Mutable holder for a single name and value string pair.
 */
package com.valbeto.ttclub.shopping.model;

public class NameValuePair {

    public String name;
    public String value;
}
