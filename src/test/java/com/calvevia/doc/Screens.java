package com.calvevia.doc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.LoginActivity;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseCacheService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: follows the app's in-app URIs from screen to screen. */
final class Screens {

    private Screens() {
    }

    /**
     * A fresh start of the app: the stand-in server back at its seed and no shared screen parts
     * (nav bar, tab fragments) left over from screens of an earlier test, as in a new process.
     */
    static void freshApp() throws Exception {
        TestServer.reset();
        Field f = ApplicationComponents.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Signs in on the login screen as a user of the stand-in server's data. */
    static void signIn(String phone, String password) {
        final Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.phone)).setText(phone);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(TestServer.await(() -> BaseCacheService.getUserId(app) != 0, 5000));
    }

    /** Starts the screen that the intent resolves to, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent.getData(), ri);
        Class<T> c = (Class<T>) Class.forName(ri.activityInfo.name);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Starts the screen that the given screen last asked for. */
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return start(intent);
    }

    /** The rows of a list, without its header and footer. */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int count(ListView list) {
        ListAdapter a = rows(list);
        return a == null ? 0 : a.getCount();
    }
}
