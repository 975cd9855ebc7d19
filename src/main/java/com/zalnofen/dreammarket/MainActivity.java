/*
 * Hosts the market's home screen: six fragments in a ViewPager with a PagerIndicator, plus search,
 * download and settings buttons. onCreate performs SDK setup and makes sure the apps directory
 * exists, while the pages are built only later in setupViews, once the injected pager and
 * indicator views are present. Page selections arrive through onPageSelected, which gives
 * fragments implementing ActionListener their onAction. The back key is routed into a two-press
 * exit.
 */
package com.zalnofen.dreammarket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zalnofen.dreammarket.ui.ActionListener;
import com.zalnofen.dreammarket.ui.PagerIndicator;
import com.zalnofen.dreammarket.util.FileUtils;
import com.zalnofen.dreammarket.util.StorageConfig;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.d;
import com.umeng.update.c;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(value = R.layout.act_main)
public class MainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    @ViewById(value = R.id.pager)
    ViewPager pager;

    @ViewById(value = R.id.page_indicators)
    PagerIndicator pageIndicator;

    private EssenceFragment essenceFragment;
    private EssenceFragment appsFragment;
    private EssenceFragment gamesFragment;
    private SpecialFragment specialFragment;
    private CatalogPageFragment catalogFragment;
    private RankFragment rankFragment;

    private PageAdapter pagerAdapter;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pager and indicator are not bound yet at this point. Anything that touches them
        // belongs in setupViews, which runs after the layout is inflated.
        super.onCreate(savedInstanceState);

        //初始化第三方登录
        com.umeng.socialize.sso.u ssoHandler = new com.umeng.socialize.sso.u(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        ssoHandler.e();

        FileUtils.ensurePath(StorageConfig.APPS_DIR);
        //注册更新	
        c.c(this);
        //注册推送
        com.umeng.message.i.a(this).a();
        com.umeng.message.i.a(this).j();

    }

    @AfterViews
    void setupViews() {
        // Pages 0 to 2 are the same fragment class with app type 0, 1 and 2. Only the first loads
        // at once: it is never selected, so it gets no onAction.
        essenceFragment = EssenceFragment_.newBuilder().withAutoLoadData(true).withAppType(EssenceFragment.TYPE_ESSENCE).build();
        appsFragment = EssenceFragment_.newBuilder().withAppType(EssenceFragment.TYPE_APP).build();
        gamesFragment = EssenceFragment_.newBuilder().withAppType(EssenceFragment.TYPE_GAME).build();
        catalogFragment = CatalogPageFragment_.builder().build();
        specialFragment = SpecialFragment_.builder().build();
        rankFragment = RankFragment_.createBuilder().build();

        // Insertion order fixes page positions: 0 essence, 1 apps, 2 games, 3 special, 4 catalog,
        // 5 rank. Special comes before catalog here even though it is built after it.
        // onPageSelected and PageAdapter read fragments back by these indexes.
        fragments.add(essenceFragment);
        fragments.add(appsFragment);
        fragments.add(gamesFragment);
        fragments.add(specialFragment);
        fragments.add(catalogFragment);
        fragments.add(rankFragment);

        pagerAdapter = new PageAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // A limit of 6 for six pages keeps every page alive once created, so swiping away never
        // tears down a page's view.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setCurrentItem(0);

        essenceFragment.setViewPager(pager);
        pageIndicator.setViewPager(pager);
        // onPageSelected is registered on the indicator, which was just given the pager, not
        // directly on the pager.
        pageIndicator.setOnPageChangeListener(this);
    }

    @Click(value = R.id.btn_nav_search)
    void openSearch() {
        SearchActivity_.intentBuilder(this).start();
    }

    @Click(value = R.id.btn_nav_setting)
    void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    @Click(value = R.id.btn_nav_download)
    void openDownloads() {
        DownloadsActivity_.intentBuilder(this).start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int position) {
        // Position indexes the fragments list. For example, position 5 gives rankFragment, whose
        // onAction starts a load only the first time.
        Fragment current = fragments.get(position);
        if (current instanceof ActionListener) {
            ActionListener action = (ActionListener) current;
            action.onAction();
        }
    }

    UMSocialService shareService = d.a("com.umeng.login");

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super.onKeyDown keeps the default back handling from
        // running, so handleBackPress alone decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //处理返回事件
    public void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        // The first press, or one more than 2000 ms after the last recorded press, shows a toast
        // and records the time, while a press within 2000 ms finishes and ends the process. For
        // example, a toast at 10000 ms followed by a press at 11500 gives a gap of 1500 and exits,
        // whereas a press at 12500 gives 2500 and toasts again. lastBackPressTime starts at 0, so
        // the first press always toasts.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), R.string.secondTouchExit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    // ViewPager的页面适配器
    private class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Returns the already built fragment for the index instead of a new one.
            // FragmentPagerAdapter only asks for items it has not yet added to the fragment
            // manager.
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            if (fragments == null)
                return 0;
            // Six once setupViews has filled the list, and zero before that.
            return fragments.size();
        }

    }
}
