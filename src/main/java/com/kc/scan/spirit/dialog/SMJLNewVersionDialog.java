/*
 * Shows an update prompt with a version and description, then downloads an APK over HTTP and
 * installs it. onCreate inflates the layout, blocks cancelling and calls initView, which wires the
 * buttons, picks a save path and shows the skip button only when statu is "false". Tapping update
 * swaps the button row for the progress bar and calls downLoadApk. That method fills the static
 * UpdateManager and CallManager state, builds an OkHttp GET and enqueues it. Progress and
 * completion come back through the UpdateCallback stored in UpdateManager.callback, and a failure
 * brings the button row back so the user can tap update again.
 */
package com.kc.scan.spirit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.download.ProgressListener;
import app.download.UpdateManager;
import app.download.core.CallManager;
import app.download.core.DownloadCallback;
import app.download.core.Listener;
import app.download.core.ResponseInterceptor;
import app.download.core.StartNotifier;
import app.download.core.TaskInfo;

import util.io.FileHelper;

import com.kc.scan.spirit.R;
import com.kc.scan.spirit.util.ToastUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SMJLNewVersionDialog extends Dialog {

    public TextView mBtUpdate, mBtNoUpdate;
    public TextView mTvUpdateMsg;
    public ProgressBar numberProgressPar;

    public String version;
    public String description;
    public String statu;
    public LinearLayout mLinearLayout;
    public Activity context;
    /**
     * Stays null when external storage is not mounted, which makes downLoadApk fall back to a
     * cache directory path.
     */
    public File saveDir = null;


    public Window mDialogWindow;

    /**
     * Called only by the skip button, before the dialog dismisses.
     */
    public Linstener mLinstener;

    public String mPath;

    /**
     * initView also takes the last path segment of this URL as a file name, so it must be set
     * before onCreate runs.
     */
    public String apkUrl;

    /**
     * statu is compared with the string "false". That value makes the update optional and closes
     * the dialog after install; any other value, null included, hides the skip button.
     */
    public SMJLNewVersionDialog(Activity context, String version, String description, String url, String statu) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        this.version = version;
        this.description = description;
        this.statu = statu;
        this.apkUrl=url;
    }

    private void downLoadApk() {
        // URL and save path go onto UpdateManager, and the rest of this method reads them back as
        // manager.url and manager.filePath through UpdateManager.instance.
        UpdateManager.with(context).url = apkUrl;
        UpdateManager.instance.filePath = saveDir != null ? saveDir.getAbsolutePath() : null;
        UpdateManager.UpdateCallback callback = new UpdateManager.UpdateCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long max, long current) {
                        // The percentage is computed in long before the cast. For example, current
                        // 512000 of max 1024000 gives 51200000 / 1024000 = 50.
                        int progress = (int) (current * 100 / max);
                        mTvUpdateMsg.setText("升级中(" + progress + "%)");
                        numberProgressPar.setProgress(progress);
                    }

                    @Override
                    public void onComplete(String path) {

                        mTvUpdateMsg.setText("升级中(100%)");
                        numberProgressPar.setProgress(100);
                        UpdateManager.install(context, path, new UpdateManager.UpdateListener() {
                            @Override
                            public void onSuccess() {
                                // For an optional update the dialog closes once install succeeds.
                                // For a forced update it stays open and shows the button row
                                // again.
                                if ("false".equals(statu)) {
                                    SMJLNewVersionDialog.this.dismiss();
                                } else {
                                    mTvUpdateMsg.setText("");
                                    numberProgressPar.setVisibility(View.GONE);
                                    mLinearLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                System.out.println("错误信息: "+e.getMessage());
                                mTvUpdateMsg.setText("");
                                numberProgressPar.setVisibility(View.GONE);
                                mLinearLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A download failure only restores the button row; the message text keeps
                        // its last percentage.
                        numberProgressPar.setVisibility(View.GONE);
                        mLinearLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void cancle() {

                    }
                };
        // The callback is stored statically, so a later download replaces this dialog's callback.
        UpdateManager.callback = callback;
        UpdateManager manager = UpdateManager.instance;
        // stop the previous download before starting again
        if (UpdateManager.isDownloading) {
            // The tag matches taskInfo.tag set below, so this cancels the call registered under
            // UpdateManager.class by an earlier attempt.
            CallManager.cancel(UpdateManager.class);
        }
        // fall back to the cache directory when no path was given
        if (TextUtils.isEmpty(manager.filePath)) {
            Context appContext = UpdateManager.appContext;
            // The internal cache is used only when external storage is both not mounted and
            // removable; otherwise the external cache directory is used.
            String cacheDir = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.isExternalStorageRemovable()
                    ? appContext.getCacheDir().getPath() : appContext.getExternalCacheDir().getPath();
            manager.filePath = cacheDir + "/update.apk";
        }
        FileHelper.prepareFile(new File(manager.filePath));
        CallManager callManager = new CallManager();
        // Every download creates a new CallManager that becomes the static instance. Its taskInfo
        // is filled in before the request is built.
        CallManager.instance = callManager;
        TaskInfo taskInfo = callManager.taskInfo;
        taskInfo.filePath = manager.filePath;
        taskInfo.url = manager.url;
        taskInfo.tag = UpdateManager.class;
        taskInfo.listener = new ProgressListener(manager);
        String url = taskInfo.url;
        // tag was set to UpdateManager.class just above, so the URL fallback does not apply on
        // this path.
        Object tag = taskInfo.tag != null ? taskInfo.tag : url;
        String filePath = taskInfo.filePath;
        Listener listener = taskInfo.listener;

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect, read and write timeouts are each 30 seconds.
        clientBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // The interceptor, the start notifier and the DownloadCallback below share the same
        // callManager and listener.
        clientBuilder.addInterceptor(new ResponseInterceptor(callManager, listener));
        // The start notification is posted to mainHandler before the call is enqueued.
        CallManager.mainHandler.post(new StartNotifier(callManager, listener));
        OkHttpClient client = clientBuilder.build();
        requestBuilder.method("GET", null);
        Call call = client.newCall(requestBuilder.build());
        // Registering under the tag lets CallManager.cancel(UpdateManager.class) find this call on
        // the next attempt.
        CallManager.calls.put(tag, call);
        call.enqueue(new DownloadCallback(callManager, listener, filePath));
    }

    private void initView() {
        mBtUpdate = findViewById(R.id.bt_update);
        mBtNoUpdate = findViewById(R.id.bt_noupdate);
        TextView mTvNewVersion = findViewById(R.id.tv_new_version);
        mTvNewVersion.setText("V" + version);
        TextView mTvNewDescription = findViewById(R.id.tv_new_description);
        mTvNewDescription.setText(description);
        mTvUpdateMsg = findViewById(R.id.tv_updatedialog_msg);
        numberProgressPar = findViewById(R.id.number_progress_bar);
        mLinearLayout = findViewById(R.id.ll_button);

        mBtNoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinstener != null) mLinstener.onClick(v);
                dismiss();
            }
        });

        // The name is everything after the last slash, so "a/b/app.apk" gives "app.apk". With no
        // slash, the index is -1 and the whole URL is kept.
        int index = apkUrl.lastIndexOf("/");
        String name = apkUrl.substring(index + 1,apkUrl.length());
        // Removes an entry with that name from the ntyy folder under the external storage root,
        // whether it is a single file or a directory tree.
        RecursionDeleteFile(new File(Environment.getExternalStorageDirectory() + "/ntyy/"+name));
        // 存储Apk文件的路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String savePath = context.getFilesDir().getAbsolutePath() + "/ntyy/ntyy.apk";
            saveDir = new File(savePath);
        }else{
            ToastUtils.showShort("SDCard不存在或者写保护");
        }
        if ("false".equals(statu)) {
            mBtNoUpdate.setVisibility(View.VISIBLE);
        } else {
            mBtNoUpdate.setVisibility(View.GONE);
        }
        mBtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("开始下载");
                // The button row hides during the download. The callbacks show it again on failure
                // or, for a forced update, after install.
                numberProgressPar.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.GONE);
                downLoadApk();
            }
        });

    }

    /**
     * Works depth-first, deleting children before their parent because File.delete does not remove
     * a non-empty directory. A path that does not exist is neither a file nor a directory, so
     * nothing happens.
     */
    public void RecursionDeleteFile(File file){// 递归删除目录中的子目录下
        if (file.isFile()) {
            file.delete();
            return;
        }

        if(file.isDirectory()){
            File[] childFile = file.listFiles();
            if(childFile == null || childFile.length == 0){
                file.delete();
                return;
            }
            for(File childFile1 : childFile){
                RecursionDeleteFile(childFile1);
            }
            file.delete();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_dialog_new_version_sup);

        // Back presses and outside taps cannot close the dialog. Only the skip button or a
        // successful optional install dismisses it.
        setCancelable(false);

        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // initView must run after setContentView because its findViewById calls need the inflated
        // layout.
        initView();
    }

    public void setDismissListener(Linstener listener) {
        mLinstener = listener;
    }

    public interface Linstener {
        void onClick(View v);
    }
}
