package com.tormedex.view;

/** The states of a page's loading row. */
public class PageView {

    public enum PageState {
        Loadable, Loading, Error
    }
}
