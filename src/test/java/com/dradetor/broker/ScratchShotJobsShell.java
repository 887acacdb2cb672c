package com.dradetor.broker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dradetor.broker.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShotJobsShell extends AppTestBase {
    void shot(View decor, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream f = new FileOutputStream("/work/main/target-jobs-shell/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }

    @Test
    public void shots() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        idle(4000);
        shot(main.getWindow().getDecorView(), "home");
        main.findViewById(R.id.tab_me_five).performClick();
        idle(1500);
        shot(main.getWindow().getDecorView(), "me");
        main.findViewById(R.id.tab_message_two).performClick();
        idle(1500);
        shot(main.getWindow().getDecorView(), "drivers");
        main.findViewById(R.id.tab_order_four).performClick();
        idle(1500);
        shot(main.getWindow().getDecorView(), "orders");
    }
}
