/*
 * Runs a foreground service that downloads queued songs one after another and shows their progress
 * in an ongoing notification. START and ADD intents append to four static lists that stay in step
 * by index, and index 0 is the song being fetched. startDownload requests the head URL with OkHttp
 * and saves the response through StorageManager; nextDownload then drops the head and chains the
 * next request. Callbacks on OkHttp threads post messages to a Handler on the main thread, which
 * updates the custom notification. A STOP intent, sent by the notification's stop button, or
 * onDestroy cancels the tagged call and empties the queue.
 */
package com.dorvaza.onlinemp3;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import ir.ahangat.apk.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import progress.ProgressBodies;
import progress.ProgressListener;

import items.DownloadedSong;

import utils.StorageManager;

public class DownloadService extends Service {

    /**
     * Set to the running service in onCreate.
     */
    public static DownloadService instance;
    /**
     * Parallel queues: entry i of fileNames, filePaths, downloadUrls and items describes the same
     * song, so every add and remove must touch all four together.
     */
    public static ArrayList fileNames = new ArrayList();
    public static ArrayList filePaths = new ArrayList();
    public static ArrayList downloadUrls = new ArrayList();
    public static ArrayList items = new ArrayList();
    /**
     * Songs queued since the last reset, shown as the denominator of the notification's position;
     * it is reset to 0 when the chain completes or is stopped.
     */
    public static int totalCount;
    /**
     * Cleared when a download starts and set when the chain ends; progress callbacks post only
     * while it is false, so a late percent update does not redraw the bar after the completion
     * message.
     */
    Boolean finished = false;
    OkHttpClient client;
    StorageManager fileWriter;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    RemoteViews notificationView;
    Call currentCall;
    Thread downloadThread;

    /**
     * Returns the service set in onCreate, or constructs a bare instance if none exists yet; such
     * an instance has not run onCreate, so its client, storage and notification fields are unset.
     */
    public static DownloadService getInstance() {
        if (instance == null)
            instance = new DownloadService();
        return instance;
    }


    /**
     * filePaths stands for the whole queue here because all four lists grow and shrink together.
     */
    public static Boolean isDownloading() {
        if (DownloadService.filePaths.size() != 0)
            return true;
        else
            return false;

    }

