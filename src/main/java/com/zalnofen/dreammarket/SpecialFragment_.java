package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnofen.dreammarket.adapter.AppSpecialAdapterWithContext_;
import com.zalnofen.dreammarket.api.ApiPageResponse;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.b.b.c.c;

import retrofit.RetrofitError;

public final class SpecialFragment_
    extends SpecialFragment
    implements org.b.b.c.a_2, org.b.b.c.b_2
{

    private Handler handler = new Handler(Looper.getMainLooper());
    private View rootView_;
    private final c injector = new c();

    // Let the posted runnables and background tasks reach the superclass implementations.
    static void runFetchSpecials(SpecialFragment_ fragment_) {
        fragment_.superFetchSpecials();
    }

    static void runOnSpecialsLoaded(SpecialFragment_ fragment_, ApiPageResponse response, RetrofitError error) {
        fragment_.superOnSpecialsLoaded(response, error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c contextAwareContext = c.a(injector);
        registerCallbacks(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(contextAwareContext);
    }

    private void registerCallbacks(Bundle savedInstanceState) {
        c.a(((org.b.b.c.b_2) this));
        adapter = AppSpecialAdapterWithContext_.getInstance_(getActivity());
    }

    @Override
    public View findViewById(int id) {
        if (rootView_ == null) {
            return null;
        } else {
            return rootView_.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.frag_speical, container, false);
        }
        return rootView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.a(((org.b.b.c.a_2) this));
    }

    public static SpecialFragment_.SpecialFragmentBuilder builder() {
        return new SpecialFragment_.SpecialFragmentBuilder();
    }

    @Override
    public void a(org.b.b.c.a_2 finder) {
        listView = ((PullToRefreshListView) finder.findViewById(R.id.prlv));
        setupViews();
    }

    @Override
    public void onSpecialsLoaded(ApiPageResponse<AppSpecial> result, RetrofitError error) {
        handler.post(new SpecialFragmentResultRunnable(this, result, error));
    }

    @Override
    public void fetchSpecials() {
        org.b.b.a_2.a(new SpecialFragmentLoadTask(this, "", 0, ""));
    }

    public static class SpecialFragmentBuilder {

        private Bundle args = new Bundle();

        private SpecialFragmentBuilder() {
        }

        public SpecialFragment build() {
            SpecialFragment_ fragment_ = new SpecialFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    private void superFetchSpecials() {
        super.fetchSpecials();
    }

    private void superOnSpecialsLoaded(ApiPageResponse response, RetrofitError error) {
        super.onSpecialsLoaded(response, error);
    }

}
