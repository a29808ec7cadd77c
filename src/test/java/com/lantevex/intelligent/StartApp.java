package com.lantevex.intelligent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the start command (README). Starts the program under Robolectric as AppRunner does, prints the
 * visible screen's views with their texts and writes a screenshot to target/launch/. Its name matches no
 * surefire include, so the normal test run skips it:  mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.prepare();
        AppRunner.startStandIns();
        Activity a = AppRunner.launch().get();
        System.out.println("Application: " + a.getApplication().getClass().getName());
        System.out.println("Screen:      " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        AppRunner.dump(root, 0, tree);
        System.out.print(tree);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/launch/" + a.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot:  " + out.getAbsolutePath());
        AppRunner.stopStandIns();
    }
}
