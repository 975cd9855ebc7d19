package com.zalnofen.dreammarket.api;

import java.util.List;

/** One page of a list; end is true on the last page. */
public class ApiPageResponse<T> {
    private List<T> results;
    private boolean end;

    public List<T> getResults() { return results; }
    public boolean isEnd() { return end; }
}
