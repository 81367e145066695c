/*
 * Empty open base class for models, with no state or behaviour.
 */
package com.alvotro.app.base

open class BaseModel
