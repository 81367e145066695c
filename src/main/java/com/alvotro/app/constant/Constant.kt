package com.alvotro.app.constant

object Constant {

    /**
     * One placeholder drawable serves all four scroll avatars.
     */
    private const val AVATAR = "android.resource://com.alvotro.app/drawable/bg_placeholder"

    /** The home screen's scrolling notices; SCROLL_MONEY and SCROLL_AVATAR go with them by index. */
    val SCROLL_MSGS = arrayOf("小**刚刚提现了", "王**刚刚提现了", "李**刚刚提现了", "张**刚刚提现了")
    /**
     * Must keep the same length and order as SCROLL_MSGS.
     */
    val SCROLL_MONEY = arrayOf("20元", "120元", "20元", "300元")
    val SCROLL_AVATAR = arrayOf(AVATAR, AVATAR, AVATAR, AVATAR)

    /** The five complaint kinds, in the order of ComplainKindsActivity's rows. */
    val COMPLAIN_TYPES = arrayOf("欺诈", "色情", "政治谣言", "侵权", "其他")
}
