/*
 * Broadcast receiver that shows a short toast with the intent's "message" string extra and ignores
 * intents without that extra.
 */
package com.github.valvaro.core.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

class ToastTrigger : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.hasExtra("message")) {
            Toast.makeText(context, intent.getStringExtra("message"), Toast.LENGTH_SHORT).show()
        }
    }

    companion object
}
