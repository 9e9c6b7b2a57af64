/*
 * Builds a small login form in code: id and password fields and a button. A tap passes both texts
 * to SchoolUserManager.getFromNetwork through an AsynCallback. In doUI a null result shows a toast
 * and keeps the form. Any other result starts MainActivity with FROM_LOGINPAGE set and finishes
 * this activity, so Back does not return to login.
 */
package elearning.base.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import elearning.base.MainActivity;
import elearning.base.login.manager.SchoolUserManager;

import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;

/**
 * Logs in through the school's UserManager; a user opens the main screen.
 */
public class LoginActivity extends Activity {
    private EditText idEdit;
    private EditText pwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        idEdit = new EditText(this);
        idEdit.setHint("学号");
        pwdEdit = new EditText(this);
        pwdEdit.setHint("密码");
        // Adding the password variation to the text class masks the typed characters.
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button loginBtn = new Button(this);
        loginBtn.setText("登录");
        layout.addView(idEdit);
        layout.addView(pwdEdit);
        layout.addView(loginBtn);
        setContentView(layout);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at tap time, and empty strings are sent as they are, with no
                // check here.
                login(idEdit.getText().toString(), pwdEdit.getText().toString());
            }
        });
    }

    private void login(final String id, final String pwd) {
        // The Handler is made inside onClick, which runs on the UI thread.
        new AsynCallback("login", new Handler()) {
            @Override
            public void doThread() {
                // getFromNetwork comes from UserManager; doUI checks only whether its result is
                // null.
                sendMessage(1, new SchoolUserManager(LoginActivity.this).getFromNetwork(id, pwd));
            }

            @Override
            public void doUI(int what, Object obj, Bundle bundle) {
                if (obj == null) {
                    ToastUtil.toast(LoginActivity.this, "登录失败，请检查学号和密码");
                    return;
                }
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra(MainActivity.FROM_LOGINPAGE, true);
                startActivity(intent);
                finish();
            }
        }.run();
    }
}
