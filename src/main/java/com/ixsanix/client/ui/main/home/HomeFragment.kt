/*
 * Home tab showing a banner, the upcoming reservations, and entries to my classes and recorded
 * classes. The banner loads once in initData, while the reservations reload on every onResume.
 * That way a return from another screen refreshes the upcoming list and its count. Both results
 * arrive through LiveData observed in initData, and the adapter's rows open the pre-class page of
 * their reservation.
 */
package com.ixsanix.client.ui.main.home

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ixsanix.client.R
import com.ixsanix.client.dialog.mycourse.MyCourseListDialog
import com.ixsanix.client.net.bean.HomeBannerListBean
import com.ixsanix.client.ui.main.home.preclass.PreClassActivity
import com.ixsanix.client.ui.main.home.record.RecordClassListActivity
import com.lanreria.base.design.ui.fragment.BaseVMFragment
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * The home tab of [com.ixsanix.client.ui.main.MainActivity]: the banner, the upcoming classes (each opens
 * its pre-class page), the month calendar of my classes and the recorded classes.
 */
class HomeFragment : BaseVMFragment<HomeViewModel>() {

    override val layoutId = R.layout.fragment_home

    override fun isShowTitle(): Boolean = false

    // Created with the fragment, so the adapter outlives view re-creation.
    val upcomingAdapter = UpComingClassAdapter()

    override fun initView() {
        v_upcoming_list.layoutManager = LinearLayoutManager(requireContext())
        v_upcoming_list.adapter = upcomingAdapter
        // Shown whenever the reservation list is empty.
        upcomingAdapter.setEmptyView(R.layout.core_view_switch_empty)
        v_my_classes.setOnClickListener { MyCourseListDialog(requireActivity()).show() }
        v_record_classes.setOnClickListener { RecordClassListActivity.launch(requireContext()) }
        upcomingAdapter.setOnItemClickListener { _, _, i -> PreClassActivity.launch(requireContext(), upcomingAdapter.data[i].id) }
    }

    override fun initData() {
        vm.reservationListLive.observerOwner(this) {
            // A missing list counts as 0 classes.
            v_upcoming_count.text = getString(R.string.auth_upcoming_classes, it.list.orEmpty().size)
            upcomingAdapter.setNewInstance(it.list)
        }
        vm.bannerLive.observerOwner(this) { showBanner(it.slideshow.orEmpty()) }
        vm.getHomeBanner(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, after initData has set the observer that consumes the reply.
        vm.getReservationList(this)
    }

    private fun showBanner(list: List<HomeBannerListBean.SlideshowBean>) {
        // setAdapter needs a Banner typed with the slide class, and the cast does not check those
        // type arguments at run time.
        @Suppress("UNCHECKED_CAST")
        (v_banner as Banner<HomeBannerListBean.SlideshowBean, BannerImageAdapter<HomeBannerListBean.SlideshowBean>>).setAdapter(object : BannerImageAdapter<HomeBannerListBean.SlideshowBean>(list) {
            override fun onBindView(holder: BannerImageHolder, data: HomeBannerListBean.SlideshowBean, position: Int, size: Int) {
                // CENTER_CROP fills the frame and crops the picture's edges.
                holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(holder.itemView).load(data.picUrl).into(holder.imageView)
            }
        })
    }
}
