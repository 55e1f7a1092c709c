/*
 * Drives a title bar with three clickable areas (back, title, menu), each holding a label and an
 * image view. init runs from onActivityCreated, finds the views, hides everything and sets click
 * listeners, so setters called before that would hit null fields. Each setter makes one child
 * visible and then its area; hide calls act only on the area, so a child stays visible until
 * hideAll. Clicks on back call Utils.goBack, and other clicks only reach the base class.
 */
package com.calvevia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.BaseFragment;
import com.calvevia.base.ImageUtils;
import com.calvevia.service.Utils;

public class TitleBar extends BaseFragment {

	private View mView;
	private LinearLayout back, title, menu;
	private TextView back_label, title_label, menu_label;
	private ImageView back_img, title_img, menu_img;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, so the full-size layout params are set by hand below.
		mView = inflater.inflate(R.layout.title_bar, null, false);

		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return mView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}


	private void init() {

		back = (LinearLayout) mView.findViewById(R.id.back);
		title = (LinearLayout) mView.findViewById(R.id.title);
		menu = (LinearLayout) mView.findViewById(R.id.menu);

		back_label = (TextView) mView.findViewById(R.id.back_label);
		back_img = (ImageView) mView.findViewById(R.id.back_img);

		title_label = (TextView) mView.findViewById(R.id.title_label);
		title_img = (ImageView) mView.findViewById(R.id.title_img);

		menu_label = (TextView) mView.findViewById(R.id.menu_label);
		menu_img = (ImageView) mView.findViewById(R.id.menu_img);

		// Everything starts hidden before listeners are attached; callers reveal parts through the
		// setters.
		hideAll();

		back.setOnClickListener(this);
		title.setOnClickListener(this);
		menu.setOnClickListener(this);
	}

	/**
	 * Returns the bar to a default of just the back icon, clearing any label, title or menu first.
	 */
	public void reset(){
		hideAll();
		setBack(R.drawable.icon_back);
		showBack();
		hideTitle();
		hideMenu();
	}

	/**
	 * Hides the areas and all six children, so showing an area afterwards with no setter displays
	 * it empty.
	 */
	public void hideAll(){

		hideTitle();
		hideBack();
		hideMenu();

		back_label.setVisibility(View.GONE);
		back_img.setVisibility(View.GONE);

		title_label.setVisibility(View.GONE);
		title_img.setVisibility(View.GONE);

		menu_label.setVisibility(View.GONE);
		menu_img.setVisibility(View.GONE);
	}

	/**
	 * title function
	 */


	public void showTitle(){
		title.setVisibility(View.VISIBLE);
	}
	public void hideTitle(){
		title.setVisibility(View.GONE);

	}
	public void setTitle(String titleStrOrImageUrl ){
		if(titleStrOrImageUrl.indexOf("http://") > -1 || titleStrOrImageUrl.indexOf("https://") > -1)
		{
			 ImageUtils.loadImage(mView.getContext(), title_img, titleStrOrImageUrl);
			 title_img.setVisibility(View.VISIBLE);
		}
		else{
			title_label.setText(titleStrOrImageUrl);
			title_label.setVisibility(View.VISIBLE);
		}
	    showTitle();
	}
	/**
	 * Uses a drawable resource instead of a URL, showing the image view and the title area.
	 */
	public void setTitle(Integer ResId){
		title_img.setImageResource(ResId);
		title_img.setVisibility(View.VISIBLE);
		showTitle();
	}

	/**
	 * back function
	 */

	public void showBack(){

		back.setVisibility(View.VISIBLE);
	}
	public void hideBack(){

		back.setVisibility(View.GONE);
	}

	/**
	 * Sets the label text and shows the label, which hideAll sets to GONE.
	 */
	public void setBack(String backStr){
		back_label.setText(backStr);
		back_label.setVisibility(View.VISIBLE);

		showBack();
	}
	/**
	 * Sets the image and shows the image view, which hideAll sets to GONE.
	 */
	public void setBack(int ResID){
		back_img.setImageResource(ResID);
		back_img.setVisibility(View.VISIBLE);
		showBack();
	}

	/**
	 * menu function
	 */

	public void showMenu(){
		menu.setVisibility(View.VISIBLE);
	}
	public void hideMenu(){
		menu.setVisibility(View.GONE);
	}

	/**
	 * Like setBack, this sets the label text and shows the label.
	 */
	public void setMenu(String menuStr){
		menu_label.setText(menuStr);
		menu_label.setVisibility(View.VISIBLE);
		showMenu();
	}
	/**
	 * Resource-image counterpart of setMenu(String), showing menu_img and the menu area.
	 */
	public void setMenu(Integer ResID){
		menu_img.setImageResource(ResID);
		menu_img.setVisibility(View.VISIBLE);
		showMenu();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Only the back area has an action; title and menu clicks do nothing beyond the base
		// class.
		switch (v.getId()) {

			case R.id.back:
				Utils.goBack();
				break;
			default:
				break;
		}
	}

}
