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

    public String getType() {
        return type;
    }

    @Override
    public int compareTo(HotBean other) {
        return Long.compare(other.time, time);
    }
}
