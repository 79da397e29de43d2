package com.photo.editor.ui.edit

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the picture whose path comes in the "imageUri" extra.
 */
open class TypeOneActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ImageView(this).apply {
            id = android.R.id.icon
            setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("imageUri")))
        })
    }
}
