package biz.cyvevo.subs.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyvevo.subs.R;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    private static final String SHOW_BANNER_FLAG = "sh_ban";
    // параметр в url: открыть ссылку в браузере
    private static final String SHOW_IN_BROWSER_FLAG = "op_bro";
    // параметр в url: показать webView
    private static final String SHOW_IN_WEB_VIEW_FLAG = "sh_web";
    private static final String CHROME_PACKAGE = "com.android.chrome";
    private boolean showBannerFlag = false;
    private boolean showInBrowserFlag = false;
    private boolean showInWebViewFlag = false;
    private String urlForBrowser = null;

    private View splashContainer;
    private View bannerContainer;
    private View contentContainer;
    private TextView tvTimer;
    private ImageButton ibClose;
    private ImageView ivBanner;
    private WebView webView;
    private AdLifeTimeTask timerTask;
    private boolean isAdShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        splashContainer = findViewById(R.id.splash_container);
        ivBanner = findViewById(R.id.iv_banner);
        bannerContainer = findViewById(R.id.banner_container);
        contentContainer = findViewById(R.id.contentContainer);
        tvTimer = findViewById(R.id.tv_timer);
        ibClose = findViewById(R.id.ib_close);
        webView = findViewById(R.id.webView);

        Picasso.with(this).load("http://ads.example/baners/baner.jpg").into(ivBanner);

        contentContainer.setVisibility(View.GONE);

        webView.setWebViewClient(new RedirectWebClient());

        ListView lvClasses = findViewById(R.id.lv_classes);
        lvClasses.setAdapter(new ArrayAdapter<>(this, R.layout.class_item,
                getResources().getStringArray(R.array.classes)));
        lvClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(MainActivity.this, SubjectsActivity.class);
                intent.putExtra(SubjectsActivity.EK_CLASS_INDEX, position);
                startActivity(intent);
            }
        });
        if (isNetworkAvailable()) {
            loadUrl();
        } else {
            showContent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // если нужно, показать контент после возврата в приложение
        if (isAdShown) showContent();
    }

    private void hideSplash() {
        splashContainer.setVisibility(View.GONE);
    }

    private void showBanner() {
        bannerContainer.setVisibility(View.VISIBLE);
        timerTask = new AdLifeTimeTask();
        timerTask.execute();
    }

    private void hideBanner() {
        if (timerTask != null) {
            timerTask.cancel(true);
            timerTask = null;
        }
        bannerContainer.setVisibility(View.GONE);
    }

    private void showContent() {
        bannerContainer.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Скрывает заставку и либо показывает баннер, либо сразу выполняет действие, как при клике на баннер
     * ({@link #handleBannerClick()}), в зависимости от флагов, полученных из webView.
     */
    private void sortOutWhatToShow() {
        hideSplash();
        if (showBannerFlag) {
            showBanner();
        } else {
            handleBannerClick();
        }
    }

    /**
     * Вызывается, когда пользователь кликает на баннер
     */
    public void onBannerClick(View view) {
        hideBanner();
        handleBannerClick();
    }

    /**
     * Определяет действие при клике на баннер в зависимости от полученных в редиректе параметров
     * из webView.
     */
    private void handleBannerClick() {
        Log.d(TAG, "handleBannerClick: url for browser = " + urlForBrowser + ", show in browser = " +
                showInBrowserFlag + ", show in webview = " + showInWebViewFlag);
        if (showInBrowserFlag) {
            Uri uri = Uri.parse((urlForBrowser == null) ? getString(R.string.tds_url) : urlForBrowser);
            Log.d(TAG, "show in browser, url from redirect null ? " + (urlForBrowser == null) + ", uri to show = "
                    + uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(CHROME_PACKAGE);
            try {
                startActivity(intent);
                // показать основной контент после возрата на экран
                isAdShown = true;
            } catch (ActivityNotFoundException ex) {
                // Chrome browser presumably not installed so allow user to choose instead
                intent.setPackage(null);
                startActivity(intent);
                isAdShown = true; // баннер показан, контент показают по возврату
            }
        } else if (showInWebViewFlag) {
            webView.setVisibility(View.VISIBLE);
        } else {
            showContent();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadUrl() {
        try {
            String url = URLDecoder.decode(getString(R.string.tds_url), "UTF-8");
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Вызывается, когда пользователь нажимает "закрыть" в окне баннера
     */
    public void onBannerClose(View view) {
        Log.d(TAG, "onBannerClose");
        bannerContainer.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        showContent();
    }

    @Override
    public void onBackPressed() {
        if (timerTask == null) {
            if (bannerContainer.getVisibility() == View.VISIBLE) {
                hideBanner();
                showContent();
            } else {
                super.onBackPressed();
            }
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = (cm == null) ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private class AdLifeTimeTask extends AsyncTask<Void, Long, Void> {

        private static final long TIMER_MS = 4999;
        private static final long STEP_MS = 250;

        private long progress = 0;

        @Override
        protected void onPreExecute() {
            tvTimer.setVisibility(View.VISIBLE);
            ibClose.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            long startTime = SystemClock.uptimeMillis();
            publishProgress(progress);
            while (progress < TIMER_MS) {
                try {
                    Thread.sleep(STEP_MS);
                    progress = SystemClock.uptimeMillis()
                            - startTime;
                    Log.d(TAG, "progress " + progress);
                    publishProgress(progress);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    cancel(true);
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            tvTimer.setText(String.valueOf((TIMER_MS - values[0]) / 1000 + 1));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvTimer.setVisibility(View.GONE);
            ibClose.setVisibility(View.VISIBLE);
            timerTask = null;
        }

        @Override
        protected void onCancelled() {
            tvTimer.setVisibility(View.GONE);
            ibClose.setVisibility(View.VISIBLE);
            timerTask = null;
        }
    }

    private class RedirectWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            return false; // отдать управление webView
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // каждый флаг ищется в url, пока не будет найден
            if (!showBannerFlag && url.contains(SHOW_BANNER_FLAG)) {
                showBannerFlag = true;
            }
            if (!showInBrowserFlag && url.contains(SHOW_IN_BROWSER_FLAG)) {
                urlForBrowser = url; // запоминаем url для открытия в браузере
                showInBrowserFlag = true;
            }

            if (!showInWebViewFlag && url.contains(SHOW_IN_WEB_VIEW_FLAG)) {
                showInWebViewFlag = true;
            }

            Log.d(TAG, "onPageStarted " + url + ", show banner = "
                    + showBannerFlag + ", show in browser = " + showInBrowserFlag
                    + ", show in webview = " + showInWebViewFlag);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished " + url);
            // решение принимается один раз, пока показана заставка
            if (splashContainer.getVisibility() == View.VISIBLE) sortOutWhatToShow();
        }
    }
}
