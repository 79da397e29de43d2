/*
 * Dialog fragment that inflates layout_title and fills its cpzdo_ybov text with the string
 * resource in titleResId, or with R.string.location when that field is null.
 */
package com.prirebex.amsdmanmefg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.qs.weather.cloudbranch.R

class PromptDialog : DialogFragment() {
    /**
     * Read only once, in onViewCreated, so it must be set before the dialog's view is created;
     * later changes leave the shown text alone.
     */
    var titleResId:Int? = null;
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_title, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.cpzdo_ybov).setText(getString(if (titleResId == null) R.string.location else titleResId!!))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
