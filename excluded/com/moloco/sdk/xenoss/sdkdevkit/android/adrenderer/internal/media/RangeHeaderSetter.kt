/*
 * Computes an HTTP Range value for the chunk beginning at startOffset and passes it to the n_2 it
 * is invoked with. It also passes If-Range and ETag entries when an etag is known, logging each
 * one.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.internal.MolocoLogger
import oa.n_2
import work.MraidContentLambda

class RangeHeaderSetter(
    val startOffset: Long,
    val chunkConfig: MraidContentLambda,
    val contentLength: Int,
    val etag: String?
) : Function1<n_2, Unit> {
    override fun invoke(headers: n_2) {
            // The requested range ends one chunk after the start, capped at the content length
            val endOffset =
                minOf(
                    startOffset + chunkConfig.config.chunkSize,
                    contentLength.toLong()
                )
            // For example, startOffset 1000, chunk size 500 and content length 1200 cap the end at
            // 1200, giving bytes=1000-1200.
            val rangeHeader = "bytes=$startOffset-$endOffset"
            
            MolocoLogger.info(
                "ChunkedMediaDownloader",
                "Adding Range header: $rangeHeader"
            )
            headers.n("Range", rangeHeader)
            
            // When etag is null, only the Range entry is passed on.
            etag?.let { tag ->
                MolocoLogger.info(
                    "ChunkedMediaDownloader",
                    "Adding If-Range header: $tag"
                )
                headers.n("If-Range", tag)
                
                MolocoLogger.info(
                    "ChunkedMediaDownloader",
                    "Adding ETag header: $tag"
                )
                headers.n("ETag", tag)
            }
        }
}
