package com.calvevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.BaseFragmentActivity;

/**
 * Cup choice for PersonalAttrActivity: a tap answers with result code 1 and the extras "name"
 * (the label) and "id" (its place in the list, counted from 1).
 */
public class PersonalCupListActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /** PersonalAttrActivity tells the two list screens apart by this code. */
    protected int resultCode = 1;
    protected int titleRes = R.string.personal_cup_title;
    protected int arrayRes = R.array.personal_cup_list;
    private String[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_list);
        items = getResources().getStringArray(arrayRes);
        ((TextView) findViewById(R.id.title)).setText(titleRes);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.attr_list);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.personal_list_item, items));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("name", items[position]);
        data.putExtra("id", position + 1);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
