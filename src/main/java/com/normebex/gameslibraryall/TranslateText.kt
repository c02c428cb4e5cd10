package com.normebex.gameslibraryall

/**
 * Перевод: режем текст на куски по 450 симв. и переводим их по очереди.
 * Если хоть один кусок не перевёлся — возвращаем null.
 */
suspend fun Repo.translateTextChunked(
    text: String,
    targetLang: String
): String? {
    // Blank input returns null, not the text.
    if (text.isBlank()) return null

    // Поддерживаемые: ISO 639-1
    val supported = setOf(
        "en","ar","zh","nl","fr","de","hi","id","ga","it","ja","ko","fa","pl","pt","ru","es","sv","tr","uk","vi"
    )
    // Region suffixes are dropped, so "pt-BR" and "pt_BR" both become "pt"; unsupported codes fall
    // back to English.
    val rawTarget = targetLang.lowercase().substringBefore('-').substringBefore('_')
    val safeTarget = if (rawTarget in supported) rawTarget else "en"

    // Если уже английский — возвращаем как есть
    if (safeTarget == "en") return text

    // Кэш по ключу "язык|текст"
    val key = "${safeTarget}|${text}"
    translationCache[key]?.let { return it }

    // 1) Режем на куски до 450 симв
    val chunks = splitIntoChunks(text, 450)

    // 2) Переводим куски по очереди
    val translatedParts = mutableListOf<String>()
    // Chunks are translated in order; one failure returns null and caches nothing.
    for (chunk in chunks) {
        // для некоторых языков API ждёт другой код
        val gtLang = when (safeTarget) {
            "uk" -> "ua"
            "it" -> "ita"
            else -> safeTarget
        }
        // если хоть один кусок не перевёлся — возвращаем null
        val part = translateChunk(chunk, gtLang) ?: return null
        translatedParts.add(part)
    }

    // 3) Склеиваем с двойным переносом
    val combined = translatedParts.joinToString("\n\n")

    // 4) Кэшируем результат
    translationCache[key] = combined
    return combined
}
