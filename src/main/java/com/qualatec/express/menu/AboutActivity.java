/*
 * Shows the About screen: the app name and version, plus a four-row list whose taps open the intro
 * guide, the store page, the legal-terms web page or an update check. setData fills mArr in
 * onCreate, and the item-click switch in findViewById maps list positions to actions in that same
 * order. The update check is asynchronous: tapping row 3 opens a loading dialog and calls
 * RequestManager.checkUpdate, and handleMessage, on a message with what 1056, closes that dialog
 * and hands the parsed CheckUpdateModel to CheckUpdateRunnable on the UI thread.
 */
package com.qualatec.express.menu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.logic.ServerConfig;
import com.qualatec.express.model.CheckUpdateModel;
import com.landavia.bhi.login.GuildActivity;

import java.util.ArrayList;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ListView             mListView;
    private AboutAdapter        mAdapter;

    /**
     * Row labels; the index of each entry is the position value the item-click switch tests, so
     * adding or reordering entries here must be matched in that switch.
     */
    private final ArrayList<String> mArr = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setData();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.about_us);
        super.findViewById();
        setCommonTitle("关于我们");

        // The version line reads as the app name, " v" and versionName, e.g. versionName 2.3 gives
        // "<app name> v2.3", with a test-build suffix appended when ServerConfig.isTestVersion is
        // set.
        TextView tvCode = (TextView) findViewById(R.id.about_version_code);
        try {
            PackageInfo info = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            tvCode.setText(getString(R.string.app_name) + " v" + info.versionName);
            if(ServerConfig.isTestVersion) {
	            tvCode.append(" 测试版");
            }
        } catch (Exception e) {
            // If the package lookup throws, only the stack trace is printed and the view keeps the
            // text the layout gave it.
            e.printStackTrace();
        }

        mListView = (ListView) findViewById(R.id.about_listview);
        mAdapter = new AboutAdapter(mArr, this);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                    	Intent guild = new Intent();
        				guild.setClass(getContext(), GuildActivity.class);
        				startActivity(guild);
                        break;
                    case 1:
                        try {
                            // Opens the store listing for this package; when no app handles a
                            // market URI, startActivity throws ActivityNotFoundException, which
                            // the catch below turns into a long toast.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception | Error e) {
                            Toast.makeText(getContext(), "未发现应用市场", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                    	Intent terms = new Intent(getContext(), WebViewActivity.class);
                    	terms.putExtra("title", "法律条款");
                    	startActivity(terms);
                        break;
                    case 3:
                    	// The dialog shown here stays open until handleMessage receives message
                    	// 1056.
                    	showLoadingDialog(null);
                    	RequestManager.getInstance().checkUpdate();
                        break;
                }
            }
        });
    }

    private void setData() {
        mArr.add("新功能介绍");
        mArr.add("为裹儿投递评分");
        mArr.add("法律条款");
        mArr.add("检查更新");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
    	boolean handled = true;
        switch (msg.what) {
        case 1056: {
        	cancelLoadingDialog();
        	AppResult<CheckUpdateModel> res = new AppResult<CheckUpdateModel>();
        	// Parses the string form of the payload; a null result or a null model ends handling
        	// silently, with the dialog already closed.
        	res = ResultParser.parseResult(msg.obj.toString(), CheckUpdateModel.class);
        	if(res == null) break;
        	CheckUpdateModel model = res.getResult();
        	if(model == null) break;
        	runOnUiThread(new CheckUpdateRunnable(this, model));
        	break;
        }
        default:
        	// Returning false marks every other code as not handled by this activity.
        	handled = false;
        	break;
        }
    	return handled;
    }
}
