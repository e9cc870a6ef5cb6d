/*
 * Presents the shared AppLists.shareApps list as a grid of cards, each with a Glide-loaded icon, a
 * name, a label and an install button that opens the app's URL with ACTION_VIEW. The list is
 * filled elsewhere and this screen only reads it through checkAppsTask. onCreate schedules that
 * task on the main-thread Handler, and it binds a fresh AppsAdapter as soon as the list is
 * non-empty. The retry button asks MainActivity.ReLoadApp to fetch again while polling keeps
 * running. Returning with request code 143 refreshes the installed packages, rebuilds the list in
 * place and redraws the grid.
 */
package com.midevex.beautifyplus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.beautifyplus.classes.AppInfo;
import com.midevex.beautifyplus.classes.AppLists;
import com.midevex.beautifyplus.classes.ConnectionDetector;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows the promoted apps in AppLists.shareApps as a grid. It polls once per second until that
 * list has entries or the screen is destroyed, and shows an error and a retry button after 15
 * empty polls.
 */
public class UpdatedApps_Activity extends AppCompatActivity {
    private ProgressBar progressBar;
    public static int selectedIndex = -1;
    ArrayList<String> names = new ArrayList<String>();
    GridView gridView;
    int screenWidth, screenHeight;
    public AppsAdapter adapter;
    public static boolean isLoaded;
    /**
     * Static, so the count carries over to a later instance of this screen; it resets to 0 each
     * time the error is shown.
     */
    public static int retryCount;

    ConnectionDetector connectionDetector;
    boolean isConnected;
    RelativeLayout retryLayout;
    /**
     * Set to this activity in onCreate; the adapter inflates its rows with it.
     */
    public static Context appContext;
    TextView errorText;
    Toolbar toolbar;

