/*
 * Renders a view into a PNG file at the given path, measuring and laying the view out first if it
 * has no size yet.
 */
package com.brabenia.ssk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brabenia.ssk.api.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LayoutSnapshotUtil {

    public static void saveLayoutImage(Context context, View view, String path) {
        // A view with zero width or height is measured at the full screen width with unspecified
        // height, so it wraps its content, then laid out at the origin.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent directories are created; if that fails the stream cannot open and the
        // error is logged below.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            Logger.log("保存图片 " + path);
        } catch (IOException e) {
            // Failures are only logged; the caller gets no signal.
            Logger.log("保存图片失败 " + e.getMessage());
        } finally {
            // Recycled on every path, so the bitmap cannot be used after this method returns.
            bitmap.recycle();
        }
    }
}
