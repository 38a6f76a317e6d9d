/*
 * Full-height dialog anchored to the top that loads a poster list through PosterViewModel. It
 * shows the posters in a gallery banner and cycles through the accompanying share texts. Selecting
 * a page sets galleryIndex and the refresh button sets nextIndex. The share and save buttons read
 * both indexes and find the bound poster view in the adapter's currentItemViews map. Both actions
 * need storage permission and show PermissionDialog without it. Each wraps its work in a loading
 * dialog that every outcome path closes.
 */
package com.ixsanix.client.ui.main.activity.poster

import android.Manifest
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixsanix.client.R
import com.ixsanix.client.ext.saveToGallery
import com.ixsanix.client.ext.saveViewToFile
import com.ixsanix.client.frame.helper.ShareHelper
import com.ixsanix.client.net.bean.PosterListBean
import com.lanreria.base.design.dialog.BaseDialog
import com.lanreria.base.design.dialog.BaseVMDialog
import com.lanreria.base.dialog.LoadingDialog
import com.lanreria.base.ext.requestOwner
import com.lanreria.base.utils.ZxingUtil
import com.lanreria.core.ext.addClicks
import com.lanreria.core.ext.loadOriginImg
import com.lanreria.core.ext.toast
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener

class PosterDialog(context: Context,
                   val diffH: Int) : BaseVMDialog<PosterViewModel>(context), View.OnClickListener {

    /**
     * The cast requires this dialog to be built on an AppCompatActivity context. The dialog is
     * created on the first click that finds the permission missing.
     */
    private val permissionDialog by lazy { PermissionDialog(ctx as AppCompatActivity) }
    internal val loadingDialog by lazy { LoadingDialog(ctx) }

    override fun initWindowStyle(): BaseDialog.WindowStyle {
        return super.initWindowStyle().apply {
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.TOP)
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.v_close).setOnClickListener { dismiss() }
        addClicks(*arrayOf(findViewById<TextView>(R.id.v_wx_friend),
            findViewById<TextView>(R.id.v_save)), listener = this)
        initData()
    }

    /**
     * Position of the selected banner page, used as the key into currentItemViews.
     */
    private var galleryIndex = 0

    /**
     * Index into textList of the share text on screen. The share action copies and sends this
     * text.
     */
    private var nextIndex = 0

    private fun initData() {
        // Runs for each poster-list result, rebuilding the banner and the refresh listener from
        // that result d.
        vm.posterListLive.observerOwner(requestOwner(ctx)) { d ->
            findViewById<Banner<PosterListBean.PosterList, ImageAdapter>>(R.id.v_gallery)
                .addBannerLifecycleObserver(requestOwner(ctx))
                .setAdapter(adapter)
                .setDatas(d.posterList)
                .setBannerGalleryEffect(50, 20)
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        galleryIndex = position
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                }).start()
            findViewById<TextView>(R.id.v_share_content).movementMethod = ScrollingMovementMethod.getInstance()
            // Starts on the first text, so textList must be non-empty or first() throws.
            findViewById<TextView>(R.id.v_share_content).text = d.textList.first()
            findViewById<TextView>(R.id.v_refresh).setOnClickListener {
                // Wraps around the list. With three texts, nextIndex goes 1, then 2, then 3, which
                // exceeds 2 and resets to 0.
                nextIndex++
                if (nextIndex > d.textList.size - 1) {
                    nextIndex = 0
                }
                findViewById<TextView>(R.id.v_share_content).text = d.textList[nextIndex]
            }
        }
        // Fires the request whose result reaches the observer above.
        vm.getPosterList(requestOwner(ctx))
    }

    override fun layoutId(): Int = R.layout.dialog_poster

    override fun onClick(v: View) {
        if (v == findViewById<TextView>(R.id.v_wx_friend)) {
            // Without the permission, only PermissionDialog is shown and the click ends here.
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionDialog.show()
                return
            }
            // Does nothing until a poster list has loaded.
            vm.posterListLive.value?.data?.let { d ->
                loadingDialog.show()
                ClipboardUtils.copyText(d.textList[nextIndex])
                toast(context.getString(R.string.copy_copy_succ))
                // Renders the selected poster view to a file and shares it with the current text.
                // Both callbacks close the loading dialog.
                adapter.currentItemViews[galleryIndex]?.saveViewToFile({
                    ShareHelper.shareIntentByFile(ctx, d.textList[nextIndex],
                        "海外华裔小孩在线学中文-首选HanTok。", it)
                    loadingDialog.dismiss()
                }, {
                    loadingDialog.dismiss()
                })
                // If no view is bound for this page, neither callback runs, so the loading dialog
                // is closed here.
                if (adapter.currentItemViews[galleryIndex] == null) loadingDialog.dismiss()
            }
        } else if (v == findViewById<TextView>(R.id.v_save)) {
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionDialog.show()
                return
            }
            loadingDialog.show()
            // Saves the selected poster view to the gallery and toasts success or failure.
            adapter.currentItemViews[galleryIndex]?.let { v ->
                v.saveToGallery({
                    toast(ctx.getString(R.string.save_succ))
                    loadingDialog.dismiss()
                }, {
                    toast(ctx.getString(R.string.save_fail))
                    loadingDialog.dismiss()
                })
            }
            // Same guard as sharing: without a bound view, the loading dialog would stay open.
            if (adapter.currentItemViews[galleryIndex] == null) loadingDialog.dismiss()
        }
    }

    val adapter = ImageAdapter()

    inner class ImageAdapter :
        BannerAdapter<PosterListBean.PosterList, ImageAdapter.ImageHolder>(arrayListOf()) {

        // Maps each position to the view last bound there. Rebinding overwrites an entry, and
        // entries are never removed.
        var currentItemViews: HashMap<Int, View> = HashMap()

        override fun onCreateHolder(container: ViewGroup, viewType: Int): ImageHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.item_poster, container, false) as ViewGroup
            // Each page fills the banner in both directions.
            v.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return ImageHolder(v)
        }

        override fun onBindView(holder: ImageHolder, data: PosterListBean.PosterList, position: Int, size: Int) {
            // Recorded so the share and save actions can find this page through galleryIndex.
            currentItemViews[position] = holder.view
            holder.img.loadOriginImg(data.imageUrl)
            // The QR code for linkUrl is square, 80 dp per side, converted to pixels.
            val size = SizeUtils.dp2px(80f)
            holder.qrCode.setImageBitmap(ZxingUtil.createQRCodeBitmap(data.linkUrl, size, size))
        }

        inner class ImageHolder(val view: ViewGroup) : RecyclerView.ViewHolder(view) {
            val img by lazy { view.findViewById<ImageView>(R.id.v_img) }
            val qrCode by lazy { view.findViewById<ImageView>(R.id.v_qr_code) }
        }
    }
}
