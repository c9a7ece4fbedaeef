/*
 * Handles a click on a search tag: it logs the tag text, writes it into the host PddSeekActivity's
 * keyword field, and then runs that activity's search.
 */
package com.brabenia.ssk.activity;

import android.view.View;

import com.brabenia.ssk.api.Logger;

public class TagClickListener implements View.OnClickListener {

    private final PddSeekActivity activity;
    private final String text;

    public TagClickListener(PddSeekActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        Logger.log(text);
        activity.etKeyword.setText(text);
        activity.search();
    }
}
