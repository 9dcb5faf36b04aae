// Stand-in for EnchantedViewPager: a ViewPager that fades and shrinks the pages beside the centre one.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    private boolean alpha, scale;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, (page, position) -> {
            float off = Math.min(Math.abs(position), 1f);
            if (alpha) page.setAlpha(1f - 0.5f * off);
            if (scale) {
                page.setScaleX(1f - 0.2f * off);
                page.setScaleY(1f - 0.2f * off);
            }
        });
    }

    public void useAlpha() {
        alpha = true;
    }

    public void useScale() {
        scale = true;
    }
}
