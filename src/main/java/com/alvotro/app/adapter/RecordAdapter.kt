/*
 * Lists RecordItem entries in record_item rows, each showing its createTime and its money passed
 * through MathUtils.division with a leading plus sign.
 */
package com.alvotro.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvotro.app.R
import com.alvotro.app.model.bean.RecordItem
import com.alvotro.app.utils.MathUtils

/**
 * 记录适配器
 */
class RecordAdapter(data : List<RecordItem>) : BaseQuickAdapter<RecordItem,BaseViewHolder>(R.layout.record_item,data) {

    override fun convert(helper: BaseViewHolder?, item: RecordItem?) {

        if (helper==null || item==null)return

        helper.setText(R.id.tv_time,item.createTime).setText(R.id.record_money,"+"+ MathUtils.division(item.money))
    }
}
