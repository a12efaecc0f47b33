/*
 * Shows one of two fixed web pages in a WebView and picks the page and its title from a string
 * extra read under the AppType key. The value KEY_INTRODUCE selects the company-information page,
 * and any other value selects the corporate-culture page. initViews sets the title bar, loads the
 * URL and attaches a JavaScript bridge, page clients and a chrome client. The chrome client's
 * openFileChooser methods store a pending ValueCallback, and onActivityResult later answers it
 * with the picked file's Uri or with null. onDestroy blanks the WebView, detaches it from its
 * parent and destroys it.
 */
package main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.example.pregnancy.R;

import custom_view.TitleView;

/**
 *   公司信息   企业文化
 */
public class CompanyWebviewActivity extends BaseActivity {
    private static String TAG="main.CompanyWebviewActivity";

    @BindView(R.id.company_title) TitleView company_title;
    @BindView(R.id.company_webview) WebView company_webview;

    /**
     * Extra taken from the launching Intent; the whole page choice below rests on comparing it
     * with KEY_INTRODUCE.
     */
    private String paperType;
    private String WebUrl;
    /**
     * Object exposed to page scripts; built with this activity as its Context.
     */
    final JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(this);
    /**
     * Callback stored by whichever openFileChooser variant ran last; it is held until
     * onActivityResult answers it and is then set back to null, so one chooser result is delivered
     * at most once.
     */
    private ValueCallback<Uri> uploadMessage;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_webview;
    }

    @Override
    protected void customToolbar() { }

    /**
     * Turns JavaScript on for the WebView's settings; the same settings object is fetched again in
     * initViews for the view-port options.
     */
    @Override
    protected void initData() {

        company_webview.getSettings().setJavaScriptEnabled(true);

    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initViews() {

        // AppType is not declared here, so it comes from BaseActivity; the extra must be present
        // because equals is called on it next.
        paperType =getIntent().getStringExtra(AppType);

        company_title.setLefttImage(R.mipmap.icon_return_green_normal);

        // Only the exact string KEY_INTRODUCE gives the information page; every other value,
        // including an unexpected one, falls through to the culture page.
        if (paperType.equals("KEY_INTRODUCE")){       //公司信息
            company_title.showTitletext(R.string.company_information, getResources().getColor(R.color.green));
            WebUrl="https://www.company.example/En/SingleClassPage.aspx?" +
                    "CorpSingleClassPageClass1_ValueNum=1&id=13941&UserInfo_ID=769979";
        }else {                                     //企业文化

            company_title.showTitletext(R.string.corporate_culture, getResources().getColor(R.color.green));
            WebUrl="https://www.company.example/En/SingleClassPage.aspx?" +
                    "CorpSingleClassPageClass1_ValueNum=1&id=13942&UserInfo_ID=769979";
        }

        company_title.showLeftbtn(new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        company_webview.loadUrl(WebUrl);


        // Page scripts reach myJavaScriptInterface under the global name androidObj.
        company_webview.addJavascriptInterface(myJavaScriptInterface, "androidObj");
        WebSettings webSettings = company_webview.getSettings();
        // A wide view port together with overview mode lets the page lay out at its own declared
        // width and then zoom out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        //设置点击事件
        company_webview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e(TAG, "55=======================加载 中"+v.getId() );

            }
        });
        // Loading the URL in the same view and returning true keeps link taps inside this WebView
        // rather than passing them to another app.
        company_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);

                return true;
            }
        });
        // Progress is only logged; the three openFileChooser overloads differ only in parameters
        // and request code, and each opens a chooser for any openable file.
        company_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //设置加载进度

                Log.e(TAG, "70=======================加载 中"+ newProgress);

            }


            /**
             * 上传文件回调
             *
             * @param uploadMsg
             */
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.d(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg)");
                // Stored so onActivityResult can answer this page request once the chooser
                // returns.
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                // Request code 100 marks this variant, but onActivityResult answers uploadMessage
                // whatever the code is.
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 100);
            }

            /**
             * 上传文件回调
             *
             * @param uploadMsg
             * @param acceptType
             */
            public void openFileChooser(ValueCallback uploadMsg,
                                        String acceptType) {
                Log.d(TAG, "openFileChoose( ValueCallback uploadMsg, String acceptType )");
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                // Request code 200; the result is routed the same way as for 100 and 300.
                startActivityForResult(Intent.createChooser(i, "File Browser"), 200);
            }

            /**
             * 上传文件回调
             *
             * @param uploadMsg
             * @param acceptType
             */
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                Log.d(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                // Request code 300; same handling as the other two variants.
                startActivityForResult(Intent.createChooser(i, "File Browser"), 300);
            }
        });
        company_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                Log.e(TAG, "70=======================结束" );

            }
        });
  }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uploadMessage != null) {
            // Cancelling still answers the page, with null. For example, RESULT_CANCELED or a null
            // Intent sends null, while RESULT_OK with a picked file sends data.getData().
            uploadMessage.onReceiveValue(data == null || resultCode != RESULT_OK ? null : data.getData());
            uploadMessage = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (company_webview != null) {
            // Load a blank page and drop history first, then remove the view from its parent
            // before destroy, because destroy is meant for a WebView already out of the view
            // hierarchy.
            company_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            company_webview.clearHistory();
            ((ViewGroup) company_webview.getParent()).removeView(company_webview);
            company_webview.destroy();
            // With the field null, the guard above skips all of this if onDestroy runs again.
            company_webview = null;
        }
        super.onDestroy();
    }


    /**
     * Inner, non-static class, so each instance also keeps a reference to the enclosing activity;
     * mContext is the Context passed at construction.
     */
    public class JavaScriptInterface {
        Context mContext;

        /** Instantiate the interface and set the context */

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        public void errorCode(int code, String msg) {}

    }
}
