/*
 * Keeps the favourite goods as one JSON array string in shared preferences under "favorites".
 * Every operation reads the whole list, changes it, and writes it back in full. add first drops
 * any entry with the same id and then inserts the item at the front, so the list runs newest first
 * with one entry per id.
 */
package com.brabenia.ssk.api;

import com.brabenia.ssk.App;
import com.brabenia.ssk.bean.GoodsDataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FavoritesStore {

    private static final String KEY = "favorites";

    public static List<GoodsDataBean> getAll() {
        String json = (String) SharedPrefs.get(App.getContext(), KEY, "");
        List<GoodsDataBean> list = new Gson().fromJson(json, new TypeToken<List<GoodsDataBean>>() {
        }.getType());
        // If Gson yields null because nothing usable is stored, a new mutable list is returned so
        // callers can add to it.
        return list == null ? new ArrayList<GoodsDataBean>() : list;
    }

    /**
     * Returns the first entry with a matching id, or null when there is none; each call parses the
     * whole stored JSON.
     */
    public static GoodsDataBean find(int id) {
        for (GoodsDataBean goods : getAll()) {
            if (goods.getId() == id) {
                return goods;
            }
        }
        return null;
    }

    public static void add(GoodsDataBean goods) {
        List<GoodsDataBean> list = getAll();
        removeFrom(list, goods.getId());
        list.add(0, goods);
        save(list);
    }

    public static void remove(int id) {
        List<GoodsDataBean> list = getAll();
        removeFrom(list, id);
        save(list);
    }

    /**
     * The loop walks backwards so that removing an element does not shift indices still waiting to
     * be checked, and it removes every match.
     */
    private static void removeFrom(List<GoodsDataBean> list, int id) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == id) {
                list.remove(i);
            }
        }
    }

    private static void save(List<GoodsDataBean> list) {
        SharedPrefs.put(App.getContext(), KEY, new Gson().toJson(list));
    }
}
