/*
 * Robolectric tests for MainActivity's start-up flow. launch() starts it through the manifest's
 * launcher intent, either offline or online, and redirect() fakes the WebView reporting page
 * starts and a finish. The tests then check which container is visible: classes, splash, banner or
 * web view. Query flags in the redirected URLs choose the case: sh_ban shows a banner with a
 * countdown, sh_web shows the page, and op_bro opens the URL in a browser. await() and looper
 * idling drive the timer, so calls must follow launch, redirect, then timer.
 */
package biz.cyvevo.subs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyvevo.subs.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Start URL the activity is expected to load first when online. Banner cases append their
     * flags to it.
     */
    private static final String TDS = "http://localhost:8080/tds";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Запускает приложение, как лаунчер: по MAIN/LAUNCHER-интенту из манифеста. */
    private void launch(boolean online) {
        // Clearing the active network is how "offline" is simulated. Online runs keep
        // Robolectric's default connected network.
        if (!online) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        }
        // Resolving the launch intent also checks that the manifest makes MainActivity the
        // launcher entry.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    /** За браузер: редиректы начинаются по очереди, последняя страница загружается. */
    private void redirect(String... urls) {
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        for (String url : urls) {
            client.onPageStarted(webView, url, null);
        }
        // Every URL gets onPageStarted in order, but only the last gets onPageFinished, like a
        // redirect chain that ends on one page.
        client.onPageFinished(webView, urls[urls.length - 1]);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and draining the main looper each time, so about five
     * seconds at most. Then the condition is asserted, so a timeout fails the test.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Таймер баннера отсчитывает 5..1, назад в это время не работает, потом появляется «закрыть». */
    private void runOutBannerTimer() throws InterruptedException {
        TextView timer = activity.findViewById(R.id.tv_timer);
        // For each count from 5 down to 1, it waits for the label, checks that back leaves the
        // banner up, then moves the looper clock one second ahead.
        for (int left = 5; left >= 1; left--) {
            String expected = String.valueOf(left);
            await(() -> expected.contentEquals(timer.getText()));
            activity.onBackPressed();
            assertEquals(View.VISIBLE, visibility(R.id.banner_container));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // After the last second, the close button appears and the countdown label is gone.
        await(() -> visibility(R.id.ib_close) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.tv_timer));
    }

    private void assertClassesShown() {
        assertEquals(View.VISIBLE, visibility(R.id.contentContainer));
        assertEquals(View.GONE, visibility(R.id.banner_container));
        assertEquals(View.GONE, visibility(R.id.webView));
    }

    @Test
    public void offlineStartShowsClassesAtOnce() {
        launch(false);
        assertClassesShown();
        ListView classes = activity.findViewById(R.id.lv_classes);
        // Eleven classes. Position 10 holds the last one, so labels are the position plus one.
        assertEquals(11, classes.getAdapter().getCount());
        assertEquals("11 класс", classes.getAdapter().getItem(10));
    }

    @Test
    public void classTapOpensSubjectsOfThatClass() {
        launch(false);
        ListView classes = activity.findViewById(R.id.lv_classes);
        // Position 4 is passed on unchanged as the zero-based class index.
        classes.performItemClick(classes.getAdapter().getView(4, null, classes), 4, 4);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra(SubjectsActivity.EK_CLASS_INDEX, -1));
    }

    @Test
    public void onlineStartLoadsTdsUrlThenPlainRedirectShowsClasses() {
        launch(true);
        WebView webView = activity.findViewById(R.id.webView);
        // Online start loads the TDS URL with JavaScript on, and it keeps the classes hidden
        // behind the splash until a page finishes.
        assertEquals(TDS, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(View.GONE, visibility(R.id.contentContainer));
        assertEquals(View.VISIBLE, visibility(R.id.splash_container));

        // A redirect with no flags ends the splash and goes straight to the classes.
        redirect(TDS, "http://localhost:8080/page");
        assertEquals(View.GONE, visibility(R.id.splash_container));
        assertClassesShown();
    }

    @Test
    public void bannerBackAfterTimerShowsClasses() throws InterruptedException {
        launch(true);
        redirect(TDS + "?sh_ban=1");
        assertEquals(View.GONE, visibility(R.id.splash_container));
        runOutBannerTimer();
        activity.onBackPressed();
        assertClassesShown();
    }

    @Test
    public void bannerCloseShowsClasses() throws InterruptedException {
        launch(true);
        redirect(TDS + "?sh_ban=1");
        runOutBannerTimer();
        activity.findViewById(R.id.ib_close).performClick();
        assertClassesShown();
    }

    @Test
    public void bannerClickOpensRedirectInChromeAndClassesOnReturn() throws InterruptedException {
        launch(true);
        String offer = "http://localhost:8080/offer?op_bro=1";
        // The offer URL is the last hop after the banner flag. Clicking the banner is expected to
        // open that URL in Chrome.
        redirect(TDS + "?sh_ban=1", offer);
        runOutBannerTimer();
        activity.findViewById(R.id.iv_banner).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(offer), view.getData());
        assertEquals("com.android.chrome", view.getPackage());

        // Returning from the browser via pause and resume must leave the classes showing.
        controller.pause().resume();
        assertClassesShown();
        // следующая загруженная страница не показывает баннер снова
        redirect("http://localhost:8080/next");
        assertClassesShown();
    }

    @Test
    public void withoutChromeTheBrowserChosenElsewhereOpens() {
        String offer = "http://localhost:8080/offer?op_bro=1";
        // With activity checks on, an intent that nothing resolves fails. Only a plain VIEW intent
        // for the offer gets a resolver here, so a Chrome-targeted intent cannot start. The test
        // then expects the browser intent to be sent with no package.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(offer)), browser);
        launch(true);
        // op_bro without sh_ban opens the browser at once, with no banner first.
        redirect(offer);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(offer), view.getData());
        assertNull(view.getPackage());
    }

    @Test
    public void webFlagShowsWebView() {
        launch(true);
        // sh_web keeps the loaded page in view instead of the class list.
        redirect(TDS + "?sh_web=1");
        assertEquals(View.VISIBLE, visibility(R.id.webView));
        assertEquals(View.GONE, visibility(R.id.contentContainer));
    }
}
