/*
 * Paging state holder with page number, page count and row count, all boxed Long and therefore
 * null until set.
 */
package com.alrinex.jfim.ui.mesage.model;

public class PageInfo {
    /**
     * Nothing ties page to pagecount, so callers must keep page within range themselves.
     */
    private Long page;

    private Long pagecount;

    private Long rowcount;

    public Long getPage() {
        return this.page;
    }

    public Long getPagecount() {
        return this.pagecount;
    }

    public Long getRowcount() {
        return this.rowcount;
    }

    public void setPage(Long page) {
        this.page = page;
    }

    public void setPagecount(Long pagecount) {
        this.pagecount = pagecount;
    }

    public void setRowcount(Long rowcount) {
        this.rowcount = rowcount;
    }
}
