/*
 * Launches the app's main activity against ServerTestBase's server and waits until its text shows
 * "Popular Artists". Then it prints the text and rasterises the window to a PNG; the wait comes
 * first so neither output catches an earlier screen.
 */
package com.dorvaza.onlinemp3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import app.ServerTestBase;

/**
 * The README's start command: the stand-in server on this machine, and the launcher activity under
 * Robolectric, the app's host. Prints what the first screen shows and draws it to target/start.png.
 * Not one of the tests (its name doesn't end in Test); run it with -Dtest=Start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ServerTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in API server at " + server.origin());
        // setup() runs the activity up to resumed and visible, so the decor view has a laid-out
        // size to draw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> screenText(activity).contains("Popular Artists"));
        System.out.println("The first screen shows:\n" + screenText(activity));
        View decor = activity.getWindow().getDecorView();
        // The NATIVE graphics mode set on the class is what makes this draw real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Drawn to target/start.png");
    }
}
