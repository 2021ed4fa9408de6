// Stand-in for the NetEase IM SDK's MsgAttachment: what a message carries beside its text.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
