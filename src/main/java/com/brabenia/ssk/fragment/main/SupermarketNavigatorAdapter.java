/*
 * Same tabs as the brand row, but a tap drives the supermarket indicator and recycler and passes 3
 * instead of 2 to setupSubCategory.
 */
package com.brabenia.ssk.fragment.main;

import com.brabenia.ssk.bean.SuperBean;

import java.util.List;

public class SupermarketNavigatorAdapter extends BrandNavigatorAdapter {

    public SupermarketNavigatorAdapter(TmallFragment fragment, List<SuperBean.DataBean.subBean> categories) {
        super(fragment, categories);
    }

    @Override
    void select(int index) {
        fragment.supermarketIndicator.onPageSelected(index);
        fragment.supermarketIndicator.onPageScrolled(index, 0, 0);
        fragment.setupSubCategory(fragment.supermarketRecycler, 3, index);
    }
}
