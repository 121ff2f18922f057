package com.elneza.gmylibrary.api;

/**
 * Load mode for list requests: full refresh, next page, or first load.
 */
public enum EloadType {

    REFRESH, //全部刷新

    PAGE, //分页

    FIRST //第一次加载

}
