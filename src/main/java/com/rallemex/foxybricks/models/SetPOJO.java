/*
 * Serializable model of one set, whose getters derive image URLs from the stored site folder and
 * main image name.
 */
package com.rallemex.foxybricks.models;

import java.io.Serializable;

public class SetPOJO implements Serializable {

    private int CategoryID;
    private int Year;
    private String LegoSetTitle;
    private String SiteFolder;
    private String MainImage;
    private String LegoSetID;
    private String CategoryTitle;

    public String getText() {
        return LegoSetTitle;
    }

    public String getSetId() {
        return LegoSetID;
    }

    public String getThumbnail() {
        // This is plain concatenation with no separator added, so any null field appears as the
        // text "null".
        return "http://lego.brickinstructions.com/" + SiteFolder + MainImage;
    }

    public String getTitle() {
        return LegoSetTitle;
    }

    /**
     * Given page number, returns full Url
     *
     * @param i page number
     * @return url
     */
    public String getInstructionUrl(int i) {
        String prefix = "";

        // Pads the page number to three digits based on its decimal length: 7 becomes "007", 42
        // becomes "042", and 123 stays "123".
        switch (String.valueOf(i).length()) {
            case 1:
                prefix = "00";
                break;
            case 2:
                prefix = "0";
                break;
        }

        String page = prefix + i + ".jpg";
        // Replaces the thumbnail's file name, whether "001.jpg" or "main.jpg", with the page name;
        // if neither appears, the thumbnail URL comes back unchanged.
        return getThumbnail().replace("001.jpg", page).replace("main.jpg", page);
    }

    public String getCategoryTitle() {
        return CategoryTitle;
    }
}
