/*
 * Lets the user edit a free-text remark and hands it back to the calling activity. Any incoming
 * "remark" extra pre-fills the field. The title's done button returns the current text under
 * "remark" with RESULT_OK and finishes the screen.
 */
package com.qualatec.express.self;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;

import droid.frame.activity.title.TitleButton;
import droid.frame.view.SymbolInputFilter;

public class SelfRemarkActivity extends BaseActivity2 {
    /**
     * Assigned after the done button is created. The click listener reads it only when tapped, by
     * which point it is set.
     */
    EditText mRemark;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.self_add_remark);
        super.findViewById();
        getAppTitle().setTitle("添加备注",
                new TitleButton("完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty field returns an empty string, not null.
                        String remark = mRemark.getText().toString();
                        Intent result = new Intent();
                        result.putExtra("remark", remark);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                })
        );
        mRemark = (EditText) findViewById(R.id.self_add_remark);
        TextView rightTip = (TextView) findViewById(R.id.title_right_text);
        // Installed before setText, so pre-filled text also reaches the watcher.
        mRemark.addTextChangedListener(new SelfRemarkTextWatcher(this, rightTip));
        // setFilters replaces any existing filters, and TextView applies filters to setText as
        // well, so the pre-filled remark is filtered too.
        mRemark.setFilters(new InputFilter[]{new SymbolInputFilter(4)});
        // A missing extra yields null, and setText(null) leaves the field empty.
        String remark = getIntent().getStringExtra("remark");
        mRemark.setText(remark);
    }
}
