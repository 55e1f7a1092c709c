package com.calvevia.doc;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.DocDetailActivity;
import com.calvevia.activity.LoginActivity;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseCacheService;
import com.calvevia.base.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J21: /doc_detail?id= shows that doc, and its menu bar toggles the signed-in user's like. */
@RunWith(RobolectricTestRunner.class)
public class DocDetailTest {

    @Test
    public void showsTheDocOfTheIdAndTogglesItsLike() {
        TestServer.reset();
        final Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.phone)).setText("13800000003");
        ((TextView) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(TestServer.await(() -> BaseCacheService.getUserId(app) == 3, 5000));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Urls.getAppHost() + "/doc_detail?id=3"));
        intent.setPackage(app.getPackageName());
        assertEquals(DocDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        DocDetailActivity a = Robolectric.buildActivity(DocDetailActivity.class, intent).setup().get();
        final TextView likes = (TextView) a.findViewById(R.id.like_label);
        assertTrue(TestServer.await(() -> "1".equals(likes.getText().toString()), 5000));
        assertEquals("一件好泳衣", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.img_list)).getChildCount());
        assertEquals("<p>泳衣的挑选要点。</p>",
                shadowOf((WebView) a.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
        assertEquals(3L, ApplicationComponents.getInstence().tempDocModel.getId());

        a.findViewById(R.id.like).performClick();
        assertTrue(TestServer.await(() -> "2".equals(likes.getText().toString()), 5000));
        assertEquals(2, TestServer.api().docs().get(2).getJSONArray("likes").size());
        a.findViewById(R.id.like).performClick();
        assertTrue(TestServer.await(() -> "1".equals(likes.getText().toString()), 5000));
    }
}
