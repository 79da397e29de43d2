package com.melvevo.aeujai

/**
 * The newest version, as the server's "version_message_info" config describes it.
 */
class VersionInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
