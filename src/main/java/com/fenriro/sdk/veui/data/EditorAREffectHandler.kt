/*
 * Empty class that declares no constructor parameters, fields or methods.
 */
package com.fenriro.sdk.veui.data

class EditorAREffectHandler
