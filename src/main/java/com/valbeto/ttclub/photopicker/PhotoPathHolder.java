/*
 * The crop dialog reads the source path from here and writes the saved path back here.
 */
package com.valbeto.ttclub.photopicker;

public interface PhotoPathHolder {

    public String getPath();

    public void setPath(String path);
}
