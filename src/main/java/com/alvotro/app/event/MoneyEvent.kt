/*
 * Holds one mutable Int, money, which is set at construction and can be changed later.
 */
package com.alvotro.app.event

class MoneyEvent(var money: Int) {}
