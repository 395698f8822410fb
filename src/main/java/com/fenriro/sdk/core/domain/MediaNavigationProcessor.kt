package com.fenriro.sdk.core.domain

class MediaNavigationProcessor
