/*
 * Stand-in for one of the live SDK's GL filter types that EncoderFactory can build (StandardEncoder):
 * a plain filter (see filter.base.core.Encoder) that draws nothing.
 */
package com.selvalio.live.internal.media.codec.engine.encoder.base.impl;

import android.content.Context;

import com.selvalio.live.internal.media.video.preview.filter.base.core.Encoder;

public class StandardEncoder extends Encoder {

    public StandardEncoder(Context context) {
        super(context);
    }
}
