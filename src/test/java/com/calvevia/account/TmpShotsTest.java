package com.calvevia.account;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calvevia.R;
import com.calvevia.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static com.calvevia.account.Flow.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class TmpShotsTest {
    static void draw(View root, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        new java.io.File("/tmp/shots").mkdirs();
        freshApp();
        for (String p : new String[]{"/login", "/about_us"}) {
            Activity a = open(p);
            TestServer.await(() -> false, 300);
            draw(a.getWindow().getDecorView(), p.substring(1));
        }
        signIn();
        for (String p : new String[]{"/edit_address"}) {
            Activity a = open(p);
            TestServer.await(() -> false, 1500);
            draw(a.getWindow().getDecorView(), p.substring(1));
            if (p.equals("/edit_address")) {
                a.findViewById(R.id.address_area).performClick();
                TestServer.await(() -> false, 300);
                Dialog d = ShadowDialog.getLatestDialog();
                draw(d.getWindow().getDecorView(), "area_dialog");
                View w = d.findViewById(R.id.id_province);
                System.out.println("WHEEL " + w.getWidth() + "x" + w.getHeight() + " shown=" + w.isShown());
                draw(w, "wheel");
                android.widget.TextView tv = new android.widget.TextView(a);
                tv.setText("北京 test"); tv.setTextColor(0xFF333333); tv.setTextSize(16);
                tv.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
                System.out.println("TV " + tv.getWidth() + "x" + tv.getHeight());
                draw(tv, "tv");
            }
            if (p.equals("/setting")) {
                a.findViewById(R.id.logout).performClick();
                TestServer.await(() -> false, 300);
                draw(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "logout_dialog");
            }
        }
    }
}
