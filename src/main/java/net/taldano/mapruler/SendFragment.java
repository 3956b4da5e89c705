/*
 * Shows a web map page in a WebView and drives it from native buttons by loading javascript: URLs
 * that call the page's functions (zoomIn, zoomOut, setMapType, setMapCenterAndZoom,
 * updateUserMarker, polylineToolOpen). A location client reports fixes to onLocationChanged, which
 * stores them in mCurrentLat/mCurrentLon and forwards them to the page once onPageFinished has set
 * webViewLoadFinished. Every button handler first sends signed-out users to the login dialog, then
 * lets VIP users act, gives others a trial while the free count is below 3, and otherwise opens
 * the pay screen. The location client is built in initLocation, destroyed and nulled in onPause
 * and rebuilt on each onResume, so calls to initLocation must follow that cycle.
 */
package net.taldano.mapruler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.taldano.mapruler.api.ApiService;
import net.taldano.mapruler.model.ConfigResp;
import net.taldano.mapruler.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendFragment extends Fragment implements
        AMapLocationListener {

    /**
     * Log tag shared by every Log.d call in this class.
     */
    public static final String TAG = "XDY";

    /**
     * Latest successful fix. 0.0 means no fix yet, and the handlers test only the longitude
     * against 0 before sending coordinates to the page.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;

    /**
     * Request code for the search screen. onActivityResult matches it to read the chosen lng/lat
     * back, while REQUEST_PERMISSIONS (1000) is used only for the runtime permission request.
     */
    private final static int REQUESTCODE = 1;

    WebView webview;

    /**
     * True until the first fix that arrives after the page has loaded. That fix centres and zooms
     * the map, and later fixes only move the user marker.
     */
    boolean isFirstLoc = true;

    /**
     * Set in onPageFinished. Until then onLocationChanged stores fixes but does not call into the
     * page.
     */
    boolean webViewLoadFinished = false;

    /**
     * Removes the banner most recently added by showAlert. It is kept in a field so onDestroy can
     * run it before its 5000 ms delay ends.
     */
    private Runnable removeTips;

    /**
     * Created lazily by initLocation and destroyed and set to null in onPause, so every resume
     * builds a fresh client.
     */
    public AMapLocationClient mlocationClient = null;

    /**
     * Built once and reused across clients. initLocation sets high-accuracy mode on it each time.
     */
    AMapLocationClientOption mLocationOption = null;

    /**
     * City of the latest fix. Within this class it is only written to the log.
     */
    public String mCurCityName;

    /**
     * Signed-in user, or null when signed out. It is read in onCreateView and again in onResume,
     * so a login finished in LoginActivity takes effect when this screen returns.
     */
    private AGConnectUser userInfo;

    //获取权限
    private static final int REQUEST_PERMISSIONS = 1000;
    // 需要请求的权限
    String[] sPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    //用于存放未授予的权限
    List<String> mPermissionList = new ArrayList<>();


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Setup order: configure the WebView and load the map page, wire the six buttons, set the
        // WebViewClient, then fetch remote config and start location. Both of those last calls are
        // asynchronous.
        View view = inflater.inflate(R.layout.fragment_send, container, false);

        webview = view.findViewById(R.id.webview);

        if (AGConnectAuth.getInstance() != null) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }

        // JavaScript must be on for the javascript: URLs used throughout to reach the page's
        // functions. Geolocation and DOM storage let the page use the browser location API and
        // local storage.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setGeolocationEnabled(true);//允许地理定位
        webview.getSettings().setDatabaseEnabled(true);
        // Geolocation permission data is kept in an app-private directory named earth_database.
        String dir = requireActivity().getApplicationContext().getDir("earth_database", Context.MODE_PRIVATE).getPath();
        webview.getSettings().setGeolocationDatabasePath(dir);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation only to the map page's own origin, and does not retain the
                // grant (third argument false).
                callback.invoke(origin, AppConfig.HOME_PAGE_URL.startsWith(origin.endsWith("/") ? origin : origin + "/"), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });
        //加载网页
        webview.loadUrl(AppConfig.HOME_PAGE_URL);

        // Each button handler follows the same gate. With no user it shows the login dialog. A VIP
        // runs the page call at once. Otherwise it shows the trial toast and runs the call, or
        // opens PayActivity once the free count has run out.
        Button btnZoomIn = view.findViewById(R.id.btnZoomIn);
        btnZoomIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (userInfo == null) {
                    showLoginAlert();
                } else {
                    //正常使用
                    int free_count = CommonUtils.getFreeCount();
                    if (BaseApplication.isVip()) {
                        webview.loadUrl("javascript:zoomIn()");
                    } else {
                        // A count of 0, 1 or 2 allows a trial use, and 3 or more opens the pay
                        // screen. getFreeCount records this try as it reads the count.
                        if (free_count < 3) {
                            showToast("免费试用");
                            webview.loadUrl("javascript:zoomIn()");
                        } else {
                            goPayActivity();
                        }
                    }
                }
            }
        });
        // Same gate as zoom in, calling the page's zoomOut().
        Button btnZoomOut = view.findViewById(R.id.btnZoomOut);
        btnZoomOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (userInfo == null) {
                    showLoginAlert();
                } else {
                    //正常使用
                    int free_count = CommonUtils.getFreeCount();
                    if (BaseApplication.isVip()) {
                        webview.loadUrl("javascript:zoomOut()");
                    } else {
                        if (free_count < 3) {
                            showToast("免费试用");
                            webview.loadUrl("javascript:zoomOut()");
                        } else {
                            goPayActivity();
                        }
                    }
                }
            }
        });


        // On Android 6.0 and later, runtime location permission is checked at most once per
        // calendar day, and on other taps the client starts directly. Older versions have no
        // runtime permissions, so initLocation runs at once.
        Button btnLocation = view.findViewById(R.id.btnLocation);
        btnLocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (userInfo == null) {
                    showLoginAlert();
                } else {
                    //正常使用
                    int free_count = CommonUtils.getFreeCount();
                    if (BaseApplication.isVip()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (CanCheckedPermission()) {
                                checkPermission();
                            } else {
                                initLocation();
                            }
                        } else {
                            initLocation();
                        }
                        // initLocation only starts the client and the fix arrives later in
                        // onLocationChanged, so this call uses the last stored coordinates and
                        // is skipped before any fix. The page functions take longitude first,
                        // then latitude.
                        if (mCurrentLon != 0) {
                            String jsString = "javascript:setMapCenterAndZoom(" + mCurrentLon + "," + mCurrentLat + ",17);updateUserMarker(" + mCurrentLon + "," + mCurrentLat + ");";
                            webview.loadUrl(jsString);
                        }
                    } else {
                        if (free_count < 3) {
                            showToast("免费试用");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (CanCheckedPermission()) {
                                    checkPermission();
                                } else {
                                    initLocation();
                                }
                            } else {
                                initLocation();
                            }
                            if (mCurrentLon != 0) {
                                String jsString = "javascript:setMapCenterAndZoom(" + mCurrentLon + "," + mCurrentLat + ",17);updateUserMarker(" + mCurrentLon + "," + mCurrentLat + ");";
                                webview.loadUrl(jsString);
                            }
                        } else {
                            goPayActivity();
                        }
                    }
                }
            }
        });

        Button btnMapType = view.findViewById(R.id.btnMapType);
        btnMapType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (userInfo == null) {
                    showLoginAlert();
                } else {
                    //正常使用
                    int free_count = CommonUtils.getFreeCount();
                    if (BaseApplication.isVip()) {
                        webview.loadUrl("javascript:setMapType()");
                    } else {
                        if (free_count < 3) {
                            showToast("免费试用");
                            webview.loadUrl("javascript:setMapType()");
                        } else {
                            goPayActivity();
                        }
                    }
                }

            }
        });

        webview.setWebViewClient(new WebViewClient() {

            //解决打电话功能
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String Url) {
                // tel: links open the dialer with the number filled in. Returning true stops the
                // WebView from trying to load the tel: URL, and the page is reloaded, which runs
                // onPageFinished again.
                if (Url.startsWith("tel:")) {
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(Url));
                    startActivity(i);
                    view.reload();
                    return true;
                }

                if (Url.startsWith("beido://mapType=")) {
                    if (Url.contains("TMAP_NORMAL_MAP")) showToast("普通街道视图");
                    if (Url.contains("TMAP_SATELLITE_MAP")) showToast("卫星视图");
                    if (Url.contains("TMAP_HYBRID_MAP")) showToast("卫星和路网的混合视图");
                    if (Url.contains("TMAP_TERRAIN_MAP")) showToast("地形视图");
                    if (Url.contains("TMAP_TERRAIN_HYBRID_MAP")) showToast("地形和路网的混合视图");
                    return true;
                }

                // Every other link is loaded in this same WebView rather than in an external
                // browser.
                view.loadUrl(Url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // This runs again on every reload (restart button, tel: links), so the measuring
                // tool is reopened and the map recentred each time.
                webViewLoadFinished = true;

                //打开测距工具
                String jsString = "javascript:polylineToolOpen();";
                view.loadUrl(jsString);

                // Covers a fix that arrived before the page finished loading, which
                // onLocationChanged did not forward. isFirstLoc stays true here, so the next fix
                // centres the map again.
                if (mCurrentLon != 0) {
                    String jsString2 = "javascript:setMapCenterAndZoom(" + mCurrentLon + "," + mCurrentLat + ",17);updateUserMarker(" + mCurrentLon + "," + mCurrentLat + ");";
                    view.loadUrl(jsString2);
                }
            }
        });

        // Opens the search page with the current fix as query parameters, for example
        // ?lng=116.4&lat=39.9, or ?lng=0.0&lat=0.0 before any fix. The chosen place comes back
        // through onActivityResult under REQUESTCODE.
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo == null) {
                    showLoginAlert();
                } else {
                    //正常使用
                    int free_count = CommonUtils.getFreeCount();
                    if (BaseApplication.isVip()) {
                        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                        intent.putExtra("url", AppConfig.SEARCH_PAGE_URL + "?lng=" + mCurrentLon + "&lat=" + mCurrentLat);
                        intent.putExtra("name", "搜索");
                        startActivityForResult(intent, REQUESTCODE);
                    } else {
                        if (free_count < 3) {
                            showToast("免费试用");
                            Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                            intent.putExtra("url", AppConfig.SEARCH_PAGE_URL + "?lng=" + mCurrentLon + "&lat=" + mCurrentLat);
                            intent.putExtra("name", "搜索");
                            startActivityForResult(intent, REQUESTCODE);
                        } else {
                            goPayActivity();
                        }
                    }
                }

            }
        });

        // A reload resets the page, and onPageFinished then reopens the tool and recentres on the
        // stored fix.
        view.findViewById(R.id.restart_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo == null) {
                    showLoginAlert();
                } else {
                    //正常使用
                    int free_count = CommonUtils.getFreeCount();
                    if (BaseApplication.isVip()) {
                        webview.reload();
                    } else {
                        if (free_count < 3) {
                            showToast("免费试用");
                            webview.reload();
                        } else {
                            goPayActivity();
                        }
                    }
                }

            }
        });

        TextView navigation_title = view.findViewById(R.id.navigation_title);
        navigation_title.setText("测量距离");

        // Sent with the user known at view creation. A signed-out user sends an empty uid.
        requestConfig();
        //定位服务
        initLocation();
        return view;
    }

    /**
     * The dialog has only a positive button. Dismissing it any other way leaves the user on this
     * screen.
     */
    public void showLoginAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("登录提示");
        builder.setMessage("登录以后使用APP全部功能。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                goLoginActivity();
            }
        });
        builder.show();
    }

    public void goLoginActivity() {
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    public void goPayActivity() {
        startActivity(new Intent(getContext(), PayActivity.class));
    }

    /**
     * Sends version, channel and uid, and replaces BaseApplication.config only when the body and
     * its config are both non-null. A non-2xx reply has a null body, so it keeps the previous
     * config. Responses that arrive after the fragment is detached are dropped by the isAdded
     * check, and failures are only logged.
     */
    public void requestConfig() {
        String version = CommonUtils.getVersion();
        String channel = CommonUtils.getChannelName();
        String uid = "";
        if (userInfo != null) {
            uid = userInfo.getUid();
        }
        ApiService.getInstance().getConfig(uid, version, channel).enqueue(new Callback<ConfigResp>() {
            @Override
            public void onResponse(Call<ConfigResp> call, Response<ConfigResp> response) {
                if (!isAdded()) {
                    return;
                }
                ConfigResp resp = response.body();
                if (resp != null && resp.config != null) {
                    BaseApplication.config = resp.config;
                }
            }

            @Override
            public void onFailure(Call<ConfigResp> call, Throwable t) {
                t.printStackTrace();
                Log.d(TAG, "接口报错");
            }
        });
    }

    /**
     * Compares the stored date string with today's date, formatted as yyyy年MM月dd日, and always
     * stores today's date. The first call on a given day returns true and later calls that day
     * return false. With nothing stored, the empty default differs from today, so the first call
     * ever returns true.
     */
    public boolean CanCheckedPermission() {
        SharedPreferences preferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        String can_checked_permission_date = preferences.getString("can_checked_permission", "");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String curDate = sdf.format(new Date(System.currentTimeMillis()));//获取当前时间
        Log.d(TAG, "CanCheckedPermission:" + curDate);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("can_checked_permission", curDate);
        editor.apply();
        return !can_checked_permission_date.equals(curDate);
    }


    /**
     * 检测权限
     */
    private void checkPermission() {
        // The list is a field reused on each call, so clearing it keeps earlier missing
        // permissions out of this request.
        mPermissionList.clear();
        //判断哪些权限未授予
        for (int i = 0; i < sPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getContext(), sPermissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(sPermissions[i]);
            }
        }
        if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            //已经获得授权
            initLocation();
        } else {//请求权限方法
            // The banner is shown at the same time as the system permission dialog.
            showAlert();
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_PERMISSIONS);
        }
    }

    /**
     * Adds a translucent banner at the top of the activity's window, offset 30 px down and 119 px
     * tall. It is not touchable or focusable, so taps pass through to the screen beneath.
     */
    public void showAlert() {
        // 设置界面
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tips,null);

        // A one-element array lets the Runnable below clear the reference. Once removal has run,
        // the array holds null, so a second run from the timer or from onDestroy does nothing.
        final WindowManager[] windowManager =  {(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)};

        if (windowManager[0] == null) {
            return;
        }

        WindowManager.LayoutParams mParam = new WindowManager.LayoutParams();
        mParam.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;


        // 像素格式
        mParam.format = PixelFormat.TRANSLUCENT;
        // 设置对齐的方法
        mParam.gravity = Gravity.TOP;
        // 坐标
        mParam.y = 30;
        // 窗口宽高
        mParam.height = 119;
        mParam.windowAnimations = R.style.popwindowAnimStyle;

        windowManager[0].addView(contentView, mParam);

        // The no-argument Handler uses the looper of the calling thread. The banner is removed
        // after 5000 ms, or in onDestroy if the screen goes first.
        Handler mHandler = new Handler();
        removeTips = new Runnable() {
            public void run() {
                if (windowManager[0] != null) {
                    windowManager[0].removeViewImmediate(contentView);
                    windowManager[0] = null;
                }
            }
        };
        // Posted on the looper of the calling thread, here the main thread that handles the click.
        mHandler.postDelayed(removeTips, 5000);
    }

    /**
     * Reuses the client if one exists. This fragment is registered as the listener, so fixes reach
     * onLocationChanged. startLocation is called on every call, including each location-button tap
     * and each resume.
     */
    protected void initLocation() {
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //初始化定位参数
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed fix carries no coordinates; the last stored ones stay.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }

        // Stored even before the page has loaded, so onPageFinished and the buttons can use the
        // fix later.
        mCurrentLat = aMapLocation.getLatitude();

        mCurrentLon = aMapLocation.getLongitude();

        mCurCityName = aMapLocation.getCity();


        Log.d(TAG, "mCurCityName=" + mCurCityName + "," + mCurrentLat + "," + mCurrentLon);

        // Coordinates are passed longitude first, and the map is zoomed to level 17 only on the
        // first fix.
        if (webViewLoadFinished) {
            if (isFirstLoc) {
                isFirstLoc = false;
                String jsString = "javascript:setMapCenterAndZoom(" + mCurrentLon + "," + mCurrentLat + ",17);updateUserMarker(" + mCurrentLon + "," + mCurrentLat + ");";
                Log.d(TAG, "jsString=" + jsString);
                webview.loadUrl(jsString);
            } else {
                String jsString = "javascript:updateUserMarker(" + mCurrentLon + "," + mCurrentLat + ");";
                webview.loadUrl(jsString);
            }
        }
    }


    /**
     * Handles only REQUESTCODE with result code 1, a custom value and not RESULT_OK. Both extras
     * are parsed as doubles, so only numeric text reaches the script. For example, lng "116.4" and
     * lat "39.9" give setMapCenterAndZoom(116.4,39.9,17). The map is recentred without moving the
     * user marker or changing the stored fix.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {
            switch (requestCode) {
                case REQUESTCODE:
                    String lngExtra = data.getStringExtra("lng");
                    String latExtra = data.getStringExtra("lat");
                    if (lngExtra == null || latExtra == null) {
                        break;
                    }
                    double lng;
                    double lat;
                    try {
                        lng = Double.parseDouble(lngExtra);
                        lat = Double.parseDouble(latExtra);
                    } catch (NumberFormatException e) {
                        Log.d(TAG, "onActivityResult: invalid coordinates");
                        break;
                    }
                    String jsString = "setMapCenterAndZoom(" + lng + "," + lat + ",17);";
                    webview.loadUrl("javascript:" + jsString);
                    break;
            }
        }
    }


    /**
     * Returns the installed versionName, or "1.1" if the lookup throws. requestConfig takes its
     * version from CommonUtils instead.
     */
    public String getVersion() {
        try {
            PackageManager manager = requireActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.1";
    }

    private void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Removes a banner that is still showing. The delayed post stays queued, but it finds the
        // null reference and does nothing.
        if (removeTips != null) {
            removeTips.run();
        }
        super.onDestroy();
    }

    /**
     * Refreshes the signed-in user and restarts location, because onPause destroyed the client.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());       //统计时长

        if (AGConnectAuth.getInstance() != null) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
        initLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // Stops updates and destroys the client. Setting the field to null makes the next
        // initLocation build a new one.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mLocationOption.setNoLocReqCgiEnable(false);
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
