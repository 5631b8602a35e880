/*
 * Turns share data copied to the clipboard as JSON into stored settings and, when allowed, opens a
 * book screen. readClipboard parses the primary clip and hands a valid share to
 * applyShareSettings, then to handleShareData. After that it clears the clipboard so the same
 * share is not consumed twice. Two top-level variables carry state between calls: cachedShare
 * holds the last recorded share for takeCachedShare. pendingOpenShare holds a share whose opening
 * was deferred until a later readClipboard(true) call, made once the user agreement is accepted.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import app.basic.service.ServiceLocator
import com.common.core.util.GsonUtils
import com.lanlatra.basic.app.App
import com.lanlatra.novel.sharebean.ClipboardShareData
import com.tencent.mmkv.MMKV
import service.api.BookService

private var cachedShare: ClipboardShareData? = null
private var pendingOpenShare: ClipboardShareData? = null

/**
 * When nothing is cached, the clipboard is read with autoOpen false, so a found share is only
 * recorded and never opened. With clear true the cache is emptied, so the next call reads the
 * clipboard again.
 */
fun takeCachedShare(clear: Boolean = true): ClipboardShareData? {
    if (cachedShare == null) {
        readClipboard(false)
    }
    val share = cachedShare
    if (clear) {
        cachedShare = null
    }
    return share
}

/**
 * Returns true when a valid share was consumed in this call. Otherwise it returns whether a share
 * recorded earlier is still cached.
 */
fun readClipboard(autoOpen: Boolean = false): Boolean {
    val ctx = App.getApp()
    val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    val clip = clipboard.primaryClip
    if (clip != null && clip.itemCount > 0) {
        val textStr = clip.getItemAt(0).coerceToText(ctx)?.toString()
        if (textStr != null) {
            // Any parse failure, such as plain non-JSON text, yields null and the clip is left
            // untouched.
            val share = try {
                GsonUtils.gson().fromJson(textStr, ClipboardShareData::class.java)
            } catch (e: Throwable) {
                // not share data
                null
            }
            if (share != null && share.isValid) {
                applyShareSettings(share)
                handleShareData(share, ctx, autoOpen)
                // 清除
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // clearPrimaryClip needs API 28. On failure, and on older releases, an empty
                    // plain-text clip overwrites the share so it is not read again.
                    try {
                        clipboard.clearPrimaryClip()
                    } catch (e: Throwable) {
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, null))
                    }
                } else {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, null))
                }
                return true
            }
        }
    }
    // No new share was found, so a share deferred earlier is opened now, as long as the caller
    // allows auto-opening.
    if (pendingOpenShare != null && autoOpen) {
        handleShareData(pendingOpenShare!!, ctx, true)
    }
    return cachedShare != null
}

/**
 * Type 3 with a non-blank invite code is stored under "invite_code", and a non-null isSorter is
 * stored under "sorter". The caller runs this before handleShareData, so these settings persist
 * even when a share without a bookId is dropped.
 */
fun applyShareSettings(data: ClipboardShareData) {
    if (data.type == 3 && !data.inviteCode.isNullOrBlank()) {
        MMKV.defaultMMKV().encode("invite_code", data.inviteCode)
    }
    if (data.isSorter != null) {
        MMKV.defaultMMKV().encode("sorter", data.isSorter!!)
    }
}

fun handleShareData(data: ClipboardShareData, context: Context, autoOpen: Boolean) {
    if (data.bookId == null) return
    pendingOpenShare = data
    // Recorded before the autoOpen and agreement checks, so a deferred share stays available to
    // takeCachedShare and to the pending retry.
    cachedShare = data
    if (!autoOpen) return
    val agreement = MMKV.defaultMMKV().decodeInt("user_agreement", 0)
    // An unset agreement decodes as 0, which leaves the share pending.
    if (agreement < 1) return
    pendingOpenShare = null
    // isBookDetail takes precedence over type 4. Shares of any other type are consumed without
    // navigating, and nothing opens if the locator returns no BookService.
    if (data.isBookDetail) {
        ServiceLocator.get(BookService::class.java)?.openBookDetail(context, data.bookId, data.from)
    } else if (data.type == 4) {
        ServiceLocator.get(BookService::class.java)?.openBook(context, data.bookId)
    }
}
