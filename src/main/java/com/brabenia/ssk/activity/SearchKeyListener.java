/*
 * Runs PddSeekActivity's search when Enter is released in the search field, after hiding the soft
 * keyboard.
 */
package com.brabenia.ssk.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SearchKeyListener implements View.OnKeyListener {

    private final PddSeekActivity activity;

    public SearchKeyListener(PddSeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP triggers, so one key press runs one search.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            activity.search();
        }
        // Returns false even after searching, so the view's own key handling still runs.
        return false;
    }
}
