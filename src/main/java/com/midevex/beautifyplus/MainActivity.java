/*
 * Main screen of a photo-editing app, built around a shared static state that other screens read.
 * onCreate measures the screen, records installed non-system packages, sets up a shared pulse
 * animation, then lays out the buttons that open the camera, video, picker and app-list screens.
 * When online it runs a three-request chain of XML app feeds that fill topApps and the AppLists
 * collections, which the exit dialog and other screens show. A gallery pick is decoded at screen
 * size into BitmapUtils.filteredBitmap before the edit screen opens. Runtime permissions, a banner
 * ad and the options menu round it off.
 */
package com.midevex.beautifyplus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.midevex.beautifyplus.classes.AppInfo;
import com.midevex.beautifyplus.classes.AppLists;
import com.midevex.beautifyplus.classes.BitmapUtils;
import com.midevex.beautifyplus.classes.ConnectionDetector;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity {
	Toolbar toolbar;
	Button cameraButton, selfieButton, beautifyButton, effectButton;
	ImageView previewImage;
	/**
	 * Static so other activities can reach it; initViews replaces it on every call with a new
	 * timestamped name in the app's picture folder.
	 */
	public static File imageFile;
	private final int baseValue = 0;
	int screenWidth, screenHeight,exitScreenWidth,exitScreenHeight;
	private int exitContentWidth,exitContentHeight;
	ConnectionDetector networkChecker;
	/**
	 * isOnline is sampled in onCreate and again in onResume, and gates ads, feed loading, the exit
	 * dialog and the store menu items; settingsOpened is only set here, when the user is sent to
	 * the settings screen.
	 */
	boolean isOnline,settingsOpened=false;	
	private Dialog exitDialog;
	static Context appContext;
	/**
	 * Set to true just before the edit activity starts, after BitmapUtils.filteredBitmap has been
	 * filled from a gallery pick.
	 */
	public static boolean imageLoaded;
	public static Animation pulseAnimation;
	/**
	 * Filled by stage 0 of the feed chain; the exit dialog uses only the first four entries and
	 * only when at least four exist.
	 */
	public static ArrayList<AppInfo> topApps = new ArrayList<AppInfo>();
	public static ArrayList<AppInfo> otherApps = new ArrayList<AppInfo>();
	static RelativeLayout topLayout;
	public static ArrayList<AppInfo> pendingApps = new ArrayList<AppInfo>();
	/**
	 * Stage of the feed chain in xmlParsingUsingVolley: 0 loads top apps, 1 share apps, 2 the
	 * final app list. It must be reset to 0 before the chain starts, or a response is parsed and
	 * stored as the wrong stage.
	 */
	static int fetchStage = 0;
	static String pf2Url = "http://apps.example/pf2.xml";
	static String newAppsUrl = "http://apps.example/newapps.xml";
	static String updateUrl = "http://apps.example/update.xml";
	/**
	 * Restarts the whole three-feed chain from the first feed; it needs appContext, which onCreate
	 * sets.
	 */
	public static void ReLoadApp() {

		fetchStage = 0;
		xmlParsingUsingVolley(pf2Url);

	}
	
	/**
	 * Picks the smaller of the rounded height and width ratios, so at least one side still fills
	 * the target. Example: a 3000 wide by 4000 high image against 1080 by 1728 gives round(2.31)=2
	 * and round(2.78)=3, so 2 is used; it returns 1 when the image already fits.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first
	 * row. When the resolver returns no cursor, the Uri's own path is used instead.
	 */
	private String getRealPathFromUri(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null, null,null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String path = cursor.getString(column_index);
			cursor.close();
			return path;
		}
	}
	/**
	 * Returns the text of the first child node of the first element with tag s under e, so for an
	 * app element holding a name element whose text is Foo, getXmlValue("name", e) gives "Foo".
	 */
	private static String getXmlValue(String s, Element e) {
		NodeList nodeList = e.getElementsByTagName(s).item(0).getChildNodes();
		Node first = nodeList.item(0);
		return first.getNodeValue();
	}
	
	/**
	 * Called only from onCreate, after screenWidth, isOnline and appContext are set; the button
	 * sizes, the feed request and the Volley queue all rely on those values.
	 */
	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		setSupportActionBar(toolbar);
	    toolbar.setTitle(getResources().getString(R.string.app_name));
		toolbar.setTitleTextColor(Color.WHITE);
	    Log.e("title", toolbar.getTitle().toString());
	    LinearLayout image_frame = (LinearLayout) findViewById(R.id.middlegff);
	    image_frame.setBackgroundColor(getResources().getColor(R.color.bottom_color));
		cameraButton = (Button) findViewById(R.id.camera);
		selfieButton = (Button) findViewById(R.id.slefy);
		beautifyButton = (Button) findViewById(R.id.beautify);
		topLayout = (RelativeLayout) findViewById(R.id.topre);
		effectButton = (Button) findViewById(R.id.effect);
		previewImage = (ImageView) findViewById(R.id.imgescam);
		// Every action button is a square one sixth of the screen width, for example 1080 / 6 =
		// 180 px.
		cameraButton.getLayoutParams().width = screenWidth / 6;
		cameraButton.getLayoutParams().height = screenWidth / 6;
		selfieButton.getLayoutParams().width = screenWidth / 6;
		selfieButton.getLayoutParams().height = screenWidth / 6;
		beautifyButton.getLayoutParams().width = screenWidth / 6;
		beautifyButton.getLayoutParams().height = screenWidth / 6;
		effectButton.getLayoutParams().width = screenWidth / 6;
		effectButton.getLayoutParams().height = screenWidth / 6;
		effectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(MainActivity.this, UpdatedApps_Activity.class);
				startActivity(i);
			}
		});
		

		 // The photo folder on external storage is named from a string resource and created if
		 // missing; mkdirs returning false is not checked.
		 File imgdir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ getString(R.string.hello_world));
		if (!imgdir.exists()) {
			imgdir.mkdirs();
		}
		// The current time in milliseconds prefixes the name, so each launch points at a new file
		// rather than overwriting the last one.
		imageFile = new File(imgdir, System.currentTimeMillis() + "beautify.jpg");
		
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,CameraActivity.class);
				startActivity(i);
			}
		});
		beautifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
			}
		});
		selfieButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent	i=new Intent(getApplicationContext(), VedioActivity.class);
				startActivity(i);
			}
		});
		
		// The feed chain starts only when online at launch; offline, topApps stays as it was and
		// the exit dialog shows no apps.
		if (isOnline) {
			fetchStage=0;
			xmlParsingUsingVolley(pf2Url);
		}
		
		// Runtime permission requests exist only from API 23; below that, install-time grants
		// apply.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermission();
		}
	}

	
