/*
 * Declares a type with no members, constructor parameters or behaviour.
 */
package com.fenriro.sdk.core.ext

class ExternalLogListener
