/*
 * Stand-in for Banner 1.x's BannerConfig (com.youth.banner): the banner style that the app sets.
 */
package com.youth.banner;

public class BannerConfig {

    public static final int CIRCLE_INDICATOR = 1;
}
