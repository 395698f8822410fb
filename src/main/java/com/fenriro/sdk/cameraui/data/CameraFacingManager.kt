/*
 * Declares an empty class with no members.
 */
package com.fenriro.sdk.cameraui.data

class CameraFacingManager
