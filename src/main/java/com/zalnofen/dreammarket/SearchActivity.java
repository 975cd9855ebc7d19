/*
 * Search screen with a text box for a free keyword and a tag list of saved keywords taken from
 * UserSession. Submitting non-blank text or tapping a tag opens the search results screen with
 * that keyword, and another button opens downloads. The keyword list is read once in setupViews,
 * before the adapter is attached. The inner adapter and the tag click handler both index into that
 * same keywords field.
 */
package com.zalnofen.dreammarket;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.e;
import com.zalnofen.dreammarket.bean.AppSearchKeyword;
import com.zalnofen.dreammarket.packages.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索中心
 */
@EActivity(value = R.layout.act_search)
public class SearchActivity extends BaseActivity implements e {

    @ViewById(value = R.id.lv_tags)
    CustomListView tagsList;
    @ViewById(value = R.id.edit_search)
    EditText searchEditor;
    
    private SearchKeywordAdapter adapter;

    private List<AppSearchKeyword> keywords;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.umeng.message.i.a(this).j();
    }
	
	@AfterViews
    void setupViews() {
        tagsList.setDividerWidth((int)getResources().getDimension(R.dimen.tags_divider_width));
        tagsList.setDividerHeight((int)getResources().getDimension(R.dimen.tags_divider_height));
         
        // Keywords must be loaded before the adapter is attached, because the adapter reads the
        // keywords field for its count and its rows.
        loadKeywords();
        
        adapter = new SearchKeywordAdapter(this);
        tagsList.setAdapter(adapter);
        tagsList.setOnItemClickListener(this);
    }

    private void loadKeywords() {
        keywords = UserSession.getInstance().getSearchKeywords();
    }

    @Click(value = R.id.search_downloads)
    void onDownloadsClick() {
        DownloadsActivity_.intentBuilder(this).start();
    }

    @Click(value = R.id.search_submit)
    void onSearchClick() {
        String keyword = searchEditor.getText().toString();
        // Blank or whitespace-only text shows a toast; otherwise the untrimmed text is passed on
        // as the keyword.
        if (keyword.trim().length() == 0) {
            toastHelper.showToast("请输入关键字！");
            return;
        }

        SearchResultActivity_.intentBuilder(this).keyword(keyword).start();
    }

    @Click(value = R.id.button_back)
    void onCancelClick() {
        finish();
    }

    /**
     * Tag-list adapter that reads the activity's keywords field directly. A null list reports zero
     * items, and each row is a holder_tags_item layout showing one keyword.
     */
    private class SearchKeywordAdapter extends com.custom.vg.list.a_2 {

        public SearchKeywordAdapter(Context context) {
        }

        @Override
        public int a() {
            return keywords == null ? 0 : keywords.size();
        }

        @Override
        public Object a(int position) {
            return keywords.get(position);
        }

        @Override
        public View a(int position, View convertView, ViewGroup parent) {
            AppSearchKeyword keyword = keywords.get(position);

            // A recycled row is reused as given and only a missing row is inflated; the tag text
            // is set in both cases.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.holder_tags_item, parent, false);
            }

            TextView title = (TextView) convertView.findViewById(R.id.tv_tag);
            title.setText(keyword.getKeyword());

            return convertView;
        }

    }

	@Override
	public void a(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the same keywords list the adapter drew the tapped row from, so the position maps
		// straight to that entry.
		AppSearchKeyword keyword = keywords.get(position);
		
		// A null entry in the saved list opens nothing.
		if(keyword != null){
			SearchResultActivity_.intentBuilder(this).keyword(keyword.getKeyword()).start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();



		// Page tracking starts before the session resume here and ends before the session pause in
		// onPause, so each visible period is bracketed.
		MobclickAgent.onPageStart("SplashScreen");

		

		MobclickAgent.onResume(this);

		}

	@Override
	public void onPause() {

		super.onPause();

		MobclickAgent.onPageEnd("SplashScreen");

		MobclickAgent.onPause(this);
	}
	
}
