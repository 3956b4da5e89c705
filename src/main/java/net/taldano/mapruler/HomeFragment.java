/*
 * Runs the map-measuring home screen. A WebView page draws the map, and this code drives it
 * through javascript: URLs, while a native location client feeds it coordinates. Every toolbar
 * button first needs a signed-in user. VIP users then pass, others get a trial while the free
 * count is under 3, and anyone else is sent to the payment screen. Fixes are kept in
 * mCurrentLat/mCurrentLon, and a longitude of 0.0 means no fix yet; they reach the page only after
 * onPageFinished sets webViewLoadFinished. onResume builds the location client through
 * initLocation, onPause tears it down, and onActivityResult centres the map on coordinates
 * returned by the search page.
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

import androidx.annotation.NonNull;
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

/**
 * Acts as its own location listener, so initLocation registers this instance and every fix arrives
 * in onLocationChanged.
 */
public class HomeFragment extends Fragment implements AMapLocationListener {

    /**
     * Request code for the search page; onActivityResult only acts when the returned requestCode
     * matches it.
     */
    private final static int REQUESTCODE = 1;//startactivityforresult的requsetCode
    /**
     * Request code passed to the runtime permission request in checkPermission.
     */
    private final static int REQUEST_PERMISSIONS = 1000;//检查权限

    public static final String TAG = "XDY";
    /**
     * Both stay 0.0 until the first successful fix, and the code reads a longitude of 0.0 as no
     * fix yet.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Refreshed in onCreateView and again in every onResume, so a login done in another screen
     * shows up when the user returns; null means not signed in and blocks each action.
     */
    private AGConnectUser userInfo;

    /**
     * Lets only the first fix after page load recentre and zoom the map; later fixes just move the
     * user marker.
     */
    boolean isFirstLoc = true;
    /**
     * Set once the page finishes loading; before that, onLocationChanged only stores coordinates,
     * because the page's JS functions may not exist yet.
     */
    boolean webViewLoadFinished = false;
    /**
     * Holds the task that removes the permission tip overlay, so onDestroy can run it early.
     */
    private Runnable removeTips;
    /**
     * Set to null in onPause and rebuilt by initLocation, so its null state tells whether a client
     * is currently alive.
     */
    public AMapLocationClient mlocationClient = null;
    AMapLocationClientOption mLocationOption = null;
    WebView webview;
    /**
     * Both location permissions are checked one by one in checkPermission, and only the missing
     * ones are requested.
     */
    String[] sPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
    /**
     * Reused scratch list, cleared at the start of each checkPermission call.
     */
    List<String> mPermissionList = new ArrayList<String>();
    public String mCurCityName;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        webview = view.findViewById(R.id.webview);
        // The privacy flags are set here, before initLocation constructs any location client.
        AMapLocationClient.updatePrivacyShow(getContext(),true,true);
        AMapLocationClient.updatePrivacyAgree(getContext(),true);

