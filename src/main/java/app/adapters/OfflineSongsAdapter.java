/*
 * Shows local songs in a RecyclerView, filters them by title, and offers per-song actions from
 * bottom sheets: play, delete, set as ringtone, notification or alarm, add to queue or playlist,
 * share and YouTube search. Two lists are kept: allSongs holds every song and songs holds the rows
 * on screen; they begin as one list, and SongFilter swaps songs for a filtered copy. Row clicks
 * reach the DownloadClickListener with the song's index in allSongs, not its row. A delete that
 * needs user consent goes out through the listener and returns through onActivityResult, which
 * relies on selectedPosition having been set first. Which options appear depends on source:
 * "downloads", the playlist string, or anything else.
 */
package app.adapters;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;
import com.dorvaza.onlinemp3.PlayerService;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import ir.ahangat.apk.R;

import java.io.File;
import java.util.ArrayList;

import interfaces.DownloadClickListener;

import app.utils.AppConfig;
import utils.ApiClient;
import utils.DatabaseHelper;
import app.utils.AppEventBus;

import items.DownloadedSong;
import items.PlaylistItem;

public class OfflineSongsAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * songs is what the adapter shows and indexes by row; allSongs is the unfiltered list that
     * filtering and indexOfSong read from.
     */
    ArrayList<DownloadedSong> songs, allSongs;
    /**
     * Created lazily by getFilter and then reused, so all filtering goes through one instance.
     */
    SongFilter filter;
    ApiClient apiClient;
    DatabaseHelper database;
    DownloadClickListener downloadListener;
    /**
     * Compared with "downloads" and with the playlist string resource to choose delete, options
     * and click behaviour.
     */
    String source;
    // request codes handed to the listener when a delete needs user consent
    int selectedPosition = 0, fileDeleteRequest = 11, contentDeleteRequest = 12;

    /**
     * Both fields take the same list object, so removals also change the caller's list until a
     * non-empty filter makes songs a separate list. The ApiClient and DatabaseHelper made here
     * belong to this adapter; closeDatabase releases the helper.
     */
    public OfflineSongsAdapter(Context context, ArrayList<DownloadedSong> items, DownloadClickListener listener, String source) {
        songs = items;
        allSongs = items;
        this.context = context;
        this.source = source;
        downloadListener = listener;
        apiClient = new ApiClient(this.context);
        database = new DatabaseHelper(context);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_offline_songs, parent, false);
        return new SongViewHolder(view);
    }

    /**
     * Meant for the owner to call when the list goes away; a failure on close is only printed.
     */
    public void closeDatabase() {
        try {
            database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public long getItemId(int pos) {
        // The id is the row position, so it changes whenever rows above are removed or the filter
        // changes.
        return pos;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Indexes the visible list, so with a filter active the index is a row, not a position in
     * allSongs.
     */
    public DownloadedSong getSong(int position) {
        return songs.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder viewHolder = (SongViewHolder) holder;
        bindSong(viewHolder, position);
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new SongFilter();
        }
        return filter;
    }

    /**
     * Called by the owner after the consent screen started through onDeleteError returns. For
     * fileDeleteRequest the deletion has been granted, so only the row is removed; for
     * contentDeleteRequest the content Uri is deleted again and counts as done only if exactly one
     * row went. Either way the row is selectedPosition, set in deleteSong before the request went
     * out.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == fileDeleteRequest) {
            if (resultCode == Activity.RESULT_OK) {
                // songs.remove returns the removed song, and that same object is then removed from
                // allSongs.
                allSongs.remove(songs.remove(selectedPosition));
                notifyItemRemoved(selectedPosition);
                Toast.makeText(context, context.getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == contentDeleteRequest) {
            if (resultCode == Activity.RESULT_OK) {
                // The song's url is a content Uri here, not a file path.
                int row = context.getContentResolver().delete(Uri.parse(songs.get(selectedPosition).getUrl()), null, null);
                if (row == 1) {
                    allSongs.remove(songs.remove(selectedPosition));
                    notifyItemRemoved(selectedPosition);
                    Toast.makeText(context, context.getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.error_file_delete), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Holds the views of one row from layout_offline_songs.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView name, artist;
        ImageView cover, optionsButton;
        EqualizerView equalizer;

        SongViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_off_songlist);
            name = view.findViewById(R.id.tv_off_songlist_name);
            equalizer = view.findViewById(R.id.equalizer_view_off);
            artist = view.findViewById(R.id.tv_off_songlist_art);
            cover = view.findViewById(R.id.iv_off_songlist);
            optionsButton = view.findViewById(R.id.iv_off_songlist_option);
        }
    }

    /**
     * Fills one row and attaches its click listeners; the listeners read the holder's adapter
     * position when clicked, so a row that has moved since binding still acts on its current song.
     */
    @SuppressWarnings("ConstantConditions")
    public void bindSong(SongViewHolder holder, int position) {
        holder.name.setText(songs.get(position).getTitle());
        // The cover is loaded from the song's image string as a Uri, scaled to 300 by 300, with a
        // placeholder until it arrives.
        Picasso.get()
                .load(Uri.parse(songs.get(holder.getAdapterPosition()).getImage()))
                .resize(300, 300)
                .placeholder(R.drawable.placeholder_song)
                .into(holder.cover);

        // show the equalizer on the song that is currently playing
        if (PlayerService.isPlaying() && AppConfig.playlist.get(AppConfig.playPosition).getId().equals(songs.get(position).getId())) {
            // The playing check matches the current AppConfig.playlist entry to this row by id.
            // INVISIBLE rather than GONE keeps the cover's space so the row layout does not change.
            holder.cover.setVisibility(View.INVISIBLE);
            holder.equalizer.setVisibility(View.VISIBLE);
            holder.equalizer.animateBars();
        } else {
            // Rows are recycled, so the equalizer has to be hidden and stopped here too, or a
            // reused row would keep animating.
            holder.cover.setVisibility(View.VISIBLE);
            holder.equalizer.setVisibility(View.GONE);
            holder.equalizer.stopBars();
        }
        holder.artist.setText(songs.get(position).getArtist());
        // AppConfig.isDownloads is set before the listener runs, so playback and the options sheet
        // see which list the click came from.
        holder.container.setOnClickListener(view -> {
            AppConfig.isDownloads = source.equals("downloads");
            // indexOfSong turns the visible row into its index in allSongs, e.g. with a filter
            // showing only the song at allSongs index 5 as row 0, a click on row 0 sends 5.
            downloadListener.onItemClick(indexOfSong(songs.get(holder.getAdapterPosition()).getId()));
        });
        // The position is captured when the sheet opens, and every option in it acts on that row.
        holder.optionsButton.setOnClickListener(view -> openSongOptions(holder.getAdapterPosition()));
    }

    /**
     * Builds the options sheet for one row; the context must be an Activity. With "downloads",
     * set-as, queue and playlist are hidden. With the playlist source, the playlist option becomes
     * "remove" and delete is hidden. YouTube shows only when the YouTube app can take the search.
     */
    private void openSongOptions(int position) {
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_bottomsheet_songs_offline, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        // Clears the sheet container's background so only the layout's own background shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.show();

        TextView textPlaylist = dialog.findViewById(R.id.tv_option_add_playlist);
        TextView textQueue = dialog.findViewById(R.id.tv_option_add_queue);
        TextView textYoutube = dialog.findViewById(R.id.tv_option_youtube);
        TextView textSetAs = dialog.findViewById(R.id.tv_option_setas);
        TextView textDelete = dialog.findViewById(R.id.tv_option_delete);
        TextView textShare = dialog.findViewById(R.id.tv_option_share);

        if (source.equals("downloads")) {
            textSetAs.setVisibility(View.GONE);
            textQueue.setVisibility(View.GONE);
            textPlaylist.setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_queue).setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_playlist).setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_setas).setVisibility(View.GONE);
            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) textYoutube.getLayoutParams();
            // A margin in pixels that moves the YouTube option down, since the options above it
            // are hidden in this mode.
            param.topMargin = 40;
        }
        if (source.equals(context.getString(R.string.playlist))) {
            textPlaylist.setText(context.getString(R.string.remove));
            textDelete.setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_playlist).setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_delete).setVisibility(View.GONE);
        }
        // Reads the global flags rather than source, so the queue option also depends on the last
        // row click, which set isDownloads.
        if (AppConfig.isOnline || AppConfig.isDownloads) {
            textQueue.setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_options_queue).setVisibility(View.GONE);
        }

        if (!apiClient.isYoutubeEnabled()) {
            textYoutube.setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_option_youtube).setVisibility(View.GONE);
        }
        // The playlist option either removes the song from the playlist or opens the playlist
        // picker; removeFromPlaylist picks by source.
        textPlaylist.setOnClickListener(view1 -> removeFromPlaylist(dialog, position, view1));
        textQueue.setOnClickListener(view1 -> addToQueue(dialog, position, view1));
        textDelete.setOnClickListener(view1 -> openDeleteSheet(dialog, position, view1));
        textSetAs.setOnClickListener(view1 -> openSetAsSheet(dialog, position, view1));
        textYoutube.setOnClickListener(view1 -> searchOnYoutube(dialog, position, view1));
        textShare.setOnClickListener(view1 -> shareSong(dialog, position, view1));
    }

    /**
     * From API 23 (M) writing system sounds needs the write-settings permission; without it the
     * settings screen opens and nothing is set, so the user has to tap the option again after
     * granting. Earlier versions set the sound at once.
     */
    private void checkWriteSettingsAndSet(int position, String type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                context.startActivity(intent);
            } else {
                setAsByType(position, type);
            }
        } else {
            setAsByType(position, type);
        }
    }

    /**
     * Each of the three entries passes a type key that setAsByType maps to a ringtone,
     * notification or alarm.
     */
    private void showSetAsSheet(int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_audio_setas, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.show();

        LinearLayout setRing = dialog.findViewById(R.id.ll_set_ring);
        LinearLayout setNoti = dialog.findViewById(R.id.ll_set_noti);
        LinearLayout setAlarm = dialog.findViewById(R.id.ll_set_alarm);

        setRing.setOnClickListener(view1 -> checkWriteSettingsAndSet(position, "ring"));
        setNoti.setOnClickListener(view1 -> checkWriteSettingsAndSet(position, "noti"));
        setAlarm.setOnClickListener(view1 -> checkWriteSettingsAndSet(position, "alarm"));
    }

    /**
     * Reads duration and artist from the file's metadata, writes a MediaStore audio row flagged as
     * ringtone, notification, alarm and music, then makes it the default alarm sound. The url is
     * used as a file path here. Unlike the other two setters, the duration goes in as an int
     * parsed from the metadata string.
     */
    private void setAsAlarm(DownloadedSong song) {
        String path = song.getUrl();
        File file = new File(path);
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(file.getAbsolutePath());
        String title = file.getName();
        String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, Integer.parseInt(duration));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // Any row already stored for this path is deleted before inserting, so one path ends up
        // with one row, and the new row's Uri becomes the default.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        Uri newUri = context.getContentResolver().insert(uri, values);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);

        Toast.makeText(context, context.getString(R.string.alarm_set), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same steps as setAsAlarm with the duration stored as text, ending in the default ringtone.
     */
    private void setAsRingtone(DownloadedSong song) {
        String path = song.getUrl();
        File file = new File(path);
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(file.getAbsolutePath());
        String title = file.getName();
        String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        Uri newUri = context.getContentResolver().insert(uri, values);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);

        Toast.makeText(context, context.getString(R.string.ringtone_set), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same steps as setAsRingtone, ending in the default notification sound.
     */
    private void setAsNotification(DownloadedSong song) {
        String path = song.getUrl();
        File file = new File(path);
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(file.getAbsolutePath());
        String title = file.getName();
        String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artist = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        Uri newUri = context.getContentResolver().insert(uri, values);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);

        Toast.makeText(context, context.getString(R.string.noti_set), Toast.LENGTH_SHORT).show();
    }

    /**
     * Linear search of allSongs by id; the first match wins, and an id not found gives 0, which is
     * also the index of the first song.
     */
    private int indexOfSong(String ID) {
        int pos = 0;
        for (int i = 0; i < allSongs.size(); i++) {
            if (ID.equals(allSongs.get(i).getId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Reuses the bottom sheet layout of a logout prompt and replaces its title, message and button
     * text with the delete wording; only the confirm button leads to deleteSong.
     */
    private void showDeleteSongSheet(final int position) {
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_bottom_logout, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.show();
        MaterialButton btnLogout = dialog.findViewById(R.id.btn_bottom_logout);
        MaterialButton btnCancel = dialog.findViewById(R.id.btn_bottom_cancel);
        TextView tvTitle = dialog.findViewById(R.id.tv1);
        TextView textView = dialog.findViewById(R.id.tv2);

        btnLogout.setText(context.getString(R.string.delete));
        tvTitle.setText(context.getString(R.string.delete));
        textView.setText(context.getString(R.string.sure_delete_playlist));
        btnLogout.setOnClickListener(view1 -> deleteSong(dialog, position, view1));
        btnCancel.setOnClickListener(view12 -> dismissSheet(dialog, view12));
    }

    /**
     * In downloads mode the url is a file path: when the file exists its database record, audio
     * file and cover file are removed, and the deleted toast shows whether or not the file
     * existed. Otherwise the url is a content Uri deleted through the content resolver, with
     * success meaning exactly one row deleted.
     */
    private void deleteSong(BottomSheetDialog dialog, int position, View view) {
        dialog.dismiss();
        // Saved before anything can fail, so the consent round trip through onActivityResult can
        // find the same row.
        selectedPosition = position;
        if (source.equals("downloads")) {
            File file = new File(songs.get(position).getUrl());
            File cover = new File(songs.get(position).getImage());
            if (file.exists()) {
                if (source.equals("downloads")) {
                    database.removeFromDownloads(songs.get(position).getId());
                }
                file.delete();
                cover.delete();
                allSongs.remove(songs.remove(position));
                notifyItemRemoved(position);
            }
            Toast.makeText(context, context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
        } else {
            try {
                int row = context.getContentResolver().delete(Uri.parse(songs.get(position).getUrl()), null, null);
                if (row == 1) {
                    allSongs.remove(songs.remove(position));
                    notifyItemRemoved(position);
                    Toast.makeText(context, context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.error_file_delete), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // let the listener ask the user for permission to delete
                downloadListener.onDeleteError(selectedPosition, e, fileDeleteRequest, contentDeleteRequest);
            }
        }
    }

    /**
     * With the playlist source this removes the song from the stored playlist and from the visible
     * rows only, and tells the listener once the last row is gone. With any other source it opens
     * the playlist picker for the song through ApiClient.
     */
    private void removeFromPlaylist(BottomSheetDialog dialog, int position, View view) {
        dialog.dismiss();
        if (source.equals(context.getString(R.string.playlist))) {
            database.removeFromPlaylist(songs.get(position).getId(), false);
            songs.remove(position);
            notifyItemRemoved(position);
            Toast.makeText(context, context.getString(R.string.remove_from_playlist), Toast.LENGTH_SHORT).show();
            if (songs.size() == 0) {
                downloadListener.onEmpty();
            }
        } else {
            apiClient.openPlaylists(songs.get(position), false);
        }
    }

    /**
     * Appends the song both to AppConfig.playlist and to the PlayerService queue, so both grow by
     * one together.
     */
    private void addToQueue(BottomSheetDialog dialog, int position, View view) {
        dialog.dismiss();
        AppConfig.playlist.add(songs.get(position));
        PlayerService.getInstance().addToQueue(Uri.parse(songs.get(position).getUrl()));
        // A PlaylistItem with empty fields is posted on the app bus; subscribers receive it by its
        // type.
        AppEventBus.getBus().post(new PlaylistItem("", "", null));
    }

    private void openDeleteSheet(BottomSheetDialog dialog, int position, View view) {
        dialog.dismiss();
        showDeleteSongSheet(position);
    }

    private void openSetAsSheet(BottomSheetDialog dialog, int position, View view) {
        dialog.dismiss();
        showSetAsSheet(position);
    }

    /**
     * The search intent is aimed at the YouTube package with the song title as the query. NEW_TASK
     * lets it start even when the context is not an Activity.
     */
    private void searchOnYoutube(BottomSheetDialog dialog, int position, View view) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setPackage("com.google.android.youtube");
        intent.putExtra(SearchManager.QUERY, songs.get(position).getTitle());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void shareSong(BottomSheetDialog dialog, int position, View view) {
        dialog.dismiss();
        apiClient.shareSong(songs.get(position), true);
    }

    /**
     * A type other than the three keys does nothing.
     */
    private void setAsByType(int position, String type) {
        switch (type) {
            case "ring":
                setAsRingtone(songs.get(position));
                break;
            case "noti":
                setAsNotification(songs.get(position));
                break;
            case "alarm":
                setAsAlarm(songs.get(position));
                break;
        }
    }

    private static void dismissSheet(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Matches titles case-insensitively by substring, e.g. the keyword "Rain" becomes "rain" and
     * matches "Purple Rain". An empty keyword gives back allSongs itself, so the visible list and
     * the full list are again one object.
     */
    private class SongFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence filterKeyword) {
            // Filter runs this on a worker thread and publishResults on the main thread, so only
            // publishResults changes songs.
            String keyword = filterKeyword.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (keyword.length() > 0) {
                ArrayList<DownloadedSong> filtered = new ArrayList<>();
                final int s = allSongs.size();
                for (int i = 0; i < s; i++) {
                    if (allSongs.get(i).getTitle().toLowerCase().contains(keyword)) {
                        filtered.add(allSongs.get(i));
                    }
                }
                result.count = filtered.size();
                result.values = filtered;
            } else {
                synchronized (this) {
                    result.values = allSongs;
                    result.count = allSongs.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After a non-empty keyword, `songs` is a new list, so a deleted row is also taken
            // out of `allSongs`.
            songs = (ArrayList<DownloadedSong>) results.values;
            notifyDataSetChanged();
        }
    }
}
