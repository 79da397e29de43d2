/*
 * Shows the device's images in a four-column grid, lets the user select one, and opens an editing
 * screen picked by the `type` extra with that image's path. initData reads the extras, wires the
 * RecyclerView to an ImagePickAdapter that shares the `imageItems` list, and calls loadImages,
 * which refills that list from MediaStore. Tapping an image keeps a single selection in three
 * places at once: `selectedPositions`, the adapter's own state and `selectedImagePaths`; every
 * branch clears all three before setting anything. The next button shows an interstitial, then
 * startNextActivity. A returned image from request code 1 is registered with the media store,
 * preselected at position 1, and the list is reloaded a second later.
 */
package com.prirebex.amsdmanmefg.daowioale.picker

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseActivity2
import com.photo.editor.ui.edit.TypeOneActivity
import com.photo.editor.ui.edit.TypeThreeActivity
import com.photo.editor.ui.edit.TypeTwentyTwoActivity
import com.qs.weather.cloudbranch.R

import org.greenrobot.eventbus.EventBus

import java.io.File

import app.location.util.ViewClicks
import app.location.util.WeatherHelper
import app.location.util.ToastUtil
import app.location.util.WishItem
import app.ads.util.loadBannerAd
import app.ads.util.showInterstitial

class ImagePickActivity : BaseActivity2() {
    private var adapter: ImagePickAdapter? = null
    /**
     * When true, moving on to an editor or tapping the xckokwz child posts the string "111" on the
     * default EventBus.
     */
    private var isCameraToGallery = false
    /**
     * The parameter of onActivityResult shadows this name, so the result check reads it as
     * `this.requestCode`; only results sent for request code 1 are handled.
     */
    private val requestCode = 1
    /**
     * Defaults to 1 and is handed to the adapter. In startNextActivity, 1, 3, 20 and 22 open an
     * editor. For any other value with an image selected, nothing happens and no toast is shown.
     */
    private var type = 1

    // 定义列表来存储图片对象
    private val imageItems = mutableListOf<ImageItem>()
    /**
     * Keys are adapter positions. The click handler clears the map before adding, so it holds at
     * most one entry.
     */
    private val selectedPositions = mutableMapOf<Int, Boolean>() // Map to track selected items

