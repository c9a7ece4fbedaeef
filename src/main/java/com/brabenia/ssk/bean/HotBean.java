/*
 * A local search record holding a keyword, a type and a long timestamp.
 */
package com.brabenia.ssk.bean;

/**
 * 一条本地搜索记录：type "P" 为拼多多，"" 为淘宝；按时间新的在前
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
        // The arguments are reversed so that sorting puts larger times first; Long.compare avoids
        // the overflow that subtracting two longs could hit.
        return Long.compare(other.time, time);
    }
}
