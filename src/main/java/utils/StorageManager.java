/*
 * Streams a downloaded song to storage, then records it in the downloads table. init must run
 * first, because saveFile builds its DatabaseHelper from the stored application context. Data is
 * written under a name without ".mp3" and renamed to the full path only after the whole source is
 * written, so an interrupted download never shows under its final name.
 */
package utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import items.DownloadedSong;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Writes downloaded songs to storage and records them as downloads. Used by DownloadService.
 */
public class StorageManager {

    private static StorageManager instance;
    private Context context;

    public static StorageManager getInstance() {
        if (instance == null)
            instance = new StorageManager();
        return instance;
    }

    /**
     * The second argument is not needed (DownloadService passes ""): each saveFile call gives the
     * full path.
     */
    public void init(Context context, String folder) {
        this.context = context.getApplicationContext();
    }

    /**
     * While downloading, the file is named without ".mp3" (DownloadService deletes that name on
     * stop); it is renamed to fullPath when complete and the song is added to the downloads.
     */
    public void saveFile(String fullPath, BufferedSource source, DownloadedSong item) throws IOException {
        File file = new File(fullPath);
        // For "Music/Song.mp3" the data goes to "Music/Song"; every ".mp3" in the file name is
        // removed.
        File tempFile = new File(file.getParent(), file.getName().replace(".mp3", ""));
        file.getParentFile().mkdirs();

        BufferedSink sink = Okio.buffer(Okio.sink(tempFile));
        try {
            sink.writeAll(source);
        } finally {
            sink.close();
            source.close();
        }

        if (!tempFile.renameTo(file)) {
            throw new IOException("cannot rename " + tempFile + " to " + file);
        }

        DatabaseHelper db = new DatabaseHelper(context);
        db.addToDownloads(item);
        db.close();
    }
}
