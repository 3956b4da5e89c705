/*
 * A single button signs in anonymously through the sign-in client, shows a confirming toast and
 * closes the screen, whatever the sign-in call returns.
 */
package net.taldano.mapruler;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.huawei.agconnect.auth.AGConnectAuth;

/** Signs in; the screens read the signed-in user again when they resume. */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_button).setOnClickListener(v -> {
            // The returned user is not kept here; other screens read the current user from the
            // client later.
            AGConnectAuth.getInstance().signInAnonymously();
            Toast.makeText(this, R.string.login_done, Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
