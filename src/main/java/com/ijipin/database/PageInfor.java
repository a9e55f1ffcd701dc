/*
 * Immutable holder for paging figures: total records, page count and current page, set once in the
 * constructor and only read afterwards.
 */
package com.ijipin.database;

// 分页信息
public class PageInfor {
    private int recordCount;
    private int pageCount;
    private int currentPage;

    public PageInfor(int recordCount, int pageCount, int currentPage) {
        this.recordCount = recordCount;
        this.pageCount = pageCount;
        this.currentPage = currentPage;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
