/*
 * Drives the in-app upgrade. getUpgradeInfo submits a version query through the ImageLoader
 * request queue, and a caller then passes the parsed UpgradeBean to processUpdate, which offers
 * the new version in a dialog. Choosing upgrade downloads the package on a background thread into
 * a cache file, and the download loop updates the progress dialog held in mDialog. The system
 * installer opens only when the archive's package name and signature set match the installed app.
 * Forced upgrades offer only exit; optional ones run the caller's callback after cancel or after
 * the download attempt.
 */
package com.qualatec.express.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.qualatec.express.logic.ServerConfig;

import droid.frame.App;
import droid.frame.FrameConfig;
import droid.frame.activity.ActivityManager2;
import droid.frame.utils.misc.Logger;
import droid.frame.utils.misc2.FileUtil;
import droid.frame.utils.bitmap.ImageLoader;
import droid.frame.utils.bitmap.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 更新逻辑处理器
 */
public class UpgradeLogic {

    /**
     * Created on the first getInstance call and then reused, so every caller shares the one
     * mDialog field.
     */
    private static UpgradeLogic instance;

    private UpgradeLogic() {
    }

    public static UpgradeLogic getInstance() {
        if (instance == null) {
            instance = new UpgradeLogic();
        }
        return instance;
    }

    /**
     * 向服务器请求更新信息
     */
    public void getUpgradeInfo() {
        int currentVer = getVersionCode();

        HashMap<String, Object> datas = new HashMap<String, Object>();
        datas.put("source", "android");

        // The method code 133 is sent as a parameter and is also the id given to the ImageRequest.
        datas.put("method", "133");
        datas.put("currentVer", currentVer + "");
        ImageRequest req = new ImageRequest(datas, 133);
        req.setUrl(ServerConfig.server("http://203.0.113.44:8080/android/"));
        ImageLoader.getInstance().submit(req);
    }

