/*
 * Keeps two histories: search words as a JSON list of HotBean in shared preferences, keyed by word
 * and type, and a stack of visited web pages in the greenDAO WebUrlBean table. Each word change
 * reads the whole list, edits it and writes it all back. Web entries are listed by ascending id,
 * and the highest id counts as the top of the stack.
 */
package com.brabenia.ssk.util;

import com.brabenia.ssk.App;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.bean.HotBean;
import com.brabenia.ssk.bean.WebUrlBean;
import com.brabenia.ssk.gen.WebUrlBeanDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHistory {

    private static final String KEY = "search_history";

    /** 搜索记录，新的在前 */
    public static List<HotBean> getHistory() {
        String json = (String) SharedPrefs.get(App.getContext(), KEY, "");
        List<HotBean> list = new Gson().fromJson(json, new TypeToken<List<HotBean>>() {
        }.getType());
        // Gson returns null for an empty string, which is the default when nothing has been saved.
        if (list == null) {
            return new ArrayList<>();
        }
        Collections.sort(list);
        return list;
    }

    /** 保存一次搜索，同词同类型的移到最前 */
    public static void addHistory(String key, String type) {
        // 淘宝搜索打开 SeekGoodsActivity 时不带 type
        String t = type == null ? "" : type;
        List<HotBean> list = getHistory();
        // Walks backwards so removals do not shift entries still to be checked; key must not be
        // null.
        for (int i = list.size() - 1; i >= 0; i--) {
            HotBean bean = list.get(i);
            if (key.equals(bean.getKey()) && t.equals(bean.getType())) {
                list.remove(i);
            }
        }
        // The new entry goes to the front with the current time, e.g. searching "shoes" again
        // moves it from third place to first.
        list.add(0, new HotBean(key, t, System.currentTimeMillis()));
        SharedPrefs.put(App.getContext(), KEY, new Gson().toJson(list));
    }

    public static void clearHistory(String type) {
        List<HotBean> list = getHistory();
        for (int i = list.size() - 1; i >= 0; i--) {
            // type must not be null, and only entries of that type are dropped.
            if (type.equals(list.get(i).getType())) {
                list.remove(i);
            }
        }
        SharedPrefs.put(App.getContext(), KEY, new Gson().toJson(list));
    }

    private static WebUrlBeanDao webUrlDao() {
        return App.getDaoSession().getWebUrlBeanDao();
    }

    public static List<WebUrlBean> getWebUrls() {
        return webUrlDao().queryBuilder().orderAsc(WebUrlBeanDao.Properties.id).list();
    }

    public static void addWebUrl(WebUrlBean bean) {
        webUrlDao().insert(bean);
    }

    public static void clearWebUrls() {
        webUrlDao().deleteAll();
    }

    /** 删掉这个 url 最新的一条（栈顶） */
    public static void deleteWebUrl(String url) {
        List<WebUrlBean> list = webUrlDao().queryBuilder().where(WebUrlBeanDao.Properties.url.eq(url))
                .orderDesc(WebUrlBeanDao.Properties.id).limit(1).list();
        if (!list.isEmpty()) {
            webUrlDao().delete(list.get(0));
        }
    }
}
