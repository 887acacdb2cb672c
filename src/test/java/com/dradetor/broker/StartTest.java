package com.dradetor.broker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dradetor.broker.activity.StartActivity;
import com.dradetor.broker.activity.StoryActivity;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.db.CommonDataHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/** S1–S3: the app's start under the real Application: splash, intro on first launch, DB seed. */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchFadesInThenOpensTheIntro() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrokerApplication);
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        // 2500 ms covers the splash's fade before it starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());
        // The splash closes itself, so back cannot return to it.
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void seedFillsCityAndCommonDataTablesFromRaw() {
        // the same load the Application starts on its own thread, run here to its end
        new DataInitThread(app).run();
        // The helpers' levels sit one step down: a province's "districts" are its cities, and a
        // city's "towns" are its districts.
        assertTrue(Arrays.asList(CityHelper.getCityNames()).contains("北京市"));
        assertTrue(Arrays.asList(CityHelper.getDistrictNames("广东省")).contains("深圳市"));
        assertTrue(Arrays.asList(CityHelper.getTownNames("深圳市")).contains("南山区"));
        assertEquals("440000", CityHelper.getCityCode("广东省"));
        // Shenzhen is at the district level, and its parent province Guangdong has code 440000.
        assertEquals("440000", CityHelper.getNameByLevel("深圳市", CityHelper.LEVEL_DISTRICT));
        // a municipality has a city row of its own name, which holds the districts
        assertArrayEquals(new String[]{"北京市"}, CityHelper.getDistrictNames("北京市"));
        assertTrue(Arrays.asList(CityHelper.getTownNames("北京市")).contains("朝阳区"));
        assertEquals("110100", CityHelper.getDistrictCode("北京市"));
        assertTrue(Arrays.asList(CommonDataHelper.getNamesByType(CommonDataHelper.CAR_TYPE)).contains("厢式车"));
        assertTrue(Arrays.asList(CommonDataHelper.getNamesByType(CommonDataHelper.CAR_LENGTH)).contains("9.6米"));
        // An unknown type gives an empty array, not null.
        assertArrayEquals(new String[0], CommonDataHelper.getNamesByType("none"));
    }
}
