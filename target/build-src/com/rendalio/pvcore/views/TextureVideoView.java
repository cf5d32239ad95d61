package com.rendalio.pvcore.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

import timber.log.Timber;

public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private Uri videoUri;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private boolean prepared = false;
    private boolean playRequested = false;
    private int videoWidth = 0;
    private int videoHeight = 0;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void start() {
        playRequested = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        } else if (mediaPlayer == null) {
            openVideo();
        }
    }

    public void pause() {
        playRequested = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        playRequested = false;
        release();
    }

    private void openVideo() {
        if (videoUri == null || surface == null) {
            // Opened once the surface is available
            return;
        }
        release();

        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(getContext(), videoUri);
            player.setSurface(surface);
            player.setOnPreparedListener(mp -> {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (playRequested) {
                    mp.start();
                }
            });
            player.setOnVideoSizeChangedListener((mp, width, height) -> {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                Timber.e("Video playback error %d/%d for %s", what, extra, videoUri);
                release();
                return true;
            });
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Timber.e(e, "Unable to open video %s", videoUri);
            release();
        }
    }

    private void release() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        // Keep the video's aspect ratio inside the space given
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
