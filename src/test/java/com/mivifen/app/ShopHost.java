package com.mivifen.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivifen.app.managers.APIManager;
import com.mivifen.app.models.requests.RegisterRequest;
import com.mivifen.app.models.responses.LoginResponse;
import com.mivifen.app.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import shop.ShopServer;

/**
 * The host's part for the tests and the launcher, which extend it: the stand-in shop server on this
 * machine, the app pointed at it before the app's classes load, and ways to wait for the app's
 * callbacks and read what its screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopHost {
    /**
     * Started once per test JVM in the static block below, so every test class shares one server
     * and the data it keeps across tests.
     */
    public static final ShopServer SERVER;
    /**
     * Weak keys let finished activities be collected. Only the latest banner text per activity is
     * kept.
     */
    private static final Map<Activity, String> ALERTS = new WeakHashMap<>();
    /**
     * Combined with nanoTime in signIn so each call registers a fresh email, even against a server
     * that already holds accounts from earlier runs.
     */
    private static int accounts;

    static {
        try {
            // Port 0 lets the system pick a free port. baseUrl() reports the one chosen.
            SERVER = ShopServer.start(0);
        } catch (IOException e) {
            // A static block cannot throw a checked exception. If the server fails to start, this
            // class fails to load and every test extending it errors.
            throw new IllegalStateException(e);
        }
        // On a device the VM is Dalvik, and Retrofit then answers on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("shop.api.url", SERVER.baseUrl() + "api/v1/");
        System.setProperty("vimeo.player.url", SERVER.baseUrl().replaceAll("/$", ""));
    }

    /**
     * Runs the main looper, moving its clock on as time passes, until the condition holds; for up to
     * twenty seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. The looper clock moves on separately, by 20 ms per
        // pass.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Advancing the looper clock also runs delayed posts, such as banner timeouts, that
            // fall within the step.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // Checked only after idling, so even an already-true condition costs one 20 ms step.
            // An exception from the condition ends the wait.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            // A real sleep lets background threads, such as network calls, make progress between
            // passes.
            Thread.sleep(20);
        }
    }

    /** Every text shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // Visibility is checked only on the TextView itself, so a visible TextView inside a hidden
        // group is still collected. EditTexts and Buttons count as TextViews.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The text of the last alert banner the activity showed, or null when it showed none. */
    public static String alert(Activity activity) {
        // The text stays here after the banner leaves the window.
        return ALERTS.get(activity);
    }

    /**
     * Records each alert banner as it is added to a window: the banner leaves after its duration,
     * and the looper's clock can move past that within one wait.
     */
    @Before
    public void recordAlerts() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                ((ViewGroup) activity.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    // Only direct children of the decor view are seen. This replaces any hierarchy
                    // listener the app set on the decor view.
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        if ("alerter".equals(child.getTag())) {
                            List<String> lines = texts(child);
                            // Takes the banner's last visible text as its message. A banner with
                            // no visible text would throw here.
                            ALERTS.put(activity, lines.get(lines.size() - 1));
                        }
                    }

                    // Removal is ignored so alert() still returns the text after the banner's
                    // duration has passed.
                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Creates a new account on the server and stores it as the signed-in user. */
    public static LoginResponse signIn() throws IOException {
        RegisterRequest request = new RegisterRequest();
        request.name = "Test User";
        request.email = "user" + (++accounts) + "." + System.nanoTime() + "@mivifen.test";
        request.password = "password1";
        request.phone = "+15550111";
        request.country = "Canada";
        // No user or auth id exists yet, so both are null. Runs synchronously on the test thread.
        // An error response has a null body and fails here.
        LoginResponse user = APIManager.retrofit.create(APIManager.class).register(null, null, request)
                .execute().body().response.detail;
        // Stored where the app's screens read them, so screens opened afterwards treat this user
        // as signed in.
        Utils.setValue(RuntimeEnvironment.getApplication(), "USER_ID", user.user_id);
        Utils.setValue(RuntimeEnvironment.getApplication(), "AUTH_ID", user.auth_id);
        return user;
    }

    /** Starts the activity as the system would, with the intent's extras. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return open(screen, intent).get();
    }

    /** Starts the activity as start does, and returns its controller to end it with. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setClass overwrites the caller's intent in place. setup() takes the activity through
        // create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    /** The screen the activity opened last, or null. */
    public static Intent next(Activity activity) {
        // Consumes the intent: a second call returns the following one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the activity opens the screen. */
    public static void waitForScreen(Activity activity, Class<?> screen) throws Exception {
        waitUntil(() -> {
            // Each poll consumes whatever was started, so earlier screens are dropped. Once this
            // returns, next() no longer sees the awaited screen.
            Intent started = next(activity);
            return started != null && started.getComponent().getClassName().equals(screen.getName());
        });
    }

    /** Lays the list out and returns the texts of its rows. */
    public static List<String> rows(RecyclerView list) {
        // An exact 1080 by 4000 size makes the list bind rows. Rows that fall below 4000 px are
        // not bound and do not appear.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    /** Taps the row of the list that shows the text. */
    public static void clickRow(RecyclerView list, String text) {
        // Lays the list out first so its children exist. The index is a child index, not an
        // adapter position, and the first matching row wins.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    /** The drawable resource an image view shows. */
    public static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps the view in the tree that shows the text. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Descends into the first child whose visible texts contain the text, so the
                // innermost matching TextView is clicked, not its row.
                if (texts(((ViewGroup) root).getChildAt(i)).contains(text)) {
                    clickText(((ViewGroup) root).getChildAt(i), text);
                    return;
                }
            }
        }
        throw new AssertionError("Nothing shows " + text);
    }
}
