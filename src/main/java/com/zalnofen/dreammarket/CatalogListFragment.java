package com.zalnofen.dreammarket;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalnofen.dreammarket.adapter.AppCatalogAdapter;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.AppCatalog;
import com.zalnofen.dreammarket.packages.ThemeResources;
import com.zalnofen.dreammarket.ui.FootLoadingView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

/**
 * Shows a grid of app or game catalogs fetched from the API and opens CatalogAppsActivity_ for the
 * one tapped. After the views are bound, setupViews configures the grid and pull-to-refresh and
 * starts loadCatalogs. The first load, a retry from the loading view and a pull-down all go
 * through loadCatalogs, and its data or error arrives in onCatalogsLoaded.
 */
@EFragment(R.layout.frag_catalog_list)
public class CatalogListFragment extends Fragment implements
		AdapterView.OnItemClickListener, FootLoadingView.Listener,
		OnRefreshListener<GridView> {

	private ApiService apiService;

	@ViewById(R.id.prgv)
	PullToRefreshGridView pullToRefresh;

	@ViewById(R.id.loading_view)
	FootLoadingView loadingView;

	/**
	 * Picks the catalog type: true sends 1 to getAppCatalogs and false sends 0.
	 */
	@FragmentArg
	boolean isGame = false;
	
	@Bean
	AppCatalogAdapter adapter;
	
	List<AppCatalog> catalogs = new ArrayList<AppCatalog>();
	
	private GridView gridView;
	
	@AfterViews
	void setupViews() {
		// loadCatalogs uses apiService, so it must not run before this assignment.
		apiService = ApiClient.getInstance().getService();
		
		gridView = pullToRefresh.getRefreshableView();
		// Column width is the theme's icon width plus 30 pixels; an 80 px icon gives 110 px
		// columns.
		gridView.setColumnWidth(ThemeResources.getInstance().getListIconWidth() + 30);
		gridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		gridView.setOnItemClickListener(this);
		adapter.setCatalogs(catalogs);
		gridView.setAdapter(adapter);

		
		pullToRefresh.setShowIndicator(false);
		pullToRefresh.setMode(Mode.PULL_FROM_START);
		pullToRefresh.setOnRefreshListener(this);
		pullToRefresh.getRefreshableView().setSelector(getResources().getDrawable(R.drawable.transparent));
		
		loadingView.setListener(this);
		
		loadCatalogs();
	}

	@Background
	void loadCatalogs() {
		try {
			List<AppCatalog> data = apiService.getAppCatalogs(isGame ? 1 : 0);
			onCatalogsLoaded(data, null);
		} catch (RetrofitError e) {
			onCatalogsLoaded(null, e);
		}
	}
	
	@UiThread
	void onCatalogsLoaded(List<AppCatalog> data, RetrofitError e) {
		// Stops the pull indicator on both success and failure.
		pullToRefresh.onRefreshComplete();
		if (e != null) {
			// The loading view stays visible until a load succeeds, so an error is shown on it
			// only before the first success. Later errors leave the old list in place without a
			// message.
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.showError();
			}
			return;
		}
		
		loadingView.setVisibility(View.GONE);
		
		catalogs.clear();
		// The list is refilled in place, which keeps the same instance that setupViews passed to
		// the adapter.
		catalogs.addAll(data);
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null item is ignored and no screen opens.
		AppCatalog catalog = (AppCatalog) parent.getAdapter().getItem(position);
		if (catalog != null) {
			CatalogAppsActivity_
				.builder(getActivity())
				.withCatalog(catalog)
				.start();
		}
	}

	@Override
	public void onRetry() {
		loadCatalogs();
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		loadCatalogs();
	}
}
