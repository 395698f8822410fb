/*
 * Declares a core-package class with no members or constructor parameters.
 */
package com.fenriro.sdk.core

class SDKCompatibilityDetector