    /**
     * 获取版本号
     */
    private int getVersionCode() {
        // 999999 is returned when the lookup fails. In processUpdate any newestVer up to 999999,
        // for example 120, then counts as not newer, so no dialog appears.
        int versionCode = 999999;
        try {
            PackageManager manager = App.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(App.getContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /** 获取包名 */
    private String getPackageName() {
        // When the lookup fails, the current time in milliseconds stands in for the name, giving a
        // download file named like "<millis>_update.apk".
        String packageName = System.currentTimeMillis() + "";
        try {
            PackageManager manager = App.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(App.getContext().getPackageName(), 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 判断是否需要更新, 需要时弹出升级对话框
     */
    public void processUpdate(final Activity activity, final UpgradeBean bean,
            final UpgradeCallback callback) {
        // Returns silently for a null bean or a version that is not newer. For example, newestVer
        // 12 against installed 12 shows nothing, while 13 builds the dialog.
        if (bean == null || bean.getNewestVer() <= getVersionCode())
            return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(bean.getContent());
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dia, int which) {
                // The chooser closes before the wait dialog appears. The download runs on a new
                // thread because downloadTheFile blocks on network and file I/O.
                dia.cancel();
                showWaitDialog(activity);
                new Thread(new Runnable() {
                    public void run() {
                        String fileName = UpgradeLogic.this.downloadTheFile(bean.getDownloadUrl(), 2 * 1000);
                        // mDialog is null when the activity was already finishing inside
                        // showWaitDialog.
                        if (mDialog != null) {
                            mDialog.cancel();
                        }
                        // A null path means the download threw before the file was prepared. The
                        // installer opens only for an archive whose package name and signatures
                        // match the installed app.
                        if (fileName != null && isSignedLikeInstalledApp(fileName)) {
                            openFile(activity, fileName);
                        }
                        // For optional upgrades the callback runs once the download attempt ends,
                        // whether or not the installer opened; a forced upgrade never reaches the
                        // callback here.
                        if (!"1".equals(bean.getEnforce())) {
                            if (callback != null) {
                                callback.execute();
                            }
                        }
                    }
                }).start();
            }
        });
        if ("1".equals(bean.getEnforce())) {// 强制升级
            builder.setTitle("老版本已不可用,请升级");
            // A forced upgrade offers no way to continue: exit finishes every activity tracked by
            // ActivityManager2 and then this one.
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dia, int which) {
                    ActivityManager2.finishAll();
                    activity.finish();
                }
            });
        } else {
            builder.setTitle("发现新版本");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dia, int which) {
                    if (callback != null) {
                        callback.execute();
                    }
                }
            });
        }
        // The dialog is built on the calling thread but shown through runOnUiThread, so
        // processUpdate may be called off the UI thread. Nothing is shown if the activity is
        // already finishing. Touching outside does not close it.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    builder.show().setCanceledOnTouchOutside(false);
                }
            });
        }
    }

    /**
     * Written by showWaitDialog, updated by the download loop and cancelled by the upgrade thread;
     * null whenever the activity was finishing when it was created.
     */
    private ProgressDialog mDialog;

    /** 显示等待对话框 */
    private void showWaitDialog(Activity c) {
        mDialog = new ProgressDialog(c);
        mDialog.setMessage("正在下载安装包,请稍后...");
        mDialog.setIndeterminate(false);
        // Horizontal bar; its maximum is set to 100 in downloadTheFile only when the server
        // reports a content length.
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCancelable(false);
        if (!c.isFinishing()) {
            mDialog.show();
        } else {
            mDialog = null;
        }
    }

    /** 安装包与当前应用的包名及签名是否一致 */
    private boolean isSignedLikeInstalledApp(String apkPath) {
        try {
            PackageManager manager = App.getContext().getPackageManager();
            // Parses the downloaded file; a null result means it is not a readable package.
            // Missing or empty signatures, a different package name or any exception all give
            // false.
            PackageInfo archive = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = manager.getPackageInfo(App.getContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!installed.packageName.equals(archive.packageName)) {
                return false;
            }
            // Compares the two signature arrays as sets, so order does not matter, but one extra
            // or missing certificate on either side fails the check.
            return new HashSet<Object>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Object>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 打开文件 */
    private void openFile(Activity context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + fileName),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 下载文件
     * 
     * @return 文件路径
     */
    public String downloadTheFile(String link, int reqId) {
        String filePath = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(link);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            File file;
            // The name depends only on the package name, so each download reuses, and overwrites,
            // the same path.
            String fileName = getPackageName() + "_update.apk";
            // With external storage mounted the framework cache dir is used. Otherwise the
            // internal cache dir is opened up with chmod 705 on the directory and 604 on the file,
            // which gives other processes, such as the installer, read access. A failure there is
            // printed and the download still goes ahead.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = new File(FrameConfig.getCacheDir(), fileName);
            } else {
                file = new File(App.getContext().getCacheDir(), fileName);
                try {
                    String[] args1 = {
                            "chmod", "705", App.getContext().getCacheDir().getCanonicalPath()
                    };
                    exec(args1);
                    file.createNewFile();
                    String[] args2 = {
                            "chmod", "604", file.getCanonicalPath()
                    };
                    exec(args2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Creates missing parent directories and the empty file before writing.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            filePath = file.getCanonicalPath();
            fos = new FileOutputStream(file);
            // getContentLength returns -1 when the length is unknown, and then the bar is never
            // advanced. With 2,000,000 total and 500,000 read, progress is 500,000 * 100L /
            // 2,000,000 = 25. The long product avoids int overflow beyond about 21 MB read.
            int totalLen = conn.getContentLength();
            Logger.log("upgrade", totalLen);
            byte[] data = new byte[1024];
            int count;
            int downLen = 0;
            while ((count = is.read(data)) != -1) {
                fos.write(data, 0, count);
                downLen = downLen + count;
                if (mDialog != null && totalLen > 0) {
                    mDialog.setMax(100);
                    mDialog.setProgress((int) (downLen * 100L / totalLen));
                }
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // fos was already closed on success; closing again here covers the exception paths.
            FileUtil.closeQuietly(fos);
            FileUtil.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return filePath;
    }

    /**
     * 升级回调
     */
    public interface UpgradeCallback {
        /**
         * Called after an optional upgrade is declined or after its download attempt finishes.
         */
        void execute();
    }

    /**
     * 执行一个命令
     * 
     * @param args
     * @return 错误输出与标准输出
     */
    public String exec(String[] args) {
        // Stays empty when the process cannot start or reading fails.
        String result = "";
        ProcessBuilder processBuilder = new ProcessBuilder(args);
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int read = 0;
            process = processBuilder.start();
            // Standard error is drained completely before standard output; the result is stderr, a
            // newline, then stdout.
            errIs = process.getErrorStream();
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write("\n".getBytes());
            inIs = process.getInputStream();
            while ((read = inIs.read()) != -1) {
                baos.write(read);
            }
            byte[] data = baos.toByteArray();
            result = new String(data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The process is destroyed in every case once both streams have been read or reading
            // has failed.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }
}
