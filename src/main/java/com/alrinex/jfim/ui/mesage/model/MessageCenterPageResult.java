package com.alrinex.jfim.ui.mesage.model;

import java.util.ArrayList;
import java.util.List;

/** One page of MessageCenterItems with the server's paging numbers. */
public class MessageCenterPageResult {
    private List<MessageCenterItem> list = new ArrayList<>();
    private boolean hasMore;
    private int page;
    private int pageCount;
    private int total;

    public List<MessageCenterItem> getList() {
        return list;
    }

    public void setList(List<MessageCenterItem> list) {
        this.list = list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
