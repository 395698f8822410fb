/*
 * An empty class with no state, members or behaviour.
 */
package com.fenriro.sdk.veui.data.captions

class CaptionResultsParser
