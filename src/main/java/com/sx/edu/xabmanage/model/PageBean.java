package com.sx.edu.xabmanage.model;

import java.util.List;

/**
 * One page of a paged list: the rows of the page and the total row count.
 */
public class PageBean<T> {

    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
