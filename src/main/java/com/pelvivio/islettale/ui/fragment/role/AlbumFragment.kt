/*
 * Shows a character's photo album as a three-column grid, and lets the user open unlocked photos
 * or unlock locked ones. newInstance stores the AI id and name as arguments, and initData reads
 * them back and asks the view model for the album list. The list observer pushes each result into
 * the adapter. Tapping a locked photo logs a behavior event and hands off to V5UnlockManager. A
 * grant that carries an operation id is confirmed through privateAlbumUnlock behind the host
 * activity's loading dialog, and a successful unlock reloads the list. The adapter is only created
 * in initClick, so list results that arrive while it is still null are ignored by the null-safe
 * calls.
 */
package com.pelvivio.islettale.ui.fragment.role

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.pelvivio.islettale.ad.AdTrigger
import com.pelvivio.islettale.common.base.BaseActivity
import com.pelvivio.islettale.common.base.BaseFragment
import com.pelvivio.islettale.common.utils.LogUtil
import com.pelvivio.islettale.common.utils.ToastUtil
import com.pelvivio.islettale.data.model.BehaviorTrigger
import com.pelvivio.islettale.data.model.remote.role.AlbumListData
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockPoint
import com.pelvivio.islettale.databinding.FragmentAlbumBinding
import com.pelvivio.islettale.manage.NewUserGiftManage
import com.pelvivio.islettale.manage.V5UnlockManager
import com.pelvivio.islettale.ui.activity.role.ImageActivity
import com.pelvivio.islettale.ui.adapter.role.AlbumAdapter
import com.pelvivio.islettale.ui.dialog.chat.SpacesItemDecoration
import com.pelvivio.islettale.viewmodel.role.AlbumViewModel

/**
 * 相册
 */
class AlbumFragment : BaseFragment<FragmentAlbumBinding, AlbumViewModel>() {
    private val TAG = "IntimacyFragment";

    private var albumAdapter: AlbumAdapter? = null;

