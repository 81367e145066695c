/*
 * Withdrawal-amount dialog. Tapping one of the three amount views selects it, clears the others
 * and reports its index to the listener. The confirm button reports 3 without closing the dialog,
 * and the close icon dismisses it. Touches outside the dialog do not cancel it.
 */
package com.alvotro.app.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alvotro.app.R

/**
 * Offers the three withdrawal amounts: choosing one reports its index 0 to 2, the confirm button
 * reports 3.
 */
class CashTypeDialog(context: Context, private val listener: OnItemClickListener) : Dialog(context) {

    private val amountIds = intArrayOf(R.id.tv_cash_one, R.id.tv_cash_two, R.id.tv_cash_three)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cash_type_dialog)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        amountIds.forEachIndexed { index, id ->
            findViewById<TextView>(id).setOnClickListener { choose(index) }
        }
        findViewById<View>(R.id.btn_cash_confirm).setOnClickListener { listener.onCashType(3) }
        // Preselects the first amount, which also reports 0 to the listener as soon as the dialog
        // is created.
        choose(0)
    }

    private fun choose(index: Int) {
        // Exactly one amount view ends selected: choose(2) leaves only tv_cash_three selected.
        amountIds.forEachIndexed { i, id -> findViewById<TextView>(id).isSelected = i == index }
        listener.onCashType(index)
    }

    interface OnItemClickListener {
        fun onCashType(cashType: Int)
    }
}
