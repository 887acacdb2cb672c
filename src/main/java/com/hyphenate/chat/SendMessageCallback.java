/*
 * Completion callback for a send. On success it replaces the stored row for msgId with the
 * message. For a file body it points the local URL back to the original path, deletes the scaled
 * copy and saves the update. It then notifies the message's own callback. Errors and progress are
 * forwarded to message.callback unchanged.
 */
package com.hyphenate.chat;

import com.hyphenate.CompletionCallback;
import com.hyphenate.logging.EMLog;

import java.io.File;

class SendMessageCallback implements CompletionCallback {
	final ChatMessage message;
	final MessageManager chatManager;
	final MessageQueue messageBody;
	final String msgId;
	final String originalPath;



	SendMessageCallback(MessageManager chatManager, MessageQueue messageBody,String msgId, ChatMessage message, String originalPath) {
		this.chatManager = chatManager;
		this.messageBody = messageBody;
		this.msgId = msgId;
		this.message = message;
		this.originalPath = originalPath;
	}

	@Override
	public void onSuccess() {
		if (messageBody != null) {
            // The old row is removed by the msgId captured at construction before the message is
            // inserted again.
            messageBody.getStorage().removeMessage(msgId);
            messageBody.getStorage().insertMessage(message);
		}
		// Runs only when an original path was given and the body is a file body.
		if (originalPath != null && message.getBody() instanceof FileMessageBody) {
            String scaledPath = ((FileMessageBody) message.getBody()).getLocalUrl();
            EMLog.debug("EMChatManager", "origin: + " + originalPath + ", scale:" + scaledPath);
            // The scaled copy is deleted only when it is a different path. Example: original
            // "/a.jpg" and local "/a_s.jpg" delete "/a_s.jpg", and the body then points back to
            // "/a.jpg".
            if (scaledPath != null && !scaledPath.equals(originalPath)) {
                File scaledFile = new File(scaledPath);
                if(scaledFile.exists()) {
                    scaledFile.delete();
                }
        }
			((FileMessageBody) message.getBody()).setLocalUrl(originalPath);
			chatManager.updateMessage(message);
		}
		// Reading message.callback into a local keeps the null check and the call on the same
		// reference.
		final CompletionCallback c = message.callback;
		if (c != null) {
			c.onSuccess();
		}
	}
	@Override
	public void onError(int code, String error) {
		final CompletionCallback c = message.callback;
		if (c != null) {
			c.onError(code, error);
		}
	}
	@Override
	public void onProgress(int code, String message) {
		// The message parameter shadows the field here, so this.message is needed to reach the
		// callback.
		final CompletionCallback c = this.message.callback;
		if (c != null) {
			c.onProgress(code, message);
		}
	}

}
