/*
 * Maps an integer encoder type to a newly built Encoder for the given Context. create turns the
 * 1-based type into an index and looks up a case number in EncoderTypeMap.ordinalMap. It then
 * constructs one of eight implementations for cases 1 to 8.
 */
package com.selvalio.live.internal.encoder.factory;

import android.content.Context;

import com.selvalio.live.internal.media.codec.engine.encoder.base.impl.AacEncoder;
import com.selvalio.live.internal.media.video.preview.filter.base.core.Encoder;
import com.selvalio.live.internal.media.codec.engine.encoder.base.impl.FfmpegEncoder;
import com.selvalio.live.internal.media.codec.engine.encoder.base.impl.HardEncoder;
import com.selvalio.live.internal.media.codec.engine.encoder.base.impl.OpusEncoder;
import com.selvalio.live.internal.media.codec.engine.encoder.base.impl.PcmEncoder;
import com.selvalio.live.internal.media.codec.engine.encoder.base.impl.StandardEncoder;
import com.selvalio.live.internal.media.video.preview.filter.beauty.BeautifyFilter;
import com.selvalio.live.internal.media.codec.engine.encoder.custom.SoftEncoder;

/**
 * 上下文环境创建编码器的工厂类
 */
public final class EncoderFactory {

    static {
        // reading the field initializes EncoderType
        int firstType = EncoderType.FIRST;
    }

    /**
     * Returns null when the looked-up entry is 0. A type of 0 or below, or one beyond the table
     * length, throws ArrayIndexOutOfBoundsException.
     */
    public static Encoder create(Context context, int type) {
        Encoder encoder = null;

        // For example, type 7 reads index 6, which holds 1 and yields a SoftEncoder, and type 50
        // reads index 49, which holds 8 and yields a BeautifyFilter.
        switch (EncoderTypeMap.ordinalMap[type - 1]) {
            case 1:
                encoder = new SoftEncoder(context);
                break;

            case 2:
                encoder = new StandardEncoder(context);
                break;

            case 3:
                encoder = new HardEncoder(context);
                break;

            case 4:
                encoder = new FfmpegEncoder(context);
                break;

            case 5:
                encoder = new AacEncoder(context);
                break;

            case 6:
                encoder = new OpusEncoder(context);
                break;

            case 7:
                encoder = new PcmEncoder(context);
                break;

            case 8:
                encoder = new BeautifyFilter(context);
                break;

            default:
                break;
        }

        return encoder;
    }
}
