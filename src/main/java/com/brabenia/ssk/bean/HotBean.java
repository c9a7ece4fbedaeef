package com.brabenia.ssk.bean;

/**
 * One entry of the local search history: the keyword, its type ("P" = PDD search, "" = Taobao) and when it was
 * searched; sorts newest first.
 */
public class HotBean implements Comparable<HotBean> {

    private String key;
    private String type;
    private long time;

    public HotBean(String key, String type, long time) {
        this.key = key;
        this.type = type;
        this.time = time;
    }

    public HotBean() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int compareTo(HotBean other) {
        return Long.compare(other.time, time);
    }
}
