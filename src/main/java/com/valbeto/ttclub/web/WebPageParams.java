package com.valbeto.ttclub.web;

/**
 * What OPEN_WEB_PAGE opens: the page title and the address shown in the in-app web page.
 */
public class WebPageParams {
    public String title;
    public String url;
}
