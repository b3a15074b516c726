package com.taldemex.cabinet

import android.content.Intent
import android.net.VpnService

/**
 * Stand-in for the VPN tunnel, which is a device: the app starts and stops this service, and it
 * only keeps the name of the configuration it was started with; no traffic goes through it.
 */
class CabinetVpnService : VpnService() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        runningName = intent?.getStringExtra("name")
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        runningName = null
        super.onDestroy()
    }

    companion object {
        var runningName: String? = null
    }
}
