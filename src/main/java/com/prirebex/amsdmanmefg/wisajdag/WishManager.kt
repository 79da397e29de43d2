/*
 * The wish goes to WishEditActivity as Gson JSON in the "wish" extra. The edit screen turns it
 * back into a WishItem and shows SearchInputView with the current content. Confirming writes the
 * new text into the item and saves it with PrefsHelper.
 */
package com.prirebex.amsdmanmefg.wisajdag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.data.local.wish.PrefsHelper
import app.data.local.wish.WishItem
import app.ui.data.data.SearchInputView.SearchInputView.SearchInputView.SearchInputView
import com.google.gson.Gson

/**
 * Edits a wish, new or stored, in the text input dialog over a screen of its own; the calling
 * screen shows the change when it resumes.
 */
object WishManager {
    @JvmStatic
    fun handleWish(activity: Activity, item: WishItem) {
        // Serialising makes the edit screen work on its own copy, so the caller sees the change
        // only through what PrefsHelper saved.
        activity.startActivity(Intent(activity, WishEditActivity::class.java).putExtra("wish", Gson().toJson(item)))
    }
}

class WishEditActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item = Gson().fromJson(intent.getStringExtra("wish"), WishItem::class.java)
        // A null content opens the input empty.
        val dialog = SearchInputView(this, item.content ?: "")
        dialog.setOnConfirmListener(object : SearchInputView.Navigator {
            override fun onTextConfirmed(text: String) {
                item.content = text
                PrefsHelper.saveWish(item)
                // Dismissing after the save triggers the dismiss listener below, which closes the
                // screen.
                dialog.dismiss()
            }
        })
        // Every dismissal ends the activity, whether it follows a confirm or a cancel, so the
        // caller resumes.
        dialog.setOnDismissListener { finish() }
        dialog.show()
    }
}
