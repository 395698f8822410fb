package com.fenriro.sdk.ve.ext

class DurationHelper
