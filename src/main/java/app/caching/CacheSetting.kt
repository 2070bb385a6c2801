/*
 * Annotation that carries a CacheType choice, HASH_MAP unless one is given.
 */
package app.caching

/**
 * Runtime retention lets reflection read the chosen type while the program runs.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class CacheSetting(
    val cache: CacheType = CacheType.HASH_MAP
)
