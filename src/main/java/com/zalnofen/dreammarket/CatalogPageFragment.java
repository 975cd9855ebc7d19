/*
 * Tab page holding two CatalogListFragment pages in a ViewPager, apps at index 0 and games at
 * index 1, each with a matching button. The child fragments are built once the views are ready.
 * The pager only gets its adapter on the first onAction call, so neither list loads before then.
 * Button taps move the pager, and page changes update which button is selected.
 */
package com.zalnofen.dreammarket;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.zalnofen.dreammarket.adapter.ChildFragmentPageAdapter;
import com.zalnofen.dreammarket.ui.ActionListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_catalog_page)
public class CatalogPageFragment extends Fragment implements
		ViewPager.OnPageChangeListener, ActionListener {

	@ViewById(R.id.btn_catalog_app)
	Button appButton;

	@ViewById(R.id.btn_catalog_game)
	Button gameButton;

	@ViewById(R.id.pager)
	ViewPager pager;

	private ChildFragmentPageAdapter adapter;

	private CatalogListFragment appFragment;

	private CatalogListFragment gameFragment;
	
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Set on the first onAction so that later calls do not add the fragments a second time.
	 */
	private boolean initialized = false;

	@AfterViews
	void setupViews() {
		appButton.setSelected(true);

		appFragment = CatalogListFragment_.builder().setGame(false).build();
		gameFragment = CatalogListFragment_.builder().setGame(true).build();
	}

	@Click({R.id.btn_catalog_app})
	void onAppClicked() {
		if (pager.getCurrentItem() != 0) {
			pager.setCurrentItem(0);
		}
	}

	@Click({R.id.btn_catalog_game})
	void onGameClicked() {
		if (pager.getCurrentItem() != 1) {
			pager.setCurrentItem(1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Index 0 selects the app button; any other index selects the game button.
		appButton.setSelected(arg0 == 0 ? true : false);
		gameButton.setSelected(arg0 == 0 ? false : true);
	}

	@Override
	public void onAction() {
		if (!initialized) {
			initialized = true;
			fragments.add(appFragment);
			fragments.add(gameFragment);
			adapter = new ChildFragmentPageAdapter(this);
			
			adapter.setFragments(fragments);
			pager.setAdapter(adapter);
	        // With a limit of 2, neither page's view is torn down while the other is shown.
	        pager.setOffscreenPageLimit(2);
			pager.setOnPageChangeListener(this);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("MainScreen");
       
    }
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("MainScreen");
	}
}
