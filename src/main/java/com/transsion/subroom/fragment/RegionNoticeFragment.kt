/*
 * Notice dialog telling the user that channels and content depend on the selected region.
 */
package com.transsion.subroom.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.transsion.subroom.R

class RegionNoticeFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.region_notice_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        @JvmStatic
        fun newInstance() = RegionNoticeFragment()
    }
}
