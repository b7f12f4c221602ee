// Stand-in for tiagosantos' EnchantedViewPager (the library can't be had here): a ViewPager whose
// side pages fade (useAlpha()) and shrink (useScale()), applied by a PageTransformer.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    // Tag prefix the library's adapters give their page views (ENCHANTED_VIEWPAGER_POSITION +
    // position). The stand-in's PageTransformer is handed each page, so it doesn't read the tag.
    public static final String ENCHANTED_VIEWPAGER_POSITION = "ENCHANTED_VIEWPAGER_POSITION";

    // Alpha and scale of a page one full page away from the centre.
    private static final float SIDE_ALPHA = 0.5f;
    private static final float SIDE_SCALE = 0.9f;

    private boolean useAlpha;
    private boolean useScale;

    public EnchantedViewPager(Context context) {
        this(context, null);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                float offset = Math.min(Math.abs(position), 1f);
                page.setAlpha(useAlpha ? 1f - (1f - SIDE_ALPHA) * offset : 1f);
                float scale = useScale ? 1f - (1f - SIDE_SCALE) * offset : 1f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    public void useAlpha() {
        useAlpha = true;
    }

    public void useScale() {
        useScale = true;
    }
}
