package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the support library's AppCompatActivity, which is not served: the app uses only what
 * FragmentActivity already gives (getSupportFragmentManager).
 */
public class AppCompatActivity extends FragmentActivity {
}
