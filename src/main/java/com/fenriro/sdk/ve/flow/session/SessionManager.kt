package com.fenriro.sdk.ve.flow.session

class SessionManager
