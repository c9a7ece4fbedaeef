/*
 * Exposes base elevation, per-position card views and count, plus factor 8.
 */
package com.brabenia.ssk.adapter;

import android.support.v7.widget.CardView;

public interface CardProvider {
    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardView(int position);

    int getCount();

}
