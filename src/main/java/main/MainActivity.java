/*
 * Hosts the app's three main tabs under a bottom navigation bar and switches between them by
 * hiding and showing fragments kept in one array, so each fragment is created once in initData and
 * then reused. The array index is the tab state: lastfragment holds the visible index, and each
 * switch hides that entry before showing the chosen one. The activity also receives network
 * callbacks, closing the app on server codes 303 and 404 and passing other codes to
 * DataEerrorCode. It exits only after two back presses within two seconds.
 */
package main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.example.pregnancy.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import entity.BeanUser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp.LoginLogic;

import ui.circle.CircleFragment;
import ui.home.HomeListFragment;
import ui.personal.PersonalFragment;
import ui.subsidiary.DataEerrorCode;

public class MainActivity extends BaseActivity implements LoginLogic.DataCallbackListener {
    @BindView(R.id.nav_view)
    BottomNavigationView nav_view;

    private HomeListFragment homeFragment;
    private CircleFragment circleFragment;
    private PersonalFragment personalFragment;
    /**
     * The navigation handler uses these indexes: 0 is home, 1 is the circle fragment and 2 is the
     * personal fragment.
     */
    private Fragment[] fragments;
    private static String TAG = MainActivity.class.getName();
    /**
     * Index into fragments of the tab now shown; it starts at 0 because initViews puts the home
     * fragment up first.
     */
    private int lastfragment = 0;
    private Map<String, String> params;
    private String actionParameter = null;      //获取activity传过来的值
    private BeanUser beanUser = null;
    /**
     * Set in initViews so other code can reach the running main screen through the class.
     */
    public static Activity instance = null;
    private int mlogged = 0;

    // 连续按两次返回键就退出
    private long mBackPressed ;
    private static final int TIME_EXIT = 2000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        actionParameter = getIntent().getStringExtra(ACTIVITY_ACTION);

        homeFragment = new HomeListFragment();
        circleFragment  = new CircleFragment();
        personalFragment = new PersonalFragment();

        // Replies to requests sent through okHttp arrive in the getGson and getGsonServerType
        // methods below.
        okHttp.setOnDataCallbackListener(this);
        params = new HashMap<>();
        // The order fixes the tab indexes that switchFragment and lastfragment rely on.
        fragments = new Fragment[] {homeFragment, circleFragment, personalFragment};
    }

    @SuppressLint({"WrongConstant", "SourceLockedOrientationActivity"})
    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏显示
        }

        instance = this;
        // Closes the welcome screen once the main screen is up, so going back does not return to
        // it.
        if(welcomeActivity.instance != null){
            welcomeActivity.instance.finish();
        }

        setBarColorTranslucentStatus(); //状态栏透明

        nav_view.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        // Only the home fragment is attached here; the other two are added by switchFragment the
        // first time their tab is chosen.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, homeFragment).show(homeFragment).commit();
        nav_view.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // 底部标签切换
                Log.e(TAG, "82==============" + item);
                // Each branch switches only when the chosen tab differs from the visible one, then
                // records the new index. Returning true marks the item as selected; unknown items
                // return false and leave the selection unchanged.
                switch (item.getItemId()) {
                    case R.id.navigation_home_item:

                        if (lastfragment != 0)
                        {
                            switchFragment(lastfragment, 0);
                            lastfragment = 0;
                        }
                        return true;

                    case R.id.navigation_personal_item:
                        if (lastfragment != 2)
                        {
                            switchFragment(lastfragment, 2);
                            lastfragment = 2;
                        }
                        return true;

                    // The MustRead item maps to index 1, the circle fragment.
                    case R.id.navigation_MustRead_item:
                        if (lastfragment != 1)
                        {
                            switchFragment(lastfragment, 1);
                            lastfragment = 1;
                        }
                        return true;

                }
                return false;
            }
        });
    }
    @Override
    protected void customToolbar() {

    }

    /**
     * 根据Tab的顺序进行Fragment的切换
     *
     * @param lastfragment 前一个Fragment
     * @param index        即将进入的Fragment
     */
    private void switchFragment(int lastfragment, int index)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The previous fragment stays added but hidden, so it keeps its state until its tab is
        // chosen again.
        transaction.hide(fragments[lastfragment]);  //隐藏上个Fragment
        // Adding only when not yet added keeps the same fragment instance from being attached to
        // the container twice.
        if (fragments[index].isAdded() == false)
        {
            transaction.add(R.id.nav_host_fragment, fragments[index]);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved.
        transaction.show(fragments[index]).commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed() { //连续按两次返回键就退出
        // mBackPressed starts at 0, so the first press always shows the toast. For example, a
        // press at time t stores t, and a second press before t+2000 ms goes to the default back
        // handling.
        if(mBackPressed + TIME_EXIT > System.currentTimeMillis()){
            super.onBackPressed();
            return;
        }else{
            Toast.makeText(this,getResources().getString(R.string.app_exit_tips),Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

    @Override
    public void getGson(String jsonStr) {   //后台返回的json串
    }

    @Override
    public void getGson(String jsonData, String jsonKey) {  //后台返回两个json串
    }

    @Override
    public void getGsonServerType(int code, String error) { //服务器异常数据
        // 303 and 404 finish the screen and hand the code and message to closeProgram; every other
        // code goes to DataEerrorCode.
        switch (code){
            case 303:
            case 404:
                finish();
                closeProgram(code, error);
                break;
            default:
                DataEerrorCode.setEerrorCode(code, error);
                break;
        }
    }

    @Override
    public void getGsonImg(String imgStr, int type) {

    }

    @Override
    public void getImgStream(InputStream imgStream) {

    }

    @Override
    public void setOnCancelClickButton(boolean b) {

    }

}
