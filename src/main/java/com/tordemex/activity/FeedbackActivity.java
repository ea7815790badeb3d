/*
 * Lets the user type feedback and submit it. The send button copies the text into massage and
 * starts a loader with id FEEDBACK; creating that loader reads the field as the request's only
 * parameter. On success the activity shows a toast, clears the box and closes; otherwise it shows
 * an info dialog. The loader is destroyed after every result, so a later tap can send again.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tordemex.driver.R;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends Activity {
    private ImageButton back;
    private Button btn;
    private EditText feedbacktext;

    private String massage;

    private View.OnClickListener backlistener;
    private View.OnClickListener btnlistener;

    private int FEEDBACK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Listeners are built first because initview attaches them; in the reversed order both
        // buttons would get null listeners.
        initlistener();
        initview();

    }

    /**
     * 初始化控件
     */
    private void initview() {

        back = (ImageButton) findViewById(R.id.goback);
        feedbacktext = (EditText) findViewById(R.id.edittext);
        btn = (Button) findViewById(R.id.btn);

        back.setOnClickListener(backlistener);
        btn.setOnClickListener(btnlistener);
    }

    /**
     * 按钮点击响应
     */
    private void initlistener() {

        backlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FeedbackActivity.this.finish();
            }
        };
        btnlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in a field because onCreateLoader builds the request later and reads the
                // text from there.
                massage = feedbacktext.getText().toString();
                share();
            }
        };

    }

    public void share() {
        // A non-null loader means a submission is still in flight, since it is destroyed once its
        // result arrives. Until then, repeated taps send nothing.
        Loader<Object> feedbackTaskLoader = getLoaderManager().getLoader(FEEDBACK);
        if (feedbackTaskLoader == null) {
            getLoaderManager().initLoader(FEEDBACK, null, msgAsyncTaskLoaderCallback);
        }
    }

    protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

        @Override
        public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
            String url = "https://car.example/api/Driver/AddFeedback";
            Map<String, String> listParam = new HashMap<String, String>();
            listParam.put("ContentText", massage);

            // Parsed as the base type, since only the success flag and the error message are read.
            return new BaseLoader(FeedbackActivity.this, 1, url, listParam, JsonBeanBase.class);
        }

        @Override
        public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
            if (result != null) {
                if (result.isSucc()) {
                    Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    feedbacktext.setText("");
                    FeedbackActivity.this.finish();
                } else {
                    CommonTools.showInfoDlg(FeedbackActivity.this, "提示", result.getErrorMsg());
                }
            } else {
                CommonTools.showInfoDlg(FeedbackActivity.this, "提示", "网络错误");
            }
            // Destroyed on every outcome so that a failed submit can be retried through share with
            // a newly created loader.
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoaderReset(Loader<JsonBeanBase> loader) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
