/*
 * Displays an article. start packs the article id and title into the intent, initView puts the
 * title in the header and wires the back button, and initData posts the id to the server and
 * renders the returned HTML in the web view. Both extras are read back from the intent, so the
 * screen is opened through start.
 */
package cn.elnero.vmall1000000.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.elnero.vmall1000000.R;
import cn.elnero.vmall1000000.base.BaseActivity;
import cn.elnero.vmall1000000.bean.Response;
import cn.elnero.vmall1000000.bean.ShopActicleBean;
import cn.elnero.vmall1000000.http.HttpClient;
import cn.elnero.vmall1000000.http.JsonCallback;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

/**
 * Shows one article under the given title.
 */
public class NewsActivity extends BaseActivity {
    private WebView webView;

    public static void start(Context context, String id, String title) {
        context.startActivity(new Intent(context, NewsActivity.class).putExtra("id", id).putExtra("title", title));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_news);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.info);
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("article_id", getIntent().getStringExtra("id"));
        HttpClient.request("http://shop.example/app.php?c=Article&a=getArticleMsg", params, new JsonCallback<ShopActicleBean>(new TypeToken<Response<ShopActicleBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<ShopActicleBean> response) {
                // The request needs both the success code and an article present. Otherwise the
                // server's message is toasted, or the network message when that message is null.
                if (response.isSuccess() && response.getData().getArticle_msg() != null) {
                    String content = response.getData().getArticle_msg().getContent();
                    // loadData takes the HTML itself, not a URL; a null content becomes an empty
                    // page.
                    webView.loadData(content == null ? "" : content, "text/html; charset=utf-8", "utf-8");
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }
}
