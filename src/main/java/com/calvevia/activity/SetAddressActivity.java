/*
 * Lets the user edit a delivery address and submit it. The form holds name, phone, postcode and
 * detail text, and the region comes from a dialog with three linked wheels for province, city and
 * area. initAreaDialog reads region.js from assets, turns it into name arrays and name-to-id maps,
 * and wires the wheels. Turning a wheel cascades through onChanged, updateCities and updateAreas
 * into a pending selection (currentProvinceName, currentCityName, currentAreaName). The confirm
 * button copies that into the committed selection (mCurrent…) and sends the display text through
 * handler to addressTxt. postData turns the committed names into region_id and posts the form over
 * HTTPS.
 */
package com.calvevia.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.adapter.wheel.ArrayWheelAdapter;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Config;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.model.Address;
import com.calvevia.service.HttpService;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;
import com.calvevia.view.wheel.OnWheelChangedListener;
import com.calvevia.view.wheel.WheelView;
import com.loopj.android.http.AsyncHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the change listener for all three wheels, told apart by identity, and as the click
 * listener for back, done and the area row, told apart by view id.
 */
public class SetAddressActivity extends BaseFragmentActivity implements OnWheelChangedListener,View.OnClickListener {

	private EditText name, phone,postcode, detail;
	private TextView done,addressTxt;
	private ImageView back;
	private Address address;
	private Context ctx;
	private LinearLayout address_area;
	private Dialog dialog;
	/**
	 * Parsed region.js, held only between initJsonData and initDatas, which sets it back to null.
	 */
	private JSONObject mJsonObj;
	/**
	 * Province names in file order, so a province wheel index reads straight from it.
	 */
	private String[] mProvinceDatas;
	private Integer c_id;
	private String c_name;
	/**
	 * Province name to its city names, with an entry only for provinces that have a "c" array.
	 */
	private Map<String, String[]> mCitiesDatasMap = new HashMap<String, String[]>();
	/**
	 * City name to its area names, keyed by the city name alone, so two cities with the same name
	 * share whichever list was put last.
	 */
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
	private WheelView mProvince;
	private WheelView mCity;
	private WheelView mArea;

	/**
	 * Name-to-id maps filled by initDatas; provinceMap and cityMap are keyed by the bare name, and
	 * areaMap by city name plus area name.
	 */
	private Map<String, String> provinceMap;
	private Map<String, String> cityMap;
	private Map<String, String> areaMap;

