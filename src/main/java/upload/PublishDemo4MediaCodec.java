/*
 * Streams exactly as its parent does, but with MediaCodec hardware encoding chosen in place of
 * x264.
 */
package upload;

import com.selvalio.live.UEasyStreaming;

/**
 * MediaCodec 硬编码推流 (API 18+, 可用美颜滤镜): 推流地址 rtmp://rtmpPushStreamDomain/live/room_num
 */
public class PublishDemo4MediaCodec extends PublishDemo4X264 {

    @Override
    protected UEasyStreaming.UEncodingType encodingType() {
        // initEnv in the parent reads this method when it builds the streamer.
        return UEasyStreaming.UEncodingType.MEDIA_CODEC;
    }
}
