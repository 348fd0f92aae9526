package jsontype

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 通过匿名子类保留泛型参数 T，供 Gson 解析使用
 */
abstract class TypeHolder<T> {

    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
