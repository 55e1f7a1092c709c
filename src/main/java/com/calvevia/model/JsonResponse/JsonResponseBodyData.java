/*
 * Holds one page of a paged reply: the items of that page plus the page counters. list is a raw
 * List, so its element type is not checked here and callers must cast each item. list stays null
 * until setList runs.
 */
package com.calvevia.model.JsonResponse;

import com.calvevia.base.BaseModel;

import java.util.List;

/**
 * 分页数据：{"list":[...],"page":1,"total_pages":3}
 */
public class JsonResponseBodyData extends BaseModel {
    private List list;
    private int page;
    private int total_pages;

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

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
