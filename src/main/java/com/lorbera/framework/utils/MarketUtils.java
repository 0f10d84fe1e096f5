package com.lorbera.framework.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

/**
 * 获取市场信息工具类
 */
public class MarketUtils {
    /**
     * Lazily created shared instance handed out by getTools; the class has no instance fields, so
     * every caller gets the same behaviour from it.
     */
    private static MarketUtils tools;
    private static final String schemaUrl = "market://details?id=";



    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MarketUtils getTools() {
        if (tools == null) {
            tools = new MarketUtils();
        }
        return tools;
    }

    /**
     * 跳转到各厂商应用市场下载应用
     *
     * @param context
     */
    public boolean startMarket(Context context, String url) {
        // The store page opened is always the calling app's own package; url is used only when no
        // store can be picked.
        String applicationId = context.getPackageName();//获取当前应用的包名
        try {
            // Upper-casing lets the device value match the all-caps BRAND constants, so a reported
            // brand "Redmi" becomes "REDMI" and getBrandName returns XIAOMI_PACKAGE_NAME for it.
            String brandTarget = getDeviceBrand().toUpperCase();//获取手机厂商
            // Reached when Build.BRAND is empty; the method gives up without trying any store or
            // the url.
            if (TextUtils.isEmpty(brandTarget)) {
                Log.e("MarketUtils", "没有读取到手机厂商~~");
                return false;
            } else {
                String ApplicationMarket = getBrandName(brandTarget);//获取到自己厂商需要跳转的应用市场包名
                // A mapped brand goes straight to its store, and the method then returns true even
                // if the launch failed, because the three-argument startMarket and openMarket log
                // and swallow their own exceptions.
                if (ApplicationMarket != null && !"".equals(ApplicationMarket)) {
                    startMarket(context, applicationId, ApplicationMarket);
                } else {
                    // getBrandName returned an empty string, so installed stores are tried in a
                    // fixed order: BAIDU_PACKAGE_NAME first, then TENCENT_PACKAGE_NAME, each
                    // launched only if isInstalled finds it on the device.
                    boolean checkBaidu = isCheckBaiduOrYYB(context, PACKAGE_NAME.BAIDU_PACKAGE_NAME);//判断百度安装没有
                    if (checkBaidu) {
                        startMarket(context, applicationId, PACKAGE_NAME.BAIDU_PACKAGE_NAME);
                        return true;
                    }
                    boolean checkYYB = isCheckBaiduOrYYB(context, PACKAGE_NAME.TENCENT_PACKAGE_NAME);//判断应用宝安装没有
                    if (checkYYB) {
                        startMarket(context, applicationId, PACKAGE_NAME.TENCENT_PACKAGE_NAME);
                        return true;
                    }

                    // Last resort when neither store is installed: url is opened with a plain VIEW
                    // intent and no package, so the system picks the handler; no NEW_TASK flag is
                    // added here, unlike openMarket. An exception from this startActivity reaches
                    // the catch blocks below and makes the method return false.
                    Intent startIntent = new Intent();
                    startIntent.setAction(Intent.ACTION_VIEW);
                    startIntent.setData(Uri.parse(url));
                    context.startActivity(startIntent);//调用系统的默认浏览器下载
                }
            }
        } catch (ActivityNotFoundException anfe) {
            Log.e("MarketUtils", "要跳转的应用市场不存在!");
            return false;
        } catch (Exception e) {
            Log.e("MarketUtils", "其他错误：" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 直接获取手机品牌跳转到各厂商应用市场下载应用
     *
     * @param context
     */
    public boolean startMarketPackageName(Context context, String applicationId) {
        // Opens the store page for applicationId, which may be any package, using only the brand
        // mapping; there is no installed-store search and no url to fall back on.
        try {
            String brandTarget = getDeviceBrand().toUpperCase();//获取手机厂商
            if (TextUtils.isEmpty(brandTarget)) {
                Log.e("MarketUtils", "没有读取到手机厂商~~");
                return false;
            } else {
                // For an unmapped brand this is the empty string, which openMarket leaves unpinned
                // so the system resolves the market URI; launch failures are swallowed further
                // down, so the method still returns true.
                String ApplicationMarket = getBrandName(brandTarget);//获取到自己厂商需要跳转的应用市场包名
                startMarket(context, applicationId, ApplicationMarket);
            }
        } catch (ActivityNotFoundException anfe) {
            Log.e("MarketUtils", "要跳转的应用市场不存在!");
            return false;
        } catch (Exception e) {
            Log.e("MarketUtils", "其他错误：" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * @param context
     */
    public void startMarket(Context context, String app_package_name, String ApplicationMarket) {
        try {
            // openMarket catches every Exception itself, so nothing reaches these handlers from it
            // and callers of this method get no sign of failure.
            openMarket(context, app_package_name, ApplicationMarket);
        } catch (ActivityNotFoundException anfe) {
            Log.e("MarketUtils", "要跳转的应用市场不存在!");
        } catch (Exception e) {
            Log.e("MarketUtils", "其他错误：" + e.getMessage());
        }
    }

    private void openMarket(Context context, String app_package_name, String ApplicationMarket) {
        try {
            // The target is fixed by the package being viewed; ApplicationMarket only decides
            // which store app may handle the URI.
            Uri uri = Uri.parse(schemaUrl + app_package_name);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The OPPO store package, which ONEPLUS also maps to, is not pinned, nor is an empty
            // one (an unmapped brand), so the system picks the handler for the market URI. Every
            // other value restricts the intent to that package.
            if (!TextUtils.isEmpty(ApplicationMarket) && !PACKAGE_NAME.OPPO_PACKAGE_NAME.equals(ApplicationMarket)) {
                goToMarket.setPackage(ApplicationMarket);
            }
            // NEW_TASK lets the activity start from a non-Activity context such as the application
            // context.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException anfe) {
            Log.e("MarketUtils", "要跳转的应用市场不存在!");
        } catch (Exception e) {
            Log.e("MarketUtils", "其他错误：" + e.getMessage());
        }
    }

    /*
     * 判断百度或者应用宝安装了没有
     *
     * */
    private boolean isCheckBaiduOrYYB(Context context, String packageName) {
        // Passes straight through to isInstalled with the arguments put in that method's order.
        return isInstalled(packageName, context);
    }

    /**
     * 判断应用是否安装
     *
     * @param pckName 包名
     * @param context 上下文对象
     * @return
     */
    private boolean isInstalled(String pckName, Context context) {
        // An empty name returns false without querying the PackageManager.
        if (!"".equals(pckName) && pckName.length() > 0) {
            PackageInfo info = null;
            try {
                // Flags 0 requests only basic package info; a package that is not installed throws
                // NameNotFoundException, which leaves info null so the result is false.
                info = context.getPackageManager().getPackageInfo(pckName, 0);
            } catch (PackageManager.NameNotFoundException e) {

            }
            return info != null;
        }
        return false;
    }

    /**
     * 获取厂商市场的包名
     *
     * @param brand 手机厂商
     * @return 应用市场包名
     */
    private String getBrandName(String brand) {
        // Matching is exact against the upper-cased brand. Several brands share a store:
        // REDMI_BRAND maps to XIAOMI_PACKAGE_NAME, ONE_PLUS_BRAND to OPPO_PACKAGE_NAME and
        // SONY_BRAND to GOOGLE_PACKAGE_NAME. ZUK_BRAND and HTC_BRAND have no branch, so like any
        // unknown brand they reach the empty-string case.
        if (BRAND.HUAWEI_BRAND.equals(brand)) {
            return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
        } else if (BRAND.OPPO_BRAND.equals(brand)) {
            return PACKAGE_NAME.OPPO_PACKAGE_NAME;
        } else if (BRAND.VIVO_BRAND.equals(brand)) {
            return PACKAGE_NAME.VIVO_PACKAGE_NAME;
        } else if (BRAND.XIAOMI_BRAND.equals(brand)) {
            return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
        } else if (BRAND.REDMI_BRAND.equals(brand)) {
            return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
        } else if (BRAND.LENOVO_BRAND.equals(brand)) {
            return PACKAGE_NAME.LIANXIANG_PACKAGE_NAME;
        } else if (BRAND.QH360_BRAND.equals(brand)) {
            return PACKAGE_NAME.QH360_PACKAGE_NAME;
        } else if (BRAND.MEIZU_BRAND.equals(brand)) {
            return PACKAGE_NAME.MEIZU_PACKAGE_NAME;
        } else if (BRAND.HONOR_BRAND.equals(brand)) {
            return PACKAGE_NAME.HONOR_PACKAGE_NAME;
        } else if (BRAND.XIAOLAJIAO_BRAND.equals(brand)) {
            return PACKAGE_NAME.ZHUOYI_PACKAGE_NAME;
        } else if (BRAND.ZTE_BRAND.equals(brand)) {//中兴
            return PACKAGE_NAME.ZTE_PACKAGE_NAME ;
        } else if (BRAND.NIUBIA_BRAND.equals(brand)) {//努比亚
            return PACKAGE_NAME.NIUBIA_PACKAGE_NAME;
        } else if (BRAND.ONE_PLUS_BRAND.equals(brand)) {//1+
            return PACKAGE_NAME.OPPO_PACKAGE_NAME;
        } else if (BRAND.MEITU_BRAND.equals(brand)) {//美图
            return PACKAGE_NAME.MEITU_PACKAGE_NAME;
        } else if (BRAND.SONY_BRAND.equals(brand)) {//索尼
            return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
        } else if (BRAND.GOOGLE_BRAND.equals(brand)) {//谷歌
            return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
        } else {
            // Empty rather than null, so callers can test it with TextUtils.isEmpty or an equals
            // check; startMarket(context, url) takes it as the signal to search installed stores.
            return "";
        }
    }

    /**
     * 获取手机厂商品牌
     *
     * @return 手机厂商品牌
     */
    private String getDeviceBrand() {
        // Returned as the device reports it, in any case; the callers upper-case it before
        // matching.
        return Build.BRAND;
    }

    /**
     * 要跳转应用市场包含的包名实体类
     */
    public static class PACKAGE_NAME {
        /**
         * Store packages that openMarket uses as intent targets and isInstalled uses as
         * install-check names.
         */
        public static final String HUAWEI_PACKAGE_NAME = "com.huawei.appmarket";
        public static final String OPPO_PACKAGE_NAME = "com.oppo.market";
        public static final String VIVO_PACKAGE_NAME = "com.bbk.appstore";
        public static final String XIAOMI_PACKAGE_NAME = "com.xiaomi.market";
        public static final String LIANXIANG_PACKAGE_NAME = "com.lenovo.leos.appstore";
        public static final String QH360_PACKAGE_NAME = "com.qihoo.appstore";
        public static final String MEIZU_PACKAGE_NAME = "com.meizu.mstore";
        public static final String HONOR_PACKAGE_NAME = "com.hihonor.appmarket";
        public static final String BAIDU_PACKAGE_NAME = "com.baidu.appsearch";//百度
        public static final String TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader";//应用宝
        public static final String ZHUOYI_PACKAGE_NAME = "com.zhuoyi.market";
        public static final String ANZHI_PACKAGE_NAME = "com.goapk.market";//安智市场
        public static final String ZTE_PACKAGE_NAME = "zte.com.market";//中兴市场
        public static final String NIUBIA_PACKAGE_NAME = "com.nubia.neostore";//努比亚商店
        public static final String WANDOUJIA_PACKAGE_NAME = "com.wandoujia.phonenix2";//豌豆荚
        public static final String PPZHUSHOU_PACKAGE_NAME = "com.pp.assistant";//pp助手
        public static final String MEITU_PACKAGE_NAME = "com.android.mobile.appstore";//美图
        public static final String GOOGLE_PACKAGE_NAME = "com.android.vending";//谷歌
    }

    /**
     * 手机品牌实体类
     */
    public static class BRAND {
        /**
         * Kept in upper case because getBrandName compares them against Build.BRAND after
         * toUpperCase.
         */
        public static final String HUAWEI_BRAND = "HUAWEI";
        public static final String OPPO_BRAND = "OPPO";
        public static final String VIVO_BRAND = "VIVO";
        public static final String XIAOMI_BRAND = "XIAOMI";
        public static final String LENOVO_BRAND = "LENOVO";
        public static final String QH360_BRAND = "360";
        public static final String MEIZU_BRAND = "MEIZU";
        public static final String HONOR_BRAND = "HONOR";
        public static final String ZUK_BRAND = "ZUK";
        public static final String REDMI_BRAND = "REDMI";
        public static final String XIAOLAJIAO_BRAND = "XIAOLAJIAO";
        public static final String ZTE_BRAND = "ZTE";//中兴
        public static final String NIUBIA_BRAND = "NUBIA";//努比亚
        public static final String ONE_PLUS_BRAND = "ONEPLUS";//一加
        public static final String MEITU_BRAND = "MEITU";//美图
        public static final String SONY_BRAND = "SONY";//索尼
        public static final String HTC_BRAND = "HTC";//htc
        public static final String GOOGLE_BRAND = "GOOGLE";//谷歌
    }




    /**
     * 通过包名进入应用商店详情
     *
     * @param context        context
     * @param packageName    app包名
     * @param marketPackage  应用商店包名 传入空则由系统选择打开的应用
     */
    public static void launchAppDetail(Context context, String packageName, String marketPackage) {
        try {
            // An empty packageName makes the call do nothing instead of opening a details URI with
            // no id.
            if (TextUtils.isEmpty(packageName))
                return;
            Uri uri = Uri.parse(schemaUrl + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Unlike openMarket, any non-empty marketPackage is pinned here, OPPO_PACKAGE_NAME
            // included.
            if (!TextUtils.isEmpty(marketPackage))
                intent.setPackage(marketPackage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Failures, including a missing store, are only printed; the caller gets no result
            // back.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
