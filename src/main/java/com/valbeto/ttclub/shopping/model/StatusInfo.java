/*
 * Public-field holder for a status code, a type, a message and a success flag.
 */
package com.valbeto.ttclub.shopping.model;

public class StatusInfo {
    public int code;
    public int type;
    public String message;
    public boolean success;

}
