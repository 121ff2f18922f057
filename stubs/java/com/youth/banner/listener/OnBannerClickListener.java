/*
 * Stand-in for Banner 1.4's com.youth.banner.listener.OnBannerClickListener (the library is served by
 * no registry). position is 1-based: the first image reports 1.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