    /**
     * Empty when the argument is missing; in that case aiId.toIntOrNull() gives null for the
     * unlock call and 0 for privateAlbumUnlock.
     */
    private var aiId = "";
    private var aiName = "";

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAlbumBinding {
        return FragmentAlbumBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<AlbumViewModel> {
        return AlbumViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.privateAlbumListResult.observe(this) {
            LogUtil.d(TAG, "initObserver: $it")
            // The whole list is replaced and the full grid is redrawn, with no per-item diffing.
            albumAdapter?.setData(it);
            albumAdapter?.notifyDataSetChanged();
        }
        viewModel.privateAlbumUnlockResult.observe(this) {
            LogUtil.d(TAG, "initObserver: $it")
            (activity as? BaseActivity<*, *>)?.loadingDialog?.dismiss()
            // A true result re-fetches the album so the photo's unlocked flag comes from the
            // server; false only shows a toast and leaves the list as it was.
            if (it) viewModel.privateAlbumList(aiId) else ToastUtil.showMessage("解锁失败，请稍后重试")
        }
        // The error path also dismisses the loading dialog, so the dialog shown before
        // privateAlbumUnlock closes whether the call succeeds, returns false or fails.
        viewModel.privateAlbumUnlockError.observe(this) {
            (activity as? BaseActivity<*, *>)?.loadingDialog?.dismiss()
            ToastUtil.showMessage("解锁失败，请稍后重试")
        }
    }

    override fun initData() {
        super.initData()
        aiId = arguments?.getString(ARG_AI_ID) ?: ""
        aiName = arguments?.getString(ARG_AI_NAME) ?: ""
        viewModel.privateAlbumList(aiId)
    }

    override fun initClick() {
        super.initClick();
        albumAdapter = AlbumAdapter(mContext);
        // Three columns, scrolling vertically, in normal (not reversed) order.
        val layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        binding?.recyclerView?.adapter = albumAdapter;
        binding?.recyclerView?.layoutManager = layoutManager
        //构造器传入 PX
        val space = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            mContext.resources.displayMetrics
        ).toInt()
        // Both gaps are 8dp converted to pixels for the decoration; for example, at density 2.0
        // each becomes 16px, and toInt truncates any fraction.
        val space2 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            mContext.resources.displayMetrics
        ).toInt()
        binding?.recyclerView?.addItemDecoration(SpacesItemDecoration(space, space2))
        albumAdapter?.setOnItemClickListener(object : AlbumAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, data: AlbumListData) {
                // Only unlocked photos open in ImageActivity, with the image URL passed under the
                // "url" extra; locked ones go through the unlock flow instead.
                if (data.unlocked) {
                    val context: Context = requireActivity()
                    val intent = Intent(context, ImageActivity::class.java)
                    intent.putExtra("url", data.imageUrl)
                    context.startActivity(intent)
                } else {
                    viewModel.behaviorAdd(
                        triggerPoint = BehaviorTrigger.AI_ALBUM_EVENT.value,
                        behaviorModule = "other",
                        behaviorType = "userClick",
                        behaviorTarget = "人物详情页",
                        behaviorTargetType = BehaviorTrigger.AI_ALBUM_EVENT.desc,
                        contentName = BehaviorTrigger.AI_ALBUM_EVENT.desc,
                        contentDetail = "点击解锁相册-$aiId-$aiName",
                        referer = "启动页",
                        behaviorDetail = ""
                    )
                    // The unnamed lambda argument is the ad-failure callback. activity?.let skips
                    // the gift dialog if the fragment is no longer attached.
                    V5UnlockManager.unlock(
                        activity = requireActivity(),
                        point = V5UnlockPoint.AI_V5_PRIVATE_ALBUM,
                        aiId = aiId.toIntOrNull(),
                        resourceId = data.id.toString(),
                        adTrigger = AdTrigger.AI_ALBUM_UNLOCK.value,
                        {
                            // Ad failed: offer the new-user gift instead
                            activity?.let {
                                NewUserGiftManage.showGiftDialogIfPurchasable(it, "ad_fail_album")
                            }
                        },
                        onUnlocked = { grant ->
                            viewModel.behaviorAdd(
                                triggerPoint = BehaviorTrigger.AI_ALBUM_EVENT.value,
                                behaviorModule = "other",
                                behaviorType = "userClick",
                                behaviorTarget = "人物详情页",
                                behaviorTargetType = BehaviorTrigger.AI_ALBUM_EVENT.desc,
                                contentName = BehaviorTrigger.AI_ALBUM_EVENT.desc,
                                contentDetail = "点击解锁相册成功-$aiId-$aiName",
                                referer = "启动页",
                                behaviorDetail = ""
                            )
                            if (grant.operationId.isBlank()) {
                                // With a blank operation id there is nothing to pass to
                                // privateAlbumUnlock, so the list is simply reloaded to pick up
                                // the new unlock state.
                                viewModel.privateAlbumList(aiId)
                            } else {
                                (activity as? BaseActivity<*, *>)?.loadingDialog?.show()
                                // The loading dialog shown just above is dismissed by the
                                // privateAlbumUnlockResult or privateAlbumUnlockError observer. A
                                // non-numeric aiId is sent as 0.
                                viewModel.privateAlbumUnlock(
                                    aiId.toIntOrNull() ?: 0,
                                    data.id,
                                    grant.operationId
                                )
                            }
                        }
                    )
                }
            }
        })
    }

    companion object {
        private const val ARG_AI_ID = "aiId";
        private const val ARG_AI_NAME = "aiName";

        /**
         * Stores both values in the argument bundle so that initData can read them back. aiName
         * defaults to empty, and it is only used in the behavior-log details.
         */
        fun newInstance(aiId: String, aiName: String = ""): AlbumFragment {
            val fragment = AlbumFragment()
            val args = Bundle()
            args.putString(ARG_AI_ID, aiId)
            args.putString(ARG_AI_NAME, aiName)
            fragment.arguments = args
            return fragment
        }
    }
}
