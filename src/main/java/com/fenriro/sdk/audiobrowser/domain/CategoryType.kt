/*
 * Marks a music category as either a collection or a genre.
 */
package com.fenriro.sdk.audiobrowser.domain

enum class CategoryType { COLLECTION, GENRE }