// Show dialoung for persmission...
	private void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		// Not cancelable, so the user must choose between opening the settings screen or closing
		// the activity.
		builder.setCancelable(false);
		builder.setTitle("App requires Storage permissions to work perfectly..!");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				settingsOpened = true;
				dialog.dismiss();
				// Opens this app's system details page, where the user can grant the refused
				// permissions by hand.
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}
	
	/**
	 * Inserts one banner AdView into the bannerMain frame and reveals its container; any exception
	 * is swallowed, so a missing view or ad failure leaves the screen without a banner.
	 */
	private void loadBannerAd() {
		try {
			FrameLayout bannerView = (FrameLayout) findViewById(R.id.bannerMain);
			// onResume calls this again each time the app is online, so an existing child means
			// the banner is already there and a second one must not be added.
			if (bannerView.getChildCount() > 0) {
				return;
			}
			LinearLayout mainBanner = (LinearLayout) findViewById(R.id.banner_lay_mainLayout);
			mainBanner.setVisibility(View.VISIBLE);
			RelativeLayout above = (RelativeLayout) findViewById(R.id.view_above_banner);
			// The spacer above the banner is set to 5 dp, converted to pixels with dpToPx.
			above.getLayoutParams().height = dpToPx(5);
		   AdView mAdView = new AdView(this);
		   mAdView.setAdSize(AdSize.BANNER);
		   mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
		  bannerView.addView(mAdView);
		   AdRequest adRequest = new AdRequest.Builder().build();
		   mAdView.loadAd(adRequest);
		} catch (Exception e) {}
	}
	
	/**
	 * Scales dp by densityDpi / 160. Example: 5 dp at 480 dpi gives 5 * 3 = 15 px. It needs
	 * appContext, so it is usable only after onCreate has run.
	 */
	public static int dpToPx(int dp) {
		float density = appContext.getResources().getDisplayMetrics().densityDpi;
		return Math.round(dp * (density / DisplayMetrics.DENSITY_DEFAULT));
	}
	/**
	 * Lists package names of all installed packages without the system flag; onCreate stores the
	 * result in AppLists.installedPackages for loadUndowloadedApp.
	 */
	public static ArrayList<String> getInstalledApps() {
		ArrayList<String> res = new ArrayList<String>();
		List<PackageInfo> packs = appContext.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			if ((!isSystemPackage(p))) {
				res.add(p.packageName);
			}
		}
		return res;
	}
	/**
	 * True when the FLAG_SYSTEM bit is set in the package's application flags.
	 */
	public static boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
	/**
	 * Keeps only the entries whose package is not in AppLists.installedPackages, in the same
	 * order; an empty input gives an empty list.
	 */
	public static ArrayList<AppInfo> loadUndowloadedApp(ArrayList<AppInfo> origional) {
		ArrayList<AppInfo> uninstalled = new ArrayList<AppInfo>();
		if(origional.size()>0){
		for (int i = 0; i < origional.size(); i++) {
			// The package name is taken as the second piece of the URL split on '='. Example:
			// "x?id=pkg.name" splits into "x?id" and "pkg.name", giving "pkg.name".
			String packageName = origional.get(i).getAppUrl().split("=")[1];
			Log.e("info ","URl==>"+packageName);
			if (!AppLists.installedPackages.contains(packageName)) {
				uninstalled.add(origional.get(i));
			}
		}
	}
		return uninstalled;
	}
	/**
	 * Each call fetches one feed, parses every app element into AppInfo objects, stores them
	 * according to fetchStage, then calls itself with the next feed URL. The chain runs feed 1,
	 * then 2, then 3 and stops. A parse exception or a network error ends the chain at that stage,
	 * leaving later lists unchanged. Each call builds its own RequestQueue from appContext.
	 */
	public static void xmlParsingUsingVolley(String url) {
		StringRequest req = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(response));
					Document doc = db.parse(is);

					NodeList nodes = doc.getElementsByTagName("app");
					ArrayList<AppInfo> currentList = new ArrayList<AppInfo>();

					// Stage 0 entries carry name, url and image; the later two feeds are also read
					// for a label element.
					if(fetchStage < 1) {
						for (int i = 0; i < nodes.getLength(); i++) {
							Element e = (Element) nodes.item(i);
							AppInfo info = new AppInfo();
							info.setAppName(MainActivity.getXmlValue("name", e));
							info.setAppUrl(MainActivity.getXmlValue("url", e));
							info.setImgUrl(MainActivity.getXmlValue("image", e));
							currentList.add(info);
						}
					} else {
						for (int i = 0; i < nodes.getLength(); i++) {
							Element e = (Element) nodes.item(i);
							AppInfo info = new AppInfo();
							info.setAppName(MainActivity.getXmlValue("name", e));
							info.setAppUrl(MainActivity.getXmlValue("url", e));
							info.setImgUrl(MainActivity.getXmlValue("image", e));
							info.setLabel(MainActivity.getXmlValue("label", e));
							currentList.add(info);
						}
					}

					// Each stage stores its list and then requests the next feed
					String nextUrl = null;
					// Stage 0 replaces topApps wholesale; stages 1 and 2 store only apps not yet
					// installed. The stage is advanced before the next request is sent, so the
					// next response is handled as the following stage.
					switch (fetchStage) {
						case 0:
							topApps.clear();
							topApps.addAll(currentList);
							fetchStage++;
							nextUrl = newAppsUrl;
							break;
						case 1:
							fetchStage++;
							AppLists.shareApps.clear();
							AppLists.shareApps.addAll(loadUndowloadedApp(currentList));
							nextUrl = updateUrl;
							break;
						case 2:
							AppLists.appInfos.clear();
							AppLists.appInfos.addAll(loadUndowloadedApp(currentList));
							// The last stage returns without touching fetchStage, which stays at 2
							// until ReLoadApp or initViews resets it.
							return;
					}
					if(nextUrl != null) {
						xmlParsingUsingVolley(nextUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only timeouts and missing connections are logged; all other errors, and the
				// chain itself, end silently.
				if (error instanceof TimeoutError || error instanceof NoConnectionError){
					Log.e(" Internet problem "," Loading....................");
				}
			}
		});
		RequestQueue queue = Volley.newRequestQueue(appContext);
		queue.add(req);
	}
	/**
	 * Plain notice with two buttons that both just dismiss it; on API 21 and above it uses the
	 * Material alert theme.
	 */
	public void No_Internet_Dialouge() {
		AlertDialog.Builder alertDialogBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
		} else {
			alertDialogBuilder = new AlertDialog.Builder(this);
		}
		alertDialogBuilder.setMessage("Sorry No Internet Connection please try again later");
		alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Decodes in two passes: the first reads only the image bounds, the second decodes at the
	 * sample size chosen for a target of the full width and nine tenths of the height (1920 high
	 * gives 1728). The fallbacks run only when an exception is thrown; a null from decodeFile is
	 * returned as it is.
	 */
	public Bitmap OriginalBitmap(Uri selectedImageUri) {
		Bitmap myBitmap = null;
		BitmapFactory.Options options;
		try {
			options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and returns no
			// pixels, which keeps memory low for large photos.
			options.inJustDecodeBounds = true;
			myBitmap = BitmapFactory.decodeFile(getRealPathFromUri(selectedImageUri), options);
			options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight - screenHeight / 10);
			options.inJustDecodeBounds = false;
			myBitmap = BitmapFactory.decodeFile(getRealPathFromUri(selectedImageUri), options);
			if (myBitmap != null) {
				// At a sample size of 3 or more the result is stretched to exactly the target
				// width and height, whatever its aspect ratio; smaller sample sizes keep the
				// decoded size.
				if (options.inSampleSize >= 3) {
					myBitmap = Bitmap.createScaledBitmap(myBitmap, screenWidth,screenHeight - screenHeight / 10, true);
				}
			}
		} catch (Exception e) {
			// Fall back to coarser sampling when the sized decode fails
			try {
				myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),selectedImageUri);
				options = new BitmapFactory.Options();
				options.inSampleSize = 3;
				myBitmap = BitmapFactory.decodeFile(getRealPathFromUri(selectedImageUri), options);
				e.printStackTrace();
			} catch (Exception e1) {
				// The second fallback repeats the first with a sample size of 4, which divides
				// each side by 4; if that also throws, the method returns whatever was last
				// assigned, possibly null.
				try {
					myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),selectedImageUri);
					options = new BitmapFactory.Options();
					options.inSampleSize = 4;
					myBitmap = BitmapFactory.decodeFile(getRealPathFromUri(selectedImageUri), options);
					e.printStackTrace();
				} catch (Exception e2) {
				}
			}
		}

		return myBitmap;
	}
	
	/**
	 * Collects the permissions not yet granted and requests them together with request code 1,
	 * which onRequestPermissionsResult handles. It returns true only when all four are already
	 * granted.
	 */
	public boolean checkPermission() {
		int cameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
		int readPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int writePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int recordPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO);

		List<String> listPermissionsNeeded = new ArrayList<>();
		if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
		}
		if (readPermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (writePermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (recordPermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
		}

		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(MainActivity.this,
					listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
					1);
			return false;
		}
		return true;
	}
	/**
	 * Builds a fresh full-screen dialog on each back press while online, sizing every part from
	 * the display size. Example on 1080 by 1920: content width 1080 - 108 = 972 and height 1920 -
	 * 80 = 1840. Integer division runs before each multiplication, so the results below come out
	 * slightly smaller than exact fractions would.
	 */
	public void exit() {
		exitDialog = new Dialog(this);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.exit_layout);
		exitScreenWidth = getResources().getDisplayMetrics().widthPixels;
		exitScreenHeight = getResources().getDisplayMetrics().heightPixels;
		exitContentWidth = exitScreenWidth - exitScreenWidth / 10;
		exitContentHeight = exitScreenHeight - exitScreenHeight / 24;

			LinearLayout exitLayout = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
			// Example: 1840 / 1.4 = 1314.28, cast down to 1314 px.
			exitLayout.getLayoutParams().height = (int) (exitContentHeight/1.4);
			LinearLayout appsLayout = (LinearLayout) exitDialog.findViewById(R.id.linear442);
			appsLayout.getLayoutParams().width = exitContentWidth;
			// Example: 1840 / 10 = 184 plus (int)(153 * 4.5) = 688, giving 872 px; the frame below
			// is 153 * 6 = 918 px.
			appsLayout.getLayoutParams().height=(exitContentHeight/10)+((int) (exitContentHeight/12*4.5));
			LinearLayout appsFrame = (LinearLayout) exitDialog.findViewById(R.id.linear22);
			appsFrame.getLayoutParams().width = exitContentWidth;
			appsFrame.getLayoutParams().height = exitContentHeight/12*6;
			RelativeLayout questionLayout = (RelativeLayout) exitDialog.findViewById(R.id.real12);
			questionLayout.getLayoutParams().width = exitContentWidth;
			questionLayout.getLayoutParams().height = (int) (exitContentHeight/15*1.5);
			RelativeLayout buttonsLayout = (RelativeLayout) exitDialog.findViewById(R.id.real22);
			buttonsLayout.getLayoutParams().width = exitContentWidth;
			buttonsLayout.getLayoutParams().height = (int) (exitContentHeight/15*1.5);
			
		
			View buttonsBackground = exitDialog.findViewById(R.id.view2);
			buttonsBackground.getLayoutParams().width = exitContentWidth;
			buttonsBackground.getLayoutParams().height = exitContentHeight/11;
	
		

		ImageView imageView1 = (ImageView) exitDialog.findViewById(R.id.firstImage);
		// Four square tiles, each a third of the content width less 20 px: 972 / 3 - 20 = 304 px.
		imageView1.getLayoutParams().width = (exitContentWidth/3)-20;
		imageView1.getLayoutParams().height = (exitContentWidth/3)-20;
	
		ImageView imageView2 = (ImageView) exitDialog.findViewById(R.id.secondImage);
		imageView2.getLayoutParams().width =(exitContentWidth/3)-20;
		imageView2.getLayoutParams().height = (exitContentWidth/3)-20;
	
		ImageView imageView3 = (ImageView) exitDialog.findViewById(R.id.thirdImage);
		imageView3.getLayoutParams().width = (exitContentWidth/3)-20;
		imageView3.getLayoutParams().height = (exitContentWidth/3)-20;
	
		ImageView imageView4 = (ImageView) exitDialog.findViewById(R.id.fourthImage);
		imageView4.getLayoutParams().width = (exitContentWidth/3)-20;
		imageView4.getLayoutParams().height = (exitContentWidth/3)-20;
	
		Button exitButton = (Button) exitDialog.findViewById(R.id.exitImage);
		// Exit and cancel buttons are a quarter of the content width wide and a sixth of it high:
		// 243 by 162 px in the example.
		exitButton.getLayoutParams().width = exitContentWidth/4;
		exitButton.getLayoutParams().height = exitContentWidth/6;
	
		Button cancelButton = (Button) exitDialog.findViewById(R.id.cancelImage);
		cancelButton.getLayoutParams().width = exitContentWidth/4;
		cancelButton.getLayoutParams().height = exitContentWidth/6;
		
		// All four tiles share the single static ScaleAnimation made in onCreate, so they pulse in
		// step.
		imageView1.startAnimation(pulseAnimation);
		imageView2.startAnimation(pulseAnimation);
		imageView3.startAnimation(pulseAnimation);
		imageView4.startAnimation(pulseAnimation);
		
		TextView appFirstName = (TextView) exitDialog.findViewById(R.id.firstText);
		TextView appSecondName = (TextView) exitDialog.findViewById(R.id.secondText);
		TextView appThirdName = (TextView) exitDialog.findViewById(R.id.thirdText);
		TextView appFourthName = (TextView) exitDialog.findViewById(R.id.fourthText);

		// App names and icons are filled only when at least four top apps were loaded; with fewer,
		// the tiles keep their layout defaults.
		if (topApps!=null && topApps.size() >= 4) {
			appFirstName.setText(topApps.get(0).getAppName());
			appSecondName.setText(topApps.get(1).getAppName());
			appThirdName.setText(topApps.get(2).getAppName());
			appFourthName.setText(topApps.get(3).getAppName());
		}

		if (topApps!=null && topApps.size() >= 4) {
			Glide.with(getApplicationContext()).load(topApps.get(0).getImgUrl())
					.dontAnimate()
					.placeholder(R.drawable.ic_stub)
					.error(R.drawable.ic_launcher)
					.into(imageView1);
			Glide.with(getApplicationContext()).load(topApps.get(1).getImgUrl())
					.dontAnimate()
					.placeholder(R.drawable.ic_stub)
					.error(R.drawable.ic_launcher)
					.into(imageView2);
			Glide.with(getApplicationContext()).load(topApps.get(2).getImgUrl())
					.dontAnimate()
					.placeholder(R.drawable.ic_stub)
					.error(R.drawable.ic_stub)
					.into(imageView3);
			Glide.with(getApplicationContext()).load(topApps.get(3).getImgUrl())
					.dontAnimate()
					.placeholder(R.drawable.ic_stub)
					.error(R.drawable.ic_stub)
					.into(imageView4);

			imageView1.startAnimation(pulseAnimation);
			imageView2.startAnimation(pulseAnimation);
			imageView3.startAnimation(pulseAnimation);
			imageView4.startAnimation(pulseAnimation);

		}
	

		// Store links are attached only when online and four entries exist; otherwise tapping a
		// tile does nothing.
		if ( isOnline && topApps!=null && topApps.size() >= 4) {
			imageView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// topApps is static and stage 0 of the feed chain replaces it, so its size is
					// checked again at tap time before indexing.
					if (topApps!=null && topApps.size() >= 1) {
						Intent intent1 = new Intent(Intent.ACTION_VIEW,
								Uri.parse(topApps.get(0).getAppUrl()));
						startActivity(intent1);
					}
				}
			});

			imageView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (topApps!=null && topApps.size() >= 2) {
						Intent intent1 = new Intent(Intent.ACTION_VIEW,
								Uri.parse(topApps.get(1).getAppUrl()));
						startActivity(intent1);
					}
				}
			});

			imageView3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (topApps!=null && topApps.size() >= 3) {
						Intent intent1 = new Intent(Intent.ACTION_VIEW,
								Uri.parse(topApps.get(2).getAppUrl()));
						startActivity(intent1);
					}
				}
			});

			imageView4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (topApps!=null && topApps.size() >= 4) {
						Intent intent1 = new Intent(Intent.ACTION_VIEW,
								Uri.parse(topApps.get(3).getAppUrl()));
						startActivity(intent1);
					}
				}
			});

		}

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				finish();
			}
		});
		// Not cancelable, so back or an outside tap cannot close it; only the two buttons do.
		exitDialog.setCancelable(false);
		exitDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// Request code 0 is the gallery pick started by the beautify button; canceled picks and
		// other codes are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				try {
					Uri selectedImageUri = imageReturnedIntent.getData();
					Intent intent = new Intent(this,BeautiFy_EditActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The decoded picture is handed over through the static
					// BitmapUtils.filteredBitmap, not through the intent, so it must be set before
					// the edit activity starts; any exception here is swallowed and nothing opens.
					BitmapUtils.filteredBitmap = OriginalBitmap(selectedImageUri);
					imageLoaded = true;
					startActivity(intent);
				} catch (Exception e) {
					
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Online, back shows the exit dialog with app suggestions; offline, the activity finishes
		// at once.
		if (isOnline){
			exit();
		}else{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// appContext must be set before getInstalledApps, dpToPx and any feed request, all of
		// which use it.
		appContext = getApplicationContext();
		DisplayMetrics size = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(size);
		screenWidth = size.widthPixels;
		screenHeight = size.heightPixels;
		// The installed list is taken once per creation, so apps installed later are still treated
		// as missing until the activity is created again.
		AppLists.installedPackages = getInstalledApps();
		networkChecker = new ConnectionDetector(this);
		isOnline = networkChecker.isConnectingToInternet();
		if (isOnline) {
			loadBannerAd();
		}
		// Scales from 100% to 90% about the view centre over 300 ms, then reverses without end,
		// giving a 600 ms pulse cycle.
		pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1f, 0.9f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		pulseAnimation.setDuration(300);
		pulseAnimation.setInterpolator(new LinearInterpolator());
		pulseAnimation.setRepeatCount(ScaleAnimation.INFINITE);
		pulseAnimation.setRepeatMode(ScaleAnimation.REVERSE);
		
		
		// Runs last because it needs the screen size and connectivity read above.
		initViews();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Both store items need the network and show the no-connection dialog otherwise; the
		// privacy item opens its screen regardless.
		if (id == R.id.more) {
			if (isOnline) {
				Intent moreApp = new Intent(Intent.ACTION_VIEW);
				moreApp.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
				startActivity(moreApp);
			} else {
				No_Internet_Dialouge();
			}
			return true;

		}

		if (id == R.id.action_like) {
			if (isOnline)
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName())));
			else
				No_Internet_Dialouge();
			return true;
		}
		if (id == R.id.action_privacy) {
			startActivity(new Intent(this, PrivacyActivity.class));
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		Map<String, Integer> map;
		// Only request code 1, sent by checkPermission, is handled.
		switch (requestCode) {
			case 1: {
				// Each permission starts at 0, the value of PERMISSION_GRANTED, so one missing
				// from the results counts as granted.
				map = new HashMap<String, Integer>();
				map.put(Manifest.permission.CAMERA, 0);
				map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
				map.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
				map.put(Manifest.permission.RECORD_AUDIO, 0);

				// An empty result, as when the request is interrupted, shows no dialog; otherwise
				// any refused permission brings up the settings prompt.
				if (grantResults.length > 0) {
					for(int i = 0; i < permissions.length; i++) {
						map.put(permissions[i], grantResults[i]);
					}
					if (map.get(Manifest.permission.CAMERA) != 0 ||
							map.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0 ||
							map.get(Manifest.permission.READ_EXTERNAL_STORAGE) != 0 ||
							map.get(Manifest.permission.RECORD_AUDIO) != 0 ) {
						showPermissionDialog();
					}

				}
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Connectivity is read again on each resume, so the banner appears once the network
		// returns, and back-press behaviour follows the new state.
		isOnline = networkChecker.isConnectingToInternet();
		if (isOnline) {
			loadBannerAd();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
