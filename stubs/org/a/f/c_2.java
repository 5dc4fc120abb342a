// Stand-in for the renamed HTTP library's request method enum (org.a.f.c_2).
package org.a.f;

public enum c_2 {
    GET,
    POST
}
