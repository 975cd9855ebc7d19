package com.zalnofen.dreammarket.api;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppRecommend;

import java.util.List;

/** A page of apps with the banners shown above them; end is true on the last page. */
public class AppSubjectResult {
    private List<App> results;
    private List<AppRecommend> recommends;
    private boolean end;

    public List<App> getResults() { return results; }
    public List<AppRecommend> getRecommends() { return recommends; }
    public boolean isEnd() { return end; }
}
