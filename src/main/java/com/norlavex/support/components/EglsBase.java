/*
 * Collects channel, locale, screen and hardware details into static fields of Settings when a game
 * activity calls init, then runs a chain of permission requests whose end loads two property files
 * from external storage and reports ACTION_INIT_SUCCESS to the listener. The isEnableInit flag
 * lets the collection run only on the first init; later calls only update the mode flags, swap the
 * activity and listener, and restart the permission chain. init also installs a layout listener
 * and builds a gyroscope listener, both of which broadcast intents; the gyroscope only delivers
 * between startSensorEvent and stopSensorEvent. The pay and publishment predicates compare
 * integers read during init.
 */
package com.norlavex.support.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.view.ViewTreeObserver;

import com.norlavex.support.activities.EglsPermissionActivity;
import com.norlavex.support.base.Settings;
import com.norlavex.support.interfaces.OnBaseInitProcessListener;
import com.norlavex.support.interfaces.OnPermissionCallback;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.DeviceUtil;
import com.norlavex.support.utils.FileUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.utils.PermissionUtil;
import com.norlavex.support.utils.ResUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @brief 基本组件类，负责加载渠道信息、应用信息、系统与硬件信息，并管理必要权限申请与属性文件加载。
 *
 * 传入的模式若高于当前记录的模式，则自动更新为该模式。
 */
public class EglsBase {

    /**
     * 初始化成功
     */
    public static final int ACTION_INIT_SUCCESS = 0;

    /**
     * 初始化失败：因为没有初始化参数
     */
    public static final int ACTION_INIT_WITHOUT_PARAMS = 1 << 0;

    /**
     * 初始化失败：因为没有开启应用所必需的权限
     */
    public static final int ACTION_INIT_WITHOUT_NECESSARY_PERMISSION = 1 << 1;

    /**
     * 游戏运行的最上层Activity，在这个类中都会用到，有且只有一个
     */
    public static Activity gameActivity;

    /**
     * 应用运行时必须的权限
     */
    public static List<String> necPermList = new ArrayList<String>();

    /**
     * 初始化进度回调接口
     */
    public static OnBaseInitProcessListener onBaseInitProcessListener;

    /**
     * 是否允许调用初始化方法
     */
    private static boolean isEnableInit = true;

    /**
     * 必须的权限申请索引
     */
    private static int necPermIndex;

    /**
     * 陀螺仪传感器管理器
     */
    private static SensorManager mSensorManager;

    /**
     * 陀螺仪传感器
     */
    private static Sensor mSensor;

    /**
     * 陀螺仪传感器监听器
     */
    private static SensorEventListener mSensorEventListener;

    /**
     * 权限监听回调
     */
    private static OnPermissionCallback mOnPermissionCallback = new OnPermissionCallback() {

        // Each call while the necessary flag is set asks for the next entry of necPermList,
        // advancing necPermIndex, so the list is walked one permission per grant. Example: with
        // two entries, the grant of WRITE_EXTERNAL_STORAGE requests entry 0 (index becomes 1), its
        // grant requests entry 1 (index 2), and the third call finishes.
        @Override
        public void onActive(Activity activity, String perm) {
            if (PermissionUtil.isNecessary()) {
                // A null or empty list goes straight to the finishing branch on the first grant.
                // necPermIndex is not reset here, so entries already requested are skipped when
                // the chain is restarted.
                if (necPermList != null && necPermIndex < necPermList.size()) {
                    PermissionUtil.request(activity, necPermList.get(necPermIndex++), false, true, this);
                } else {
                    // The flag is cleared before loading, so any later onActive or onClosed
                    // outside a restarted chain does nothing.
                    PermissionUtil.setNecessary(false);
                    // 加载属性文件
                    loadPropFiles();
                    // 通告初始化成功
                    if (onBaseInitProcessListener != null) {
                        onBaseInitProcessListener.onBaseInitProgess(ACTION_INIT_SUCCESS);
                    }
                }
            }
        }

        // Re-requests the same permission with the same flags and this same callback, so the chain
        // resumes where it paused.
        @Override
        public void onContinue(Activity activity, String perm) {
            PermissionUtil.request(activity, perm, false, true, this);
        }

        @Override
        public void onClosed(Activity activity, String perm, boolean isInitiative) {
            // A refusal only counts while the necessary flag is set. The chain then stops, and the
            // listener gets the failure code until requestNecessaryPermissions runs again, for
            // example through another init call.
            if (PermissionUtil.isNecessary()) {
                // 引导开启必要权限
                AppUtil.openAppDetailSetting(activity);
                // 通告初始化时没有权限
                if (onBaseInitProcessListener != null) {
                    onBaseInitProcessListener.onBaseInitProgess(ACTION_INIT_WITHOUT_NECESSARY_PERMISSION);
                }
            }
        }

    };

