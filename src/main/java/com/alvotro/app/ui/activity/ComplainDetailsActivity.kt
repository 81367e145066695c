/*
 * Collects a complaint text and up to four gallery images, then hands them to ComplainPresenter,
 * whose results come back through the View methods below. Tapping commit requires non-empty text.
 * With images picked, it first uploads them as multipart parts, and the complaint is sent only
 * after uploadImageSuccess stores the returned path; without images it is sent at once with an
 * empty image path. selectList is shared by the picker result, the thumbnail adapter, the preview
 * and the upload.
 */
package com.alvotro.app.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.alvotro.app.App
import com.alvotro.app.R
import com.alvotro.app.adapter.ImagesAdapter
import com.alvotro.app.base.BaseActivity
import com.alvotro.app.base.IView
import com.alvotro.app.constant.Constant
import com.alvotro.app.ext.showToast
import com.alvotro.app.model.bean.Complain
import com.alvotro.app.model.bean.DeviceProperties
import com.alvotro.app.mvp.contract.ComplainContract
import com.alvotro.app.mvp.presenter.ComplainPresenter
import com.alvotro.app.utils.AppUtils
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.DialogUtil
import com.alvotro.app.utils.HelperDialog
import com.alvotro.app.utils.MFGT
import com.alvotro.app.utils.NetRequestBean
import com.alvotro.app.utils.TTAdManagerHolder
import com.alvotro.app.utils.XXTEA
import java.io.File
import java.lang.ref.WeakReference
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 投诉封禁页
 */
class ComplainDetailsActivity : BaseActivity(),ComplainContract.View {
    private val TAG = "ComplainDetailsActivity"
    private val mPresenter: ComplainPresenter by lazy { ComplainPresenter()}
    private val mWeakContext: WeakReference<Activity> by lazy{ WeakReference(this)}
    /**
     * Created on the first showLoading, so the weak reference is read while the activity is alive.
     */
    private val mDialog : ProgressDialog by lazy {
        DialogUtil.getWaitDialog(
            mWeakContext.get(), getString(
                R.string.login_ing
            )
        )
    }

    /**
     * Index of the complaint category from the intent, 0 if absent; it picks the label and, plus
     * one, the type sent in the complaint.
     */
    private var cType : Int = 0

    //穿山甲广告
    private var mTTAdNative: TTAdNative? = null

    /**
     * The same list instance backs mAdapter, so every change to it must be followed by
     * notifyDataSetChanged to refresh the thumbnails.
     */
    private val selectList = mutableListOf<LocalMedia>()

    /**
     * complainImage stays empty unless an upload reported success, so a text-only complaint
     * carries an empty image field.
     */
    private var complainContent : String = ""
    private var complainImage : String = ""

    override fun initData() {
        cType = intent.getIntExtra("complain_type",0)
        findViewById<TextView>(R.id.tv_complain_type).text = Constant.COMPLAIN_TYPES[cType]
        //初始化广告组件
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
        TTAdManagerHolder.get().requestPermissionIfNecessary(this)
    }

    override fun showNoUser() {
        MFGT.gotoLoginActivity(this)
    }

