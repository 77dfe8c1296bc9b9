/*
 * Plays a video whose URI comes from the launching intent's "resource" string extra, in a
 * VideoView with a MediaController attached so playback controls show over it.
 */
package com.jaldedex.set4sport;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

@SuppressWarnings("deprecation")
public class MovieActivity extends TrackingActivity
{
    private VideoView _video;
    private MediaController _controls;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.movie_player);

        _video = (VideoView) findViewById(R.id.video);

        _controls = new MediaController(this);
        _controls.show();

        _video.setMediaController(_controls);

        _video.setVideoURI(Uri.parse(getIntent().getExtras().getString("resource")));
        _video.start();
    }
}
