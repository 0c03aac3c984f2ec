package io.didomi.sdk

import io.didomi.sdk.events.IntegrationErrorEvent
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import javax.inject.Inject

/**
 * Every lookup returns null instead of throwing when the class or member is missing, and reports
 * the miss through logError, so callers can carry on without the SDK.
 */
@Suppress("TooGenericExceptionCaught")
internal open class SdkReflectionLoader @Inject constructor(private val eventsRepository: EventsRepository) {

    /**
     * Can create a [Proxy] to use with functional interface if we have access to the loaded class in memory.
     * We use the [logError] method to send an integration error if needed
     *
     * @param sdkName title to show in the integration error
     * @param className name of the class that will be loaded after it's found by the class loader
     * @param interfaces an Array with the [Class] object of each interface we will use
     * @param invocationHandler responsible to retrieve the returned value
     *
     * @return [Any] that are the final object we are trying to create when taking all the previous steps together
     */
    open fun createProxy(
        sdkName: String,
        className: String,
        interfaces: Array<Class<*>>,
        invocationHandler: InvocationHandler
    ): Any? {
        return try {
            // loadClass already reports a missing class, so a null here returns without a second
            // error.
            val loadedClass = loadClass(sdkName, className)
            if (loadedClass == null) {
                null
            } else {
                // newProxyInstance throws IllegalArgumentException when an entry of interfaces is
                // not an interface or is not visible from the loaded class's loader.
                Proxy.newProxyInstance(loadedClass.classLoader, interfaces, invocationHandler)
            }
        } catch (e: IllegalArgumentException) {
            logError(sdkName, "Wrong argument for $className: ${e.message}", e)
            null
        }
    }

    /**
     * Load a class in memory using the class loader or return null if it is not found in the application.
     * We also use the [logError] method to send an integration error if needed
     *
     * @param sdkName title to show in the integration error
     * @param className name of the class that will be loaded by the class loader
     *
     * @return a [Class] or null if the [Class] object was not found
     */
    @Suppress("UNCHECKED_CAST")
    open fun loadClass(
        sdkName: String,
        className: String
    ): Class<*>? =
        try {
            // Class.forName also initializes the class, so its static initializers run on the
            // first lookup.
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            logError(sdkName, "$className not found", e)
            null
        }

    /**
     * Same lookup as loadClass but silent, with no warning and no integration event, for probing
     * availability.
     */
    open fun isClassAvailable(className: String): Boolean =
        try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }

    /**
     * Get the [Constructor] of a class using as parameter the loaded class given its name and the constructor
     * parameters.
     *
     * @param sdkName title to show in the integration error
     * @param className name of the class that will be loaded by the class loader
     * @param parameterTypes an Array of [Class] instances as they are described in the binary code layer
     *
     * @return a [Constructor] that will be used to create a new instance of the class if the class was found and the
     * constructor was found, else is a null
     */
    open fun getConstructor(
        sdkName: String,
        className: String,
        vararg parameterTypes: Class<*>
    ): Constructor<*>? {
        val loadedClass = loadClass(sdkName, className) ?: return null
        return try {
            // getDeclaredConstructor matches the parameter types exactly and finds non-public
            // constructors too.
            loadedClass.getDeclaredConstructor(*parameterTypes)
        } catch (e: NoSuchMethodException) {
            logError(sdkName, "Method not found for $className", e)
            null
        } catch (e: SecurityException) {
            logError(sdkName, "Unable to access required constructor for $className: ${e.message}", e)
            null
        }
    }

    /**
     * Get the static field with the name provided of a class that we have already loaded in memory and is case
     * sensitive.
     *
     * @param sdkName title to show in the integration error
     * @param className name of the class that will be loaded by the class loader
     * @param fieldName name of the field we are looking
     *
     * @return an Object that can be null and will be the value of the field we are looking for
     */
    @Throws(IllegalAccessException::class)
    open fun getStaticField(
        sdkName: String,
        className: String,
        fieldName: String
    ): Any? {
        val loadedClass = loadClass(sdkName, className) ?: return null
        return try {
            // getDeclaredField finds only fields declared on this class, not inherited ones, and
            // the name match is case sensitive.
            val field = loadedClass.getDeclaredField(fieldName)
            // Making the field accessible lets private static fields be read.
            field.isAccessible = true
            // A null receiver is valid only for static fields; IllegalAccessException reaches the
            // caller, as declared.
            field.get(null)
        } catch (e: NoSuchFieldException) {
            logError(sdkName, "$fieldName not found for $className", e)
            null
        } catch (e: SecurityException) {
            logError(sdkName, "Unable to access required field for $className: ${e.message}", e)
            null
        }
    }

    /**
     * Get a [Method] of a loaded [Class] with the name and parameters provided, else is null if a method with that name
     * and parameters was not found in the class.
     *
     * @param sdkName title to show in the integration error
     * @param className name of the class that will be loaded by the class loader
     * @param methodName name of the method we are looking for
     * @param parameterTypes an Array of [Class] instances as they are described in the binary code layer
     *
     * @return a [Method] if the class and the method were found, else null
     */
    open fun getMethod(
        sdkName: String,
        className: String,
        methodName: String,
        vararg parameterTypes: Class<*>
    ): Method? {
        val loadedClass = loadClass(sdkName, className) ?: return null
        return try {
            // getDeclaredMethod ignores inherited methods, so the method must be declared on this
            // exact class.
            loadedClass.getDeclaredMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            logError(sdkName, "$methodName not found for $className", e)
            null
        } catch (e: SecurityException) {
            logError(sdkName, "Unable to access required constructor for $className", e)
            null
        }
    }

    /**
     * Each failure is logged as a warning and also published as an IntegrationErrorEvent carrying
     * sdkName and message.
     */
    open fun logError(
        sdkName: String,
        message: String,
        e: Throwable?
    ) {
        Log.w("Error while updating $sdkName: $message", e)
        eventsRepository.triggerEvent(IntegrationErrorEvent(sdkName, message))
    }
}
