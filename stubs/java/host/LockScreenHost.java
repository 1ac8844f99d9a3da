/*
 * Stand-in for the lock-screen host app, which is not part of this project and is not rebuilt
 * here. It does the host's part and no more: shows the theme's RootView, hands it the start bundle
 * (its launching intent's extras), drives it from its own lifecycle, relays status updates to
 * onMonitor and closes when the theme asks to unlock.
 */
package host;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.evrotia.goscreenlock.theme.neat.utils.AppLauncher;
import com.evrotia.goscreenlock.theme.neat.view.RootView;

public class LockScreenHost extends Activity {
    private RootView rootView;

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = new RootView(this);
        setContentView(rootView);
        registerReceiver(unlockReceiver, new IntentFilter(AppLauncher.ACTION_UNLOCK));
    }

    @Override
    protected void onStart() {
        super.onStart();
        rootView.onStart(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        rootView.onResume();
    }

    @Override
    protected void onPause() {
        rootView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        rootView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(unlockReceiver);
        rootView.onDestroy();
        super.onDestroy();
    }

    /**
     * A status change the host saw (type "call", "sms", "batterystate" or "batterylevel").
     */
    public void monitor(String type, int param) {
        Bundle params = new Bundle();
        params.putString("type", type);
        params.putInt("param", param);
        rootView.onMonitor(params);
    }

    public RootView getRootView() {
        return rootView;
    }
}
