/*
 * Shared static helpers for the ad module: hashed ID builders, number and price formatting, title
 * and description filling with a legal-reading hint string, reads of fields from NativeAd2
 * wrappers, and small checks for threads, installed packages, touches and channel names. Most
 * methods stand alone and keep no state. The one exception is a cached content height that is
 * computed once from the screen size and then reused. Every text-filling method returns the input
 * unchanged when no Context is given, except buildTextPair, which falls back to a literal hint
 * string.
 */
package app.ad.track;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.util.YYAppUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import ad.callback.AdWrapper;
import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAd2;
import app.config.model.item.CommerceAd;

/**
 * 广告通用工具类
 * 包含 ID 生成、格式化、文本提示等功能
 */
public class AdUtils {
    /**
     * Content height in pixels, where zero means it has not been computed yet; once set to a
     * positive value it is never recomputed.
     */
    private static int cachedContentHeight;

    /**
     * 根据广告类型获取按钮文本
     *
     * @param wrapper 广告封装对象
     * @return 按钮文本
     */
    public static String getButtonText(AdWrapper wrapper) {
        // 样式 64 为直播间广告
        if (wrapper.commonParams().getAdStyle() == 64) {
            return "去直播间";
        }
        // This check runs after the style check, so a downloadable ad of style 64 still gets the
        // live-room text.
        if (wrapper.commonParams().isDownload()) {
            return "立即下载";
        }
        return "查看详情";
    }

    public static String buildRequestId(String cp, String placementId) {
        // The current time and a random 8-digit number go into the hash, so two calls with the
        // same cp and placement still give different IDs.
        String userId = AdSdk.getUserIdValue();
        String pkgName = YYAppUtil.getPackageName(AdSdk.getContext());
        String raw = pkgName + "_" + userId + "_" + cp + "_" + placementId + "_" + System.currentTimeMillis() + "_" + YYUtils.getRandom(10000000, 99999999);
        return YYUtils.md5(raw);
    }

    public static String buildMaterialKey(String cp, String title, String desc, String appName, String img, int style, int size, int vtype, boolean isDownload) {
        // Null text fields count as empty strings and the parts are joined with no separator, so
        // the same inputs always give the same key.
        String raw = cp
                + (title == null ? "" : title)
                + (desc == null ? "" : desc)
                + (appName == null ? "" : appName)
                + (img == null ? "" : img)
                + style + size + vtype
                + (isDownload ? 1 : 0);
        // The lowercase MD5 hex lets keys from separate calls compare equal as plain strings.
        return YYUtils.md5(raw).toLowerCase();
    }

    public static String buildChapterToken(int siteId, int bookId, int chapterId) {
        // Three random 9-digit values and the current time are mixed in, so the token differs on
        // every call even for the same chapter.
        int bookType = YYUtils.getRandom(100000000, 999999999);
        int rand = YYUtils.getRandom(100000000, 999999999);
        int pageType = YYUtils.getRandom(100000000, 999999999);
        String uid = AdSdk.getUserIdValue();
        String raw = uid + bookType + System.currentTimeMillis() + rand + siteId + bookId + pageType + chapterId;
        return YYUtils.md5(raw);
    }

