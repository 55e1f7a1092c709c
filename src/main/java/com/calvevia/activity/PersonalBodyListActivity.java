package com.calvevia.activity;

import android.os.Bundle;

import com.calvevia.R;

/**
 * Body type choice for PersonalAttrActivity: answers with RESULT_OK and the same extras as the
 * cup list.
 */
public class PersonalBodyListActivity extends PersonalCupListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        resultCode = RESULT_OK;
        titleRes = R.string.personal_body_title;
        arrayRes = R.array.personal_body_list;
        super.onCreate(savedInstanceState);
    }
}
