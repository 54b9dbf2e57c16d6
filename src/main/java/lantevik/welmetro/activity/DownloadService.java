package lantevik.welmetro.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.iptv.loader.BackgroundTask;
import app.welmetro.listener.DispatchRunnable;
import download.DownloadHelper;
import model.DownloadItem;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okio.BufferedSource;

/**
 * Downloads movies one after another with the app's OkHttp client (DispatchRunnable 24 sends the
 * request, CallbackDispatcher receives the body). Each file is saved encrypted with the AES/CTR key and IV that
 * ExoPlayerActivity decrypts downloads with, then its icon and download_movie row are saved
 * (BackgroundTask mode 5). The five static lists are the queue, head first; ACTION_CANCEL stops
 * the current download and empties the queue.
 */
public class DownloadService extends Service {

    public static final String ACTION_START = "lantevik.welmetro.action.START_DOWNLOAD";
    public static final String ACTION_CANCEL = "lantevik.welmetro.action.CANCEL_DOWNLOAD";

    /** Same key and IV as ExoPlayerActivity's key and mIV. */
    public static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes();
    public static final byte[] IV = "nstencryptiv1234".getBytes();

    public static DownloadService instance;
    public static final ArrayList urlList = new ArrayList();
    public static final ArrayList itemList = new ArrayList();
    public static final ArrayList nameList = new ArrayList();
    public static final ArrayList typeList = new ArrayList();
    public static final ArrayList pathList = new ArrayList();

    public DownloadHelper fileSaver;
    public Thread thread;
    public Handler handler;
    public boolean isFinished = true;
    public Boolean isCancelled = Boolean.FALSE;
    public OkHttpClient httpClient;
    public Call currentCall;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        fileSaver = new DownloadHelper(this);
        // what 2: the queue is done or was cancelled.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 2) {
                stopSelf();
            }
            return true;
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        if (ACTION_CANCEL.equals(intent.getAction())) {
            cancel();
            return START_NOT_STICKY;
        }
        String container = intent.getStringExtra("container");
        String url = intent.getStringExtra("download_url");
        urlList.add(url);
        itemList.add(new DownloadItem(intent.getStringExtra("stream_name"), intent.getStringExtra("stream_id"),
                intent.getStringExtra("stream_icon"), url, container));
        nameList.add(intent.getStringExtra("download_name") + "." + container);
        typeList.add("movie");
        pathList.add(intent.getStringExtra("download_path"));
        // A running queue picks the new entry up when its current download ends.
        if (isFinished) {
            isFinished = false;
            (thread = new Thread(new DispatchRunnable(this, 24))).start();
        }
        return START_NOT_STICKY;
    }

    /** Stops the call in flight and empties the queue; the partial file is deleted by writeFile. */
    public final void cancel() {
        isCancelled = Boolean.TRUE;
        if (currentCall != null) {
            currentCall.cancel();
        }
        urlList.clear();
        itemList.clear();
        nameList.clear();
        typeList.clear();
        pathList.clear();
        isFinished = true;
        stopSelf();
    }

    /**
     * Writes source to path encrypted (AES/CTR/NoPadding from the first byte), then saves the
     * icon and the download_movie row with the file name less its extension as temp_name.
     */
    public final void writeFile(String path, BufferedSource source, DownloadItem item) throws Exception {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        try (CipherOutputStream out = new CipherOutputStream(new FileOutputStream(file), cipher)) {
            InputStream in = source.inputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (Boolean.TRUE.equals(isCancelled)) {
                    throw new IOException("Download cancelled");
                }
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            file.delete();
            throw e;
        }
        String name = file.getName();
        String tempName = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        new BackgroundTask(fileSaver, item, tempName).execute();
    }

    @Override
    public void onDestroy() {
        if (currentCall != null && !isFinished) {
            currentCall.cancel();
        }
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
