/*
 * Callback contract for message events; every method except the status-change one receives a list
 * of messages (delivered, recalled, received, read).
 */
package com.hyphenate;

import java.util.List;

public interface MessageListener {

	void onMessagesDelivered(List<com.hyphenate.chat.ChatMessage> messages);
	
	
	
	void onMessagesRecalled(List<com.hyphenate.chat.ChatMessage> messages);
	
	
	
	void onMessagesReceived(List<com.hyphenate.chat.ChatMessage> messages);
	
	
	
	void onMessagesRead(List<com.hyphenate.chat.ChatMessage> messages);
	
	
	void onMessageStatusChanged(com.hyphenate.chat.ChatMessage message, Object change);	
}
