/*
 * Hosts one map screen at a time in the container: the area screen at start, with its usage dialog
 * shown, and a new fragment on each button press, so no fragment state carries over between
 * switches.
 */
package net.taldano.mapruler;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** The start: the area screen with its usage dialog, and buttons to switch screens. */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.area_button).setOnClickListener(v -> show(new HomeFragment()));
        findViewById(R.id.distance_button).setOnClickListener(v -> show(new SendFragment()));
        HomeFragment home = new HomeFragment();
        show(home);
        home.showStartAlert();
    }

    /**
     * commitNow runs the replace at once, so the fragment is attached before onCreate calls
     * showStartAlert on it.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }
}
