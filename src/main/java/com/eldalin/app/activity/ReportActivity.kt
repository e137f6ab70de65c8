/*
 * Builds a report screen. It loads report types from the server into a three-column grid, and the
 * user toggles one or more of them. The user also writes a description and may pick up to three
 * pictures, which Luban compresses in the background. On submit, the screen checks the input,
 * uploads any compressed files through UploadFileViewModel inside a coroutine, and joins the
 * returned URLs. It then posts one JSON report. The counter compressPending is shared between the
 * picker callbacks and the submit button, and it blocks submission until every compression
 * callback has run.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.ReportTypeAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.holder.MutliPicSelectHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.viewmodel.UploadFileViewModel
import com.eldalin.app.widget.FlowLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class ReportActivity : BaseSimpleActivity() {
    /**
     * Kept as one list that is mutated in place: getList replaces its contents, and item clicks
     * flip isSelect on its elements.
     */
    private var mDataList = arrayListOf<CommonDataListBean.CommonBean>()
    private var mAdapter: ReportTypeAdapter? = null
    private var pageNo = 1
    private var pageSize = "10"
    /**
     * Rebuilt on each submit click from the selected types, joined with "|", and read later by
     * submit.
     */
    private var strBuild = StringBuilder()
    /**
     * Used only as the limit shown in the character counter text.
     */
    private var max = 200
    private var mutliPicSelectHolder: MutliPicSelectHolder? = null
    /**
     * Holds the compressed images from the latest picker result, added in the order the callbacks
     * arrive.
     */
    val fileList = arrayListOf<File>()
    private var maxPixCount = 3
    private var roomId = ""
    private var id2 = ""
    private var strImage = StringBuilder()
    private var uploadViewModel : UploadFileViewModel? = null
    private val uploadScope = MainScope()
    /**
     * Counts compressions still running. For example, picking three images sets it to 3, and two
     * successes plus one error bring it back to 0; a failed image is simply left out of fileList.
     */
    private var compressPending = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_report
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings and are sent that way in the report.
        roomId = intent?.getStringExtra("roomId") ?: ""
        id2 = intent?.getStringExtra("id") ?: ""
        getToolbarTitle()?.text = "举报"
        findViewById<ShapeTextView>(R.id.loginBtn)?.setOnClickListener {
            strBuild.clear()
            // With types A, B and C where A and C are selected, this loop yields "A|C", because
            // the separator is added only once the builder already has content.
            for (i in mDataList.indices) {
                if (mDataList[i].isSelect)
                    strBuild.apply {
                        if (isNotEmpty()){
                            append("|")
                        }
                    }.append(mDataList[i].type)
            }
            if (strBuild.isEmpty()){
                ToastUtils.show("请选择违规类型")
                return@setOnClickListener
            }
            // The text is trimmed first, so "  ab  " counts as two characters and is rejected by
            // the length check below.
            val comment = findViewById<EditText>(R.id.edtComment)?.text?.trim()?.toString()
            if (comment.isNullOrEmpty()) {
                ToastUtils.show("请输入问题描述")
                return@setOnClickListener
            }
            if (comment.length < 4) {
                ToastUtils.show("问题描述最少四个字")
                return@setOnClickListener
            }
            if (compressPending > 0) {
                ToastUtils.show("图片处理中,请稍候")
                return@setOnClickListener
            }
            // The loading state stays on until an upload failure or one of submit's callbacks
            // dismisses it.
            showLoading()
            upload()
        }
        findViewById<EditText>(R.id.edtComment)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tvNum)?.let {
                    val s1 = findViewById<EditText>(R.id.edtComment)?.text?.trim()?.toString() ?: "0"
                    it.text = "${s1.length}/${max}"
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        mAdapter = ReportTypeAdapter(R.layout.item_report_type_layout)
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = mAdapter
        }

        mAdapter?.setOnItemClickListener { _, _, i ->
            if (mDataList.isNullOrEmpty())
                return@setOnItemClickListener
            // Flips the tapped item, then hands the whole list back to the adapter to redraw the
            // selection.
            mDataList[i].isSelect = !mDataList[i].isSelect
            mAdapter?.setList(mDataList)
        }
        mAdapter?.setList(mDataList)
        // Called after the adapter is attached, so the loaded types have an adapter to show them.
        getList()

        mutliPicSelectHolder = MutliPicSelectHolder(
            this,
            findViewById<FlowLayout>(R.id.flPicLayout),
            maxPixCount
        )
        mutliPicSelectHolder?.setListener(object : MutliPicSelectHolder.SelectPicListener {
            override fun onResult(
                selectFiles: List<File>,
                count: Int,
                submitImageList: List<String>
            ) {
                // Each new picker result replaces the earlier files and resets the pending count
                // to the new selection size.
                fileList.clear()
                compressPending = selectFiles.size
                for (file in selectFiles) {
                    //开始压缩
                    Luban.with(this@ReportActivity)
                        .load(file)
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {
                            }

                            override fun onSuccess(index: Int, compressFile: File?) {
                                //返回压缩后的图片文件
                                compressFile?.let {
                                    fileList.add(it)
                                }
                                compressPending--
                            }

                            override fun onError(index: Int, e: Throwable?) {
                                compressPending--
                            }
                        }).launch()
                }
            }
        })
    }

    override fun onDestroy() {
        // The upload scope is cancelled before super so that an upload coroutine in progress does
        // not go on to call submit after the screen is gone.
        uploadScope.cancel()
        super.onDestroy()
    }

    private fun upload(){
        // Without compressed files, the upload step is skipped and submit sends whatever strImage
        // holds, which is empty unless an earlier upload filled it.
        if (fileList.isNotEmpty()){
            if (uploadViewModel==null){
                // The view model is obtained only the first time an upload is needed.
                uploadViewModel = ViewModelProvider(this)[UploadFileViewModel::class.java]
            }
            uploadScope.launch {
                val bean = uploadViewModel?.uploadListSyn(fileList)
                // A null bean or an empty URL list ends the flow here; the loading state is
                // dismissed and no report is sent.
                if (bean?.urls.isNullOrEmpty()){
                    dismissLoading()
                    AppUtil.showToast(this@ReportActivity,"图片上传失败,请重试")
                    return@launch
                }
                AppUtil.debug("长传结果","${bean?.urls?.size}")
                strImage.clear()
                // Joins the URLs with "|" and no trailing separator, so ["u1","u2"] becomes
                // "u1|u2".
                bean?.urls?.let { urls ->
                    for (i in urls.indices) {
                        strImage.append(urls[i]).apply {
                            if (i!=urls.size-1){
                                strImage.append("|")
                            }
                        }
                    }
                }
                submit()
            }
            return
        }
        submit()
    }

    private fun submit(){
        // The type string and image string come from strBuild and strImage, which were filled
        // earlier in the same click flow.
        val map = mapOf("roomId" to roomId,"type" to strBuild.toString(),"imgs" to strImage.toString(),"userId" to id2)
        // Tagging with the activity links the request to this screen in OkGo's request tracking.
        OkGo.post<String>("https://www.report-service.example/api/jubaoUser")?.tag(this)
            ?.upJson(JSONObject(map).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val data = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(data)
                    // Only result "0" counts as success and closes the screen; any other result
                    // shows the server's note, and an unparsable body shows nothing.
                    jsonBean?.result?.apply {
                        if (this == "0") {
                            ToastUtils.show("举报成功")
                            finish()
                        } else {
                            ToastUtils.show(jsonBean.resultNote)
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }


    private fun getList(){
        showLoading()
        // Sends an empty JSON object as the request body, since the type list takes no parameters.
        OkGo.post<String>("https://www.report-service.example/api/jubaoType")?.tag(this)
            ?.upJson("{}")
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val data = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(data)
                    jsonBean?.result?.apply {
                        if (this == "0") {
                            // On success the same body is parsed a second time as a list bean.
                            val dataBean = JsonUtils.getCommonDataListBean(data)
                            dataBean?.dataList?.apply {
                                // Clearing before addAll replaces the list instead of appending,
                                // so a repeated load does not duplicate types.
                                mDataList.clear()
                                mDataList.addAll(this)
                                mAdapter?.setList(mDataList)
                            }
                        } else {
                            ToastUtils.show(jsonBean.resultNote)
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }
}