    /**
     * Called for a STOP intent and from onDestroy with null; the outer catch keeps a failure in
     * any step from escaping into the lifecycle callback.
     */
    private void stopDownloads(Intent intent) {

        try {
            totalCount = 0;
            try {
                // Deletes the head entry's file, named without ".mp3". On an empty queue this
                // throws and is caught, so the lists below are still cleared.
                // Done before the cancel, whose failing call drops the head entry.
                File file = new File(filePaths.get(0) + "/" + ((String) fileNames.get(0)).replace(".mp3", ""));
                file.delete();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            if (client != null) {
                // Only calls tagged c_tag are cancelled, and startDownload tags every song request
                // that way; OkHttp then reports them through onFailure with isCanceled true.
                for (Call call : client.dispatcher().runningCalls()) {
                    if (call.request().tag().equals("c_tag"))
                        call.cancel();
                }
            }
            if (downloadThread != null) {
                // The thread only builds and enqueues the request, so interrupting it stops
                // nothing once the call has been handed to OkHttp.
                downloadThread.interrupt();
                downloadThread = null;
            }

            items.clear();
            fileNames.clear();
            downloadUrls.clear();
            filePaths.clear();

            // Passing true also removes the ongoing notification.
            stopForeground(true);
            if (intent != null)
                stopService(intent);
            else
                stopSelf();
        } catch (Exception exp) {
            exp.printStackTrace();
        }


    }

    /**
     * Built while the service is constructed on the main thread, so its messages are handled there
     * and notification updates posted from OkHttp threads are applied in order. what 0 refreshes
     * title and position, 1 sets the percent bar, 2 marks the whole queue done.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Sent from the download thread at the end of a song; the queue may be empty by now.
                    if (items.isEmpty()) break;
                    notificationView.setTextViewText(R.id.nf_title, ((DownloadedSong) items.get(0)).getTitle());
                    // Position is the total minus the entries after the head: with totalCount 3
                    // and 3 URLs queued it shows 1/3, and with 1 left it shows 3/3.
                    notificationView.setTextViewText(R.id.nf_percentage, (totalCount - (downloadUrls.size() - 1)) + "/" + totalCount + " " + getString(R.string.downloading));
                    notificationManager.notify(1002, notificationBuilder.build());
                    break;
                case 1:
                    // msg.obj carries the percent as a string, built as a whole number in
                    // onProgress.
                    int progress = Integer.parseInt(msg.obj.toString());

                    // Maximum 100 matches the percent scale, so a value of 42 fills 42 percent of
                    // the bar.
                    notificationView.setProgressBar(R.id.progress, 100, progress, false);
                    notificationManager.notify(1002, notificationBuilder.build());
                    break;
                case 2:
                    try {
                        Thread.sleep(500);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    notificationView.setProgressBar(R.id.progress, 100, 100, false);
                    notificationView.setTextViewText(R.id.nf_percentage, totalCount + "/" + totalCount + " " + getString(R.string.downloaded));
                    notificationManager.notify(1002, notificationBuilder.build());
                    // Resetting the total makes the next batch count from 1 again.
                    totalCount = 0;
                    break;

            }
            return false;
        }
    });

    /** Drops the finished or failed head entry, then starts the next download or ends. */
    private void nextDownload(Call call) {
        // The size check turns a late callback into a no-op once stopDownloads has cleared the
        // lists.
        if (downloadUrls.size() > 0) {
            items.remove(0);
            fileNames.remove(0);
            filePaths.remove(0);
            downloadUrls.remove(0);
            // A cancelled call or an empty queue ends the chain with the completion message
            // instead of starting another request.
            if ((!call.isCanceled()) && (downloadUrls.size() > 0)) {
                startDownload();
            } else {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = "0";
                handler.sendMessage(message);
                finished = true;
            }

        }
    }

    /**
     * Callers must have queued at least one entry, because the new thread reads
     * downloadUrls.get(0) at once. The thread only builds and enqueues the call; OkHttp runs it on
     * its own dispatcher threads and reports back through the Callback.
     */
    public void startDownload() {

        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                finished = false;
                // A new client for each song; stopDownloads finds the running call through this
                // client's dispatcher.
                client = new OkHttpClient();
                // The identity encoding keeps OkHttp from transparently decompressing the body,
                // and the c_tag tag is what stopDownloads matches to cancel this call.
                Request request = new Request.Builder()
                        .url((String) downloadUrls.get(0))
                        .addHeader("Accept-Encoding", "identity")
                        .get().
                                tag("c_tag").build();
                currentCall = client.newCall(request);

                currentCall.enqueue(new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {



                        // Wraps the body with a listener that posts percent updates while reading
                        // and a what-0 message when the body completes.
                        ResponseBody body = ProgressBodies.wrap(response.body(), new ProgressListener() {

                            @Override
                            public void onProgress(long bytesRead, long contentLength, float progress, float speed) {
                                if (!finished) {
                                    Message message = handler.obtainMessage();
                                    message.what = 1;
                                    // progress is scaled by 100 and truncated, so 0.427 becomes
                                    // 42.
                                    message.obj = ((int) ((progress * 100.0F))) + "";
                                    handler.sendMessage(message);
                                }

                            }

                            @Override
                            public void onComplete(long totalBytes) {
                                super.onComplete(totalBytes);
                                Message message = handler.obtainMessage();
                                message.what = 0;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                            }
                        });
                        try {
                            // An error status fails like a save, so its body is not kept as the song.
                            if (!response.isSuccessful()) {
                                response.close();
                                throw new IOException("HTTP " + response.code());
                            }
                            BufferedSource mBufferedSource = body.source();

                            // Saves under the head entry's directory and name, passing its
                            // DownloadedSong along.
                            fileWriter.saveFile(filePaths.get(0) +  "/" + fileNames.get(0), mBufferedSource, (DownloadedSong) items.get(0));
                        } catch (Exception exp) {
                            // A failure is only logged; the entry is still dropped below and the
                            // queue moves on.
                            Log.d("show_data", exp.toString());
                        }

                        nextDownload(call);
                    }

                    // A failed request drops its entry and starts the next download, as a failed
                    // save does. A cancelled one was stopped, and stopDownloads empties the lists.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        if (!call.isCanceled()) nextDownload(call);
                    }
                });
            }

        });
        downloadThread.start();
    }

    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;

        //iniitlaize file writer
        fileWriter = StorageManager.getInstance();
        fileWriter.init(this, "");


        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // The builder and the channel both use download_ch_1; from Android O a notification
        // appears only on a channel that exists, which the block below creates.
        notificationBuilder = new NotificationCompat.Builder(this, "download_ch_1");
        notificationBuilder.setChannelId("download_ch_1");
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setTicker(getResources().getString(R.string.downloading));
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setOngoing(true);

        notificationView = new RemoteViews(getPackageName(), R.layout.my_custom_notification);
        notificationView.setTextViewText(R.id.nf_title, getString(R.string.app_name));
        notificationView.setProgressBar(R.id.progress, 100, 0, false);
        notificationView.setTextViewText(R.id.nf_percentage, getResources().getString(R.string.downloading) + " (0%)");
        // The stop button sends a STOP intent back to this service, which onStartCommand routes to
        // stopDownloads; FLAG_IMMUTABLE keeps the sender from altering the intent.
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("com.mydownload.action.STOP");
        PendingIntent stopIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationView.setOnClickPendingIntent(R.id.iv_stop_download, stopIntent);
        notificationBuilder.setCustomContentView(notificationView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "download_ch_1";
            CharSequence name = "Online Channel download";
            // Low importance shows the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Id 1002 is the one the handler notifies with, so each update replaces this
            // foreground notification; from Android Q the data-sync type is passed explicitly.
            startForeground(1002, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(1002, notificationBuilder.build());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            stopForeground(true);
            // With a null intent, stopDownloads ends in stopSelf.
            stopDownloads(null);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A null intent arrives when the system recreates the service after START_STICKY.
        if (intent != null) {
            if (intent.getAction() != null && intent.getAction().equals("com.mydownload.action.START")) {
                // START queues the song without a duplicate check and starts a download unless one
                // is already running.
                downloadUrls.add(intent.getStringExtra("downloadUrl"));
                filePaths.add(intent.getStringExtra("file_path"));
                fileNames.add(intent.getStringExtra("file_name"));
                items.add((DownloadedSong) intent.getSerializableExtra("item"));
                totalCount++;
                // A size of 1 means the queue was empty before this add, so no chain is running
                // and one must start; otherwise nextDownload reaches the new entry in turn.
                if (downloadUrls.size() == 1)
                    startDownload();
            } else if (intent.getAction() != null && intent.getAction().equals("com.mydownload.action.STOP")) {
                stopDownloads(intent);
            } else if (intent.getAction() != null && intent.getAction().equals("com.mydownload.action.ADD")) {

                // ADD skips a song whose id is already queued; unlike START it never starts a
                // download and only refreshes the notification count through message 0.
                DownloadedSong item = (DownloadedSong) intent.getSerializableExtra("item");

                Boolean alreadyQueued = false;

                for (int i = 0; i < items.size(); i++) {
                    if (item.getId().equals(((DownloadedSong) items.get(i)).getId())) {
                        alreadyQueued = true;
                        break;
                    }
                }

                if (alreadyQueued == false) {
                    totalCount++;
                    downloadUrls.add(intent.getStringExtra("downloadUrl"));
                    filePaths.add(intent.getStringExtra("file_path"));
                    fileNames.add(intent.getStringExtra("file_name"));
                    items.add(item);
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }
}
