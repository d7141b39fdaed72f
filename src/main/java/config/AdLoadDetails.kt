package config

/**
 * The app-level "config" of the ads master config: ae (1 = trusted app), csl (CDN error logging
 * switch), ls (the local store value sent back with requests) and loc (location targeting).
 */
class AdLoadDetails(
    var ae: String?,
    var csl: String?,
    var ls: String?,
    var loc: String?
) {
    var trustedApp: String?
        get() = ae
        set(value) { ae = value }
}
