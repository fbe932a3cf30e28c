/*
 * Creates a payment order in the background and then hands off to the activity. A progress dialog
 * is shown on the UI thread, the activity's product arguments are posted to the unified order URL,
 * and the reply is decoded through the activity. Back on the UI thread, the dialog is dismissed
 * and the decoded map is stored on the activity. Then genPayReq and sendPayReq run in that order,
 * and the activity finishes.
 */
package net.sourceforge.gallarel;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

class UnifiedOrderTask extends AsyncTask<Void, Void, Map<String, String>> {
    private ProgressDialog progressDialog;
    final WXPayActivity activity;

    UnifiedOrderTask(WXPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog shows for as long as the
        // request takes.
        progressDialog = ProgressDialog.show(activity, "微信支付", "正在创建订单");
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        handleResult(result);
    }

    /**
     * 处理结果
     *
     * @param result
     */
    protected void handleResult(Map<String, String> result) {
        // The map is stored before genPayReq runs, so the activity holds this result when it
        // builds the request.
        activity.resultunifiedorder = result;
        activity.genPayReq();
        // 微信支付
        activity.sendPayReq();
        // 关闭页面
        activity.finish();
    }

    /**
     * Only the superclass behaviour runs on cancel; the dialog is not dismissed here.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected Map<String, String> doInBackground(Void... params) {
        // With no format arguments, String.format returns the URL unchanged.
        String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
        String entity = activity.genProductArgs();
        Log.d("pay_wx", entity);

        Map<String, String> xml = null;
        byte[] buf = HttpUtil.httpPost(url, entity);
        // The bytes are decoded with the platform's default charset.
        String content = new String(buf);
        Log.d("pay_wx", content);
        xml = activity.decodeXml(content);
        return xml;
    }
}
