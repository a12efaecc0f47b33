/*
 * Shows either the privacy policy or the service agreement as text read from an asset file, chosen
 * by the ACTIVITY_ACTION string in the starting intent. The title bar's left button closes the
 * screen.
 */
package main;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.pregnancy.R;

import custom_view.TitleView;

import tool.TxtUtil;

public class PrivacyActivity extends BaseActivity implements  TitleView.OnLeftButtonClickListener {
    @BindView(R.id.privacy_tite_view)
    TitleView privacy_tite_view;
    @BindView(R.id.privacy_txt)
    TextView privacy_txt;

    private String TAG = PrivacyActivity.class.getName();
    private String paperType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_layout;
    }

    @Override
    protected void customToolbar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        privacy_tite_view.showLeftbtn(this);
        paperType = getIntent().getStringExtra(ACTIVITY_ACTION);
        // The extra must be present; KEY_PRIVACY_POLICY selects the policy text and any other
        // value selects the service agreement.
        if(paperType.equals("KEY_PRIVACY_POLICY")){
            privacy_tite_view.showTitletext(R.string.Privacy_policy, 0);
            privacy_txt.setText(TxtUtil.initAssets(this, "yy_yszc.txt"));
        }else{
            privacy_tite_view.showTitletext(R.string.Service_agreement, 0);
            privacy_txt.setText(TxtUtil.initAssets(this, "yy_fwxy.txt"));
        }
    }

    /**
     * Runs when the title bar's left button, registered in initViews, is pressed.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void setOnCancelClickButton(boolean b) {

    }

}
