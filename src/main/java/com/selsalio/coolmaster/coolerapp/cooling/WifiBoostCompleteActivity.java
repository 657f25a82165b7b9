/*
 * Shows that the Wi-Fi boost finished, with the connected network's name and signal level. The
 * figures come from WifiBoosterActivity.showWifiInfo and are read again on every resume. OK, the
 * back area and the back button all hand navigation to WifiBoosterActivity.back.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Result of the Wi-Fi boost: says the connection is boosted and shows the network's name and
 * signal level as read now. OK and back return where the booster was opened from.
 */
public class WifiBoostCompleteActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout backLay;
    private TextView titleTxt;
    private TextView boostedTxt;
    private TextView nameTxt;
    private TextView levelTxt;
    private Button okBtn;
    private WifiManager wifiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_boost_complete);
        // The WifiManager is taken from the application context and kept for every later refresh.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        backLay = findViewById(R.id.wifiCompleteBackLay);
        titleTxt = findViewById(R.id.wifiCompleteTitleTxt);
        boostedTxt = findViewById(R.id.wifiBoostedTxt);
        nameTxt = findViewById(R.id.wifiCompleteNameTxt);
        levelTxt = findViewById(R.id.wifiCompleteLevelTxt);
        okBtn = findViewById(R.id.wifiCompleteOkBtn);

        titleTxt.setTypeface(App.RobotoBold);
        boostedTxt.setTypeface(App.RobotoBold);
        nameTxt.setTypeface(App.RobotoRegular);
        levelTxt.setTypeface(App.RobotoRegular);
        okBtn.setTypeface(App.RobotoBold);

        backLay.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If Wi-Fi is off or not connected, the name text says so and the level text is hidden.
        WifiBoosterActivity.showWifiInfo(wifiManager, nameTxt, levelTxt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifiCompleteBackLay:
            // Both views share one handler, so OK and the back area behave the same way.
            case R.id.wifiCompleteOkBtn:
                WifiBoosterActivity.back(this);
                // Closes this screen even when back opened nothing because no flag was set.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default handling runs first and finishes this screen; back then opens the flagged
        // screen, if any.
        WifiBoosterActivity.back(this);
    }
}
