/*
 * Gives Java code static entry points into the default Koin context: each lookup turns the Java
 * Class into a Kotlin class and asks the container returned by getKoin. The get variant fails when
 * no definition matches, and getOrNull returns null instead. The inject variants wrap those same
 * lookups in a Lazy, so nothing is resolved until the value is first read.
 */
package org.koin.java

import org.koin.core.Koin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools

object KoinJavaComponent {

    @JvmStatic
    fun getKoin(): Koin = KoinPlatformTools.defaultContext().get()

    @JvmStatic
    @JvmOverloads
    fun <T> get(
        clazz: Class<*>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): T {
        val type = clazz.kotlin
        return getKoin().get<T>(type, qualifier, parameters)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> getOrNull(
        clazz: Class<*>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): T? {
        val type = clazz.kotlin
        return getKoin().getOrNull<T>(type, qualifier, parameters)
    }

    /**
     * The parameters supplier is captured here and only invoked on the first read of the Lazy.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> inject(
        clazz: Class<*>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): Lazy<T> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<T>(clazz, qualifier, parameters) }

    /**
     * Kotlin's default lazy mode is also synchronized.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> injectOrNull(
        clazz: Class<*>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): Lazy<T?> =
        lazy { getOrNull<T>(clazz, qualifier, parameters) }
}
