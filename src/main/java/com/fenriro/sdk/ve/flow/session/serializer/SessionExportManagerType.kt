/*
 * Empty class with no members; SessionExportManagerTypeDefinition constructs it.
 */
package com.fenriro.sdk.ve.flow.session.serializer

class SessionExportManagerType
