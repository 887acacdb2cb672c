// Stand-in for the IM SDK (com.hyphenate): base of the native message bodies that the body classes wrap.
package com.hyphenate.chat.adapter.message;

public class EMAMessageBody {
}