	/**
	 * Committed selection, read by postData; it starts at a default region and is replaced by a
	 * passed address or by a confirmed dialog choice.
	 */
	private String  mCurrentProvinceName="北京", mCurrentCityName="北京", mCurrentAreaName="东城区";
	/**
	 * Pending selection, tracked while the wheels turn; it becomes the committed selection only
	 * when the dialog's confirm button is pressed.
	 */
	private String currentProvinceName="", currentCityName="", currentAreaName="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.ctx = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_address);
		beforeInit();
		// Views are bound before the dialog is built, so the confirm handler's later write to
		// addressTxt has a view to update.
		init();
		// Built eagerly so showDialog can call dialog.show() without a null check; building it
		// reads and parses the whole region file on the UI thread.
		initAreaDialog();

	}
	private void beforeInit() {
		// An Address extra means an existing address is being edited; its names become the
		// committed selection, so postData can reuse its stored area id while the area is left
		// unchanged.
		address = (Address) getIntent().getSerializableExtra("address");

		if (address != null){
			mCurrentProvinceName = address.getProvince();
			mCurrentCityName = address.getCity();
			mCurrentAreaName = address.getArea();

		}
	}

	private void init() {
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		postcode = (EditText) findViewById(R.id.postcode);
		detail = (EditText) findViewById(R.id.detail);
		done = (TextView) findViewById(R.id.done);
		back = (ImageView) findViewById(R.id.back);
		address_area = (LinearLayout) findViewById(R.id.address_area);
		addressTxt = (TextView)findViewById(R.id.addressTxt);
		address_area.setOnClickListener(this);
		done.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * The area row opens the picker, done submits the form, and back leaves without sending
	 * anything.
	 */
	public void onClick(View v) {
		Log.i("----", v.toString());
		switch (v.getId()) {
		case R.id.back:
			Utils.goBack();
			break;
		case R.id.done:
			postData();
			break;
		case R.id.address_area:
			showDialog();
		default:
			break;
		}

	}


	/**
	 * 提交地址
	 */
	private void postData() {
		BaseRequestParams params = new BaseRequestParams(ctx);

		// region_id starts at a fixed fallback. It takes the passed address's own non-empty area
		// id when the committed area name still matches that address, and otherwise the areaMap
		// entry for the committed city plus area. Example: with no address and the defaults, the
		// key is 北京东城区, and a missing key keeps the fallback.
		String areaIds = "715";
		if (address != null && mCurrentAreaName.equals(address.getArea())){
			if (address.getArea_id() != null && !address.getArea_id().equals("")){
				areaIds = address.getArea_id();
			}
		}else{
			// areaMap is keyed by city and area name, so areas that share a name keep their own IDs.
			areaIds = areaMap.get(mCurrentCityName + mCurrentAreaName)==null?areaIds:areaMap.get(mCurrentCityName + mCurrentAreaName);
		}

		params.append("region_id", areaIds);
		// The shown region text followed by the detail field is sent as "address".
		params.append("address", addressTxt.getText().toString() + detail.getText().toString());
		params.append("consigner", name.getText().toString());
		params.append("phone", phone.getText().toString());
		params.append("zip", postcode.getText().toString());

		// Success shows a toast and opens the app settings page; no failure callback is overridden
		// here.
		HttpService.https(ctx, Urls.getSSLUrl(Urls.SETADDRESS, false),
				params.entityStringify(), new BaseHttpResponseHandler(ctx) {

					@Override
					public void done(com.alibaba.fastjson.JSONObject responseData) {
						Utils.toast(ctx, "地址修改成功！");
						NavService.from(ctx).toUri(Config.URL_APP_SETTING);

					}
				});
	}
	/**
	 * Depends on initAreaDialog having built the dialog in onCreate.
	 */
	public void showDialog() {
		dialog.show();
	}

	public  void hideDialog() {
		{
			dialog.dismiss();
		}
	}

	public void initAreaDialog() {
		// Builds the dialog only once, so later calls do nothing.
		if (dialog == null) {
			dialog =new Dialog(this.context, R.style.dialog_loaing);
			View viewToLoad = LayoutInflater.from(context).inflate(
					R.layout.dialog_area_choose, null);
			dialog.setContentView(viewToLoad);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			mProvince = (WheelView) dialog.findViewById(R.id.id_province);
			mCity = (WheelView) dialog.findViewById(R.id.id_city);
			mArea = (WheelView) dialog.findViewById(R.id.id_area);
			// initJsonData must run first, because initDatas reads mJsonObj and then clears it.
			initJsonData();
			initDatas();

			// The province wheel gets its full list once, while the city and area adapters are
			// swapped on every change.
			mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
					mProvinceDatas));
			mProvince.addChangingListener(this);
			mCity.addChangingListener(this);
			mArea.addChangingListener(this);
			mProvince.setVisibleItems(5);
			mCity.setVisibleItems(5);
			mArea.setVisibleItems(5);

			// updateCities fills currentProvinceName and calls updateAreas itself; the second call
			// below then refreshes the areas again for the same city.
			updateCities();
			updateAreas();

			Button confirmButton = (Button) dialog
					.findViewById(R.id.city_choose);
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Commits the pending names and hands the display text to handler instead of
					// setting addressTxt directly.
					Message msg = handler.obtainMessage();
					mCurrentProvinceName = currentProvinceName;
					mCurrentCityName = currentCityName;
					mCurrentAreaName = currentAreaName;

					// For these six province names the province is left out of the shown text,
					// giving city plus area; any other province shows province, city and area
					// joined with no separator.
					if (mCurrentProvinceName.equals("北京") || mCurrentProvinceName.equals("上海")
							|| mCurrentProvinceName.equals("天津") || mCurrentProvinceName.equals("重庆")
							|| mCurrentProvinceName.equals("香港") || mCurrentProvinceName.equals("台湾")
							) {

						msg.obj = mCurrentCityName + mCurrentAreaName;
					}else{
						msg.obj = mCurrentProvinceName + mCurrentCityName + mCurrentAreaName;
					}
					handler.sendMessage(msg);
					hideDialog();
				}
			});

			Button cancelButton = (Button) dialog
					.findViewById(R.id.city_cancle);
			// Cancel only closes the dialog, so the committed selection stays as it was.
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideDialog();
				}
			});

		}
	}


	private void updateAreaCurrent() {
		int pCurrent = mArea.getCurrentItem();
		if (mAreaDatasMap.get(currentAreaName) != null) {
			currentAreaName = mAreaDatasMap.get(currentCityName)[pCurrent];
		}
	}

	/**
	 * Reads the city wheel index into currentCityName from the current province's list. It then
	 * rebuilds the area wheel for that city at position 0, with its first area as the pending
	 * area.
	 */
	private void updateAreas() {
		int pCurrent = mCity.getCurrentItem();
		if (mCitiesDatasMap.get(currentProvinceName) != null) {
			currentCityName = mCitiesDatasMap.get(currentProvinceName)[pCurrent];
		}

		String[] areas = mAreaDatasMap.get(currentCityName);

		// A province or city with no children gets one blank entry so the wheel still has an item,
		// and no area is chosen.
		if (areas == null) {
			areas = new String[] { "" };
			currentAreaName = "";
		}else{
			currentAreaName =  areas[0];
		}

		mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mArea.setCurrentItem(0);
		updateAreaCurrent();
	}

	/**
	 * Sets currentProvinceName from the province wheel, shows that province's cities (or one blank
	 * entry), and resets the city wheel to 0. The cascade into updateAreas means each province
	 * change also resets the city and area to their first entries.
	 */
	private void updateCities() {
		int pCurrent = mProvince.getCurrentItem();
		currentProvinceName = mProvinceDatas[pCurrent];

		String[] cities = mCitiesDatasMap.get(currentProvinceName);
		if (cities == null) {
			cities = new String[] { "" };
		}

		mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mCity.setCurrentItem(0);
		updateAreas();
		// Logs the committed selection, not the pending names just updated.
		AsyncHttpClient.log.e(TAG, String.format("prov=%s,city=%s,area=%s", mCurrentProvinceName,mCurrentCityName,mCurrentAreaName));
	}

	/**
	 * A Handler created during construction binds to the activity's thread, so handleMessage sets
	 * addressTxt there from the string in msg.obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String address =(String)msg.obj;
			addressTxt.setText(address);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, sets result code 101 before the default key handling runs.
		this.setResult(101);
		return super.onKeyDown(keyCode, event);
	}
	
	private void commit() {


	}

	/**
	 * A province change cascades through cities to areas, a city change rebuilds the areas, and an
	 * area change only updates the pending area name, read from the current city's list at
	 * newValue.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		if (wheel == mProvince) {
			updateCities();
			// 设置当前省份

		} else if (wheel == mCity) {
			updateAreas();
			// 设置当前城市
		} else if (wheel == mArea) {
			// 设置当前区
			if (mAreaDatasMap.get(currentCityName) != null)
				currentAreaName = mAreaDatasMap.get(currentCityName)[newValue];
			updateAreaCurrent();
		}
	}


	/**
	 * Walks cates[i].p[j].c[k].q[l] as provinces, cities and areas. Example: city X with area Y
	 * stores areaMap key "XY" with Y's id, and mAreaDatasMap maps X to all of X's area names.
	 */
	private void initDatas() {
		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("cates");
			provinceMap = new HashMap<String, String>();
			cityMap = new HashMap<String, String>();
			areaMap = new HashMap<String, String>();

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				JSONArray provinceArray = object.getJSONArray("p");
				mProvinceDatas = new String[provinceArray.length()];

				for (int j = 0; j < provinceArray.length(); j++) {
					JSONObject jsonP = provinceArray.getJSONObject(j);
					String province = jsonP.getString("name");
					provinceMap.put(province, jsonP.getString("id"));
					mProvinceDatas[j] = province;

					JSONArray jsonCs = null;
					try {
						// A province without a "c" array is skipped, so it gets no entry in
						// mCitiesDatasMap.
						jsonCs = jsonP.getJSONArray("c");
					} catch (Exception e1) {
						continue;
					}
					String[] mCitiesDatas = new String[jsonCs.length()];
					for (int k = 0; k < jsonCs.length(); k++) {
						JSONObject jsonCity = jsonCs.getJSONObject(k);
						String city = jsonCity.getString("name");
						cityMap.put(city, jsonCity.getString("id"));
						mCitiesDatas[k] = city;
						JSONArray jsonAreas = null;
						// A city without a "q" array still has its name and id stored, but no area
						// list, so updateAreas shows one blank area for it.
						try {
							jsonAreas = jsonCity.getJSONArray("q");
						} catch (Exception e) {
							continue;
						}

						String[] mAreasDatas = new String[jsonAreas.length()];
						for (int l = 0; l < jsonAreas.length(); l++) {
							JSONObject jsonArea = jsonAreas.getJSONObject(l);
							String area = jsonArea.getString("name");
							areaMap.put(city + area, jsonArea.getString("id"));
							mAreasDatas[l] = area;
						}
						mAreaDatasMap.put(city, mAreasDatas);
					}
					mCitiesDatasMap.put(province, mCitiesDatas);
				}
			}

		} catch (JSONException e) {
			// A JSONException stops the walk, and whatever the maps already hold stays in them.
			e.printStackTrace();
		}
		mJsonObj = null;
	}

	/**
	 * Reads region.js from assets as UTF-8, joining the lines without separators, and parses the
	 * result as one JSON object; read or parse errors are only printed and leave mJsonObj null.
	 */
	private void initJsonData() {
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = getAssets().open("region.js");
			BufferedReader br = new BufferedReader(
					new InputStreamReader(is, "UTF-8"));
			String data = "";
			while ((data = br.readLine()) != null) {
				sb.append(data);
			}
			
			is.close();
			br.close();
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
