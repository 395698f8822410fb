package com.fenriro.sdk.ve.data.aspect

class AspectsProvider
