package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.MessageBoxActivity;
import com.dradetor.broker.activity.MessageBoxTextDetailActivity;
import com.dradetor.broker.activity.NotifyMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** B1: the message box's categories, a category's messages, a text message's detail. */
public class MessageBoxTest extends AppTestBase {

    /**
     * Collects the text of every visible TextView under v, depth first, into out. Only each
     * TextView's own visibility is checked, so text inside a hidden parent is still collected.
     * Buttons are TextViews and are collected too.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** the texts of row `position` (adapter position, headers included) */
    static List<String> row(ListView list, int position) {
        List<String> out = new ArrayList<>();
        // A null convertView makes the adapter build a fresh row, so the texts reflect the
        // adapter's data at the time of the call and not what is drawn on screen.
        texts(list.getAdapter().getView(position, null, list), out);
        return out;
    }

    /**
     * Returns the first adapter position with a row text equal to text. List.contains compares
     * whole strings, so a partial match does not count. Fails the test if no row matches.
     */
    static int find(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    static void click(ListView list, int position) {
        // Clicks with a freshly built row view, because the on-screen child for a position may not
        // exist. position and item id are adapter positions, headers included.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void storedMessageShowsInItsCategoryAndOpens() {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        home.findViewById(R.id.home_message).performClick();
        Intent boxIntent = nextStarted(home);
        // Opening the message box may be preceded by other starts from home, so started intents
        // are skipped until the box's intent comes up.
        while (!MessageBoxActivity.class.getName().equals(boxIntent.getComponent().getClassName())) {
            boxIntent = nextStarted(home);
        }
        Activity box = Robolectric.buildActivity(MessageBoxActivity.class, boxIntent).setup().get();
        main.pause().stop().destroy();   // its home tab listens on the event bus
        ListView categories = box.findViewById(R.id.list);
        // Categories load asynchronously; waiting first keeps the count assertion from seeing an
        // empty adapter.
        idleUntil(() -> categories.getAdapter().getCount() > 0);
        assertEquals(3, categories.getAdapter().getCount());
        int system = find(categories, "系统通知");
        // Matches a row text that is exactly "2", the unread count, not any text that contains a
        // 2.
        assertTrue(row(categories, system).contains("2"));   // two unread
        click(categories, system);
        // The row is rebuilt from the adapter, so this checks that the click marked the category
        // read in the data.
        assertTrue(!row(categories, system).contains("2"));   // read now

        Intent open = nextStarted(box);
        assertEquals(NotifyMessageActivity.class.getName(), open.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(NotifyMessageActivity.class, open).setup().get();
        ListView messages = list.findViewById(R.id.list);
        // More than two rows means all three expected messages can be present before the texts are
        // collected.
        idleUntil(() -> messages.getAdapter().getCount() > 2);
        List<String> shown = new ArrayList<>();
        texts(messages, shown);
        assertTrue(shown.toString(), shown.containsAll(List.of("新的评价", "信用分变动", "平台公告")));
        assertTrue(shown.contains("为保障交易安全，请尽快完成实名认证和企业认证。"));
        assertTrue(!shown.contains("充值成功"));   // another category's

        click(messages, find(messages, "平台公告"));
        Intent detail = nextStarted(list);
        assertEquals(MessageBoxTextDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity text = Robolectric.buildActivity(MessageBoxTextDetailActivity.class, detail).setup().get();
        assertEquals("平台公告", ((TextView) text.findViewById(R.id.message_title)).getText().toString());
        assertEquals("为保障交易安全，请尽快完成实名认证和企业认证。",
                ((TextView) text.findViewById(R.id.message_content)).getText().toString());
    }
}
