/*
 * Thrown by withdrawal authorization when no session id has been stored.
 */
package com.zalrefen.domain.useCases

class SessionNotFoundException : Exception("Session not found")