        if (AGConnectAuth.getInstance() != null) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);

        // Gives the WebView's geolocation database an app-private directory so saved origin
        // decisions stay inside the app.
        String dir = requireActivity().getApplicationContext().getDir("home_database", Context.MODE_PRIVATE).getPath();
        webview.getSettings().setGeolocationDatabasePath(dir);
        webview.getSettings().setDomStorageEnabled(true);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                //第二个参数是是否同意定位权限，第三个是是否希望内核记住；只给本应用地图页的源
                callback.invoke(origin, AppConfig.HOME_PAGE_URL.startsWith(origin.endsWith("/") ? origin : origin + "/"), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webview.loadUrl(AppConfig.HOME_PAGE_URL);
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not signed in: only the login dialog is shown and the search page does not open.
                if (userInfo == null) {
                    showLoginAlert();
                    return;
                }
                // The free count comes from CommonUtils and is not changed here; with a count of
                // 0, 1 or 2 the user gets a trial, and at 3 or more they go to payment.
                int freeCount = CommonUtils.getFreeCount();
                if (BaseApplication.isVip()) {
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    // The current fix goes to the search page as query parameters; with no fix yet
                    // this sends lng=0.0&lat=0.0.
                    String url = AppConfig.SEARCH_PAGE_URL + "?lng=" + mCurrentLon + "&lat=" + mCurrentLat;
                    intent.putExtra("url", url);
                    intent.putExtra("name","搜索");
                    // Started for a result so the coordinates the user picks come back through
                    // onActivityResult with REQUESTCODE.
                    startActivityForResult(intent, REQUESTCODE);
                }else if (freeCount < 3){
                    showToast("免费试用");
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    String url = AppConfig.SEARCH_PAGE_URL + "?lng=" + mCurrentLon +"&lat=" + mCurrentLat;
                    intent.putExtra("url", url);
                    intent.putExtra("name","搜索");
                    startActivityForResult(intent, REQUESTCODE);
                }else {
                    goPayActivity();
                }

            }
        });
        view.findViewById(R.id.restart_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    showLoginAlert();
                    return;
                }
                int freeCount = CommonUtils.getFreeCount();
                if (BaseApplication.isVip()) {
                    // The measuring tool is closed, overlays are cleared, and the tool is reopened
                    // in one URL, so the calls run in that order and the user starts a fresh
                    // measurement.
                    String jsString = "javascript:"
                            + "polygonToolClose();"
                            + "clearOverLays();"
                            + "polygonToolOpen();";
                    webview.loadUrl(jsString);
                }else if(freeCount < 3) {
                    showToast("免费试用");
                    String jsString = "javascript:"
                            + "polygonToolClose();"
                            + "clearOverLays();"
                            + "polygonToolOpen();";
                    webview.loadUrl(jsString);
                }else {
                    goPayActivity();
                }
            }
        });


        TextView title = view.findViewById(R.id.navigation_title);
        title.setText("测量面积");

        Button btnZoomIn = view.findViewById(R.id.btnZoomIn);
        btnZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    showLoginAlert();
                    return;
                }
                int freeCount = CommonUtils.getFreeCount();

                if (BaseApplication.isVip()) {
                    // Zoom is handled entirely by the page's JS; this side only gates it behind
                    // login, VIP or trial.
                    webview.loadUrl("javascript:zoomIn()");
                }else if(freeCount < 3) {
                    showToast("免费试用");
                    webview.loadUrl("javascript:zoomIn()");
                }else {
                    goPayActivity();
                }
            }
        });

        Button btnZoomOut = view.findViewById(R.id.btnZoomOut);
        btnZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    showLoginAlert();
                    return;
                }
                int freeCount = CommonUtils.getFreeCount();
                if (BaseApplication.isVip()) {
                    webview.loadUrl("javascript:zoomOut()");
                }else if(freeCount < 3) {
                    showToast("免费试用");
                    webview.loadUrl("javascript:zoomOut()");
                }else {
                    goPayActivity();
                }
            }
        });

        Button btnLocation = view.findViewById(R.id.btnLocation);
        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    showLoginAlert();
                    return;
                }
                int freeCount = CommonUtils.getFreeCount();
                if (BaseApplication.isVip()) {
                    // Runtime permissions exist only from Android M on. There, the permission
                    // check runs at most once per calendar day (CanCheckedPermission), and on
                    // other days the location client starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (CanCheckedPermission()) {
                            checkPermission();
                        } else {
                            initLocation();
                        }
                    } else {
                        initLocation();
                    }

                    // If a fix already exists, the map recentres on it at zoom 17 and moves the
                    // marker right away. Otherwise the client is only created if none exists, and
                    // the next fix is handled by onLocationChanged.
                    if (mCurrentLon != 0.0) {
                        String jsString1 = "javascript:" + "setMapCenterAndZoom("
                                + mCurrentLon +"," + mCurrentLat + ",17);"
                                + "updateUserMarker("
                                + mCurrentLon + "," + mCurrentLat
                                + ");";
                        webview.loadUrl(jsString1);

                    }else {
                        if (mlocationClient == null) {
                            initLocation();
                        }
                    }
                }else if(freeCount < 3) {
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

                    if (mCurrentLon != 0.0) {
                        String jsString1 = "javascript:" + "setMapCenterAndZoom("
                                + mCurrentLon +"," + mCurrentLat + ",17);"
                                + "updateUserMarker("
                                + mCurrentLon + "," + mCurrentLat
                                + ");";
                        webview.loadUrl(jsString1);

                    }else {
                        if (mlocationClient == null) {
                            initLocation();
                        }
                    }

                }else {
                    goPayActivity();
                }
            }
        });
        Button btnMapType = view.findViewById(R.id.btnMapType);
        btnMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    showLoginAlert();
                    return;
                }
                int freeCount = CommonUtils.getFreeCount();
                if (BaseApplication.isVip()) {
                    webview.loadUrl("javascript:setMapType()");
                }else if(freeCount < 3) {
                    showToast("免费试用");
                    webview.loadUrl("javascript:setMapType()");
                }else {
                    goPayActivity();
                }
            }
        });

        // Decides what happens to links clicked inside the page. Returning true means the WebView
        // never navigates by itself for any URL.
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Phone links open the dialer instead of loading; the reload keeps the page from
                // being left in a half-navigated state.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    view.reload();
                    return true;
                }
                //没有这个前缀的链接按默认处理
                if(!url.startsWith("beido://mapType=")){
                    // Any other ordinary link is loaded into this same WebView, so navigation
                    // stays inside the app.
                    view.loadUrl(url);
                }else {
                    //点击按钮的响应事件
                    if (url.contains("TMAP_NORMAL_MAP")){
                        showToast("普通街道视图");
                    }
                    if (url.contains("TMAP_SATELLITE_MAP")){
                        showToast("卫星视图");
                    }
                    if (url.contains("TMAP_HYBRID_MAP")){
                        showToast("卫星和路网的混合视图");
                    }

                    if (url.contains("TMAP_TERRAIN_MAP")){
                        showToast("地形视图");
                    }

                    if (url.contains("TMAP_TERRAIN_HYBRID_MAP")){
                        showToast("地形和路网的混合视图");
                    }
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // From here on, onLocationChanged may push coordinates to the page.
                webViewLoadFinished = true;
                // Opens the polygon tool as soon as the page is ready, so the user can start
                // tapping points without pressing anything.
                String jsString = "javascript:" + "polygonToolOpen();";
                view.loadUrl(jsString);
                // A fix that arrived before the page loaded was only stored, so it is applied here
                // at zoom 17 with the user marker.
                if (mCurrentLon != 0.0) {
                    jsString = "javascript:" + "setMapCenterAndZoom("
                            + mCurrentLon + "," + mCurrentLat
                            + ",17);"
                            + "updateUserMarker("
                            + mCurrentLon + "," + mCurrentLat
                            + ");";
                    view.loadUrl(jsString);
                }

            }

        });
        return view;
    }

    /**
     * Builds a non-cancelable usage dialog whose confirm button opens the measuring tool under the
     * same login/VIP/trial rules as the toolbar. It uses the separate start counter, not the
     * toolbar free count.
     */
    public void showStartAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("【使用方法】");
        builder.setCancelable(false);

        builder.setMessage("1.在地图任意位置点一下,作为要测量的起点。" +
                "\n2.继续在地图的其他地方点击，这时，地图上就会显示多边形和折线。" +
                "\n3.最后，长按地图上一个测量点的位置结束测量。" +
                "\n4.测量过程中地图上会显示要测量的距离或者面积。" +
                "\n5.想清除测量结果并重新测量，点击右上角的刷新按钮。");
        builder.setPositiveButton("开始测量", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (userInfo == null) {
                    showLoginAlert();
                    return;
                }
                int freeStartCount = CommonUtils.getFreeStartCount();
                if (BaseApplication.isVip()) {
                    String jsString = "javascript:" + "polygonToolClose();"
                            + "polygonToolOpen();";
                    webview.loadUrl(jsString);
                }else if(freeStartCount < 3){
                    // Shows how many trials are left as 3 minus the start count; for example, a
                    // count of 1 shows 2.
                    showToast("免费试用剩余" + (3 - freeStartCount) + "次");
                    String jsString = "javascript:" + "polygonToolClose();"
                            + "polygonToolOpen();";
                    webview.loadUrl(jsString);
                }else {
                    showToast("免费试用次数已经用完,请购买VIP继续使用。");
                    goPayActivity();
                }
            }
        });
        builder.show();
    }

    /**
     * Fetches remote settings for this user, app version and channel. The uid is empty when no one
     * is signed in.
     */
    public void requestConfig() {
        String version = CommonUtils.getVersion();
        String channelName = CommonUtils.getChannelName();
        String uid = "";
        if (userInfo != null){
            uid = userInfo.getUid();
        }

        ApiService.getInstance().getConfig(uid, version, channelName).enqueue(new Callback<ConfigResp>() {
            @Override
            public void onResponse(Call<ConfigResp> call, Response<ConfigResp> response) {
                // The reply can arrive after the fragment has been detached, so it is dropped
                // then.
                if (!isAdded()) {
                    return;
                }
                ConfigResp resp = response.body();
                // The shared config is replaced only when the body and its config are both
                // present; an empty reply or a failure keeps the previous value.
                if (null != resp && null != resp.config) {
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

    public void showLoginAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("登录提示");
        builder.setMessage("登录以后使用APP全部功能。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goLoginActivity();
            }
        });
        builder.show();
    }

    public void goLoginActivity() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    public void goPayActivity() {
        Intent intent = new Intent(getContext(), PayActivity.class);
        startActivity(intent);
    }


    /***
     * 每天只检查一次权限：记录今天的日期，日期与上次不同时返回true
     */
    public boolean CanCheckedPermission() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        String last_day = sharedPreferences.getString("can_checked_permission", "");
        // The date has day precision in the device's local time zone, so the result changes at
        // local midnight.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String today = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        Log.d(TAG, "CanCheckedPermission:" + today);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("can_checked_permission",today);
        editor.apply();
        if (!last_day.equals(today)) {
            return true;
        }else{
            return false;
        }

    }

    /**
     * Creates the client and options only when missing, so repeated calls reuse them. It still
     * re-registers the listener, reapplies high-accuracy mode and starts locating on every call.
     */
    public void initLocation(){
        if (mlocationClient == null ) {
            try {
                // A constructor failure is only logged here; the calls below assume the client
                // exists.
                mlocationClient = new AMapLocationClient(getContext());//定位
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //初始化AMapLocationClientOption对象
        if (mLocationOption == null ) {
            mLocationOption = new AMapLocationClientOption();//例参
        }
        mlocationClient.setLocationListener(this);

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A nonzero error code means the fix failed; the last good coordinates are kept so buttons
        // can still use them.
        if (amapLocation.getErrorCode() != 0) {//定位失败，保留上次的经纬度
            return;
        }
        mCurrentLat = amapLocation.getLatitude();//获取纬度
        mCurrentLon = amapLocation.getLongitude();//获取经度
        mCurCityName = amapLocation.getCity();
        Log.d(TAG,"mCurCityName=" + mCurCityName + "," + mCurrentLat + "," + mCurrentLon);
        // Before the page has loaded, the fix is only stored, and onPageFinished applies it later.
        if (webViewLoadFinished) {
            // The first fix after load recentres at zoom 17 with the marker. Later fixes only move
            // the marker, so the user's own panning and zoom are not undone.
            if (isFirstLoc) {
                isFirstLoc = false;
                String jsString = "javascript:" + "setMapCenterAndZoom("
                        + mCurrentLon + "," + mCurrentLat
                        + ",17);"
                        + "updateUserMarker("
                        + mCurrentLon + "," + mCurrentLat
                        + ");";
                Log.d(TAG, "jsString=" + jsString);
                webview.loadUrl(jsString);
            }else {
                String jsString = "javascript:" + "updateUserMarker("
                        + mCurrentLon + "," + mCurrentLat
                        + ");";
                Log.d(TAG, "jsString=" + jsString);
                webview.loadUrl(jsString);
            }
        }


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search page reports success with resultCode 1 (not the platform RESULT_OK), and
        // coordinates come back as string extras.
        if (resultCode == 1) {//resultCode为回传的标记，搜索页返回的经纬度被回传到这
            switch (requestCode) {
                case REQUESTCODE:
                    double lng;
                    double lat;
                    try {
                        // A missing extra makes trim throw NullPointerException, and a non-number
                        // throws NumberFormatException; both are caught, so bad data leaves the
                        // map untouched. For example, " 116.4 " parses to 116.4.
                        lng = Double.parseDouble(data.getStringExtra("lng").trim());
                        lat = Double.parseDouble(data.getStringExtra("lat").trim());
                    } catch (NullPointerException | NumberFormatException e) {
                        Log.d(TAG, "invalid coordinates returned");
                        break;
                    }
                    // Only recentres the map at zoom 17; the user marker stays where the last fix
                    // put it.
                    String jsString = "setMapCenterAndZoom("
                            + lng
                            + "," + lat
                            + ",17);";

                    webview.loadUrl("javascript:" + jsString);
                    break;
            }
        }
    }

    private void checkPermission(){
        //逐个判断你要的权限是否已经通过
        mPermissionList.clear();
        // Collects just the permissions not yet granted; if both are granted the list stays empty
        // and locating starts at once.
        for (int i = 0;i<sPermissions.length;i++){
            if (ContextCompat.checkSelfPermission(getContext(), sPermissions[i]) != PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(sPermissions[i]);
            }
        }
        if (mPermissionList.isEmpty()){//全部授权
            initLocation();
        }else{
            // The tip overlay is added just before the system permission dialog appears.
            showAlert();
            //请求权限方法
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            // The request goes through the host activity, so the result is delivered to the
            // activity, not to this fragment.
            ActivityCompat.requestPermissions(getActivity(),permissions,REQUEST_PERMISSIONS);
        }
    }

    /**
     * Shows the tips layout as a top overlay window for 5 seconds.
     */
    public void showAlert() {
        //添加View
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tips, null);
        // A one-element array lets the removal task clear the shared reference, so running it a
        // second time does nothing.
        final WindowManager[] windowManager = {(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)};

        if (windowManager[0] != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Not focusable, not touchable and not touch-modal, so the tip never takes input and
            // touches pass through to whatever is underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.TRANSLUCENT;
            params.gravity = Gravity.TOP;
            // The offset and height are in pixels, so the tip's size on screen varies with screen
            // density.
            params.y = 30;//margin距离屏幕顶部  30px
            params.height = 119;//窗口高度
            params.windowAnimations = R.style.popwindowAnimStyle;
            windowManager[0].addView(contentView, params);
            Handler handler = new Handler();
            // The task is stored in removeTips so onDestroy can run it early. The null check
            // inside then makes this delayed run, or a later one, a no-op.
            handler.postDelayed(removeTips = new Runnable() {
                @Override
                public void run() {
                    if (windowManager[0] != null) {
                        windowManager[0].removeViewImmediate(contentView);
                        windowManager[0] = null;
                    }
                }
            }, 5000);//5000毫秒后移除提示
        }
    }
    /**
     * Falls back to "1.1" when the package lookup throws.
     */
    public String getVersion() {
        String version = "1.1";
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    //显示短时提示消息
    public void showToast(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        if (removeTips != null) {//提示还在时随页面一起移除
            // Removes the overlay if it is still showing when the fragment is destroyed; if it was
            // already removed, the check inside the task makes this a no-op.
            removeTips.run();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // The sign-in state may have changed while the screen was away, for example after the
        // login screen closes.
        if (AGConnectAuth.getInstance() != null) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();

        }
        // Pairs with onPause, which destroys the client, so locating resumes each time the screen
        // returns.
        initLocation();

        // The config is fetched again on every resume, with the newly read uid.
        requestConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // Stops and destroys the client, then drops the reference so initLocation builds a new one
        // on resume. The options object is kept and reused.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mLocationOption.setNoLocReqCgiEnable(false);
            mlocationClient.onDestroy();
        }
        mlocationClient = null;

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    /**
     * Returns the value of the first query item that starts exactly with the name plus "=".
     * Everything before the first "?" is ignored; with no "?", the whole string is split on "&".
     * For example, "p?a=1&b=2" with "b" gives "2", while an item "ab=3" does not match "b" because
     * the key must start at index 0. A null or empty string, or no match, gives null, and "b="
     * gives an empty string.
     */
    public static String readValueFromUrlStrByParamName(String UrlStr, String ParamName) {

        if (UrlStr != null && UrlStr.length() > 0) {
            int Index = UrlStr.indexOf("?");
            if (Index >= 0) {
                UrlStr = UrlStr.substring(Index + 1);
            }
            String[] UrlItems = UrlStr.split("&");
            String FindKey = ParamName + "=";
            int FindKeyLen = FindKey.length();
            for (String Item : UrlItems) {
                if (Item.indexOf(FindKey) == 0) {
                    return Item.substring(FindKeyLen);
                }
            }
        }
        return null;
    }
}
