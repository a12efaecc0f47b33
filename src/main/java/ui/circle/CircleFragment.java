/*
 * Shows the must-read tips screen. The base fragment inflates fragment_circle. Once the view
 * exists, the title bar gets its text and the tips text view is filled from the asset file
 * huaiyuncheshi_tips.txt, read through TxtUtil with the mContext held by BaseFragment.
 */
package ui.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.pregnancy.R;

import custom_view.TitleView;

import main.BaseFragment;

import tool.TxtUtil;

/**
 * 必读：显示检测小贴士。
 */
public class CircleFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TitleView) view.findViewById(R.id.circle_title_view)).showTitletext(R.string.tab_must_read_home, 0);
        ((TextView) view.findViewById(R.id.circle_tips_txt)).setText(TxtUtil.initAssets(mContext, "huaiyuncheshi_tips.txt"));
    }
}
