package com.rendalio.powerview;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.pvcore.data.prefs.PreferencesManager;
import com.rendalio.pvcore.v2.PrimaryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/** Runs the app from its launcher activity and follows the activities it starts, as the system would. */
final class AppRunner {

    private AppRunner() {
    }

    /** Marks onboarding, analytics and privacy as already seen and accepted, location permission granted. */
    static void acceptOnboarding() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PreferencesManager prefs = PreferencesManager.getInstance();
        prefs.getOnboardingHasBeenViewed().set(true);
        prefs.getOnboardingApp25HasBeenViewed().set(true);
        prefs.getAnalyticsHasBeenViewed().set(true);
        prefs.getPrivacyAndTermsAccepted().set(true);
    }

    /** Starts the launcher activity and follows every activity started until one waits for the user. */
    static List<Activity> launch(long settleMillis) {
        List<Activity> screens = new ArrayList<>();
        Activity current = Robolectric.buildActivity(PowerViewMainActivity.class).setup().get();
        screens.add(current);
        while (true) {
            Intent next = nextStarted(current, settleMillis);
            if (next == null || next.getComponent() == null) {
                // nothing more, or a system screen (a permission request, a web page) waits for the user
                return screens;
            }
            current = start(next);
            screens.add(current);
        }
    }

    /**
     * Starts the launcher activity and follows the activities it starts up to the main screen, then lets the
     * main screen load; fails when the start stops on another screen.
     */
    static PrimaryActivity launchToMain() {
        Activity current = Robolectric.buildActivity(PowerViewMainActivity.class).setup().get();
        while (!(current instanceof PrimaryActivity)) {
            Intent next = nextStarted(current, 8000);
            if (next == null || next.getComponent() == null) {
                throw new AssertionError("the start stopped on " + current.getClass().getSimpleName());
            }
            current = start(next);
        }
        nextStarted(current, 1000);
        return (PrimaryActivity) current;
    }

    /** Starts the activity an intent names, the way the system would. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main looper's clock and background work run for settleMillis, and returns the next activity
     * the screen starts.
     */
    static Intent nextStarted(Activity activity, long settleMillis) {
        for (long waited = 0; waited < settleMillis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    /** Lets the screen run until done holds; fails when it does not within some ten seconds. */
    static void until(Activity activity, BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            nextStarted(activity, 50);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("gave up waiting on " + activity.getClass().getSimpleName());
        }
    }

    /** A read of what a screen or a stand-in shows, such as an assertion; it throws while that is not there. */
    interface Read {
        void run() throws Exception;
    }

    /**
     * Lets the main looper's clock and background work run until a read passes (some fifteen seconds at most,
     * then throws what it threw), leaving the activities started meanwhile for nextStarted.
     */
    static void until(Read read) {
        until(() -> {
            read.run();
            return true;
        });
    }

    /** As until(Read), for a read that answers what it found; it waits while the read answers null. */
    static <T> T until(Callable<T> read) {
        for (int i = 0; ; i++) {
            try {
                T found = read.call();
                if (found != null) {
                    return found;
                }
                if (i == 300) {
                    throw new AssertionError("gave up waiting");
                }
            } catch (RuntimeException | AssertionError e) {
                if (i == 300) {
                    throw e;
                }
            } catch (Exception e) {
                if (i == 300) {
                    throw new AssertionError(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Taps a view; ButterKnife's click listeners take the next tap once the main looper has run. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog shown last. */
    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Draws an activity's window into a PNG file. */
    static void saveScreen(Activity activity, File file) throws IOException {
        Bitmap bitmap = show(activity);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Lays an activity's window out and draws it as a 1080 x 1920 screen shows it (a drawing also ends the
     * scrolls that are done by now, as a pager's after a tab change); returns the drawing.
     */
    static Bitmap show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Touches the shown window where a finger lands on the centre of a view it shows, as a tap does. */
    static void touch(Activity activity, View view) {
        show(activity);
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not on screen: " + view);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a tab's list shows. */
    static int rows(PrimaryActivity primary, Class<? extends Fragment> tab, int listId) {
        RecyclerView list = list(primary, tab, listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A tab's list. */
    static RecyclerView list(PrimaryActivity primary, Class<? extends Fragment> tab, int listId) {
        for (Fragment fragment : primary.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(listId);
            }
        }
        return null;
    }

    /** What each row of a list shows: its visible texts, joined by " | ". */
    @SuppressWarnings("unchecked")
    static List<String> rowTexts(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<>();
            collectTexts(holder.itemView, texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
