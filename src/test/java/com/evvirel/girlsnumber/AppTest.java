/*
 * Tests the start screen under Robolectric, whose main looper runs only when the test idles it, so
 * the helpers launch and settle move time forward by hand. One test checks the start sequence:
 * push init, the dots view, the interstitial shown after the stubbed load, and the start and exit
 * dialogs. The other test samples the dots view frame by frame.
 */
package com.evvirel.girlsnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Runs the main thread, in app time and in real time for the background fetches, until done. */
    static void settle(Callable<Boolean> done) throws Exception {
        // done is checked before each round, so a condition that is already true runs nothing.
        // Otherwise the loop gives up after 100 rounds without failing, that is 10 s of app time
        // and at least 5 s of real sleep.
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static MainActivity launch() {
        // setup runs create, start and resume and makes the window visible, so onCreate has
        // already shown the start dialog when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsDotsAdAndDialogsAndInitsPush() throws Exception {
        MainActivity activity = launch();
        Controller controller = (Controller) RuntimeEnvironment.getApplication();
        assertSame(controller, Controller.getContext());
        assertEquals("init inFocusDisplaying=Notification unsubscribeWhenNotificationsAreDisabled=true",
                ShadowLog.getLogsForTag("OneSignal").get(0).msg);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ConverterDotsProgressBar);

        // The stubbed InterstitialAd posts its loaded callback to the main looper, so the show log
        // appears only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show " + activity.getString(R.string.interstitial_full_screen),
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

        Dialog start = ShadowDialog.getLatestDialog();
        assertTrue(start instanceof CustomDialogClass && start.isShowing());
        start.onBackPressed();
        assertFalse(start.isShowing());
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof CustomDialogClassBackbutton && exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** The index of the filled dot in each of the next frames, one frame every 300 ms. */
    private static List<Integer> filledDots(ConverterDotsProgressBar dots, int dotCount, int frames) {
        List<Integer> filled = new ArrayList<>();
        for (int frame = 0; frame < frames; frame++) {
            // A new Canvas for each frame starts a fresh shadow history, so the count check sees
            // only this frame's circles.
            Canvas canvas = new Canvas();
            dots.draw(canvas);
            ShadowCanvas drawn = shadowOf(canvas);
            assertEquals(dotCount, drawn.getCirclePaintHistoryCount());
            for (int i = 0; i < dotCount; i++) {
                // If several circles were black, each index would be added, so the list can grow
                // longer than the number of frames.
                if (drawn.getDrawnCircle(i).paint.getColor() == Color.BLACK) {
                    filled.add(i);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        return filled;
    }

    @Test
    public void dotsWalkBackAndForthUntilStopped() {
        ConverterDotsProgressBar dots = (ConverterDotsProgressBar)
                ((ViewGroup) launch().findViewById(android.R.id.content)).getChildAt(0);
        // With four dots the filled one bounces between the ends without repeating them: 0,1,2,3,
        // then 2,1,0, then 1,2.
        assertEquals(Arrays.asList(0, 1, 2, 3, 2, 1, 0, 1, 2), filledDots(dots, 4, 9));

        dots.stop();
        // The ninth sample was 2, and the 300 ms step after it moved the dot to 3, where stop
        // freezes it.
        assertEquals(Arrays.asList(3, 3, 3), filledDots(dots, 4, 3));

        dots.setDotsCount(1);
        dots.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 0, 0), filledDots(dots, 1, 3));
    }
}
