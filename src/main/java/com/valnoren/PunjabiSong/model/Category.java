/*
 * Holds one category entry as plain get/set properties; nothing here parses or checks values, and
 * flags such as isActive and isPlayList are kept as strings, not booleans.
 */
package com.valnoren.PunjabiSong.model;

/**
 * One entry of the category feed. viewType is 0 for the slider row and 5 for a tile.
 */
public class Category {

    /**
     * Each String field starts as "", so a getter returns "" rather than null for any field whose
     * setter is never called.
     */
    private String isActive = "";
    private String isPlayList = "";
    private String sortOrder = "";
    private String isRedirect = "";
    private String redirectPackageID = "";
    /**
     * Defaults to 0, the slider-row value, until setViewType is called.
     */
    private int viewType;
    private String ID = "";
    private String categoryContent = "";
    private String APPYTKEY = "";
    private String name = "";
    private String keyword = "";
    private String image = "";
    private String playListCode = "";

    public String getIsActive() {
        return isActive;
    }

    /**
     * Setters store their argument unchanged, so passing null replaces the "" default with null.
     */
    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsPlayList() {
        return isPlayList;
    }

    public void setIsPlayList(String isPlayList) {
        this.isPlayList = isPlayList;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setIsRedirect(String isRedirect) {
        this.isRedirect = isRedirect;
    }

    public String getRedirectPackageID() {
        return redirectPackageID;
    }

    public void setRedirectPackageID(String redirectPackageID) {
        this.redirectPackageID = redirectPackageID;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Any int is stored without a check; the values named above are 0 and 5.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCategoryContent() {
        return categoryContent;
    }

    public void setCategoryContent(String categoryContent) {
        this.categoryContent = categoryContent;
    }

    public String getAPPYTKEY() {
        return APPYTKEY;
    }

    public void setAPPYTKEY(String APPYTKEY) {
        this.APPYTKEY = APPYTKEY;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Empty unless set; the playlist code is held apart from isPlayList, and nothing here keeps
     * the two consistent.
     */
    public String getPlayListCode() {
        return playListCode;
    }

    public void setPlayListCode(String playListCode) {
        this.playListCode = playListCode;
    }
}
