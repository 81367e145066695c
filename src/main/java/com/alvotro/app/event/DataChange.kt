/*
 * Holds one mutable Boolean, isChanged, which is set at construction and can be changed later.
 */
package com.alvotro.app.event

class DataChange(var isChanged:Boolean) {}
