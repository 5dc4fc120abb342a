/*
 * One image of a post; imageSortId can be set locally, so code can renumber images in order, e.g.
 * 0, 1, 2.
 */
package com.valbeto.ttclub.bean.community;

public class ImageCard {

    private String imageUrl;
    private int imageSortId;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageSortId() {
        return imageSortId;
    }

    public void setImageSortId(int imageSortId) {
        this.imageSortId = imageSortId;
    }
}
