/*
 * Handles taps on the expression grid. A smiley item appends its emoji text to the chat input, and
 * the delete item removes the smiley token or the single character before the cursor. The emoji
 * text is found by reflection on SmileUtils, so each grid name must match a public static String
 * field there.
 */
package com.dradetor.uilib.huanxin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dradetor.uilib.huanxin.adapter.ExpressionGridAdapter;
import com.dradetor.uilib.huanxin.utils.SmileUtils;

import java.lang.reflect.Field;

class SmileItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;
    final ExpressionGridAdapter adapter;

    SmileItemClickListener(ChatActivity activity, ExpressionGridAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String expressionName = adapter.getItem(position);

        Class cls = null;
        Field field = null;
        String emojiCode = null;

        // The empty catch below swallows every failure, such as a grid name with no matching
        // field, so such a tap changes nothing.
        try {
            // Nothing happens while keyboardModeButton is visible.
            if (activity.keyboardModeButton.getVisibility() != View.VISIBLE) {
                // it is smile
                if (expressionName != "delete_expression") {
                    cls = Class.forName("com.dradetor.uilib.huanxin.utils.SmileUtils");
                    field = cls.getField(expressionName);
                    emojiCode = (String) field.get(null);
                    // append adds the smiley at the end of the text, not at the cursor.
                    activity.inputEditText.append(SmileUtils.getSmiledText(activity, emojiCode));
                } else {
                    // delete text
                    if (!TextUtils.isEmpty(activity.inputEditText.getText())) {
                        int selectionStart = activity.inputEditText.getSelectionStart();
                        // A cursor at 0 has nothing before it to delete.
                        if (selectionStart > 0) {
                            String str = activity.inputEditText.getText()
                                    .toString();
                            String tempStr = str.substring(0, selectionStart);
                            // Example: the text ab[xy with the cursor at 5 finds [ at 2, so cs is
                            // [xy. If SmileUtils knows that key, characters 2 to 5 are deleted.
                            // Otherwise only the y before the cursor is deleted.
                            int i = tempStr.lastIndexOf("[");
                            if (i != -1) {
                                CharSequence cs = tempStr.substring(i, selectionStart);
                                // check whether cs is a smiley
                                if (SmileUtils.containsKey(cs.toString())) {
                                    activity.inputEditText.getEditableText()
                                            .delete(i, selectionStart);
                                } else {
                                    activity.inputEditText.getEditableText()
                                            .delete(selectionStart - 1, selectionStart);
                                }
                            } else {
                                // With no [ before the cursor, only the one character before it is
                                // removed.
                                activity.inputEditText.getEditableText().delete(selectionStart - 1,
                                        selectionStart);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
