/*
 * Captures microphone audio as stereo 16-bit PCM on its own thread and streams it to an
 * AudioCaptureListener. run checks the sample rate, then sizes, creates and starts an AudioRecord.
 * It then reads 4096-byte chunks until the thread is interrupted, passing each non-empty read to
 * onData. A failure is reported through onError with a numeric code and ends the thread, and the
 * recorder is released both when startRecording fails and after the read loop.
 */
package com.selvalio.live.internal.audio.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;

public final class AudioRecordThread extends Thread {
    private AudioRecord audioRecord = null;
    /**
     * Must be one of the four rates run accepts; any other value makes run report code 1006 and
     * return before the hardware is touched.
     */
    private int sampleRate = 44100;
    private AudioCaptureListener listener;


    public AudioRecordThread(AudioCaptureListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (sampleRate != 8000
                && sampleRate != 16000
                && sampleRate != 22050
                && sampleRate != 44100) {
            listener.onError(1006, "sampleRate not support.");
            return;
        }
        int bufferSize = 4096;
        int audioSource = 1; // Mic
        int audioChannel = AudioFormat.CHANNEL_IN_STEREO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, audioChannel, audioFormat);
        // -2 is AudioRecord.ERROR_BAD_VALUE, returned when this rate, channel and encoding
        // combination is not supported.
        if (-2 == minBufferSize) {
            listener.onError(1007, "parameters are not supported by the hardware.");
            return;
        }
        // The recorder's internal buffer is four times the reported minimum; for example, a
        // minimum of 3528 bytes gives 14112.
        audioRecord = new AudioRecord(audioSource, sampleRate, audioChannel, audioFormat, minBufferSize<<2);
        if(audioRecord == null) {
            listener.onError(1008, "new AudioRecord failed.");
            return;
        }

        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            listener.onError(1005, "startRecording failed.");
            audioRecord.release();
            audioRecord = null;
            return;
        }
        try {
            // One array is reused for every read, so onData must use or copy the bytes before it
            // returns, and only the first readSize bytes are valid.
            byte[] audioBuffer = new byte[bufferSize];
            int readSize = 0;
            while (!Thread.currentThread().isInterrupted()) {
                readSize = audioRecord.read(audioBuffer, 0, bufferSize);
                // Negative results are error codes and zero means nothing was read; both are
                // skipped and the loop keeps reading.
                if (readSize > 0) {
                    listener.onData(audioBuffer, readSize);
                }
            }
        } catch (Exception e) {
            // getMessage may return null, so onError can receive a null msg here.
            String msg = e.getMessage();
            listener.onError(1005, msg);
        }
        audioRecord.release();
        audioRecord = null;
    }

    public interface AudioCaptureListener {
        void onData(byte[] data, int size);
        void onError(int what, String msg);
    }
}
