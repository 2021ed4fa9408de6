/*
 * Stand-in for one of the live SDK's GL filter types that EncoderFactory can build (SoftEncoder):
 * a plain filter (see filter.base.core.Encoder) that draws nothing.
 */
package com.selvalio.live.internal.media.codec.engine.encoder.custom;

import android.content.Context;

import com.selvalio.live.internal.media.video.preview.filter.base.core.Encoder;

public class SoftEncoder extends Encoder {

    public SoftEncoder(Context context) {
        super(context);
    }
}
