/*
 * Row model for list screens, where the type code picks one of the five uses listed on its field
 * and last and menu_status carry display state. Unlike the response classes beside it, it is not
 * Serializable, and all its accessors are plain pass-throughs.
 */
package com.ixsanix.client.vo;

public class VoIndexItem {

    // 类型   1:留题保存列表     2:留题编辑      3:生词本编辑列表本      4：生词本标题列表    5: 生词本内容
    private int type = 0;
    // ListView中,是否滑到最后一个
    private boolean last = false;
    // ID
    private int poid = 0;
    // 主题
    private String subject = null;
    // 录音时间
    private int audio_time = 0;
    // 录音文件
    private String audio = null;
    // 标签
    private String tags = null;
    //  生词本删除按钮或详细按钮显示与隐藏
    private int menu_status = 0;
    //图片
    private String thumbnail = null;
    // 消息
    private String message = null;

    /**
     * Leaves type at 0, which is none of the five listed codes, with every String null, last false
     * and menu_status 0.
     */
    public VoIndexItem() {

    }


    /**
     * Sets every field except last and menu_status, which keep false and 0.
     */
    public VoIndexItem(int type, int poid, String subject, int audio_time, String audio, String tags, String thumbnail, String message) {
        this.type = type;
        this.poid = poid;
        this.subject = subject;
        this.audio_time = audio_time;
        this.audio = audio;
        this.tags = tags;
        this.thumbnail = thumbnail;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPoid() {
        return poid;
    }

    public void setPoid(int poid) {
        this.poid = poid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(int audio_time) {
        this.audio_time = audio_time;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMenu_status() {
        return menu_status;
    }

    public void setMenu_status(int menu_status) {
        this.menu_status = menu_status;
    }

    /**
     * Changes only through setLast; both constructors leave it false.
     */
    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
