/*
 * Force-update dialog: shows the new version and its notes, cannot be dismissed, and its button
 * opens the download URL.
 */
package com.transsion.subroom.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.transsion.subroom.R
import com.transsion.version.update.RemoteVersionInfo

class ForceUpdateFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_force_update, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        val info = requireArguments().getSerializable(ARG_INFO) as RemoteVersionInfo
        view.findViewById<TextView>(R.id.forceUpdateVersion).text =
            getString(R.string.force_update_version, info.versionName.orEmpty())
        view.findViewById<TextView>(R.id.forceUpdateDesc).text = info.description
        val button = view.findViewById<Button>(R.id.forceUpdateButton)
        button.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)))
        }
        button.requestFocus()
    }

    companion object {
        private const val ARG_INFO = "info"

        @JvmStatic
        fun newInstance(info: RemoteVersionInfo) = ForceUpdateFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_INFO, info) }
        }
    }
}
