/*
 * Declares a class with no members, constructor parameters or behaviour.
 */
package com.fenriro.sdk.cameraui.domain

class CameraMuteMicConfig
