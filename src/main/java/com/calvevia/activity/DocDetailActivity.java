/*
 * Shows one doc fetched by its id. onCreate reads the id from the launch uri, and init finds the
 * views and gives the WebView the shared clients. getData then posts an https request to HAOWU.
 * Its handler parses the reply into DocModels and passes the first one to setData, which fills the
 * title, the image column, the HTML body and the menu bar.
 */
package com.calvevia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.BaseWebClient;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Urls;
import com.calvevia.component.DocDetailMenuBar;
import com.calvevia.model.DocModel;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.service.HttpService;

import java.util.List;

/**
 * 文章详情（/doc_detail?id=）：标题、图片、正文，以及点赞/阅读栏
 */
public class DocDetailActivity extends BaseFragmentActivity {

    private Context ctx;
    /**
     * Stays 0 when there is no launch uri, and the request then asks for id 0.
     */
    private long docid = 0;
    private TextView title;
    private LinearLayout imgList;
    private WebView content;
    private DocDetailMenuBar menuBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.activity_doc_detail);
        if (this.uri != null) {
            // Long.parseLong throws NumberFormatException when id is absent or not a number, and
            // that exception ends onCreate.
            docid = Long.parseLong(uri.getQueryParameter("id"));
        }
        init();
        // Runs after init so that every view exists before the response handler calls setData.
        getData();
    }

    private void init() {
        title = (TextView) findViewById(R.id.title);
        imgList = (LinearLayout) findViewById(R.id.img_list);
        content = (WebView) findViewById(R.id.content);
        menuBar = (DocDetailMenuBar) findViewById(R.id.menu_bar);
        content.setWebViewClient(BaseWebClient.getWebViewInstance());
        content.setWebChromeClient(BaseWebClient.getWebChromeInstance());
    }

    private void getData() {
        BaseRequestParams params = new BaseRequestParams(ctx);
        // HAOWU filtered by the doc id gives that one doc.
        params.put("id", docid);
        HttpService.https(ctx, Urls.getSSLUrl(Urls.HAOWU, false), params.entityStringify(), new BaseHttpResponseHandler(ctx) {
            @Override
            public <T> void done(List<T> responseData, JsonResponsePageInfo info) {
                // Only the first parsed doc is shown. An empty list leaves the screen as init set
                // it up.
                List<DocModel> ld = (List) DocModel.parseArray(responseData, DocModel.class);
                if (ld.size() > 0) {
                    setData(ld.get(0));
                }
            }
        });
    }

    private void setData(DocModel doc) {
        // The menu bar keeps the shared temp model in step with its like state.
        ApplicationComponents.getInstance().tempDocModel = doc;
        title.setText(doc.getTitle());
        // Each image url gets its own ImageView, appended to imgList at full width with
        // wrap-content height. adjustViewBounds lets that height follow the image's aspect ratio.
        for (String url : doc.getImg_list()) {
            ImageView img = new ImageView(ctx);
            img.setAdjustViewBounds(true);
            imgList.addView(img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageUtils.loadImage(ctx, img, url);
        }
        // The body is an HTML string, not a url. It is loaded as UTF-8 text with no base url and
        // no history url.
        content.loadDataWithBaseURL(null, doc.getContent(), "text/html", "utf-8", null);
        menuBar.setData(doc);
    }
}
