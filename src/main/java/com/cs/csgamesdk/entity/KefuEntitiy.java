package com.cs.csgamesdk.entity;

/**
 * One service-info entry: its text (a number, a group key or a URL) and an optional image URL.
 */
public class KefuEntitiy {
    private String content;
    private String image;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
