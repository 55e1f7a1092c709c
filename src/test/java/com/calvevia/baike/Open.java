package com.calvevia.baike;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.calvevia.R;
import com.calvevia.TestServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: opens the main screen's tabs, as the app does. */
final class Open {

    private Open() {
    }

    /** The fragment of the main screen's tab at idx, after a tap on that tab. */
    static Fragment tab(int idx, String fragment) throws ClassNotFoundException {
        FragmentActivity main = TestServer.open("/main");
        ((ViewGroup) main.findViewById(R.id.main_nav_box)).getChildAt(idx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(fragment);
    }
}
