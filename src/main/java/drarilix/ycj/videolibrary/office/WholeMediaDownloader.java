/*
 * Subclass of DefaultProgressDownloader that passes the URI and the factory to the superclass and
 * also builds a second downloader from the same two arguments, held in segmentDownloader.
 */
package drarilix.ycj.videolibrary.office;

import android.net.Uri;

import drarilix.ycj.videolibrary.offline.DefaultProgressDownloader;

import com.google.android.exoplayer2.f.c;
import com.google.android.exoplayer2.f.e;
import com.google.android.exoplayer2.source.c.a.a_2;

public class WholeMediaDownloader extends DefaultProgressDownloader {

    private e segmentDownloader;

    protected WholeMediaDownloader(Uri uri, c cacheDataSourceFactory) {
        super(uri, cacheDataSourceFactory);
        segmentDownloader = new a_2(uri, cacheDataSourceFactory);
    }
}
