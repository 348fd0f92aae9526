/*
 * Captures T from a subclass such as object : TypeHolder<List<String>>() {}. The class must extend
 * TypeHolder directly with a type argument, or the cast fails.
 */
package jsontype

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeHolder<T> {

    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
