/*
 * A stub TV input: each session accepts any surface, reports video available on every tune and
 * returns true, and ignores volume, captions and release without drawing anything itself.
 */
package com.dorriria;

import android.content.Context;
import android.media.tv.TvInputService;
import android.net.Uri;
import android.view.Surface;

public class DemoTvInputService extends TvInputService {

    @Override
    public Session onCreateSession(String inputId) {
        return new DemoSession(this);
    }

    private class DemoSession extends Session {

        public DemoSession(Context context) {
            super(context);
        }

        @Override
        public boolean onSetSurface(Surface surface) {
            return true;
        }

        @Override
        public void onSetStreamVolume(float volume) {}

        @Override
        public void onSetCaptionEnabled(boolean enabled) {}

        @Override
        public boolean onTune(Uri channelUri) {
            // Tells the framework that video is available at once, with no real stream behind the
            // surface.
            notifyVideoAvailable();
            return true;
        }

        @Override
        public void onRelease() {}
    }
}
