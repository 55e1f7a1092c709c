/*
 * Shows the result of a try-out application together with details of the product. The outcome
 * flag, title and description arrive as query parameters and go straight to the TryResultMsg view,
 * while the product id is used to request product info. The response is turned into one HTML page
 * and loaded into a WebView; the summary, image, name and description are each wrapped in a styled
 * block only when non-empty. The back button leaves the screen, while the like, read and share
 * buttons all go to Utils.tobedone.
 */
package com.calvevia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.BaseWebClient;
import com.calvevia.base.Urls;
import com.calvevia.component.TryResultMsg;
import com.calvevia.model.GoodInfoModel;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;

public class TryDoneActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Context ctx;
    private WebView webview;
    private LinearLayout back, read, like, share;
    private TryResultMsg msg;

    private boolean result;
    private int id;
    private String title, desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comp_try_done);

        ctx = this;

        init();
    }

    private void init() {
        if (uri != null) {
            // These are the parameters TryDetailActivity puts in the uri; only the exact string
            // "true" counts as success.
            id = Integer.parseInt(uri.getQueryParameter("id"));
            title = uri.getQueryParameter("title");
            desc = uri.getQueryParameter("desc");
            result = uri.getQueryParameter("issucess").equals("true");
        }
        webview = (WebView) findViewById(R.id.webview);
        webview.setWebChromeClient(BaseWebClient.getWebChromeInstance());
        back = (LinearLayout) findViewById(R.id.back);
        like = (LinearLayout) findViewById(R.id.like);
        read = (LinearLayout) findViewById(R.id.read);
        share = (LinearLayout) findViewById(R.id.share);

        msg = (TryResultMsg) findViewById(R.id.msg);
        // The message is filled from the uri before the product request, so it shows while the
        // product info is still loading.
        msg.setMsg(result, title, desc);

        back.setOnClickListener(this);
        like.setOnClickListener(this);
        read.setOnClickListener(this);
        share.setOnClickListener(this);

        getData();
    }

    private void getData() {
        BaseRequestParams param = new BaseRequestParams(ctx);
        param.put("id", id);
        HttpService.http(ctx,
                Urls.getHostUrl(Urls.GOOD_INFO, true),
                param,
                new BaseHttpResponseHandler(ctx) {
                    @Override
                    public void done(JSONObject responseData) {
                        // The response is mapped onto GoodInfoModel, whose summary, image, name
                        // and description feed setData.
                        GoodInfoModel model = GoodInfoModel.parseObject(responseData, GoodInfoModel.class);
                        setData(model);
                    }
                });
    }

    /**
     * Each part is replaced in setData; a part whose model value is empty stays empty and adds
     * nothing to the body.
     */
    private String summary = "";
    private String img = "";
    private String name = "";
    private String content = "";

    private void setData(GoodInfoModel model) {
        summary = model.getSummary();
        // Non-empty text is inserted into the div as markup, so any tags it contains are rendered
        // by the WebView.
        if (!summary.equals("")) {
            summary = "<div style=\"\n" +
                    "    margin: auto 20px;\n" +
                    "    margin-bottom: 10px;\n" +
                    "    font-size: smaller;\n" +
                    "    text-align: left;\n" +
                    "\">\n"
                    + summary +
                    "</div>";
        }

        img = model.getImg();
        if (!img.equals("")) {
            // The inner div becomes a square because a padding-bottom of 100% is relative to the
            // element's width, so its height equals its width. Background-size cover with a
            // centred position crops the picture to fill that square, and the outer black and
            // white divs frame it.
            img = "<div style=\"\n" +
                    "    background: black;\n" +
                    "    padding: 3px;\n" +
                    "    width: 100%;\n" +
                    "\"><div style=\"\n" +
                    "    background: white;\n" +
                    "    padding: 1%;\n" +
                    "\">\n" +
                    "  <div style=\"\n" +
                    "    padding-bottom: 100%;\n" +
                    "    border: 1pt solid black;\n" +
                    "    background: url(" + img + ");\n" +
                    "    background-position: 50% 50%;\n" +
                    "    background-size: cover;\n" +
                    "\"></div>\n" +
                    "</div></div>";
        }

        name = model.getName();
        if (!name.equals("")) {
            // The name row puts a small round yellow dot, made from a padded empty div with full
            // border radius, to the left of the name inside a horizontal webkit box centred
            // vertically.
            name = "<div style=\"\n" +
                    "    width: 100%;\n" +
                    "    text-align: left;\n" +
                    "    /* background: aliceblue; */\n" +
                    "    display: -webkit-box;  \n" +
                    "    -webkit-box-orient: horizontal;  \n" +
                    "    /* -webkit-box-pack: center; */  \n" +
                    "    -webkit-box-align: center;\n" +
                    "    line-height: 3;\n" +
                    "    font-size: initial;\n" +
                    "\">\n" +
                    "  <div><div style=\"\n" +
                    "    float: left;\n" +
                    "    background: #ffbe00;\n" +
                    "    border-top-left-radius: 100px;\n" +
                    "    border-top-right-radius: 100px;\n" +
                    "    border-bottom-left-radius: 100px;\n" +
                    "    border-bottom-right-radius: 100px;\n" +
                    "    padding: 6px;\n" +
                    "    /* display: -webkit-box; */\n" +
                    "    /* -webkit-box-orient: vertical; */\n" +
                    "    /* -webkit-box-pack: center; */\n" +
                    "    /* -webkit-box-align: center; */\n" +
                    "                 \n" +
                    "    margin: 0 5;\n" +
                    "\"></div></div><div style=\"\n" +
                    "    /* float: left; */\n" +
                    "    /* clear: right; */\n" +
                    "\">\n"
                    + name +
                    "</div>\n" +
                    "</div>";
        }

        content = model.getDesc();
        if (!content.equals("")) {
            content = "<div style=\"\n" +
                    "    text-align: left;\n" +
                    "\">\n"
                    + content +
                    "</div>";
        }

        String headScript = "";
        String script = "<script type='text/javascript'>window.aaaa=2;</script>";

        // The head declares the msyh font from the app's assets and centres body text, so blocks
        // without their own text-align come out centred.
        String head = "<head>\n" +
                "<style>\n" +
                "    @font-face {\n" +
                "        font-family: 'msyh';\n" +
                "        src: url('file:///android_asset/fonts/msyh.ttf');\n" +
                "    }\n" +
                "    body {\n" +
                "        font-family: 'msyh';\n" +
                "        font-size:small;\n" +
                "        line-height: 1.6;\n" +
                "        letter-spacing: 1px;\n" +
                "        text-align: center;\n" +
                "    }\n" +
                "</style>\n" +
                headScript + script +
                "</head>\n";
        // Body order is summary, image, name, then description.
        String htmlData = "<html>" +
                head +
                "<body style=\"font-family: msyh\";>"
                + summary
                + img
                + name
                + content
                + "</body></html>";
        // With the asset html folder as the base URL, relative references in the page resolve
        // against the app's assets, and the page is read as UTF-8.
        webview.loadDataWithBaseURL("file:///android_asset/html/", htmlData, "text/html; charset=UTF-8", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Utils.goBack();
                break;
            case R.id.like:
            case R.id.read:
            case R.id.share:
                Utils.tobedone(ctx);
                break;
        }
    }
}
