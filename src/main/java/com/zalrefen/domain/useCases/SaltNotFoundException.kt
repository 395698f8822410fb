/*
 * Thrown when commit runs without a confirmed salt or when no salt is stored.
 */
package com.zalrefen.domain.useCases

class SaltNotFoundException : Exception("Salt not found")
