/*
 * Stand-in for Banner 1.x's click listener (com.youth.banner): told which image was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
