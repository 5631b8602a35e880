package com.lanlatra.basic.bean

/**
 * The server's answer: code 0 is success, msg says what went wrong otherwise, data is the payload.
 */
class BaseResponse<T>(val code: Int = 0, val msg: String? = null, val data: T? = null) {

    /**
     * Any nonzero code, negative ones included, is a failure, whatever data holds.
     */
    val isSuccess: Boolean
        get() = code == 0
}