    public static String formatOneDecimal(double value, String pattern) {
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    public static String formatFloatTrimmed(float value) {
        // The pattern drops trailing zeros, so 2.50f gives "2.5" and 3.0f gives "3".
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }

    public static String getTitle(AdWrapper wrapper) {
        // Any wrapper that is not a NativeAd2, null included, yields null.
        if (!(wrapper instanceof NativeAd2)) {
            return null;
        }
        NativeAd2 nativeAd = (NativeAd2) wrapper;
        return nativeAd.getTitle();
    }

    // The winning ad's title, advertiser (app) name and package, as the pools pass them to
    // the bidding loss notice.
    public static String getAdSource(AdWrapper wrapper) {
        return getTitle(wrapper);
    }

    public static String getRenderType(AdWrapper wrapper) {
        return getAppName(wrapper);
    }

    public static String getPackageName(AdWrapper wrapper) {
        if (!(wrapper instanceof NativeAd2)) {
            return null;
        }
        NativeAd2 nativeAd = (NativeAd2) wrapper;
        // Wrappers with no app info, such as non-download ads, give null rather than throwing.
        if (nativeAd.getAppInfo() == null) {
            return null;
        }
        return nativeAd.getAppInfo().packageName;
    }

    public static String getAppName(AdWrapper wrapper) {
        if (!(wrapper instanceof NativeAd2)) {
            return null;
        }
        NativeAd2 nativeAd = (NativeAd2) wrapper;
        if (nativeAd.getAppInfo() == null) {
            return null;
        }
        return nativeAd.getAppInfo().appName;
    }

    /**
     * 标题或描述为空时，用默认提示文本补齐
     *
     * @param context 上下文
     * @param title   原始标题
     * @param desc    原始描述
     * @return 处理后的文本数组
     */
    public static String[] fillTitleAndDesc(Context context, String title, String desc) {
        // No trimming is done here, so a title of only spaces counts as present.
        if (context == null) {
            return new String[]{title, desc};
        }
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            return new String[]{title, desc};
        }
        String legalHint = YYUtils.getString(context, R.string.yyad_support_legal_read);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            // With both empty, the hint becomes the title and the description is blank.
            return new String[]{legalHint, ""};
        }
        if (!TextUtils.isEmpty(title)) {
            return new String[]{title, legalHint};
        }
        // Only the description is present here, so it moves up to the title slot and the hint
        // fills the description, e.g. ("", "abc") gives ["abc", hint].
        return new String[]{desc, legalHint};
    }

    /**
     * 构建标题和描述文本，如果标题或描述为空，则使用默认提示文本替换
     *
     * @param context      上下文
     * @param title        原始标题
     * @param desc         原始描述
     * @param titleMaxSize 标题最大字数
     * @return 处理后的文本数组 [标题, 描述]
     */
    public static String[] buildTitleAndDesc(Context context, String title, String desc, int titleMaxSize) {
        if (context == null) {
            return new String[]{title, desc};
        }

        String legalHint = YYUtils.getString(context, R.string.yyad_support_legal_read);

        if (!TextUtils.isEmpty(title)) {
            // The trim runs before the emptiness checks below, so a title of only spaces is then
            // treated as missing.
            title = title.trim();
        }
        if (!TextUtils.isEmpty(desc)) {
            desc = desc.trim();
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            // 标题或描述为空，进行替换处理
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
                return new String[]{legalHint, ""};
            } else {
                if (!TextUtils.isEmpty(title)) {
                    // Unlike fillTitleAndDesc, the hint always takes the title slot here and the
                    // single present text drops to the description.
                    return new String[]{legalHint, title};
                } else {
                    return new String[]{legalHint, desc};
                }
            }
        } else {
            // 标题和描述都不为空
            if (title.length() <= titleMaxSize) {
                // A short title gets the hint appended after a space, e.g. "Sale" with
                // titleMaxSize 10 becomes "Sale " + hint, while a title longer than the limit
                // stays as it is.
                title = title + " " + legalHint;
            }
        }

        return new String[]{title, desc};
    }

    public static String formatCouponAmount(String salePrice) {
        return "￥" + salePrice;
    }

    public static String formatFullReduce(String fullAmount, String reduceAmount) {
        return String.format("满%s减%s", fullAmount, reduceAmount);
    }

    public static String formatSalesCount(int num) {
        return String.format("销量 %s", formatCount(num));
    }

    public static String formatViewerCount(int num) {
        return String.format("观看人数: %s", formatCount(num));
    }

    @SuppressLint("DefaultLocale")
    public static String formatCount(int num) {

        if (num >= 0 && num < 10_000) {
            return num + "";
        }
        if (num >= 10_000 && num < 10_000_000) {
            // Subtracting 0.05 before rounding to one decimal keeps the value from rounding up,
            // e.g. 19999 gives 1.9999 - 0.05 = 1.9499, which prints as "1.9w" and not "2.0w".
            return String.format("%.1f", (float) num / 10000 - 0.05) + "w";
        } else {
            // Negative counts also reach this branch, because the first check needs num >= 0.
            return "1000w+";
        }
    }

    public static int getContentHeight(){
        if (cachedContentHeight > 0) {
            return cachedContentHeight;
        }
        int windowHeight = YYScreenUtil.getHeight(AdSdk.getContext());
        // Window height minus 60dp; if this comes out zero or negative, nothing is cached and the
        // next call computes it again.
        cachedContentHeight = windowHeight - YYUtils.dp2px(AdSdk.getContext(), 60.0F);
        return cachedContentHeight;
    }

    /**
     * 构建文本信息（标题和描述），处理空值情况
     *
     * @param context       上下文
     * @param title         原始标题
     * @param desc          原始描述
     * @param titleMinLength 标题最小长度，小于此长度会追加提示文本
     * @return 处理后的文本数组 [标题, 描述] 或 [标题]
     */
    public static String[] buildTextPair(Context context, String title, String desc, int titleMinLength) {
        String legalHint = (context != null)
            ? YYUtils.getString(context, R.string.yyad_support_legal_read)
            : "支持正版阅读";
        String resultTitle = "";
        String resultDesc = "";
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            resultTitle = title.trim();
            resultDesc = desc.trim();
        } else {
            if (!TextUtils.isEmpty(desc)) {
                // The title is assigned after the description, so when only one of them is present
                // the title takes the slot, and when only the description is present it becomes
                // the title.
                resultTitle = desc.trim();
            }
            if (!TextUtils.isEmpty(title)) {
                resultTitle = title.trim();
            }
        }

        // For example, title "Hi" with titleMinLength 5 becomes "Hi " + hint.
        if (!TextUtils.isEmpty(resultTitle) && resultTitle.length() < titleMinLength) {
            resultTitle += " " + legalHint;
        }

        if (TextUtils.isEmpty(resultTitle)) {
            resultTitle = legalHint;
        }

        // When only one text was present, resultDesc is still empty, so the result is a
        // one-element array; callers must check its length before reading index 1.
        if (TextUtils.isEmpty(resultTitle) || TextUtils.isEmpty(resultDesc)) {
            if (TextUtils.isEmpty(resultTitle) && TextUtils.isEmpty(resultDesc)) {
                return new String[]{legalHint};
            } else {
                return new String[]{resultTitle};
            }
        }

        return new String[]{resultTitle, resultDesc};
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws when the package is absent, and a null context throws inside
            // the try, so both cases return false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMainThread() {
        // True only on the thread that owns the main Looper, the Android UI thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static boolean isSupportedChannel(String cp) {
        // Comparing against the literals makes a null cp simply return false.
        return "guangdiantong".equals(cp)
            || "toutiao".equals(cp)
            || "baidu".equals(cp)
            || "kuaishou".equals(cp);
    }

    public static boolean isTouchInsideView(View view, MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        // The event coordinates are taken as relative to the view, and the strict comparisons
        // treat touches on the edge pixels as outside.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (view == null) {
            return false;
        }
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        return x > 0 && x < width && y > 0 && y < height;
    }

    public static void logKeywordMatch(CommerceAd adConfig, NativeAd2 wrapper) {
        if (adConfig == null) {
            return;
        }

        YYLog.logE("YYNativeObj", adConfig.toString());

        String title = wrapper.getTitle();
        String desc = wrapper.getDesc();
        String appName;
        if (wrapper.getAppInfo() == null) {
            appName = "";
        } else {
            appName = wrapper.getAppInfo().appName;
        }

        // Each keyword is tested against title, then description, then app name, and only the
        // first match is logged before returning.
        List<String> descList = adConfig.descList;
        if (descList != null) {
            Iterator<String> iterator = descList.iterator();
            while (iterator.hasNext()) {
                String keyword = iterator.next();
                if (!TextUtils.isEmpty(title) && title.contains(keyword)) {
                    YYLog.logE("YYNativeObj", "关键字：" + keyword + " 匹配上了标题：" + title);
                    return;
                }
                if (!TextUtils.isEmpty(desc) && desc.contains(keyword)) {
                    YYLog.logE("YYNativeObj", "关键字：" + keyword + " 匹配上了描述：" + desc);
                    return;
                }
                if (!TextUtils.isEmpty(appName) && appName.contains(keyword)) {
                    YYLog.logE("YYNativeObj", "关键字：" + keyword + " 匹配上了应用名称：" + appName);
                    return;
                }
            }
        }
    }

    public static void openUrl(Activity activity, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // Failures such as having no activity to handle the URI are caught and only printed,
            // so callers get no signal that it failed.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int randomColor() {
        Random random = new Random();
        // Alpha is fixed at 255, so the color is always opaque, and a new Random is created on
        // each call.
        int a = 255;
        int r = random.nextInt(256);
        int g = random.nextInt(256);
        int b = random.nextInt(256);
        return Color.argb(a, r, g, b);
    }
}
