/*
 * Hosts the main screen: a shared title bar and navigation bar from ApplicationComponents, plus a
 * content area whose fragment setNav switches. Fragments are cached by name in the
 * application-wide fragmentMap. Each is created by reflection on first use and afterwards only
 * hidden or shown, never replaced.
 */
package com.calvevia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvevia.R;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseFragment;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseUtils;
import com.calvevia.base.Log;
import com.calvevia.fragment.MainTitleBar;
import com.calvevia.fragment.NavBar;
import com.calvevia.service.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseFragmentActivity {
	private final String TAG = getClass().getSimpleName();
	private MainTitleBar mainTitleBar;
	private NavBar navBar;
	protected Map<String, BaseFragment> fragmentMap;
	protected List<View> mListView;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.gc();
		setContentView(R.layout.activity_main);
		// Registers itself under "main" so other code can reach this activity through
		// ApplicationComponents.
		ApplicationComponents.getInstance().activitysMap.put("main", this);
		init();
	}

	private void init() {
		mainTitleBar = ApplicationComponents.getInstance().getMainTitleBar();
		navBar = ApplicationComponents.getInstance().getNavBar();
		// The navigation bar starts with its first item selected.
		navBar.setCurrentIndex(0);
		fragt = fragm.beginTransaction();
		fragt.replace(R.id.nav, navBar);
		fragt.replace(R.id.titlebar, mainTitleBar);
		fragt.commit();
		// Because this is the shared map, fragments created here stay in ApplicationComponents
		// beyond this activity instance.
		fragmentMap = ApplicationComponents.getInstance().fragmentMap;
	}

	@Override
	public void setNav(int index, String fragmentName) {
		super.setNav(index, fragmentName);
		BaseFragment frag;
		Log.i(TAG, "即将 NAV - " + Integer.toString(index));

		String fragName = fragmentName + "Fragment";
		frag = fragmentMap.get(fragmentName);

		fragt = fragm.beginTransaction();
		hideAllFragment();
		if (frag == null) {
			try {
				frag = (BaseFragment) Class.forName(getPackageName() + ".fragment." + fragName).newInstance();
				fragmentMap.put(fragmentName, frag);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			fragt.add(R.id.main, frag, frag.TAG);
		} else {
			if (fragm.findFragmentByTag(frag.TAG).isVisible()) {
				return;
			}
			fragt.show(frag);
		}
		// fragment open transition
		fragt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Committing while allowing state loss lets the switch go through even after the activity
		// state has been saved.
		fragt.commitAllowingStateLoss();
		BaseUtils.updateDripView();
	}

	/**
	 * Hides every cached fragment inside the current transaction fragt. It needs fragt to have
	 * been begun already, as setNav does before calling it.
	 */
	public void hideAllFragment() {
		Iterator it = fragmentMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseFragment> entry = (Map.Entry<String, BaseFragment>) it.next();
			BaseFragment fragment = entry.getValue();
			if (fragment != null)
				fragt.hide(fragment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may have registered itself already.
		if (ApplicationComponents.getInstance().activitysMap.get("main") == this)
			ApplicationComponents.getInstance().activitysMap.remove("main");
	}
}
