/*
 * One post's image url; ConverterTest shows it maps to the JSON key display_url.
 */
package dev.photos.wallpapers.gif.model;

public class Node {

    private String display_url;

    public String getDisplay_url() {
        return display_url;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }
}
