package com.rendalio.powerview;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The README's start command: runs the app from its launcher activity, follows the screens it opens
 * until one waits for the user, prints each and saves it as a PNG in target/screens/.
 * With -Daccepted=true onboarding, analytics and privacy count as already accepted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("accepted")) {
            AppRunner.acceptOnboarding();
        }
        File dir = new File("target/screens");
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        List<Activity> screens = AppRunner.launch(Long.getLong("settle", 8000));
        for (int i = 0; i < screens.size(); i++) {
            Activity screen = screens.get(i);
            File png = new File(dir, (i + 1) + "-" + screen.getClass().getSimpleName() + ".png");
            AppRunner.saveScreen(screen, png);
            System.out.println("screen " + (i + 1) + ": " + screen.getClass().getName() + " -> " + png);
        }
    }
}
