/*
 * Builds one slider page per PlaylistItem2. instantiateItem inflates a banner view, tags it with
 * its position, fills in the title and cover, and attaches it to the container; destroyItem
 * detaches it again. The view itself is the page key, which isViewFromObject checks by identity.
 * Tapping a page starts SongByServerPlaylistActivity with the banner under the extra "item".
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tiagosantos.enchantedviewpager.EnchantedViewPager;
import com.dorvaza.onlinemp3.SongByServerPlaylistActivity;

import ir.ahangat.apk.R;

import java.util.List;

import app.items.PlaylistItem2;

/**
 * Pages of the home slider; each banner is a server playlist and a tap opens its songs.
 */
public class BannerAdapter extends PagerAdapter {

    Context context;
    List<PlaylistItem2> banners;

    public BannerAdapter(Context context, List<PlaylistItem2> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_banner, container, false);
        // the pager finds its pages by this tag
        view.setTag(EnchantedViewPager.ENCHANTED_VIEWPAGER_POSITION + position);

        PlaylistItem2 banner = banners.get(position);
        ((TextView) view.findViewById(R.id.tv_row_banner_title)).setText(banner.getName());
        CoverImage.load(banner.getImage(), view.findViewById(R.id.iv_row_banner));
        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, SongByServerPlaylistActivity.class);
            // The key "item" is what the opened activity receives, and because the whole banner
            // goes in as an extra, PlaylistItem2 must be Parcelable or Serializable.
            intent.putExtra("item", banner);
            context.startActivity(intent);
        });

        // The page is added to the container before it is returned, since the pager expects the
        // returned object to be the attached page.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity test works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }
}
