/*
 * Offers a product search for whatever text is on the clipboard, once per distinct text. The text
 * is compared with the last offered value stored under "copy" in SharedPrefs. Only a new,
 * non-empty value opens the search dialog, and tapping search opens SeekGoodsActivity with the
 * text as the "key" extra.
 */
package com.brabenia.ssk.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brabenia.ssk.R;
import com.brabenia.ssk.activity.SeekGoodsActivity;
import com.brabenia.ssk.view.SeekDialog;

public class ClipboardSearchHelper {

    public static void checkClipboard(final Activity activity){
        try {
            final String text = ClipboardUtils.getText(activity);
            if (!TextUtils.isEmpty(text)){
                if (!text.equals(SharedPrefs.get(activity,"copy",""))){
                    SeekDialog seekDialog = new SeekDialog(activity,R.style.dialog);
                    seekDialog.setHintText(text)
                            .setListener(new SeekDialog.OnSeekListener() {
                                @Override
                                public void onSeek() {
                                    Intent intent = new Intent(activity, SeekGoodsActivity.class);
                                    intent.putExtra("key",text);
                                    activity.startActivity(intent);
                                }
                            }).show();
                    // Saved as soon as show() returns, whether or not the user searches, so the
                    // same clipboard text won't prompt again. Any exception in this block is
                    // swallowed.
                    SharedPrefs.put(activity,"copy",text);
                }
            }
        } catch (Exception e) {
        }

    }
}
