/*
 * An empty class: it carries no state and defines no methods.
 */
package com.fenriro.sdk.cameraui.session

class CameraSessionProvider
