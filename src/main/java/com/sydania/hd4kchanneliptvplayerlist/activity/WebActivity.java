/*
 * Shows the page from the launching intent's "url" extra in a WebView with JavaScript and zoom
 * enabled, with a banner ad row and a share, rate and back menu. onCreate loads the page, then
 * setupBannerAds configures the Smaato BannerView and passes this activity to it as the d_2
 * implementation. The a(sender, receivedBanner) callback either shows the Smaato banner or, on any
 * result other than NO_ERROR, adds, configures and shows a single AerServ banner in ad_container.
 * The AerServ AD_LOADED event then hides the Smaato banner again, so the two banners switch
 * visibility, always on the UI thread. View lookups go through findViewCached, and onDestroy tears
 * the Smaato banner down.
 */
package com.sydania.hd4kchanneliptvplayerlist.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.sydania.hd4kchanneliptvplayerlist.R;
import com.smaato.soma.BannerView;
import com.smaato.soma.d_2;
import com.smaato.soma.e_2;
import com.smaato.soma.o;
import com.smaato.soma.s;

import java.util.HashMap;
import java.util.List;

public final class WebActivity
extends android.support.v7.app.AppCompatActivity
implements d_2 {
    /**
     * Created lazily by findViewCached. It maps layout ids to views that have already been found.
     */
    private HashMap<Integer, View> viewCache;
    private BannerView bannerView;
    private AerServConfig aerServConfig;
    private AerServBanner aerServBanner;
    /**
     * Never assigned in this class, so it keeps its default false. The test ids are therefore
     * never chosen.
     */
    private boolean testMode;
    /**
     * This initializer runs during construction, when testMode still holds false, so the id is
     * fixed then and later changes to testMode would not affect it.
     */
    private String adUnitId = this.testMode ? "YOUR_AERSERV_TEST_PLACEMENT_ID" : "YOUR_AERSERV_PLACEMENT_ID";

    private final Context asContext() {
        return this;
    }

    /** Opens the rating page in the Play Store app if it is installed, otherwise the app URL. */
    private final void rateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.str_rate_intent_url)));
        PackageManager packageManager = this.getPackageManager();
        boolean launched = false;
        // The first resolver from the Play Store package wins, and the loop stops there. If none
        // matches, launched stays false and the plain app URL is opened instead.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            if (!"com.android.vending".equals(resolveInfo.activityInfo.applicationInfo.packageName)) continue;
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            // Only the Play Store path gets these flags. The fallback intent below is started with
            // none.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setComponent(componentName);
            this.startActivity(intent);
            launched = true;
            break;
        }
        if (launched) return;
        // If no activity handles this URL either, startActivity throws ActivityNotFoundException,
        // which is not caught here.
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.str_app_url))));
    }

    /**
     * Every step checks bannerView for null, so a layout without the adview skips
     * the whole setup. Any exception is printed and swallowed so that onCreate still finishes.
     */
    private final void setupBannerAds() {
        try {
            // These two static calls run even when the layout has no adview.
            com.smaato.soma.b.b_2.a(0);
            com.smaato.soma.b.b_2.a(false);
            e_2 adSettings;
            BannerView bannerView = this.bannerView;
            if (bannerView != null && (adSettings = bannerView.getAdSettings()) != null) {
                adSettings.a(com.smaato.soma.b_2.DEFAULT);
            }
            // Test mode sets both ids to 0. Otherwise the fixed pair below is used, and each
            // setter is skipped if getAdSettings returns null.
            if (this.testMode) {
                if (bannerView != null && (adSettings = bannerView.getAdSettings()) != null) {
                    adSettings.a(0L);
                }
                if (bannerView != null && (adSettings = bannerView.getAdSettings()) != null) {
                    adSettings.b(0L);
                }
            } else {
                if (bannerView != null && (adSettings = bannerView.getAdSettings()) != null) {
                    adSettings.a(1100013695L);
                }
                if (bannerView != null && (adSettings = bannerView.getAdSettings()) != null) {
                    adSettings.b(130296401L);
                }
            }
            if (bannerView != null) {
                // The activity is registered before auto reload, its frequency of 10 and location
                // updates are set, and f() is called last once configuration is complete.
                bannerView.a(this);
                bannerView.setAutoReloadEnabled(true);
                bannerView.setAutoReloadFrequency(10);
                bannerView.setLocationUpdateEnabled(true);
                bannerView.f();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            System.out.println(kotlin.Unit.INSTANCE);
            System.out.println(exception.getMessage());
        }
    }

    /**
     * Memoized: the first call builds the config with adUnitId and an event listener, and later
     * calls return that same object. It is therefore built at most once per activity, even if
     * several Smaato results fail.
     */
    private final AerServConfig getAerServConfig() {
        AerServConfig aerServConfig = this.aerServConfig;
        if (aerServConfig != null) {
            return aerServConfig;
        }
        this.aerServConfig = new AerServConfig(this.asContext(), this.adUnitId).setEventListener(new AerServEventListener(){

            @Override
            public final void onAerServEvent(final AerServEvent aerServEvent, List<Object> list) {
                try {
                    // Events are posted to the UI thread because the visibility changes below must
                    // run there.
                    WebActivity.this.runOnUiThread(new Runnable(){

                        @Override
                        public final void run() {
                            // A null event is ignored. Only AD_LOADED changes anything, and every
                            // other event falls through to the default return.
                            if (aerServEvent == null) return;
                            switch (aerServEvent) {
                                case AD_LOADED: {
                                    // The AerServ banner replaces the Smaato banner once it has loaded.
                                    AerServBanner banner = WebActivity.this.getAerServBanner();
                                    if (banner != null) {
                                        banner.setVisibility(View.VISIBLE);
                                    }
                                    BannerView view = WebActivity.this.getBannerView();
                                    if (view != null) {
                                        view.setVisibility(View.GONE);
                                    }
                                    return;
                                }
                                default: {
                                    return;
                                }
                            }
                        }
                    });
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    System.out.println(kotlin.Unit.INSTANCE);
                    System.out.println(exception.getMessage());
                }
            }

        });
        return this.aerServConfig;
    }

    private final void destroyBanner() {
        try {
            BannerView bannerView = this.bannerView;
            if (bannerView != null) {
                // Exceptions are swallowed so that onDestroy still reaches super.onDestroy().
                bannerView.d();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            System.out.println(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public void a(com.smaato.soma.c_2 sender, s receivedBanner) {
        try {
            if (receivedBanner.k() == o.NO_ERROR) {
                BannerView bannerView = this.bannerView;
                if (bannerView != null) {
                    bannerView.setVisibility(View.VISIBLE);
                }
                AerServBanner aerServBanner = this.aerServBanner;
                if (aerServBanner != null) {
                    aerServBanner.setVisibility(View.GONE);
                }
            } else {
                // Smaato delivered no ad: fall back to an AerServ banner.
                if (this.aerServBanner == null) {
                    // Created and added only on the first failure. Later failures reuse it, so no
                    // duplicate views are added. The 320 by 50 dp size goes through dpToPx; at
                    // density 2.0 it becomes 640 by 100 pixels.
                    this.aerServBanner = new AerServBanner(this.asContext());
                    ((LinearLayout)this.findViewCached(R.id.ad_container)).addView(this.aerServBanner, new LinearLayout.LayoutParams(this.dpToPx(320), this.dpToPx(50)));
                }
                AerServBanner aerServBanner = this.aerServBanner;
                if (aerServBanner == null) return;
                // If configure returns null, nothing is shown and the Smaato banner keeps its
                // current visibility.
                AerServBanner configured = aerServBanner.configure(this.getAerServConfig());
                if (configured == null) return;
                configured.show();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            System.out.println(kotlin.Unit.INSTANCE);
            System.out.println(exception.getMessage());
        }
    }

    /**
     * Uses the system display density rather than this activity's resources, and the cast
     * truncates. For example, 50 dp at density 2.625 gives 131.25, stored as 131.
     */
    public final int dpToPx(int n) {
        return (int)(Resources.getSystem().getDisplayMetrics().density * n);
    }

    public View findViewCached(int n) {
        // A view id that is not found is stored as null, but a null from get() is treated as a
        // miss, so such ids are looked up again on every call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(n);
        if (view != null) return view;
        view = this.findViewById(n);
        this.viewCache.put(n, view);
        return view;
    }

    public final BannerView getBannerView() {
        return this.bannerView;
    }

    public final AerServBanner getAerServBanner() {
        return this.aerServBanner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findViewCached call, because the cache would
        // otherwise keep nulls from an empty window.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.webview_activity_layout);
        // The status bar colour below only takes effect together with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both calls are limited to API 21 and up.
        if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(android.support.v4.content.ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimaryDark));
        }
        this.bannerView = (BannerView)this.findViewCached(R.id.adview);
        Intent intent = this.getIntent();
        Bundle extras;
        // A missing intent, missing extras or missing key all give null and skip the WebView
        // setup. The value is cast to String only when it is loaded.
        Object url = intent != null && (extras = intent.getExtras()) != null ? extras.get("url") : null;
        if (url != null) {
            // This client sets the scale to 130 again on every navigation and returns false, so
            // the WebView keeps handling links itself.
            WebViewClient webViewClient = new ScaledWebViewClient();
            WebSettings settings = ((WebView)this.findViewCached(R.id.webView)).getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDisplayZoomControls(true);
            settings.setUseWideViewPort(true);
            ((WebView)this.findViewCached(R.id.webView)).setInitialScale(130);
            WebView webView = (WebView)this.findViewCached(R.id.webView);
            // Only this lookup is null-checked. The calls before and after it cast and dereference
            // the same view directly.
            if (webView != null) {
                webView.loadUrl((String)url);
            }
            ((WebView)this.findViewCached(R.id.webView)).setWebViewClient(webViewClient);
            // Downloads are handed to an external app.
            ((WebView)this.findViewCached(R.id.webView)).setDownloadListener(new DownloadListener(){

                @Override
                public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Any exception, such as when no app can view the URL, is swallowed, so the
                    // download is silently dropped.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        WebActivity.this.startActivity(intent);
                    }
                    catch (Exception exception) {
                    }
                }
            });
        }
        // Runs even when there is no url extra, so the banner setup does not depend on the page.
        this.setupBannerAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_webview, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The banner is torn down before the activity's own teardown in super.onDestroy().
        this.destroyBanner();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item gives a null id, which skips share, rate and home and goes to the
        // superclass. Home calls onBackPressed and still falls through to super, while share and
        // rate return true.
        Integer itemId = item != null ? Integer.valueOf(item.getItemId()) : null;
        if (itemId == null || itemId != R.id.share) {
            if (itemId == null || itemId != R.id.rate) {
                if (itemId != null && itemId == R.id.home) {
                    this.onBackPressed();
                }
                return super.onOptionsItemSelected(item);
            }
            this.rateApp();
            return true;
        }
        // The share path returns true even when no app resolves or an exception occurs, so the tap
        // counts as handled.
        Intent intent = new Intent(Intent.ACTION_SEND);
        try {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.str_share_app_url));
            // The chooser is started only when some activity can handle ACTION_SEND, which avoids
            // ActivityNotFoundException.
            if (intent.resolveActivity(this.asContext().getPackageManager()) != null) {
                this.startActivity(Intent.createChooser(intent, this.getString(R.string.str_recommend)));
            }
        }
        catch (Exception exception) {
            return true;
        }
        return true;
    }
}
