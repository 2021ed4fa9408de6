/*
 * Checked exception with an optional message, thrown by VideoMuxerStarter.start when muxer setup
 * fails.
 */
package com.selvalio.live.internal.error;

public final class SdkException extends Exception {

    public SdkException() {
        super();
    }

    public SdkException(String detailMessage) {
        super(detailMessage);
    }
}
