package com.galsavik.jioads.utils

/** One fetched media file: its type key and its data (the cached file's path, or the bytes). */
class FileInfo(val fileType: String, val fileData: Any?)
