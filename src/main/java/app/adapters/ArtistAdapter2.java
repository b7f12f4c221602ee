/*
 * Shows a grid of Category items, choosing per position between a category row, an empty ad row
 * for a null entry and a progress footer at index categories.size(). Only category rows are bound,
 * with a name and a cover; ad and footer rows are bare layouts. There is one list and no filter,
 * so positions always map to the list given to the constructor. The footer stays until
 * removeLoadingItem() hides it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import model.Category;

/**
 * Category grid (3 columns), despite the name. Null entries are native-ad slots (view type -2, an
 * empty row), and a loading footer follows the last category until removeLoadingItem(). Taps are
 * handled by the screens through getItem(position).
 */
public class ArtistAdapter2 extends RecyclerView.Adapter {

    static final int VIEW_TYPE_AD = -2;
    static final int VIEW_TYPE_FOOTER = -1;
    static final int VIEW_TYPE_CATEGORY = 0;

    ArrayList<Category> categories;
    /**
     * This starts true, so a freshly built grid with 0 categories still reports 1 item, the
     * footer.
     */
    boolean showFooter = true;
    /**
     * setAdsList replaces this reference rather than adding to it.
     */
    ArrayList<NativeAd> adsList = new ArrayList<>();

    public ArtistAdapter2(Context context, ArrayList<Category> categories) {
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_AD) {
            return new PlainViewHolder(inflater.inflate(R.layout.row_ad, parent, false));
        } else if (viewType == VIEW_TYPE_FOOTER) {
            return new PlainViewHolder(inflater.inflate(R.layout.layout_progressbar, parent, false));
        }
        return new CategoryViewHolder(inflater.inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // Null entries never reach this line, because they are typed as ads and get a
            // PlainViewHolder.
            viewHolder.name.setText(categories.get(position).getName());
            CoverImage.load(categories.get(position).getImage(), viewHolder.image);
        }
    }

    @Override
    public int getItemCount() {
        // With 12 categories and the footer shown, positions 0 to 11 are categories and position
        // 12 is the footer.
        return showFooter ? categories.size() + 1 : categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test must come before categories.get, since the footer index is one past the
        // end of the list.
        if (isFooterPosition(position)) {
            return VIEW_TYPE_FOOTER;
        } else if (categories.get(position) == null) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_CATEGORY;
    }

    /**
     * Null for an ad slot and for the footer.
     */
    public Category getItem(int position) {
        // The check guards the footer index; null ad entries in the list also come back as null,
        // so callers must check the result.
        return position < categories.size() ? categories.get(position) : null;
    }

    public boolean isFooterPosition(int position) {
        return showFooter && position == categories.size();
    }

    public void removeLoadingItem() {
        showFooter = false;
        notifyDataSetChanged();
    }

    public void setAdsList(ArrayList<NativeAd> ads) {
        adsList = ads;
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        CategoryViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_row_category);
            name = view.findViewById(R.id.tv_row_category_name);
        }
    }

    static class PlainViewHolder extends RecyclerView.ViewHolder {
        PlainViewHolder(View view) {
            super(view);
        }
    }
}
