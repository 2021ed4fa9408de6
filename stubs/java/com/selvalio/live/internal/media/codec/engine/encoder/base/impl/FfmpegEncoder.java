/*
 * Stand-in for one of the live SDK's GL filter types that EncoderFactory can build (FfmpegEncoder):
 * a plain filter (see filter.base.core.Encoder) that draws nothing.
 */
package com.selvalio.live.internal.media.codec.engine.encoder.base.impl;

import android.content.Context;

import com.selvalio.live.internal.media.video.preview.filter.base.core.Encoder;

public class FfmpegEncoder extends Encoder {

    public FfmpegEncoder(Context context) {
        super(context);
    }
}
