/*
 * Static helpers used across the app: version lookup, fastjson conversion, display-width measuring
 * and cutting of text, ARGB colour interpolation, telephony queries, and dialogs for update
 * checks, cache clearing, first-use guides and loading. The width helpers build on each other:
 * stringfix measures with getLength and cuts with substring, and stringLineFix then splits
 * stringfix's result into lines by proportion. The static state that calls share is the reused
 * toast plus the back-key thread and Instrumentation. toast, tobedone and setGuideOver create a
 * Handler on the calling thread, so that thread needs a Looper.
 */
package com.calvevia.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Config;
import com.calvevia.base.DataCleanManager;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.model.UpdateModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 服务组件，公共方法类
 * - getVersion 获取应用版本
 * - getDisplayMetrics 获取手机屏幕尺寸和dpi
 */
public class Utils {
    private static String TAG = "Utils";
    /**
     * Shared by every toast() call: built once from the first context passed in, then only its
     * text is replaced, so repeated calls reuse one Toast instead of creating a new one each time.
     */
    public static Toast toast = null;
    private static Process _process;

    /**
     * Runtime.gc only asks the VM for a collection and may be ignored; setGuideOver calls it after
     * a guide dialog is dismissed.
     */
    public static void gc() {
        Runtime.getRuntime().gc();
    }

    // 模拟返回键，利用instrumentation在新线程中发送按键事件
    private static Instrumentation inst;
    /**
     * Overwritten on each goBack call, so it refers only to the most recently started thread.
     */
    private static Thread utilsThread;
    public static void goBack() {
        // Instrumentation's sync key methods refuse to run on the main application thread, which
        // is why the back key is sent from a new thread.
        utilsThread = new Thread() {
            public void run() {
                // Created on first use and reused by later goBack threads.
                if (inst == null) inst = new Instrumentation();
                try {
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    // Any failure is logged and the thread ends; the caller is never told whether
                    // the back key was delivered.
                    Log.e("Exception when onBack", e.toString());
                }
            }
        };
        utilsThread.start();
    }


    /**
     * 透明状态栏，4.4以上
    */
    @TargetApi(19)
    public static void windowTranslucent(Activity ctx) {
        // The runtime check keeps the flag call off devices below API 19, where
        // FLAG_TRANSLUCENT_STATUS does not exist; @TargetApi only tells lint the call is guarded.
        if (Build.VERSION.SDK_INT >= 19) {
            ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 获取版本号
     * @param ctx
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    private static String _getVersion(Context ctx,@Nullable boolean isReplaceDot) throws PackageManager.NameNotFoundException {

        PackageInfo pi;
        // Flag 0 requests no extra package data; only versionName is read.
        pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        // versionName 1.2.3 yields "v1.2.3".
        String info = "v" + pi.versionName;
        // With isReplaceDot, "v1.2.3" becomes "v123".
        if(isReplaceDot) info = info.replace(".", "");
        Log.i(TAG,info);
        return info;
    }

    /**
     * 获取应用版本号
     * @param ctx
     */
    public static String getVersion(Context ctx,@Nullable boolean isReplaceDot) {

        // Returned unchanged when the package lookup fails, so callers get "first" instead of a
        // version string.
        String versionStr = "first";
        try {
            versionStr = _getVersion(ctx,isReplaceDot);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionStr;
    }

    /**
     * 获取手机的物理尺寸
     * 包括width， height， density等
     * @param ctx
     * @return
     */
    public static DisplayMetrics getDisplayMetrics(Context ctx){
        return ctx.getResources().getDisplayMetrics();
    }

    /**
     * 将任意对象转为json字符串
     * @param o
     * @return
     */
    public static String stringify(Object o){
        return JSON.toJSONString(o);
    }

    /**
     * 将json转为任意制定类的对象数组，需要指定返回数组的类型，即泛型类
     * @param json json字符串
     * @return
     */
    public static <T> List<T> jsonToArray(String json,Class<T> clazz){
        List<T> list = null;
        try {
            // Any exception is swallowed and null is returned, so callers must check for null
            // before iterating.
            list = JSONArray.parseArray(json,clazz);
        }catch (Exception e) {}
        return  list;
    }

    /**
     * 将json转为字符串数组，有时候没法指定类型或不确定类型<p>
     * 此种情况下，转json数据自动为JAVASCRIPTObject<p>
     * 接收处需要自行处理
     * @param json json字符串
     * @return
     */
    public static <T> List<T> jsonToArray(String json){
        List<T> list = null;
        try {
            // Elements come back as fastjson's generic values (JSONObject for objects), not T; the
            // cast changes only the static type, so reading an element as a specific class can
            // throw ClassCastException where it is used.
            list = (List<T>) JSONArray.parseArray(json);
        }catch (Exception e) {}
        return  list;
    }

    /**
     * 根据名称反应资源ID
     * 返回值 如R.layout.home
     * @param _inflater
     * @param type
     * @param name
     * @return
     */
    public static int  getRefResId(LayoutInflater _inflater,String type,String name){
        // Searches this app's package; getIdentifier returns 0 when nothing matches. Type "layout"
        // and name "home" give the id of the home layout.
        return _inflater.getContext().getResources().getIdentifier(name, type, _inflater.getContext().getPackageName());

    }

    public static void toast(final Context context, final String str) {
        // The Handler binds to the calling thread's Looper, so posting only defers the toast on
        // that same thread; a thread without a Looper throws here.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The first call creates and centres the shared toast; later calls only change its
                // text and show it again.
                if (toast == null) {
                    toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                } else {
                    toast.setText(str);
                }
                toast.show();
            }
        });
    }

