/*
 * Holds one video entry's number, type and url through plain getters and setters; until they are
 * set, the number is 0 and the strings are null.
 */
package com.solvevia.secretagent2.model;

/**
 * One entry of a video list, as JsonParser reads it.
 */
public class VideoData {

    private int number;
    private String type;
    private String url;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
