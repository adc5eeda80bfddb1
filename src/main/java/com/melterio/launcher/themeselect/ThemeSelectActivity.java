/*
 * Theme picker screen: it records the screen's aspect ratio, sets up the theme manager, shows the
 * grid and loads its adapter shortly after creation. Tapping a real theme cell broadcasts a theme
 * change carrying the chosen package and closes the screen; the back button closes it and the more
 * button opens a theme web page in the browser.
 */
package com.melterio.launcher.themeselect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melterio.launcher.R$id;
import com.melterio.launcher.R$layout;
import com.melterio.launcher.theme.ThemeManager;

import java.util.Locale;

public class ThemeSelectActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Width divided by height of the display, read by SquareLayout when sizing cells; it is
     * static, so the most recently created instance sets it.
     */
    public static float aspectRatio;
    GridView gridView;
    private com.melterio.icon.ThemeManager controller;
    /**
     * Built when the activity is constructed, so it posts to the thread that created the activity.
     */
    private final Handler handler = new SelectHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content view exists so it is ready when SquareLayout first measures.
        ThemeSelectActivity.aspectRatio = (float) getWindowManager().getDefaultDisplay().getWidth()
                / (float) getWindowManager().getDefaultDisplay().getHeight();

        initThemeManager();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R$layout.theme_select_main);
        getWindow().setBackgroundDrawable(null);
        gridView = (GridView) findViewById(R$id.grid);
        // Loading is posted with a 100 ms delay, so the grid is empty until AppLoadTask runs and
        // attaches the adapter.
        handler.postDelayed(new AppLoadTask(this), 100);
        gridView.setOnItemClickListener(this);
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R$id.back).setOnClickListener(this);
        findViewById(R$id.more).setOnClickListener(this);
    }

    public com.melterio.icon.ThemeManager getController(){
        // Created lazily with the application context and kept for the activity's lifetime.
        if (controller == null) {
            controller = new com.melterio.icon.ThemeManager(getApplicationContext());
        }
        return controller;
    }

    public ThemeManager initThemeManager(){
        // Passes the lazily created controller, so the first call to initThemeManager also creates
        // it.
        return ThemeManager.init(this, getController());
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Placeholder cells are skipped by identity against the shared placeholder, so padding
        // cells never trigger a theme change.
        if(position>= 0 && parent.getAdapter().getItem(position) != AppAdapter.placeholder){
            Object tag = view.getTag();
            // The package name comes from the cell's ViewHolder, which getView filled for real
            // entries.
            if (tag instanceof ViewHolder){
                ViewHolder holder = (ViewHolder) tag;

                Intent i = new Intent("com.melterio.action.theme_change");
                i.putExtra("theme_package", holder.packageName);
                // Each theme change carries the same fixed dock layout path alongside the package
                // name.
                i.putExtra("smart_dock", "default/smartdock.xml");
                sendBroadcast(i);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R$id.back:
                finish();
                break;
            case R$id.more:
                String url = "http://www.theme-gallery.example/themes.html";
                // The default language picks the page: "zh" keeps the first address, any other
                // language switches to the second.
                if (!Locale.getDefault().getLanguage().equals("zh")) {
                    url = "http://www.theme-gallery.example/en/themes.html";
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
        }
    }

}