    /**
     * Builds a Material alert dialog on Android 5.0 and later and a default one below that; both
     * buttons only dismiss it.
     */
    public void No_Internet_Dialouge() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(UpdatedApps_Activity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(UpdatedApps_Activity.this);
        }
        builder.setMessage("Sorry No Internet Connection please try again later");
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Back from a store page: refresh installed apps and drop the installed ones from the list
        if (requestCode == 143) {
            AppLists.installedPackages.clear();
            AppLists.installedPackages = MainActivity.getInstalledApps();
            // The old entries are copied first because shareApps is cleared before the filter
            // runs; passing shareApps itself would hand it an empty list.
            ArrayList<AppInfo> previousApps = new ArrayList<AppInfo>();
            previousApps.addAll(AppLists.shareApps);
            AppLists.shareApps.clear();
            AppLists.shareApps.addAll(MainActivity.loadUndowloadedApp(previousApps));
            // adapter stays null until the first non-empty poll. Once set, notifyDataSetChanged
            // makes the grid re-read getCount and rebind the visible rows from the new list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "onCreate");
        setContentView(R.layout.image_layout1);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        connectionDetector = new ConnectionDetector(UpdatedApps_Activity.this);
        isConnected = connectionDetector.isConnectingToInternet();
        appContext = UpdatedApps_Activity.this;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("More Apps [Ad]");
        toolbar.setTitleTextColor(Color.WHITE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setVisibility(View.GONE);
        errorText = (TextView) findViewById(R.id.net_error);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        if (AppLists.shareApps.size() > 0) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        errorText.setVisibility(View.GONE);
        retryLayout = (RelativeLayout) findViewById(R.id.retry);
        ViewGroup.LayoutParams retryParams = retryLayout.getLayoutParams();
        // The retry button is three eighths of the screen wide and a twelfth tall: on 1080 x 1920
        // that is 540 - 135 = 405 by 160 pixels.
        retryParams.width = screenWidth / 2 - (screenWidth / 8);
        retryParams.height = screenHeight / 12;
        retryLayout.setVisibility(View.GONE);
        retryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errorText.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Connectivity is checked again at click time, not taken from isConnected in
                // onCreate. The progress bar stays visible either way. The still-running poll
                // hides it when apps arrive, or shows the error again after another 15 empty
                // checks.
                if (connectionDetector.isConnectingToInternet()) {
                    MainActivity.ReLoadApp();
                } else {
                    No_Internet_Dialouge();
                }

            }
        });
        // The first check runs one second after creation. If the list is already filled, the
        // progress bar was hidden above, but the grid still waits for this check.
        handler.postDelayed(checkAppsTask, 1000);
    }

    /**
     * Field initializers run at construction, before onCreate, so handler and checkAppsTask
     * already exist when onCreate posts the first check.
     */
    Handler handler = new Handler();

    private final Runnable checkAppsTask = new Runnable() {
        @Override
        public void run() {
            // A non-empty list binds a new adapter and shows the grid without rescheduling, which
            // ends the polling.
            if (AppLists.shareApps.size() > 0) {
                Log.e("  Size  ", "   AppLists.shareApps.size()   " + AppLists.shareApps.size());
                adapter = new AppsAdapter();
                gridView.setAdapter(adapter);
                gridView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                handler.removeCallbacks(checkAppsTask);
            } else {
                retryCount++;
                // Every 15th empty check shows the error and retry views and resets the count. The
                // removeCallbacks here is followed by postDelayed below, so polling goes on each
                // second and the error can reappear 15 seconds later.
                if (retryCount == 15) {
                    retryCount = 0;
                    progressBar.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(checkAppsTask);

                }
                handler.postDelayed(checkAppsTask, 1000);


            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the pending check so it never touches views of a destroyed activity; without this,
        // polling on an empty list would continue indefinitely.
        handler.removeCallbacks(checkAppsTask);
        super.onDestroy();
    }

    private class AppsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return AppLists.shareApps.size();
        }

        /**
         * Items are identified by position only; rows read their data straight from
         * AppLists.shareApps.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            ViewHolder holder;

            // Sizes are set only when a row is inflated, since a recycled row keeps its layout
            // params. On a 1080 x 1920 screen the card is 1080 by 249 (1920 / 7.7), the icon 337
            // square (1080 / 3.2) and the install button 135 wide.
            if (convertView == null) {
                convertView = View.inflate(appContext, R.layout.appmanagergriditms, null);
                holder = new ViewHolder();
                holder.card = (CardView) convertView
                        .findViewById(R.id.cardapp);
                ViewGroup.LayoutParams cardParams = holder.card
                        .getLayoutParams();
                cardParams.width = screenWidth;
                cardParams.height = (int) (screenHeight / 7.7);
                holder.textLayout = (RelativeLayout) convertView
                        .findViewById(R.id.appstextrelative);
                ViewGroup.LayoutParams textParams = holder.textLayout
                        .getLayoutParams();
                textParams.width = screenWidth;

                holder.icon = (ImageView) convertView
                        .findViewById(R.id.iv_cache_icon);
                ViewGroup.LayoutParams iconParams = holder.icon
                        .getLayoutParams();
                iconParams.width = (int) (screenWidth / 3.2);
                iconParams.height = (int) (screenWidth / 3.2);
                holder.name = (TextView) convertView
                        .findViewById(R.id.tv_cache_name);
                holder.name.setTextColor(Color.BLACK);
                holder.installButton = (Button) convertView
                        .findViewById(R.id.installtext);
                ViewGroup.LayoutParams installParams = holder.installButton
                        .getLayoutParams();
                installParams.width = screenWidth / 8;
                holder.label = (TextView) convertView
                        .findViewById(R.id.labelText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Everything from here on is set on every call because a recycled row may have shown
            // another position. The icon shows ic_stub while loading and ic_launcher if the load
            // fails.
            Glide.
                    with(getApplicationContext()).
                    load(AppLists.shareApps.get(position).getImgUrl()).
                    dontAnimate().
                    placeholder(R.drawable.ic_stub).
                    error(R.drawable.ic_launcher).
                    into(holder.icon);

            holder.name.setText(AppLists.shareApps.get(position).getAppName());
            holder.label.setText(AppLists.shareApps.get(position).getLabel());
            // The listener captures position and looks the entry up at click time. Request code
            // 143 makes the return from the store page run the refresh in onActivityResult.
            holder.installButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.shareApps.get(position).getAppUrl())), 143);

                }
            });
            return convertView;
        }

    }

    private class ViewHolder {
        ImageView icon;
        TextView name;
        RelativeLayout textLayout;
        CardView card;
        Button installButton;
        TextView label;
    }
}
