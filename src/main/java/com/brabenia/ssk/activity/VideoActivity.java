/*
 * Plays the video whose address arrives in the "video_url" intent extra, starting playback as soon
 * as data is initialised. It stops playback when the activity is destroyed, and the close button
 * finishes the activity.
 */
package com.brabenia.ssk.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.brabenia.ssk.R;

public class VideoActivity extends BaseActivity {
    private ImageView finishView;
    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        finishView = findViewById(R.id.activity_video_finish);
        videoView = findViewById(R.id.activity_video_vv);
    }

    @Override
    protected void initData() {
        // If the extra is missing, getStringExtra returns null, and Uri.parse throws on a null
        // string.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
        videoView.start();
    }

    @Override
    protected void initListener() {
        finishView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping playback here releases the player's media resources once the screen is gone.
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_video_finish) {
            finish();
        }
    }
}
