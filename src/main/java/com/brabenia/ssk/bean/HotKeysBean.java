/*
 * Gson model whose data is a plain list of hot keyword strings.
 */
package com.brabenia.ssk.bean;

import java.util.List;

public class HotKeysBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