    override fun getLayoutId(): Int {
        return R.layout.activity_image_select_pick // 返回布局文件的ID
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Needs an OK result with a non-null Intent carrying an "imageUri" string; anything else
        // is ignored.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            val imagePath = data.getStringExtra("imageUri")
            if (imagePath != null) {
                // 将图片插入媒体仓库
                val deviceManufacturer = Build.MANUFACTURER.uppercase()
                var shouldScanFile = true
                // On OPPO or Xiaomi devices running Android Q or later, the MediaStore insert is
                // skipped, but the scan broadcast below is still sent.
                if (deviceManufacturer == "OPPO" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    shouldScanFile = false
                }else if(deviceManufacturer == "XIAOMI" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    shouldScanFile = false
                }

                if (shouldScanFile) {
                    try {
                        // 插入图片到媒体仓库
                        val contentValues = ContentValues()
                        // The row is described only by its file path in the DATA column plus a
                        // fixed JPEG MIME type; any exception from insert is swallowed.
                        contentValues.put(MediaStore.Images.Media.DATA, imagePath)
                        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    } catch (e: Exception) {
                        // 插入失败时忽略
                    }
                }

                // 更新媒体仓库
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$imagePath")))

                // The rescan runs 1000 ms later on this Handler's thread, so the selection state
                // set just below is applied first, before the list is rebuilt.
                Handler().postDelayed({
                    loadImages()
                }, 1000)

                // 选中图片并更新 UI
                adapter!!.clearSelection()
                selectedPositions.clear()
                tempImagePaths.clear()
                selectedImagePaths.clear()
                // Position 1 is hard-coded as the selected item, whatever image the grid holds
                // there.
                selectedPositions[1] = true
                // For type 7 the path goes into `tempImagePaths` and the button shows step 1 of 2.
                // Every other type fills `selectedImagePaths`, which is what startNextActivity
                // reads.
                if (getType()==7) {
                    tempImagePaths.add(imagePath)
                    adapter!!.setItemChecked(1,true)
                    findViewById<TextView>(R.id.vkfsnk).text = "下一步1/2"
                } else {
                    selectedImagePaths.add(imagePath)
                    adapter!!.setItemSelected(1, true)
                    findViewById<TextView>(R.id.vkfsnk).text = "下一步"
                }
                adapter?.notifyItemChanged(1)

            }
        }
    }

    override fun initViews() {
        // Puts a banner ad into the aabhj_balau container.
        loadBannerAd(findViewById<FrameLayout>(R.id.aabhj_balau))

        // 返回
        findViewById<ImageView>(R.id.psssini).setOnClickListener {
            finish()
        }

        //按钮点击
        ViewClicks.bindClick(
            findViewById<TextView>(R.id.vkfsnk),
            object : ViewClicks.ClickListener {
                override fun onClick() {
                    // The next screen opens only from the interstitial's callback.
                    showInterstitial(this@ImagePickActivity) {
                        startNextActivity()
                    }
                }
            })
    }


    override fun initData(savedInstanceState: Bundle?) {
        WishItem.put("isFirst", true)
        WishItem.put("isDisplayNative", true)
        WeatherHelper.loadBanner(this, (findViewById<LinearLayout>(R.id.bwrnyh_ftymnz)))
        // Falls back to 1 when the launching Intent has no "type" extra.
        type = intent.getIntExtra("type", 1)
        intent.getStringExtra("again")
        setCameraToGallery(intent.getBooleanExtra("isCameraToGallery", false))

        // Initialize layout managers and adapter for images
        val imagesLayoutManager: LinearLayoutManager = GridLayoutManager(this, 4).apply {
            orientation = RecyclerView.VERTICAL
        }
        findViewById<RecyclerView>(R.id.mevkoxe).layoutManager = imagesLayoutManager
        // With no item animator, the notifyItemChanged and notifyDataSetChanged calls redraw cells
        // at once, without RecyclerView's default change animation.
        findViewById<RecyclerView>(R.id.mevkoxe).itemAnimator = null
        // The adapter gets the same `imageItems` instance that scanImageFiles clears and refills,
        // so a notify call is enough to show new results.
        adapter = ImagePickAdapter(this, imageItems, type)
        findViewById<RecyclerView>(R.id.mevkoxe).adapter = adapter

        // Queries MediaStore synchronously on the main thread before the span lookup below is
        // installed.
        loadImages()

        // 类型为2的条目占3列，其余占1列
        adapter!!.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int {
                // The grid has 4 columns, so a view type 2 row takes 3 of them. Image items are
                // created with type 1 and take one cell each, four per row.
                return when (viewType) {
                    1 -> 1
                    2 -> 3
                    else -> 1
                }
            }
        })

        // The lambda's `adapter` shadows the field; `this.adapter!!` is used wherever
        // ImagePickAdapter's own selection methods are needed.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val imageItem = adapter.data[position] as ImageItem
            when(view.id) {
                R.id.xckokwz -> {
                    if (isCameraToGallery) {
                        EventBus.getDefault().post("111")
                    }
                }

                R.id.bwrnyh_ftymnz -> {
                    // Tapping the already selected image clears everything, leaving no selection.
                    // Tapping any other image replaces the selection, so at most one image is ever
                    // selected. Deselecting refreshes only the tapped cell, while selecting
                    // refreshes the whole list so the previously selected cell redraws too.
                    if (selectedPositions.containsKey(position)) {
                        // 取消选中
                        selectedPositions.clear() // 清空所有选中状态
                        this.adapter!!.clearSelection() // 清空所有选中状态
                        selectedImagePaths.clear() // 清空所有图片路径
                        adapter.notifyItemChanged(position) // 刷新当前项目以更新UI
                    } else {
                        // 选中图片
                        selectedPositions.clear() // 清空所有选中状态
                        this.adapter!!.clearSelection() // 清空所有选中状态
                        selectedImagePaths.clear() // 清空所有图片路径
                        selectedPositions[position] = true // 选中当前图片
                        selectedImagePaths.add(imageItem.url) // 添加新的图片路径
                        this.adapter!!.setItemSelected(position, true) // 设置当前位置为选中状态
                        adapter.notifyDataSetChanged() // 刷新整个列表以更新UI
                    }
                }

            }
        }
    }


    /**
     * Within this code it is filled only by onActivityResult when the type is 7; the getter
     * returns the live list.
     */
    private val tempImagePaths = mutableListOf<String>()
    fun getTempImagePaths(): MutableList<String> {
        return tempImagePaths
    }

    fun getType(): Int {
        return type
    }

    /**
     * Only the first selected path is passed on. Each branch starts the editor, finishes this
     * activity, then posts the EventBus message if `isCameraToGallery` is set.
     */
    fun startNextActivity() {
        if (selectedImagePaths.size > 0) {

            when (type) {
                1 -> {
                    val intent = Intent(this@ImagePickActivity, TypeOneActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("imageUri", selectedImagePaths[0])
                    startActivity(intent)
                    finish()
                    if (isCameraToGallery) {
                        EventBus.getDefault().post("111")
                    }
                }

                3, 20 -> {
                    val intent = Intent(this@ImagePickActivity, TypeThreeActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("imageUri", selectedImagePaths[0])
                    startActivity(intent)
                    finish()
                    if (isCameraToGallery) {
                        EventBus.getDefault().post("111")
                    }
                }

                22 -> {
                    val intent = Intent(this@ImagePickActivity, TypeTwentyTwoActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("imageUri", selectedImagePaths[0])
                    startActivity(intent)
                    finish()
                    if (isCameraToGallery) {
                        EventBus.getDefault().post("111")
                    }
                }
            }
        } else {
            // Shown when no path is selected, including after a type 7 camera result, which fills
            // only `tempImagePaths`.
            ToastUtil.show("未选择照片")
        }
    }

    private val selectedImagePaths = mutableListOf<String>() // 存储选中图片的路径
    fun getSelectedImagePaths(): MutableList<String> {
        return selectedImagePaths
    }

    fun setCameraToGallery(isCameraToGallery: Boolean) {
        this.isCameraToGallery = isCameraToGallery
    }

    /**
     * Clears `imageItems` before querying, so a failed or empty query leaves the grid's list
     * empty; on that path no notify call is made. Returns null for a null or empty cursor.
     * Otherwise it returns every matching path, duplicates included, while `imageItems` gets the
     * distinct ones.
     */
    fun scanImageFiles(context: Context): List<String>? {
        imageItems.clear()
        val imagePaths: MutableList<String> = ArrayList()
        val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver: ContentResolver = context.contentResolver
        // A null projection, selection and sort order fetch all columns of all image rows in the
        // provider's default order.
        val cursor: Cursor? = contentResolver.query(imageUri, null, null, null, null)
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                val columnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val path: String = cursor.getString(columnIndex)
                // The extension is the text after the last dot, e.g. "/x/IMG.JPG" gives "JPG",
                // which lowercases to "jpg" and passes. A path with no dot yields the whole path,
                // which fails the filter.
                val extension = path.substring(path.lastIndexOf(".") + 1, path.length)
                //大写转小写
                val suffix = extension.lowercase()
                if (suffix.equals("jpg") ||
                        suffix.equals("png") ||
                        suffix.equals("jpeg") ||
                        suffix.equals("bmp")
                ) {
                    // 检查文件路径是否存在
                    if (File(path).exists()) {
                        imagePaths.add(path)
                    }
                }
            }
            val uniqueImagePaths = imagePaths.distinct()
            for (uniqueImagePath in uniqueImagePaths) {
                // Built with view type 1, so the span lookup gives each image a single cell.
                val imageItem = ImageItem(uniqueImagePath, 1)
                imageItems.add(imageItem)
            }

            cursor.close()
            adapter?.notifyDataSetChanged()
            return imagePaths
        }
        cursor?.close()
        return null
    }

    @SuppressLint("CheckResult")
    fun loadImages() {

        // The returned path list is discarded; only the refilled `imageItems` matter here.
        scanImageFiles(this)
    }

    /**
     * Returns the live map, so changes made by a caller alter this activity's selection state.
     */
    fun getSelectedPositions(): MutableMap<Int, Boolean> {
        return selectedPositions
    }

    fun getAdapter(): ImagePickAdapter? {
        return adapter
    }
}
