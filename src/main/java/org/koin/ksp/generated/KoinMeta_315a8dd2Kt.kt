/*
 * One function with an empty body; calling it has no effect, and only its name carries
 * information.
 */
@file:JvmName("KoinMeta_315a8dd2Kt")

package org.koin.ksp.generated

public fun _KSP_Okhttp3OkHttpClient_Q_PrenlyApi() {
}
