/*
 * Hosts a tab screen whose tabs come from a JSON config that maps a view id to a fragment class
 * name. init() parses that config into the tabs and fragments maps, binds the clicks and opens the
 * first tab. setTab() begins a transaction and hides every fragment created so far. It then either
 * creates the target fragment by reflection and adds it to content_box, or shows the existing one,
 * and marks the tab's img view visible. Any click other than back is treated as a tab id.
 */
package com.calvevia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvevia.R;
import com.calvevia.base.BaseFragment;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.service.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 米探plus页面
 */
public class MitanPlusActivity extends BaseFragmentActivity implements View.OnClickListener{

    private RelativeLayout mitan, tuijianmitan;
    private RelativeLayout content_box, back;

    private int currentFragmentId;
    /**
     * View id to the simple class name of its fragment, filled from the config.
     */
    private Map<Integer, String> tabs = new HashMap<Integer, String>();
    /**
     * View id to its fragment instance; a null value means the tab has not been opened yet and its
     * fragment is created on demand.
     */
    private Map<Integer, BaseFragment> fragments = new HashMap<Integer, BaseFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mitan_plus);
        init();
    }

    private void init() {
        // Each entry maps a view id to a fragment class name inside com.calvevia.fragment. Only this
        // one tab is configured.
        String cfg =
                "[{'id':" + R.id.tuijianmitan + ",fragment:'MitanPlusMainFragment'}]";

        // 第一个fragment为入口fragment，自动加载
        List<MitanPlusFrameConfig> cfgs = Utils.jsonToArray(cfg, MitanPlusFrameConfig.class);
        for (MitanPlusFrameConfig _cfg : cfgs) {
            Log.i(TAG, _cfg.toString());
            Integer k = _cfg.getId();
            String v = _cfg.getFragment();
            tabs.put(k, v);
            // A null placeholder lets hideAllFragment walk every tab and tells setTab to create
            // the fragment on first use.
            fragments.put(k, null);
        }

        tuijianmitan = (RelativeLayout) findViewById(R.id.tuijianmitan);
        content_box = (RelativeLayout) findViewById(R.id.content_box);
        back = (RelativeLayout) findViewById(R.id.back);

        tuijianmitan.setOnClickListener(this);
        back.setOnClickListener(this);

        setTab(R.id.tuijianmitan);
    }

    private void setTab(int fragment_id) {
        BaseFragment fragment = fragments.get(fragment_id);
        // A new transaction for each switch; hideAllFragment queues its hides on this same
        // transaction, so it must be begun first.
        fragt = fragm.beginTransaction();
        currentFragmentId = fragment_id;
        hideAllFragment();
        if (fragment == null) {
            try {
                // Builds the class name from the package prefix plus the configured name, e.g.
                // MitanPlusMainFragment becomes com.calvevia.fragment.MitanPlusMainFragment, and
                // instantiates it with its no-argument constructor.
                fragment = (BaseFragment) Class.forName(
                        "com.calvevia.fragment." + tabs.get(fragment_id)
                ).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            fragments.put(fragment_id, fragment);
            fragt.add(R.id.content_box, fragment, fragment.TAG);
        } else {
            // Tapping the tab already on screen only re-marks its img and returns before commit,
            // so the hides queued above are never applied.
            if(fragm.findFragmentByTag(fragment.TAG).isVisible()) {
                View v = findViewById(fragment_id);
                ((ImageView) v.findViewById(R.id.img)).setVisibility(View.VISIBLE);
                return;
            }
            fragt.show(fragment);
        }
        // 设置激活按钮的样式
        View v = findViewById(fragment_id);
        ((ImageView) v.findViewById(R.id.img)).setVisibility(View.VISIBLE);
        fragt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Lets the switch commit even after the activity state has been saved; such a change is
        // simply not part of the saved state.
        fragt.commitAllowingStateLoss();
    }

    /**
     * Queues a hide for each created fragment on the current transaction and hides the img marker
     * inside that tab's view; tabs whose fragment is still null are skipped.
     */
    private void hideAllFragment() {
        Iterator iter = fragments.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<Integer, BaseFragment> entry = (Map.Entry<Integer, BaseFragment>)iter.next();
            BaseFragment fragment = entry.getValue();
            if(fragment != null) {
                fragt.hide(fragment);
                ((ImageView)findViewById(entry.getKey()).findViewById(R.id.img)).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Utils.goBack();
                break;
            default:
                // Every other clickable view lands here, so its id must be a key in tabs.
                setTab(v.getId());
        }
    }

    /**
     * One config entry: id is a view id and fragment a simple class name inside
     * com.calvevia.fragment.
     */
    public static class MitanPlusFrameConfig {
        private int id;
        private String fragment;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFragment() {
            return fragment;
        }

        public void setFragment(String fragment) {
            this.fragment = fragment;
        }
    }
}
