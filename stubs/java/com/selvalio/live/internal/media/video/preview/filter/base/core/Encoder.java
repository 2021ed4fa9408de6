/*
 * Stand-in for the live SDK's GL filter base class. No shader is compiled and nothing is drawn:
 * it keeps the init state and the surface and image sizes, and tells its init listener when init()
 * has run.
 */
package com.selvalio.live.internal.media.video.preview.filter.base.core;

import android.content.Context;

import java.nio.FloatBuffer;

public class Encoder {

    public interface FilterInitListener {
        void onFilterInited(Encoder filter);
    }

    protected Context context;
    protected int surfaceWidth;
    protected int surfaceHeight;
    protected int imageWidth;
    protected int imageHeight;

    private boolean initialized;
    private FilterInitListener initListener;

    public Encoder(Context context) {
        this.context = context;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitListener(FilterInitListener listener) {
        initListener = listener;
    }

    public void init() {
        initialized = true;
        if (initListener != null) {
            initListener.onFilterInited(this);
        }
    }

    public void setSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    /**
     * Draws the texture onto the quad; the stand-in draws nothing.
     */
    public void drawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    }

    public void release() {
        initialized = false;
    }
}
