/*
 * Builds a single ConnectionHolder on first access, wiring in the shared media cache repository
 * and the error reporting service.
 */
package com.moloco.sdk.service_locator

import work.ConnectionHolder

val lazyDownloader: Lazy<ConnectionHolder> = lazy { createDownloader() }

fun createDownloader(): ConnectionHolder = ConnectionHolder(
    mediaCacheRepository = MediaCacheLocator.lazyMediaCacheRepository.value,
    errorReportingService = InputTracker.errorReportingService()
)
