/*
 * Screen where a user rates an order as good or bad, ticks reasons and adds a remark. onCreate
 * reads the order id and requests the evaluation options. handleMessage gets the reply (what 1011)
 * and hands it to PopulateAdaptersTask, which builds the good and bad adapters. Tapping a face
 * slides the service layout back up and then calls showGoodOrBad. Submit sends score 5 or 1 with
 * checkedSet and the remark, and a successful reply (what 1007) opens EvaluateCompleteActivity.
 * The chosen side is read back from the tips text, not from a field.
 */
package com.qualatec.express.evaluate;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.express.BaseActivityWithScroll;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.OrderEvaluateResultBean;
import com.qualatec.express.order.EvaluateItemAdapter;

import java.util.HashSet;

public class EvaluateActivity extends BaseActivityWithScroll implements View.OnClickListener {
    private ImageView mGoodImage;
    private ImageView mBadImage;
    private TextView mEvaluate;
    private EditText mRemark;
    LinearLayout mGoodLayout;
    LinearLayout mBadLayout;
    LinearLayout mServiceEmptyLayout;
    private Button mSubmitBtn;
    EvaluateItemAdapter mGoodAdapter;
    EvaluateItemAdapter mBadAdapter;
    private String orderId;
    /**
     * Ids sent with the submission; updateCheckedItems rebuilds it, and submit sends whatever it
     * holds at that moment.
     */
    private HashSet<Integer> checkedSet = new HashSet<Integer>();
    boolean isSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        super.onCreate(savedInstanceState);

