/*
 * Holds only the two page counters, without the items. Both are ints that read 0 until set, so a
 * zero total_pages can mean an unset value as well as no pages.
 */
package com.calvevia.model.JsonResponse;

import com.calvevia.base.BaseModel;

/**
 * 分页信息：当前页 page 和总页数 total_pages
 */
public class JsonResponsePageInfo extends BaseModel {
    private int page;
    private int total_pages;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }
}
