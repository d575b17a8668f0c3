/*
 * Holds one news item's text fields, its image URLs and a clicked flag; getType works out the
 * adapter layout type from the image list, and treats a null list the same as an empty one.
 */
package io.github.fensalio.Ninja.news;

import java.util.ArrayList;

/**
 * One news item. Its row layout follows the number of images.
 */
public class NewsModel {
    private String id;
    private String title;
    private String url;
    private String source;
    private String date;
    /**
     * Starts empty, but setImages stores whatever it is given, null included, which is why getType
     * checks for null.
     */
    private ArrayList<String> images = new ArrayList<String>();
    /**
     * Marks whether the item has been opened; false until set.
     */
    private boolean isOnClicked;

    /**
     * No image gives NEWS_LAYOUT_VS_NO_PIC, one NEWS_LAYOUT_VS_ONE_PIC, two or more
     * NEWS_LAYOUT_VS_3_PIC.
     */
    public int getType() {
        if (images == null || images.isEmpty()) {
            return NewsConfig.NEWS_LAYOUT_VS_NO_PIC;
        }
        return images.size() == 1 ? NewsConfig.NEWS_LAYOUT_VS_ONE_PIC : NewsConfig.NEWS_LAYOUT_VS_3_PIC;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        // The given list itself is stored, so later changes the caller makes to it also change
        // what getType returns.
        this.images = images;
    }

    public boolean isOnClicked() {
        return isOnClicked;
    }

    public void setIsOnClicked(boolean isOnClicked) {
        this.isOnClicked = isOnClicked;
    }
}
