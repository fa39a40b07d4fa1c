/*
 * Collects one piece of free text and hands it back to the caller as an activity result. The
 * caller may pass a hint string under INPUT_HINT. On save, the typed text is returned under that
 * same key with RESULT_OK. The back button just finishes, which leaves the default canceled
 * result.
 */
package com.cyromex.college.yjpmine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;

public class CommonInpuntActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The key is used in both directions: it is read as the hint on start and written with the
     * entered text on save, so callers read their result from this key.
     */
    public static final String INPUT_HINT = "input_hint";

    private EditText mEtInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_input);
        initTitle();
        initView();
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.title)).setText(R.string.mine_personal_input);

        findViewById(R.id.left).setVisibility(View.VISIBLE);
        findViewById(R.id.left).setOnClickListener(this);

        findViewById(R.id.right_text).setVisibility(View.VISIBLE);
        findViewById(R.id.right_text).setOnClickListener(this);
        ((TextView) findViewById(R.id.right_text)).setText(R.string.save);
    }

    private void initView() {
        mEtInput = (EditText) findViewById(R.id.input_content);
        String hint = getIntent().getStringExtra(INPUT_HINT);
        // An absent or empty hint keeps whatever hint the layout defines.
        if (!TextUtils.isEmpty(hint)) {
            mEtInput.setHint(hint);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                this.finish();
                break;
            case R.id.right_text:
                Intent intent = new Intent();
                // An empty field still returns RESULT_OK with an empty string, so the caller
                // decides whether that value is acceptable.
                intent.putExtra(INPUT_HINT, mEtInput.getText().toString());
                setResult(RESULT_OK, intent);
                this.finish();
                break;

        }
    }
}
