package com.mivifen.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivifen.app.controllers.activities.MainAct;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would, against the stand-in shop server: launches MainAct, lets the
 * home screen load, prints its texts and saves a picture of it to target/home.png. Run it with
 * mvn -q test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends ShopHost {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the requests in onCreate start here.
        MainAct activity = Robolectric.buildActivity(MainAct.class).setup().get();
        RecyclerView recommended = activity.findViewById(R.id.rvRecommended);
        // Loading is asynchronous, so the test blocks until the recommended list has an adapter
        // and at least one laid-out row.
        waitUntil(() -> recommended.getAdapter() != null && recommended.getChildCount() > 0);

        View screen = activity.getWindow().getDecorView();
        System.out.println("Shop API: " + SERVER.baseUrl() + "api/v1/");
        System.out.println("Home screen: " + texts(activity.findViewById(R.id.container)));
        // The decor view spans the configured screen: 360x640 dp at xhdpi (2x) is 720x1280 px.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is resolved against the working directory.
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
