/*
 * Changes the user's password. The submit button copies the old and new password into fields and
 * starts loader MODIFY, whose creation sends them as "oldpwd" and "newpwd" through BaseLoader. On
 * success the new password is saved through GlobalShare.setVerifyCode and a dialog closes the
 * screen when confirmed. Failures show the server message or a network error, and the loader is
 * destroyed after each result.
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

import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends Activity {
    private Button btn;
    private EditText password;
    private EditText newpassword;
    private ImageButton back;
    private View.OnClickListener backlistener;
    private View.OnClickListener btnlistener;
    private String oldPwd;
    private String newPwd;
    /**
     * Loader id that share() uses both to look up and to create the request.
     */
    private int MODIFY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Listeners must exist before initview attaches them; in the reverse order both buttons
        // would get null listeners and do nothing.
        initlistenr();
        initview();
    }

    private void initview() {
        back = (ImageButton) findViewById(R.id.goback);
        password = (EditText) findViewById(R.id.password);
        newpassword = (EditText) findViewById(R.id.newpassword);
        btn = (Button) findViewById(R.id.btn);
        back.setOnClickListener(backlistener);
        btn.setOnClickListener(btnlistener);
    }

    private void initlistenr() {
        backlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        btnlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPwd = password.getText().toString();
                newPwd = newpassword.getText().toString();
                share();
            }
        };
    }

    public void share() {

        // A request is sent only when no MODIFY loader exists; onLoadFinished destroys it, so each
        // tap after a result can send again.
        Loader<JsonBeanBase> loader = getLoaderManager().getLoader(MODIFY);
        if (null == loader) {
            getLoaderManager().initLoader(MODIFY, null,
                    msgAsyncTaskLoaderCallback);

        }
    }

    protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
        public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
            String url = "https://app-backend.example/api/Driver/UpdatePwdNow";
            // Built when the loader is created, so it holds the passwords read on the tap that
            // started it.
            Map<String, String> listParam = new HashMap<String, String>();
            listParam.put("oldpwd", oldPwd);
            listParam.put("newpwd", newPwd);
            // Passes 1 as BaseLoader's id argument, the same value MODIFY holds.
            return new BaseLoader(ModifyPasswordActivity.this, 1,
                    url, listParam, JsonBeanBase.class);
        }

        public void onLoadFinished(Loader<JsonBeanBase> loader,
                                   JsonBeanBase result) {
            if (result != null) {
                if (result.isSucc()) {
                    // The new password is stored through setVerifyCode before the success dialog
                    // appears.
                    GlobalShare.setVerifyCode(newPwd);
                    CommonTools.showInfoDlg(ModifyPasswordActivity.this, "提示",
                            "成功", new CommonTools.Callback() {

                                @Override
                                public void onCallback() {
                                    finish();
                                }
                            });
                } else {

                    // The server's error text is shown as is, with no fallback for an empty
                    // message.
                    CommonTools.showInfoDlg(ModifyPasswordActivity.this, "提示",
                            result.getErrorMsg());
                }
            } else {
                CommonTools
                        .showInfoDlg(ModifyPasswordActivity.this, "提示", "网络错误");
            }
            // Destroying the loader lets the next share() call start a new request.
            ModifyPasswordActivity.this.getLoaderManager().destroyLoader(
                    loader.getId());
        }

        public void onLoaderReset(Loader<JsonBeanBase> loader) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
