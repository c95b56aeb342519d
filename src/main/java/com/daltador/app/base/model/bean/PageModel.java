package com.daltador.app.base.model.bean;

import java.util.List;

/**
 * The data of a paged list reply: one page of items and has_next (1 when more pages exist).
 */
public class PageModel<T> {

    List<T> items;
    int has_next;

    public List<T> getItems() {
        return items;
    }

    public int getHas_next() {
        return has_next;
    }
}