        // The loading dialog stays up until handleMessage cancels it on the 1011 reply.
        this.showLoadingDialog(null);
        RequestManager.getInstance().getEvaluation(this.orderId);
    }

    @Override
    protected void findViewById() {
        // Content must be set before super.findViewById and before the lookups below, or
        // findViewById would return null.
        this.setContentView(R.layout.evaluate);
        super.findViewById();

        this.getAppTitle().setTitle("服务评价");

        this.mGoodImage = (ImageView) findViewById(R.id.evaluate_good_checkedButton);
        this.mBadImage = (ImageView) findViewById(R.id.evaluate_bad_checkedButton);

        this.mEvaluate = (TextView) findViewById(R.id.evaluate_tips);
        this.mRemark = (EditText) findViewById(R.id.evaluate_edit);

        this.mServiceEmptyLayout = (LinearLayout) findViewById(R.id.evaluate_check_layout);
        this.mGoodLayout = (LinearLayout) findViewById(R.id.evaluate_good_layout);
        this.mBadLayout = (LinearLayout) findViewById(R.id.evaluate_bad_layout);
        this.mSubmitBtn = (Button) findViewById(R.id.evaluate_submit);
        // Submit stays styled as disabled until showGoodOrBad enables it.
        setButtonEnableStyle(mSubmitBtn, false);

        this.mGoodImage.setOnClickListener(this);
        this.mBadImage.setOnClickListener(this);
        this.mSubmitBtn.setOnClickListener(this);

        // All review sections start hidden and appear only once a side is chosen.
        this.initView(View.GONE);

        // After 250 ms the service layout is moved down 400 with no animation; the face clicks
        // test translationY > 0 to know whether to slide it back first.
        this.getHandler().postDelayed(new HideServiceLayoutTask(this), 250);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 1011 carries the evaluation options; the adapters are built on the UI thread by
            // PopulateAdaptersTask.
            case 1011:
                this.cancelLoadingDialog();
                AppResult<OrderEvaluateResultBean> resultEvaluate = ResultParser.parseResult(msg.obj, OrderEvaluateResultBean.class);
                if (resultEvaluate.isSuccess()) {
                    this.getContext().runOnUiThread(new PopulateAdaptersTask(this, resultEvaluate));
                } else {
                    this.showToast(resultEvaluate.getMessage());
                }
                break;
            // 1007 carries the result of saveEvaluation.
            case 1007:
                this.cancelLoadingDialog();
                AppResult result = ResultParser.parseResult(msg.obj);
                if (result.isSuccess()) {
                    this.showToast("评价成功");
                    Intent intent = new Intent();
                    intent.setClass(this.getContext(), EvaluateCompleteActivity.class);
                    intent.putExtra("orderId", orderId);
                    this.startActivity(intent);
                    // finish removes this screen, so Back from the completion screen does not
                    // return to the submitted form.
                    this.finish();
                } else {
                    this.showToast(result.getMessage());
                }
                break;
            default:
                // Message codes not handled here go to the base class.
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.evaluate_good_checkedButton:
                // A positive translationY means the layout is still pushed down by
                // HideServiceLayoutTask, so it is slid back to 0 over 250 ms and the side is shown
                // when the animation ends.
                if (mServiceEmptyLayout.getTranslationY() > 0) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(this.mServiceEmptyLayout, "translationY", 0);
                    anim.setDuration(250);
                    anim.start();
                    anim.addListener(new GoodAnimEndListener(this));
                } else {
                    this.showGoodOrBad(true);
                }
                break;
            case R.id.evaluate_bad_checkedButton:
                // Same as the good branch, but it ends by showing the bad side.
                if (mServiceEmptyLayout.getTranslationY() > 0) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(this.mServiceEmptyLayout, "translationY", 0);
                    anim.setDuration(250);
                    anim.start();
                    anim.addListener(new BadAnimEndListener(this));
                } else {
                    this.showGoodOrBad(false);
                }
                break;
            case R.id.evaluate_submit:
                // checkedSet holds ids from both adapters as last rebuilt by updateCheckedItems.
                String remark = mRemark.getText().toString();
                this.showLoadingDialog(null);
                // praise is submitted as score 5, otherwise score 1
                if (this.isSelectedGood()) {
                    RequestManager.getInstance().saveEvaluation(orderId, 5, checkedSet, remark);
                } else {
                    RequestManager.getInstance().saveEvaluation(orderId, 1, checkedSet, remark);
                }
                break;
            default:
                break;
        }
    }

    public boolean isSelectedGood() {
        // True only when the tips text equals the praise string set by showGoodOrBad(true); the
        // stamp string set for bad gives false.
        return mEvaluate.getText().toString().equals(this.getResources().getString(R.string.order_praise));
    }

    /**
     * Toggles the section titles, both lists, the remark and submit together.
     */
    private void initView(int display) {
        findViewById(R.id.evaluate_good_title_layout).setVisibility(display);
        mGoodLayout.setVisibility(display);
        findViewById(R.id.evaluate_bad_title_layout).setVisibility(display);
        mBadLayout.setVisibility(display);
        mRemark.setVisibility(display);
        mSubmitBtn.setVisibility(display);
    }

    /**
     * Does nothing until the adapter of the chosen side exists and has items. isSelected is set
     * only after this check, so PopulateAdaptersTask replays only a choice that was already shown.
     */
    final void showGoodOrBad(boolean good) {
        EvaluateItemAdapter adapter = good ? this.mGoodAdapter : this.mBadAdapter;
        if (adapter == null || adapter.isEmpty()) return;
        this.isSelected = true;
        this.initView(View.VISIBLE);

        if (good) {
            mGoodImage.setImageResource(R.drawable.evaluate_good_2);
            mBadImage.setImageResource(R.drawable.evaluate_bad);
            mEvaluate.setText(getResources().getString(R.string.order_praise));
            mEvaluate.setTextColor(getResources().getColor(R.color.app_font_1));
        } else {
            mGoodImage.setImageResource(R.drawable.evaluate_good);
            mBadImage.setImageResource(R.drawable.evaluate_bad_2);
            mEvaluate.setText(getResources().getString(R.string.order_stamp));
            mEvaluate.setTextColor(getResources().getColor(R.color.app_font_1));
            // Both sections were just made visible, so choosing bad hides the good title and list
            // again and leaves only the bad list, while good leaves both shown.
            findViewById(R.id.evaluate_good_title_layout).setVisibility(View.GONE);
            mGoodLayout.setVisibility(View.GONE);
        }

        // The first successful choice is what enables submit.
        this.setButtonEnableStyle(this.mSubmitBtn, true);
    }

    /**
     * Rebuilds the set from the ids ticked in both adapters now. Both adapters must already exist.
     */
    public void updateCheckedItems() {
        HashSet<Integer> checkedGood = this.mGoodAdapter.getCheckedSet();
        HashSet<Integer> checkedBad = this.mBadAdapter.getCheckedSet();
        checkedSet.clear();
        // An id ticked on both sides collapses into one entry in the set.
        checkedSet.addAll(checkedGood);
        checkedSet.addAll(checkedBad);
    }
}
