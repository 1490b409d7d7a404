package com.quarero.newRetail.icbcPay;

import android.app.Activity;

/**
 * Aggregated pay screen (job E3). Smallest form the home screen and the browser need to build
 * (they start it and close it by class); its screen comes with the payment job.
 */
public class MultiPayModeActivity extends Activity {
}
