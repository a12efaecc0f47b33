/*
 * Stand-in for MZBannerView (com.zhouwei.mzbanner), which no registry here serves: a banner over an
 * androidx ViewPager, one page per data item, each page made by a holder from the given creator.
 */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's banner, which can loop its pages without end and turn them on a timer, this
 * stub is a plain ViewPager: paging stops at the first and last item, and pages never turn by
 * themselves.
 */
public class MZBannerView<T> extends FrameLayout {
    private final ViewPager viewPager;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows one page per item; a second call replaces the pages. */
    public void setPages(List<T> datas, MZHolderCreator creator) {
        viewPager.setAdapter(new BannerAdapter(new ArrayList<>(datas), creator));
    }

    public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    private class BannerAdapter extends PagerAdapter {
        private final List<T> datas;
        private final MZHolderCreator creator;

        BannerAdapter(List<T> datas, MZHolderCreator creator) {
            this.datas = datas;
            this.creator = creator;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, datas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
