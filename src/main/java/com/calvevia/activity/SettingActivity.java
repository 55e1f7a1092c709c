/*
 * Shows the settings menu. Most rows open another page through NavService by a Config URI, while
 * clear cache and check upgrade call Utils directly. Logout first opens a confirmation dialog, and
 * confirming it posts to the logout URL. Only when that request reaches done does the activity
 * clear cached data, open the login page and finish itself.
 */
package com.calvevia.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Config;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.service.CacheService;
import com.calvevia.service.HttpService;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;

public class SettingActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * cancel and confirm are not bound in onCreate; they are bound each time the logout dialog is
	 * built.
	 */
	private TextView rec_address, bind_phone, change_pwd, clear_cache,
			about_us, chk_upgrade, logout,rules, cancel, confirm;
	private ImageView back;
	private Window window;
	private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.ctx = this;
		setContentView(R.layout.activity_setting);
		rec_address = (TextView) findViewById(R.id.rec_address);
		bind_phone = (TextView) findViewById(R.id.bind_phone);
		change_pwd = (TextView) findViewById(R.id.change_pwd);
		clear_cache = (TextView) findViewById(R.id.clear_cache);
		about_us = (TextView) findViewById(R.id.about_us);
		chk_upgrade = (TextView) findViewById(R.id.chk_upgrade);
		rules = (TextView) findViewById(R.id.rules);

		logout = (TextView) findViewById(R.id.logout);
		back = (ImageView) findViewById(R.id.back);

		rec_address.setOnClickListener(this);
		bind_phone.setOnClickListener(this);
		change_pwd.setOnClickListener(this);
		clear_cache.setOnClickListener(this);
		about_us.setOnClickListener(this);
		chk_upgrade.setOnClickListener(this);
		logout.setOnClickListener(this);
		back.setOnClickListener(this);
		rules.setOnClickListener(this);
	}

	/**
	 * Sends only the base parameters built from ctx; no local data changes unless the server reply
	 * reaches done.
	 */
	private void postLogout() {
		BaseRequestParams params = new BaseRequestParams(ctx);

		Log.i(TAG, params.toString());

		HttpService.https(ctx, Urls.getSSLUrl(Urls.LOGOUT, false),
				params.entityStringify(), new BaseHttpResponseHandler(ctx) {
					@Override
					public void done(JSONObject responseData) {
						// Cached data is cleared before the login page opens, and finish then
						// takes this screen off the back stack.
						CacheService.clearData(ctx);
						NavService.from(ctx).toUri(Config.URL_APP_LOGIN);
						finish();

					}
				});
	}

	@Override
	public void onClick(View v) {
		Log.i("----", v.toString());
		switch (v.getId()) {

		case R.id.back:
			Utils.goBack();
			break;
		case R.id.clear_cache:
			Utils.clearCache(ctx);
			break;
		case R.id.chk_upgrade:
			Utils.update(ctx, true);
			break;
		case R.id.about_us:
			NavService.from(SettingActivity.this).toUri(Config.URL_APP_ABOUTUS);
			break;
		case R.id.rules:
			NavService.from(SettingActivity.this).toUri(Config.URL_APP_RULES);
			break;
		case R.id.rec_address:
			NavService.from(SettingActivity.this).toUri(
					Config.URL_APP_EDIT_ADDRESS);
			break;
		case R.id.bind_phone:
			NavService.from(SettingActivity.this).toUri(
					Config.URL_APP_BIND_PHONE);
			break;
		case R.id.change_pwd:
			NavService.from(SettingActivity.this).toUri(
					Config.URL_APP_CHANGE_PWD);
			break;
		case R.id.logout:
			// show() runs first, so the AlertDialog has set up its own layout; the custom layout
			// set on its window afterwards replaces it, and the transparent background removes the
			// default frame.
			final AlertDialog logOutWindow = new AlertDialog.Builder(this)
					.create();
			logOutWindow.show();
			Window win = logOutWindow.getWindow();
			win.setBackgroundDrawableResource(R.color.trans);
			win.setContentView(R.layout.activity_pop_logout);
			confirm = (TextView) win.findViewById(R.id.confirm);
			cancel = (TextView) win.findViewById(R.id.cancel);
			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The dialog is not dismissed here; the colour change only marks the tap while
					// the logout request runs.
					confirm.setTextColor(Color.parseColor("#ffbe00"));
					postLogout();
				}

			});

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					cancel.setTextColor(Color.parseColor("#ffbe00"));
					// cancel() closes the dialog without sending anything.
					logOutWindow.cancel();
				}
			});
			break;
		default:
			break;
		}

	}

}