    /**
     * 是否开发模式
     * @return Boolean
     */
    public static boolean debug() {
        return Config.debug();
    }
    /** 判断是否英文  汉字为2位，英文为1位
     * @param c
     * @return
     */
    public static boolean isLetter(char c) {
        // 0x80 is 128, so any char below 128 divides to 0 and counts as a letter, digits and
        // punctuation included: 'a' (97) gives 0, true; '中' (20013) gives 156, false.
        int k = 0x80;
        return c / k == 0;
    }

    /**
     * 得到字符串的长度，其中汉字占两个长度
     * @param s
     * @return
     */
    public static int length(String s) {
        // Counts one per char plus one more for each char at or above 0x80: "ab中" gives 1 + 1 + 2
        // = 4, and null gives 0.
        char[] c = null;
        int len = 0;
        if (s == null) {
            return len;
        }
        c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            len++;
            if (!isLetter(c[i])) {
                len++;
            }
        }
        return len;
    }


    /**
     *
     * @description 通过正则匹配判断汉字或者英文的方法，然后定义每个汉字或者英文单词的长度
     * @param  str
     * @return
     */
    public static double getLength(String str) {
        double valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为1，否则为0.5 */
        for (int i = 0; i < str.length(); i++) {
            /* 获取一个字符 */
            String temp = str.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为1 */
                valueLength += 1;
            } else {
                /* 其他字符长度为0.5 */
                valueLength += 0.5;
            }
        }
        return valueLength;
    }

    /**
     * 按字节截取字符串 ，单个汉字为1个单位，单个英文为0.5个单位
     * @param str
     * @param length
     * @return
     */
    public static String substring(String str, int length) {
        // Sums the same widths as getLength and stops before the first char that would push the
        // total past length. Example: "abc中文" with length 2 reaches 0.5, 1.0, 1.5, then 中 makes
        // 2.5 > 2, so the result is "abc". Length 0 gives "".
        String _str = "";
        String chinese = "[\u4e00-\u9fa5]";
        double valueLength = 0;
        for (int i = 0; i < str.length(); i++) {
            /* 获取一个字符 */
            String temp = str.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为1 */
                valueLength += 1;
            } else {
                /* 其他字符长度为0.5 */
                valueLength += 0.5;
            }
            // The strict > lets text end exactly on the limit: "ab中" with length 2 keeps all three
            // chars (0.5, 1.0, 2.0).
            if (valueLength > length ) {
                break;
            }
            _str += temp;
        }
        return _str;
    }

    /**
     * 给定字串按指定规则给断点截取
     * @param str 原始字串
     * @param length 指定断点长度个数
     * @param prefix 给断点字符串位置添加前缀内容如换行符“\n“
     * @param suffix 给断点字符串位置添加后缀如点点“...”
     * @return
     */
    public static String stringfix(String str, int length,@Nullable String prefix,@Nullable String suffix) {
        // Null becomes "" so getLength does not throw; "" has width 0 and comes back unchanged for
        // any length of 0 or more.
        if(str==null) str = "";
        double len = getLength(str);
        // prefix and suffix are added only when the text is actually cut. "abc中文" (width 3.5) with
        // length 2 and suffix "..." gives "abc...".
        if (len > length) {
            str = substring(str, length);
            if (prefix != null) str = prefix + str;
            if (suffix != null) str += suffix;
        }

        return str;
    }

    /**
     * 按指定长度截取字符、达到其需求的排版比例
     * @param str 字符串
     * @param length 指定长度
     * @param percent 各行占比 0 to 1，floats类型
     * @return
     */
    public static String stringLineFix(String str, int length,float percent[],@Nullable String prefix,@Nullable String suffix) {

        // Any prefix and suffix are already part of this string, so they count toward the line
        // lengths below.
        String _str = stringfix(str, length,prefix,suffix);
        if(!_str.equals("")){
            String s = "";
            int sourceLength = _str.length();
            float sourceTotalPercent = 0;
            //通分合并等比
            List<Integer> lineEnds = new ArrayList<>();

            // Weights are divided by their sum, so {1,1} and {0.5,0.5} split alike; an empty array
            // leaves s empty and the method returns "".
            for(float k: percent)
                sourceTotalPercent+=k;
            for(float k: percent){
                // Lengths are in chars, not width units, and each is floored. 10 chars with
                // {0.5,0.5} give lines [0,5) and [5,10); with {1,1,1} each line is floor(10/3) = 3
                // long, lines end at 3, 6 and 9, and the tenth char is not included.
                int l = (int)Math.floor(sourceLength*(k/sourceTotalPercent));
                int _start = 0;
                // lineEnds holds the cumulative end offsets; each line starts where the previous
                // one ended.
                if(lineEnds.size()!=0) _start=lineEnds.get(lineEnds.size()-1);

                // The newline goes between lines, never before the first.
                if(!s.equals("")) s+="\n";
                s+=_str.substring(_start,l+_start);

                lineEnds.add(l+_start);
            }
            _str = s;
        }
        return _str;
    }

    /**
     * 根据属性动画动态变换颜色
     * @param fraction
     * @param startValue
     * @param endValue
     * @return
     */
    public static Integer transformColor(float fraction, Object startValue, Integer endValue) {
        // The argument order matches TypeEvaluator's evaluate(fraction, start, end); startValue is
        // cast to Integer, so any other type throws ClassCastException.
        int startInt = ( Integer ) startValue;
        // Unpacks 0xAARRGGBB into four 0–255 channels; the mask drops the sign bits that >> copies
        // when alpha is above 127.
        int startA = ( startInt >> 24 ) & 0x000000ff;
        int startR = ( startInt >> 16 ) & 0x000000ff;
        int startG = ( startInt >> 8 ) & 0x000000ff;
        int startB = startInt & 0x000000ff;

        int endInt = endValue;
        int endA = ( endInt >> 24 ) & 0x000000ff;
        int endR = ( endInt >> 16 ) & 0x000000ff;
        int endG = ( endInt >> 8 ) & 0x000000ff;
        int endB = endInt & 0x000000ff;


        // Each channel moves linearly by fraction, is truncated toward zero and repacked. From
        // 0xFF000000 to 0xFFFFFFFF at 0.5: alpha stays 255 and each colour becomes 0 +
        // (int)(127.5) = 127, giving 0xFF7F7F7F.
        return ( ( startA + ( int ) ( fraction * ( endA - startA ) ) ) << 24 ) |
                ( ( startR + ( int ) ( fraction * ( endR - startR ) ) ) << 16 ) |
                ( ( startG + ( int ) ( fraction * ( endG - startG ) ) ) << 8 ) |
                ( ( startB + ( int ) ( fraction * ( endB - startB ) ) ) );
    }


    //////////////////////////////////////////////////////////////////手机信息
    public static TelephonyManager telephonyManager(Context ctx){
        // Each telephony helper below calls this again rather than keeping the manager.
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }
    /**
     * 获取本机手机号码
     * @param ctx
     */
    public  String getNativePhoneNumber(Context ctx) {
        // Instance method, unlike most here, so it needs a Utils object; the platform may return
        // null or an empty string when the SIM stores no number.
        return telephonyManager(ctx).getLine1Number();
    }

    /**
     * 获取手机服务商信息
     * @param ctx
     */
    public String getProvidersName(Context ctx){
        // Stays null when the IMSI matches none of the four prefixes; a null IMSI throws at
        // startsWith and ends up in the catch below, also giving null.
        String ProvidersName=null;
        try{
            String IMSI= telephonyManager(ctx).getSubscriberId();
            System.out.print("IMSI是："+IMSI);
            // The checks run in order and the first match wins; the first two prefixes give the
            // same name.
            if(IMSI.startsWith("46000")||IMSI.startsWith("46002")){
                ProvidersName = "中国移动";
            }else if (IMSI.startsWith("46001")) {
                ProvidersName = "中国联通";
            }else if (IMSI.startsWith("46003")) {
                ProvidersName="中国电信";
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ProvidersName;
    }

    /**
     * 获取手机信息
     * @param ctx
     */
    public static String getPhoneInfo(Context ctx){
        // Each field starts with "\n", so the result begins with a newline. Network type, phone
        // type and SIM state print as the platform's integer codes. Nothing here catches a
        // SecurityException from these getters.
        TelephonyManager tm = telephonyManager(ctx);
        String s = "";
        s += "\nDeviceID(IMEI)"+ tm.getDeviceId();
        s += "\nDeviceSoftwareVersion:" + tm.getDeviceSoftwareVersion();
        s += "\ngetLine1Number:" + tm.getLine1Number();
        s += "\nNetworkCountryIso:" + tm.getNetworkCountryIso();
        s += "\nNetworkOperator:" + tm.getNetworkOperator();
        s += "\nNetworkOperatorName:" + tm.getNetworkOperatorName();
        s += "\nNetworkType:" + tm.getNetworkType();
        s += "\nPhoneType:" + tm.getPhoneType();
        s += "\nSimCountryIso:" + tm.getSimCountryIso();
        s += "\nSimOperator:" + tm.getSimOperator();
        s += "\nSimOperatorName:" + tm.getSimOperatorName();
        s += "\nSimSerialNumber:" + tm.getSimSerialNumber();
        s += "\ngetSimState:" + tm.getSimState();
        s += "\nSubscriberId:" + tm.getSubscriberId();
        s += "\nVoiceMailNumber:" + tm.getVoiceMailNumber();
        return  s;
    }

    /**
     * 获取deviceid
     * @param ctx
     * @return
     */
    public static String getDeviceId(Context ctx){
        TelephonyManager tm = telephonyManager(ctx);
        // The platform may return null, for example on devices without telephony.
        return tm.getDeviceId();
    }

    // 版本更新
    public static void update(final Context ctx, final boolean force) {

        // Installed version with dots kept, e.g. "v1.2.3", or "first" when lookup failed; the
        // server's version must match this exact form for the equality check below to succeed.
        final String _oldVersion = getVersion(ctx,false);
        BaseRequestParams params = new BaseRequestParams(ctx);
        HttpService.http(ctx, Urls.getHostUrl(Urls.UPDATE, true), params, new BaseHttpResponseHandler(ctx) {

            @Override
            public void done(JSONObject responseData) {
                super.done(responseData);
                final UpdateModel updateModel = UpdateModel.parseObject(responseData, UpdateModel.class);
                // Any difference counts as an update, so a server version lower than the installed
                // one still opens the update prompt; a null version from the server throws here.
                if (!updateModel.getVersion().equals(_oldVersion)) {
                    // String.replace swaps every occurrence of the literal "version":
                    // ".../app-version.apk" with "v1.3" becomes ".../app-v1.3.apk".
                    final String uri = updateModel.getUrl().replace("version", updateModel.getVersion());
                    final AlertDialog upgWin = new AlertDialog.Builder(ctx).create();
                    // show() comes before setContentView because the AlertDialog installs its own
                    // content when shown; a custom layout set afterwards replaces it.
                    upgWin.show();
                    Window win = upgWin.getWindow();
                    // A transparent window background leaves only the custom layout visible.
                    win.setBackgroundDrawableResource(R.color.trans);
                    win.setContentView(R.layout.activity_pop_upgrade);

                    TextView title = (TextView) win.findViewById(R.id.title);
                    TextView update = (TextView) win.findViewById(R.id.update);
                    TextView cancel = (TextView) win.findViewById(R.id.cancel);
                    title.setText("已有" + updateModel.getVersion() + "更新");

                    update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // hide() only makes the dialog invisible; it is not dismissed.
                            upgWin.hide();
                            // ACTION_VIEW hands the download URL to whichever installed app
                            // handles the link.
                            Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
                            ctx.startActivity(intent);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            upgWin.hide();
                        }
                    });
                } else if(force){
                    final AlertDialog upgWin = new AlertDialog.Builder(ctx).create();
                    upgWin.show();
                    Window win = upgWin.getWindow();
                    win.setBackgroundDrawableResource(R.color.trans);
                    win.setContentView(R.layout.activity_latest_upgrade);

                    TextView title = (TextView) win.findViewById(R.id.title);
                    TextView update = (TextView) win.findViewById(R.id.update);

                    title.setText("当前已是最新版本" + _oldVersion);
                    update.setText("确定");
                    update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            upgWin.hide();
                        }
                    });
                }
            }
        });
    }

    /**
     * 清除缓存弹窗处理
     */
    public static void clearCache(final Context ctx){
        // Same show-then-setContentView order as in update, for the same reason.
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();
        final Window window = dlg.getWindow();
        window.setBackgroundDrawableResource(R.color.trans);
        window.setContentView(R.layout.activity_start_clean);

        TextView cache_title = (TextView)window.findViewById(R.id.cache_title);
        try {
            // The size is read before any clearing so the dialog shows what is about to be
            // removed; if it fails, the layout's own text stays.
            cache_title.setText(DataCleanManager.getTotalCacheSize(ctx));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 两秒倒计时，每秒清除一次缓存，结束后显示完成布局
        CountDownTimer timer = new CountDownTimer(2000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                DataCleanManager.clearAllCache(ctx);
            }
            @Override
            public void onFinish() {
                window.setContentView(R.layout.activity_clean_finish);
            }
        };
        timer.start();
    }

    // 处理未未开发完成或不对外开放功能
    public static void tobedone(Context ctx) {
        // Goes through toast(), so the same Looper rule and shared toast apply.
        toast(ctx, "该功能内测中，暂不对外开放。");
    }
    public static org.json.JSONObject getConstellation(Context ctx) {

       // Callers get this empty object back when the asset is missing or is not valid JSON; the
       // errors are only printed.
       org.json.JSONObject mJsonObj = new org.json.JSONObject();
        try {
            StringBuffer sb=new StringBuffer();
            InputStream is=ctx.getAssets().open("constellation.js");
            BufferedReader br =new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String data = null;
            // Line breaks are dropped when joining, which does not change JSON whose newlines fall
            // between tokens; the whole asset must be one JSON object, and any JavaScript around
            // it makes the constructor throw.
            while((data = br.readLine())!=null){
                sb.append(data);
            }
            is.close();
            br.close();

            mJsonObj = new org.json.JSONObject(sb.toString());

        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObj;
    }

    // 首次使用，相关功能使用提示
    public static void setGuideOver(final Context ctx, final int flag) {

        // Proceeds only while CacheService reports this flag's guide as not done; the flag is
        // recorded only when the image is tapped, so closing the dialog another way lets the guide
        // show again on the next call.
        if(!CacheService.isFirstGuide(ctx,flag)) {
            try {
                // The dialog is built 400 ms later on the calling thread's Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Dialog dialog = new Dialog(ctx, R.style.dialog);
                        View view = View.inflate(ctx, R.layout.comp_over_guide, null);
                        dialog.setContentView(view);
                        dialog.show();
                        // An unmatched flag leaves resid 0, so the dialog still opens with an
                        // empty image.
                        int resid = 0;
                        switch (flag) {
                            case CacheService.HOME_FLAG:
                                resid = R.drawable.over_home;
                                break;
                            case CacheService.TRY_FLAG:
                                resid = R.drawable.over_try;
                                break;
                            case CacheService.TRY_SELECT_FLAG:
                                resid = R.drawable.over_try_select;
                                break;
                            case CacheService.MITAN_FLAG:
                                resid = R.drawable.over_mitan;
                                break;
                            case CacheService.MINE_FLAG:
                                resid = R.drawable.over_mine;
                                break;
                            case CacheService.BAIKE_FLAG:
                                resid = R.drawable.over_baike;
                                break;
                        }
                        ImageView over_bg = (ImageView)view.findViewById(R.id.over_bg);
                        over_bg.setImageResource(resid);
                        over_bg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marks the guide done before dismissing, so later calls with the
                                // same flag skip the dialog.
                                CacheService.setFirstGuide(ctx, flag);
                                dialog.dismiss();
                                gc();
                            }
                        });
                    }
                }, 400);
            } catch (Exception e) {
            }
        }
    }
    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @return
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        // loading_dialog布局中的ImageView
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // Only an Activity context becomes the owner, so getOwnerActivity returns null for any
        // other context.
        if (context instanceof Activity) loadingDialog.setOwnerActivity((Activity) context);

        // A non-cancelable dialog also ignores touches outside it, so the caller must dismiss it.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // FILL_PARENT is the older name for MATCH_PARENT.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        // Returned without being shown; the caller shows and dismisses it.
        return loadingDialog;
    }

}
