/*
 * Finds every generated Binding class by listing the compiled class directory and calls each one's
 * static inflate(LayoutInflater) by reflection. Failures are collected as "name: cause" strings,
 * so a single run reports all broken layouts together.
 */
package com.pelvivio.islettale.databinding

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every view binding inflates its layout and finds each view it binds, of the type it declares. */
@RunWith(RobolectricTestRunner::class)
class ViewBindingsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun everyBindingInflatesAndBinds() {
        // The app theme is applied so theme attributes used in the layouts can resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Tangram)
        val inflater = LayoutInflater.from(context)
        val names = File("target/classes/com/pelvivio/islettale/databinding").list()!!
            .filter { it.endsWith("Binding.class") }
            .map { "com.pelvivio.islettale.databinding." + it.removeSuffix(".class") }
        val failed = names.mapNotNull { name ->
            try {
                // Reflection wraps anything inflate throws in InvocationTargetException, so the
                // report takes its cause when there is one.
                Class.forName(name).getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
                null
            } catch (e: Exception) {
                "$name: ${(e.cause ?: e)}"
            }
        }
        assertEquals(emptyList<String>(), failed)
        // Guards against the directory listing nothing, since an empty name list would pass the
        // check above.
        assertEquals(true, names.size > 200)
    }
}
