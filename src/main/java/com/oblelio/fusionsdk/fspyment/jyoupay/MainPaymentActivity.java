package com.oblelio.fusionsdk.fspyment.jyoupay;

import android.app.Activity;

/**
 * The own payment screen (pay type 1); its methods follow.
 */
public class MainPaymentActivity extends Activity {
}
