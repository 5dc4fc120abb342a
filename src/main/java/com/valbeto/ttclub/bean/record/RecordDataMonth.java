/*
 * Implements Serializable, so it can pass through Java serialization. Day and category are Strings
 * with getters only.
 */
package com.valbeto.ttclub.bean.record;

import java.io.Serializable;

public class RecordDataMonth implements Serializable {

    private String day;
    private String category;

    public String getDay() {
        return day;
    }

    public String getCategory() {
        return category;
    }
}
