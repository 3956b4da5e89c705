package net.taldano.mapruler;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import net.taldano.mapruler.billing.Billing;

/** The VIP offer. VIP itself comes with the next config from the app's server. */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        findViewById(R.id.buy_button).setOnClickListener(v -> {
            if (Billing.purchaseVip()) {
                finish();
            } else {
                Toast.makeText(this, R.string.unpaid, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
