/*
 * Shows a looping video for the remote pairing step and moves on to the pairing start screen when
 * continue is tapped. Playback starts in onResume and stops in onPause, so the video only runs
 * while the screen is in front.
 */
package com.rendalio.pvcore.v2.setup;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.TextureVideoView;

public class RemotePair extends SetupNavActivity {

    @BindView(R.id.videoView) TextureVideoView videoView;

    @OnClick(R.id.button_continue)
    void onClickContinue() {
        Intent intent = new Intent(this, RemoteHubPairStart.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.activity_setup_remotespair);
        ButterKnife.bind(this);

        // Looping is set when the player reports it is prepared, so the clip repeats until
        // playback stops.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });

        // Unlike the discovery screen, this path uses the raw resource constant by name.
        String path = "android.resource://" + getPackageName() +
                "/" + R.raw.video_searching_for_hub;
        videoView.setVideoPath(path);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Playback starts on every resume, including the first one after onCreate set the path.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.stopPlayback();
    }
}
