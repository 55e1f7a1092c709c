/*
 * Holds process-wide UI state in one lazily created instance. This covers the shared title, main
 * title and navigation bars, a cached loading dialog, the DocTags view, the main ViewPager and the
 * page view lists. Each getter creates its object on the first call and returns that same object
 * afterwards, so all activities share them; only the loading dialog is built again for each
 * activity that asks for it. The page lists are inflated once from the JSON in
 * Config.MAIN_FRAGMENT_CONF and Config.MAIN_WELCOME_CONF, with one layout per entry, named by its
 * comp value.
 */
package com.calvevia.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.calvevia.fragment.DocTags;
import com.calvevia.fragment.MainTitleBar;
import com.calvevia.fragment.NavBar;
import com.calvevia.fragment.TitleBar;
import com.calvevia.model.DocModel;
import com.calvevia.model.MainFragmentConfig;
import com.calvevia.model.MainWelcomeConfig;
import com.calvevia.service.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationComponents{

    private final String TAG = this.getClass().getSimpleName();
    private static ApplicationComponents _instance = null;

    /**
     * The instance is created on the first call and kept in a static field for the life of the
     * process.
     */
    public static ApplicationComponents getInstance() {
        if (null == _instance) {
            _instance = new ApplicationComponents();
        }
        return _instance;
    }

    private TitleBar titleBar = null;
    private MainTitleBar mainTitleBar = null;
    private NavBar navBar = null;
    public List<Map<String, Object>> fragments = new ArrayList<Map<String, Object>>();
    public Map<String, BaseFragmentActivity> activitysMap = new HashMap<String, BaseFragmentActivity>();
    public Map<String, BaseFragment> fragmentMap = new HashMap<String, BaseFragment>();
    public DocModel tempDocModel;

    /*缓存Dialog*/
    public Dialog dialog;

    public DocTags docTags;

    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBar();
        }
        return titleBar;
    }

    public Dialog getDialog(Context ctx){
        // The dialog belongs to the last activity that asked for it: another activity gets a new
        // one, built in its own window, and the old one is hidden. Other contexts get the current
        // dialog.
        if(dialog == null || ctx instanceof Activity && dialog.getOwnerActivity() != ctx) {
            if(dialog != null) dialog.hide();
            dialog = Utils.createLoadingDialog(ctx, "加载中...");
        }
        return dialog;
    }
    public DocTags getDocTags(Context ctx){
        // The DocTags view is bound to the first Context and reused by every later call.
        if(docTags == null) docTags = new DocTags(ctx);
        return docTags;
    }

    public MainTitleBar getMainTitleBar() {
        if (mainTitleBar == null) {
            mainTitleBar = new MainTitleBar();
        }
        return mainTitleBar;
    }

    public NavBar getNavBar() {
        if (navBar == null) {
            navBar = new NavBar();
        }
        return navBar;
    }

    private ViewPager mainViewPager;

    /**
     * Returns null until setMainViewPager has been called.
     */
    public ViewPager getMainViewPager() {
        return mainViewPager;
    }

    public void setMainViewPager(ViewPager mainViewPager) {
        this.mainViewPager = mainViewPager;
    }


    private List<View> mainViewList = null;
    private List<View> welcomeViewList = null;

    /**
     * Only the first call inflates. Later calls return the cached list and ignore the inflater and
     * ctx they pass.
     */
    public List<View> getMainViewList(LayoutInflater inflater, BaseFragmentActivity ctx) {
        if (mainViewList == null) {
            mainViewList = new ArrayList<View>();
            Log.i(TAG, String.valueOf(Utils.jsonToArray(Config.MAIN_FRAGMENT_CONF)));
            List<MainFragmentConfig> mainFragment = Utils.jsonToArray(Config.MAIN_FRAGMENT_CONF, MainFragmentConfig.class);
            for (MainFragmentConfig config : mainFragment) {
                // The comp string is resolved by name to a layout resource id and then inflated
                // with no parent, so no container layout params are applied.
                int rid = Utils.getRefResId(inflater, "layout", config.getComp());
                View v = inflater.inflate(rid, null);
                mainViewList.add(v);
            }
        }
        return mainViewList;
    }

    public List<View> getWelcomeViewList(LayoutInflater inflater){
        if (welcomeViewList == null){
            welcomeViewList = new ArrayList<View>();
            List<MainWelcomeConfig> mainWelcomeConf = Utils.jsonToArray(Config.MAIN_WELCOME_CONF, MainWelcomeConfig.class);
            for (MainWelcomeConfig config : mainWelcomeConf){
                int rid = Utils.getRefResId(inflater, "layout", config.getComp());
                View v = inflater.inflate(rid, null);
                welcomeViewList.add(v);
            }
        }
        return welcomeViewList;
    }
}