    /**
     * 初始化方法
     *
     * @param activity 游戏运行的最上层Activity
     * @param mode     基础配置的模式
     * @param listener 初始化进度回调接口
     */
    public static void init(Activity activity, int mode, OnBaseInitProcessListener listener) {

        // 游戏运行的最上层Activity
        gameActivity = activity;
        // 初始化成功回调接口
        onBaseInitProcessListener = listener;

        // 判断mode的种类
        if (mode > Settings.sdkMode) {
            // The recorded mode only rises. Example: recorded 1, passed 3 gives 3, and a later
            // call with 0 leaves 3. The switch below still uses the passed mode, not the recorded
            // one.
            Settings.sdkMode = mode;
        }

        // 根据mode添加内容
        switch (mode) {
            // Cases only set flags to true, never clear them, so flags add up across calls. Mode 0
            // enables all three, 1 adds AGM, 3 falls through into case 2, and any other value adds
            // nothing.
            case 0:
                Settings.isIncludeAGM = true;
                Settings.isIncludeAGS = true;
                Settings.isIncludeAGP = true;
                break;
            case 1:
                Settings.isIncludeAGM = true;
                break;
            case 3:
                Settings.isIncludeAGP = true;
                Settings.isIncludeAGS = true;
                // 继续执行下一分支
            case 2:
                Settings.isIncludeAGS = true;
                break;
            default:
                break;
        }

        // 可初始化则继续
        if (!isEnableInit) {
            // 未能允许执行，直接申请开启必要权限
            requestNecessaryPermissions();
            // On a repeated init, the activity, listener and mode flags above are already updated,
            // and all the collection below is skipped.
            return;
        }

        // 阻止反复初始化
        isEnableInit = false;

        LogUtil.debug("EglsBase -> init()");

        // 判断是否首次运行
        AppUtil.setFirstRun(gameActivity);

        // 初始化语言资源
        initResLocal(gameActivity);

        // 加入发行地区、平台服务器、支付渠道、应用ID
        Settings.eglsPublishmentArea = AppUtil.getPublishmentArea(gameActivity);
        Settings.eglsPlatformServer = AppUtil.getPlatformServer(gameActivity);
        // A missing key yields -1, which matches none of the isXxxPay predicates; isNonePay needs
        // an explicit 0.
        Settings.eglsPayChannel = AppUtil.getAppMeta(gameActivity).getInt("EGLS_PAY_CHANNEL", -1);
        Settings.eglsAppId = AppUtil.getAppMeta(gameActivity).getString("EGLS_APP_ID", "");
        // The app id may be stored as a string or an integer in the metadata. When the string
        // lookup is empty, the integer is used, so a value of 1234 becomes "1234" and a missing
        // key becomes "0".
        if (FormatUtil.isEmpty(Settings.eglsAppId)) {
            Settings.eglsAppId = "" + AppUtil.getAppMeta(gameActivity).getInt("EGLS_APP_ID", 0);
        }

        // 加入目标API位置
        Settings.targetApi = gameActivity.getApplicationInfo().targetSdkVersion;
        // 加入设备API位置
        Settings.deviceApi = Build.VERSION.SDK_INT;
        // 加入应用包名位置
        Settings.packageName = gameActivity.getPackageName();
        // 加入应用标签名位置
        Settings.labelName = gameActivity.getPackageManager().getApplicationLabel(gameActivity.getApplicationInfo()).toString();
        // 加入应用图标位置
        Settings.appIconDrawable = gameActivity.getPackageManager().getApplicationIcon(gameActivity.getApplicationInfo());

        // 新建系统与游戏属性集合
        Settings.sysPropData = new HashMap<>();
        // Fresh maps are created here because loadPropFiles fills them later, after the permission
        // chain finishes.
        Settings.gamePropData = new HashMap<>();

        // 加入SDK相关信息
        try {
            // Any failure to find or read the string resource falls back to a fixed name. The
            // version lookup below does the same.
            Settings.sdkName = gameActivity.getString(ResUtil.getStringId(gameActivity, "channel_sdk_name"));
        } catch (Exception e) {
            Settings.sdkName = "EGLS Android Game SDK";
        }
        try {
            Settings.sdkVersion = gameActivity.getString(ResUtil.getStringId(gameActivity, "channel_sdk_version"));
        } catch (Exception e) {
            Settings.sdkVersion = "4.6.38";
        }

        // 加入设备方向
        Settings.deviceOrientation = gameActivity.getResources().getConfiguration().orientation;
        // 加入设备物理宽高
        Settings.devicePhysicalWidth = AppUtil.getScreenWidth(gameActivity);
        // These are the physical sizes; the visible display size is kept separately and refreshed
        // by the layout listener below.
        Settings.devicePhysicalHeight = AppUtil.getScreenHeight(gameActivity);
        // 加入设备屏幕密度和像素
        Settings.deviceDensityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        Settings.deviceScaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        Settings.deviceDensity = activity.getResources().getDisplayMetrics().density;
        Settings.deviceXdpi = activity.getResources().getDisplayMetrics().xdpi;
        Settings.deviceYdpi = activity.getResources().getDisplayMetrics().ydpi;
        // 加入设备虚拟按键尺寸
        if (Settings.deviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The bar size is measured along the edge where a bar sits: width in landscape, height
            // in portrait. Any other orientation value leaves the field unchanged.
            Settings.deviceVirtualBarSize = AppUtil.getVirtualBarWidth(gameActivity);
        } else if (Settings.deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
            Settings.deviceVirtualBarSize = AppUtil.getVirtualBarHeight(gameActivity);
        }
        // 加入设备机型位置
        Settings.deviceModel = DeviceUtil.getModel();
        LogUtil.debug("EglsBase -> prepare():deviceModel = " + Settings.deviceModel);
        // 加入设备系统名称和版本位置
        Settings.deviceVersion = DeviceUtil.getVersion();
        LogUtil.debug("EglsBase -> prepare():deviceVersion = " + Settings.deviceVersion);
        // 加入设备品牌位置
        Settings.deviceBrand = DeviceUtil.getBrand();
        LogUtil.debug("EglsBase -> prepare():deviceBrand = " + Settings.deviceBrand);
        // 加入设备指令集位置
        Settings.deviceABIS = DeviceUtil.getABIS();
        for (int i = 0; i < Settings.deviceABIS.length; i++) {
            LogUtil.debug("EglsBase -> prepare():deviceABIS[" + i + "] = " + Settings.deviceABIS[i]);
        }
        // 加入设备可用内存和总共内存
        Settings.deviceAvailableRAM = DeviceUtil.getAvailableRAM(gameActivity);
        LogUtil.debug("EglsBase -> prepare():deviceAvailableRAM = " + Settings.deviceAvailableRAM);
        Settings.deviceTotalRAM = DeviceUtil.getTotalRAM(gameActivity);
        LogUtil.debug("EglsBase -> prepare():deviceTotalRAM = " + Settings.deviceTotalRAM);
        // 加入设备可用ROM和总共ROM
        Settings.deviceAvailableROM = DeviceUtil.getAvailableROM();
        LogUtil.debug("EglsBase -> prepare():deviceAvailableROM = " + Settings.deviceAvailableROM);
        Settings.deviceTotalROM = DeviceUtil.getTotalROM();
        LogUtil.debug("EglsBase -> prepare():deviceTotalROM = " + Settings.deviceTotalROM);
        // 加入设备可用SD和总共SD
        Settings.deviceAvailableSD = DeviceUtil.getAvailableSD();
        LogUtil.debug("EglsBase -> prepare():deviceAvailableSD = " + Settings.deviceAvailableSD);
        Settings.deviceTotalSD = DeviceUtil.getTotalSD();
        LogUtil.debug("EglsBase -> prepare():deviceTotalSD = " + Settings.deviceTotalSD);
        // 加入设备核心数量和型号
        Settings.deviceCoreModel = DeviceUtil.getCoreModel();
        LogUtil.debug("EglsBase -> prepare():deviceCoreModel = " + Settings.deviceCoreModel);
        Settings.deviceCoreNum = DeviceUtil.getCoreNum();
        LogUtil.debug("EglsBase -> prepare():deviceCoreNum = " + Settings.deviceCoreNum);
        // 加入设备处理器和图形处理器最大频率
        Settings.deviceCPUMaxFreq = DeviceUtil.getCPUMaxFreq();
        LogUtil.debug("EglsBase -> prepare():deviceCPUMaxFreq = " + Settings.deviceCPUMaxFreq);
        Settings.deviceGPUMaxFreq = DeviceUtil.getGPUMaxFreq();
        LogUtil.debug("EglsBase -> prepare():deviceGPUMaxFreq = " + Settings.deviceGPUMaxFreq);
        // 加入设备的ipv4地址
        Settings.deviceIPv4 = "";

        // 实时监测可视窗口的变化
        gameActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Runs on every global layout pass of the decor view for the life of the window, since
            // the listener is never removed. The visible frame excludes areas covered by system
            // bars or the soft keyboard. Example: a 1080x2340 root with a 900-pixel keyboard and
            // no bars gives a visible height of 1440.
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                gameActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                // 当前可视 宽高
                int vw = rect.right - rect.left;
                int vh = rect.bottom - rect.top;

                // 获取 根容器宽高
                int rw = gameActivity.getWindow().getDecorView().getWidth();
                int rh = gameActivity.getWindow().getDecorView().getHeight();

                // Both root and visible sizes are sent, so receivers can compare the two to find
                // the covered part.
                Intent intent = new Intent("com.norlavex.support.ACTION_RECEIVER_WINDOW_DISPLAY_CHANGED");
                intent.putExtra("windowRootWidth", rw);
                intent.putExtra("windowRootHeight", rh);
                intent.putExtra("windowDisplayWidth", vw);
                intent.putExtra("windowDisplayHeight", vh);

                // 重新设置可用宽高
                Settings.deviceDisplayWidth = vw;
                // Settings is updated before the broadcast, so a receiver that reads Settings sees
                // the new values.
                Settings.deviceDisplayHeight = vh;

                gameActivity.sendBroadcast(intent);
            }

        });

        // 陀螺仪事件，监听手机设备的转动
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without a gyroscope; startSensorEvent then
        // skips registration and no gyroscope broadcasts are sent.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        mSensorEventListener = new SensorEventListener() {

            // Values are angular speeds in radians per second around the device's own axes.
            @Override
            public void onSensorChanged(SensorEvent event) {
                // x,y,z 轴的角速度值
                float valueX = event.values[0];
                float valueY = event.values[1];
                float valueZ = event.values[2];

                if (gameActivity != null) {
                    Intent intent = new Intent("com.norlavex.support.ACTION_RECEIVER_SENSOR_GYROSCOPE");

                    // 水平方向手机转动
                    if (Settings.deviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        intent.putExtra("angularVelocityX", valueX);
                        intent.putExtra("angularVelocityY", valueY);
                    }
                    // 垂直方向手机转动，对应x,y轴映射反过来
                    else if (Settings.deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        // In portrait the X and Y values are swapped. Example: values[0] = 0.5 is
                        // sent as angularVelocityX in landscape but as angularVelocityY in
                        // portrait. For any other orientation, only Z is put in the intent.
                        intent.putExtra("angularVelocityX", valueY);
                        intent.putExtra("angularVelocityY", valueX);
                    }

                    // Z is sent in every orientation, because both mappings above share the same Z
                    // axis.
                    intent.putExtra("angularVelocityZ", valueZ);

                    gameActivity.sendBroadcast(intent);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        // 如果是首次运行，并且是6.0以上的系统
        if (AppUtil.isFirstRun(gameActivity) && Settings.targetApi >= Build.VERSION_CODES.M && Settings.deviceApi >= Build.VERSION_CODES.M) {
            // EGLS静默权限申请器，监听活跃状态 管理权限申请
            Intent intent = new Intent(gameActivity, EglsPermissionActivity.class);
            // This path applies on a first run when both target and device API are 23 or higher.
            // It hands off to EglsPermissionActivity and returns before
            // requestNecessaryPermissions, so this method starts no permission request here.
            gameActivity.startActivity(intent);
            return;
        }

        // 申请开启必要权限
        requestNecessaryPermissions();
    }

    /**
     * 初始化目录路径
     */
    private static void initDir() {
        // 外部存储根目录
        Settings.sdRootDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
        // 外部存储文件目录
        Settings.externalFileDir = Settings.sdRootDir + File.separator + "Android" + File.separator + "data" + File.separator + Settings.packageName + File.separator + "files";
        // 外部存储缓存目录
        File externalCacheDir = gameActivity.getApplicationContext().getExternalCacheDir();
        // A null external cache dir, for example when no shared storage is available, is stored as
        // "".
        Settings.externalCacheDir = externalCacheDir != null ? externalCacheDir.getAbsolutePath() : "";
        // 本地存储文件目录
        Settings.internalFileDir = gameActivity.getApplicationContext().getFilesDir().getAbsolutePath();
        // 本地存储缓存目录
        Settings.internalCacheDir = gameActivity.getApplicationContext().getCacheDir().getAbsolutePath();

        // This is only called from loadPropFiles, after the necessary permissions are granted.
        // When external storage is not mounted, sdRootDir is "" and externalFileDir starts with
        // the separator, as in "/Android/data/<package>/files". Without an external cache dir,
        // externalCacheDir is "".
        LogUtil.debug("EglsBase -> initDir():sdRootDir = " + Settings.sdRootDir);
        LogUtil.debug("EglsBase -> initDir():externalFileDir = " + Settings.externalFileDir);
        LogUtil.debug("EglsBase -> initDir():externalCacheDir = " + Settings.externalCacheDir);
        LogUtil.debug("EglsBase -> initDir():internalFileDir = " + Settings.internalFileDir);
        LogUtil.debug("EglsBase -> initDir():internalCacheDir = " + Settings.internalCacheDir);

    }

    /**
     * 初始化多语言支持
     *
     * @param activity
     */
    private static void initResLocal(Activity activity) {
        // 加入地区与语言
        Configuration config = activity.getApplicationContext().getResources().getConfiguration();
        // The language is lower-cased and the country upper-cased, so comparisons and localName
        // use one fixed form.
        Settings.language = config.locale.getLanguage().toLowerCase();
        Settings.country = config.locale.getCountry().toUpperCase();

        // 国家为空时根据语言补全
        if (FormatUtil.isEmpty(Settings.country)) {
            // en, ja and ko must match exactly, while ru, th and vi match anywhere inside the
            // language string. An unlisted language keeps an empty country, so "zh" gives
            // localName "zh_".
            if (Settings.language.equals("en")) {
                Settings.country = "US";
            } else if (Settings.language.equals("ja")) {
                Settings.country = "JP";
            } else if (Settings.language.equals("ko")) {
                Settings.country = "KR";
            } else if (Settings.language.contains("ru")) {
                Settings.country = "RU";
            } else if (Settings.language.contains("th")) {
                Settings.country = "TH";
            } else if (Settings.language.contains("vi")) {
                Settings.country = "VN";
            }
        }

        Settings.localName = Settings.language + "_" + Settings.country;
        LogUtil.debug("EglsBase -> initResLocal():language = " + Settings.language);
        LogUtil.debug("EglsBase -> initResLocal():country = " + Settings.country);
        LogUtil.debug("EglsBase -> initResLocal():localName = " + Settings.localName);
    }

    /**
     * 判断当前应用是否启用自有支付
     *
     * @return
     */
    public static boolean isEglsPay() {
        // The pay channel codes run from 0 to 5 across these predicates. The default -1 from init
        // matches none of them.
        return Settings.eglsPayChannel == 1;
    }

    /**
     * 判断当前应用是否启用google支付
     *
     * @return
     */
    public static boolean isGooglePay() {
        return Settings.eglsPayChannel == 2;
    }

    /**
     * 判断当前应用是否启用mycard支付
     *
     * @return
     */
    public static boolean isMycardPay() {
        return Settings.eglsPayChannel == 3;
    }

    /**
     * 判断当前应用是否启用onestore支付
     *
     * @return
     */
    public static boolean isOneStorePay() {
        return Settings.eglsPayChannel == 4;
    }

    /**
     * 判断当前应用是否启用gash支付
     *
     * @return
     */
    public static boolean isGashPay() {
        return Settings.eglsPayChannel == 5;
    }

    /**
     * 判断当前应用是否未启用支付
     *
     * @return
     */
    public static boolean isNonePay() {
        return Settings.eglsPayChannel == 0;
    }

    /**
     * 判断当前应用发行到中国大陆
     *
     * @return
     */
    public static boolean isCNPublishment() {
        // Area codes 1 to 10 map to the predicates below. Any other value, including a missing
        // setting, matches none of them.
        return Settings.eglsPublishmentArea == 1;
    }

    /**
     * 判断当前应用发行到台湾
     *
     * @return
     */
    public static boolean isTWPublishment() {
        return Settings.eglsPublishmentArea == 2;
    }

    /**
     * 判断当前应用发行到韩国
     *
     * @return
     */
    public static boolean isKRPublishment() {
        return Settings.eglsPublishmentArea == 3;
    }

    /**
     * 判断当前应用发行到日本
     *
     * @return
     */
    public static boolean isJPPublishment() {
        return Settings.eglsPublishmentArea == 4;
    }

    /**
     * 判断当前应用发行到美国
     *
     * @return
     */
    public static boolean isUSPublishment() {
        return Settings.eglsPublishmentArea == 5;
    }

    /**
     * 判断当前应用发行到俄罗斯
     *
     * @return
     */
    public static boolean isRUPublishment() {
        return Settings.eglsPublishmentArea == 6;
    }

    /**
     * 判断当前应用发行到泰国
     *
     * @return
     */
    public static boolean isTHPublishment() {
        return Settings.eglsPublishmentArea == 7;
    }

    /**
     * 判断当前应用发行到越南
     *
     * @return
     */
    public static boolean isVNPublishment() {
        return Settings.eglsPublishmentArea == 8;
    }

    /**
     * 判断当前应用发行到印尼
     *
     * @return
     */
    public static boolean isIDPublishment() {
        return Settings.eglsPublishmentArea == 9;
    }

    /**
     * 判断当前应用发行到新加坡
     *
     * @return
     */
    public static boolean isSGPublishment() {
        return Settings.eglsPublishmentArea == 10;
    }

    /**
     * 加载属性文件
     */
    private static void loadPropFiles() {
        // isLoadPropFile is set at the end, so only the first completed permission chain loads
        // files. Later completions skip the loading but still report success.
        if (!Settings.isLoadPropFile) {

            initDir(); // 初始化目录路径

            // sd卡中EGLS目录
            String path = Settings.sdRootDir + File.separator + "EGLS";

            // 判断目录是否存在
            File eglsDir = new File(path);
            // When sdRootDir is "", the path becomes "/EGLS". The result of mkdirs is ignored; if
            // it fails, file creation below throws IOException, which is printed and not rethrown.
            if (eglsDir != null && !eglsDir.exists()) {
                eglsDir.mkdirs();
            }

            // 创建系统信息属性文件
            path = eglsDir.getAbsolutePath() + File.separator + "egls.prop";
            Settings.sysPropFile = new File(path);
            // If creation fails, the exists and isFile check below skips loading, so sysPropData
            // stays an empty map rather than null.
            if (Settings.sysPropFile != null && !Settings.sysPropFile.exists()) {
                try {
                    Settings.sysPropFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 加载系统信息属性文件
            if (Settings.sysPropFile.exists() && Settings.sysPropFile.isFile()) {
                FileUtil.loadPropFile(Settings.sysPropFile, Settings.sysPropData);
            }

            // sd卡中游戏目录
            path = eglsDir.getAbsolutePath() + File.separator + AppUtil.enCode(Settings.packageName);

            // 判断目录是否存在
            File gameDir = new File(path);
            // The per-game folder name is AppUtil.enCode of the package name, so each package gets
            // its own player.prop under the shared EGLS folder.
            if (gameDir != null && !gameDir.exists()) {
                gameDir.mkdirs();
            }

            // 创建游戏信息属性文件
            path = gameDir.getAbsolutePath() + File.separator + "player.prop";
            Settings.gamePropFile = new File(path);
            // Same create-then-load pattern as egls.prop: a failed creation leaves gamePropData
            // empty.
            if (Settings.gamePropFile != null && !Settings.gamePropFile.exists()) {
                try {
                    Settings.gamePropFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 加载游戏信息属性文件
            if (Settings.gamePropFile.exists() && Settings.gamePropFile.isFile()) {
                FileUtil.loadPropFile(Settings.gamePropFile, Settings.gamePropData);
            }

            // The flag is set even when either file could not be created or loaded, so loading is
            // not retried in this process.
            Settings.isLoadPropFile = true;
        }
    }

    /**
     * 申请开启必要权限
     */
    public static void requestNecessaryPermissions() {
        // 设置标记为开启必要权限
        PermissionUtil.setNecessary(true);
        // 默认申请写入SD卡权限
        PermissionUtil.request(gameActivity, "android.permission.WRITE_EXTERNAL_STORAGE", false, true, mOnPermissionCallback);

    }

    /**
     * 开始陀螺仪传感器的运作，可以在游戏的onResume()时调用
     */
    public static void startSensorEvent() {
        // All three objects must be present. Calling this before init, or on a device without a
        // gyroscope, does nothing. SENSOR_DELAY_GAME sets the delivery rate of the events.
        if (mSensorManager != null && mSensorEventListener != null && mSensor != null) {
            mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 关闭陀螺仪传感器的运作，可以在游戏的onPause()时调用
     */
    public static void stopSensorEvent() {
        // The sensor is not needed here, because unregisterListener without a sensor removes the
        // listener from every sensor it is registered on.
        if (mSensorManager != null && mSensorEventListener != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
    }

}
