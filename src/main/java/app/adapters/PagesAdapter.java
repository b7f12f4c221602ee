/*
 * Lists pages by title and opens one when its title is tapped: the page with id "1" opens the
 * about screen, and any other page is passed to the web view screen. The divider below each title
 * is hidden on the last row so the list ends without a trailing line.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvaza.onlinemp3.AboutActivity;
import com.dorvaza.onlinemp3.WebViewActivity;

import ir.ahangat.apk.R;

import java.util.ArrayList;

import model.Page;

public class PagesAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<Page> items;

    public PagesAdapter(Context context, ArrayList<Page> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public PagesAdapter.PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pages, parent, false);
        return new PagesAdapter.PageViewHolder(view);
    }

    @Override
    public long getItemId(int pos) {
        // The id is the row position, not the page id.
        return pos;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PagesAdapter.PageViewHolder viewHolder = (PagesAdapter.PageViewHolder) holder;
        bindPage(viewHolder, position);
    }

    class PageViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        View divider;

        PageViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_pages);
            divider = view.findViewById(R.id.view_pages);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void bindPage(PagesAdapter.PageViewHolder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        holder.title.setOnClickListener(view -> {
            // page "1" is the about screen, the rest open in a web view
            if (items.get(holder.getAbsoluteAdapterPosition()).getId().equals("1")) {
                Intent intent = new Intent(context, AboutActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, WebViewActivity.class);
                // The page is passed whole under "item".
                intent.putExtra("item", items.get(holder.getAbsoluteAdapterPosition()));
                context.startActivity(intent);
            }
        });
        // Only the last row loses its divider; VISIBLE is set again otherwise because rows are
        // recycled.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }
}
