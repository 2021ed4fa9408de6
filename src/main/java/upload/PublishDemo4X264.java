/*
 * Builds the streaming engine and its profile from the saved Settings, and streams to the push
 * domain under "live/" plus the room number. initEnv fixes the encoder through encodingType(),
 * which subclasses override to switch encoders. The output size equals the capture size, so frames
 * are not scaled. With no saved settings, this gives 640x480 portrait at 20 fps, and room 10001
 * streams as live/10001.
 */
package upload;

import com.selvalio.live.UEasyStreaming;
import com.selvalio.live.UStreamingProfile;

/**
 * x264 软编码推流: 推流地址 rtmp://rtmpPushStreamDomain/live/room_num (观看端播放的地址)
 */
public class PublishDemo4X264 extends BasePublishDemo {

    @Override
    public void initEnv() {
        // Calling the overridable encodingType() here is what lets a subclass pick the encoder
        // without repeating this setup.
        mEasyStreaming = new UEasyStreaming(this, encodingType());
        mEasyStreaming.setStreamingStateListener(this);
        // 采集和输出尺寸、帧率、方向取自设置, 流 id 为 live/房间号
        mStreamingProfile = new UStreamingProfile.Builder()
                .setVideoCaptureWidth(mSettings.getVideoCaptureWidth())
                .setVideoCaptureHeight(mSettings.getVideoCaptureHeight())
                .setVideoOutputWidth(mSettings.getVideoCaptureWidth())
                .setVideoOutputHeight(mSettings.getVideoCaptureHeight())
                .setVideoEncodingBitrate(UStreamingProfile.VIDEO_BITRATE_HIGH)
                .setVideoFrameRate(mSettings.getVideoFrameRate())
                .setCaptureOrientation(mSettings.getVideoCaptureOrientation() == 0
                        ? UStreamingProfile.ORIENTATION_LANDSCAPE
                        : UStreamingProfile.ORIENTATION_PORTRAIT)
                .setStream(new UStreamingProfile.Stream(rtmpPushStreamDomain, "live/" + room_num))
                .build();
        // Must come after the profile is built, since the preview container is sized from the
        // profile's aspect.
        mEasyStreaming.setAspectWithStreamingProfile(mPreviewContainer, mStreamingProfile);
    }

    protected UEasyStreaming.UEncodingType encodingType() {
        return UEasyStreaming.UEncodingType.MEDIA_X264;
    }
}
