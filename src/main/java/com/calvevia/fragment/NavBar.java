/*
 * Builds a bottom navigation bar from the JSON in Config.MAIN_NAV_CONF, adding one equally wide
 * NavBarItem per entry and putting each entry's fragment name into the shared fragmentMap. Clicks
 * on index 4 open the login or mine URI depending on the cached token, and index 3 opens the mitan
 * plus URI. Other indexes go through setItem, which restyles every item and asks the "main"
 * activity to show the entry's fragment. Each item's idx is used as a position in navBarItemsConf,
 * so the config's index values must match their list order.
 */
package com.calvevia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvevia.R;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseFragment;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.Config;
import com.calvevia.base.Log;
import com.calvevia.component.NavBarItem;
import com.calvevia.model.MainNavConfig;
import com.calvevia.service.CacheService;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;

import java.util.ArrayList;
import java.util.List;

public class NavBar extends BaseFragment {

    private LayoutInflater inflater;
    private ViewGroup container;
    private View mView;
    private NavBarItem nbi;
    private List<NavBarItem> navBarItems;
    private List<MainNavConfig> navBarItemsConf;
    /**
     * Starts at -1, so the forced setItem in onCreateView matches no item and gives each item its
     * default styling.
     */
    private int currentIndex = -1;
    private LinearLayout main_nav_box;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        mView = inflater.inflate(R.layout.nav_bar, container, false);
        mView.setMinimumWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        main_nav_box = (LinearLayout)mView.findViewById(R.id.main_nav_box);
        navBarItems = new ArrayList<NavBarItem>();
        // Zero width with weight 1.0 makes every item take an equal share of the row.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        navBarItemsConf = Utils.jsonToArray(Config.MAIN_NAV_CONF, MainNavConfig.class);
        // A null parse is logged, and the same constant is parsed once more.
        if(navBarItemsConf == null){
            Log.i(TAG, "MAIN_NAV_CONF error");
            navBarItemsConf = Utils.jsonToArray(Config.MAIN_NAV_CONF, MainNavConfig.class);
        }
        for(MainNavConfig ni: navBarItemsConf){
            ApplicationComponents.getInstance().fragmentMap.put(ni.getFragment(), null);
            nbi = new NavBarItem(mView.getContext());
            nbi.setIcon(ni.getIcon());
            nbi.setLabel(ni.getTitle());
            // Index strings are parsed with Integer.parseInt; a non-numeric value throws
            // NumberFormatException, which nothing here catches.
            nbi.setIdx(Integer.parseInt(ni.getIndex()));
            nbi.setOnClickListener(this);
            navBarItems.add(nbi);
            main_nav_box.addView(nbi, p);
        }
        setItem(currentIndex, true);
        return mView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int idx = ((NavBarItem)v).getIdx();
        Log.i(TAG, String.valueOf(idx));
            // Index 4 returns before setItem, so the highlight and currentIndex stay as they were;
            // a null or empty token leads to the login URI.
            if(idx == 4){
                String token = CacheService.get(getContext(), "token");
                if(token == null || token.equalsIgnoreCase(""))
                {
                    NavService.from(getContext()).toUri(Config.URL_APP_LOGIN);
                }
                else{
                    NavService.from(getContext()).toUri(Config.URL_APP_MINE);
                }
                return;
            }
            else if(idx == 3)
            {
                // Index 3 also skips setItem, leaving the current tab unchanged.
                NavService.from(getContext()).toUri(Config.URL_APP_MITAN_PLUS);
            }else{
                setItem(idx,false);
            }
    }

    public void setItem(int idx, boolean force){
        // force re-applies styles and navigation even when idx is already current.
        if(currentIndex != idx || force){
            for(NavBarItem ni : navBarItems){
                int niIdx = ni.getIdx();
                if(niIdx == idx) {
                    // For example, selecting idx 2 gives the item with idx 2 entry 2's focus color
                    // and filter, while every other item takes the default color and filter from
                    // its own entry.
                    ni.setNew(navBarItemsConf.get(idx).getIsnew());
                    ni.setLabelColor(navBarItemsConf.get(idx).getFocusColor());
                    ni.setIconFilter(navBarItemsConf.get(idx).getFocusFilter(), navBarItemsConf.get(idx).getFilterMode());
                }
                else{
                    ni.setNew(navBarItemsConf.get(niIdx).getIsnew());
                    ni.setLabelColor(navBarItemsConf.get(niIdx).getDefaultColor());
                    ni.setIconFilter(navBarItemsConf.get(niIdx).getDefaultFilter(), navBarItemsConf.get(niIdx).getFilterMode());
                }
            }
            BaseFragmentActivity activity = ApplicationComponents.getInstance().activitysMap.get("main");
            // Any exception here, such as no "main" activity in activitysMap or an idx outside the
            // config list, is printed and swallowed.
            try{
                activity.setNav(idx, navBarItemsConf.get(idx).getFragment());
            }
            catch(Exception err){
                err.printStackTrace();
            }
        }
        // currentIndex is updated even when nothing was restyled or setNav failed.
        setCurrentIndex(idx);
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
