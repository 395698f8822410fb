/*
 * Declares an empty class with no constructor parameters, properties or methods.
 */
package com.fenriro.sdk.cameraui.data

class PipLayoutProvider