    override fun initView() {
        // Attached before the click handlers below are set, since they call the presenter.
        mPresenter.attachView(this)
        findViewById<RelativeLayout>(R.id.back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = getText(R.string.complain_type_one)
        findViewById<RelativeLayout>(R.id.back).setOnClickListener { this.finish()  }
        findViewById<ImageView>(R.id.iv_add_pic).setOnClickListener{ showAlbum() }
        findViewById<RecyclerView>(R.id.rcl_select_pic).run {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mAdapter
            setHasFixedSize(true)
        }
        mAdapter.setOnItemChildClickListener(onPictureItemClickListener)
        findViewById<RelativeLayout>(R.id.btn_commit).setOnClickListener {
            // Trimmed, so whitespace-only input counts as empty and shows the toast instead of
            // submitting.
            complainContent = this.findViewById<EditText>(R.id.et_complain_content).text.toString().trim()
            if(!TextUtils.isEmpty(complainContent)){
                if(selectList.size > 0){
                    val list = mutableListOf<String>()
                    selectList.forEach { localMedia ->
                        if (localMedia.isCompressed){
                            Log.i(TAG,"path="+localMedia.compressPath)
                            list.add(localMedia.compressPath)
                        }else{
                            list.add(localMedia.path)
                        }
                    }
                    // Every file goes under the same field name base64file with its own file name.
                    // Only the parts list is passed on, and the presenter builds the final request
                    // from it.
                    val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    for (path in list) {
                        val file = File(path)
                        val body: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                        requestBody.addFormDataPart("base64file", file.name, body)
                    }
                    val parts: List<MultipartBody.Part> = requestBody.build().parts()
                    Log.i(TAG,"parts="+parts.size)
                    mPresenter.uploadImage(parts)
                }else{
                   commitComplain()
                }
            }else{
                showToast(this, this.resources.getString(R.string.please_input_complain))
            }
        }
    }

    /**
     * The complaint is serialized to JSON, Base64-encoded, then passed through XXTEA.encryptStr.
     * versionName is overwritten with the installed version, and cType + 1 makes the index
     * 1-based, so category index 2 is sent as 3.
     */
    private fun commitComplain(){
        val config = DeviceProperties("2.0.1", "WX_APP_ID_PLACEHOLDER")
        config.versionName = AppUtils.instance.getLocalVersionName(this)
        val complain = NetRequestBean(config)
        complain.complain = Complain(complainContent,cType + 1,complainImage, getMUserId())
        val complainJsonStr = Gson().toJson(complain)
        val base64String = Base64.getBase64(complainJsonStr)
        val encryptStr = XXTEA.encryptStr(base64String)
        mPresenter.complain(encryptStr)
    }

    /**
     * Lazy, but first touched in initView when it is set on the RecyclerView, so it exists before
     * any result arrives.
     */
    private val mAdapter: ImagesAdapter by lazy { ImagesAdapter(App.context, selectList) }

    /**
     * Only taps on the iv_picture child open the full-screen preview, starting at the tapped
     * position in selectList.
     */
    private val onPictureItemClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
        when (view.id) {
            R.id.iv_picture -> {
                // 预览图片
                PictureSelector.create(this)
                        .themeStyle(R.style.picture_default_style)
                        .openExternalPreview(position, selectList)
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_complain_details
    }

    private fun showAlbum() {
        Log.i(TAG,"showAlbum()")
        // Remaining slots out of four. With 3 picked, the gallery allows 1 more; with 4 picked,
        // the add button is hidden and the gallery is not opened.
        val maxSelect = 4 - selectList.size
        if (maxSelect <= 0) {
            findViewById<ImageView>(R.id.iv_add_pic).visibility = View.GONE
            return
        }
        // Request code 188 must match the check in onActivityResult.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(maxSelect)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .isZoomAnim(true)
            .compress(true)
            .glideOverride(160, 160)
            .forResult(188)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // New picks are appended to earlier ones. With 1 picked and 3 new, the total is 4, so the
        // add button hides and the counter shows 4/4.
        if (resultCode == RESULT_OK && requestCode == 188) {
            val newList = PictureSelector.obtainMultipleResult(data)
            selectList.addAll(newList)
            if (selectList.size >= 4) {
                findViewById<ImageView>(R.id.iv_add_pic).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_progress).text = "${selectList.size}/4"
            Log.i(TAG,"update")
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun start() {
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        // Dismissed, not hidden: a hidden dialog reports not showing, and onDestroy would leave
        // its window behind. The next showLoading shows it again.
        mDialog.dismiss()
    }

    override fun showError(errMsg: String) {
        showToast(this, errMsg)
    }

    /**
     * Stores the uploaded path before submitting, so the complaint includes the images only after
     * the upload succeeds.
     */
    override fun uploadImageSuccess(path: String) {
        complainImage = path
        commitComplain()
    }

    override fun complainSuccess() {
        HelperDialog.instance.showComplainSuccessDialog(this)
    }

    fun backFinish() {this.finish()}

    override fun onDestroy() {
        super.onDestroy()
        // Releases the picked media entries when the screen closes.
        selectList.clear()
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }
}
