/*
 * Stand-in for the billing service's pay page (billing can't be had): answers unpaid. It opens no
 * page and reports that nothing was bought.
 */
package vip

import android.util.Log
import com.transsion.tvui.constants.VipPayPageFrom

object VipPayLauncher {
    fun open(from: VipPayPageFrom): Boolean {
        Log.i("VipPayLauncher", "open(from=$from): billing unavailable, unpaid")
        return false
    }
}
