/*
 * Lets at most one caller hold each key: acquireTicket returns a new object, or null while the key
 * is taken. releaseTicket frees the key only for that same object.
 */
package app.web

import java.util.concurrent.ConcurrentHashMap

/**
 * 按 key 发放令牌，同一 key 同时只存在一个令牌。
 */
class KeyedTicketGate {

    private val tickets = ConcurrentHashMap<String, Any>()

    //获取令牌
    fun acquireTicket(key: String): Any? {

        val requestTicket = Any()

        //如果有值，就返回null. 否则存入并返回requestTicket
        val prevTicket = tickets.putIfAbsent(key, requestTicket)

        return if (prevTicket == null) requestTicket else null
    }



    // 释放令牌
    fun releaseTicket(key: String, ticket: Any) {
        tickets.remove(key, ticket)
    }
}
