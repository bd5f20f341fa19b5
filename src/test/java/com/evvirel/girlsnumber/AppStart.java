/*
 * Launches the app through AppTest.launch and waits three real seconds with AppTest.settle. It
 * then takes the newest dialog from ShadowDialog and prints the content view's type, whether that
 * dialog is open and the name of each grid cell. Last, it draws both windows into PNG files.
 */
package com.evvirel.girlsnumber;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: launches MainActivity under Robolectric, its host here, lets it run for a few
 * seconds and prints what it shows, with pictures in target/. Not a test (surefire leaves it out):
 * mvn -q test -Dtest=AppStart -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppTest.launch();
        // Three seconds of real time gives the background fetch and icon loads time to finish.
        // Meanwhile settle keeps idling the main looper, using at most about 60 of its 100 rounds
        // at 50 ms of sleep each.
        long shown = System.currentTimeMillis() + 3000;
        AppTest.settle(() -> System.currentTimeMillis() > shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("MainActivity shows " + content.getClass().getSimpleName());
        System.out.println(dialog.getClass().getSimpleName() + (dialog.isShowing() ? " is open" : " is closed"));
        RecyclerView grid = (RecyclerView) dialog.findViewById(R.id.ad_recycle_view);
        // getChildCount counts only laid-out cells, so apps outside the visible grid are not
        // printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            AdViewHolderView app = (AdViewHolderView) grid.getChildViewHolder(grid.getChildAt(i));
            System.out.println("  " + app.appname.getText() + (app.appicon.getDrawable() != null ? ", icon shown" : ""));
        }
        picture(activity.getWindow().getDecorView(), "target/main-activity.png");
        picture(dialog.getWindow().getDecorView(), "target/dialog.png");
    }

    private static void picture(View view, String file) throws Exception {
        // createBitmap throws if the view has zero width or height, so both windows must already
        // be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }
}
