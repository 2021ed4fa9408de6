/*
 * Opens an Android camera by id and configures it. It sets continuous-picture focus when the
 * camera supports it. The preview size is the one from the options if the camera lists it exactly,
 * otherwise the first listed preview size. The picture size comes from choosePictureSize.
 * openCamera first releases whatever this controller had open, so the public camera field refers
 * to at most one device. Any exception during opening or configuring is caught, printed and
 * reported as a false return.
 */
package com.selvalio.live.internal.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import com.selvalio.live.internal.AVOptions;

import java.util.List;

public final class CameraController {
    private AVOptions options;

    public Camera camera;
    /**
     * Filled in place by Camera.getCameraInfo on each successful open, so until then
     * getOrientation reports this object's initial orientation field.
     */
    public Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    private int cameraId;

    public CameraController(Context context, AVOptions options) {
        this.options = options;
    }

    public boolean openCamera(int cameraId) {
        try {
            // A no-op when nothing is open; otherwise it frees the previous device before another
            // id is opened.
            releaseCamera();
            camera = Camera.open(cameraId);
            this.cameraId = cameraId;
            Camera.getCameraInfo(this.cameraId, cameraInfo);

            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            Point desiredPreviewSize = new Point(options.videoCaptureWidth, options.videoCaptureHeight);
            if (camera != null) {
                // Sizes are read from a fresh getParameters call, separate from the parameters
                // being edited. Example: options ask for 1280x720, the camera does not list it,
                // and the list starts with 1920x1080, so the preview becomes 1920x1080.
                List<Camera.Size> list = camera.getParameters().getSupportedPreviewSizes();
                boolean isFindD = false;
                for (Camera.Size size : list) {
                    if (size.width == desiredPreviewSize.x && size.height == desiredPreviewSize.y) {
                        isFindD = true;
                        break;
                    }
                }
                if (isFindD != true) {
                    desiredPreviewSize = new Point(list.get(0).width, list.get(0).height);
                }
            } else {
                desiredPreviewSize = null;
            }

            parameters.setPreviewSize(desiredPreviewSize.x, desiredPreviewSize.y);

            Point desiredPictureSize = choosePictureSize();
            parameters.setPictureSize(desiredPictureSize.x, desiredPictureSize.y);
            // All settings take effect together here. If the camera rejects one, setParameters
            // throws, openCamera returns false, and camera still holds the opened device.
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Point choosePictureSize() {
        // Prefer 4608x3456, otherwise the widest supported picture size
        Point desiredPictureSize = new Point(4608, 3456);
        if (camera != null) {
            List<Camera.Size> picSizes = camera.getParameters().getSupportedPictureSizes();
            Point maxSize = new Point(0, 0);
            for (Camera.Size size : picSizes) {
                if (size.width == desiredPictureSize.x && size.height == desiredPictureSize.y) {
                    return desiredPictureSize;
                }
                // The strict comparison keeps the first size seen among equal widths, with that
                // size's own height. Example: 4000x3000 listed before 4000x2250 gives 4000x3000.
                // An empty list yields 0x0.
                if (maxSize.x < size.width) {
                    maxSize.x = size.width;
                    maxSize.y = size.height;
                }
            }
            desiredPictureSize = maxSize;
        } else {
            desiredPictureSize = null;
        }
        return desiredPictureSize;
    }

    public void releaseCamera() {
        if (camera != null) {
            // Both callback styles are cleared and preview is stopped before the device is
            // released. Nulling camera makes a second call do nothing.
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public int getOrientation() {
        // The orientation is the clockwise angle, in degrees, that the camera image needs to be
        // rotated. It falls back to 0 if the public field has been set to null.
        return cameraInfo == null ? 0 : cameraInfo.orientation;
    }
}
