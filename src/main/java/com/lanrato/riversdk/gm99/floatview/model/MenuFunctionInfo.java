/*
 * Holds one floating-menu entry as plain string fields that Gson fills when the presenter parses
 * the function list. Gson matches by field name, so each field must match its JSON key exactly,
 * uppercase and underscores included. The presenter reads FUNCTION_TYPE to pick the Facebook
 * branches and FUNCTION_OPEN to choose between browser and in-app web view. It also uses
 * FORWARD_LINK as the page URL, FUNCTION_CONFIG_ID for the unread-state request, and HAS_RED_POINT
 * for the red dot, which it rewrites in place.
 */
package com.lanrato.riversdk.gm99.floatview.model;

public class MenuFunctionInfo {

    private String ID;
    private String ACTIVITY_ID;
    private String GAME_ID;
    private String FUNCTION_CONFIG_ID;
    /**
     * Compared with the presenter's fb_share and fb_social constants and sent with click
     * statistics; an empty value makes the presenter skip the click report.
     */
    private String FUNCTION_TYPE;
    /**
     * Sent with click statistics, and the presenter uses it to look an entry up by exact name.
     */
    private String FUNCTION_NAME;
    private String FORWARD_LINK;
    private String IOS_STATE;
    private String ANDROID_STATE;
    private String FUNCTION_ICON;
    private String FUNCTION_OPEN; // browser:打开浏览器 webview:打开应用内
    private String ROLE_LEVEL_LIMIT;
    private String SHOW_RED_POINT; //0:没小红点 1:有小红点
    private String SHOW_RED_TIME;//大于当前时间时显示小红点
    /**
     * The presenter counts only the exact string "1" as a red dot. Clicking such an entry sets it
     * to "0", and the changed list is saved again.
     */
    private String HAS_RED_POINT; // 1:有小红点 0:没小红点

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getACTIVITY_ID() {
        return ACTIVITY_ID;
    }

    public void setACTIVITY_ID(String ACTIVITY_ID) {
        this.ACTIVITY_ID = ACTIVITY_ID;
    }

    public String getGAME_ID() {
        return GAME_ID;
    }

    public void setGAME_ID(String GAME_ID) {
        this.GAME_ID = GAME_ID;
    }

    public String getFUNCTION_CONFIG_ID() {
        return FUNCTION_CONFIG_ID;
    }

    public void setFUNCTION_CONFIG_ID(String FUNCTION_CONFIG_ID) {
        this.FUNCTION_CONFIG_ID = FUNCTION_CONFIG_ID;
    }

    public String getFUNCTION_TYPE() {
        return FUNCTION_TYPE;
    }

    public void setFUNCTION_TYPE(String FUNCTION_TYPE) {
        this.FUNCTION_TYPE = FUNCTION_TYPE;
    }

    public String getFUNCTION_NAME() {
        return FUNCTION_NAME;
    }

    public void setFUNCTION_NAME(String FUNCTION_NAME) {
        this.FUNCTION_NAME = FUNCTION_NAME;
    }

    public String getFORWARD_LINK() {
        return FORWARD_LINK;
    }

    public void setFORWARD_LINK(String FORWARD_LINK) {
        this.FORWARD_LINK = FORWARD_LINK;
    }

    public String getIOS_STATE() {
        return IOS_STATE;
    }

    public void setIOS_STATE(String IOS_STATE) {
        this.IOS_STATE = IOS_STATE;
    }

    public String getANDROID_STATE() {
        return ANDROID_STATE;
    }

    public void setANDROID_STATE(String ANDROID_STATE) {
        this.ANDROID_STATE = ANDROID_STATE;
    }

    public String getFUNCTION_ICON() {
        return FUNCTION_ICON;
    }

    public void setFUNCTION_ICON(String FUNCTION_ICON) {
        this.FUNCTION_ICON = FUNCTION_ICON;
    }

    public String getFUNCTION_OPEN() {
        return FUNCTION_OPEN;
    }

    public void setFUNCTION_OPEN(String FUNCTION_OPEN) {
        this.FUNCTION_OPEN = FUNCTION_OPEN;
    }

    public String getROLE_LEVEL_LIMIT() {
        return ROLE_LEVEL_LIMIT;
    }

    public void setROLE_LEVEL_LIMIT(String ROLE_LEVEL_LIMIT) {
        this.ROLE_LEVEL_LIMIT = ROLE_LEVEL_LIMIT;
    }

    public String getSHOW_RED_POINT() {
        return SHOW_RED_POINT;
    }

    public void setSHOW_RED_POINT(String SHOW_RED_POINT) {
        this.SHOW_RED_POINT = SHOW_RED_POINT;
    }

    public String getSHOW_RED_TIME() {
        return SHOW_RED_TIME;
    }

    public void setSHOW_RED_TIME(String SHOW_RED_TIME) {
        this.SHOW_RED_TIME = SHOW_RED_TIME;
    }

    public String getHAS_RED_POINT() {
        return HAS_RED_POINT;
    }

    public void setHAS_RED_POINT(String HAS_RED_POINT) {
        this.HAS_RED_POINT = HAS_RED_POINT;
    }

    /**
     * Only eight of the fifteen fields appear, so ID, GAME_ID, the iOS state, the level limit and
     * the red-point timing fields are left out of log output.
     */
    @Override
    public String toString() {
        return "MenuFunctionInfo{" +
                "FUNCTION_CONFIG_ID='" + FUNCTION_CONFIG_ID + '\'' +
                ", FUNCTION_TYPE='" + FUNCTION_TYPE + '\'' +
                ", FUNCTION_NAME='" + FUNCTION_NAME + '\'' +
                ", FORWARD_LINK='" + FORWARD_LINK + '\'' +
                ", ANDROID_STATE='" + ANDROID_STATE + '\'' +
                ", FUNCTION_ICON='" + FUNCTION_ICON + '\'' +
                ", FUNCTION_OPEN='" + FUNCTION_OPEN + '\'' +
                ", HAS_RED_POINT='" + HAS_RED_POINT + '\'' +
                '}';
    }
}
